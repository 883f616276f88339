/*
 * Builds walls with a chosen tile array written into m_abtWall, then checks the order of taking:
 * deal and nextTile take from the front, getKongTile from the back while counting kongs. It also
 * checks that the indicators getFanTiles reads move back with each kong.
 */
package com.mm.majiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Wall: where tiles are taken from and which indicator tiles getFanTiles reads. */
public class WallTest {
	/** A wall whose tile at index i is (byte) i. */
	private static byte[] indexed() {
		// Each tile's value equals its index, so a taken tile shows the position it came from.
		byte[] tiles = new byte[Wall.TOTAL_TILE_COUNT];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = (byte) i;
		}
		return tiles;
	}

	private static Wall wall(byte[] tiles) {
		Wall w = new Wall();
		Emu.set(w, "m_abtWall", tiles);
		return w;
	}

	private static Vector bytes(int... tiles) {
		Vector v = new Vector();
		for (int i = 0; i < tiles.length; i++) {
			v.addElement(new Byte((byte) tiles[i]));
		}
		return v;
	}

	@Test
	public void frontForDealsAndPicksBackForKongs() {
		Wall w = wall(indexed());
		assertArrayEquals(new byte[] {0, 1, 2, 3}, w.deal());
		assertArrayEquals(new byte[] {4, 5, 6, 7}, w.deal());
		// deal and nextTile share one front position, and kongs taken from the back do not move
		// it.
		assertEquals(8, w.nextTile());
		assertEquals((byte) 135, w.getKongTile());
		assertEquals(1, w.getKongCount());
		assertEquals((byte) 134, w.getKongTile());
		assertEquals(2, w.getKongCount());
		assertEquals(9, w.nextTile());

		// shuffle only reorders the tiles, and starts again at index 0 with no kongs
		w.shuffle();
		assertEquals(0, w.getKongCount());
		byte[] tiles = new byte[Wall.TOTAL_TILE_COUNT];
		for (short i = 0; i < tiles.length; i++) {
			tiles[i] = w.getTile(i);
		}
		assertArrayEquals(new byte[] {tiles[0], tiles[1], tiles[2], tiles[3]}, w.deal());
		assertEquals(tiles[135], w.getKongTile());
		// Sorting both arrays shows that shuffle kept the same tiles.
		byte[] before = indexed();
		Arrays.sort(before);
		Arrays.sort(tiles);
		assertArrayEquals(before, tiles);
	}

	@Test
	public void fanTilesFollowIndicatorsThatMoveWithKongs() {
		byte[] tiles = indexed();
		// Indicators are read from 131 downward. Without the flag, kongs+1 tiles are read at 131,
		// 129, 127. With it, twice that many adjacent tiles are read, such as 9 at 131 giving 1
		// and 5 at 126 giving 6.
		tiles[131] = 9;
		tiles[130] = 19;
		tiles[129] = 29;
		tiles[128] = 34;
		tiles[127] = 37;
		tiles[126] = 5;
		Wall w = wall(tiles);
		assertEquals(bytes(1), w.getFanTiles(false));
		assertEquals(bytes(1, 11), w.getFanTiles(true));
		w.getKongTile();
		assertEquals(bytes(1, 21), w.getFanTiles(false));
		w.getKongTile();
		assertEquals(bytes(1, 21, 35), w.getFanTiles(false));
		assertEquals(bytes(1, 11, 21, 31, 35, 6), w.getFanTiles(true));
	}
}
