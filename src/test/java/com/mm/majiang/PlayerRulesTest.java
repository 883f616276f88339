/*
 * Drives Player directly, without the emulator. hand() deals and sorts a hand as the table does,
 * meld() claims a discard by stepping through the offered chances to a type, and discard() moves
 * the cursor onto a tile and throws it. The tests cover wins on a discard and on a pick, waiting
 * hands, claim and self-kong chances, fan checks on finished hands, and chooseDiscard's goal slot.
 */
package com.mm.majiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Player's rule checks, with hands built and played through Player as TableCanvas does. */
public class PlayerRulesTest {
	/** Deals the tiles as the table does (batches, then a last tile) and sorts the hand. */
	private static Player hand(int... tiles) {
		// The last tile is handed over on its own, as the table's final dealt tile, and the hand
		// is sorted only after both calls.
		Player p = new Player(Player.HUMAN);
		byte[] b = new byte[tiles.length - 1];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) tiles[i];
		}
		p.setDealtTiles(b);
		p.setLastDealtTile((byte) tiles[b.length]);
		p.sortInHand();
		return p;
	}

	/** Claims the discard as the chance of this type, as meld() does. */
	private static void meld(Player p, int tile, int type) {
		assertTrue(p.gotMeldChance((byte) tile));
		// rightChance wraps past the last chance, so the assertion on the chance count is what
		// ends the search when no chance has the type.
		for (int i = 0; p.currentChance().getType() != type; i++) {
			assertTrue("no chance of type " + type, i < p.getChanceCount());
			p.rightChance();
		}
		p.doMelded(p.currentChance());
	}

	/** Moves the cursor onto the tile (the picked slot when only the picked tile has it) and discards. */
	private static void discard(Player p, int tile) {
		// inHandPos gives -1 for a tile that is not held, and the slot just past the held tiles is
		// the picked one, e.g. 13 with 13 tiles held.
		byte pos = p.inHandPos((byte) tile);
		if (pos < 0) {
			pos = (byte) p.getInHandCount();
		}
		while (p.getDiscardPos() != pos) {
			p.rightDiscardPos();
		}
		p.discard();
	}

	private static void assertChance(Player p, int type, int tileOrIndex) {
		assertEquals(type, p.currentChance().getType());
		assertEquals(tileOrIndex, p.currentChance().getTileOrIndex());
	}

	@Test
	public void winOnDiscardTriesFourStripOrders() {
		Player p = hand(1, 1, 2, 3, 12, 13, 14, 22, 23, 24, 33, 33, 33);
		// A discarded 1 gives the pair 1,1 and the run 1-2-3 beside the three sets already held;
		// 1,1,2,3,5 has no such split.
		assertTrue(p.gotHouChance((byte) 1));
		// 1,1,2,3,4: run-first leaves 1 and 4, pair-first works
		assertTrue(p.gotHouChance((byte) 4));
		assertFalse(p.gotHouChance((byte) 5));
		// 22 345 567 567 789 and 123 345 666 789 77: only a split from the highest tile finds them
		assertTrue(hand(2, 2, 3, 4, 5, 5, 5, 6, 6, 7, 7, 7, 8).gotHouChance((byte) 9));
		assertTrue(hand(1, 2, 3, 3, 4, 5, 6, 6, 6, 7, 7, 7, 8).gotHouChance((byte) 9));
	}

	@Test
	public void winOnPickWithSevenPairs() {
		// Six pairs and a lone 35; the picked 35 makes the seventh pair, and the cursor then rests
		// on the picked slot, 13.
		Player p = hand(1, 1, 4, 4, 7, 7, 12, 12, 15, 15, 31, 31, 35);
		assertTrue(p.pick((byte) 35));
		assertTrue(p.isPicked());
		assertEquals(13, p.getDiscardPos());
		assertTrue(p.is7Pairs());
		assertFalse(p.isPongPongHou());
		assertFalse(p.isPinHou());
		// four of a kind is not two pairs
		assertFalse(hand(1, 1, 1, 1, 4, 4, 7, 7, 12, 12, 15, 15, 31).pick((byte) 31));
	}

	@Test
	public void tenWaitingShapes() {
		// waits on 14-15, 14_16, a lone 15, the pairs 11 and 15, six pairs
		assertTrue(hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 11, 14, 15).ten());
		assertTrue(hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 11, 14, 16).ten());
		assertTrue(hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 15).ten());
		assertTrue(hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 11, 15, 15).ten());
		assertTrue(hand(1, 1, 4, 4, 7, 7, 12, 12, 15, 15, 31, 31, 35).ten());
		// leftovers 9 and 11 are two suits; 31 and 32 are winds
		assertFalse(hand(1, 2, 3, 4, 5, 6, 9, 11, 12, 13, 14, 22, 22).ten());
		assertFalse(hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 11, 31, 32).ten());
	}

	/**
	 * 3, 4 and 6 allow two chows on a 5, three 22s a pong or a kong, and the pair of 11 a pong.
	 */
	private static final int[] MELD_HAND = {3, 4, 6, 11, 11, 22, 22, 22, 28, 31, 33, 35, 37};

	@Test
	public void meldChancesForADiscard() {
		Player p = hand(MELD_HAND);
		// Both chows use 5: 4-5-6 with the discard in the middle comes first as type 5, then 3-4-5
		// with it at the end as type 6.
		assertTrue(p.gotMeldChance((byte) 5));
		assertEquals(2, p.getChanceCount());
		assertChance(p, 5, 5);
		p.rightChance();
		assertChance(p, 6, 5);
		// Three held 22s offer the pong, type 7, before the kong, type 9.
		assertTrue(p.gotMeldChance((byte) 22));
		assertEquals(2, p.getChanceCount());
		assertChance(p, 7, 22);
		p.rightChance();
		assertChance(p, 9, 22);
		assertTrue(p.gotMeldChance((byte) 11));
		assertEquals(1, p.getChanceCount());
		assertChance(p, 7, 11);
		// words make no run
		assertFalse(p.gotMeldChance((byte) 32));
	}

	@Test
	public void claimedChowPongAndKong() {
		Player p = hand(MELD_HAND);
		// Chow 2-3-4, type 4, takes 3 and 4; of the 11 tiles left the highest, 37, moves to the
		// picked slot, so 10 stay held and the cursor sits on slot 10.
		meld(p, 2, 4);
		assertEquals(-1, p.inHandPos((byte) 3));
		assertEquals(-1, p.inHandPos((byte) 4));
		assertEquals(0, p.inHandPos((byte) 6));
		assertEquals(10, p.getInHandCount());
		assertTrue(p.isPicked());
		assertEquals(37, p.getPickedTile());
		assertEquals(10, p.getDiscardPos());
		assertFalse(p.isConcealed());
		p.discard();
		assertEquals(37, p.lastDiscardedTile());

		// The pong takes both 11s: 10 less 2 leaves 8, and the highest, 35, again becomes the
		// picked tile, leaving 7.
		meld(p, 11, 7);
		assertEquals(-1, p.inHandPos((byte) 11));
		assertEquals(7, p.getInHandCount());
		assertEquals(35, p.getPickedTile());
		p.discard();

		// The kong takes all three 22s, leaving 6, 28, 31 and 33, and nothing is moved to the
		// picked slot.
		meld(p, 22, 9);
		assertEquals(-1, p.inHandPos((byte) 22));
		assertEquals(4, p.getInHandCount());
		assertFalse(p.isPicked());
		assertEquals(4, p.getDiscardPos());
		assertEquals(3, p.getMeldedCount());
		assertEquals(9, p.getMeldedAt((byte) 2).getType());
	}

	@Test
	public void concealedSelfKongs() {
		// The picked 5 does not win but offers two concealed kongs: the picked 5 with the three
		// held from slot 0 (type 0), then the four 7s held from slot 3 (type 2).
		Player p = hand(5, 5, 5, 7, 7, 7, 7, 12, 13, 14, 22, 31, 31);
		assertFalse(p.pick((byte) 5));
		assertTrue(p.gotSelfKongChance());
		assertEquals(2, p.getChanceCount());
		assertChance(p, 0, 0);
		p.rightChance();
		assertChance(p, 2, 3);
		p.leftChance();
		p.doMelded(p.currentChance());
		// The three held 5s leave with the picked one: 13 less 3 leaves 10 held, and the meld is
		// type 8 with tile 5.
		assertEquals(-1, p.inHandPos((byte) 5));
		assertEquals(10, p.getInHandCount());
		assertEquals(8, p.getMeldedAt((byte) 0).getType());
		assertEquals(5, p.getMeldedAt((byte) 0).getTileOrIndex());
		assertTrue(p.isConcealed());

		// a third 31 makes no kong
		assertFalse(p.pick((byte) 31));
		assertTrue(p.gotSelfKongChance());
		assertEquals(1, p.getChanceCount());
		// With the 5s gone the 7s start at slot 0, so the only chance is type 2 at index 0.
		assertChance(p, 2, 0);
		p.doMelded(p.currentChance());
		assertEquals(7, p.getMeldedAt((byte) 1).getTileOrIndex());
		assertEquals(-1, p.inHandPos((byte) 7));
		// The four 7s leave 6 held and the picked 31 joins them, so slots 4 to 6 hold 31.
		assertEquals(7, p.getInHandCount());
		assertEquals(31, p.getInHandTile((byte) 5));
		assertEquals(31, p.getInHandTile((byte) 6));
		assertTrue(p.isConcealed());
	}

	@Test
	public void selfKongsOntoMeldedPongs() {
		// pongs of 22 (the fourth 22 kept) and 33, with 7,7,7,7 in hand
		Player p = hand(7, 7, 7, 7, 12, 13, 22, 22, 22, 33, 33, 36, 37);
		// The pong uses two of the three 22s, keeping one in hand for a kong onto this pong later.
		meld(p, 22, 7);
		discard(p, 37);
		meld(p, 33, 7);
		discard(p, 36);
		// The picked 33 offers three kongs: itself onto melded pong 1 (type 1), the four held 7s
		// from slot 0 (type 2), and the held 22 onto melded pong 0 (type 3).
		assertFalse(p.pick((byte) 33));
		assertTrue(p.gotSelfKongChance());
		assertEquals(3, p.getChanceCount());
		assertChance(p, 1, 1);
		p.rightChance();
		assertChance(p, 2, 0);
		p.rightChance();
		assertChance(p, 3, 0);
		// A third step right wraps back to the first chance, so the kong made is the picked 33
		// onto meld 1.
		p.rightChance();
		p.doMelded(p.currentChance());
		assertEquals(9, p.getMeldedAt((byte) 1).getType());
		assertEquals(7, p.getInHandCount());

		assertFalse(p.pick((byte) 14));
		assertTrue(p.gotSelfKongChance());
		// Stepping left from the first chance wraps to the last one, the held 22 onto meld 0.
		p.leftChance();
		assertChance(p, 3, 0);
		p.doMelded(p.currentChance());
		assertEquals(9, p.getMeldedAt((byte) 0).getType());
		assertEquals(-1, p.inHandPos((byte) 22));
		// The held 22 leaves and the picked 14 is placed after 7,7,7,7,12,13, at slot 6.
		assertEquals(6, p.inHandPos((byte) 14));
		assertEquals(7, p.getInHandCount());
	}

	@Test
	public void windAndDragonFans() {
		Player p = hand(1, 2, 3, 31, 31, 31, 35, 35, 35, 36, 36, 37, 37);
		// With the picked 36 the hand is 1-2-3, triples of 31, 35 and 36, and a pair of 37.
		assertTrue(p.pick((byte) 36));
		assertTrue(p.gotWindFan(Wall.W_EAST));
		assertFalse(p.gotWindFan(Wall.W_SOUTH));
		assertTrue(p.gotChungFan());
		assertTrue(p.gotFaFan());
		assertFalse(p.gotBaiFan());
		assertTrue(p.isSmall3Yuan());
		assertFalse(p.isBig3Yuan());

		// the third dragon must be a pair, not 11,11
		p = hand(1, 2, 3, 4, 5, 6, 11, 11, 35, 35, 35, 36, 36);
		assertTrue(p.pick((byte) 36));
		assertFalse(p.isSmall3Yuan());

		// 35 held three times, 36 melded, 37 held twice and picked
		p = hand(1, 2, 3, 9, 11, 11, 35, 35, 35, 36, 36, 37, 37);
		// Pong of 36 and the discarded 9 leave 35,35,35 and 37,37 held; the picked 37 makes the
		// third dragon triple.
		meld(p, 36, 7);
		discard(p, 9);
		assertTrue(p.pick((byte) 37));
		assertTrue(p.isBig3Yuan());
	}

	@Test
	public void runFans() {
		Player p = hand(2, 3, 4, 5, 6, 7, 12, 13, 14, 24, 25, 26, 28);
		// The discarded 28 pairs the held 28 beside four runs, none holding a 1 or 9.
		assertTrue(p.gotHouChance((byte) 28));
		assertTrue(p.isPinHou());
		assertTrue(p.isNo19());
		assertFalse(p.gotSameSequence());

		// melded 4-5-6 keyed by its middle and 7-8-9 keyed by its end; 123 789 55 in hand
		p = hand(1, 2, 3, 4, 5, 6, 7, 7, 8, 8, 9, 31, 32);
		meld(p, 5, 5);
		discard(p, 32);
		meld(p, 9, 6);
		discard(p, 31);
		// The discarded 5 pairs the held 5, so 1-2-3, 4-5-6 and 7-8-9 cover one suit, with 7-8-9
		// both melded and held.
		assertTrue(p.gotHouChance((byte) 5));
		assertTrue(p.gotDragon());
		assertTrue(p.gotSameSequence());
		assertTrue(p.isPinHou());
		assertTrue(p.isSameSuit());
		assertTrue(p.isUnpureSameSuit());
		assertFalse(p.isNo19());
		assertFalse(p.isPure19());
		assertFalse(p.isNonPure19WithWord());

		// 1, 4 and 7 runs, but 14-15-16 is another suit
		p = hand(1, 2, 3, 7, 8, 9, 14, 15, 16, 22, 22, 22, 33);
		assertTrue(p.gotHouChance((byte) 33));
		assertFalse(p.gotDragon());
		assertFalse(p.isPinHou());
	}

	@Test
	public void tripleFans() {
		// melded pong of 31; 32, 33 and 35 triples and a 34 pair in hand
		Player p = hand(31, 31, 32, 32, 32, 33, 33, 33, 34, 34, 35, 35, 37);
		meld(p, 31, 7);
		discard(p, 37);
		// After the pong of 31 and the discarded 37, the picked 35 completes a third held triple
		// beside 32 and 33, with 34,34 as the pair; every tile is a word.
		assertTrue(p.pick((byte) 35));
		assertTrue(p.got3ConcealedTriple());
		assertTrue(p.isPongPongHou());
		assertTrue(p.isUnpureSameSuit());
		assertFalse(p.isSameSuit());
		assertTrue(p.isNonPure19WithWord());
		assertFalse(p.isPure19());

		// concealed kong of 7 plus three triples: four concealed
		p = hand(1, 1, 1, 5, 5, 5, 7, 7, 7, 12, 12, 12, 33);
		assertFalse(p.pick((byte) 7));
		assertTrue(p.gotSelfKongChance());
		p.doMelded(p.currentChance());
		assertTrue(p.pick((byte) 33));
		assertFalse(p.got3ConcealedTriple());
		assertTrue(p.isPongPongHou());
		assertFalse(p.is7Pairs());
	}

	@Test
	public void terminalFans() {
		// melded pong of 21 and 27-28-29; 123 17-18-19 and a 9 pair in hand
		Player p = hand(1, 2, 3, 9, 17, 18, 19, 21, 21, 27, 29, 35, 36);
		meld(p, 21, 7);
		discard(p, 36);
		meld(p, 28, 5);
		discard(p, 35);
		assertTrue(p.gotHouChance((byte) 9));
		assertTrue(p.isPure19());
		assertTrue(p.isNonPure19WithWord());
		assertFalse(p.isSameSuit());
		assertFalse(p.isUnpureSameSuit());
		// a concealed triple of 5s has no terminal
		p = hand(1, 2, 3, 5, 5, 5, 7, 8, 9, 11, 12, 13, 19);
		assertTrue(p.gotHouChance((byte) 19));
		assertFalse(p.isPure19());
		assertFalse(p.isNonPure19WithWord());
	}

	@Test
	public void chooseDiscardAimsAtHighestLeftover() {
		// runs 123 567 12-13-14 leave 1, 9, 22, 23, 31
		Player p = hand(1, 1, 2, 3, 5, 6, 7, 12, 13, 14, 22, 23, 31);
		// The picked 9 is one more leftover; the goal is slot 12, where 31 sits at the end of the
		// sorted hand.
		p.pick((byte) 9);
		p.chooseDiscard();
		assertEquals(12, p.getGoalPos());
		discard(p, 31);
		assertEquals(31, p.lastDiscardedTile());
		// After 31 goes, the picked 9 is sorted in between 7 and 12, at slot 7.
		assertEquals(7, p.inHandPos((byte) 9));

		p = hand(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 15);
		// The held tiles make 123 456 789 and 11-12-13 with 15 left over; the picked 35 is higher,
		// so the goal is the picked slot, 13.
		p.pick((byte) 35);
		p.chooseDiscard();
		assertEquals(13, p.getGoalPos());
		p.discard();
		assertEquals(35, p.lastDiscardedTile());
		assertEquals(-1, p.inHandPos((byte) 35));
	}
}
