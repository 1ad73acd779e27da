package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 18-px text in one colour, drawn with the phone's large system font. */
public class Txt {
	int c;
	Txt(int c){this.c=c;}
	public void drawString(Graphics g,String s,int x,int y,int a){
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
		g.setColor(c);
		g.drawString(s,x,y,a);
	}
}
