package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The chooser's grid wraps, the opponent skips the player's portrait, both are saved, and the
 * chooser's polling thread ends once the table shows.
 */
public class ChooserTest {
	@Test
	public void chooseBothAndOpenTheTable() throws InterruptedException {
		MJ midlet = Emu.start();
		Emu.press(Emu.FIRE);
		CharacterChooserCanvas chooser = Emu.waitFor(CharacterChooserCanvas.class);
		Thread poll = chooser.thread;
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
		poll.join(1000);
		assertFalse(poll.isAlive());
	}
}
