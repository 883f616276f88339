/*
 * Pairs a set kind with a single byte that is either a tile or an index, and lets the kind be
 * changed later in place.
 */
package com.mm.majiang;

    public final class MeldedSet
    {
        // Melded set types
        //
        public static final byte PICKED_CONCEALED   = 0;
        public static final byte PICKED_UNCONCEALED = 1;
        public static final byte IN_HAND_CONCEALED  = 2;
        public static final byte IN_HAND_UNCONCEALED= 3;
        public static final byte CHOW_F             = 4;    // Front
        public static final byte CHOW_M             = 5;    // Middle
        public static final byte CHOW_L             = 6;    // Last
        public static final byte PONG               = 7;
        public static final byte KONG_C             = 8;    // Concealed kong
        public static final byte KONG_U             = 9;    // Unconcealed kong
        public static final byte SEQUENCE           = 10;
        public static final byte TRIPLE             = 11;
        public static final byte PAIR               = 12;
        /**
         * Holds one of the codes above; nothing here checks the range.
         */
        private byte m_btType;
        /**
         * Stored and returned exactly as given; this class does not interpret it.
         */
        private byte m_btTileOrIndex;

        public MeldedSet(byte type, byte tileOrIndex)
        {
            m_btType = type;
            m_btTileOrIndex = tileOrIndex;
        }

        public byte getType()
        {
            return m_btType;
        }

        public byte getTileOrIndex()
        {
            return m_btTileOrIndex;
        }

        /**
         * Changes only the type; the tile or index stays as constructed.
         */
        public void changeTo(byte type)
        {
            m_btType = type;
        }
    }
