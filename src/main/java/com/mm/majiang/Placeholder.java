/*
 * Holds no state; its constructor does nothing.
 */
package com.mm.majiang;

/**
 * 占位类.
 *
 */
public class Placeholder {
  public Placeholder() {
  }
}
