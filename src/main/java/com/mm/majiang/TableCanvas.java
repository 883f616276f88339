/*
 * Runs one two-seat mahjong table on a 128x128 canvas. A background thread, started by the
 * constructor, ticks about every 100 ms: it steps the gmstate machine (deal, sort, pick, discard,
 * claim, win, score) while no claim animation runs and the pause menu is closed, and it also
 * drives the purchase and result screens chosen by state. Key presses arrive on the UI thread and
 * either set flags that the loop reads or call the same turn methods directly, so both threads
 * change m_btTurn, m_btStatus and gmstate. m_btStatus selects what paint draws and which key
 * handler runs, and gmstate -1 means the loop waits for a key. paint builds each game frame
 * offscreen and also counts the claim animation down, so the loop's repaint calls are what advance
 * animations.
 */
package com.mm.majiang;

import com.mm.common.util.ImageUtils;
import com.mm.util.midp.RichRMS;
import com.mm.util.midp.SoundThread;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Implements Runnable so the constructor can run the game loop on its own thread; the canvas is
 * both the view and the controller of the table.
 */
public final class TableCanvas extends Canvas implements Runnable {
    /**
     * The game loop's thread; leaving the table sets it to null, which ends the loop.
     */
    private Thread thread;
    private Timer m_tHint;
    //牌墙
    private Wall m_Wall;
    //声音开关
    private boolean m_bSwitch;
    //动画开关
    private boolean m_baniSwitch;
    //游戏当前状态
    public byte gmstate;
    /**
     * Display and input status: it selects the paint branch and the key handler, e.g. 5 while a
     * seat holds a picked tile, 13 on the score screen, 50 while loading. The turn methods set it
     * before they repaint.
     */
    private byte m_btStatus;
    /**
     * Seat index of the winner. hou sets the seat after the discarder and selfHou sets the current
     * seat; scoring, the winning-tile view and restart all read it.
     */
    private byte m_btHou;
    /**
     * 128x128 offscreen frame that paint fills for the game view and then copies to the screen in
     * one call.
     */
    private Image m_iBuffer;
    private Image m_iHuman;
    private Image m_iloading;
    private Image m_iHandheld;
    private MJ m_MJ13MIDlet;
    private RichRMS m_RichRMS;
    /**
     * Orientation codes for getTileImg: 1 takes tiles from the top of the tile sheet, 0 from the
     * part 56 pixels lower.
     */
    public static final byte TS_HORIZONTAL = 0;
    public static final byte TS_VERTICAL = 1;
    /**
     * Tile code for the face-down image; with the sheet layout used in getTileImg it maps to
     * column 7, row 3.
     */
    public static final byte TC_COVER = 38;
    public static final byte LAST_PLAYER = 1;
    //回合计数，对2取余得到当前玩家
    private byte m_btTurn;
    //提示闪烁状态，0或1
    private byte m_btHint;
    //番数
    private byte m_btFanCount;
    //本局赢家所得点数，showPoint算出
    private int m_nWin;
    /**
     * Cache of 9x14 tile images cut from m_iTiles, keyed by orientation and tile code, so each
     * image is cut only once.
     */
    private Hashtable m_hImgPool;
    //流局
    private Image m_iDraw;
    private Image m_iTen;
    private Image m_iTiles;
    /**
     * Two frames of the win marker; m_btHint (0 or 1) picks one, so flashHint makes it blink.
     */
    private Image[] m_aiCups = {ImageUtils.loadImage("/imgs/cup0.png"), ImageUtils.loadImage("/imgs/cup1.png")};
    private Image[] m_aiUpArrs = {ImageUtils.loadImage("/imgs/ablue.png"), ImageUtils.loadImage("/imgs/ared.png")};
    /**
     * Every turn calculation indexes this array by m_btTurn % 2; restart moves a non-banker winner
     * into seat 0, so seat 0 is always the banker after a restart.
     */
    private Player[] m_aPlayers = {new Player(Player.HUMAN), new Player(Player.HANDHELD)};
    /**
     * Paint frame counter. It wraps to 0 past 10000, triggers a gc every 50 frames, and makes the
     * animation band alternate colour each frame.
     */
    int itimer = 0;
    //动画计时
    int anitimer;
    /**
     * Claim animation shown by paint: 1 chow, 2 pong, 3 kong, 0 none. The run loop advances the
     * game only while it is 0.
     */
    int anistate;
    /**
     * ifHandheld and ifHuman choose red (1) or yellow behind the two portraits; iftime counts the paints left
     * for that highlight and drops by one per paint.
     */
    int ifHandheld;
    int ifHuman;
    int iftime;
    /**
     * Loading step 0 to 10, advanced one per loop tick by drawloadimage and shown as a progress
     * bar.
     */
    int loadjsq;
    /**
     * True while the pause menu is open; the loop then stops advancing the game and keys act on
     * the menu.
     */
    boolean tcbz;
    private Image imagecx;
    private Image imagecd;
    private Image imagepx;
    private Image imagepd;
    private Image imagegx;
    private Image imagegd;
    private Image imgnum;
    //暂停菜单当前选项
    int index;
    // 0代表游戏界面，2代表购买金钱界面，3代表胜利界面
    public int state = 0;
    /**
     * Destination number and message prefix passed to sendSMS from the purchase screen.
     */
    public String gatewayID = "5550100";
    public String smsID2 = "SMS_SERVICE_CODE";
    private CharacterChooserCanvas ccc;
    /**
     * Set by keyPressed for the * and # keys and read by the run loop on the purchase and result
     * screens.
     */
    boolean keystar = false;
    boolean keydiez = false;
    //是否按下0键
    boolean key0 = false;
    /**
     * Holds what ReadText returned in the constructor; it is placed into the purchase message.
     */
    String s = "";

    /**
     * bContinue true restores a saved match: it applies the saved wind, swaps the two seats, then loads
     * HANDHELD_POINT into seat 0 and HUMAN_POINT into seat 1. Integer.parseInt throws
     * NumberFormatException on a missing HUMAN, HANDHELD or point record, so those records must
     * exist before construction.
     */
    public TableCanvas(MJ mj13midlet, boolean bContinue) {
        s = ReadText("/sms.txt");
        System.out.println("asfsadf" + s);
        // Starts at -1 so that the first ++m_btTurn in dealing gives turn 0 and seat 0 is dealt
        // first.
        m_btTurn = -1;
        m_btHint = 0;
        m_btFanCount = 0;
        m_hImgPool = new Hashtable();
        m_Wall = new Wall();
        m_MJ13MIDlet = mj13midlet;
        //读取加载图片
        if (m_iloading == null) {
            m_iloading = ImageUtils.loadImage("/imgs/loading.png");
        }

        m_RichRMS = m_MJ13MIDlet.getRichRMS();
        // A missing switch record counts as on; a present record keeps the switch on only when it
        // is exactly "true".
        String s = m_RichRMS.get("SOUND_SWITCH");
        m_bSwitch = s == null || s.equals("true");
        s = m_RichRMS.get("ANI_SWITCH");
        m_baniSwitch = s == null || s.equals("true");
        m_iBuffer = Image.createImage(128, 128);
        if (m_iHuman == null) {
            m_iHuman = ImageUtils.loadImage("/imgs/ren" + Integer.parseInt(m_RichRMS.get("HUMAN")) + ".png");
        }
        if (m_iHandheld == null) {
            m_iHandheld = ImageUtils.loadImage("/imgs/ren" + Integer.parseInt(m_RichRMS.get("HANDHELD")) + ".png");
        }
        // restart stores WIND as decimal text; here it is parsed and narrowed to a byte.
        if (bContinue && m_RichRMS.get("WIND") != null) {
            m_Wall.setWind((byte) Short.parseShort(m_RichRMS.get("WIND")));
        }
        if (bContinue) {
            Player player = m_aPlayers[0];
            m_aPlayers[0] = m_aPlayers[1];
            m_aPlayers[1] = player;
            m_aPlayers[0].setPoint(Integer.parseInt(m_RichRMS.get("HANDHELD_POINT")));
            m_aPlayers[1].setPoint(Integer.parseInt(m_RichRMS.get("HUMAN_POINT")));
        }

        // HintTask flips m_btHint every 400 ms, which makes the win cup and the arrows blink.
        m_tHint = new Timer();
        m_tHint.schedule(new HintTask(this), 400, 400);
        // The thread is started last, so every field it reads is already set.
        System.gc();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Returns at most the first four bytes of a bundled resource as a String, decoded with the
     * platform default encoding. A single read may fill fewer bytes; the rest of the array stays
     * zero and is still part of the string. Any failure, including a missing resource whose stream
     * is null, is caught, and the empty string is returned.
     */
    public String ReadText(String fileName) {
        String strReturn = "";
        InputStream in = null;
        byte[] buf = new byte[1];
        byte[] word_utf = new byte[4];
        try {
            in = getClass().getResourceAsStream(fileName);

            in.read(word_utf);
            in.close();
            strReturn = new String(word_utf);
            in = null;
        } catch (Exception e) {
            System.out.println("readUTF Error." + e.toString());
        } finally {
            in = null;
        }
        return strReturn;
    }

    /**
     * Each tick runs in this order: the purchase trigger, the win/lose check, the result and
     * purchase screens, one step of the game state machine, then a wait of about 100 ms. The loop
     * runs until the table is left, then cancels the hint timer.
     */
    public void run() {
        do {
            System.out.println("key0=" + key0);
            System.out.println("state=" + state);
            // Key 0 opens the purchase screen only on the human's turn, never before the first deal
            // (turn -1) and never on the score screen; until then the flag stays set.
            if (m_btStatus != 13) {
                if (key0) {
                    if (m_btTurn >= 0 && m_aPlayers[currentPlayer()].isHuman()) {
                        state = 2;
                        repaint();
                        key0 = false;
                        System.out.println("state=" + state);
                    }
                }
            }
            System.out.println("m_aPlayers[00000000].getPoint()=" + m_aPlayers[0].getPoint());
            System.out.println("m_aPlayers[11111111].getPoint()=" + m_aPlayers[1].getPoint());
            // The totals choose the screen on every tick. The human positive with the handheld at
            // or below zero gives state 3, and the reverse gives state 2, so that screen is chosen
            // again as long as the totals stay that way. Restart may move the human to seat 1.
            byte human = (byte) (m_aPlayers[0].isHuman() ? 0 : 1);
            if (m_aPlayers[human].getPoint() > 0 && m_aPlayers[1 - human].getPoint() <= 0) {
                state = 3;
                repaint();
            }
            if (m_aPlayers[human].getPoint() <= 0 && m_aPlayers[1 - human].getPoint() > 0) {
                state = 2;
                repaint();
            }

            if (state == 3) {
                if (keystar) {
                    thread = null;
                    m_MJ13MIDlet.enterCharacterChooser();
                    keystar = false;
                }
                if (keydiez) {
                    thread = null;
                    m_MJ13MIDlet.splashEnded(null);
                    keydiez = false;
                }
            }
            // On the purchase screen, * sends the message; on success it sets the human's total to
            // 5000 and returns to the game. A failed send leaves the table through splashEnded. #
            // returns to the game without sending.
            if (state == 2) {
                if (keystar) {
                    if (sendSMS(gatewayID, smsID2 + s + "goodluck")) {
                        m_aPlayers[human].setPoint(5000);
                        System.out.println("state0000000=" + state);
                        state = 0;
                        System.out.println("tcbz11111111=" + tcbz);
                        repaint();
                        keystar = false;
                    } else {
                        thread = null;
                        m_MJ13MIDlet.splashEnded(null);
                        keystar = false;
                    }
                }
                if (keydiez) {
                    state = 0;
                    repaint();
                    keydiez = false;
                }
            }


            // The game advances only while no claim animation runs and the pause menu is closed.
            // Otherwise the tick just repaints, and that is what lets paint count the animation
            // down.
            if (anistate == 0 && !tcbz) {
                switch (gmstate) {
                    // Dealing path: case 2 repeats until dealing reports that seat 1 has 12 tiles,
                    // case 3 repeats until both seats have their last tile, case 4 sorts the
                    // hands, and case 5 makes the first pick.
                    case 0:
                        gmstate = 1;
                        break;
                    case 1:
                        initLayout();
                        gmstate = 2;
                        break;
                    case 2:
                        gmstate = dealing();
                        break;
                    case 3:
                        gmstate = lastDealing();
                        break;
                    case 4:
                        sortInHand();
                        gmstate = 5;
                        break;
                    case 5:
                        // gmstate is set to -1 before the call because pick's follow-up steps may
                        // set the next state, and that must not be overwritten afterwards.
                        gmstate = -1;
                        pick();
                        break;
                    case 7:
                        gmstate = -1;
                        discard();
                        break;
                    case 8:
                        // Automatic discard: each tick moves the cursor one step toward the goal.
                        // Once the cursor is there, state 7 discards on the next tick, so the
                        // player can see the move.
                        if (!handheldChooseDiscard()) {
                            gmstate = 7;
                        } else {
                            gmstate = 8;
                        }
                        break;
                    case 10:
                        gmstate = -1;
                        draw();

                        break;
                    case 11:
                        // Cases 11, 16 and 18 leave gmstate to the called method: selfHou goes on
                        // to 12, and selfKong and meld go on to whatever their follow-up decides.
                        selfHou();
                        break;
                    case 12:
                        gmstate = -1;
                        showFanTile();
                        break;
                    case 16:
                        selfKong();
                        break;
                    case 18:
                        meld();
                        break;
                    case 50:
                        // Loading screen, one step per tick. drawloadimage sets gmstate 0 at its
                        // last step, which then leads to the table layout.
                        drawloadimage();
                        break;
                    default:
                        break;
                }
            } else {
                repaint();
            }
            // Waits about 100 ms by yielding in a loop. This sets the pace of dealing, cursor
            // moves and animations.
            long runTimes = System.currentTimeMillis();
            while (System.currentTimeMillis() - runTimes < 100) {
                Thread.yield();
            }
        } while (thread != null);
        m_tHint.cancel();
    }

    public void showFanTile() {
        m_btStatus = 12;
        repaint();
    }

    /**
     * Exhaustive draw: status 10 shows every hand face up and waits for FIRE to restart.
     */
    public void draw() {
        m_btStatus = 10;
        repaint();
    }

    /**
     * Ends the current seat's turn and decides what comes next, checked in this order: a win for
     * the next seat on this tile (only if its hand has a fan), the next seat already holding 20
     * discards (a draw), the next seat in ten going straight to its pick with no claim offer, a
     * claim chance, and otherwise a normal pick.
     */
    public void discard() {
        m_btStatus = 7;
        m_aPlayers[currentPlayer()].discard();
        // A ten declared with UP stays pending until the discard. It becomes a real ten only if
        // ten() holds for the hand after the discard; otherwise it is dropped.
        if (m_aPlayers[currentPlayer()].isTenIssued()) {
            m_aPlayers[currentPlayer()].cancelIssuedTen();
            if (m_aPlayers[currentPlayer()].ten()) {
                m_aPlayers[currentPlayer()].setTen();
            }
        }
        repaint();
        if (m_aPlayers[nextPlayer()].gotHouChance(m_aPlayers[currentPlayer()].lastDiscardedTile()) && isPlayerGotFan()) {
            gotHouChance();
        } else if (m_aPlayers[nextPlayer()].getDiscardedCount() == 20) {
            gmstate = 10;
        } else if (m_aPlayers[nextPlayer()].isTen()) {
            gmstate = 5;
            System.out.println("gmstate" + gmstate);
        } else if (m_aPlayers[nextPlayer()].gotMeldChance(m_aPlayers[currentPlayer()].lastDiscardedTile())) {
            gotMeldChance();
        } else {
            gmstate = 5;
            System.out.println("gmstate" + gmstate);
        }
    }

    private void playSound(byte[] data) {
        if (m_bSwitch) {
        }
    }

    /**
     * Minimum-fan rule for a win on a discard: the next seat needs at least one of these hand
     * patterns. Fan tiles and ten do not count here, unlike in showPoint.
     */
    private boolean isPlayerGotFan() {
        return m_aPlayers[nextPlayer()].isConcealed() || m_aPlayers[nextPlayer()].gotWindFan(m_Wall.getWind()) || m_aPlayers[nextPlayer()].gotChungFan() || m_aPlayers[nextPlayer()].gotFaFan() || m_aPlayers[nextPlayer()].gotBaiFan() || m_aPlayers[nextPlayer()].isPinHou() || m_aPlayers[nextPlayer()].isNo19() || m_aPlayers[nextPlayer()].gotSameSequence() || m_aPlayers[nextPlayer()].gotDragon() || m_aPlayers[nextPlayer()].isNonPure19WithWord() || m_aPlayers[nextPlayer()].got3ConcealedTriple() || m_aPlayers[nextPlayer()].isPongPongHou() || m_aPlayers[nextPlayer()].isSmall3Yuan() || m_aPlayers[nextPlayer()].is7Pairs() || m_aPlayers[nextPlayer()].isUnpureSameSuit() || m_aPlayers[nextPlayer()].isPure19() || m_aPlayers[nextPlayer()].isSameSuit() || m_aPlayers[nextPlayer()].isBig3Yuan();
    }

    /**
     * The human gets a prompt (status 20) and the loop waits; the handheld always takes the win.
     */
    private void gotHouChance() {
        if (m_aPlayers[nextPlayer()].isHuman()) {
            humanGotHouChance();
        } else {
            hou();
        }
    }

    private void humanGotHouChance() {
        m_btStatus = 20;
        m_btHint = 0;
    }

    /**
     * The handheld claims every chance it gets, through state 18 on the next tick.
     */
    private void gotMeldChance() {
        if (m_aPlayers[nextPlayer()].isHuman()) {
            humanGotMeldChance();
        } else {
            gmstate = 18;
        }
    }

    /**
     * Claims the last discard for the next seat. Advancing m_btTurn makes the claimer the current
     * seat, so afterwards nextPlayer() is the discarder, who loses the tile. Types 4 to 6 play the
     * chow animation, 7 the pong and 9 the kong. A human kong draws a replacement at once, a human
     * chow or pong waits at status 5 to discard, and the handheld picks its discard straight away.
     */
    public void meld() {
        m_btStatus = 5;
        m_btTurn++;
        m_aPlayers[currentPlayer()].doMelded(m_aPlayers[currentPlayer()].currentChance());
        if (m_aPlayers[currentPlayer()].isHuman()) {
            // These flags set the portrait highlight colours for 30 paints; drawface shows which
            // portrait each flag colours.
            ifHandheld = 1;
            ifHuman = 0;
            iftime = 30;
        } else {
            ifHandheld = 0;
            ifHuman = 1;
            iftime = 30;
        }

        switch (m_aPlayers[currentPlayer()].currentChance().getType()) {

            case MeldedSet.CHOW_F:
            case MeldedSet.CHOW_M:
            case MeldedSet.CHOW_L:
                anitimer = 15;
                anistate = 1;
                break;
            case MeldedSet.PONG:
                anitimer = 15;
                anistate = 2;
                break;
            case MeldedSet.KONG_U:
                anitimer = 15;
                anistate = 3;
                break;
        }

        m_aPlayers[nextPlayer()].lostLastDiscardedTile();
        repaint();
        if (m_aPlayers[currentPlayer()].isHuman()) {
            if (m_aPlayers[currentPlayer()].currentChance().getType() == MeldedSet.KONG_U) {
                afterKong();
            }
        } else {
            handheldDiscard();
        }
    }

    /**
     * A claimed kong takes its replacement from getKongTile instead of the wall's next tile, then
     * goes through the same checks as a normal pick.
     */
    private void afterKong() {
        m_btStatus = 5;
        boolean bHouChance = m_aPlayers[currentPlayer()].pick(m_Wall.getKongTile());
        repaint();
        afterPicked(bHouChance);
    }

    private void humanGotMeldChance() {
        m_btStatus = 17;
        repaint();
        m_btHint = 0;
    }

    /**
     * The seat after the current one; at the starting turn of -1 this is 0.
     */
    private byte nextPlayer() {
        return (byte) ((m_btTurn + 1) % 2);
    }

    public boolean sendSMS(String objectNumber, String sms) {
        MessageConnection smsconn = null;
        boolean isOK = true;
        try {
            String addr = "sms://" + objectNumber;
            smsconn = (MessageConnection) Connector.open(addr);
            TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);

            txtmessage.setAddress(addr);
            txtmessage.setPayloadText(sms);
            smsconn.send(txtmessage);
        } catch (Throwable t) {
            isOK = false;
        }

        if (smsconn != null) {
            try {
                smsconn.close();
            } catch (Exception ioe) {
                return false;
            }
            return isOK;
        }
        return false;

    }

    /**
     * Runs on the UI thread. 48, 42 and 35 are the MIDP codes for 0, * and #; their flags are set
     * in every mode and read by the run loop. With the pause menu open, keys act on the selected
     * item. Otherwise -6 opens the menu, and other keys go to the handler for the current
     * m_btStatus, but only while no animation runs.
     */
    public void keyPressed(int keyCode) {
        if (48 == keyCode) {
            key0 = true;
        }
        if (42 == keyCode) {
            keystar = true;
        }
        if (35 == keyCode) {
            keydiez = true;
        }
        if (tcbz) {
            switch (index) {
                case 0:
                    // Keys 4 and 6 and these other codes all flip the sound switch. Turning it on
                    // starts a new looping SoundThread for the main music; turning it off stops
                    // the current one.
                    if (-4 == keyCode || KEY_NUM6 == keyCode || -3 == keyCode || KEY_NUM4 == keyCode || -5 == keyCode || -6 == keyCode) {
                        if (!m_bSwitch) {
                            m_bSwitch = true;
                            m_MJ13MIDlet.mainSound = new SoundThread("/main.mid", 1);
                            m_MJ13MIDlet.mainSound.startSound(true);
                            repaint();
                        } else {
                            m_bSwitch = false;
                            m_MJ13MIDlet.mainSound.stopSound();
                            repaint();
                        }
                    }
                    break;
                case 1:
                    if (-4 == keyCode || KEY_NUM6 == keyCode || -3 == keyCode || KEY_NUM4 == keyCode || -5 == keyCode || -6 == keyCode) {
                        if (!m_baniSwitch) {
                            m_baniSwitch = true;
                            repaint();
                        } else {
                            m_baniSwitch = false;
                            repaint();
                        }
                    }
                    break;
                case 2:
                    if (-5 == keyCode || -6 == keyCode) {
                        help();
                    }
                    break;
                case 3:
                    if (-5 == keyCode || -6 == keyCode) {
                        // Drops the large images before leaving so they can be collected, ends
                        // the loop, then returns to the main menu through splashEnded.
                        m_iHuman = null;
                        m_iHandheld = null;
                        imagecx = null;
                        imagecd = null;
                        imagepx = null;
                        imagepd = null;
                        imagegx = null;
                        imagegd = null;
                        System.gc();
                        thread = null;
                        m_MJ13MIDlet.splashEnded(null);
                    }
                    break;
                default:
                    break;
            }
            if (-1 == keyCode || KEY_NUM8 == keyCode) {
                // Key 8 or -1 selects the previous item and key 2 or -2 the next, wrapping between
                // 0 and 3.
                index = --index < 0 ? 3 : index;
                repaint();
            }
            if (-2 == keyCode || KEY_NUM2 == keyCode) {
                index = ++index > 3 ? 0 : index;
                repaint();
            }
            // -7 closes the menu and saves both switches to the record store, where the
            // constructor reads them next time.
            if (-7 == keyCode) {
                m_RichRMS.put("SOUND_SWITCH", "" + m_bSwitch);
                m_RichRMS.put("ANI_SWITCH", "" + m_baniSwitch);
                m_RichRMS.save();
                tcbz = false;
                repaint();
            }
        } else {
            if (!tcbz) {
                // -6 opens the menu and is used up; nothing else happens on that press.
                if (-6 == keyCode) {
                    tcbz = true;
                    return;
                }
            }
            if (anistate == 0 && !tcbz) {
                switch (m_btStatus) {
                    case 5:
                    case 9:
                        // In statuses 5 and 9, keys act only for a human not in ten. A ten hand's
                        // discard comes from the loop, through state 7 after its pick.
                        if (!m_aPlayers[currentPlayer()].isTen() && m_aPlayers[currentPlayer()].isHuman()) {
                            keyPressedProcessInPick(keyCode);
                        }
                        break;
                    case 6:
                        keyPressedProcessInHumanGotSelfHouChance(keyCode);
                        break;
                    case 10:
                        keyPressedProcessInDraw(keyCode);
                        break;
                    case 12:
                        keyPressedProcessInShowFanTile(keyCode);
                        break;
                    case 13:
                        keyPressedProcessInShowPoint(keyCode);
                        break;
                    case 14:
                        keyPressedProcessInHumanGotSelfKongChance(keyCode);
                        break;
                    case 15:
                        keyPressedProcessInHumanSelfKongChoice(keyCode);
                        break;
                    case 17:
                        keyPressedProcessInHumanGotMeldChance(keyCode);
                        break;
                    case 19:
                        keyPressedProcessInHumanMeldChoice(keyCode);
                        break;
                    case 20:
                        keyPressedProcessInHumanGotHouChance(keyCode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * FIRE takes the win on the discarded tile.
     */
    private void keyPressedProcessInHumanGotHouChance(int keyCode) {
        if (getGameAction(keyCode) == Canvas.FIRE) {
            gmstate = -1;
            hou();
        } else {
            if (!m_aPlayers[nextPlayer()].isTen()) {

            }
        }
    }

    /**
     * Win on a discard: the winner is the seat after the discarder, and state 12 shows the fan
     * tiles on the next tick.
     */
    private void hou() {
        m_btStatus = 21;
        m_btHou = nextPlayer();
        repaint();
        gmstate = 12;
    }

    /**
     * Claim choice screen: LEFT and RIGHT cycle the next seat's offered claims, DOWN goes back to
     * the claim prompt, and FIRE makes the chosen claim.
     */
    private void keyPressedProcessInHumanMeldChoice(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                m_aPlayers[nextPlayer()].leftChance();
                repaint();
                break;
            case Canvas.RIGHT:
                m_aPlayers[nextPlayer()].rightChance();
                repaint();
                break;
            case Canvas.DOWN:
                humanGotMeldChance();
                break;
            case Canvas.FIRE:
                meld();
                break;
            default:
                break;
        }
    }

    /**
     * Claim prompt: UP opens the choice screen. FIRE declines by picking from the wall, which
     * passes the turn to the human.
     */
    private void keyPressedProcessInHumanGotMeldChance(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                gmstate = -1;
                humanMeldChoice();
                break;
            case Canvas.FIRE:
                gmstate = -1;
                pick();
                break;
            default:
                break;
        }
    }

    private void humanMeldChoice() {
        m_btStatus = 19;
        repaint();
    }

    private void keyPressedProcessInHumanSelfKongChoice(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                // Cycling is skipped when there is only one self-kong option.
                if (m_aPlayers[currentPlayer()].getChanceCount() != 1) {
                    m_aPlayers[currentPlayer()].leftChance();
                    repaint();
                }
                break;
            case Canvas.RIGHT:
                if (m_aPlayers[currentPlayer()].getChanceCount() != 1) {
                    m_aPlayers[currentPlayer()].rightChance();
                    repaint();
                }
                break;
            case Canvas.DOWN:
                humanGotSelfKongChance();
                break;
            case Canvas.FIRE:
                selfKong();
                break;
            default:
                break;
        }
    }

    /**
     * Declares the current seat's chosen self kong, plays the kong animation and draws a
     * replacement from getKongTile. That pick goes through afterPicked like any pick, so a
     * replacement can lead to a win or another kong.
     */
    public void selfKong() {
        m_btStatus = 5;
        m_aPlayers[currentPlayer()].doMelded(m_aPlayers[currentPlayer()].currentChance());
        anitimer = 15;
        anistate = 3;
        boolean bHouChance = m_aPlayers[currentPlayer()].pick(m_Wall.getKongTile());
        repaint();
        afterPicked(bHouChance);
    }

    /**
     * Self-kong prompt: UP opens the choice screen. LEFT, RIGHT and DOWN decline by going back to
     * status 5, and LEFT and RIGHT also move the cursor. FIRE declines by discarding.
     */
    private void keyPressedProcessInHumanGotSelfKongChance(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                gmstate = -1;
                humanSelfKongChoice();
                break;
            case Canvas.LEFT:
                gmstate = -1;
                m_aPlayers[currentPlayer()].leftDiscardPos();
                repaint();
                m_btStatus = 5;
                break;
            case Canvas.RIGHT:
                gmstate = -1;
                m_aPlayers[currentPlayer()].rightDiscardPos();
                repaint();
                m_btStatus = 5;
                break;
            case Canvas.DOWN:
                gmstate = -1;
                m_btStatus = 5;
                break;
            case Canvas.FIRE:
                gmstate = -1;
                discard();
                break;
            default:
                break;
        }
    }

    private void humanSelfKongChoice() {
        m_btStatus = 15;
        repaint();
    }

    private void keyPressedProcessInShowPoint(int keyCode) {
        // getGameAction returns 0 for keys with no game action, so any game key continues. The
        // next hand starts only while both totals are positive; otherwise the run loop's result
        // screens take over.
        if (getGameAction(keyCode) > 0) {
            if (m_aPlayers[0].getPoint() > 0 && m_aPlayers[1].getPoint() > 0) {
                restart();

            }
        }
    }

    private void keyPressedProcessInShowFanTile(int keyCode) {
        // Any game key moves from the fan-tile view to the score screen.
        if (getGameAction(keyCode) > 0) {
            showPoint();
            gmstate = -1;
        }
    }

    /**
     * Computes the winner's fan before status 13 is painted. Fan tiles go to the player through
     * calFanTileCount. m_btFanCount gains 1 for a self-drawn win and for each pattern listed, and
     * more for the rarer ones; for example, a self-drawn, concealed, ten hand with no other
     * pattern scores 3. Only restart clears m_btFanCount, so this must run once per hand.
     */
    private void showPoint() {
        m_btStatus = 13;
        // Which fan tiles count depends on whether the winner is in ten, and that flag is passed
        // to getFanTiles.
        m_aPlayers[m_btHou].calFanTileCount(m_Wall.getFanTiles(m_aPlayers[m_btHou].isTen()));
        // A winner equal to the current seat means the winning tile was drawn, not claimed.
        if (m_btHou == currentPlayer()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotWindFan(m_Wall.getWind())) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotChungFan()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotFaFan()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotBaiFan()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].isPinHou()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].isNo19()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotSameSequence()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].isConcealed()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].isTen()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].gotDragon()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].isNonPure19WithWord()) {
            m_btFanCount++;
        }
        if (m_aPlayers[m_btHou].got3ConcealedTriple()) {
            m_btFanCount = (byte) (m_btFanCount + 2);
        }
        if (m_aPlayers[m_btHou].isPongPongHou()) {
            m_btFanCount = (byte) (m_btFanCount + 3);
        }
        if (m_aPlayers[m_btHou].isSmall3Yuan()) {
            m_btFanCount = (byte) (m_btFanCount + 3);
        }
        if (m_aPlayers[m_btHou].is7Pairs()) {
            m_btFanCount = (byte) (m_btFanCount + 2);
        }
        if (m_aPlayers[m_btHou].isUnpureSameSuit()) {
            m_btFanCount = (byte) (m_btFanCount + 3);
        }
        if (m_aPlayers[m_btHou].isPure19()) {
            m_btFanCount = (byte) (m_btFanCount + 3);
        }
        if (m_aPlayers[m_btHou].isSameSuit()) {
            m_btFanCount = (byte) (m_btFanCount + 6);
        }
        if (m_aPlayers[m_btHou].isBig3Yuan()) {
            m_btFanCount = (byte) (m_btFanCount + 6);
        }
        // Turns total fan (fan tiles plus m_btFanCount) into points: 6-7 give 800, 8-9 give 1200,
        // 10-12 give 1600, 13-16 give 2400, above 16 give 3200, and below 6 give 2^fan * 240. A
        // banker gets 1.5 times these, e.g. 1200 or 2^fan * 360. Example: a non-banker with 2 fan
        // gets 4 * 240 = 960. calPoint adds this to the winner and takes it from the other seat
        // here, once per hand rather than on every paint, and both totals are then saved.
        byte btTotalFan = (byte) (m_aPlayers[m_btHou].getFanTileCount() + m_btFanCount);
        m_nWin = btTotalFan != 6 && btTotalFan != 7 ? btTotalFan != 8 && btTotalFan != 9 ? btTotalFan <= 9 || btTotalFan >= 13 ? btTotalFan <= 12 || btTotalFan >= 17 ? btTotalFan > 16 ? (m_aPlayers[m_btHou].isBanker() ? 4800 : 3200) : getPower(2, btTotalFan) * (m_aPlayers[m_btHou].isBanker() ? 360 : 240) : m_aPlayers[m_btHou].isBanker() ? 3600 : 2400 : m_aPlayers[m_btHou].isBanker() ? 2400 : 1600 : m_aPlayers[m_btHou].isBanker() ? 1800 : 1200 : m_aPlayers[m_btHou].isBanker() ? 1200 : 800;
        for (byte byte1 = 0; byte1 < m_aPlayers.length; byte1++) {
            m_aPlayers[byte1].calPoint((m_btHou != byte1 ? -1 : 1) * m_nWin);
            m_RichRMS.put(m_aPlayers[byte1].isHuman() ? "HUMAN_POINT" : "HANDHELD_POINT", "" + m_aPlayers[byte1].getPoint());
            m_RichRMS.save();
        }
        repaint();
    }

    private void keyPressedProcessInHumanGotSelfHouChance(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.FIRE:
                gmstate = -1;
                selfHou();
                break;
            default:
                break;
        }

    }

    /**
     * Win on a drawn tile: the winner is the current seat, and state 12 follows on the next tick.
     */
    public void selfHou() {
        m_btStatus = 11;
        m_btHou = currentPlayer();
        repaint();
        gmstate = 12;
    }

    private void keyPressedProcessInDraw(int keyCode) {
        if (getGameAction(keyCode) == Canvas.FIRE) {
            restart();
        }
    }

    /**
     * Starts the next hand. After a win by the non-banker, the winner moves to seat 0 as banker
     * and the banker is saved; the wind advances and is saved only when that new banker is the
     * human. A draw (status 10) or a banker win keeps the seats. The status 10 test comes first,
     * so m_btHou is not read after a draw.
     */
    private void restart() {
        if (m_btStatus != 10 && !m_aPlayers[m_btHou].isBanker()) {
            // New order: the winner first, then the other seat. (m_btHou + 1) % 2 is the other
            // seat, so winner 1 gives {1, 0}.
            m_aPlayers = new Player[] {m_aPlayers[m_btHou], m_aPlayers[(m_btHou + 1) % 2]};
            m_aPlayers[0].setBanker(true);
            m_aPlayers[1].setBanker(false);
            m_RichRMS.put("BANKER", m_aPlayers[0].isHuman() ? "HUMAN" : "HANDHELD");
            m_RichRMS.save();
            if (m_aPlayers[0].isHuman()) {
                m_Wall.nextWind();
                m_RichRMS.put("WIND", "" + m_Wall.getWind());
                m_RichRMS.save();
            }
        }
        // Resets the hands, shuffles, puts the turn back to -1 so dealing starts at seat 0 again,
        // and uses state 1 to lay the table out afresh.
        m_btStatus = 1;
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            m_aPlayers[byte0].reset();
        }
        m_Wall.shuffle();
        m_btTurn = -1;
        m_btFanCount = 0;
        gmstate = 1;
    }

    /**
     * Normal turn with a picked tile: LEFT and RIGHT move the discard cursor, FIRE discards the
     * tile under it, UP declares ten only with a concealed hand, and DOWN withdraws a ten declared
     * this turn.
     */
    private void keyPressedProcessInPick(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                m_aPlayers[currentPlayer()].leftDiscardPos();
                repaint();
                break;
            case Canvas.RIGHT:
                m_aPlayers[currentPlayer()].rightDiscardPos();
                repaint();
                break;
            case Canvas.DOWN:
                if (m_aPlayers[currentPlayer()].isTenIssued()) {
                    m_btStatus = 5;
                    m_aPlayers[currentPlayer()].cancelIssuedTen();
                    repaint();
                }
                break;
            case Canvas.FIRE:
                discard();
                break;
            case Canvas.UP:
                if (m_aPlayers[currentPlayer()].isConcealed()) {
                    issueTen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status 9 marks a declared ten that is not yet committed; the next discard commits or drops
     * it.
     */
    public void issueTen() {
        m_btStatus = 9;
        m_aPlayers[currentPlayer()].issueTen();
        repaint();
    }

    /**
     * Toggles between 0 and 1 for the blinking markers, which index the two-frame image arrays.
     */
    public void flashHint() {
        m_btHint = (byte) (++m_btHint % 2);
    }

    /**
     * Advances the turn and gives that seat its next wall tile; a true result from Player.pick
     * means the seat can win on the tile. m_btTurn % 2 is the same seat that currentPlayer()
     * returns afterwards.
     */
    public void pick() {
        m_btStatus = 5;
        boolean bHouChance = m_aPlayers[++m_btTurn % 2].pick(m_Wall.nextTile());
        repaint();
        afterPicked(bHouChance);
    }

    /**
     * Decides what follows any pick or replacement. A win chance comes first. Otherwise a hand in
     * ten discards automatically through state 7, and any other hand is checked for a self-kong
     * chance. A handheld without one chooses its discard, while a human simply waits at status 5.
     */
    private void afterPicked(boolean bHouChance) {
        if (bHouChance) {
            gotSelfHouChance();
        } else {
            if (m_aPlayers[currentPlayer()].isTen()) {
                gmstate = 7;
            } else {
                checkSelfKongChance();
            }
        }
    }

    private void checkSelfKongChance() {
        // Self kongs are offered only while getKongCount() is not 4.
        if (m_aPlayers[currentPlayer()].gotSelfKongChance() && m_Wall.getKongCount() != 4) {
            gotSelfKongChance();
        } else {
            if (!m_aPlayers[currentPlayer()].isHuman()) {
                handheldDiscard();
            }
        }
    }

    private void handheldDiscard() {
        m_aPlayers[currentPlayer()].chooseDiscard();
        gmstate = 8;
    }

    /**
     * One animation step of an automatic discard. It returns false when the cursor is already on
     * the goal, which tells the loop to discard; otherwise it moves the cursor one place and
     * returns true. The direction depends on which half of the hand holds the goal, mirrored for
     * the handheld: with 13 tiles the split is at 6, so a handheld goal of 9 moves left and a goal
     * of 3 moves right.
     */
    public boolean handheldChooseDiscard() {
        if (m_aPlayers[currentPlayer()].getGoalPos() == m_aPlayers[currentPlayer()].getDiscardPos()) {
            return false;
        }
        if (m_aPlayers[currentPlayer()].isHuman() && m_aPlayers[currentPlayer()].getGoalPos() < m_aPlayers[currentPlayer()].getInHandCount() / 2 + 1 || !m_aPlayers[currentPlayer()].isHuman() && m_aPlayers[currentPlayer()].getGoalPos() > m_aPlayers[currentPlayer()].getInHandCount() / 2) {
            m_aPlayers[currentPlayer()].leftDiscardPos();
        } else {
            m_aPlayers[currentPlayer()].rightDiscardPos();
        }
        repaint();
        return true;
    }

    /**
     * The human gets a prompt at status 14; the handheld declares through state 16 on the next
     * tick.
     */
    private void gotSelfKongChance() {
        if (m_aPlayers[currentPlayer()].isHuman()) {
            humanGotSelfKongChance();
        } else {
            gmstate = 16;
        }
    }

    private void humanGotSelfKongChance() {
        m_btStatus = 14;
        m_btHint = 0;
    }

    /**
     * The human gets the win prompt at status 6; the handheld always takes a self-drawn win
     * through state 11.
     */
    private void gotSelfHouChance() {
        if (m_aPlayers[currentPlayer()].isHuman()) {
            humanGotSelfHouChance();
        } else {
            gmstate = 11;
        }
    }

    private void humanGotSelfHouChance() {
        m_btStatus = 6;
        m_btHint = 0;
    }

    public void sortInHand() {
        m_btStatus = 4;
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            m_aPlayers[byte0].sortInHand();
        }

        repaint();
    }

    /**
     * Gives each seat one last dealt tile. The turn advances, and the result stays 3 until seat 1
     * has had its tile, then becomes 4 (sort). Because turns alternate, seat 0 gets its tile
     * first.
     */
    public byte lastDealing() {
        m_btStatus = 3;
        m_aPlayers[++m_btTurn % 2].setLastDealtTile(m_Wall.nextTile());
        repaint();
        return (byte) (currentPlayer() != LAST_PLAYER ? 3 : 4);
    }

    /**
     * Deals the next batch from the wall to seat m_btTurn % 2, alternating and starting with seat
     * 0. It returns 2 to keep dealing until seat 1's hand reaches 12 tiles, then 3.
     */
    public byte dealing() {
        m_btStatus = 2;
        m_aPlayers[++m_btTurn % 2].setDealtTiles(m_Wall.deal());
        repaint();
        return (byte) (currentPlayer() == LAST_PLAYER && m_aPlayers[currentPlayer()].getInHandCount() == 12 ? 3 : 2);
    }

    public void initLayout() {
        m_btStatus = 1;
        repaint();
    }

    /**
     * In state 0, draws the pause menu straight onto the screen; otherwise it draws the table into
     * m_iBuffer according to m_btStatus, adds the portraits and the claim animation, and copies
     * the buffer out. State 2 draws the purchase text.
     */
    public void paint(Graphics g) {
        switch (state) {
            case 0:
                // Pause menu: the selected item (index) is red and the rest green; each switch
                // shows on (开) or off (关).
                if (tcbz) {
                    g.setColor(0, 74, 181);
                    g.fillRect(0, 0, 128, 128);
                    g.getFont();
                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_LARGE));
                    ImageUtils.drawOutlinedString(g, "游戏暂停", (128 - g.getFont().stringWidth("游戏设定")) / 2, 2, 0, 0, 255, 255, 255, 255);
                    if (index == 0) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(0, 102, 0);
                    }

                    ImageUtils.drawString(g, "声音", 30, (72 - g.getFont().getHeight()) / 2 - 18 + 20);
                    ImageUtils.drawString(g, m_bSwitch ? "开" : "关", 75, (72 - g.getFont().getHeight()) / 2 - 36 + 38);
                    if (index == 1) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(0, 102, 0);
                    }
                    ImageUtils.drawString(g, "动画", 30, (72 - g.getFont().getHeight()) / 2 - 18 + 43);
                    ImageUtils.drawString(g, m_baniSwitch ? "开" : "关", 75, (72 - g.getFont().getHeight()) / 2 + 43 - 18);

                    if (index == 2) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(0, 102, 0);
                    }
                    ImageUtils.drawString(g, "帮助", 30, (72 - g.getFont().getHeight()) / 2 + 43);


                    if (index == 3) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(0, 102, 0);
                    }
                    ImageUtils.drawString(g, "返回主菜单", 30, (72 - g.getFont().getHeight()) / 2 + 18 + 43);
                    //显示"退出"
                    g.setColor(0, 102, 0);
                    g.getFont();
                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_LARGE));
                    g.drawString("退出", 128 - g.getFont().stringWidth("退出"), 108, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                if (!tcbz) {
                    if (itimer > 10000) {
                        itimer = 0;
                    }
                    itimer++;
                    if (itimer % 50 == 0) {
                        System.gc();
                    }
                    Graphics g1 = m_iBuffer.getGraphics();
                    g1.setColor(94, 169, 95);
                    g1.fillRect(0, 0, 128, 128);
                    g1.setColor(0);
                    // Reminder that key 0 buys money. It is drawn before the table, so table
                    // drawing covers it where the two overlap.
                    g1.drawString("按0键购买金钱", 0, 100, Graphics.TOP | Graphics.LEFT);
                    // Each status draws only the layers that exist by then; for example, melds and
                    // discards appear from status 5 on. Status 13 leaves out the base layout and
                    // shows only the score layers.
                    switch (m_btStatus) {
                        case 1:
                            drawBasicLayout(g1);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            break;
                        case 5:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawPicked(g1);
                            drawTen(g1);
                            break;
                        case 6:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            // m_btHint alternates the picked tile with the win cup, so the tile
                            // blinks.
                            if (m_btHint == 0) {
                                drawPicked(g1);
                            } else {
                                drawCup(g1);
                            }
                            break;
                        case 7:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            break;
                        case 9:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawPicked(g1);
                            drawTen(g1);
                            break;
                        case 10:
                            drawBasicLayout(g1);
                            drawDrew(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            drawDraw(g1);
                            break;
                        case 11:
                            drawBasicLayout(g1);
                            drawInHandForHou(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            drawHouTile(g1);
                            break;
                        case 12:
                            drawFanTilesForHou(g1);
                            drawInHandForHou(g1);
                            drawMelded(g1);
                            drawTen(g1);
                            drawHouTile(g1);
                            break;
                        case 13:
                            drawInHandForPoint(g1);
                            drawMelded(g1);
                            drawTenForPoint(g1);
                            drawHouTile(g1);
                            drawFanTilesForPoint(g1);
                            drawHead(g1);
                            break;
                        case 14:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            if (m_btHint == 0) {
                                drawPicked(g1);
                            } else {
                                drawArrow(g1);
                            }
                            break;
                        case 15:
                            drawBasicLayout(g1);
                            drawInHandForSelfKongChoice(g1);
                            drawMeldedForSelfKongChoice(g1);
                            drawDiscarded(g1);
                            drawPickedForSelfKongChoice(g1);
                            break;
                        case 17:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawDiscarded(g1);
                            drawTen(g1);
                            drawMeldedArrow(g1);
                            break;
                        case 19:
                            drawBasicLayout(g1);
                            drawInHandForMeldChoice(g1);
                            drawMelded(g1);
                            drawTen(g1);
                            drawDiscarded(g1);
                            break;
                        case 20:
                            drawBasicLayout(g1);
                            drawInHand(g1);
                            drawMelded(g1);
                            drawTen(g1);
                            drawDiscarded(g1);
                            drawCup(g1);
                            break;
                        case 21:
                            drawBasicLayout(g1);
                            drawInHandForHou(g1);
                            drawMelded(g1);
                            drawTen(g1);
                            drawDiscarded(g1);
                            drawHouTile(g1);
                            break;
                        case 50:
                            // Progress bar: white covers the top 6 * (10 - loadjsq) rows of a
                            // 58x60 red box, so loadjsq 4 leaves 24 red rows showing. The loading
                            // image is drawn on top.
                            int orgX = 0;
                            int orgY = 0;
                            int coverHeight = 6 * (10 - loadjsq);
                            g1.setColor(0);

                            g1.fillRect(0, 0, getWidth(), getHeight());
                            orgX = 30;
                            orgY = 28;
                            g1.setColor(215, 21, 27);
                            g1.fillRect(orgX, orgY, 58, 60);
                            g1.setColor(255, 255, 255);
                            g1.fillRect(orgX, orgY, 60, coverHeight);
                            ImageUtils.drawImage(g1, m_iloading, orgX, orgY);
                            break;
                        default:
                            break;
                    }
                    // No portraits on the loading, score and draw screens. A highlight set by meld
                    // lasts iftime paints, then both portraits go back to yellow.
                    if (m_btStatus != 50 && m_btStatus != 13 && m_btStatus != 10) {
                        if (iftime == 0) {
                            drawface(g1, 0, 0);
                        } else {
                            drawface(g1, ifHandheld, ifHuman);
                            iftime--;
                        }
                    }
                    if (m_btStatus != 50) {
                        // Ends the animation once anitimer has run down to -1, or at once when
                        // animations are off. Resetting anistate is what lets the run loop resume
                        // the game.
                        if (anitimer == -1 || !m_baniSwitch) {

                            anistate = 0;
                            anitimer--;
                        }
                        switch (anistate) {

                            // From anitimer 15, the band shows every paint, and the word image
                            // shows only from 14 down to 1, switching between the two images on
                            // odd and even values. The counter drops once per paint, so the band
                            // lasts 16 paints and ends on the 17th.
                            case 1:
                                if (itimer % 2 == 0) {
                                    g1.setColor(0xffff00);
                                } else {
                                    g1.setColor(0xff0000);
                                }
                                g1.drawLine(0, 30, 128, 30);
                                g1.drawLine(0, 98, 128, 98);
                                g1.fillRect(0, 34, 128, 60);
                                if (anitimer < 15 && anitimer > 0) {
                                    if (anitimer % 2 == 1) {
                                        ImageUtils.drawImage(g1, imagecx, 39, 39);
                                    } else {
                                        ImageUtils.drawImage(g1, imagecd, 46, 46);
                                    }

                                }
                                anitimer--;
                                break;
                            case 2:
                                if (itimer % 2 == 0) {
                                    g1.setColor(0xffff00);
                                } else {
                                    g1.setColor(0xff0000);
                                }
                                g1.drawLine(0, 30, 128, 30);
                                g1.drawLine(0, 98, 128, 98);
                                g1.fillRect(0, 34, 128, 60);
                                if (anitimer < 15 && anitimer > 0) {
                                    if (anitimer % 2 == 1) {
                                        ImageUtils.drawImage(g1, imagepx, 39, 39);
                                    } else {
                                        ImageUtils.drawImage(g1, imagepd, 46, 46);
                                    }

                                }
                                anitimer--;
                                break;
                            case 3:
                                if (itimer % 2 == 0) {
                                    g1.setColor(0xffff00);
                                } else {
                                    g1.setColor(0xff0000);
                                }
                                g1.drawLine(0, 30, 128, 30);
                                g1.drawLine(0, 98, 128, 98);
                                g1.fillRect(0, 34, 128, 60);
                                if (anitimer < 15 && anitimer > 0) {
                                    if (anitimer % 2 == 1) {
                                        ImageUtils.drawImage(g1, imagegx, 39, 39);
                                    } else {
                                        ImageUtils.drawImage(g1, imagegd, 46, 46);
                                    }

                                }
                                anitimer--;
                                break;
                            default:
                                break;
                        }
                    }
                }
                ImageUtils.drawImage(g, m_iBuffer, 0, 0);
                break;
            // Purchase screen: asks the player to send a message for more money, gives the charge,
            // and says * confirms and # exits; the run loop handles those keys.
            case 2:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 176, 220);
                g.setColor(0);

                g.drawString("购买更多的金钱请发短信", 0, 80, Graphics.TOP | Graphics.LEFT);
                g.drawString("资费：1元，确认", 0, 100, Graphics.TOP | Graphics.LEFT);
                g.drawString("*键确定，#键退出", 0, 120, Graphics.TOP | Graphics.LEFT);
                System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
                break;
            // Victory screen, set by the run loop when only the first player still has points.
            case 3:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 176, 220);
                g.setColor(0);

                g.drawString("哇，好厉害哟!", 0, 80, Graphics.TOP | Graphics.LEFT);
                g.drawString("请选择下一个对手吧", 0, 100, Graphics.TOP | Graphics.LEFT);
                g.drawString("*键确定，#键退出", 0, 120, Graphics.TOP | Graphics.LEFT);
                System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
                break;
            default:
                break;
        }
    }

    /**
     * Centres the draw picture and the draw text on the canvas.
     */
    private void drawDraw(Graphics g) {
        ImageUtils.drawImage(g, m_iDraw, (getWidth() - m_iDraw.getWidth()) / 2, (getHeight() - m_iDraw.getHeight()) / 2 + 3);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        ImageUtils.drawString(g, "流局", (getWidth() - font.stringWidth("流局")) / 2, (getHeight() - font.getHeight()) / 2 + 2);
    }

    /**
     * Used on the self-kong choice screen: the human's pong melds are drawn with the lift for the
     * current choice. Only chow and pong meld types are drawn here.
     */
    private void drawMeldedForSelfKongChoice(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getMeldedCount(); byte1++) {
                switch (m_aPlayers[byte0].getMeldedAt(byte1).getType()) {
                    case MeldedSet.CHOW_F:
                    case MeldedSet.CHOW_M:
                    case MeldedSet.CHOW_L:
                        drawMeldedSetChow(g, m_aPlayers[byte0], byte1);
                        break;
                    case MeldedSet.PONG:
                        if (m_aPlayers[byte0].isHuman()) {
                            drawMeldedSetPongForSelfKongChoice(g, m_aPlayers[byte0], byte1);
                        } else {
                            drawMeldedSetPong(g, m_aPlayers[byte0], byte1);
                        }
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * Each meld slot starts 27 pixels (three tiles) from the one before, and tiles are 9 pixels
     * apart, running left for seat type 0 and right otherwise. Example: type 0, meld 1, third tile
     * gives x = MELD_X - 27 - 18.
     */
    private void drawMeldedSetPong(Graphics g, Player player, byte byte0) {
        for (byte byte1 = 0; byte1 < 3; byte1++) {
            ImageUtils.drawImage(g, getHTileImg(player.getMeldedAt(byte0).getTileOrIndex()), Setting.MELD_X[player.getType()] - sign(player.getType()) * byte0 * 3 * 9 - sign(player.getType()) * byte1 * 9, Setting.MELD_Y[player.getType()]);
        }

    }

    private void drawMeldedSetPongForSelfKongChoice(Graphics g, Player player, byte byte0) {
        for (byte byte1 = 0; byte1 < 3; byte1++) {
            // The pong is raised 2 pixels when the current choice has type 1 or 3 and its
            // tileOrIndex equals this meld's index.
            ImageUtils.drawImage(g, getHTileImg(player.getMeldedAt(byte0).getTileOrIndex()), Setting.MELD_X[player.getType()] - sign(player.getType()) * byte0 * 3 * 9 - sign(player.getType()) * byte1 * 9, Setting.MELD_Y[player.getType()] - (byte0 == player.currentChance().getTileOrIndex() && (player.currentChance().getType() == MeldedSet.PICKED_UNCONCEALED || player.currentChance().getType() == MeldedSet.IN_HAND_UNCONCEALED) ? 2 : 0));
        }

    }

    /**
     * Draws the claimed tile t in the middle slot with its two partners beside it. Type 4 draws
     * t+1, t, t+2; type 5 draws t-1, t, t+1; type 6 draws t-2, t, t-1.
     */
    private void drawMeldedSetChow(Graphics g, Player player, byte byte0) {
        ImageUtils.drawImage(g, getHTileImg((byte) (player.getMeldedAt(byte0).getTileOrIndex() + (player.getMeldedAt(byte0).getType() != MeldedSet.CHOW_F ? player.getMeldedAt(byte0).getType() == MeldedSet.CHOW_M ? -1 : -2 : 1))), Setting.MELD_X[player.getType()] - sign(player.getType()) * byte0 * 3 * 9, Setting.MELD_Y[player.getType()]);
        ImageUtils.drawImage(g, getHTileImg(player.getMeldedAt(byte0).getTileOrIndex()), Setting.MELD_X[player.getType()] - sign(player.getType()) * byte0 * 3 * 9 - sign(player.getType()) * 9, Setting.MELD_Y[player.getType()]);
        ImageUtils.drawImage(g, getHTileImg((byte) (player.getMeldedAt(byte0).getTileOrIndex() + (player.getMeldedAt(byte0).getType() != MeldedSet.CHOW_F ? player.getMeldedAt(byte0).getType() == MeldedSet.CHOW_M ? 1 : -1 : 2))), Setting.MELD_X[player.getType()] - sign(player.getType()) * byte0 * 3 * 9 - sign(player.getType()) * 2 * 9, Setting.MELD_Y[player.getType()]);
    }

    private void drawTenForPoint(Graphics g) {
        if (m_aPlayers[m_btHou].isTen()) {
            ImageUtils.drawImage(g, m_iTen, Setting.TEN_X[m_aPlayers[m_btHou].getType()], Setting.TEN_Y[m_aPlayers[m_btHou].getType()]);
        }
    }

    /**
     * Shows the winning tile 4 pixels past the winner's hand: the picked tile for a self-drawn
     * win, otherwise the discarder's last tile. After hou the discarder is still the current seat,
     * so m_btHou equals nextPlayer() exactly for a win on a discard.
     */
    private void drawHouTile(Graphics g) {
        ImageUtils.drawImage(g, getHTileImg(m_btHou != nextPlayer() ? m_aPlayers[m_btHou].getPickedTile() : m_aPlayers[currentPlayer()].lastDiscardedTile()), Setting.PLAYER_X[m_aPlayers[m_btHou].getType()] + sign(m_aPlayers[m_btHou].getType()) * m_aPlayers[m_btHou].getInHandCount() * 9 + sign(m_aPlayers[m_btHou].getType()) * 4, Setting.PLAYER_Y[m_aPlayers[m_btHou].getType()]);
    }

    /**
     * Human tiles that would make up the chosen claim are raised by meldChoiceShift; handheld
     * tiles stay face down.
     */
    private void drawInHandForMeldChoice(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            byte byte1 = m_aPlayers[byte0].getType();
            for (byte byte2 = 0; byte2 < m_aPlayers[byte0].getInHandCount(); byte2++) {
                ImageUtils.drawImage(g, m_aPlayers[byte0].isHuman() ? getVTileImg(m_aPlayers[byte0].getInHandTile(byte2)) : getVCoverImg(), Setting.PLAYER_X[byte1] + sign(byte1) * byte2 * 9, Setting.PLAYER_Y[byte1] - (m_aPlayers[byte0].isHuman() ? meldChoiceShift(m_aPlayers[byte0], byte2) : 0));
            }

        }

    }

    /**
     * Returns 2 for a hand tile that belongs to the chosen claim, and 0 otherwise. For chows, only
     * a tile whose index equals inHandPos of its value is raised, so each partner is raised once;
     * type 7 raises tiles less than two places past inHandPos of t; type 9 raises every copy of t.
     * Example: type 5 with t = 14 raises one 13 and one 15.
     */
    private byte meldChoiceShift(Player player, byte byte0) {
        byte byte1 = 0;
        switch (player.currentChance().getType()) {
            case MeldedSet.CHOW_F:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() + 1 && player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() + 2 || player.inHandPos(player.getInHandTile(byte0)) != byte0 ? 0 : 2));
                break;

            case MeldedSet.CHOW_M:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() - 1 && player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() + 1 || player.inHandPos(player.getInHandTile(byte0)) != byte0 ? 0 : 2));
                break;

            case MeldedSet.CHOW_L:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() - 2 && player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() - 1 || player.inHandPos(player.getInHandTile(byte0)) != byte0 ? 0 : 2));
                break;

            case MeldedSet.PONG:
                byte1 = (byte) ((player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() && byte0 - player.inHandPos(player.getInHandTile(byte0)) < 2 ? 2 : 0));
                break;

            case MeldedSet.KONG_U:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.currentChance().getTileOrIndex() ? 0 : 2));
                break;
            default:
                break;
        }
        return byte1;
    }

    /**
     * On the score screen only the winner's melds are shown. Type 8 is drawn face down except at a
     * draw, or for the winner during statuses 11 to 13; its fourth tile is raised 5 pixels and is
     * face up for the human. Type 9 shows all four tiles face up, with the fourth raised.
     */
    private void drawMelded(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            if (m_btStatus == 13 && m_btHou != byte0) {
                continue;
            }
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getMeldedCount(); byte1++) {
                switch (m_aPlayers[byte0].getMeldedAt(byte1).getType()) {
                    case MeldedSet.CHOW_F:
                    case MeldedSet.CHOW_M:
                    case MeldedSet.CHOW_L:
                        drawMeldedSetChow(g, m_aPlayers[byte0], byte1);
                        break;
                    case MeldedSet.PONG:
                        drawMeldedSetPong(g, m_aPlayers[byte0], byte1);
                        break;
                    case MeldedSet.KONG_C:
                        for (byte byte2 = 0; byte2 < 3; byte2++) {
                            ImageUtils.drawImage(g, m_btStatus != 10 && (m_btStatus != 11 && m_btStatus != 12 && m_btStatus != 13 || byte0 != m_btHou) ? getHCoverImg() : getHTileImg(m_aPlayers[byte0].getMeldedAt(byte1).getTileOrIndex()), Setting.MELD_X[m_aPlayers[byte0].getType()] - (sign(m_aPlayers[byte0].getType()) * byte1 * 3 * 9 + sign(m_aPlayers[byte0].getType()) * byte2 * 9), Setting.MELD_Y[m_aPlayers[byte0].getType()]);
                        }

                        ImageUtils.drawImage(g, !m_aPlayers[byte0].isHuman() && m_btStatus != 10 && (m_btStatus != 11 && m_btStatus != 12 && m_btStatus != 13 || byte0 != m_btHou) ? getHCoverImg() : getHTileImg(m_aPlayers[byte0].getMeldedAt(byte1).getTileOrIndex()), Setting.MELD_X[m_aPlayers[byte0].getType()] - sign(m_aPlayers[byte0].getType()) * 3 * byte1 * 9 - sign(m_aPlayers[byte0].getType()) * 9, Setting.MELD_Y[m_aPlayers[byte0].getType()] - 5);
                        break;
                    case MeldedSet.KONG_U:
                        for (byte byte3 = 0; byte3 < 3; byte3++) {
                            ImageUtils.drawImage(g, getHTileImg(m_aPlayers[byte0].getMeldedAt(byte1).getTileOrIndex()), Setting.MELD_X[m_aPlayers[byte0].getType()] - sign(m_aPlayers[byte0].getType()) * byte1 * 3 * 9 - sign(m_aPlayers[byte0].getType()) * byte3 * 9, Setting.MELD_Y[m_aPlayers[byte0].getType()]);
                        }

                        ImageUtils.drawImage(g, getHTileImg(m_aPlayers[byte0].getMeldedAt(byte1).getTileOrIndex()), Setting.MELD_X[m_aPlayers[byte0].getType()] - sign(m_aPlayers[byte0].getType()) * byte1 * 3 * 9 - sign(m_aPlayers[byte0].getType()) * 9, Setting.MELD_Y[m_aPlayers[byte0].getType()] - 5);

                        break;
                }
            }

        }

    }

    /**
     * The picked tile is raised 2 pixels when the current choice has type 0 or 1.
     */
    private void drawPickedForSelfKongChoice(Graphics g) {
        byte btType = m_aPlayers[currentPlayer()].getType();
        ImageUtils.drawImage(g, getVTileImg(m_aPlayers[currentPlayer()].getPickedTile()), Setting.PLAYER_X[btType] + sign(btType) * m_aPlayers[currentPlayer()].getInHandCount() * 9 + sign(btType) * 4, Setting.PLAYER_Y[btType] - (m_aPlayers[currentPlayer()].currentChance().getType() != MeldedSet.PICKED_CONCEALED && m_aPlayers[currentPlayer()].currentChance().getType() != MeldedSet.PICKED_UNCONCEALED ? 0 : 2));
    }

    private void drawInHandForSelfKongChoice(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getInHandCount(); byte1++) {
                ImageUtils.drawImage(g, m_aPlayers[byte0].isHuman() ? getVTileImg(m_aPlayers[byte0].getInHandTile(byte1)) : getVCoverImg(), Setting.PLAYER_X[m_aPlayers[byte0].getType()] + sign(m_aPlayers[byte0].getType()) * byte1 * 9, Setting.PLAYER_Y[m_aPlayers[byte0].getType()] - (m_aPlayers[byte0].isHuman() ? selfKongChoiceShift(m_aPlayers[byte0], byte1) : 0));
            }

        }

    }

    /**
     * For choice types 0 and 2, tileOrIndex is a hand index, and every hand tile equal to the tile
     * there is raised. For type 3 it is a meld index, and hand tiles equal to that meld's tile are
     * raised.
     */
    private byte selfKongChoiceShift(Player player, byte byte0) {
        byte byte1 = 0;
        switch (player.currentChance().getType()) {
            case MeldedSet.PICKED_CONCEALED:
            case MeldedSet.IN_HAND_CONCEALED:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.getInHandTile(player.currentChance().getTileOrIndex()) ? 0 : 2));
                break;

            case MeldedSet.IN_HAND_UNCONCEALED:
                byte1 = (byte) ((player.getInHandTile(byte0) != player.getMeldedAt(player.currentChance().getTileOrIndex()).getTileOrIndex() ? 0 : 2));
                break;
            default:
                break;
        }
        return byte1;
    }

    /**
     * Shows the payment that showPoint made, m_nWin, beside both portraits with the new totals.
     */
    private void drawHead(Graphics g) {
        for (byte byte1 = 0; byte1 < m_aPlayers.length; byte1++) {
            ImageUtils.drawImage(g, m_aPlayers[byte1].isHuman() ? m_iHuman : m_iHandheld, Setting.HEAD_X[m_aPlayers[byte1].getType()], Setting.HEAD_Y[m_aPlayers[byte1].getType()] + (m_aPlayers[m_btHou].isHuman() ? 0 : 0));
            ImageUtils.drawString(g, (m_btHou != byte1 ? "-" : "+") + m_nWin, Setting.HEAD_X[m_aPlayers[byte1].getType()] + 22, Setting.HEAD_Y[m_aPlayers[byte1].getType()] + 5 + (m_aPlayers[m_btHou].isHuman() ? 0 : 0));
            ImageUtils.drawString(g, "" + m_aPlayers[byte1].getPoint(), Setting.HEAD_X[m_aPlayers[byte1].getType()] + 22, Setting.HEAD_Y[m_aPlayers[byte1].getType()] + 20 + (m_aPlayers[m_btHou].isHuman() ? 0 : 0));
        }
    }

    /**
     * Integer power by recursion, i to the power j for j >= 0; e.g. getPower(2, 3) = 8.
     */
    private int getPower(int i, int j) {
        return j == 0 ? 1 : getPower(i, j - 1) * i;
    }

    /**
     * Draws the fan tiles, then "X", the fan-tile count, "+" and "X" with the pattern fan count,
     * 10 pixels per slot after the tiles.
     */
    private void drawFanTilesForPoint(Graphics g) {
        Vector vector = m_Wall.getFanTiles(m_aPlayers[m_btHou].isTen());
        for (byte byte0 = 0; byte0 < vector.size(); byte0++) {
            ImageUtils.drawImage(g, getHTileImg(((Byte) vector.elementAt(byte0)).byteValue()), Setting.FAN_TILES_X[m_aPlayers[m_btHou].getType()] + byte0 * 10, Setting.FAN_TILES_Y[m_aPlayers[m_btHou].getType()]);
        }

        g.setColor(0, 0, 0);
        ImageUtils.drawString(g, "X", Setting.FAN_TILES_X[m_aPlayers[m_btHou].getType()] + vector.size() * 10 + 2, Setting.FAN_TILES_Y[m_aPlayers[m_btHou].getType()] + 2);
        ImageUtils.drawString(g, "" + m_aPlayers[m_btHou].getFanTileCount(), Setting.FAN_TILES_X[m_aPlayers[m_btHou].getType()] + (vector.size() + 1) * 10, Setting.FAN_TILES_Y[m_aPlayers[m_btHou].getType()] + 2);
        ImageUtils.drawString(g, "+", Setting.FAN_TILES_X[m_aPlayers[m_btHou].getType()] + (vector.size() + 1) * 10 + 10, Setting.FAN_TILES_Y[m_aPlayers[m_btHou].getType()] + 2);
        ImageUtils.drawString(g, "X" + m_btFanCount, Setting.FAN_TILES_X[m_aPlayers[m_btHou].getType()] + (vector.size() + 1) * 10 + 20, Setting.FAN_TILES_Y[m_aPlayers[m_btHou].getType()] + 2);
    }

    private void drawInHandForPoint(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers[m_btHou].getInHandCount(); byte0++)
            ImageUtils.drawImage(g, getHTileImg(m_aPlayers[m_btHou].getInHandTile(byte0)), Setting.PLAYER_X[m_aPlayers[m_btHou].getType()] + sign(m_aPlayers[m_btHou].getType()) * byte0 * 9, Setting.PLAYER_Y[m_aPlayers[m_btHou].getType()]);
    }

    /**
     * Fan-tile view at a win: 14 wall tiles at x = 46 + column * 9. The lower row reads wall index
     * 135 - 2b and the upper row 134 - 2(b - 7). With kongs, position kongCount / 2 + (7 if odd,
     * else -1) is skipped, so 1 kong skips upper column 0. Lower tiles 2 to 2 + kongs are face up
     * and raised 10 pixels. Upper tiles 9 to 9 + kongs sit 5 pixels lower and are face up only
     * when the winner is in ten.
     */
    private void drawFanTilesForHou(Graphics g) {
        byte btKongCount = m_Wall.getKongCount();
        for (byte byte1 = 0; byte1 < 14; byte1++) {
            if (btKongCount <= 0 || btKongCount / 2 + (btKongCount % 2 != 1 ? -1 : 7) != byte1) {
                ImageUtils.drawImage(g, byte1 < 2 || byte1 > 2 + btKongCount && byte1 < 9 || byte1 > 9 + btKongCount || byte1 > 8 && byte1 < 10 + btKongCount && !m_aPlayers[m_btHou].isTen() ? getHCoverImg() : getHTileImg(m_Wall.getTile(byte1 >= 7 ? (short) (134 - (byte1 - 7) * 2) : (short) (135 - byte1 * 2))), 46 + byte1 % 7 * 9, 68 + (byte1 >= 2 && (byte1 <= 2 + btKongCount || byte1 >= 9) && byte1 <= 9 + btKongCount ? byte1 >= 7 ? 5 : -10 : byte1 / 7 * -5));
            }
        }
        m_aPlayers[0].getType();
    }

    /**
     * The winner's hand is drawn with the horizontal images, as a revealed hand; the other seat
     * keeps its normal view.
     */
    private void drawInHandForHou(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getInHandCount(); byte1++) {
                ImageUtils.drawImage(g, byte0 != m_btHou ? m_aPlayers[byte0].isHuman() ? getVTileImg(m_aPlayers[byte0].getInHandTile(byte1)) : getVCoverImg() : getHTileImg(m_aPlayers[byte0].getInHandTile(byte1)), Setting.PLAYER_X[m_aPlayers[byte0].getType()] + sign(m_aPlayers[byte0].getType()) * byte1 * 9, Setting.PLAYER_Y[m_aPlayers[byte0].getType()]);
            }
        }
    }

    /**
     * At a draw both hands are revealed with the horizontal images.
     */
    private void drawDrew(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getInHandCount(); byte1++) {

                ImageUtils.drawImage(g, getHTileImg(m_aPlayers[byte0].getInHandTile(byte1)), Setting.PLAYER_X[m_aPlayers[byte0].getType()] + sign(m_aPlayers[byte0].getType()) * byte1 * 9, Setting.PLAYER_Y[m_aPlayers[byte0].getType()]);
            }

        }

    }

    /**
     * The ten marker shows for a committed ten and for one declared this turn.
     */
    private void drawTen(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            if (m_aPlayers[byte0].isTen() || m_aPlayers[byte0].isTenIssued()) {
                ImageUtils.drawImage(g, m_iTen, Setting.TEN_X[m_aPlayers[byte0].getType()], Setting.TEN_Y[m_aPlayers[byte0].getType()]);
            }
        }

    }

    /**
     * handheldFace colours the box behind the portrait at (0, 27) and humanFace the box at (104, 75): red for 1,
     * yellow otherwise.
     */
    private void drawface(Graphics g, int handheldFace, int humanFace) {
        if (handheldFace == 1) {
            g.setColor(0xff0000);
        } else {
            g.setColor(0xffff00);
        }
        //手持方头像底色
        g.fillRect(0, 27, 24, 28);
        if (humanFace == 1) {
            g.setColor(0xff0000);
        } else {
            g.setColor(0xffff00);
        }
        //玩家头像底色
        g.fillRect(104, 75, 24, 28);
        ImageUtils.drawImage(g, m_iHandheld, 0, 27);
        ImageUtils.drawImage(g, m_iHuman, 104, 75);
    }

    /**
     * Discards sit 10 to a row, 9 pixels apart, with rows 12 pixels apart, growing in the seat's
     * sign direction. Java's % and / keep the sign, so with sign -1 and i = 13 the tile lands at x
     * = DISCARD_X - 27, y = DISCARD_Y - 12. The handheld's tiles are drawn newest first, which
     * changes only which tile overlaps which.
     */
    private void drawDiscarded(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getDiscardedCount(); byte1++) {
                int i = m_aPlayers[byte0].isHuman() ? byte1 : (byte) (m_aPlayers[byte0].getDiscardedCount() - byte1 - 1);

                ImageUtils.drawImage(g, getHTileImg(m_aPlayers[byte0].getDiscardedTile((byte) i)), Setting.DISCARD_X[m_aPlayers[byte0].getType()] + sign(m_aPlayers[byte0].getType()) * i % 10 * 9, Setting.DISCARD_Y[m_aPlayers[byte0].getType()] + sign(m_aPlayers[byte0].getType()) * i / 10 * 12);
            }
        }

    }

    /**
     * Status 20 is a win chance on a discard, so the cup goes beside the next seat's hand;
     * otherwise it goes beside the current seat's.
     */
    private void drawCup(Graphics g) {
        byte btSeat = m_btStatus != 20 ? currentPlayer() : nextPlayer();
        byte btType = m_aPlayers[btSeat].getType();
        ImageUtils.drawImage(g, m_aiCups[m_btHint], Setting.PLAYER_X[btType] + sign(btType) * m_aPlayers[btSeat].getInHandCount() * 9 + 4, Setting.PLAYER_Y[btType] + 1);
    }

    private void drawMeldedArrow(Graphics g) {
        byte btType = m_aPlayers[nextPlayer()].getType();
        ImageUtils.drawImage(g, m_aiUpArrs[m_btHint], Setting.PLAYER_X[btType] + sign(btType) * m_aPlayers[nextPlayer()].getInHandCount() * 9 + 4, Setting.PLAYER_Y[btType] + 2);
    }

    private void drawArrow(Graphics g) {
        byte btType = m_aPlayers[currentPlayer()].getType();
        ImageUtils.drawImage(g, m_aiUpArrs[m_btHint], Setting.PLAYER_X[btType] + sign(btType) * m_aPlayers[currentPlayer()].getInHandCount() * 9 + 4, Setting.PLAYER_Y[btType] + 2);
    }

    /**
     * The picked tile sits one pixel past the last hand tile, in the seat's sign direction. It is
     * raised when the discard cursor is at position getInHandCount(), which is the picked tile
     * itself.
     */
    private void drawPicked(Graphics g) {
        byte btType = m_aPlayers[currentPlayer()].getType();

        ImageUtils.drawImage(g, m_aPlayers[currentPlayer()].isHuman() ? getVTileImg(m_aPlayers[currentPlayer()].getPickedTile()) : getVCoverImg(), Setting.PLAYER_X[btType] + sign(btType) * m_aPlayers[currentPlayer()].getInHandCount() * 9 + sign(m_aPlayers[currentPlayer()].getType()) * 1, Setting.PLAYER_Y[btType] - (m_aPlayers[currentPlayer()].getDiscardPos() != m_aPlayers[currentPlayer()].getInHandCount() ? 0 : 2));
    }

    /**
     * Seat index from the turn counter. Java's % keeps the sign, so the result is 0 or 1 only once
     * m_btTurn is at least 0; at the starting -1 it is -1.
     */
    private byte currentPlayer() {
        return (byte) (m_btTurn % 2);
    }

    /**
     * Raises the tile under the discard cursor by 2 pixels while the seat holds a picked tile.
     */
    private void drawInHand(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            for (byte byte1 = 0; byte1 < m_aPlayers[byte0].getInHandCount(); byte1++) {
                byte byte2 = m_aPlayers[byte0].getType();
                ImageUtils.drawImage(g, m_aPlayers[byte0].isHuman() ? getVTileImg(m_aPlayers[byte0].getInHandTile(byte1)) : getVCoverImg(), Setting.PLAYER_X[byte2] + sign(byte2) * byte1 * 9, Setting.PLAYER_Y[byte2] - (m_aPlayers[byte0].isPicked() && byte1 == m_aPlayers[byte0].getDiscardPos() ? 2 : 0));
            }

        }

    }

    private Image getVCoverImg() {
        return getTileImg(TS_VERTICAL, TC_COVER);
    }

    /**
     * +1 for seat type 0 and -1 otherwise; every offset along a seat's row is multiplied by it.
     */
    private byte sign(byte dir) {
        return (byte) (dir == Player.HUMAN ? 1 : -1);
    }

    private Image getVTileImg(byte tile) {
        return getTileImg(TS_VERTICAL, tile);
    }

    /**
     * Draws Str from a strip of equal-width glyphs that starts at '0'. For each character, the
     * clip is narrowed to one glyph cell at its place and the strip is shifted left by (code -
     * '0') * fontWidth; afterwards the caller's clip is restored. Characters are fontWidth +
     * fontOffSet pixels apart.
     */
    public void drawImageFont(Graphics G, Image img, String Str, int Left, int Top, int fontWidth, int fontOffSet) {
        String s = null;
        int asc = 0;
        int offset = 0;
        int y = 0;
        int x = 0;
        int clipX = G.getClipX();
        int clipY = G.getClipY();
        int clipW = G.getClipWidth();
        int clipH = G.getClipHeight();

        for (int i = 0; i < Str.length(); i++) {
            s = Str.substring(i, i + 1);
            // A one-character String's hashCode is its char value.
            asc = s.hashCode();
            x = i * (fontWidth + fontOffSet) + Left;
            y = Top;

            //'*'取数字图中'9'之后的第二格
            if (asc == 42) {
                asc = 58;
            }
            // Example: '7' gives offset 7, so with fontWidth 6 the strip is drawn 42 pixels left
            // of the cell.
            offset = asc - '0';
            G.setClip(x, y, fontWidth, img.getHeight());
            ImageUtils.drawImage(G, img, x - offset * fontWidth, y);

        }
        G.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws both point totals right-aligned in six 7-pixel slots (for example, "5000" starts at x
     * 34), then the 14 kong-area wall tiles in two rows of 7, with the upper row 4 pixels higher.
     */
    private void drawBasicLayout(Graphics g) {
        for (byte byte0 = 0; byte0 < m_aPlayers.length; byte0++) {
            String temps = "" + m_aPlayers[byte0].getPoint();
            drawImageFont(g, imgnum, temps, 20 + (6 - temps.length()) * 7, m_aPlayers[byte0].isHuman() ? 65 : 57, 6, 1);

        }

        byte btKongCount = m_Wall.getKongCount();
        for (byte byte2 = 0; byte2 < 14; byte2++) {
            // Kongs remove tiles column by column, upper row first: a tile goes once col * 2 + (1
            // for upper, 2 for lower) <= kong count. So 1 kong hides upper column 0, and 2 kongs
            // hide both tiles of column 0.
            boolean bRemoved = btKongCount > 0 && (byte2 - (byte2 < 7 ? 0 : 7)) * 2 + (byte2 < 7 ? 2 : 1) <= btKongCount;
            if (!bRemoved) {
                // Upper tiles from column 2 to column 2 + kong count show face up, read from wall
                // index 135 - (byte2 - 7) * 2, which is 131 for column 2.
                ImageUtils.drawImage(g, bRemoved || byte2 < 9 || byte2 > 9 + btKongCount ? getHCoverImg() : getHTileImg(m_Wall.getTile((short) (135 - (byte2 - 7) * 2))), 63 + byte2 % 7 * 9, 58 + byte2 / 7 * -4);
            }
        }

    }

    private Image getHCoverImg() {
        return getTileImg(TS_HORIZONTAL, TC_COVER);
    }

    private Image getHTileImg(byte tile) {
        return getTileImg(TS_HORIZONTAL, tile);
    }

    /**
     * Cuts a 9x14 tile from m_iTiles and caches it. The column is tile % 10 - 1 and the row is
     * tile / 10, at 14 pixels per row; vertical images come from the top of the sheet and
     * horizontal ones from 56 pixels lower. Example: vertical tile 23 draws the sheet at (-18,
     * -28). m_iTiles must be loaded (loading step 4) before the first call.
     */
    private Image getTileImg(byte orientation, byte tile) {
        // The key is the orientation digit followed by the tile code, e.g. "138" for the vertical
        // cover.
        String s = "" + orientation + tile;
        Image image = (Image) m_hImgPool.get(s);
        if (image == null) {
            image = Image.createImage(9, 14);
            Graphics g = image.getGraphics();
            ImageUtils.drawImage(g, m_iTiles, (tile % 10 - 1) * -9, tile / 10 * -14 - (1 - orientation) * 56);
            m_hImgPool.put(s, image);
        }

        return image;
    }

    /**
     * One loading step per loop tick: repaint shows the bar, and steps 4, 6, 7, 8 and 9 load
     * images. Step 10 resets the counter and sets gmstate 0, so the next ticks lay out the table.
     * Images already present are kept, except the tile sheet and the digit strip, which load again
     * on every pass.
     */
    private void drawloadimage() {
        m_btStatus = 50;
        System.gc();
        switch (loadjsq) {
            case 0:
                repaint();
                loadjsq = 1;
                break;
            case 1:
                repaint();
                loadjsq = 2;
                break;
            case 2:
                repaint();
                loadjsq = 3;
                break;
            case 3:
                repaint();
                loadjsq = 4;
                break;
            case 4:
                repaint();
                if (m_iDraw == null) {
                    m_iDraw = ImageUtils.loadImage("/imgs/draw.png");
                }
                if (m_iTen == null) {
                    m_iTen = ImageUtils.loadImage("/imgs/ten.png");
                }
                m_iTiles = ImageUtils.loadImage("/imgs/tiles.png");
                loadjsq = 5;
                break;
            case 5:
                repaint();
                loadjsq = 6;
                break;
            case 6:
                repaint();
                imgnum = ImageUtils.loadImage("/imgs/num.png");
                loadjsq = 7;
                break;
            case 7:
                repaint();
                if (imagecx == null) {
                    imagecx = ImageUtils.loadImage("/imgs/chix.png");
                }
                if (imagecd == null) {
                    imagecd = ImageUtils.loadImage("/imgs/chi.png");
                }
                loadjsq = 8;
                break;
            case 8:
                repaint();
                if (imagepx == null) {
                    imagepx = ImageUtils.loadImage("/imgs/pengx.png");
                }
                if (imagepd == null) {
                    imagepd = ImageUtils.loadImage("/imgs/peng.png");
                }
                loadjsq = 9;
                break;
            case 9:
                repaint();
                if (imagegx == null) {
                    imagegx = ImageUtils.loadImage("/imgs/gangx.png");
                }
                if (imagegd == null) {
                    imagegd = ImageUtils.loadImage("/imgs/gang.png");
                }
                loadjsq = 10;
                break;
            case 10:
                loadjsq = 0;
                gmstate = 0;
                break;
            default:
                break;
        }

    }

    /**
     * Shows a Form with the rules and key help; its back command returns the display to this
     * canvas. The run loop keeps ticking while the form is shown.
     */
    private void help() {
        Form form = new Form("麻将学院说明");
        form.append("《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定");
        form.addCommand(new Command("返回", Command.BACK, 0));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                Display.getDisplay(m_MJ13MIDlet).setCurrent(TableCanvas.this);
                repaint();
            }
        });
        Display.getDisplay(m_MJ13MIDlet).setCurrent(form);
    }
}
