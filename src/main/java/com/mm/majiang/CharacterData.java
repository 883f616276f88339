/*
 * Static tables of screen layout data, with splash image and delay, startup command values,
 * portrait slot positions, character profiles, table coordinates and sound-setting sizes, all read
 * by index from other classes. Most table arrays hold two entries, indexed 0 and 1, giving the
 * same element for each side of the table. CharacterSelectCanvas reads SLOT_X, ROW_Y and PROFILES
 * using a flat character index row * 3 + col, from 0 to 5.
 */
package com.mm.majiang;

/**
 * 游戏角色与地图的通用数据定义.
 *
 */
public class CharacterData {

  /** Startup画面的图片. */
  public static final String SPLASH_IMG[] = new String[] {
      "co"};

  /** Startup画面的播放间隔. */
  public static final int SPLASH_DELAY[] = new int[] {
      1000};

  /**
   * Five entries, the same count as STARTUP_CMD_PRIORITY below, so a single index reads both
   * arrays.
   */
  public static final int STARTUP_CMD_TYPE[] = new int[] {
      1, 1, 1, 1, 7};

  /**
   * Priorities 1 to 5 in order, one per STARTUP_CMD_TYPE entry.
   */
  public static final int STARTUP_CMD_PRIORITY[] = new int[] {
      1, 2, 3,
      4, 5};

  /** 头像X坐标. */
  public static final int SLOT_X[] = new int[] {
      24, 72,
      120, 20, 68, 116, 24, 72, 120};

  /** 头像Y坐标. */
  public static final int SLOT_Y[] = new int[] {
      18, 18, 18, 61, 61,
      61, 100, 100, 100};

  /** 选择时头像的y坐标. */
  public static final int ROW_Y[] = new int[] {
      122, 122, 122, 122, 122, 122};

  /** 属性描述. */
  public static final String PROFILES[][] = new String[][] {
    {
    "雪  丽",
    "15     岁    ",
    " 一年级新生    ",
    "  性格开朗        "
  }, {
    "优  美",
    "17     岁    ",
    " 活泼的青春    ",
    "    少女            "
  }, {
    "阿  彩",
    "17     岁    ",
    " 男气十足的    ",
    "  叛逆少女          "
  }, {
    "罗  非", "16     岁    ",
    " 学习部会长    ",
    " 有名的书虫       "
  }, {
    "月岛霞", "16     岁    ",
    " 漂亮的校花    ",
    "                 "
  }, {
      "北宫琴", "15     岁    ",
    " 学生会主席    ",
    "             "
  }};

  /**
   * No rows, so any index into it throws ArrayIndexOutOfBoundsException.
   */
  public static final String EMPTY_PROFILES[][] = new String[][] {
  };

  /** 荷官X坐标. */
  public static final int HD_X = 46;

  /** 荷官Y坐标. */
  public static final int HD_Y = 68;

  /**
   * Both entries are equal, so index 0 and index 1 give the same X position.
   */
  public static final int WIND_BASE_X[] = new int[] {
      146, 146};

  /**
   * Both entries are equal, like WIND_BASE_X.
   */
  public static final int WIND_BASE_Y[] = new int[] {
      99, 99};

  /** 玩家手牌X坐标. */
  public static final int HAND_X[] = new int[] {
      1, 163};

  /** 玩家手牌Y坐标. */
  public static final int HAND_Y[] = new int[] {
      183, 3};

  /** 玩家打出牌的X坐标. */
  public static final int DISCARD_X[] = new int[] {
      18, 150};

  /** 玩家打出牌的Y坐标. */
  public static final int DISCARD_Y[] = new int[] {
      123, 61};

  /** 玩家副露的X坐标. */
  public static final int MELD_X[] = new int[] {
      109, 1};

  /** 玩家副露的Y坐标. */
  public static final int MELD_Y[] = new int[] {
      164, 26};

  /** 听牌标记X坐标. */
  public static final int TEN_X[] = new int[] {
      120, 9};

  /** 听牌标记Y坐标. */
  public static final int TEN_Y[] = new int[] {
      178, 69};

  /** 翻底牌X坐标. */
  public static final int BONUS_TILES_X[] = new int[] {
      28, 28};

  /** 翻底牌Y坐标. */
  public static final int BONUS_TILES_Y[] = new int[] {
      145, 28};

  /** 结算头像X坐标. */
  public static final int AVATAR_X[] = new int[] {
      40, 40};

  /** 结算头像Y坐标. */
  public static final int AVATAR_Y[] = new int[] {
      49, 98};

  /**
   * Tile width on screen, the same unit as the coordinate tables above.
   */
  public static final int TILE_WIDTH = 12;

  /**
   * Tile height on screen, in the same unit as TILE_WIDTH.
   */
  public static final int TILE_HEIGHT = 20;

  /**
   * Extra gap in the same unit as the tile sizes.
   */
  public static final int PICKED_GAP = 4;

  /** 声音设定标题的Y坐标. */
  public static final int SOUND_SETTING_TITLE_Y = 6;

  /** 声音设定框的X坐标. */
  public static final int SOUND_SETTING_FRAME_X = 10;

  /** 声音设定框的Y坐标. */
  public static final int SOUND_SETTING_FRAME_Y = 33;

  /** 声音设定框的宽度. */
  public static final int SOUND_SETTING_FRAME_W = 155;

  /** 声音设定框的高度. */
  public static final int SOUND_SETTING_FRAME_H = 100;

  /** 声音设定框的半径. */
  public static final int SOUND_SETTING_FRAME_R = 20;

  /** 声音X坐标. */
  public static final int SOUND_SETTING_SOUND_X = 40;

  /** 声音标识宽度. */
  public static final int SOUND_SETTING_BAR_W = 8;

  /**
   * Height of the lowest bar; SOUND_SETTING_BAR_H_INCREMENT is added for each further level.
   */
  public static final int SOUND_SETTING_BAR_BASE_H = 24;

  /** 声音每增加一暗增加高度. */
  public static final int SOUND_SETTING_BAR_H_INCREMENT = 10;

  /**
   * Number of bars shown, matching the count of steps the increment is applied over.
   */
  public static final int SOUND_SETTING_BAR_COUNT = 5;

  /** 声音间隙. */
  public static final int SOUND_SETTING_BAR_GAP = 6;
}
