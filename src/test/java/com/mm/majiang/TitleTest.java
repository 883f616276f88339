/*
 * Starts the MIDlet and walks the title carousel with keys. Left from 0 wraps to 4 and right from
 * 4 wraps to 0. FIRE opens a form whose back command returns to the same title instance, and FIRE
 * at index 4 ends the MIDlet.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The title carousel, its help and about forms, and exit. */
public class TitleTest {
	@Test
	public void carouselWrapsFormsReturnAndExitEnds() {
		Emu.start();
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		Emu.press(Emu.LEFT);
		assertEquals(4, title.index);
		Emu.press(Emu.RIGHT);
		assertEquals(0, title.index);
		// KEY_NUM6 moves right as well, so one more RIGHT reaches 2.
		Emu.press(Canvas.KEY_NUM6);
		Emu.press(Emu.RIGHT);
		assertEquals(2, title.index);

		Emu.press(Emu.FIRE);
		assertEquals("麻将学院说明", Emu.waitFor(Form.class).getTitle());
		Emu.command("回到标题");
		assertSame(title, Emu.waitFor(StartUpCanvas.class));

		Emu.press(Emu.RIGHT);
		Emu.press(Emu.FIRE);
		assertEquals("关于麻将学院", Emu.waitFor(Form.class).getTitle());
		Emu.command("回到标题");
		assertSame(title, Emu.waitFor(StartUpCanvas.class));

		Emu.press(Emu.RIGHT);
		assertEquals(4, title.index);
		Emu.press(Emu.FIRE);
		Emu.sleep(300);
		// Exit is seen as the current MIDlet no longer being an MJ.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MJ);
	}
}
