package norsarix;

import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.GameCanvas;

public class GameTest {
	static GameCanvas canvas;
	static Graphics g;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.awt.headless","true");
		Headless.main(new String[]{"--appclassloader","system","game.GameMIDlet"});
		// setCurrent takes effect on the host's event thread
		for(int t=0;t<100&&canvas==null;t++,Thread.sleep(50))
			canvas=(GameCanvas)Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		// the opening animation, before the menu test's Exit ends the MIDlet
		for(int t=0;t<100&&canvas.gc.startEnd!=2;t++)Thread.sleep(50);
		g=Image.createImage(176,208).getGraphics();
	}

	// a control of its own on the game's canvas, in play on a board of type (i+j)%7+1, which has no
	// run and no move; unless plain, cells (1,0), (2,0) and (0,1) of type 5, so that (0,1) UP
	// scores, and a move kept in the bottom row; the first 16 draws for refills cycle through the
	// types, then they are random again
	static GameControl play(boolean plain){
		GameControl c=new GameControl(canvas);
		while(c.gameMode!=0)tick(c,1);
		for(int i=0;i<8;i++)for(int j=0;j<8;j++)c.rect[i][j].type=(i+j)%7+1;
		if(!plain){
			c.rect[1][0].type=c.rect[2][0].type=c.rect[0][1].type=5;
			c.rect[5][7].type=c.rect[6][7].type=c.rect[7][6].type=3;
		}
		c.rd=new Random(){int k;public int nextInt(int n){return k<16?k++%n:super.nextInt(n);}};
		return c;
	}
	static void tick(GameControl c,int n){
		for(;n>0;n--){c.tick();c.gv.paint(g);}
	}
	static void key(GameControl c,int a){c.keyPressed(0,a);}
	// selects (x, y) and swaps it with the neighbour in direction a
	static void swap(GameControl c,int x,int y,int a){
		c.sRect.objx=x;c.sRect.objy=y;
		key(c,Canvas.FIRE);
		key(c,a);
	}

	@Test
	public void startsWithWholeBoard(){
		GameControl c=canvas.gc;
		assertEquals(2,c.startEnd);
		assertEquals(0,c.gameMode);
		for(int i=0;i<8;i++)for(int j=0;j<8;j++){
			assertTrue(c.rect[i][j].type>=1&&c.rect[i][j].type<=7);
			assertEquals(1,c.rect[i][j].visible);
		}
		assertEquals(0,c.runs());
	}

	@Test
	public void swapThatScores(){
		GameControl c=play(false);
		swap(c,0,1,Canvas.UP);
		assertEquals(2,c.sRect.state);
		assertEquals(1,c.direction);
		assertEquals(1,c.lasty);
		assertEquals(0,c.sRect.objy);
		tick(c,3);
		assertEquals(0,c.sRect.state);
		assertEquals(30,c.TempScore);
		assertEquals(30,c.levelScore);
		assertEquals(146+12,c.gameTime);
		assertEquals(1,c.rect[0][1].type);
		assertTrue(c.paintStar);
		assertEquals(13,c.sx);
		assertEquals(2,c.sy);
		assertEquals(1,c.star[5][2]);
		tick(c,20);
		assertEquals(0,c.star[5][2]);
	}

	@Test
	public void swapThatSlidesBack(){
		GameControl c=play(false);
		swap(c,5,5,Canvas.RIGHT);
		tick(c,3);
		assertEquals(3,c.sRect.state);
		assertEquals(4,c.rect[6][5].type);
		tick(c,3);
		assertEquals(0,c.sRect.state);
		assertEquals(5,c.rect[6][5].type);
		assertEquals(0,c.levelScore);
		assertEquals(0,c.gameOver);
		// the hint: (0,0) DOWN makes the run
		assertEquals(1,c.rect[c.nextRect_l][c.nextRect_h].state);
		assertEquals(0,c.nextRect_l+c.nextRect_h);
	}

	@Test
	public void timeOut(){
		GameControl c=play(false);
		c.gameTime=1;
		tick(c,10);
		assertEquals(-1,c.gameOver);
		key(c,Canvas.FIRE);
		assertEquals(-1,c.gameOver);
		tick(c,5);
		key(c,Canvas.FIRE);
		assertEquals(0,c.gameOver);
		assertEquals(-1,c.gameMode);
	}

	@Test
	public void noMovesLeft(){
		GameControl c=play(true);
		swap(c,0,0,Canvas.RIGHT);
		tick(c,6);
		assertEquals(-2,c.gameOver);
		assertNotNull(c.gv.overImage);
		key(c,Canvas.FIRE);
		assertEquals(0,c.gameOver);
		assertTrue(c.hint());
	}

	@Test
	public void levelUpAfterPurchase(){
		GameControl c=play(false);
		c.gameTime=291;
		swap(c,0,1,Canvas.UP);
		tick(c,3);
		key(c,Canvas.DOWN);
		assertEquals(0,c.sRect.objy);
		for(int t=0;t<100&&c.gameState==0;t++)tick(c,1);
		assertTrue(c.s_count<=-60);
		assertArrayEquals(new String[]{"Buy","Exit"},canvas.mainmenu);
		// unpaid, each time: 20 blank paints, then the buy menu again
		for(int r=0;r<2;r++){
			key(c,Canvas.FIRE);
			tick(c,19);
			assertEquals(-22,c.gameMode);
			tick(c,1);
			assertEquals(0,c.gameMode);
			assertEquals(-2,c.gameState);
		}
		c.bill.setPaid(true);
		key(c,Canvas.FIRE);
		tick(c,1);
		assertEquals(3,c.rdn);
		for(int t=0;t<100&&c.gameMode!=0;t++)tick(c,1);
		assertEquals(2,c.level);
		assertEquals(146,c.gameTime);
	}

	@Test
	public void menu(){
		GameControl c=play(false);
		c.keyPressed(-6,0);
		assertArrayEquals(new String[]{"Continue","Restart","Exit"},canvas.mainmenu);
		tick(c,10);
		assertEquals(146,c.gameTime);
		key(c,Canvas.DOWN);
		key(c,Canvas.DOWN);
		key(c,Canvas.DOWN);
		assertEquals(2,c.menuIndex);
		key(c,Canvas.UP);
		key(c,Canvas.UP);
		key(c,Canvas.FIRE);
		assertEquals(0,c.gameState);
		assertNull(canvas.mainmenu);
		c.keyPressed(-6,0);
		key(c,Canvas.DOWN);
		key(c,Canvas.FIRE);
		assertEquals(0,c.gameState);
		assertEquals(-1,c.gameMode);
		while(c.gameMode!=0)tick(c,1);
		c.keyPressed(-6,0);
		key(c,Canvas.DOWN);
		key(c,Canvas.DOWN);
		key(c,Canvas.FIRE);
		assertNull(c.gv.c0);
		assertNotSame(canvas.m,MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseFreezesTime(){
		GameControl c=play(false);
		c.keyPressed(-7,0);
		tick(c,20);
		assertTrue(c.pause);
		assertEquals(146,c.gameTime);
		key(c,Canvas.FIRE);
		tick(c,10);
		assertEquals(145,c.gameTime);
	}

	@Test
	public void runsFallAndCascade(){
		// after the swap of (2,4) and (2,5): row 4 holds 7s from column 1 to 4, column 2 from row 2
		// to 4; the cells above fall and bring 6s together in row 4 for a second pass
		GameControl c=play(true);
		for(int i=1;i<5;i++)c.rect[i][4].type=7;
		c.rect[2][2].type=c.rect[2][3].type=c.rect[2][5].type=7;
		c.rect[2][4].type=1;
		c.rect[0][4].type=c.rect[1][3].type=c.rect[2][1].type=6;
		assertEquals(0,c.runs());
		swap(c,2,4,Canvas.DOWN);
		tick(c,3);
		assertEquals(90,c.TempScore);
		for(int j=1;j<5;j++)assertEquals(j,c.rect[0][j].type);
	}
}
