/*
 * Models the 136-tile wall. Dealing and nextTile take tiles from the front, kong replacements come
 * from the back, and getFanTiles reads indicator positions near the back that move further in with
 * each kong. shuffle resets both counters, and the prevailing wind cycles 0 to 3 independently of
 * the tiles.
 */
package com.mm.majiang;

import java.util.Random;
import java.util.Vector;

public class Wall {
  public static final byte W_EAST   = 0;
  public static final byte W_SOUTH  = 1;
  public static final byte W_WEST   = 2;
  public static final byte W_NORTH  = 3;
  
  public static final short TOTAL_TILE_COUNT = 136;
  
  private byte m_btKongCount = 0;
  private byte m_btWind = 0;
  private byte[] m_abtWall = new byte[TOTAL_TILE_COUNT];
  private short m_stNextTileIndex = 0;

  public Wall() {
    //每种花色36张，每种牌4张
    for (short i=0;i<m_abtWall.length;i++) {
      // Each group of 36 is one suit of nine kinds with four copies each: i=0..3 gives 1, i=35
      // gives 9, i=36 gives 11, and the last 28 (i=108..135) give 31 to 37.
      m_abtWall[i] = (byte)(i / 36 * 10 + i % 36 / 4 + 1);
    }
    shuffle();
  }

  public byte getKongTile() {
    // Kong tiles come from index 135 downward, one per call, and the post-increment also raises
    // the kong count that getFanTiles uses.
    return m_abtWall[TOTAL_TILE_COUNT - 1 - m_btKongCount++];
  }

  public Vector getFanTiles(boolean all){
	  Vector vFanTiles = new Vector();
	  // With no kongs, j = 129, so i runs 131 and 130; when all is false only the odd index 131 is
	  // kept. Each kong adds two more positions.
	  short j = (short) (TOTAL_TILE_COUNT - 7 - 2 * m_btKongCount);
	  for (short i=(short) (TOTAL_TILE_COUNT - 5);i>j;i--) {
		  if(all||i%2!=0){
			  byte btTile;
			  // Each indicator maps to the next kind in its group: 9 wraps to 1, 19 to 11, 29 to
			  // 21, 31 to 34 form a cycle ending back at 31, 35 to 37 form a cycle ending back at
			  // 35, and any other value simply adds 1.
			  switch ( m_abtWall[i]) {
			      case 9:
			    	  btTile=1;
			          break;
			      case 19:
			    	  btTile=11;
			        break;			
			      case 29:
			    	  btTile=21;
			        break;			
			      case 34:
			    	  btTile=31;
			        break;
			      case 37:
			    	  btTile=35;
			        break;
			      default:
			    	  btTile = (byte) (m_abtWall[i] + 1);
			      }
		vFanTiles.addElement(new Byte(btTile));
	  }
	  }
	return vFanTiles;  
  }
  
  
  public byte[] deal() {
    // Returns four consecutive front tiles and advances the index by four; nothing here stops the
    // front index from reaching the tiles handed out from the back.
    return new byte[] {
        m_abtWall[m_stNextTileIndex++],m_abtWall[m_stNextTileIndex++],
        m_abtWall[m_stNextTileIndex++],m_abtWall[m_stNextTileIndex++]
    };
  }

  public byte nextTile() {
    return m_abtWall[m_stNextTileIndex++];
  }

  public byte getWind() {
    return m_btWind;
  }

  public void setWind(byte btWind) {
    m_btWind = btWind;
  }

  public void nextWind() {
    // Wind values stay in 0 to 3, so nextWind from 3 (north) returns to 0 (east).
    m_btWind = (byte) (++m_btWind % 4);
  }

  public byte getTile(short stIndex) {
    return m_abtWall[stIndex];
  }

  public byte getKongCount() {
    return m_btKongCount;
  }

  public void shuffle() {
    byte temp;
    short r;
    Random random = new Random();

    for (short i = 0; i < m_abtWall.length; i++) {
      // Swaps each position with a random one across the whole wall.
      r = (short) (Math.abs(random.nextInt()) % TOTAL_TILE_COUNT);
      temp = m_abtWall[i];
      m_abtWall[i] = m_abtWall[r];
      m_abtWall[r] = temp;
    }

    // Resetting both counters means a new round starts dealing from index 0 with no kongs.
    m_stNextTileIndex = 0;
    m_btKongCount = 0;
  }
}
