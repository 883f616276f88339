/*
 * Two-step character selection screen. First the player moves a cursor over a two-row,
 * three-column grid while BlinkTask flashes the frame. The select key stores that index under
 * "HUMAN". In the second step the player scrolls through the other five characters for the
 * opponent. That index is saved under "HANDHELD" before the owner starts the computer game.
 * Choosing any character except index 0 for the first time switches to state 1, a prompt to buy by
 * SMS. A background thread checks the star and hash flags that keyPressed sets, sends the message
 * or leaves the screen, and repaints every 50 ms.
 */
package com.mm.majiang;

import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.mm.common.util.ImageUtils;
import com.mm.common.util.RecordStorage;

public class GameCanvas extends Canvas implements Runnable {

    /**
     * Toggled by BlinkTask; picks red or white for the cursor frame.
     */
    private boolean blink;
    /**
     * False while the player picks their own character. True while the opponent is chosen, and
     * this changes which keys and drawing are used.
     */
    private boolean humanChosen;
    /**
     * Opponent index 0 to 5. The key handling moves it past the player's cursor index, so the two
     * differ.
     */
    private int selectedIndex;
    private Image mapImage;
    private Image frameImage;
    private Image vsImage;
    private Image upArrowImage;
    private Image downArrowImage;
    private Image chooseImage;
    private Timer timer;
    private Image buffer;
    private Image[] charImages;
    private Image[] personImages;
    private MJ owner;
    private RecordStorage storage;

    /**
     * 0 draws the chooser and 1 draws the purchase prompt. The SMS is sent only in state 1.
     */
    public int state;
    public String smsAddress;
    public String smsCode;

    /**
     * Set on the UI thread by keyPressed and cleared by the run loop after it handles them.
     */
    boolean starPressed;
    boolean hashPressed;
    /**
     * The run loop keeps going only while this is non-null. Setting it to null stops polling after
     * the current pass.
     */
    Thread thread;

    /**
     * Makes sure the purchase prompt is shown at most once per canvas.
     */
    boolean firstChoice;

    /**
     * Builds the canvas without an owner, images, timer, buffer or polling thread. Only the field
     * defaults and full-screen mode are set here.
     */
    public GameCanvas() {
        charImages = new Image[6];
        personImages = new Image[6];
        state = 0;
        smsAddress = "555000111";
        smsCode = "YOUR_PRODUCT_ID";
        starPressed = false;
        hashPressed = false;
        firstChoice = false;
        setFullScreenMode(true);
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a non-null owner, because its storage is read here. Loads all images, makes an
     * off-screen buffer the size of the canvas, starts BlinkTask after 400 ms and every 400 ms
     * after that, then starts the polling thread.
     */
    public GameCanvas(MJ owner) {
        charImages = new Image[6];
        personImages = new Image[6];
        state = 0;
        smsAddress = "555000111";
        smsCode = "YOUR_PRODUCT_ID";
        starPressed = false;
        hashPressed = false;
        firstChoice = false;
        setFullScreenMode(true);
        blink = false;
        humanChosen = false;
        m_nCurrentPositionx = 0;
        m_nCurrentPositiony = 0;
        selectedIndex = 0;

        if (mapImage == null) {
            mapImage = ImageUtils.loadImage("/imgs/map1.png");
        }

        if (frameImage == null) {
            frameImage = ImageUtils.loadImage("/imgs/kuang.png");
        }

        if (vsImage == null) {
            vsImage = ImageUtils.loadImage("/imgs/vs.png");
        }

        if (upArrowImage == null) {
            upArrowImage = ImageUtils.loadImage("/imgs/shang.png");
        }

        if (downArrowImage == null) {
            downArrowImage = ImageUtils.loadImage("/imgs/xia.png");
        }

        if (chooseImage == null) {
            chooseImage = ImageUtils.loadImage("/imgs/xuanze.png");
        }

        timer = new Timer();
        this.owner = owner;
        storage = this.owner.getStorage();

        charImages[0] = ImageUtils.loadImage("/imgs/char0.png");
        charImages[1] = ImageUtils.loadImage("/imgs/char1.png");
        charImages[2] = ImageUtils.loadImage("/imgs/char2.png");
        charImages[3] = ImageUtils.loadImage("/imgs/char3.png");
        charImages[4] = ImageUtils.loadImage("/imgs/char4.png");
        charImages[5] = ImageUtils.loadImage("/imgs/char5.png");

        personImages[0] = ImageUtils.loadImage("/imgs/ren0.png");
        personImages[1] = ImageUtils.loadImage("/imgs/ren1.png");
        personImages[2] = ImageUtils.loadImage("/imgs/ren2.png");
        personImages[3] = ImageUtils.loadImage("/imgs/ren3.png");
        personImages[4] = ImageUtils.loadImage("/imgs/ren4.png");
        personImages[5] = ImageUtils.loadImage("/imgs/ren5.png");

        buffer = Image
                .createImage(getWidth(), getHeight());
        // the image to avoid flash in paint
        timer.schedule(new BlinkTask(this), 400, 400);

        thread = new Thread(this);
        thread.start();
    }

    public void setBlink(boolean blink) {
        this.blink = blink;
    }

    public boolean getBlink() {
        return blink;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_STAR)
            starPressed = true;
        if (keyCode == Canvas.KEY_POUND)
            hashPressed = true;
        // In the opponent step, the keys move selectedIndex or confirm. Before that, they move the
        // grid cursor.
        if (humanChosen) {
            switch (keyCode) {
                case Canvas.KEY_NUM5:
                case -6: // '\uFFFA'
                case -5: // '\uFFFB'
                    // Drops the references to the chooser images and asks for garbage collection
                    // before the game starts, so that memory can be reclaimed.
                    mapImage = null;
                    frameImage = null;
                    vsImage = null;
                    upArrowImage = null;
                    downArrowImage = null;
                    chooseImage = null;
                    personImages[0] = null;
                    personImages[1] = null;
                    personImages[2] = null;
                    personImages[3] = null;
                    personImages[4] = null;
                    personImages[5] = null;
                    System.gc();
                    submitChoice();
                    break;

                case Canvas.KEY_NUM8:
                case -1: // '\uFFFF'
                    // Steps back, wrapping -1 to 5. If that lands on the player's index, it steps
                    // once more, and (i+6)%6 fixes a new -1. Example: with cursor 0 and selected
                    // 1, i becomes 0, then -1, then 5.
                    int i = getSelectedIndex() - 1;
                    if (i == -1)
                        i = 5;
                    if (getCursorIndex() == i)
                        i--;
                    setSelectedIndex((i + 6) % 6);
                    repaint();
                    break;

                case Canvas.KEY_NUM2:
                case -2: // '\uFFFE'
                    // Steps forward, wrapping 6 to 0, and skips the player's index. Example: with
                    // cursor 0 and selected 5, j becomes 0 and then 1.
                    int j = getSelectedIndex() + 1;
                    if (j == 6)
                        j = 0;
                    if (getCursorIndex() == j)
                        j++;
                    setSelectedIndex((j + 6) % 6);
                    repaint();
                    break;
            }
        } else {
            switch (keyCode) {
                default:
                    break;

                case -1: // '\uFFFF'
                case Canvas.KEY_NUM8:
                    // The row toggles between 0 and 1. Subtracting -1 at row 0 moves it to row 1.
                    m_nCurrentPositiony -= m_nCurrentPositiony != 0 ? 1 : -1;
                    System.out.println("m_nCurrentPositiony="
                            + m_nCurrentPositiony);
                    repaint();
                    break;

                case -2: // '\uFFFE'
                case Canvas.KEY_NUM2:
                    m_nCurrentPositiony += m_nCurrentPositiony != 1 ? 1 : -1;
                    System.out.println("m_nCurrentPositiony="
                            + m_nCurrentPositiony);
                    repaint();
                    break;

                case -3: // '\uFFFD'
                case Canvas.KEY_NUM4:
                    // The column wraps inside 0 to 2. Left from 0 subtracts -2 to reach 2, and
                    // right from 2 adds -2 to reach 0.
                    m_nCurrentPositionx -= m_nCurrentPositionx != 0 ? 1 : -2;
                    System.out.println("m_nCurrentPositionx="
                            + m_nCurrentPositionx);
                    repaint();
                    break;

                case -4: // '\uFFFC'
                case Canvas.KEY_NUM6:
                    m_nCurrentPositionx += m_nCurrentPositionx != 2 ? 1 : -2;
                    System.out.println("m_nCurrentPositionx="
                            + m_nCurrentPositionx);
                    repaint();
                    break;

                case -6: // '\uFFFA'
                case -5: // '\uFFFB'
                case Canvas.KEY_NUM5:
                    if (!humanChosen) {
                        // Every index except 0 (row 0 column 0) is locked. The first time one is
                        // picked, the screen switches to the purchase prompt.
                        if ((m_nCurrentPositiony == 0 && m_nCurrentPositionx != 0)
                                || m_nCurrentPositiony == 1) {
                            if (firstChoice == false) {
                                state = 1;
                                firstChoice = true;
                            }
                        }
                        // The choice is saved and the step changes even when the prompt was
                        // raised. Stopping the timer freezes the blink.
                        humanChosen = true;
                        blink = true;
                        timer.cancel();
                        storage.put("HUMAN", "" + (m_nCurrentPositiony * 3 + m_nCurrentPositionx));
                        System.out.println("m_nCurrentPositiony * 3 + m_nCurrentPositionx="+(m_nCurrentPositiony * 3)+""+m_nCurrentPositionx);
                        storage.save();
                        // Keeps the opponent from matching the player. (cursor+10)%6 equals
                        // cursor+4 mod 6, so a cursor of 0 moves the opponent to 4.
                        if (getCursorIndex() == getSelectedIndex())
                            setSelectedIndex((getCursorIndex() + 10) % 6);
                        repaint();
                    }
                    break;
            }
        }
    }

    /**
     * Flattens the grid position to 0 to 5. Row 1, column 2 gives 5.
     */
    public int getCursorIndex() {
        return m_nCurrentPositiony * 3 + m_nCurrentPositionx;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Same stepping as the down-key handling, but it only returns the neighbour without changing
     * state. paint uses it for the portrait above the opponent.
     */
    public int previousIndex() {
        int i = getSelectedIndex();
        i--;
        if (i == -1)
            i = 5;
        if (i == getCursorIndex())
            i--;
        return (i + 6) % 6;
    }

    /**
     * Forward counterpart of previousIndex, used for the portrait below the opponent.
     */
    public int nextIndex() {
        int i = getSelectedIndex();
        i++;
        if (i > 5)
            i = 0;
        if (i == getCursorIndex())
            i++;
        return (i + 6) % 6;
    }

    /**
     * Saves the opponent index and hands control to the owner. Clearing thread ends the polling
     * loop.
     */
    public void submitChoice() {
        storage.put("HANDHELD", "" + selectedIndex);
        storage.save();
        owner.startComputerGame();
        thread = null;
    }

    public void paint(Graphics g) {
        switch (state) {
            case 0:
                // Draws everything into the off-screen buffer first, then copies it to the screen
                // in one call.
                Graphics g2 = buffer.getGraphics();
                ImageUtils.drawImage(g2, mapImage, 0, 0);
                if (!humanChosen) {
                    ImageUtils.drawImage(g2, frameImage, 0, 92);
                    // Draws the three portraits of the cursor's row in slots 3 to 5, and the large
                    // image of the character under the cursor.
                    for (int i = 0; i < 3; i++) {
                        ImageUtils.drawImage(g2, charImages[m_nCurrentPositiony
                                * 3 + i], Constants.slotX[3 + i],
                                Constants.slotY[3 + i] + 1);
                        ImageUtils.drawImage(g2, personImages[m_nCurrentPositiony * 3 + m_nCurrentPositionx], 0,0);
                    }

                    if (blink)
                        g2.setColor(255, 0, 0);
                    else
                        g2.setColor(255, 255, 255);
                    g2.drawRect(Constants.slotX[3 + m_nCurrentPositionx],
                            Constants.slotY[3 + m_nCurrentPositionx], 40, 46);
                    g2.setColor(0);
                    // Shows the four profile lines of the character under the cursor.
                    g2.drawString(Constants.charProfiles[m_nCurrentPositiony * 3
                            + m_nCurrentPositionx][0], 105, 10, 0);
                    g2.drawString(Constants.charProfiles[m_nCurrentPositiony * 3
                            + m_nCurrentPositionx][1], 102, 30, 0);
                    g2.drawString(Constants.charProfiles[m_nCurrentPositiony * 3
                            + m_nCurrentPositionx][2], 90, 50, 0);
                    g2.drawString(Constants.charProfiles[m_nCurrentPositiony * 3
                            + m_nCurrentPositionx][3], 91, 70, 0);
                    ImageUtils.drawImage(g2, upArrowImage, 80, 95);
                    ImageUtils.drawImage(g2, downArrowImage, 80, 185);
                } else {
                    // Opponent step: a yellow band holds the player's portrait on the left and the
                    // opponent on the right. The neighbouring choices appear above and below, with
                    // the versus image between them.
                    ImageUtils.drawImage(g2, chooseImage, 30,
                            10);
                    g2.setColor(255, 255, 0);
                    g2.drawLine(0, 100, 176, 100);
                    g2.drawLine(0, 133, 176, 133);
                    g2.fillRect(0, 103, 176, 27);
                    ImageUtils.drawImage(g2, charImages[m_nCurrentPositiony
                            * 3 + m_nCurrentPositionx], 22, 90);
                    ImageUtils.drawImage(g2, charImages[getSelectedIndex()],
                            115, 90);
                    ImageUtils.drawImage(g2,
                            charImages[previousIndex()],
                            115, 40);
                    ImageUtils.drawImage(g2, charImages[nextIndex()],
                            115, 140);
                    ImageUtils.drawImage(g2, vsImage, 71,
                            103);
                }
                ImageUtils.drawImage(g, buffer, 0, 0);
                break;
            case 1:
                // Purchase prompt: white background with the price text, the star key to confirm
                // and the hash key to exit.
                g.setColor(16777215);
                g.fillRect(0, 0, 176, 220);
                g.setColor(0);
                g.drawString("想购买此人物吗？请发短信", 0, 80, 0);
                g.drawString("资费：1元，确认", 0, 100, 0);
                g.drawString("*键确定，#键退出", 0, 120, 0);
                System.out
                        .println("===============================================");

                break;
            default:
                break;
        }
    }

    /**
     * Returns true only if the connection opened, the message was sent and the connection closed
     * without error. Any Throwable while opening or sending gives false, and so does a connection
     * that never opened.
     */
    public boolean sendSms(String strAddress, String strSMS) {
        MessageConnection mc = null;
        TextMessage msg = null;
        boolean bSuccess = true;
        try {
            String num = "sms://" + strAddress;
            mc = (MessageConnection) Connector.open(num);
            msg = (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(num);

            msg.setPayloadText(strSMS);
            mc.send(msg);

        } catch (Throwable ex) {
            bSuccess = false;
        }

        if (mc != null) {
            try {
                mc.close();
            } catch (Exception ex) {
                bSuccess = false;
            }
        } else {
            bSuccess = false;
        }
        return bSuccess;
    }

    private void init() throws Exception {
    }

    public void run() {
        while (thread != null) {
            if (m_nCurrentPositiony == 0 && m_nCurrentPositionx != 0
                    || m_nCurrentPositiony == 1) {
                System.out.println("choose=" + state);
            }
            // After a successful send, the screen goes back to the chooser in the opponent step.
            // After a failure, the owner's onSplashEnd is called and polling stops.
            if (state == 1 && starPressed == true) {

                System.out.println("keystar=" + starPressed);
                boolean sendOK;
                sendOK = sendSms(smsAddress, smsCode + "goodluck");
                if (sendOK) {
                    System.out.println("999999999999999999999999999");
                    humanChosen = true;
                    state = 0;
                    starPressed = false;
                } else {
                    starPressed = false;
                    owner.onSplashEnd(null);
                    thread = null;

                    System.out.println("88888888888888888888888888");
                }
            }
            // The hash key leaves the screen in either state. It stops the blink timer, calls
            // onSplashEnd and ends the loop.
            if (hashPressed == true) {
                System.out.println("keydiez=" + hashPressed);
                timer.cancel();
                owner.onSplashEnd(null);
                hashPressed = false;
                thread = null;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Repaints on every pass, so changes made on this thread show up within about 50 ms.
            repaint();
        }
    }

    /**
     * Grid column 0 to 2 and row 0 to 1 of the player's cursor. Kept in range by the wrapping
     * arithmetic in keyPressed.
     */
    private int m_nCurrentPositionx;
    private int m_nCurrentPositiony;
}
