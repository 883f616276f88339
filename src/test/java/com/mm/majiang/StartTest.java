package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.mm.util.midp.SplashCanvas;

/** The MIDlet shows its splash, then the title screen. */
public class StartTest {
	@Test
	public void splashThenTitle() {
		Emu.launch();
		assertTrue("first screen " + Emu.current(), Emu.current() instanceof SplashCanvas);
		SplashCanvas splash = (SplashCanvas) Emu.current();
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		assertEquals(0, title.index);
		// A repaint that arrives after the last image has gone draws nothing.
		splash.paint(Image.createImage(128, 128).getGraphics());
	}
}
