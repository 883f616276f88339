/*
 * Opens the pause menu once the hand is dealt, turns sound and animation off, visits help and
 * comes back to the same table, then closes the menu and checks that both switches were stored.
 * Leaving through the fourth item must keep the title current and end the table's loop thread.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * The table's pause menu switches sound and animation, shows help and leaves the table, whose
 * loop then ends.
 */
public class PauseMenuTest {
	@Test
	public void menuSwitchesSavesAndLeaves() throws InterruptedException {
		MJ midlet = Emu.start();
		TableCanvas table = Emu.newTable();
		// The loop thread is read before leaving so its end can still be checked once the table is
		// gone.
		Thread loop = (Thread) Emu.get(table, "thread");
		Emu.waitStatus(table, 5);
		Emu.press(Emu.SOFT_LEFT);
		assertEquals(Boolean.TRUE, Emu.get(table, "tcbz"));
		Emu.press(Emu.FIRE);
		assertEquals(Boolean.FALSE, Emu.get(table, "m_bSwitch"));
		Emu.press(Emu.DOWN);
		Emu.press(Emu.RIGHT);
		assertEquals(Boolean.FALSE, Emu.get(table, "m_baniSwitch"));
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.waitFor(Form.class);
		Emu.command("返回");
		assertSame(table, Emu.waitFor(TableCanvas.class));
		Emu.press(Emu.SOFT_RIGHT);
		assertEquals(Boolean.FALSE, Emu.get(table, "tcbz"));
		assertEquals("false", midlet.getRichRMS().get("SOUND_SWITCH"));
		assertEquals("false", midlet.getRichRMS().get("ANI_SWITCH"));

		Emu.press(Emu.SOFT_LEFT);
		// The cursor stays on help, index 2, from the earlier visit, so one DOWN reaches index 3,
		// the leave item.
		Emu.press(Emu.DOWN);
		assertEquals(3, table.index);
		Emu.press(Emu.FIRE);
		StartUpCanvas title = Emu.waitFor(StartUpCanvas.class);
		Emu.sleep(500);
		assertSame(title, Emu.current());
		loop.join(1000);
		assertFalse(loop.isAlive());
	}
}
