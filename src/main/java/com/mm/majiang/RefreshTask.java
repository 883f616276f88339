/*
 * Timer task that flips the select canvas's blink flag and repaints it on every tick.
 */
package com.mm.majiang;

/**
 * 选择界面闪烁任务.
 *
 */
public class RefreshTask extends java.util.TimerTask {

  /** 选择界面. */
  private CharacterSelectCanvas canvas;

  /**
   * 构造方法.
   */
  public RefreshTask(CharacterSelectCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * 执行闪烁任务.
   */
  public void run() {
    canvas.setBlinkOn(!canvas.getBlinkOn());
    canvas.repaint();
  }
}
