/*
 * Shared static tables for the game screens: splash entries and their delays, menu command
 * settings, screen coordinates, character profile text, tile sizes and spacing values. Arrays
 * whose names differ only in X and Y are parallel, so the same index gives one point.
 */
package com.mm.majiang;

public class Constants {

    /**
     * Parallel to splashDelays: one image name and one delay per splash step.
     */
    public static final String[] splashImages = {
        "co"
    };

    public static final int[] splashDelays = new int[]{
        1000
    };

    /**
     * Parallel to menuCommandPriorities. The values 1 and 7 equal the MIDP Command.SCREEN and
     * Command.EXIT constants, giving four screen commands and one exit command.
     */
    public static final int[] menuCommandTypes = {
        1, 1, 1, 1, 7
    };

    public static final int[] menuCommandPriorities = {
        1, 2, 3, 4, 5
    };

    /**
     * GameCanvas reads slotX and slotY at indices 3 to 5 for the three portraits in a row. For
     * example, column 1 is drawn at (68, 122), and its cursor frame is drawn from the same point.
     */
    public static final int[] slotX = {
        24, 72, 120, 22, 68, 116, 24, 72, 120
    };

    public static final int[] slotY = {
        122, 122, 122, 122, 122, 122
    };

    public static final int[] gridY = {
        18, 18, 18, 61, 61, 61, 100, 100, 100
    };

    /**
     * One row per character, indexed by the cursor index row*3+column (0 to 5). GameCanvas draws
     * the four strings of a row as name, age and two lines of description at fixed positions, so
     * the padding spaces set their placement.
     */
    public static final String[][] charProfiles = {
        {"雪  丽", "15     岁    ", " 一年级新生    ", "  性格开朗        "},
        {"优  美", "17     岁    ", " 活泼的青春    ", "    少女            "},
        {"阿  彩", "17     岁    ", " 男气十足的    ", "  叛逆少女          "},
        {"罗  非", "16     岁    ", " 学习部会长    ", " 有名的书虫       "},
        {"月岛霞", "16     岁    ", " 漂亮的校花    ", "                 "},
        {"北宫琴", "15     岁    ", " 学生会主席    ", "             "}
    };

    public static final String[][] unusedProfiles = new String[0][];

    public static final int dealerX = 46;

    public static final int dealerY = 68;

    public static final int[] windX = {
        146, 146
    };

    public static final int[] windY = {
        99, 99
    };

    public static final int[] handX = {
        1, 163
    };

    public static final int[] handY = {
        185, 3
    };

    public static final int[] discardX = {
        18, 150
    };

    public static final int[] discardY = {
        123, 61
    };

    public static final int[] meldX = {
        109, 1
    };

    public static final int[] meldY = {
        164, 26
    };

    public static final int[] tenMarkX = {
        120, 9
    };

    public static final int[] tenMarkY = {
        178, 69
    };

    public static final int[] bonusTilesX = {
        28, 28
    };

    public static final int[] bonusTilesY = {
        145, 28
    };

    public static final int[] avatarX = {
        40, 40
    };

    public static final int[] avatarY = {
        49, 98
    };
    
    public static final int tileWidth = 12;

    public static final int tileHeight = 20;

    public static final int pickedGap = 4;

    public static final int soundTitleY = 6;

    public static final int soundFrameX = 10;

    public static final int soundFrameY = 33;

    public static final int soundFrameWidth = 155;

    public static final int soundFrameHeight = 100;

    public static final int soundFrameRadius = 20;

    public static final int soundX = 40;

    public static final int soundBarWidth = 8;

    public static final int soundBarBaseHeight = 24;

    public static final int soundBarHeightStep = 10;

    public static final int soundBarCount = 5;

    public static final int soundBarGap = 6;

    public Constants() {
    }
}
