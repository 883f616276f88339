/*
 * Plays a hand to its end on a stacked wall, writes a different wind into the store, leaves for
 * the title and continues from there. The reopened table must swap the seats, move each side's
 * points with it and read the stored wind.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Continue reopens the saved match with its wind, seats and points. */
public class ContinueTest {
	@Test
	public void continueRestoresWindSeatsAndPoints() {
		MJ midlet = Emu.start();
		TableCanvas table = Emu.newTable();
		// The human holds 1 to 9, 11-12-13 and a lone 15, so the first pick, 15, completes the
		// hand at once.
		Emu.stack(table, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 15}, TableBranchesTest.HANDHELD, new int[] {15});
		Emu.waitStatus(table, 6);
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 12);
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 13);
		int human = Emu.players(table)[0].getPoint();
		int handheld = Emu.players(table)[1].getPoint();
		midlet.getRichRMS().put("WIND", "2");
		midlet.getRichRMS().save();
		Emu.leaveTable();

		Emu.command("继续游戏");
		table = Emu.waitFor(TableCanvas.class);
		Player[] seats = Emu.players(table);
		assertFalse(seats[0].isHuman());
		assertTrue(seats[1].isHuman());
		assertEquals(handheld, seats[0].getPoint());
		assertEquals(human, seats[1].getPoint());
		assertEquals(2, ((Wall) Emu.get(table, "m_Wall")).getWind());
	}
}
