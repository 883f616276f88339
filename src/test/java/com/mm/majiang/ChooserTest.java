package com.mm.majiang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J5: the chooser's grid wraps, the opponent skips the player's portrait, both are saved. */
public class ChooserTest {
	@Test
	public void chooseBothAndOpenTheTable() {
		MJ midlet = Emu.start();
		Emu.press(Emu.FIRE);
		CharacterChooserCanvas chooser = Emu.waitFor(CharacterChooserCanvas.class);
		Emu.press(Emu.LEFT);
		assertEquals(2, chooser.getHumanPosition());
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.UP);
		assertEquals(3, chooser.getHumanPosition());
		Emu.press(Emu.DOWN);
		assertEquals(0, chooser.getHumanPosition());

		Emu.press(Emu.FIRE);
		assertEquals("0", midlet.getRichRMS().get("HUMAN"));
		assertEquals(4, chooser.getComputerPosition());
		Emu.press(Emu.DOWN);
		Emu.press(Emu.DOWN);
		assertEquals(1, chooser.getComputerPosition());
		Emu.press(Emu.UP);
		assertEquals(5, chooser.getComputerPosition());
		Emu.press(Emu.FIRE);
		Emu.waitFor(TableCanvas.class);
		assertEquals("5", midlet.getRichRMS().get("HANDHELD"));
	}
}
