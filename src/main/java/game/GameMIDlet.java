/*
 * Builds the canvas on the first startApp only, so later calls show the same game again.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	GameCanvas gc;
	protected void startApp(){
		if(gc==null)gc=new GameCanvas(this);
		Display.getDisplay(this).setCurrent(gc);
	}
	protected void pauseApp(){}
	protected void destroyApp(boolean u){}
}
