/*
 * Full-screen canvas that passes paints and keys to a GameControl and drives it from its own
 * thread: tick, repaint, wait for the paint to finish, then sleep 70 ms.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import norsarix.GameControl;

public class GameCanvas extends Canvas implements Runnable {
	public static Txt w18=new Txt(0xffffff),y18=new Txt(0xffff00);
	public String[] mainmenu;
	public MIDlet m;
	public GameControl gc;
	public GameCanvas(MIDlet m){
		this.m=m;
		setFullScreenMode(true);
		gc=new GameControl(this);
		new Thread(this).start();
	}
	public void run(){
		while(true){
			gc.tick();
			repaint();
			serviceRepaints();
			try{Thread.sleep(70);}catch(InterruptedException e){}
		}
	}
	protected void paint(Graphics g){gc.gv.paint(g);}
	protected void keyPressed(int k){gc.keyPressed(k,getGameAction(k));}
	// the phone took the screen away
	protected void hideNotify(){gc.gameState=-3;}
	public void setMenu(int n){
		// Only n of 2 gives the two-entry buy menu; any other n gives the pause menu.
		mainmenu=n==2?new String[]{"Buy","Exit"}:new String[]{"Continue","Restart","Exit"};
	}
}
