package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A hand is dealt, the human discards with left/right/select, the computer answers, and the
 * hand runs to its end and the score or draw screen; a new hand follows.
 */
public class PlayHandTest {
	@Test
	public void handRunsToItsEndAndANewOneIsDealt() {
		Emu.start();
		TableCanvas table = Emu.newTable();
		Player human = Emu.players(table)[0];
		Player handheld = Emu.players(table)[1];
		Emu.waitStatus(table, 5);
		assertEquals(13, human.getInHandCount());
		assertEquals(13, handheld.getInHandCount());
		assertTrue(human.isPicked());

		Emu.press(Emu.LEFT);
		assertEquals(12, human.getDiscardPos());
		Emu.press(Emu.RIGHT);
		Emu.press(Emu.RIGHT);
		assertEquals(0, human.getDiscardPos());
		Emu.press(Emu.FIRE);
		assertFalse(human.isPicked());
		assertEquals(13, human.getInHandCount());
		for (int i = 0; i < 200 && handheld.getDiscardedCount() == 0 && Emu.status(table) < 11; i++) {
			Emu.sleep(50);
		}
		assertTrue("the computer did not answer", handheld.getDiscardedCount() > 0 || Emu.status(table) >= 11);

		long end = System.currentTimeMillis() + 120000;
		byte status = 0;
		while (System.currentTimeMillis() < end) {
			status = Emu.status(table);
			if (status == 10 || status == 13) {
				break;
			}
			boolean waiting = ((Byte) Emu.get(table, "gmstate")).byteValue() == -1;
			if (status == 17 || status == 20 || status == 6 || status == 14 || status == 12
					|| waiting && status == 5 && Emu.turn(table).isHuman()) {
				Emu.press(Emu.FIRE);
			} else {
				Emu.sleep(50);
			}
		}
		assertTrue("the hand did not end, status " + status, status == 10 || status == 13);
		assertEquals(20000, human.getPoint() + handheld.getPoint());
		if (status == 13 && handheld.getPoint() <= 0) {
			// a rich win takes all the loser's points: the victory screen follows instead
			assertEquals(3, Emu.waitField(table, "state", 3, 1000));
		} else if (status == 13 && human.getPoint() <= 0) {
			assertEquals(2, Emu.waitField(table, "state", 2, 1000));
		} else {
			Emu.press(Emu.FIRE);
			Emu.waitStatus(table, 5);
			assertEquals(0, Emu.players(table)[0].getDiscardedCount());
		}
	}
}
