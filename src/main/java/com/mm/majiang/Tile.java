package com.mm.majiang;

/**
 * 麻将牌的定义.
 *
 */
public final class Tile {

  /** 空牌. */
  public static final byte TYPE_EMPTY = 0x00;

  /** 一. */
  public static final byte TYPE_ONE = 0x01;

  /** 二. */
  public static final byte TYPE_TWO = 0x02;

  /** 三. */
  public static final byte TYPE_THREE = 0x03;

  /** 四. */
  public static final byte TYPE_FOUR = 0x04;

  /** 五. */
  public static final byte TYPE_FIVE = 0x05;

  /** 六. */
  public static final byte TYPE_SIX = 0x06;

  /** 七. */
  public static final byte TYPE_SEVEN = 0x07;

  /** 八. */
  public static final byte TYPE_EIGHT = 0x08;

  /** 九. */
  public static final byte TYPE_NINE = 0x09;

  /** 十. */
  public static final byte TYPE_TEN = 0x0a;

  /** 十一. */
  public static final byte TYPE_ELEVEN = 0x0b;

  /** 十二. */
  public static final byte TYPE_TWELVE = 0x0c;

  /** 种类. */
  private byte kind;

  /** 值. */
  private byte value;

  /**
   * 构造方法.
   *
   * @param kind 种类
   * @param value 数值
   */
  public Tile(byte kind, byte value) {
    this.kind = kind;
    this.value = value;
  }

  /**
   * 取得牌的种类.
   */
  public byte getSuit() {
    return this.kind;
  }

  /**
   * 取得牌的数值.
   */
  public byte getValue() {
    return this.value;
  }

  /**
   * 设置牌的种类.
   *
   * @param kind
   */
  public void setSuit(byte kind){
    this.kind = kind;
  }
}
