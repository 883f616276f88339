/*
 * Holds one completed group of tiles together with its kind: a SEQUENCE built from three tiles, or
 * another kind represented by a single tile.
 */
package com.mm.majiang;

import java.util.Vector;

public class HouSet
{
    // Melded set SEQUENCE, TRIPLE or PAIR
    public static final byte SEQUENCE       = 0;
    public static final byte TRIPLE         = 1;
    public static final byte PAIR           = 2;

    private Vector m_vTiles = new Vector();     // One or three Byte objects
    private byte m_btType;

    public HouSet(Byte btTileA, Byte btTileB, Byte btTileC)
    {
        m_btType = SEQUENCE;
        m_vTiles.addElement(btTileA);
        m_vTiles.addElement(btTileB);
        m_vTiles.addElement(btTileC);
    }

    /**
     * Stores just the one tile whatever btType is, so only the three-tile constructor yields three
     * entries.
     */
    public HouSet(byte btType, Byte btTile)
    {
        m_btType = btType;
        m_vTiles.addElement(btTile);
    }

    public byte getType()
    {
        return m_btType;
    }
}
