/*
 * Enters settings from the title's second item, turns sound off with FIRE and animation off with
 * LEFT on the second row, then checks that RIGHT and FIRE on the sound row leave it off. Leaving
 * must store both switches as "false", and a table opened afterwards starts with both off.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The settings screen flips both switches, saves them, and the table reads them. */
public class SettingsTest {
	@Test
	public void switchesAreSavedAndReadByTheTable() {
		MJ midlet = Emu.start();
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.FIRE);
		SettingCanvas settings = Emu.waitFor(SettingCanvas.class);
		Emu.press(Emu.FIRE);
		assertEquals(Boolean.FALSE, Emu.get(settings, "m_bSwitch"));
		Emu.press(Emu.DOWN);
		assertEquals(1, settings.index);
		Emu.press(Emu.LEFT);
		assertEquals(Boolean.FALSE, Emu.get(settings, "m_bani"));
		Emu.press(Emu.UP);
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.FIRE);
		assertEquals(Boolean.FALSE, Emu.get(settings, "m_bSwitch"));
		// SOFT_RIGHT leaves settings for the same title instance that was shown before.
		Emu.press(Emu.SOFT_RIGHT);
		assertSame(title, Emu.waitFor(StartUpCanvas.class));
		assertEquals("false", midlet.getRichRMS().get("SOUND_SWITCH"));
		assertEquals("false", midlet.getRichRMS().get("ANI_SWITCH"));

		// The title cursor is still on the settings item, so LEFT returns to the start item before
		// the presses that take the first portrait and its opponent.
		Emu.press(Emu.LEFT);
		Emu.press(Emu.FIRE);
		Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(Emu.FIRE);
		Emu.press(Emu.FIRE);
		TableCanvas table = Emu.waitFor(TableCanvas.class);
		assertEquals(Boolean.FALSE, Emu.get(table, "m_bSwitch"));
		assertEquals(Boolean.FALSE, Emu.get(table, "m_baniSwitch"));
	}
}
