package com.mm.majiang;

/**
 * 游戏角色与地图的通用数据定义.
 *
 */
public class CharacterData {

  /** 名字. */
  public static final String NAMES[] = new String[] {
      "co"};

  /** 价格. */
  public static final int PRICE[] = new int[] {
      1000};

  public static final int LEVEL_COSTS[] = new int[] {
      1, 1, 1, 1, 7};

  public static final int SLOT_IDS[] = new int[] {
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

  public static final String EMPTY_PROFILES[][] = new String[][] {
  };

  /** 牌的宽度. */
  public static final int CARD_WIDTH = 46;

  /** 牌的高度. */
  public static final int CARD_HEIGHT = 68;

  public static final int WIND_BASE_X[] = new int[] {
      146, 146};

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

  public static final int GRID_GAP = 12;

  /** 标准图标大小. */
  public static final int CELL_SIZE = 20;

  /** 小空白. */
  public static final int PAD_SMALL = 4;

  /** 中空白. */
  public static final int PAD_MEDIUM = 6;

  /** 大空白. */
  public static final int MARGIN = 10;

  /** 偏移量. */
  public static final int TEXT_OFFSET = 33;

  /** 屏幕下边. */
  public static final int SCREEN_BOTTOM = 155;

  /** 每个选项的高度. */
  public static final int ITEM_HEIGHT = CELL_SIZE * 5;

  /** 指示箭头的高度. */
  public static final int ICON_SIZE = 20;

  /** 按钮高度. */
  public static final int BUTTON_HEIGHT = 2 * CELL_SIZE;

  /** 间隔. */
  public static final int SPACING = 8;

  public static final int ROW_HEIGHT = 24;

  /** 排间距. */
  public static final int LINE_GAP = 10;

  public static final int DOT_SIZE = 5;

  /** 刷新步长. */
  public static final int STEP = 6;
}
