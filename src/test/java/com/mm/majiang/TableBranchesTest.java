/*
 * Drives the emulated game through Emu: each test opens a table, stacks both hands and the picks
 * after them, then waits for table status numbers and presses keys before checking hands, melds,
 * points and saved records.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The table's win, kong, claim and ten branches, each on a wall stacked through the table's own
 * Wall before the deal. The human is seat 0 and picks first; the handheld holds three runs of
 * 11-13, three 14s and a 35, so after picking 34 it discards the 35.
 */
public class TableBranchesTest {
	static final int[] HANDHELD = {11, 12, 13, 11, 12, 13, 11, 12, 13, 14, 14, 14, 35};
	static final int[] WAITS_ON_35 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 21, 22, 23, 35};
	static MJ midlet;

	@Before
	public void toTitle() {
		// Only the first test starts the emulator; later tests reuse the shared MIDlet and just
		// leave the table.
		if (midlet == null) {
			midlet = Emu.start();
		} else {
			Emu.leaveTable();
		}
	}

	@Test
	public void selfDrawnWinBlinksTheCupAndPaysOnce() {
		TableCanvas table = Emu.newTable();
		// Runs 1-9 and 11-13 plus a single 15; the first pick of 15 pairs it, so the hand wins on
		// its own draw.
		Emu.stack(table, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 15}, HANDHELD, new int[] {15});
		Emu.waitStatus(table, 6);
		// The hint flag must reach 1 and then 0 within a second each.
		assertEquals(Byte.valueOf((byte) 1), Emu.waitField(table, "m_btHint", Byte.valueOf((byte) 1), 1000));
		assertEquals(Byte.valueOf((byte) 0), Emu.waitField(table, "m_btHint", Byte.valueOf((byte) 0), 1000));
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 12);
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 13);
		Player human = Emu.players(table)[0];
		// The gain is measured from the 10000 start; the handheld loses exactly that, and a second
		// later the human's total must be unchanged, so it was paid once.
		int won = human.getPoint() - 10000;
		assertTrue(won > 0);
		assertEquals(10000 - won, Emu.players(table)[1].getPoint());
		Emu.sleep(1000);
		assertEquals(10000 + won, human.getPoint());
		assertEquals("" + (10000 + won), midlet.getRichRMS().get("HUMAN_POINT"));
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 5);
		assertEquals(13, human.getInHandCount());
	}

	@Test
	public void selfKongTakesTheReplacementFromTheBack() {
		TableCanvas table = Emu.newTable();
		// Three 5s plus the picked 5 make four, which UP turns into a concealed kong.
		Emu.stack(table, new int[] {5, 5, 5, 1, 2, 3, 21, 22, 23, 27, 28, 29, 33}, HANDHELD, new int[] {5});
		Wall wall = (Wall) Emu.get(table, "m_Wall");
		// Read before the kong, because the replacement is taken from index 135 at the back.
		byte replacement = wall.getTile((short) 135);
		Emu.waitStatus(table, 14);
		Emu.press(Emu.UP);
		Emu.waitStatus(table, 15);
		Emu.press(Emu.FIRE);
		Player human = Emu.players(table)[0];
		assertEquals(1, human.getMeldedCount());
		assertEquals(MeldedSet.KONG_C, human.getMeldedAt((byte) 0).getType());
		// 13 held plus the pick is 14, and four go to the kong, leaving 10.
		assertEquals(10, human.getInHandCount());
		assertEquals(1, wall.getKongCount());
		assertEquals(replacement, human.getPickedTile());
	}

	@Test
	public void pongClaimTakesTheHandheldsDiscard() {
		TableCanvas table = Emu.newTable();
		// The human holds two 35s and picks 27 first; the handheld then picks 34 and throws its
		// 35, which UP claims.
		Emu.stack(table, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 21, 23, 35, 35}, HANDHELD, new int[] {27, 34});
		Emu.waitStatus(table, 5);
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 17);
		Emu.press(Emu.UP);
		Emu.waitStatus(table, 19);
		Emu.press(Emu.FIRE);
		Player human = Emu.players(table)[0];
		assertEquals(MeldedSet.PONG, human.getMeldedAt((byte) 0).getType());
		assertEquals(35, human.getMeldedAt((byte) 0).getTileOrIndex());
		assertEquals(0, Emu.players(table)[1].getDiscardedCount());
		assertTrue(Emu.turn(table).isHuman());
		assertTrue(human.isPicked());
		assertFalse(human.isConcealed());
	}

	@Test
	public void tenDeclaredThenWinOnTheDiscard() {
		TableCanvas table = Emu.newTable();
		// Four runs and a single 35: UP before the first discard declares ten, then FIRE claims
		// the handheld's 35.
		Emu.stack(table, WAITS_ON_35, HANDHELD, new int[] {27, 34});
		Emu.waitStatus(table, 5);
		Emu.press(Emu.UP);
		Emu.waitStatus(table, 9);
		Emu.press(Emu.FIRE);
		Player human = Emu.players(table)[0];
		assertTrue(human.isTen());
		Emu.waitStatus(table, 20);
		Emu.press(Emu.FIRE);
		Emu.waitStatus(table, 12);
		// m_btHou is 0, the same number as the human's seat.
		assertEquals(Byte.valueOf((byte) 0), Emu.get(table, "m_btHou"));
	}
}
