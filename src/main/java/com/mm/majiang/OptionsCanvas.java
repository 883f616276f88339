/*
 * Options screen with two rows, sound and animation, each an on/off switch. The constructor reads
 * both switches from the midlet's storage. A confirm key flips the row under the cursor, and for
 * sound the music starts or stops at once. Up or down moves the cursor between the rows. Key 21
 * writes both switches back, drops the images and hands control to midlet.onSplashEnd; paint shows
 * each switch by drawing onoff.png behind a 14x14 clip.
 */
package com.mm.majiang;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionsCanvas
    extends Canvas {

	private Image optionImage;
	private Image diceImage;
	private Image backImage;
	private Image switchImage;
	/**
	 * Both are saved as "true" or "false" under SOUND_SWITCH and ANI_SWITCH.
	 */
	private boolean soundOn, aniOn;// 声音和动画播放开关

	private MJ midlet; // Reference to MIDlet
	private com.mm.common.util.RecordStorage recordStore;

	/**
	 * 0 is the sound row and 1 is the animation row.
	 */
	int cursor;
	int iconX = 42;
	int iconY = 96;
	int rowHeight = 26;

  public OptionsCanvas(MJ midlet) {
    this.setFullScreenMode(true);
    if (optionImage == null) {

      optionImage = com.mm.common.util.ImageUtils.loadImage("/imgs/option.png");
    }
    if (diceImage == null) {
      diceImage = com.mm.common.util.ImageUtils.loadImage("/imgs/shaizi.png");
    }

    if (backImage == null) {
      backImage = com.mm.common.util.ImageUtils.loadImage("/imgs/back.png");
    }

    if (switchImage == null) {
      switchImage = com.mm.common.util.ImageUtils.loadImage("/imgs/onoff.png");
    }

    // Store reference to MIDlet
      this.midlet = midlet;
    recordStore = this.midlet.getStorage();

    // 读取声音和动画播放开关
    String flag;

    flag = recordStore.get("SOUND_SWITCH");
    // A missing key counts as on, and any stored value other than "true" counts as off.
    soundOn = (flag == null || flag.equals("true")) ? true : false;

    flag = recordStore.get("ANI_SWITCH");
    aniOn = (flag == null || flag.equals("true")) ? true : false;

  }

  public void keyPressed(int keyCode) {
    switch (cursor) {
      case 0:
        if (20 == keyCode || KEY_NUM5 == keyCode || 22 == keyCode) {
          if (! (soundOn)) {
            //play
        	soundOn = true;
            // Each time sound is turned on, a new SoundPlayer replaces midlet.music before it
            // plays.
            midlet.music = new com.mm.common.util.SoundPlayer("/main.mid",
                1);
            midlet.music.play(true);
            repaint();
          }
          else {
            //stop
        	soundOn = false;
            midlet.music.stopSound();
            repaint();
          }

        }
        break;

      case 1:
        if (20 == keyCode || KEY_NUM5 == keyCode || 22 == keyCode) {
          if (! (aniOn)) {
            aniOn = true;
            repaint();
          }
          else {
            aniOn = false;
            repaint();
          }

        }
        break;
    }

    // Move cursor
     if (UP == keyCode ||
        KEY_NUM8 == keyCode ||
        DOWN == keyCode ||
        KEY_NUM2 == keyCode) {
      // With only two rows, both directions just switch the cursor between 0 and 1.
      cursor = (cursor == 0 ? 1 : 0);
      repaint();
    }

    if (21 == keyCode) {
      // Boolean concatenation gives "true" or "false", the exact strings the constructor compares
      // against.
      recordStore.put("SOUND_SWITCH", soundOn + "");
      recordStore.put("ANI_SWITCH", aniOn + "");
      recordStore.save();
      optionImage = null;
      diceImage = null;
      backImage = null;
      switchImage = null;
      java.lang.System.gc();
         midlet.onSplashEnd(null);
    }

  }

  private void initLayout() {
  }

  /**
   * Marker y is iconY + cursor * rowHeight: row 0 gives 96 and row 1 gives 122.
   */
  public void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 176, 204);
    com.mm.common.util.ImageUtils.drawImage(g, optionImage, 35, 49);
    int x = iconX - 2;
    int y = iconY + cursor * rowHeight;
    com.mm.common.util.ImageUtils.drawImage(g, diceImage, x, y);
    com.mm.common.util.ImageUtils.drawImage(g, backImage, 15, 188);

    if (! (soundOn)) {
      // The clip keeps a 14-pixel window at x 100. Drawing the image at x 86 (off) or at x 100
      // (on) moves a different part of onoff.png into that window.
      g.setClip(100, 95, 14, 14); // 设置裁剪区域
      g.drawImage(switchImage, 86, 95, Graphics.LEFT | Graphics.TOP); // 绘制图像

    }
    else {
      g.setClip(100, 95, 14, 14); // 设置裁剪区域

      g.drawImage(switchImage, 100,
                  95, Graphics.LEFT | Graphics.TOP); // 绘制图像

    }

    // Same clip method as the sound switch, on the animation row at y 119.
    if (aniOn) {
      g.setClip(100, 119, 14, 14);
      g.drawImage(switchImage, 100, 119,
                  Graphics.LEFT | Graphics.TOP);
    }
    else {
      g.setClip(100, 119, 14, 14);
      g.drawImage(switchImage, 86, 119,
                  Graphics.LEFT | Graphics.TOP);
    }

  }

}
