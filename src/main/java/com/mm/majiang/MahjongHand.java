/*
 * Tracks one player's Mahjong hand: the tiles held as a list of Byte values, one drawn tile kept
 * outside that list, claimed or declared sets as Tile records whose suit field holds a kind code,
 * a discard history, and a groups list that the decomposition routines fill. A turn runs through
 * setDrawnTileAndCheckWin, then hasAnyCandidate or hasActionsForTile to fill the shared candidates
 * list, which nextOption and prevOption rotate and addMeld applies, and then discard, which
 * removes the tile under the cursor. The scoring checks read melds together with groups, so their
 * answers depend on which of isWinWithTile, isWinningHand or updateWaitIndex last refilled groups.
 * Many routines take tiles from the front or back of a list and expect handTiles to be sorted, so
 * callers run sortHand after dealing.
 */
package com.mm.majiang;

import java.util.Vector;

/**
 * Tile values: 0x, 1x and 2x are the three suits, 31 and up are honors
 * (35-37 are the dragons).
 * Meld kinds: 4/5/6 sequence with the value at the left/middle/right,
 * 7 pong, 8 concealed kong, 9 exposed kong.
 * Group kinds: 10 sequence, 11 triplet, 12 pair.
 * Kong moves: 0-3.
 */
public final class MahjongHand {

    public static final byte HUMAN = 0;
    public static final byte HANDHELD = 1;
    /** 是否门前清 */
    private boolean closed = true;
    /**
     * Set to true when a tile is drawn through setDrawnTileAndCheckWin or when addMeld claims a
     * sequence or pong; discard clears it.
     */
    private boolean called = false;
    /**
     * Changed only by setReady and clearReady; reset does not touch it.
     */
    private boolean ready = false;

    /**
     * Set by setFinished and cleared by reset.
     */
    private boolean finished = false;
    /** 当前光标位置 */
    private byte cursor = 13;
    /** 手中匹配牌的数量 */
    private byte count = 0;
    /** 最近一次杠时的出牌记录数 */
    private byte lastSnapshot = -1;
    /**
     * Starts at 10000 and changes only through addScore or addPoints, which do the same thing;
     * reset leaves it alone, so the total carries across rounds.
     */
    private int points = 10000;
    /**
     * 手里面持有的牌
     */
    private Vector handTiles = new Vector();
    /**
     * 手里面形成组合的牌
     */
    private Vector melds = new Vector();
    /**
     * 未定之前，手中搭配的牌
     */
    private Vector groups = new Vector();
    /**
     * Discarded tile values in the order they were played; discard appends to it and popHistory
     * removes the newest entry.
     */
    private Vector history = new Vector();
    /**
     * 是否庄家位
     */
    private boolean dealer;
    /**
     * 位置索引
     */
    private byte seat;
    /**
     * 刚刚抓取到的牌
     */
    private byte drawnTile;
    /**
     * Filled by updateWaitIndex: either an index into handTiles or handTiles.size(), the cursor
     * value that points at the drawn tile.
     */
    private byte waitIndex;
    /**
     * Shared option list, null until a method builds it; hasActionsForTile and hasAnyCandidate
     * fill it with moves for addMeld, but hasSuitWith147Pattern and hasDoubleSequence also replace
     * it with sequence records, which discards any options built before.
     */
    private Vector candidates;

    /**
     * Only seat 0 starts as dealer; setDealer can change this later, but isFirstSeat still reads
     * the seat itself.
     */
    public MahjongHand(byte seatIndex) {
        seat = seatIndex;
        dealer = seat == 0;
    }

    /**
     * Determine if the all three dragons are presented.
     */
    public boolean isBigThreeDragons() {
        // Each colour is tested through hasTriplet, so a meld, three in hand, or two in hand plus
        // the drawn tile all count.
        return hasRedDragonGroup() && hasGreenDragonGroup() && hasWhiteDragonGroup();
    }

    /**
     * Check if the all groups and sequences are from one suits.
     */
    public boolean isSameSuit() {
        // Walks melds and then groups, and stops early once any entry fails.
        boolean sameSuit = true;
        byte suit = -1;

        for (byte i = 0; sameSuit && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            byte value = tile.getValue();

            // The reference suit is taken from the first entry below 30 (value / 10 gives 0, 1 or
            // 2). An honor set seen earlier still fails, because its branch below also requires
            // value < 30.
            if (suit == -1 && value < 30)
                suit = (byte) (value / 10);

            // Kinds 4, 5 and 6 are sequences, and all three tiles share the tens digit of the
            // stored value. Kinds that are not listed are passed over without changing the result.
            switch (tile.getSuit()) {
                case 4:
                case 5:
                case 6:
                    sameSuit &= (value / 10 == suit);
                    break;
                case 7:
                case 8:
                case 9:
                    sameSuit &= (value < 30 && value / 10 == suit);
                    break;
            }
        }

        // In groups, kind 10 is a sequence, 11 a triplet and 12 a pair.
        for (byte i = 0; sameSuit && i < groups.size(); i++) {
            Tile tile = (Tile) groups.elementAt(i);
            byte value = tile.getValue();

            if (suit == -1 && value < 30)
                suit = (byte) (value / 10);

            switch (tile.getSuit()) {
                case 10:
                    sameSuit &= (value / 10 == suit);
                    break;
                case 11:
                case 12:
                    sameSuit &= (value < 30 && value / 10 == suit);
                    break;
            }
        }

        // With both lists empty nothing fails, so the method returns true.
        return sameSuit;
    }

    /**
     * Check if the all groups and sequences are all edge sequences
     */
    public boolean isAllEdgeGroups() {
        boolean result = true;
        result &= allEdgeGroups(melds);
        result &= allEdgeGroups(groups);
        return result;
    }

    /**
     * The stored value marks a different position for each kind, so the allowed last digits shift
     * with it. Example: kind 6 with value 19 is 7-8-9 and passes, while kind 5 with value 15 is
     * 4-5-6 and fails.
     */
    private boolean allEdgeGroups(Vector vec) {
        boolean allEdge = true;

        for (byte i = 0; allEdge && i < vec.size(); i++) {
            Tile tile = (Tile) vec.elementAt(i);

            byte value = tile.getValue();
            byte last = (byte) (value % 10);


            switch (tile.getSuit()) {
                case 4:
                case 10:
                    // Kind 4 and kind 10 store the lowest tile, so a last digit of 1 or 7 means
                    // 1-2-3 or 7-8-9.
                    allEdge &= (last == 1 || last == 7);
                    break;
                case 5:
                    allEdge &= (last == 2 || last == 8);
                    break;
                case 6:
                    allEdge &= (last == 3 || last == 9);
                    break;
                case 12:
                case 7:
                case 8:
                case 9:
                    // Pairs, pongs and kongs pass only when they are suited 1s or 9s; value < 30
                    // rules out honors.
                    allEdge &= (value < 30 && (last == 1 || last == 9));
                    break;
            }
        }

        return allEdge;
    }

    /**
     * Check if all groups and sequences are from one suit, honors allowed.
     */
    public boolean isMixedSuit() {
        // Same walk as isSameSuit, but pairs and sets of honors are accepted.
        boolean twoSuit = true;
        byte suit = -1;

        for (byte i = 0; twoSuit && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            byte value = tile.getValue();

            if (suit == -1 && value < 30)
                suit = (byte) (value / 10);

            switch (tile.getSuit()) {
                case 4:
                case 5:
                case 6:
                    twoSuit &= (value / 10 == suit);
                    break;
                case 7:
                case 8:
                case 9:
                    // Any honor set passes; a suited set must match the reference suit.
                    twoSuit &= (value > 30 || value / 10 == suit);
                    break;
            }
        }

        for (byte i = 0; twoSuit && i < groups.size(); i++) {
            Tile tile = (Tile) groups.elementAt(i);
            byte value = tile.getValue();

            if (suit == -1 && value < 30)
                suit = (byte) (value / 10);

            switch (tile.getSuit()) {
                case 10:
                    twoSuit &= (value / 10 == suit);
                    break;
                case 11:
                case 12:
                    twoSuit &= (value > 30 || value / 10 == suit);
                    break;
            }
        }

        return twoSuit;

    }

    /**
     * All are pair
     */
    public boolean isAllPairGroups() {
        // Returns false at once for a hand that has claimed anything. A closed hand with an empty
        // groups list returns true, so call this after a decomposition has filled groups.
        boolean allPairs = false;

        if (closed) {
            allPairs = true;

            for (byte i = 0; allPairs && i < groups.size(); i++) {
                Tile tile = (Tile) groups.elementAt(i);
                // For a 14-tile closed hand, seven kind-12 entries pass, while any sequence or
                // triplet fails.
                allPairs &= (tile.getSuit() == 12);
            }
        }

        return allPairs;
    }

    /**
     * Two of the three dragons are presented and a pair of the third is in hand
     */
    public boolean isSmallThreeDragons() {

        boolean red = hasRedDragonGroup();
        boolean green = hasGreenDragonGroup();
        boolean white = hasWhiteDragonGroup();

        // && binds tighter than ||, so this is three alternatives, each pairing two dragon sets
        // with exactly two of the remaining value. Only handTiles is counted for that pair, not
        // the drawn tile.
        return red && green && countTile(handTiles, new Byte((byte) 37)) == 2 || red && white
                && countTile(handTiles, new Byte((byte) 36)) == 2 || green && white
                && countTile(handTiles, new Byte((byte) 35)) == 2;

    }

    /**
     * Check if there are no sequences and the groups are not seven pairs
     */
    public boolean isAllTriplets() {
        // Any claimed sequence (kinds 4-6) fails the first loop.
        boolean allTriplets = true;

        for (byte i = 0; allTriplets && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            byte suit = tile.getSuit();

            allTriplets &= (suit == 7 || suit == 8 || suit == 9);
        }

        if (allTriplets) {
            byte pairs = 0;
            for (byte i = 0; allTriplets && i < groups.size(); i++) {
                Tile tile = (Tile) groups.elementAt(i);
                byte suit = tile.getSuit();
                switch (suit) {
                    case 10:
                        // A single sequence group is enough to reject the hand, and the loop ends.
                        allTriplets = false;
                        break;
                    case 12:
                        pairs++;
                        break;
                }
            }

            // Seven kind-12 groups is the seven-pairs shape, which is excluded here.
            allTriplets &= (pairs != 7);
        }

        return allTriplets;
    }

    /**
     * Determine if countConcealedTriplets() gives three
     */
    public boolean hasThreeConcealedTriplets() {
        return countConcealedTriplets() == 3;
    }


    /**
     * Count the melds while the hand is closed, plus the triplets in groups.
     */
    private byte countConcealedTriplets() {
        // This local shadows the field count. While closed is true, addMeld has only ever added
        // kind-8 entries (moves 0 and 2), so every meld counts as a concealed set.
        byte count = 0;
        if (closed)
            count += melds.size();

        for (byte i = 0; i < groups.size(); i++) {
            Tile tile = (Tile) groups.elementAt(i);
            byte suit = tile.getSuit();
            // Kind 11 groups are triplets left in the hand by the last decomposition.
            if (suit == 11)
                count++;
        }

        return count;
    }

    /**
     * Determine if all sequences are edge sequences and all sets are terminals or honors.
     */
    public boolean isAllEdgeGroupsOrHonors() {
        boolean result = true;
        result &= allEdgeGroupsOrHonors(melds);
        result &= allEdgeGroupsOrHonors(groups);
        return result;
    }

    /**
     * Same position rules as allEdgeGroups, except that sets and pairs of honors also pass.
     */
    private boolean allEdgeGroupsOrHonors(Vector vec) {
        boolean edgeOrHonors = true;

        for (byte i = 0; edgeOrHonors && i < vec.size(); i++) {
            Tile tile = (Tile) vec.elementAt(i);
            byte value = tile.getValue();
            byte last = (byte) (value % 10);

            switch (tile.getSuit()) {
                case 4:
                case 10:
                    edgeOrHonors &= (last == 1 || last == 7);
                    break;
                case 5:
                    edgeOrHonors &= (last == 2 || last == 8);
                    break;
                case 6:
                    edgeOrHonors &= (last == 3 || last == 9);
                    break;
                case 12:
                case 7:
                case 8:
                case 9:
                    // value > 30 lets any honor set through; a suited set must be a 1 or a 9.
                    edgeOrHonors &= (value > 30 || (last == 1 || last == 9));
                    break;
            }
        }

        return edgeOrHonors;
    }

    /**
     * Computes if the sequences have pattern like 1-4-7 in same suit
     */
    public boolean hasSuitWith147Pattern() {
        boolean hasPattern = false;

        // Gathers the sequence records and stores them in the shared candidates field.
        this.candidates = collectGroups();

        if (candidates.size() > 2) {


            Vector firstSuit = new Vector();
            Vector secondSuit = new Vector();
            Vector thirdSuit = new Vector();

            /* Separate the groups to 3 suits */
            for (byte i = 0; i < candidates.size(); i++) {
                Tile tile = (Tile) candidates.elementAt(i);
                byte value = tile.getValue();
                // Shifts each value to the lowest tile of its sequence. Example: kind 5 value 15
                // becomes 14, and kind 6 value 17 becomes 15.
                switch (tile.getSuit()) {
                    case 5:
                        value -= 1;
                        break;
                    case 6:
                        value -= 2;
                        break;
                }

                // Each suit bucket keeps only the last digit of the sequence start, so 21 goes
                // into thirdSuit as 1.
                switch (value / 10) {
                    case 0:
                        firstSuit.addElement(new Byte((byte) (value % 10)));
                        break;
                    case 1:
                        secondSuit.addElement(new Byte((byte) (value % 10)));
                        break;
                    case 2:
                        thirdSuit.addElement(new Byte((byte) (value % 10)));
                        break;
                }
            }

            /* Check each suit for the pattern */
            if (firstSuit.size() > 2)
                hasPattern = containsOneFourSeven(firstSuit);

            // Each bucket with at least three sequences is checked, and checking stops at the
            // first match.
            if (!hasPattern && secondSuit.size() > 2)
                hasPattern = containsOneFourSeven(secondSuit);

            if (!hasPattern && thirdSuit.size() > 2)
                hasPattern = containsOneFourSeven(thirdSuit);
        }

        return hasPattern;
    }

    /**
     * Needs starts 1, 4 and 7 in one bucket, meaning 1-2-3, 4-5-6 and 7-8-9 of one suit. Example:
     * 11, 14, 17 in secondSuit gives true. The sort does not affect contains.
     */
    private boolean containsOneFourSeven(Vector suit) {
        sortVector(suit);
        return suit.contains(new Byte((byte) 1)) &&
                suit.contains(new Byte((byte) 4)) &&
                suit.contains(new Byte((byte) 7));
    }

    /**
     * Computes if two of the sequences start at the same tile.
     */
    public boolean hasDoubleSequence() {
        boolean hasAdjacentPairs = false;
        // Also replaces the shared candidates list.
        this.candidates = collectGroups();

        if (candidates.size() > 1) {
            for (byte i = 0; !hasAdjacentPairs && i < candidates.size() - 1; i++) {

                Tile tile1 = (Tile) candidates.elementAt(i);
                byte suit = tile1.getSuit();

                byte value1 = tile1.getValue();

                // Brings both sides of each pair to the starting tile before comparing them.
                switch (tile1.getSuit()) {
                    case 4:
                        break;
                    case 5:
                        value1 -= 1;
                        break;
                    case 6:
                        value1 -= 2;
                        break;
                }

                for (byte j = (byte) (i + 1); !hasAdjacentPairs && j < candidates.size(); j++) {
                    Tile tile2 = (Tile) candidates.elementAt(j);
                    byte value2 = tile2.getValue();
                    suit = tile2.getSuit();

                    switch (tile2.getSuit()) {
                        case 4:
                            break;
                        case 5:
                            value2 -= 1;
                            break;
                        case 6:
                            value2 -= 2;
                            break;
                    }

                    // The tens digit stays in the value, so starts must match in suit and number.
                    // Example: a kind-5 meld with value 13 (12-13-14) and a kind-10 group with
                    // value 12 are equal.
                    hasAdjacentPairs |= value1 == value2;

                }
            }
        }


        return hasAdjacentPairs;
    }

    /**
     * Collects the sequences from melds and groups.
     */
    private Vector collectGroups() {
        // Melds come first and groups second. Sets and pairs are left out.
        Vector vec = new Vector();

        for (byte i = 0; i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            if (tile.getSuit() == 4
                    || tile.getSuit() == 5
                    || tile.getSuit() == 6)
                vec.addElement(tile);
        }

        for (byte i = 0; i < groups.size(); i++) {
            Tile tile = (Tile) groups.elementAt(i);
            if (tile.getSuit() == 10)
                vec.addElement(tile);
        }
        return vec;
    }

    /**
     * Determine if no set holds a terminal or an honor tile
     */
    public boolean isIsolatedHand() {
        // Every set must avoid 1s, 9s and honors; the groups pass runs only if the melds pass.
        boolean isolated = true;

        for (byte i = 0; isolated && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            byte value = tile.getValue();
            byte last = (byte) (value % 10);

            switch (tile.getSuit()) {
                case 4:
                    // A kind-4 start of 1 holds a 1 and a start of 7 ends on 9; the kind-5 and
                    // kind-6 checks apply the same idea to the middle and the end tile.
                    isolated &= (last != 1 && last != 7);
                    break;
                case 5:
                    isolated &= (last != 2 && last != 8);
                    break;
                case 6:
                    isolated &= (last != 3 && last != 9);
                    break;
                case 7:
                case 8:
                case 9:
                    isolated &= (value < 30 && (last != 1 && last != 9));
                    break;
            }
        }

        if (isolated) {
            for (byte i = 0; isolated && i < groups.size(); i++) {
                Tile tile = (Tile) groups.elementAt(i);
                byte value = tile.getValue();
                byte last = (byte) (value % 10);

                switch (tile.getSuit()) {
                    case 10:
                        isolated &= (last != 1 && last != 7);
                        break;
                    case 12:
                    case 11:
                        // Pairs and triplets must be suited and lie between 2 and 8.
                        isolated &= (value < 30 && (last != 1 && last != 9));
                        break;
                }
            }
        }

        return isolated;
    }

    /**
     * Determine if all are sequences and only one pair.
     */
    public boolean isAllSequencesAndPair() {
        // Every claimed meld must be a sequence.
        boolean allSequences = true;

        for (byte i = 0; allSequences && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            byte suit = tile.getSuit();
            allSequences &= (suit == 4 || suit == 5 || suit == 6);
        }

        if (allSequences) {
            byte pairs = 0;
            // The loop ends once a second pair is seen, and the check below then fails.
            for (byte i = 0; allSequences && pairs < 2 && i < groups.size(); i++) {
                Tile tile = (Tile) groups.elementAt(i);
                byte suit = tile.getSuit();
                if (suit == 12)
                    pairs++;
                else
                    allSequences &= (suit == 10);
            }

            // Exactly one pair; any kind-11 group already failed the sequence test.
            allSequences &= (pairs == 1);
        }
        return allSequences;
    }

    public boolean hasWhiteDragonGroup() {
        return hasTriplet((byte) 37);
    }

    public boolean hasGreenDragonGroup() {
        return hasTriplet((byte) 36);
    }

    public boolean hasRedDragonGroup() {
        return hasTriplet((byte) 35);
    }

    /**
     * Adds tileValue to 31, so 0 checks 31 and 3 checks 34.
     */
    public boolean hasWindGroup(byte tileValue) {
        return hasTriplet((byte) (tileValue + 31));
    }

    private boolean hasTriplet(byte tileValue) {
        boolean hasOpenKong = hasOpenKong(tileValue);
        boolean hasClosedKong = false;

        if (!hasOpenKong) {
            byte idx = countTile(handTiles, new Byte(tileValue));

            // Three copies in hand, or two plus a matching drawn tile, count the same as a claimed
            // set.
            hasClosedKong = idx == 3 || (idx == 2 && tileValue == drawnTile);
        }


        return hasOpenKong || hasClosedKong;
    }

    /**
     * Determine if a pong or kong meld holds the specified value.
     */
    private boolean hasOpenKong(final byte value) {
        // Kinds 7, 8 and 9 hold a single value, and the loop stops at the first meld with that
        // value.
        boolean hasOpen = false;
        for (byte i = 0; !hasOpen && i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            if (tile.getSuit() == 8 || tile.getSuit() == 9
                    || tile.getSuit() == 7) {
                hasOpen = tile.getValue() == value;
            }
        }

        return hasOpen;
    }

    public boolean isDealer() {
        return dealer;
    }

    public void setDealer(boolean dealer) {
        this.dealer = dealer;
    }

    public void addScore(int score) {
        points += score;
    }

    public int getPoints() {
        return points;
    }

    public void addPoints(int score) {
        points += score;
    }

    public void popHistory() {
        // Removes the newest discard; on an empty history removeElementAt(-1) throws
        // ArrayIndexOutOfBoundsException.
        history.removeElementAt(history.size() - 1);
    }

    public byte indexOfTile(byte tileToFind) {
        // Gives the index of the first equal value, or -1 when the tile is absent.
        return (byte) handTiles.indexOf(new Byte(tileToFind));
    }

    /**
     * Determine if there are any actions we can do with the specified tile.
     */
    public boolean hasActionsForTile(byte tile) {

        // Builds the responses to another player's discard in this order: left, middle and right
        // sequence, pong, kong. The kind codes match cases 4, 5, 6, 7 and 9 of addMeld.
        candidates = new Vector();

        addLeftSeqCandidate(tile);
        addMiddleSeqCandidate(tile);
        addRightSeqCandidate(tile);
        addPongCandidate(tile);
        addKongCandidate(tile);

        return candidates.size() != 0;
    }

    private void addKongCandidate(byte tile) {
        // With three copies in hand the pong check below also passes, so both options are offered.
        byte idx = countTile(handTiles, new Byte(tile));
        if (idx == 3)
            candidates.addElement(new Tile((byte) 9, tile));
    }

    private void addPongCandidate(byte tile) {
        byte idx = countTile(handTiles, new Byte(tile));
        if (idx > 1)
            candidates.addElement(new Tile((byte) 7, tile));
    }

    private void addRightSeqCandidate(byte tile) {
        // A last digit above 2 keeps tile - 2 at a digit of 1 or more in the same suit. Example:
        // 15 needs 14 and 13.
        if (tile < 30 && tile % 10 > 2) {
            boolean right = handTiles.contains(new Byte((byte) (tile - 1)));
            right &= handTiles.contains(new Byte((byte) (tile - 2)));
            if (right)
                candidates.addElement(new Tile((byte) 6, tile));
        }
    }

    private void addMiddleSeqCandidate(byte tile) {
        // Digits 2 to 8 keep both neighbours inside the suit.
        if (tile < 30 && tile % 10 > 1 && tile % 10 < 9) {
            boolean middle = handTiles.contains(new Byte((byte) (tile - 1)));
            middle &= handTiles.contains(new Byte((byte) (tile + 1)));
            if (middle)
                candidates.addElement(new Tile((byte) 5, tile));
        }
    }

    private void addLeftSeqCandidate(byte tile) {
        // A last digit below 8 keeps tile + 2 at 9 or less.
        if (tile < 30 && tile % 10 < 8) {
            boolean left = handTiles.contains(new Byte((byte) (tile + 1)));
            left &= handTiles.contains(new Byte((byte) (tile + 2)));
            if (left)
                candidates.addElement(new Tile((byte) 4, tile));
        }
    }

    public byte getLastHistory() {
        // lastElement throws NoSuchElementException when nothing has been discarded.
        byte tile = ((Byte) history.lastElement()).byteValue();
        return tile;
    }

    public Tile getMeld(byte i) {
        Tile tile = (Tile) melds.elementAt(i);
        return tile;
    }

    public byte getMeldCount() {
        return (byte) melds.size();
    }

    /**
     * maintain the tile on the hand
     */
    public void addMeld(Tile move) {

        // Only moves 0 and 2, the kongs made from concealed tiles, keep the hand closed; once any
        // other move clears the flag, only reset sets it back.
        closed &= (move.getSuit() == 0 || move.getSuit() == 2);

        switch (move.getSuit()) {
            case 0:
                // Records the history size at each kong made through moves 0-3.
                lastSnapshot = (byte) history.size();
                // The value is the index of the first of three matching tiles, and removing at
                // that index three times takes them out only because the sorted hand keeps equal
                // tiles next to each other.
                for (byte i = 0; i < 3; i++)
                    handTiles.removeElementAt(move.getValue());

                melds.addElement(new Tile((byte) 8, drawnTile));
                break;
            case 1:
                lastSnapshot = (byte) history.size();
                ((Tile) melds.elementAt(move.getValue())).setSuit((byte) 9);
                break;
            case 2:
                lastSnapshot = (byte) history.size();
                // The value is the index of the first of four equal tiles. They leave the hand and
                // the drawn tile joins it, so the hand shrinks by three and is sorted again.
                melds.addElement(new Tile((byte) 8, ((Byte) handTiles.elementAt(move.getValue())).byteValue()));
                for (byte i = 0; i < 4; i++)
                    handTiles.removeElementAt(move.getValue());
                handTiles.addElement(new Byte(drawnTile));
                sortHand();
                break;
            case 3:
                lastSnapshot = (byte) history.size();
                ((Tile) melds.elementAt(move.getValue())).setSuit((byte) 9);
                handTiles.removeElement(new Byte(((Tile) melds.elementAt(move.getValue())).getValue()));
                handTiles.addElement(new Byte(drawnTile));
                sortHand();
                break;
            case 4:
                // The claimed discard and two hand tiles make the meld. The highest hand tile then
                // moves into the drawn slot, and the cursor points at that slot, so the next
                // discard can come from any position.
                handTiles.removeElement(new Byte((byte) (move.getValue() + 1)));
                handTiles.removeElement(new Byte((byte) (move.getValue() + 2)));
                // lastElement is the highest tile only if the hand is sorted.
                Byte lastTile = (Byte) handTiles.lastElement();
                handTiles.removeElement(lastTile);
                called = true;
                drawnTile = lastTile.byteValue();
                cursor = (byte) handTiles.size();
                melds.addElement(move);
                break;
            case 6:
                // Same as case 4, but the two hand tiles lie below the claimed value.
                handTiles.removeElement(new Byte((byte) (move.getValue() - 1)));
                handTiles.removeElement(new Byte((byte) (move.getValue() - 2)));
                lastTile = (Byte) handTiles.lastElement();
                handTiles.removeElement(lastTile);
                called = true;
                drawnTile = lastTile.byteValue();
                cursor = (byte) handTiles.size();
                melds.addElement(move);
                break;
            case 5:
                // Same as case 4, with one hand tile on each side of the claimed value.
                handTiles.removeElement(new Byte((byte) (move.getValue() - 1)));
                handTiles.removeElement(new Byte((byte) (move.getValue() + 1)));
                lastTile = (Byte) handTiles.lastElement();
                handTiles.removeElement(lastTile);
                called = true;
                drawnTile = lastTile.byteValue();
                cursor = (byte) handTiles.size();
                melds.addElement(move);
                break;
            case 7:
                // Two copies come from the hand, and the highest remaining tile again becomes the
                // drawn tile.
                handTiles.removeElement(new Byte(move.getValue()));
                handTiles.removeElement(new Byte(move.getValue()));
                lastTile = (Byte) handTiles.lastElement();
                handTiles.removeElement(lastTile);
                called = true;
                drawnTile = lastTile.byteValue();
                cursor = (byte) handTiles.size();
                melds.addElement(move);
                break;
            case 9:
                // Three copies leave the hand for an exposed kong; the drawn tile stays as it was.
                for (byte i = 0; i < 3; i++)
                    handTiles.removeElement(new Byte(move.getValue()));
                melds.addElement(move);
                cursor = (byte) handTiles.size();
                break;
        }
    }

    public byte getOptionCount() {
        return (byte) candidates.size();
    }

    public Tile getFirstCandidate() {
        return (Tile) candidates.firstElement();
    }

    public void nextOption() {
        // Rotates the list left, so getFirstCandidate returns the next option.
        Object firstElement = candidates.firstElement();
        candidates.removeElement(firstElement);
        candidates.addElement(firstElement);
    }

    public void prevOption() {
        // Rotates the list right, undoing nextOption.
        Object lastElement = candidates.lastElement();
        candidates.removeElement(lastElement);
        candidates.insertElementAt(lastElement, 0);

    }

    public void countMatches(Vector reference) {
        // Repeated values in reference count again. Example: reference {11, 11} against a hand
        // holding two 11s gives 4.
        count = 0;
        for (byte i = 0; i < reference.size(); i++) {
            Byte value = (Byte) reference.elementAt(i);
            count += countTile(handTiles, value);
        }
    }

    /**
     * Gets the count computed by countMatches.
     */
    public byte getCount() {
        return count;
    }

    public void reset() {
        // Points, dealer, seat, drawn tile, ready, called and lastSnapshot are left as they were.
        handTiles.removeAllElements();
        melds.removeAllElements();
        groups.removeAllElements();
        history.removeAllElements();
        closed = true;
        finished = false;
        cursor = 13;
        count = 0;
    }

    public void clearReady() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady() {
        ready = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public byte getWaitIndex() {
        return waitIndex;
    }

    public void updateWaitIndex() {
        // Works on a sorted copy of the hand plus the drawn tile, so handTiles itself keeps its
        // order.
        Vector tiles = copyTiles(handTiles);
        tiles.addElement(new Byte(drawnTile));
        sortVector(tiles);

        // groups is cleared and refilled as a side effect.
        groups.removeAllElements();
        Vector singles = new Vector();
        while (tiles.size() != 0) {
            // At each front tile it tries a sequence, then a triplet, then a pair; a tile that
            // fits none is set aside as a single.
            if (!takeSequenceFromStart(tiles) && !takeTripletFromStart(tiles) && !takePairFromStart(tiles)) {
                Object firstElement = tiles.firstElement();
                singles.addElement(firstElement);
                tiles.removeElement(firstElement);
            }
        }

        // Defaults to the drawn-tile slot, which is also kept when no single is left.
        waitIndex = (byte) handTiles.size();
        if (singles.size() != 0) {
            // Singles arrive in ascending order, so this is the highest single. Example: hand
            // 11,12,13,25,25,29 with 14 drawn leaves singles 14 and 29, and waitIndex becomes the
            // index of 29.
            Byte tile = (Byte) singles.lastElement();
            if (tile.byteValue() != drawnTile)
                waitIndex = (byte) handTiles.indexOf(tile);

        }
    }

    public byte getHistory(byte index) {
        return ((Byte) history.elementAt(index)).byteValue();
    }

    public byte getHistoryCount() {
        return (byte) history.size();
    }

    public void discard() {
        called = false;
        Byte tile = null;

        // A cursor equal to the hand size means the drawn tile is discarded and the hand stays
        // unchanged.
        if (cursor == handTiles.size()) {
            tile = new Byte(drawnTile);

        } else {
            // Otherwise the chosen tile leaves, and the drawn tile takes its place in sorted
            // order.
            tile = (Byte) handTiles.elementAt(cursor);
            handTiles.removeElement(tile);
            handTiles.addElement(new Byte(drawnTile));
            sortVector(handTiles);
        }

        // Every discard, from either path, is logged in history.
        history.addElement(tile);

    }

    public void setFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Try to decompose the set the computes if the hand is complete.
     */
    public boolean isWinningHand() {
        // Tests the hand without the drawn tile and does not sort the copy, so it relies on
        // handTiles being in order. Four greedy passes run, and any one that leaves a shape one
        // tile short of complete makes the result true.
        Vector candi = copyTiles(handTiles);
        // Each pass clears groups first, so groups keeps the breakdown from the passing pass, or
        // from the last pass if none passes.
        return tryDecomposeFirstTripletFirst(candi)
                || tryDecomposeFirstSequenceFirst(candi)
                || tryDecomposeLastTripletFirst(candi)
                || tryDecomposeLastSequenceFirst(candi);
    }

    /**
     * Works from the highest tile: triplet, then pair, then sequence.
     */
    private boolean tryDecomposeLastSequenceFirst(Vector candi) {
        groups.removeAllElements();
        Vector vec = copyTiles(candi);
        Vector singles = new Vector();
        byte pairs = 0;
        // Stops after three singles, since isCompleteWithPair never accepts that many.
        while (singles.size() < 3 && vec.size() != 0) {
            if (takeTripletFromEnd(vec))
                continue;

            if (takePairFromEnd(vec)) {
                pairs += 2;
                continue;
            }
            if (!takeSequenceFromEnd(vec)) {
                Object firstElement = vec.lastElement();
                singles.addElement(firstElement);
                vec.removeElement(firstElement);
            }
        }

        return isCompleteWithPair(singles, pairs);
    }

    /**
     * Works from the highest tile: sequence or triplet, then pair.
     */
    private boolean tryDecomposeLastTripletFirst(Vector candi) {
        groups.removeAllElements();
        Vector vec = copyTiles(candi);
        Vector singles = new Vector();
        byte pairs = 0;
        while (singles.size() < 3 && vec.size() != 0) {
            if (takeSequenceFromEnd(vec) || takeTripletFromEnd(vec))
                continue;

            if (takePairFromEnd(vec)) {
                pairs += 2;
                continue;
            }
            Object firstElement = vec.lastElement();
            singles.addElement(firstElement);
            vec.removeElement(firstElement);
        }

        return isCompleteWithPair(singles, pairs);
    }

    /**
     * Works from the lowest tile: triplet, then pair, then sequence.
     */
    private boolean tryDecomposeFirstSequenceFirst(Vector candi) {
        groups.removeAllElements();
        Vector vec = copyTiles(candi);
        Vector singles = new Vector();
        byte pairs = 0;
        while (singles.size() < 3 && vec.size() != 0) {
            if (takeTripletFromStart(vec)) {
                continue;
            }

            if (takePairFromStart(vec)) {
                pairs += 2;
                continue;
            }
            if (!takeSequenceFromStart(vec)) {
                Object firstElement = vec.firstElement();
                singles.addElement(firstElement);
                vec.removeElement(firstElement);
            }
        }

        return isCompleteWithPair(singles, pairs);
    }

    /**
     * Works from the lowest tile: sequence or triplet, then pair.
     */
    private boolean tryDecomposeFirstTripletFirst(Vector candi) {
        groups.removeAllElements();
        Vector vec = copyTiles(candi);
        Vector singles = new Vector();
        byte pairs = 0;
        while (singles.size() < 3 && vec.size() != 0) {
            if (takeSequenceFromStart(vec) || takeTripletFromStart(vec))
                continue;

            if (takePairFromStart(vec)) {
                pairs += 2;
                continue;
            }
            Object firstElement = vec.firstElement();
            singles.addElement(firstElement);
            vec.removeElement(firstElement);
        }

        return isCompleteWithPair(singles, pairs);
    }

    private boolean isCompleteWithPair(Vector singles, byte pairs) {
        // Complete with six pairs, two pairs and nothing left,
        // one pair and a partial sequence, or no pair and a single tile
        boolean completed = false;


        sortVector(singles);
        // pairs counts tiles, two per pair. 12 is six pairs, whose leftover single waits for a
        // seventh; 4 with no singles is two pairs, either of which a third tile would finish.
        if (pairs == 12 || (pairs == 4 && singles.size() == 0)) {
            completed = true;
        } else if (singles.size() == 2 && pairs == 2) {
            byte v1 = ((Byte) singles.firstElement()).byteValue();
            byte v2 = ((Byte) singles.lastElement()).byteValue();

            // One pair plus two suited tiles that one more tile would make a sequence. Example: 23
            // and 24 pass as neighbours, 23 and 25 pass with one gap, and 29 and 30 fail the
            // digit-9 test.
            completed = v1 < 30 &&
                    (v1 % 10 != 9 && v1 + 1 == v2
                            || v1 % 10 < 8 && v1 + 2 == v2);
        } else if (singles.size() == 1 && pairs == 0) {
            // A single leftover with no pair can be completed by a matching tile.
            completed = true;
        }


        return completed;

    }

    public boolean isCalled() {
        return called;
    }

    public void nextCursor() {
        // The cursor runs over 0 to handTiles.size(), where the last value stands for the drawn
        // tile. Example: with 13 tiles, 13 wraps to 0 and prevCursor takes 0 back to 13.
        cursor = cursor == handTiles.size() ? 0
                : (byte) (cursor + 1);
    }

    public void prevCursor() {
        cursor = cursor == 0 ? (byte) handTiles.size()
                : (byte) (cursor - 1);
    }

    /**
     * Computes if there are actions we can do in the hand.
     */
    public boolean hasAnyCandidate() {

        // The four kong kinds 0-3 are collected in that order; each option value is a hand or meld
        // index that addMeld reads back.
        candidates = new Vector();
        addDrawKongCandidate();

        addDrawnKongCandidates();

        addConcealedKongCandidates();

        addAddedKongCandidates();

        return candidates.size() != 0;
    }

    // A pong meld whose tile is also in the hand
    private void addAddedKongCandidates() {
        for (byte i = 0; i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            // Move 3 records the meld index of a pong whose tile is also in the hand.
            if (tile.getSuit() == 7 && handTiles.contains(new Byte(tile.getValue()))) {
                candidates.addElement(new Tile((byte) 3, i));
            }
        }
    }

    // Four of a kind in the hand
    private void addConcealedKongCandidates() {
        Vector tiles = copyTiles(handTiles);
        // Takes one copy of the front value off each round; while a value first reaches the front
        // all its copies are still present, so a count of 4 is exact. Once three or fewer tiles
        // remain no set of four can be left.
        while (tiles.size() > 3) {
            Byte value = (Byte) tiles.firstElement();
            if (countTile(tiles, value) == 4) {
                for (byte i = 0; i < 4; i++)
                    tiles.removeElement(value);

                // The value stored is the index of the first copy in handTiles, which case 2 of
                // addMeld uses.
                candidates.addElement(new Tile((byte) 2, (byte) handTiles.indexOf(value)));
            } else {
                tiles.removeElement(value);
            }
        }
    }

    // A pong meld matching the drawn tile
    private void addDrawnKongCandidates() {
        for (byte i = 0; i < melds.size(); i++) {
            Tile tile = (Tile) melds.elementAt(i);
            if (tile.getSuit() == 7 && tile.getValue() == drawnTile) {
                candidates.addElement(new Tile((byte) 1, i));
            }
        }
    }

    // Three in the hand matching the drawn tile
    private void addDrawKongCandidate() {

        Byte drawnTiles = new Byte(drawnTile);
        // Move 0 needs exactly three copies in hand, and its value is the index of the first one.
        if (countTile(handTiles, drawnTiles) == 3)
            candidates.addElement(new Tile((byte) 0, (byte) handTiles.indexOf(drawnTiles)));


    }


    public boolean isFirstSeat() {
        return seat == 0;
    }

    public byte getCursor() {
        return cursor;
    }

    public byte getDrawnTile() {
        return drawnTile;
    }

    public boolean setDrawnTileAndCheckWin(byte tile) {
        // The cursor moves to the drawn slot, and the win test fills groups as a side effect.
        called = true;
        drawnTile = tile;
        cursor = (byte) handTiles.size();

        return isWinWithTile(drawnTile);
    }

    /**
     * Tries so many possible patterns to complete this hand
     */
    public boolean isWinWithTile(byte block) {
        // Works on a sorted copy with the new tile added; the four passes are joined by ||, so
        // groups holds the breakdown of the first pass that succeeds.
        Vector hand = copyTiles(handTiles);
        hand.addElement(new Byte(block));
        sortVector(hand);

        return tryWinSequencesFirst(hand)
                || tryWinPairsFirst(hand)
                || tryWinTripletsFirst(hand)
                || tryWinPlainOrder(hand);
    }

    private boolean tryWinPlainOrder(Vector hand) {
        groups.removeAllElements();
        Vector vec = copyTiles(hand);

        boolean complete = false;
        byte blocks = 0;
        byte pairs = 0;
        // Stops at the first tile that fits no set or pair; any unmatched tile already makes
        // isWinningShape false.
        while (!complete && vec.size() != 0) {
            if (takeTripletFromEnd(vec))
                continue;

            if (takePairFromEnd(vec)) {
                pairs += 2;
                continue;
            }

            if (!takeSequenceFromEnd(vec))
                blocks++;

            complete = blocks > 0;
        }

        return isWinningShape(blocks, pairs);
    }

    private boolean tryWinTripletsFirst(Vector hand) {
        // Tries a sequence or triplet from the top before a pair.
        groups.removeAllElements();
        Vector vec = copyTiles(hand);

        boolean complete = false;
        byte blocks = 0;
        byte pairs = 0;
        while (!complete && vec.size() != 0) {
            if (takeSequenceFromEnd(vec) || takeTripletFromEnd(vec))
                continue;

            if (takePairFromEnd(vec)) {
                pairs += 2;
                continue;
            }

            blocks++;

            complete = blocks > 0;
        }

        return isWinningShape(blocks, pairs);
    }

    private boolean takePairFromEnd(Vector vec) {
        Byte tile = (Byte) vec.lastElement();
        boolean completed = false;
        // Needs exactly two copies; with three or four copies no pair is taken.
        if (countTile(vec, tile) == 2) {
            completed = true;
            for (byte i = 0; i < 2; i++)
                vec.removeElement(tile);

            groups.addElement(new Tile((byte) 12, tile.byteValue()));
        }

        return completed;
    }

    private boolean takeTripletFromEnd(Vector vec) {
        Byte tile = (Byte) vec.lastElement();
        boolean completed = false;
        // Needs exactly three copies, so four equal tiles form neither a triplet nor a pair in
        // these passes.
        if (countTile(vec, tile) == 3) {
            completed = true;
            for (byte i = 0; i < 3; i++)
                vec.removeElement(tile);

            groups.addElement(new Tile((byte) 11, tile.byteValue()));
        }

        return completed;
    }

    private boolean takeSequenceFromEnd(Vector vec) {
        Byte tile = (Byte) vec.lastElement();
        boolean completed = false;
        // Values above 30 are honors and cannot form sequences.
        if (tile.byteValue() <= 30) {
            Byte tile2 = new Byte((byte) (tile.byteValue() - 1));
            Byte tile3 = new Byte((byte) (tile.byteValue() - 2));


            if (vec.contains(tile2) && vec.contains(tile3)) {
                completed = true;

                vec.removeElement(tile3);
                vec.removeElement(tile2);
                vec.removeElement(tile);
                // The group records the lowest tile, matching takeSequenceFromStart.
                groups.addElement(new Tile((byte) 10, tile3.byteValue()));
            }
        }

        return completed;
    }


    /**
     * Works from the lowest tile: triplet, then pair, then sequence.
     */
    private boolean tryWinPairsFirst(Vector hand) {
        groups.removeAllElements();
        Vector vec = copyTiles(hand);

        boolean complete = false;
        byte blocks = 0;
        byte pairs = 0;
        while (!complete && vec.size() != 0) {
            if (takeTripletFromStart(vec))
                continue;

            if (takePairFromStart(vec)) {
                pairs += 2;
                continue;
            }

            if (!takeSequenceFromStart(vec))
                blocks++;

            complete = blocks > 0;
        }

        return isWinningShape(blocks, pairs);
    }

    /**
     * Works from the lowest tile: sequence or triplet, then pair.
     */
    private boolean tryWinSequencesFirst(Vector hand) {
        groups.removeAllElements();
        Vector vec = copyTiles(hand);

        boolean complete = false;
        byte blocks = 0;
        byte pairs = 0;
        while (!complete && vec.size() != 0) {
            if (takeSequenceFromStart(vec) || takeTripletFromStart(vec))
                continue;

            if (takePairFromStart(vec)) {
                pairs += 2;
                continue;
            }

            blocks++;
            complete = blocks > 0;
        }

        return isWinningShape(blocks, pairs);
    }

    private boolean isWinningShape(byte blocks, byte pairs) {
        // pairs counts tiles: 2 is four sets and a pair, and 14 is seven pairs.
        return blocks == 0 && (pairs == 2 || pairs == 14);
    }

    private boolean takePairFromStart(Vector vec) {
        Byte tile = (Byte) vec.firstElement();
        boolean completed = false;
        if (countTile(vec, tile) == 2) {
            completed = true;
            for (byte i = 0; i < 2; i++)
                vec.removeElement(tile);

            groups.addElement(new Tile((byte) 12, tile.byteValue()));
        }

        return completed;
    }

    private boolean takeTripletFromStart(Vector vec) {
        Byte tile = (Byte) vec.firstElement();
        boolean completed = false;
        if (countTile(vec, tile) == 3) {
            completed = true;
            for (byte i = 0; i < 3; i++)
                vec.removeElement(tile);

            groups.addElement(new Tile((byte) 11, tile.byteValue()));
        }

        return completed;
    }


    /**
     * Compares byte values, so a different Byte object with the same value still counts.
     */
    private byte countTile(Vector vec, Byte tile) {
        byte count = 0;
        for (byte i = 0; i < vec.size(); i++) {
            if (((Byte) vec.elementAt(i)).byteValue() == tile.byteValue())
                count++;
        }
        return count;
    }

    private boolean takeSequenceFromStart(Vector vec) {
        Byte tile = (Byte) vec.firstElement();
        boolean completed = false;
        // Partners may sit anywhere in the list; only the lowest copy of each is removed.
        if (tile.byteValue() <= 30) {
            Byte tile2 = new Byte((byte) (tile.byteValue() + 1));
            Byte tile3 = new Byte((byte) (tile.byteValue() + 2));

            if (vec.contains(tile2) && vec.contains(tile3)) {
                completed = true;

                vec.removeElement(tile);
                vec.removeElement(tile2);
                vec.removeElement(tile3);
                groups.addElement(new Tile((byte) 10, tile.byteValue()));
            }
        }

        return completed;
    }

    /**
     * Copies the element references into a new list, so adding and removing on the copy leaves the
     * source list unchanged.
     */
    private Vector copyTiles(Vector src) {

        Vector dst = new Vector();
        for (byte i = 0; i < src.size(); i++)
            dst.addElement(src.elementAt(i));

        return dst;

    }

    public void sortHand() {
        sortVector(handTiles);
    }

    private void sortVector(Vector vec) {
        // Exchange sort into ascending order; for hand-sized lists the quadratic cost is small.
        byte[] values = new byte[vec.size()];
        for (byte i = 0; i < values.length; i++)
            values[i] = ((Byte) vec.elementAt(i)).byteValue();

        for (byte i = 0; i < values.length - 1; i++)
            for (byte j = (byte) (i + 1); j < values.length; j++) {
                if (values[i] > values[j]) {
                    byte temp = values[i];
                    values[i] = values[j];
                    values[j] = temp;
                }
            }

        // Rebuilds the same Vector, so callers holding a reference see the sorted order.
        vec.removeAllElements();
        for (byte i = 0; i < values.length; i++)
            vec.addElement(new Byte(values[i]));
    }

    public void addTile(byte id) {
        // Appends without sorting; call sortHand before routines that read the hand in order.
        handTiles.addElement(new Byte(id));
    }

    public byte getTileAt(byte i) {
        return ((Byte) handTiles.elementAt(i)).byteValue();
    }

    public int getTileCount() {
        return handTiles.size();
    }

    public void addTiles(byte[] tiles) {
        // Appends the tiles in array order, again without sorting.
        for (byte i = 0; i < tiles.length; i++)
            handTiles.addElement(new Byte(tiles[i]));
    }

    public byte getSeat() {
        return seat;
    }

}
