/*
 * Tracks one seat's mahjong tiles and answers rule questions about them: the hand, a separately
 * held picked tile, melded sets, discards and a discard cursor. Tiles are bytes whose tens digit
 * is the suit (0 to 2) and whose ones digit is the rank; values above 30 are word tiles. pick, the
 * chance finders and doMelded move tiles between hand, melds and discards. gotHouChance, ten and
 * chooseDiscard split a hand copy into pieces kept in m_vHouSet. The fan checks read m_vMelded
 * plus those pieces, so they assume the split was made last.
 */
package com.mm.majiang;

import java.util.Vector;

/**
 * MeldedSet type codes used here: 0 to 3 are self-kong choices whose second field is an index, and
 * 4, 5 and 6 are runs keyed by their first, middle or last tile. 7 is a pong and 8 and 9 are
 * kongs. 10, 11 and 12 are the sequence, triple and pair pieces of a split hand.
 */
public final class Player {
    public static final byte HUMAN = 0;
    public static final byte HANDHELD = 1;
    /**
     * m_bConcealed stays true only while every meld came through doMelded types 0 or 2. m_bPicked
     * is set by pick and by claimed runs or pongs, and cleared by discard. m_bIssuedTen and m_bTen
     * are plain flags changed only by their setters.
     */
    private boolean m_bConcealed,  m_bPicked,  m_bIssuedTen,  m_bTen;
    /**
     * m_btDiscardPos ranges over 0 to the hand size, where the hand size selects the picked tile
     * rather than a hand tile. m_btGoalPos is the position chooseDiscard suggests. m_btKongPos
     * holds the discard count at the latest kong and is -1 before any.
     */
    private byte m_btType,  m_btDiscardPos,  m_btGoalPos,  m_btFanTileCount,  m_btPickedTile,  m_btKongPos;
    private int m_nPoint;
    /**
     * m_vInHand holds Byte tiles without the picked tile, m_vMelded the melded sets, m_vHouSet the
     * pieces of the latest split and m_vDiscarded this seat's discards in order. m_vChances is the
     * current option list; it stays null until a chance finder, gotDragon or gotSameSequence
     * creates it.
     */
    private Vector m_vInHand,  m_vMelded,  m_vHouSet,  m_vDiscarded,  m_vChances;
    /**
     * Starts true for the human seat only; setBanker changes it later.
     */
    private boolean m_bBanker;

    /**
     * Starts with 10000 points and a discard cursor of 13, which equals the hand size once 13
     * tiles are held, so it points at the picked slot.
     */
    public Player(byte type) {
        m_bConcealed = true;
        m_bPicked = false;
        m_bIssuedTen = false;
        m_bTen = false;
        m_btDiscardPos = 13;
        m_btFanTileCount = 0;
        m_btKongPos = -1;

        m_nPoint = 10000;
        m_vInHand=new Vector();
        m_vMelded=new Vector();
        m_vHouSet=new Vector();
        m_vDiscarded=new Vector();
        m_btType = type;
        m_bBanker = m_btType == HUMAN;
    }

    /**
     * True when 35, 36 and 37 are each complete in the sense of got3WordTiles: melded as pong or
     * kong, three in hand, or two in hand plus the picked tile.
     */
    public boolean isBig3Yuan() {
        return gotChungFan() && gotFaFan() && gotBaiFan();
    }

    /**
     * Every run, pong, kong, triple and pair, melded or from the latest split, must share one
     * suit. The suit is taken from the first set whose tile is below 30. With both lists empty the
     * result is true.
     */
    public boolean isSameSuit() {
        boolean rtn = true;
        byte j = 0;
        byte suit = -1;
        while (rtn && j < m_vMelded.size()) {
            MeldedSet mt =
                    (MeldedSet) m_vMelded.elementAt(j++);
            byte t = mt.getTileOrIndex();
            // Word-tile sets never fix the suit, so a word pong seen first fails at once through
            // the t < 30 test.
            if (suit == -1 && t < 30) {
                suit = (byte) (t / 10);
            }


            // Example: melded runs keyed 12 and 15 give suit 1; a pong of 27 then fails because 27
            // / 10 is 2.
            switch (mt.getType()) {
                case 4:             case 5:             case 6:                 rtn = t / 10 == suit;
                    break;
                case 7:             case 8:             case 9:                 rtn = t < 30 && t / 10 == suit;
                    break;
            }
        }
        // The split pieces are checked against the suit found among the melds, so both lists must
        // agree.
        j = 0;
        while (rtn && j < m_vHouSet.size()) {
            MeldedSet mt =
                    (MeldedSet) m_vHouSet.elementAt(j++);
            byte t = mt.getTileOrIndex();
            if (suit == -1 && t < 30) {
                suit = (byte) (t / 10);
            }


            switch (mt.getType()) {
                case 10:                 rtn = t / 10 == suit;
                    break;
                case 11:             case 12:                 rtn = t < 30 && t / 10 == suit;
                    break;
            }
        }
        return rtn;
    }

    /**
     * Both the melds and the latest split must pass the private check; the second list is skipped
     * once the first fails.
     */
    public boolean isPure19() {
        boolean rtn = true;
        rtn = isPure19(m_vMelded);

        if (rtn) {
            rtn =
                    isPure19(m_vHouSet);
        }


        return rtn;
    }

    /**
     * Each run must touch a 1 or a 9: a type 4 or 10 run starting on rank 1 or 7, a type 5 run
     * centred on 2 or 8, or a type 6 run ending on 3 or 9. Pongs, kongs, triples and pairs must be
     * suited tiles of rank 1 or 9. Set types outside the listed cases leave rtn unchanged.
     */
    private boolean isPure19(Vector v) {
        boolean rtn = true;
        byte j = 0;
        while (rtn && j < v.size()) {
            MeldedSet mt = (MeldedSet) v.elementAt(j++);
            byte t = mt.getTileOrIndex();
            // Example: a type 6 run keyed by 19 has tt 9, so it is 17-18-19 and passes.
            byte tt =
                    (byte) (t % 10);


            switch (mt.getType()) {
                case 4:             case 10:                 rtn = tt == 1 ||
                        tt == 7;
                    break;
                case 5:                 rtn = tt == 2 ||
                        tt == 8;
                    break;
                case 6:                 rtn = tt == 3 ||
                        tt == 9;
                    break;
                case 7:             case 8:             case 9:             case 11:            case 12:                 rtn = t <
                        30 &&
                        (tt ==
                        1 || tt == 9);
                    break;
            }
        }
        return rtn;
    }

    /**
     * Same walk as isSameSuit, except pongs, kongs, triples and pairs of word tiles (above 30) are
     * accepted beside the one suit. If only word sets are present, suit stays -1 and every set
     * passes.
     */
    public boolean isUnpureSameSuit() {
        boolean rtn = true;
        byte j = 0;
        byte suit = -1;
        while (rtn && j < m_vMelded.size()) {
            MeldedSet mt =
                    (MeldedSet) m_vMelded.elementAt(j++);
            byte t = mt.getTileOrIndex();
            if (suit == -1 && t < 30) {
                suit = (byte) (t / 10);
            }


            switch (mt.getType()) {
                case 4:             case 5:             case 6:                 rtn = t / 10 == suit;
                    break;
                // Example: a melded run keyed 3 sets suit 0; a pong of 35 then passes through t >
                // 30, while a pong of 14 fails.
                case 7:             case 8:             case 9:                 rtn = t > 30 || t / 10 == suit;
                    break;
            }
        }
        j = 0;
        while (rtn && j < m_vHouSet.size()) {
            MeldedSet mt =
                    (MeldedSet) m_vHouSet.elementAt(j++);
            byte t = mt.getTileOrIndex();
            if (suit == -1 && t < 30) {
                suit = (byte) (t / 10);
            }


            switch (mt.getType()) {
                case 10:                 rtn = t / 10 == suit;
                    break;
                case 11:             case 12:                 rtn = t > 30 || t / 10 == suit;
                    break;
            }
        }
        return rtn;
    }

    /**
     * True only for a concealed hand whose split is made of pair pieces alone. An empty split also
     * yields true, so it is meaningful right after a successful gotHouChance.
     */
    public boolean is7Pairs() {
        boolean rtn = false;
        if (m_bConcealed) {
            rtn = true;
            for (byte j = 0; rtn && j < m_vHouSet.size(); j++) {
                MeldedSet mt =
                        (MeldedSet) m_vHouSet.elementAt(j);
                rtn =
                        mt.getType() ==
                        12;
            }
        }
        return rtn;
    }

    /**
     * && binds tighter than ||, so this reads as three alternatives. Each needs two of 35, 36 and
     * 37 complete and exactly two of the third in m_vInHand; the picked tile is not counted for
     * that pair.
     */
    public boolean isSmall3Yuan() {
        return gotChungFan() && gotFaFan() &&
                getTileCount(m_vInHand,
                new Byte((byte) 37)) == 2 ||
                gotChungFan() && gotBaiFan() &&
                getTileCount(m_vInHand,
                new Byte((byte) 36)) == 2 ||
                gotFaFan() && gotBaiFan() &&
                getTileCount(m_vInHand,
                new Byte((byte) 35)) == 2;
    }

    /**
     * All melds must be pongs or kongs (7, 8, 9), and the split must hold no sequence piece;
     * triples and one pair pass.
     */
    public boolean isPongPongHou() {
        boolean rtn = true;
        for (byte j = 0; rtn && j < m_vMelded.size(); j++) {
            byte t = ((MeldedSet) m_vMelded.elementAt(j)).getType();
            rtn = (t == 7 ||
                    t == 8 ||
                    t == 9);
        }
        if (rtn) {
            byte pairs = 0;
            for (byte j = 0; rtn && j < m_vHouSet.size(); j++) {
                switch (((MeldedSet) m_vHouSet.elementAt(j)).
                        getType()) {
                    case 10:                     rtn = false;
                        break;
                    case 12:                     pairs++;
                        break;
                }
            }
            // A seven-pair split also has no sequence, so exactly seven pair pieces are ruled out
            // here.
            if (rtn && pairs == 7) {
                rtn = false;
            }
        }
        return rtn;
    }

    /**
     * Wants exactly three concealed triples; four gives false.
     */
    public boolean got3ConcealedTriple() {
        return getConcealedTripleCount() == 3;
    }

    /**
     * A concealed seat's melds can only come from doMelded types 0 and 2, which add type 8 kongs,
     * so all of them count. Triple pieces from the split are then added.
     */
    private byte getConcealedTripleCount() {
        byte count = 0;
        if (m_bConcealed) {
            count += m_vMelded.size();
        }
        for (byte j = 0; j < m_vHouSet.size(); j++) {
            MeldedSet ms = (MeldedSet) m_vHouSet.elementAt(j);
            if (ms.getType() ==
                    11) {
                count++;
            }
        }
        return count;
    }

    /**
     * Like isPure19, but pongs, kongs and pairs of word tiles are also allowed. Every set must be
     * a terminal run, a 1 or 9 set, or a word set.
     */
    public boolean isNonPure19WithWord() {
        boolean rtn = true;
        rtn = isNonPure19WithWord(m_vMelded);

        if (rtn) {
            rtn =
                    isNonPure19WithWord(m_vHouSet);

        }
        return rtn;
    }

    /**
     * The run cases match isPure19; the pong, triple and pair case accepts t > 30 in place of
     * requiring a suited tile.
     */
    private boolean isNonPure19WithWord(Vector v) {
        boolean rtn = true;
        byte j = 0;
        while (rtn && j < v.size()) {
            MeldedSet mt = (MeldedSet) v.elementAt(j++);
            byte t = mt.getTileOrIndex();
            byte tt =
                    (byte) (t % 10);

            switch (mt.getType()) {
                case 4:             case 10:
                    rtn = tt == 1 || tt == 7;
                    break;
                case 5:
                    rtn = tt == 2 || tt == 8;
                    break;
                case 6:
                    rtn = tt == 3 || tt == 9;
                    break;
                case 7:             case 8:             case 9:             case 11:            case 12:
                    rtn = t > 30 ||
                            (tt == 1 || tt == 9);
                    break;
            }
        }
        return rtn;
    }

    /**
     * Looks for runs starting on ranks 1, 4 and 7 of one suit, which together cover 1 to 9, among
     * melded runs and split sequences. It replaces m_vChances with the run list, so pending meld
     * or kong choices are lost.
     */
    public boolean gotDragon() {
        boolean rtn = false;
        m_vChances = sequenceFilter();
        // Fewer than three runs cannot cover three starting ranks.
        if (m_vChances.size() > 2) {
            Vector vChar = new Vector();
            Vector vBamboo = new Vector();
            Vector vCircle = new Vector();
            for (byte j = 0; j < m_vChances.size(); j++) {
                MeldedSet mt =
                        (MeldedSet) m_vChances.elementAt(j);
                byte t = mt.getTileOrIndex();


                // normalize to the first tile of the sequence
                switch (mt.getType()) {
                    case 5:                         --t;
                        break;
                    // Example: a type 6 run keyed by 19 becomes 17, rank 7 in suit 1.
                    case 6:                         t = (byte) (t - 2);
                        break;
                }

                // Buckets by suit, keeping only the rank; word tiles never reach here because runs
                // are suited.
                switch (t / 10) {
                    case 0:
                        vChar.addElement(new Byte((byte) (t %
                                10)));
                        break;
                    case 1:
                        vBamboo.addElement(new Byte((byte) (t %
                                10)));
                        break;
                    case 2:
                        vCircle.addElement(new Byte((byte) (t %
                                10)));
                        break;
                }
            }
            if (vChar.size() > 2) {
                rtn = gotDragon(vChar);
            }
            if (!rtn && vBamboo.size() > 2) {
                rtn = gotDragon(vBamboo);
            }
            if (!rtn && vCircle.size() > 2) {
                rtn = gotDragon(vCircle);
            }
        }
        return rtn;
    }

    /**
     * Byte.equals compares values, so contains finds a rank whatever Byte object holds it.
     */
    private boolean gotDragon(Vector v) {
        sort(v);

        return v.contains(new Byte((byte) 1)) &&
                v.contains(new Byte((byte) 4)) &&
                v.contains(new Byte((byte) 7));
    }

    /**
     * True when two runs share a starting tile after the same normalisation as gotDragon. For
     * example, a type 6 meld keyed 14 (12-13-14) matches a split sequence on 12. Also replaces
     * m_vChances.
     */
    public boolean gotSameSequence() {
        m_vChances = sequenceFilter();
        boolean rtn = false;

        if (m_vChances.size() > 1) {
            for (byte j = 0;
                    !rtn && j < m_vChances.size() - 1; j++) {
                MeldedSet mt =
                        (MeldedSet) m_vChances.elementAt(j);
                byte t = mt.getTileOrIndex();
                t = mt.getType() == 5 ? (byte) (t - 1) : mt.getType() == 6 ? (byte) (t - 2) : t;


                // Compares each pair of runs once, j before k, and stops at the first match.
                for (byte k = (byte) (j + 1);
                        !rtn && k < m_vChances.size(); k++) {
                    MeldedSet _mt = (MeldedSet) m_vChances.elementAt(k);
                    byte _t = _mt.getTileOrIndex();
                    _t = _mt.getType() == 5 ? (byte) (_t - 1) : _mt.getType() == 6 ? (byte) (_t - 2) : _t;


                    rtn = t == _t;
                }
            }
        }
        return rtn;
    }

    /**
     * Collects runs only: melded types 4, 5 and 6 first, then split sequences, each in list order.
     */
    private Vector sequenceFilter() {
        Vector rtn = new Vector();
        for (byte j = 0; j < m_vMelded.size(); j++) {
            MeldedSet mt =
                    (MeldedSet) m_vMelded.elementAt(j);
            if (mt.getType() == 4 ||
                    mt.getType() == 5 ||
                    mt.getType() == 6) {
                rtn.addElement(mt);
            }
        }
        for (byte j = 0; j < m_vHouSet.size(); j++) {
            MeldedSet mt =
                    (MeldedSet) m_vHouSet.elementAt(j);
            if (mt.getType() == 10) {
                rtn.addElement(mt);
            }
        }
        return rtn;
    }

    /**
     * Checks that no set holds a 1, 9 or word tile. Runs are tested with the inverted key rules of
     * isPure19, and pongs, kongs, triples and pairs must be suited ranks 2 to 8.
     */
    public boolean isNo19() {
        boolean rtn = true;
        byte j = 0;
        while (rtn && j < m_vMelded.size()) {
            MeldedSet mt = (MeldedSet) m_vMelded.elementAt(j++);
            byte t = mt.getTileOrIndex();
            byte tt =
                    (byte) (t % 10);


            switch (mt.getType()) {
                case 4:
                    // Example: a type 4 run keyed 7 is 7-8-9 and fails; one keyed 6 is 6-7-8 and
                    // passes.
                    rtn &= tt != 1 && tt != 7;
                    break;
                case 5:
                    rtn &= tt != 2 && tt != 8;
                    break;
                case 6:
                    rtn &= tt != 3 && tt != 9;
                    break;
                case 7:             case 8:             case 9:
                    rtn &= t < 30 &&
                            (tt != 1 && tt != 9);
                    break;
            }
        }
        // The split is only examined when every meld passed.
        if (rtn) {
            j = 0;
            while (rtn && j < m_vHouSet.size()) {
                MeldedSet mt = (MeldedSet) m_vHouSet.elementAt(j++);
                byte t = mt.getTileOrIndex();
                byte tt =
                        (byte) (t % 10);


                switch (mt.getType()) {
                    case 10:
                        rtn &= tt != 1 && tt != 7;
                        break;
                    case 11:                     case 12:                         rtn &= t < 30 && tt != 1 && tt != 9;
                        break;
                }
            }
        }
        return rtn;
    }

    /**
     * Melds must all be runs, and the split must be sequence pieces plus exactly one pair.
     */
    public boolean isPinHou() {
        boolean rtn = true;
        byte j = 0;
        while (rtn && j < m_vMelded.size()) {
            byte t = ((MeldedSet) m_vMelded.elementAt(j++)).
                    getType();
            rtn = t == 4 ||
                    t == 5 ||
                    t == 6;
        }
        if (rtn) {
            j = 0;
            byte pairs = 0;
            // Stops once a second pair is seen, because pairs 2 already fails the final test. A
            // triple piece sets rtn false.
            while (rtn && pairs < 2 && j < m_vHouSet.size()) {
                byte t = ((MeldedSet) m_vHouSet.elementAt(j++)).
                        getType();
                if (t == 12) {
                    pairs++;
                } else {
                    rtn &= t == 10;
                }
            }
            // An empty split gives pairs 0 and therefore false.
            rtn &= pairs == 1;
        }
        return rtn;
    }

    public boolean gotBaiFan() {
        return got3WordTiles((byte) 37);
    }

    public boolean gotFaFan() {
        return got3WordTiles((byte) 36);
    }

    public boolean gotChungFan() {
        return got3WordTiles((byte) 35);
    }

    /**
     * Wind tiles are roundWind + 31; the range of roundWind is up to the caller.
     */
    public boolean gotWindFan(byte roundWind) {
        return got3WordTiles((byte) (roundWind +
                31));
    }

    /**
     * A tile counts as complete if it is melded as pong or kong, held three times in hand, or held
     * twice with the picked tile as the third.
     */
    private boolean got3WordTiles(byte wordTile) {
        boolean rtn = false;
        if (!(rtn = gotWordPong(wordTile))) {
            byte count = getTileCount(m_vInHand,
                    new Byte(wordTile));
            rtn = count == 3 ||
                    (count == 2 && wordTile == m_btPickedTile);
        }
        return rtn;
    }

    /**
     * Only melds of type 7, 8 or 9 are compared, so a run key equal to wordTile cannot match.
     */
    private boolean gotWordPong(byte wordTile) {
        boolean rtn = false;
        byte j = 0;
        while (!rtn && j < m_vMelded.size()) {
            MeldedSet ms = (MeldedSet) m_vMelded.elementAt(j++);
            if (ms.getType() == 7 ||
                    ms.getType() == 8 ||
                    ms.getType() == 9) {
                rtn = ms.getTileOrIndex() == wordTile;
            }
        }
        return rtn;
    }

    public boolean isBanker() {
        return m_bBanker;
    }

    public void setBanker(boolean banker) {
        m_bBanker = banker;
    }

    /**
     * Adds the signed amount to the running score; setPoint below replaces it.
     */
    public void calPoint(int point) {
        m_nPoint += point;
    }

    public int getPoint() {
        return m_nPoint;
    }

    public void setPoint(int point) {
        m_nPoint = point;
    }

    /**
     * Removes this seat's newest discard; on an empty list removeElementAt(-1) throws.
     */
    public void lostLastDiscardedTile() {
        m_vDiscarded.removeElementAt(m_vDiscarded.size() -
                1);
    }

    /**
     * Returns the first hand index holding that value, or -1 when it is absent, since indexOf's -1
     * survives the byte cast.
     */
    public byte inHandPos(byte tile) {
        return (byte) m_vInHand.indexOf(new Byte(
                tile));
    }

    /**
     * Rebuilds m_vChances with every way the tile could be claimed, in this order: first of run,
     * middle of run, end of run, pong, kong. Example: with 3, 4 and 6 in hand, tile 5 offers type
     * 5 (4-5-6) and type 6 (3-4-5).
     */
    public boolean gotMeldChance(byte tile) {
        m_vChances = new Vector();
        chowFChance(tile);
        chowMChance(tile);
        chowLChance(tile);
        pongChance(tile);
        kongUChance(tile);
        return m_vChances.size() != 0;
    }

    /**
     * Exactly three matching tiles in hand allow a type 9 kong; pongChance has already offered a
     * pong for the same tile.
     */
    private void kongUChance(byte tile) {
        if (getTileCount(m_vInHand,
                new Byte(tile)) == 3) {
            m_vChances.addElement(new MeldedSet((byte) 9,
                    tile));

        }
    }

    /**
     * Two or more copies are enough, so a tile held three times also yields a pong.
     */
    private void pongChance(byte tile) {
        if (getTileCount(m_vInHand,
                new Byte(tile)) > 1) {
            m_vChances.addElement(new MeldedSet((byte) 7,
                    tile));

        }
    }

    /**
     * The tile tops the run tile-2, tile-1, tile. Rank above 2 keeps the run in one suit, and
     * tiles of 30 and over are excluded.
     */
    private void chowLChance(byte tile) {
        if (tile < 30 && tile % 10 > 2 &&
                m_vInHand.contains(new Byte((byte) (tile -
                1))) &&
                m_vInHand.contains(new Byte((byte) (tile -
                2)))) {
            m_vChances.addElement(new MeldedSet((byte) 6,
                    tile));

        }
    }

    /**
     * The tile is the middle of the run; ranks 2 to 8 keep tile-1 and tile+1 in the same suit.
     */
    private void chowMChance(byte tile) {
        if (tile < 30 && tile % 10 > 1 &&
                tile % 10 < 9 &&
                m_vInHand.contains(new Byte((byte) (tile -
                1))) &&
                m_vInHand.contains(new Byte((byte) (tile +
                1)))) {
            m_vChances.addElement(new MeldedSet((byte) 5,
                    tile));
        }
    }

    /**
     * The tile starts the run; rank below 8 keeps tile+2 within the suit.
     */
    private void chowFChance(byte tile) {
        if (tile < 30 && tile % 10 < 8 &&
                m_vInHand.contains(new Byte((byte) (tile +
                1))) &&
                m_vInHand.contains(new Byte((byte) (tile +
                2)))) {
            m_vChances.addElement(new MeldedSet((byte) 4,
                    tile));

        }
    }

    /**
     * Throws when nothing has been discarded yet.
     */
    public byte lastDiscardedTile() {
        return ((Byte) m_vDiscarded.lastElement()).byteValue();
    }

    public MeldedSet getMeldedAt(byte j) {
        return(MeldedSet)  m_vMelded.elementAt(j);
    }

    public byte getMeldedCount() {
        return (byte) m_vMelded.size();
    }

    /**
     * Applies a chosen chance. Types 0 to 3 find their tiles by index in the hand or in the melds.
     * Types 4 to 7 and 9 take a claimed tile plus two or three hand tiles. Only types 0 and 2 keep
     * the hand concealed.
     */
    public void doMelded(MeldedSet ms) {
        m_bConcealed = m_bConcealed &&
                (ms.getType() == 0 ||
                ms.
                getType() == 2);

        switch (ms.getType()) {

            case 0:
                // Records how many discards existed when this kong was made.
                m_btKongPos = (byte) m_vDiscarded.size();
                // The index is the first of three equal tiles in the sorted hand. Each removal
                // shifts the next copy into that slot, so removing the same index three times
                // takes all three; the picked tile is the fourth.
                for (byte j = 0; j < 3; j++) {
                    m_vInHand.removeElementAt(
                            ms.getTileOrIndex());
                }
                m_vMelded.addElement(new MeldedSet(
                        (byte) 8,
                        m_btPickedTile));
                break;

            // Type 1: the picked tile upgrades the pong at that meld index to type 9, and the hand
            // is untouched.
            case 1:
                m_btKongPos = (byte) m_vDiscarded.size();
                ((MeldedSet) m_vMelded.elementAt(ms.
                        getTileOrIndex())).changeTo(
                        (byte) 9);
                break;

            case 2:
                m_btKongPos = (byte) m_vDiscarded.size();
                // The tile value is read before removal, because the four copies start at the
                // stored index.
                m_vMelded.addElement(new MeldedSet(
                        (byte) 8,
                        ((Byte) m_vInHand.elementAt(ms.
                        getTileOrIndex())).byteValue()));
                for (byte j = 0; j < 4; j++) {
                    m_vInHand.removeElementAt(
                            ms.getTileOrIndex());
                }
                // The picked tile was not part of this kong, so it joins the hand and the hand is
                // re-sorted.
                m_vInHand.addElement(new Byte(m_btPickedTile));
                sortInHand();
                break;

            case 3:
                m_btKongPos = (byte) m_vDiscarded.size();
                ((MeldedSet) m_vMelded.elementAt(ms.
                        getTileOrIndex())).changeTo(
                        (byte) 9);
                // The upgraded pong's tile leaves the hand and the picked tile replaces it, so the
                // hand size stays the same.
                m_vInHand.removeElement(new Byte(((MeldedSet) m_vMelded.elementAt(ms.
                        getTileOrIndex())).
                        getTileOrIndex()));
                m_vInHand.addElement(new Byte(m_btPickedTile));
                sortInHand();
                break;

            case 4:
                // The claimed tile starts the run, so tile+1 and tile+2 leave the hand.
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() + 1)));
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() + 2)));
                // After a claim, the last tile of the hand (the highest when sorted) moves into
                // the picked slot. The cursor is then set on that slot, so the seat discards just
                // as after a draw.
                Byte picked = (Byte) m_vInHand.lastElement();
                m_vInHand.removeElement(picked);
                m_bPicked = true;
                m_btPickedTile = picked.byteValue();
                m_btDiscardPos = (byte) m_vInHand.size();
                m_vMelded.addElement(ms);
                break;

            case 5:
                // Middle-of-run claim: tile-1 and tile+1 leave the hand.
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() - 1)));
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() + 1)));
                picked = (Byte) m_vInHand.lastElement();
                m_vInHand.removeElement(picked);
                m_bPicked = true;
                m_btPickedTile = picked.byteValue();
                m_btDiscardPos = (byte) m_vInHand.size();
                m_vMelded.addElement(ms);
                break;

            case 6:
                // End-of-run claim: tile-1 and tile-2 leave the hand.
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() - 1)));
                m_vInHand.removeElement(new Byte((byte) (ms.
                        getTileOrIndex() - 2)));
                picked = (Byte) m_vInHand.lastElement();
                m_vInHand.removeElement(picked);
                m_bPicked = true;
                m_btPickedTile = picked.byteValue();
                m_btDiscardPos = (byte) m_vInHand.size();
                m_vMelded.addElement(ms);
                break;

            case 7:
                // A pong claim removes two copies.
                m_vInHand.removeElement(new Byte(ms.
                        getTileOrIndex()));
                m_vInHand.removeElement(new Byte(ms.
                        getTileOrIndex()));
                picked = (Byte) m_vInHand.lastElement();
                m_vInHand.removeElement(picked);
                m_bPicked = true;
                m_btPickedTile = picked.byteValue();
                m_btDiscardPos = (byte) m_vInHand.size();
                m_vMelded.addElement(ms);
                break;

            case 9:
                // A kong claim removes three copies. No tile moves to the picked slot and
                // m_bPicked is not set, but the cursor still moves to the hand-size slot.
                for (byte j = 0; j < 3; j++) {
                    m_vInHand.removeElement(new Byte(ms.
                            getTileOrIndex()));
                }
                m_vMelded.addElement(ms);
                m_btDiscardPos = (byte) m_vInHand.size();
                break;
        }
    }

    /**
     * Needs m_vChances to exist, that is, an earlier gotMeldChance, gotSelfKongChance, gotDragon
     * or gotSameSequence.
     */
    public byte getChanceCount() {
        return (byte) m_vChances.size();
    }

    /**
     * The first element is the current choice; this throws if the list is empty.
     */
    public MeldedSet currentChance() {
        return (MeldedSet) m_vChances.firstElement();
    }

    /**
     * Rotates forward: [A, B, C] becomes [B, C, A].
     */
    public void rightChance() {
        Object obj = m_vChances.firstElement();
        m_vChances.removeElement(obj);
        m_vChances.addElement(obj);
    }

    /**
     * Rotates back: [A, B, C] becomes [C, A, B].
     */
    public void leftChance() {
        Object obj = m_vChances.lastElement();
        m_vChances.removeElement(obj);
        m_vChances.insertElementAt(obj, 0);
    }

    /**
     * Sums hand counts over each entry of fanTiles; the picked tile is not counted, and a repeated
     * entry counts twice. Example: fanTiles {35, 36} with two 35s and one 36 in hand gives 3.
     */
    public void calFanTileCount(Vector fanTiles) {
        m_btFanTileCount = 0;
        for (byte j = 0; j < fanTiles.size(); j++) {
            m_btFanTileCount += getTileCount(m_vInHand,
                    (Byte) fanTiles.
                    elementAt(j));
        }
    }

    public byte getFanTileCount() {
        return m_btFanTileCount;
    }

    /**
     * Clears the round's tiles, the concealed and ten flags, and the cursor. Points, banker, the
     * issued-ten flag, picked state, picked tile and kong position carry over.
     */
    public void reset() {
        m_vInHand.removeAllElements();
        m_vMelded.removeAllElements();
        m_vHouSet.removeAllElements();
        m_vDiscarded.removeAllElements();

        m_bConcealed = true;
        m_bTen = false;
        m_btDiscardPos = 13;
        m_btFanTileCount = 0;
    }

    public void cancelIssuedTen() {
        m_bIssuedTen = false;
    }

    public boolean isTenIssued() {
        return m_bIssuedTen;
    }

    public void issueTen() {
        m_bIssuedTen = true;
    }

    public boolean isConcealed() {
        return m_bConcealed;
    }

    public byte getGoalPos() {
        return m_btGoalPos;
    }

    /**
     * Suggests a discard. Runs, triples and pairs are stripped from the lowest tile of hand plus
     * picked tile, and m_btGoalPos then points at the highest leftover. Also overwrites m_vHouSet.
     */
    public void chooseDiscard() {
        Vector tmp = cloneVector(m_vInHand);
        tmp.addElement(new Byte(m_btPickedTile));
        sort(tmp);
        m_vHouSet.removeAllElements();
        Vector moved = new Vector();
        // tiles that fit in no sequence, triple or pair are discard candidates
        while (tmp.size() != 0) {
            if (!isSequence(tmp) && !isTriple(tmp) &&
                    !isPair(tmp)) {
                Object obj = tmp.firstElement();
                moved.addElement(obj);
                tmp.removeElement(obj);
            }
        }

        // The default is the picked slot, kept when nothing is left over or when the leftover
        // equals the picked tile. Example: hand 1,1,5,9 with picked 3: the pair of 1s is stripped,
        // 3, 5 and 9 are left in that order, and 9 at hand index 3 becomes the goal.
        m_btGoalPos = (byte) m_vInHand.size();
        if (moved.size() != 0) {
            // moved was filled in ascending order, so its last element is the highest leftover
            // value.
            Byte rightmost = (Byte) moved.
                    lastElement();
            if (rightmost.byteValue() !=
                    m_btPickedTile) {
                m_btGoalPos = (byte) m_vInHand.indexOf(
                        rightmost);
            }
        }

    }

    public byte getDiscardedTile(byte index) {
        return ((Byte) m_vDiscarded.elementAt(index)).
                byteValue();
    }

    public byte getDiscardedCount() {
        return (byte) m_vDiscarded.size();
    }

    /**
     * With the cursor on the picked slot, the picked tile is discarded. Otherwise the chosen hand
     * tile goes out, the picked tile takes its place and the hand is re-sorted. The cursor itself
     * is left unchanged.
     */
    public void discard() {
        m_bPicked = false;
        Byte discarded = null;
        if (m_btDiscardPos == m_vInHand.size()) {
            discarded = new Byte(m_btPickedTile);
        } else {
            discarded = (Byte) m_vInHand.elementAt(
                    m_btDiscardPos);
            // removeElement takes the first equal value, which has the same value as the tile at
            // the cursor.
            m_vInHand.removeElement(discarded);
            m_vInHand.addElement(new Byte(m_btPickedTile));
            sort(m_vInHand);
        }
        m_vDiscarded.addElement(discarded);
    }

    public void setTen() {
        m_bTen = true;
    }

    public boolean isTen() {
        return m_bTen;
    }

    /**
     * Checks the hand, picked tile excluded, for a waiting shape using four strip orders. The copy
     * is not sorted here, so this relies on m_vInHand already being sorted. Each attempt rewrites
     * m_vHouSet.
     */
    public boolean ten() {
        Vector tmp = cloneVector(m_vInHand);
        return checkTenSTP(tmp) ||
                checkTenTPS(tmp) ||
                checkTenSTPO(tmp) ||
                checkTenTPSO(tmp);
    }

    /**
     * Tries triple, then pair, then run from the highest tile; an unmatched highest tile goes to
     * alone, and the loop quits once three are set aside.
     */
    private boolean checkTenTPSO(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        Vector alone =
                new Vector();
        byte pairCount = 0;
        while (alone.size() < 3 && t.size() != 0) {
            if (!isTripleO(t)) {
                if (isPairO(t)) {
                    pairCount += 2;
                } else if (!isSequenceO(t)) {
                    Object obj = t.lastElement();
                    alone.addElement(obj);
                    t.removeElement(obj);
                }
            }
        }
        return reachTenCondition(alone, pairCount);
    }

    /**
     * Tries run, then triple, then pair from the highest tile; a found pair restarts the tests.
     */
    private boolean checkTenSTPO(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        Vector alone =
                new Vector();
        byte pairCount = 0;

        while (alone.size() < 3 && t.size() != 0) {
            if (!isSequenceO(t) && !isTripleO(t)) {
                if (isPairO(t)) {
                    pairCount += 2;
                    continue;
                }
                Object obj = t.lastElement();
                alone.addElement(obj);
                t.removeElement(obj);
            }
        }

        return reachTenCondition(alone, pairCount);
    }

    /**
     * Tries triple, then pair, then run from the lowest tile.
     */
    private boolean checkTenTPS(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        Vector alone =
                new Vector();
        byte pairCount = 0;
        while (alone.size() < 3 && t.size() != 0) {
            if (!isTriple(t)) {
                if (isPair(t)) {
                    pairCount += 2;
                } else if (!isSequence(t)) {
                    Object obj = t.firstElement();
                    alone.addElement(obj);
                    t.removeElement(obj);
                }
            }
        }
        return reachTenCondition(alone, pairCount);
    }

    /**
     * Tries run, then triple, then pair from the lowest tile.
     */
    private boolean checkTenSTP(Vector v) {

        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        Vector alone =
                new Vector();
        byte pairCount = 0;

        while (alone.size() < 3 && t.size() != 0) {
            if (!isSequence(t) && !isTriple(t)) {
                if (isPair(t)) {
                    pairCount += 2;
                    continue;
                }
                Object obj = t.firstElement();
                alone.addElement(obj);
                t.removeElement(obj);
            }
        }

        return reachTenCondition(alone, pairCount);
    }

    // waiting hand: six pairs, two pairs, one pair plus a partial sequence, or a single lone tile
    private boolean reachTenCondition(Vector alone,
                                      byte pairCount) {
        // Sorting puts the lower of two leftovers first.
        sort(alone);
        boolean rtn = false;
        // pairCount grows by 2 per pair, so 12 means six pairs and 4 means two pairs. Six pairs
        // always waits; two pairs wait only when nothing is alone.
        if (pairCount != 12 &&
                (pairCount != 4 || alone.size() != 0)) {
            if (alone.size() == 2 && pairCount == 2) {
                byte a = ((Byte) alone.firstElement()).
                        byteValue();
                byte b = ((Byte) alone.lastElement()).
                        byteValue();

                // Two leftovers plus one pair wait when they are suited and either adjacent or one
                // apart in the same suit. Example: 14 and 16 pass through a % 10 < 8; 19 and 20
                // fail because rank 9 blocks a + 1.
                rtn = a < 30 &&
                        (a % 10 != 9 && a + 1 == b ||
                        a % 10 < 8 && a + 2 == b);
            } else if (alone.size() == 1 &&
                    pairCount == 0) {
                // A single leftover with no pair waits for a copy of itself.
                rtn = true;
            }
        } else {
            rtn = true;
        }
        return rtn;
    }

    public boolean isPicked() {
        return m_bPicked;
    }

    /**
     * The cursor cycles over 0 to the hand size inclusive, the last value being the picked slot.
     * With 13 in hand, moving right from 13 wraps to 0.
     */
    public void rightDiscardPos() {
        m_btDiscardPos = m_btDiscardPos != m_vInHand.size() ?
                (byte) (m_btDiscardPos + 1) :
                0;
    }

    public void leftDiscardPos() {
        // Moving left from 0 wraps to the picked slot at the hand size.
        m_btDiscardPos = m_btDiscardPos != 0 ? (byte) (m_btDiscardPos - 1) : (byte) m_vInHand.size();
    }

    /**
     * Rebuilds m_vChances with kong options on one's own turn, in this order: picked tile plus
     * three in hand, picked tile onto a melded pong, four in hand, hand tile onto a melded pong.
     * Each option's second field is the index doMelded reads.
     */
    public boolean gotSelfKongChance() {
        m_vChances = new Vector();
        pickedConcealedSelfKongChance();
        pickedUnconcealedSelfKongChance();
        inhandConcealedSelfKongChance();
        inhandUnconcealedSelfKongChance();
        return m_vChances.size() != 0;
    }

    private void inhandUnconcealedSelfKongChance() {
        for (byte j = 0; j < m_vMelded.size(); j++) {
            MeldedSet mt =
                    (MeldedSet) m_vMelded.elementAt(j);
            // Type 3 stores the meld index j; doMelded then removes the matching hand tile.
            if (mt.getType() == 7 &&
                    m_vInHand.contains(new Byte(mt.getTileOrIndex()))) {
                m_vChances.addElement(new MeldedSet((byte) 3,
                        j));
            }
        }
    }

    private void inhandConcealedSelfKongChance() {
        Vector t = cloneVector(m_vInHand);
        // Fewer than four remaining tiles cannot hold four of a kind. The first tile is either
        // taken as a group of four or dropped from the copy.
        while (t.size() > 3) {
            Byte _t = (Byte) t.firstElement();
            if (getTileCount(t, _t) == 4) {
                for (byte j = 0; j < 4; j++) {
                    t.removeElement(_t);
                }
                // Stores the first hand index of the value, where doMelded type 2 starts removing
                // four copies.
                m_vChances.addElement(new MeldedSet((byte) 2,
                        (byte) m_vInHand.indexOf(_t)));
            } else {
                t.removeElement(_t);
            }
        }
    }

    private void pickedUnconcealedSelfKongChance() {
        for (byte j = 0; j < m_vMelded.size(); j++) {
            MeldedSet mt =
                    (MeldedSet) m_vMelded.elementAt(j);
            // Type 1 stores the index of the pong that matches the picked tile.
            if (mt.getType() == 7 &&
                    mt.getTileOrIndex() == m_btPickedTile) {
                m_vChances.addElement(new MeldedSet((byte) 1,
                        j));
            }
        }
    }

    private void pickedConcealedSelfKongChance() {
        Byte _t = new Byte(m_btPickedTile);
        // Exactly three copies in hand are needed; the stored index is that of the first copy,
        // used by doMelded type 0.
        if (getTileCount(m_vInHand, _t) == 3) {
            m_vChances.addElement(new MeldedSet((byte) 0,
                    (byte) m_vInHand.
                    indexOf(_t)));
        }
    }

    public boolean isHuman() {
        return m_btType == HUMAN;
    }

    public byte getDiscardPos() {
        return m_btDiscardPos;
    }

    public byte getPickedTile() {
        return m_btPickedTile;
    }

    /**
     * Holds the drawn tile apart from the hand, moves the cursor to the picked slot and reports
     * whether the tile completes the hand. When it does, the winning split is left in m_vHouSet.
     */
    public boolean pick(byte tile) {
        m_bPicked = true;
        m_btPickedTile = tile;
        m_btDiscardPos = (byte) m_vInHand.size();
        return gotHouChance(m_btPickedTile);
    }

    /**
     * Tries four strip orders on a sorted copy of hand plus tile; || stops at the first success,
     * so m_vHouSet keeps that order's pieces. Example: 1,1,2,3,4 fails run-first, since 1-2-3
     * leaves 1 and 4, but succeeds triple-first: the pair of 1s, then 2-3-4.
     */
    public boolean gotHouChance(byte tile) {
        Vector tmp = cloneVector(m_vInHand);
        tmp.addElement(new Byte(tile));
        sort(tmp);
        return checkHouSTP(tmp) ||
                checkHouTPS(tmp) ||
                checkHouSTPO(tmp) ||
                checkHouTPSO(tmp);
    }

    /**
     * Strips from the highest tile: triple, then pair, then run; h counts a tile that fits nothing
     * and ends the attempt.
     */
    private boolean checkHouTPSO(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        byte h = 0;
        byte pairCount = 0;

        while (h == 0 && t.size() != 0) {
            if (!isTripleO(t)) {
                if (isPairO(t)) {
                    pairCount += 2;
                    continue;
                }
                if (!isSequenceO(t)) {
                    h++;
                }
            }
        }

        return reachHouCondition(h, pairCount);
    }

    /**
     * Strips from the highest tile: run, then triple, then pair.
     */
    private boolean checkHouSTPO(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        byte h = 0;
        byte pairCount = 0;

        while (h == 0 && t.size() != 0) {
            if (!isSequenceO(t) && !isTripleO(t)) {
                if (isPairO(t)) {
                    pairCount += 2;
                } else {
                    h++;
                }
            }
        }

        return reachHouCondition(h, pairCount);
    }

    /**
     * Needs exactly two copies of the last tile, so three or four copies are not a pair here.
     * Records a type 12 piece.
     */
    private boolean isPairO(Vector t) {
        Byte _t = (Byte) t.lastElement();
        boolean rtn = false;
        if (getTileCount(t, _t) == 2) {
            rtn = true;
            for (byte j = 0; j < 2; j++) {
                t.removeElement(_t);
            }
            m_vHouSet.addElement(new MeldedSet((byte) 12,
                    _t));
        }
        return rtn;
    }

    /**
     * Needs exactly three copies of the last tile and records them as a type 11 piece.
     */
    private boolean isTripleO(Vector t) {
        Byte _t = (Byte) t.lastElement();
        boolean rtn = false;
        if (getTileCount(t, _t) == 3) {
            rtn = true;
            for (byte j = 0; j < 3; j++) {
                t.removeElement(_t);
            }
            m_vHouSet.addElement(new MeldedSet((byte) 11,
                    _t));
        }
        return rtn;
    }

    /**
     * Matches a run ending on the highest tile and records it by its lowest tile as type 10; only
     * values up to 30 are tried.
     */
    private boolean isSequenceO(Vector t) {
        Byte _t = (Byte) t.lastElement();
        boolean rtn = false;
        Byte left, leftmost;
        if (_t.byteValue() <= 30) {
            left = new Byte((byte) (_t.byteValue() - 1));
            leftmost = new Byte((byte) (_t.byteValue() - 2));
            if (t.contains(left) && t.contains(leftmost)) {
                rtn = true;
                t.removeElement(leftmost);
                t.removeElement(left);
                t.removeElement(_t);
                m_vHouSet.addElement(new MeldedSet((byte) 10,
                        leftmost));
            }
        }
        return rtn;
    }

    /**
     * Strips from the lowest tile: triple, then pair, then run.
     */
    private boolean checkHouTPS(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        byte h = 0;
        byte pairCount = 0;

        while (h == 0 && t.size() != 0) {
            if (!isTriple(t)) {
                if (isPair(t)) {
                    pairCount += 2;
                    continue;
                }
                if (!isSequence(t)) {
                    h++;
                }
            }
        }

        return reachHouCondition(h, pairCount);
    }

    /**
     * Strips from the lowest tile: run, then triple, then pair. A tile held four times fits none
     * of these unless a run takes one copy.
     */
    private boolean checkHouSTP(Vector v) {
        m_vHouSet.removeAllElements();
        Vector t = cloneVector(v);
        byte h = 0;
        byte pairCount = 0;

        while (h == 0 && t.size() != 0) {
            if (!isSequence(t) && !isTriple(t)) {
                if (isPair(t)) {
                    pairCount += 2;
                } else {
                    h++;
                }
            }
        }

        return reachHouCondition(h, pairCount);
    }

    // winning hand: no leftover tiles and either one pair or seven pairs
    private boolean reachHouCondition(byte h,
                                      byte pairCount) {
        // Because pairCount rises by 2 per pair, the values 2 and 14 are the one-pair and
        // seven-pair cases.
        return h == 0 && (pairCount == 2 || pairCount == 14);
    }

    /**
     * Same test as isPairO, but on the first, lowest tile.
     */
    private boolean isPair(Vector t) {
        Byte _t = (Byte) t.firstElement();
        boolean rtn = false;
        if (getTileCount(t, _t) == 2) {
            rtn = true;
            for (byte j = 0; j < 2; j++) {
                t.removeElement(_t);
            }
            m_vHouSet.addElement(new MeldedSet((byte) 12,
                    _t));
        }
        return rtn;
    }

    /**
     * Same test as isTripleO, but on the lowest tile; four copies do not count.
     */
    private boolean isTriple(Vector t) {
        Byte _t = (Byte) t.firstElement();
        boolean rtn = false;
        if (getTileCount(t, _t) == 3) {
            rtn = true;
            for (byte j = 0; j < 3; j++) {
                t.removeElement(_t);
            }
            m_vHouSet.addElement(new MeldedSet((byte) 11,
                    _t));
        }
        return rtn;
    }

    /**
     * Counts by value, so distinct Byte objects with equal values match.
     */
    private byte getTileCount(Vector t, Byte _t) {
        byte count = 0;
        for (byte j = 0; j < t.size(); j++) {
            if (((Byte) t.elementAt(j)).byteValue() ==
                    _t.byteValue()) {
                count++;
            }
        }
        return count;
    }

    // removes a sequence starting at the first tile, if the next two tiles are present
    private boolean isSequence(Vector t) {
        Byte _t = (Byte) t.firstElement();
        boolean rtn = false;
        Byte right, rightmost;
        // Values above 30 are never tried as run starts.
        if (_t.byteValue() <= 30) {
            right = new Byte((byte) (_t.byteValue() + 1));
            rightmost = new Byte((byte) (_t.byteValue() + 2));
            if (t.contains(right) && t.contains(rightmost)) {
                rtn = true;
                t.removeElement(_t);
                t.removeElement(right);
                t.removeElement(rightmost);
                m_vHouSet.addElement(new MeldedSet((byte) 10,
                        _t));
            }
        }
        return rtn;
    }

    /**
     * Shallow copy, so the copy can be reshaped without changing the original's order or size.
     */
    private Vector cloneVector(Vector v1) {
        Vector rtn = new Vector();
        for (byte j = 0; j < v1.size(); j++) {
            rtn.addElement(v1.elementAt(j));
        }
        return rtn;
    }

    public void sortInHand() {
        sort(m_vInHand);
    }

    /**
     * Exchange sort through a byte array, after which v is refilled with the values in ascending
     * order.
     */
    private void sort(Vector v) {
        byte[] tmp = new byte[v.size()];
        for (byte j = 0; j < tmp.length; j++) {
            tmp[j] = ((Byte) v.elementAt(j)).byteValue();
        }
        for (byte j = 0; j < tmp.length - 1; j++) {
            for (byte k = (byte) (j + 1); k < tmp.length; k++) {
                if (tmp[j] > tmp[k]) {
                    byte t = tmp[j];
                    tmp[j] = tmp[k];
                    tmp[k] = t;
                }
            }
        }
        v.removeAllElements();
        for (byte j = 0; j < tmp.length; j++) {
            v.addElement(new Byte(tmp[j]));
        }
    }

    /**
     * Appends without sorting; call sortInHand before any check that assumes order.
     */
    public void setLastDealtTile(byte dealtTile) {
        m_vInHand.addElement(new Byte(dealtTile));
    }

    public byte getInHandTile(byte index) {
        return ((Byte) m_vInHand.elementAt(index)).
                byteValue();
    }

    public int getInHandCount() {
        return m_vInHand.size();
    }

    /**
     * Appends all tiles in the given order, unsorted.
     */
    public void setDealtTiles(byte[] dealtTiles) {
        for (byte j = 0; j < dealtTiles.length; j++) {
            m_vInHand.addElement(new Byte(dealtTiles[j]));
        }
    }

    public byte getType() {
        return m_btType;
    }
}
