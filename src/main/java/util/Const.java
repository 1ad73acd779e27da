package util;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Const {
	// the screen GameView is laid out for
	public static final int w=176,h=208;
	public static Image cImage(String name){
		try{return Image.createImage(name+".png");}
		catch(IOException e){throw new RuntimeException(name+".png");}
	}
}
