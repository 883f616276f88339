/*
 * Holds the tiles of one meld as Byte values in a Vector, along with a kind byte that matches the
 * TYPE constants.
 */
package com.mm.majiang;

import java.util.Vector;

public class Meld {
    public static final byte TYPE_CHI = 0;
    public static final byte TYPE_PENG = 1;
    public static final byte TYPE_PAIR = 2;
    private Vector tiles = new Vector();
    private byte kind;

    /**
     * The three-tile constructor always records kind 0, TYPE_CHI, and keeps the tiles in the order
     * given.
     */
    public Meld(Byte first, Byte second, Byte third) {
        this.kind = 0;
        this.tiles.addElement(first);
        this.tiles.addElement(second);
        this.tiles.addElement(third);
    }

    /**
     * Stores only one tile, with whatever kind the caller passes.
     */
    public Meld(byte kind, Byte tile) {
        this.kind = kind;
        this.tiles.addElement(tile);
    }

    public byte getKind() {
        return this.kind;
    }
}
