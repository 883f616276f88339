/*
 * Holds 136 tile codes, four copies each of 1-9, 11-19, 21-29 and 31-37, shuffled at construction.
 * cursor draws tiles from the front and drawIndex draws from the back. turn cycles from 0 to 3.
 */
package com.mm.majiang;

import java.util.Vector;

/**
 * 牌墙.
 *
 */
public class TileWall {

	/** 总牌数. */
	public static final short TILE_COUNT = 4 * 34;

	/** 从牌尾摸牌的张数. */
	private byte drawIndex = 0;

	/** 定庄标记. */
	private byte turn = 0;

	/** 所有牌. */
	private byte[] tiles = new byte[TILE_COUNT];

	/** 当前摸牌索引. */
	private short cursor = 0;

	/**
	 * 构造方法.
	 */
	public TileWall() {
		// 初始化牌
		for (short i = 0; i < tiles.length; i++) {
			// Example: i = 40 gives 1 * 10 + 4 / 4 + 1 = 12, and i = 135 gives 30 + 27 / 4 + 1 =
			// 37.
			tiles[i] = (byte) (i / 36 * 10 + (i % 36) / 4 + 1);
		}
		// 洗牌
		shuffle();
	}

	/**
	 * 从牌尾摸一张牌.
	 */
	public byte dealKongTile() {
		// First call returns tiles[135], the next returns tiles[134], and so on; nothing checks it
		// against cursor.
		return tiles[TILE_COUNT - 1 - (drawIndex++)];
	}

	/**
	 * 从牌尾向前列出牌, 每张换成同花色的下一张.
	 */
	public Vector peekTiles(boolean all) {
		Vector tileList = new Vector();
		byte tile;
		// Walks down from index 131 while i > 129 - 2 * drawIndex. drawIndex 0 covers 131 and 130,
		// and drawIndex 1 covers 131..128. With all false, even indices are skipped.
		for (short i = 131; i > 129 - 2 * drawIndex; i--) {
			if (!all && i % 2 == 0) {
				continue;
			}
			// The last code of each group wraps to that group's first code: 9 to 1, 19 to 11, 29
			// to 21, 34 to 31 and 37 to 35.
			if (tiles[i] == 9) {
				tile = 1;
			}
			else if (tiles[i] == 19) {
				tile = 11;
			}
			else if (tiles[i] == 29) {
				tile = 21;
			}
			else if (tiles[i] == 34) {
				tile = 31;
			}
			else if (tiles[i] == 37) {
				tile = 35;
			}
			else {
				tile = (byte) (tiles[i] + 1);
			}
			tileList.addElement(new Byte(tile));
		}
		return tileList;
	}

	/**
	 * 摸四张牌.
	 */
	public byte[] drawFourTiles() {
		return new byte[]
			{
				tiles[cursor++],
				tiles[cursor++],
				tiles[cursor++],
				tiles[cursor++]};
	}

	/**
	 * 摸一张牌后移.
	 */
	public byte dealTile() {
		return tiles[cursor++];
	}

	/**
	 * 取得定庄标记.
	 */
	public byte getTurn() {
		return turn;
	}

	/**
	 * 设置定庄标记.
	 *
	 * @param turn
	 */
	public void setTurn(byte turn) {
		this.turn = turn;
	}

	/**
	 * 轮换定庄标记.
	 */
	public void advanceTurn() {
		// Pre-increment and then modulo, so 3 becomes 0.
		this.turn = (byte) (++this.turn % 4);
	}

	/**
	 * 取得指定位置的牌.
	 *
	 * @param i
	 */
	public byte getTile(short i) {
		return tiles[i];
	}

	/**
	 * 取得从牌尾已摸牌的张数.
	 */
	public byte getDrawnCount() {
		return this.drawIndex;
	}

	/**
	 * 洗牌.
	 */
	public void shuffle() {
		java.util.Random r = new java.util.Random();
		short index;
		byte t;
		for (short i = 0; i < tiles.length; i++) {
			// Swaps each slot with a random slot anywhere in the wall.
			index = (short) (java.lang.Math.abs(r.nextInt()) % TILE_COUNT);
			// 交换
			t = tiles[i];
			tiles[i] = tiles[index];
			tiles[index] = t;
		}
		// Resetting both indices makes a new round draw from both ends again.
		this.cursor = 0;
		this.drawIndex = 0;
	}

	public static final byte WIND_EAST = 0x0;

	public static final byte WIND_SOUTH = 0x1;

	public static final byte WIND_WEST = 0x2;

	public static final byte WIND_NORTH = 0x3;

}
