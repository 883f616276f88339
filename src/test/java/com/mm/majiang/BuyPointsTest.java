package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Key 0 opens the buy screen on the human's turn, also when pressed while the table loads; the
 * SMS stand-in refuses; the victory screen shows its prompt; the victory and out-of-points screens
 * act on * and #, and the screen left to stays usable; they follow the human into seat 1.
 */
public class BuyPointsTest {
	@Test
	public void buyVictoryAndOutOfPointsScreens() {
		MJ midlet = Emu.start();
		TableCanvas table = Emu.newTable();
		Emu.press(MJ.KEY_0);
		Emu.waitStatus(table, 5);
		assertEquals(2, Emu.waitField(table, "state", 2, 1000));
		Emu.press(MJ.KEY_DIEZ);
		assertEquals(0, Emu.waitField(table, "state", 0, 1000));
		Emu.press(MJ.KEY_0);
		assertEquals(2, Emu.waitField(table, "state", 2, 1000));
		Emu.press(MJ.KEY_STAR);
		stays(Emu.waitFor(StartUpCanvas.class));

		victory();
		Emu.press(MJ.KEY_STAR);
		stays(Emu.waitFor(CharacterChooserCanvas.class));
		Emu.press(MJ.KEY_DIEZ);
		Emu.waitFor(StartUpCanvas.class);

		victory();
		Emu.press(MJ.KEY_DIEZ);
		stays(Emu.waitFor(StartUpCanvas.class));

		table = Emu.newTable();
		Emu.players(table)[0].calPoint(-10000);
		assertEquals(2, Emu.waitField(table, "state", 2, 1000));
		Emu.press(MJ.KEY_DIEZ);
		Emu.sleep(300);
		assertEquals(2, Emu.get(table, "state"));
		assertSame(table, Emu.current());

		// A continued match seats the handheld first; the human is out of points all the same.
		Emu.leaveTable();
		midlet.getRichRMS().put("HUMAN_POINT", "0");
		midlet.getRichRMS().put("HANDHELD_POINT", "10000");
		Emu.command("继续游戏");
		table = Emu.waitFor(TableCanvas.class);
		assertTrue(Emu.players(table)[1].isHuman());
		assertEquals(2, Emu.waitField(table, "state", 2, 1000));
	}

	/** A new table whose handheld has lost all its points: the victory screen. */
	private static void victory() {
		TableCanvas table = Emu.newTable();
		Emu.players(table)[1].calPoint(-10000);
		assertEquals(3, Emu.waitField(table, "state", 3, 1000));
		// Painted over black, the screen turns white with the dark prompt lines on it.
		Image screen = Image.createImage(176, 220);
		Graphics g = screen.getGraphics();
		g.fillRect(0, 0, 176, 220);
		table.paint(g);
		int[] rgb = new int[176 * 60];
		screen.getRGB(rgb, 0, 176, 0, 80, 176, 60);
		int dark = 0;
		for (int i = 0; i < rgb.length; i++) {
			dark += (rgb[i] & 0xffffff) == 0 ? 1 : 0;
		}
		assertEquals(0xffffff, rgb[rgb.length - 1] & 0xffffff);
		assertTrue(dark > 0);
	}

	/** The screen stays current, with the table's loop no longer forcing another one. */
	private static void stays(Object screen) {
		Emu.sleep(500);
		assertSame(screen, Emu.current());
	}
}
