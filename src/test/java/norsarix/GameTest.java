package norsarix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.GameCanvas;

public class GameTest {
	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.awt.headless","true");
		Headless.main(new String[]{"--appclassloader","system","game.GameMIDlet"});
		// setCurrent takes effect on the host's event thread
		for(int t=0;t<100&&canvas==null;t++,Thread.sleep(50))
			canvas=(GameCanvas)Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	@Test
	public void startsWithWholeBoard() throws Exception {
		GameControl c=canvas.gc;
		for(int t=0;t<100&&c.startEnd!=2;t++)Thread.sleep(50);
		assertEquals(2,c.startEnd);
		assertEquals(0,c.gameMode);
		for(int i=0;i<8;i++)for(int j=0;j<8;j++){
			assertTrue(c.rect[i][j].type>=1&&c.rect[i][j].type<=7);
			assertEquals(1,c.rect[i][j].Vx);
		}
		assertEquals(0,c.runs());
	}
}
