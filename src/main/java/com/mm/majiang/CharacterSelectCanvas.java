/*
 * Two-step picker: first the player's own character from a 2x3 grid (row 0..1, col 0..2, flat
 * index row * 3 + col), stored as "HUMAN", then an opponent from a ring of the six portraits that
 * skips the own choice, stored as "HANDHELD" before the table screen opens. Three threads share
 * the fields: the key event thread moves the cursor and sets flags, a 400 ms RefreshTask timer
 * flips blinkOn until the first confirm, and a polling thread in run() reacts to the star and
 * pound flags. Choosing any character other than index 0 switches mode to 1, a purchase prompt, at
 * most once per instance. In that mode star sends the SMS, which returns to the picker on success
 * or leaves through the midlet on failure, and pound leaves from any mode.
 */
package com.mm.majiang;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 人物选择界面.
 *
 */
public class CharacterSelectCanvas extends javax.microedition.lcdui.Canvas
    implements Runnable {

  /** 地图背景图. */
  private Image mapImage;

  /** 选择框图. */
  private Image frameImage;

  /** 人物小头像图集. */
  private Image[] charImages = new Image[6];

  /** 人物大图集. */
  private Image[] personImages = new Image[6];

  /** VS标志图. */
  private Image vsImage;

  /** 上移箭头图. */
  private Image upImage;

  /** 下移箭头图. */
  private Image downImage;

  /** 选中文字图. */
  private Image selectImage;

  /** 闪烁效果定时器. */
  private java.util.Timer blinkTimer;

  /** 闪烁状态标记. */
  private boolean blinkOn;

  /** 确认状态标记. */
  private boolean confirmed;

  /** 离屏渲染图. */
  private Image offscreen;

  /** 当前选中行. */
  private int row;

  /** 当前选中列. */
  private int col;

  /** 备用索引. */
  private int pendingIndex;

  /** 当前选中的备选索引. */
  private int selectedIndex;

  /**
   * Supplies the RichRMS store and the calls that switch screens.
   */
  private MJ midlet;
  private com.mm.util.midp.RichRMS recordStore;

  // Service number and code for the purchase SMS
  public String servicePhone = "100000000";
  /**
   * Start of the SMS body; run() sends serviceCode + smsText + "goodluck" to servicePhone.
   */
  public String serviceCode = "SERVICE_CODE_PLACEHOLDER";

  // 0: character selection, 1: purchase prompt
  public int mode = 0;

  /**
   * Set on the event thread by keyPressed, then read and cleared by the polling loop in run(),
   * which does the slow work.
   */
  boolean starPressed = false;
  boolean hashPressed = false;

  // Set to null when the screen is left, which ends the polling loop.
  Thread thread;

  /**
   * Holds the first four bytes of /sms.txt read at construction, or "" if reading failed.
   */
  String smsText = "";

  /**
   * Once true, later confirms skip the purchase prompt.
   */
  boolean unlocked = false;

  /**
   * Only sets full-screen mode and calls the empty loadResources; images, timer, midlet and
   * recordStore stay unset and no thread starts.
   */
  public CharacterSelectCanvas() {
    this.setFullScreenMode(true);
    try {
      this.loadResources();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the full screen: state reset, images loaded, off-screen buffer created, then the blink
   * timer and the polling thread started last, so both see every field already set.
   */
  public CharacterSelectCanvas(MJ midlet) {
    this.setFullScreenMode(true);
    smsText = readResourceText("/sms.txt");
    System.out.println("asfsadf" + smsText);
    blinkOn = false;
    confirmed = false;
    row = 0;
    col = 0;
    pendingIndex = -1;
    selectedIndex = 0;

    if (mapImage == null) {
      mapImage = com.mm.common.util.ImageUtils.loadImage("/imgs/map1.png");
    }
    if (frameImage == null) {
      frameImage = com.mm.common.util.ImageUtils.loadImage("/imgs/kuang.png");
    }
    if (vsImage == null) {
      vsImage = com.mm.common.util.ImageUtils.loadImage("/imgs/vs.png");
    }
    if (upImage == null) {
      upImage = com.mm.common.util.ImageUtils.loadImage("/imgs/shang.png");
    }
    if (downImage == null) {
      downImage = com.mm.common.util.ImageUtils.loadImage("/imgs/xia.png");
    }
    if (selectImage == null) {
      selectImage = com.mm.common.util.ImageUtils.loadImage("/imgs/xuanze.png");
    }
    blinkTimer = new java.util.Timer();
    this.midlet = midlet;
    // Needs this.midlet assigned on the line above.
    recordStore = this.midlet.getRichRMS();

    charImages[0] = com.mm.common.util.ImageUtils.loadImage("/imgs/char0.png");
    charImages[1] = com.mm.common.util.ImageUtils.loadImage("/imgs/char1.png");
    charImages[2] = com.mm.common.util.ImageUtils.loadImage("/imgs/char2.png");
    charImages[3] = com.mm.common.util.ImageUtils.loadImage("/imgs/char3.png");
    charImages[4] = com.mm.common.util.ImageUtils.loadImage("/imgs/char4.png");
    charImages[5] = com.mm.common.util.ImageUtils.loadImage("/imgs/char5.png");

    if (personImages[0] == null) {
      personImages[0] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren0.png");
    }
    if (personImages[1] == null) {
      personImages[1] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren1.png");
    }
    if (personImages[2] == null) {
      personImages[2] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren2.png");
    }
    if (personImages[3] == null) {
      personImages[3] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren3.png");
    }
    if (personImages[4] == null) {
      personImages[4] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren4.png");
    }
    if (personImages[5] == null) {
      personImages[5] = com.mm.common.util.ImageUtils.loadImage("/imgs/ren5.png");
    }
    // Off-screen size matches the area copied in mode 0; the mode 1 prompt draws straight to the
    // screen instead.
    offscreen = Image.createImage(176, 204);
    // First tick comes after 400 ms and then every 400 ms, until the first confirm cancels the
    // timer.
    blinkTimer.schedule(new RefreshTask(this), 400, 400);

    thread = new Thread(this);
    thread.start();
  }

  // Read the first four bytes of a resource (e.g., /sms.txt) as text
  public String readResourceText(String path) {
    // A single read() into a 4-byte array, so a shorter read leaves zero bytes at the end. A
    // missing resource makes getResourceAsStream return null, and the exception that follows is
    // caught, giving "".
    String ret = "";
    InputStream is = null;
    byte[] b = new byte[1];
    byte[] result = new byte[4];
    try {
      is = this.getClass().getResourceAsStream(path);
      is.read(result);
      is.close();
      ret = new String(result);
      is = null;
    }
    catch (Exception e) {
      System.out.println("readUTF Error." + e.toString());
    }
    finally {
      is = null;
    }
    return ret;
  }

  public void setBlinkOn(boolean f) {
    this.blinkOn = f;
  }

  public boolean getBlinkOn() {
    return this.blinkOn;
  }

  public void keyPressed(int code) {
    // 42 and 35 are the MIDP codes for the star and pound keys; only flags are set here and run()
    // acts on them.
    if (code == 42) {
      starPressed = true;

    }
    if (code == 35) {
      hashPressed = true;
    }

    // Direction keys without a keypad code come as negative, device-specific codes, so those
    // are matched by their game action (UP, DOWN, LEFT, RIGHT); keypad codes stay as they are.
    if (confirmed) {
      // Second step: the keys move the opponent choice around the ring of six, skipping the own
      // character.
      switch (code < 0 ? getGameAction(code) : code) {
        case KEY_NUM2:
        case UP: {
          // Example: selected 0 gives -1, which wraps to 5; if the own index is 5 it steps on to
          // 4. With own 0 and selected 1, newIdx is 0, then -1, and (-1 + 6) % 6 = 5.
          int newIdx = this.getSelectedIndex() - 1;
          if (newIdx == -1) {
            newIdx = 5;
          }
          if (this.getCharIndex() == newIdx) {
            newIdx--;
          }
          this.setSelectedIndex((newIdx + 6) % 6);
          this.repaint();
          break;
        }
        case KEY_NUM8:
        case DOWN: {
          // Example: selected 5 gives 6, which wraps to 0; if the own index is 0 it steps on to 1.
          // With own 5 and selected 4, newIdx is 5, then 6, and 6 % 6 = 0.
          int newIdx = this.getSelectedIndex() + 1;
          if (newIdx == 6) {
            newIdx = 0;
          }
          if (this.getCharIndex() == newIdx) {
            newIdx++;
          }
          this.setSelectedIndex((newIdx + 6) % 6);
          this.repaint();
          break;
        }
        // Confirms the opponent: image references are dropped before System.gc() so that memory
        // can be reclaimed before the table screen loads.
        case 20:
        case KEY_NUM5: {
          // 选好人物
          mapImage = null;
          frameImage = null;
          vsImage = null;
          upImage = null;
          downImage = null;
          selectImage = null;
          personImages[0] = null;
          personImages[1] = null;
          personImages[2] = null;
          personImages[3] = null;
          personImages[4] = null;
          personImages[5] = null;
          System.gc();
          this.finishHandheld();
          break;
        }

      }

    }
    else {
      // First step. Up and down both switch row between 0 and 1, because the grid has two rows.
      // Left from col 0 wraps to 2, and right from col 2 wraps to 0.
      switch (code < 0 ? getGameAction(code) : code) {
        case UP:
        case KEY_NUM8:
          row -= (row == 0) ? -1 : 1;
          this.repaint();
          break;
        case KEY_NUM4:
        case LEFT:
          col -= (col == 0) ? -2 : 1;
          this.repaint();
          break;
        case KEY_NUM6:
        case RIGHT:
          col += (col == 2) ? -2 : 1;
          this.repaint();
          break;
        case KEY_NUM2:
        case DOWN:
          row += (row == 1) ? -1 : 1;
          this.repaint();
          break;
        case 20:
        case KEY_NUM5:
          // 选中需购买的人物时进入购买提示
          if (!confirmed) {
            // True for every index except 0, i.e. row 0 col 0, so any other pick shows the
            // purchase prompt the first time.
            if (row == 0 && col != 0 || row == 1) {
              if (!unlocked) {
                mode = 1;
                unlocked = true;

              }
            }

            // confirmed is set even when the prompt opens; paint draws only the prompt while mode
            // is 1.
            confirmed = true;
            blinkOn = true;
            // A cancelled Timer cannot be rescheduled, so blinking stops for the rest of this
            // screen's life.
            blinkTimer.cancel();

            // Arithmetic is evaluated before the string join, so row 1, col 2 stores "5" and not
            // "12".
            recordStore.put("HUMAN", row * 3 + col + "");
            recordStore.save();
            // selectedIndex is still 0 at this point, so this branch runs for own index 0 and
            // gives (0 + 10) % 9 = 1.
            if (this.getCharIndex() == this.getSelectedIndex()) {
              this.setSelectedIndex((this.getCharIndex() + 10) % 9);
            }
            this.repaint();
          }

          break;

      }
    }

  }

  public int getCharIndex() {
    return row * 3 + col;
  }

  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  /**
   * Same stepping as the UP key, but it returns the index instead of storing it; paint uses it for
   * the portrait above the current candidate.
   */
  public int previousIndex() {
    int preIndex = this.getSelectedIndex();
    preIndex--;
    if (preIndex == -1) {
      preIndex = 5;
    }
    if (preIndex == this.getCharIndex()) {
      preIndex--;
    }
    return (preIndex + 6) % 6;
  }

  /**
   * Same stepping as the DOWN key, used by paint for the portrait below the current candidate.
   */
  public int nextIndex() {
    int nextIndex = this.getSelectedIndex();
    nextIndex++;
    if (nextIndex > 5) {
      nextIndex = 0;
    }
    if (nextIndex == this.getCharIndex()) {
      nextIndex++;
    }
    return (nextIndex + 6) % 6;
  }

  /**
   * Setting thread to null ends the run() loop after its current sleep, so the prompt and pound
   * handling stop before the table screen takes over.
   */
  public void finishHandheld() {
    recordStore.put("HANDHELD", this.selectedIndex + "");
    recordStore.save();
    thread = null;
    midlet.showTableCanvas();
  }

  /**
   * Mode 0 composes into offscreen and copies it out in one draw; mode 1 writes the prompt text
   * straight to g.
   */
  public void paint(Graphics g) {

    switch (this.mode) {
      case 0:
        Graphics og = offscreen.getGraphics();
        com.mm.common.util.ImageUtils.drawImage(og, mapImage, 0, 0);
        if (!confirmed) {

          com.mm.common.util.ImageUtils.drawImage(og, frameImage, 0, 92);

          // Draws the three portraits of the current row, row * 3 + i, into slots 3..5 of the
          // SLOT_X and ROW_Y tables.
          for (int i = 0; i < 3; i++) {

            com.mm.common.util.ImageUtils.drawImage(og, charImages[row * 3 + i], CharacterData.SLOT_X[3 + i],
                CharacterData.ROW_Y[3 + i] + 1);
          }
          com.mm.common.util.ImageUtils.drawImage(og, personImages[row * 3 + col], 0, 0);
          // blinkOn switches every 400 ms, so the cursor frame alternates between red and white.
          if (blinkOn) {
            og.setColor(0xff, 0, 0);
          }
          else {
            og.setColor(0xff, 0xff, 0xff);
          }

          og.drawRect(CharacterData.SLOT_X[3 + col], CharacterData.ROW_Y[3 + col], 40, 46);

          og.setColor(0);
          //name
          og.drawString(CharacterData.PROFILES[row * 3 + col][0], 105, 10, 0);
          //age
          og.drawString(CharacterData.PROFILES[row * 3 + col][1], 102, 30, 0);
          //description
          og.drawString(CharacterData.PROFILES[row * 3 + col][2], 90, 50, 0);
          og.drawString(CharacterData.PROFILES[row * 3 + col][3], 91, 70, 0);

          com.mm.common.util.ImageUtils.drawImage(og, upImage, 80, 95);
          com.mm.common.util.ImageUtils.drawImage(og, downImage, 80, 185);

        }
        else {
          // After the first confirm: own portrait at the left, current candidate at the right,
          // with the previous and next ring entries above and below it.
          com.mm.common.util.ImageUtils.drawImage(og, selectImage, 30, 10);
          og.setColor(0x00ffff00);
          og.drawLine(0, 100, 176, 100);
          og.drawLine(0, 133, 176, 133);
          og.fillRect(0, 103, 176, 27);
          com.mm.common.util.ImageUtils.drawImage(og, charImages[row * 3 + col], 22, 90);
          com.mm.common.util.ImageUtils.drawImage(og, charImages[this.getSelectedIndex()], 115, 90);
          com.mm.common.util.ImageUtils.drawImage(og, charImages[previousIndex()], 115, 40);
          com.mm.common.util.ImageUtils.drawImage(og, charImages[nextIndex()], 115, 140);

          com.mm.common.util.ImageUtils.drawImage(og, vsImage, 71, 103);
        }

        //Copy off-screen to screen
        com.mm.common.util.ImageUtils.drawImage(g, offscreen, 0, 0);

        break;

      case 1:

        g.setColor(0xffffff);
        g.fillRect(0, 0, 176, 220);
        g.setColor(0);
        g.drawString("想购买此人物吗？请发短信", 0, 80, 0);
        g.drawString("资费：1元，确认", 0, 100, 0);
        g.drawString("*键确定，#键退出", 0, 120, 0);
        System.out.println("===============================================");
        break;

    }

  }

  /**
   * Returns true only if opening, sending and closing all succeed. Any Throwable, a failed close
   * or a connection that never opened gives false.
   */
  public boolean sendSms(String num, String msg) {
    boolean sendStatus = true;
    MessageConnection conn = null;

    try {
      String smsUrl = "sms://" + num;
      conn = (MessageConnection) Connector.open(smsUrl);
      Message sms = conn.newMessage(MessageConnection.TEXT_MESSAGE);
      sms.setAddress(smsUrl);
      ( (TextMessage) sms).setPayloadText(msg);
      conn.send(sms);

    }
    catch (Throwable t) {
      sendStatus = false;
    }
    finally {
      if (conn != null) {
        try {
          conn.close();
        }
        catch (Exception ex) {
          sendStatus = false;
        }
      }
      else {
        sendStatus = false;
      }
    }
    return sendStatus;
  }

  private void loadResources() throws Exception {
  }

  /**
   * Polls every 50 ms and repaints on each pass until thread is set to null.
   */
  public void run() {
    while (thread != null) {
      if (row == 0 && col != 0 || row == 1) {
        System.out.println("choose=" + this.mode);
      }

      // Star in prompt mode sends the purchase SMS. Success returns to the picker as confirmed;
      // failure ends the loop and hands control to midlet.splashEnded.
      if (mode == 1) {
        if (starPressed) {
          System.out.println("keystar=" + starPressed);

          if (sendSms(servicePhone, serviceCode + smsText + "goodluck")) {
            System.out.println("999999999999999999999999999");
            confirmed = true;
            mode = 0;
            starPressed = false;

          }
          else {
            starPressed = false;
            thread = null;
            midlet.splashEnded(null);
            System.out.println("88888888888888888888888888");
          }

        }

      }

      // Pound works in either mode. It ends the loop, stops the blink timer and leaves through
      // midlet.splashEnded.
      if (hashPressed) {
        System.out.println("keydiez=" + hashPressed);
        thread = null;
        blinkTimer.cancel();
        midlet.splashEnded(null);
        hashPressed = false;
      }

      try {
        Thread.sleep(50);
      }
      catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      this.repaint();
    }

  }
}
