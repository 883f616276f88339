/*
 * Runs a two-player mahjong match on a MIDP canvas. A background thread started by the constructor
 * ticks about every 100 ms and advances the step state machine through loading, dealing, drawing,
 * discarding, calls, kongs, wins and exhaustive draws. keyPressed reacts to the human in whichever
 * screen phase is current, and paint draws that phase into an off-screen buffer. step says what
 * the loop does next, and -1 parks it until a key handler moves on. The two Player objects, the
 * shared TileWall, turnCount (whose parity picks the acting player) and activeSeat are read and
 * written by the loop, the key handlers and paint alike. A separate gameState layer overrides the
 * board with a buy-points screen and a victory screen, driven by the 0, * and # key flags.
 */
package com.mm.majiang;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.mm.common.util.ImageUtils;
import com.mm.util.midp.SoundThread;
import com.mm.util.midp.RichRMS;

/**
 * Canvas and Runnable in one object: run is the game clock, keyPressed feeds input and paint
 * renders, and all three work on the same fields below.
 */
public final class MahjongCanvas extends Canvas implements Runnable {

   private Thread gameThread;//游戏线程

   private Wall tileWall;//公用牌墙

   private boolean soundEnabled;//是否有声音

   private boolean animationEnabled;//是否有动画效果

   /**
    * The values the run loop acts on are 0-5, 7, 8, 10-12, 16, 18 and 50; -1 or any other value
    * leaves the loop idle until a key handler or call sets a new one.
    */
   public byte step;//游戏大流程的步骤

   /**
    * Both paint and keyPressed switch on this value; 50 is the loading screen, 13 the score
    * screen, and most other values are waiting points within a turn.
    */
   private byte phase;//当前的游戏界面

   /**
    * Used as an index into players, not as a Player seat number; it is set to the winner before
    * the settlement screens.
    */
   private byte activeSeat;//胡牌或出牌结算的玩家座位

   public int screenWidth = 176;//游戏界面宽度

   public int screenHeight = 208;//游戏界面高度

   private Image backBuffer;//后台缓冲区

   private Image humanImage;

   private Image loadingImage;//加载画面图片

   private Image coolImage1;//加载时下方从右向左滑动的图片

   private Image coolImage2;//加载时上方从左向右滑动的图片

   private Image liujuImage;//流局图片

   private Image pauseImage;//暂停菜单图片

   private Image backImage;//暂停菜单下方的返回图片

   private Image switchImage;//游戏背景音乐和动画效果开关图片

   private Image diceImage;//菜单选择光标图片

   private Image handheldImage;

   private MJ midlet;//主程序midlet变量

   private RichRMS settings;//保存系统设置

   public static final byte SEAT_FIRST = 0;

   public static final byte SEAT_SECOND = 1;

   public static final byte TILE_BACK_INDEX = 38;//麻将背面索引号

   public static final byte DEFAULT_SEAT = 1;

   /**
    * Starts at -1 so that the first ++turnCount selects players[0]; getActiveIndex and
    * getOpponentIndex both derive from its parity.
    */
   private byte turnCount;//轮转次数计数器

   private byte frameIndex;//提示图标的动画帧

   private byte bonusCount;//胡牌附加番数

   private int winAmount;//本局赢家所得点数，showScore算出

   /**
    * Holds tile and wind cells cut from the sprite sheets, keyed by the strings built in
    * loadTileImage and getWindTile, so each cell is copied only once.
    */
   private Hashtable imageCache;//图片缓存

   private Image tenImage;//听牌标记图片

   private Image tilesImage;//麻将牌图片

   private Image windsImage;

   private Image windBaseImage;

   private Image[] cupImages;

   private Image[] arrowImages;

   /**
    * After startNewHand, index 0 is always the banker; the seat each Player reports decides where
    * it is drawn, so array index and seat can differ.
    */
   private Player[] players;//两名玩家

   int frameCounter;//绘制帧计数

   /**
    * Decremented once per paint while drawPhase is non-zero; paint clears drawPhase when it
    * reaches -1.
    */
   int countdown;//吃碰杠动画剩余帧数

   int drawPhase;//吃碰杠动画类型，0为无动画

   /**
    * A value of 1 paints the upper-left avatar box red instead of yellow while pendingFrames
    * lasts.
    */
   int upperLeftHighlight;//左上角头像高亮标志

   /**
    * A value of 1 paints the lower-right avatar box red instead of yellow while pendingFrames
    * lasts.
    */
   int lowerRightHighlight;//右下角头像高亮标志

   int pendingFrames;//头像高亮剩余帧数

   /**
    * Goes from 0 to 10 across loadNextImages ticks and also sizes the loading bar and positions
    * the sliding images in paint.
    */
   int loadStep;//资源加载进度

   boolean menuOpen;//菜单是否可见

   int menuX;//菜单光标横坐标

   int menuY;//菜单光标纵坐标

   int menuSpacing;//菜单项间距

   private Image[] faceImages;

   private Image chiFocusImage;//吃碰杠专用

   private Image chiImage;//吃碰杠专用

   private Image pengFocusImage;//吃碰杠专用

   private Image pengImage;//吃碰杠专用

   private Image gangFocusImage;//吃碰杠专用

   private Image gangImage;//吃碰杠专用

   private Image numberImages;//数字图片

   int menuIndex;//当前游戏菜单索引

   /**
    * Any non-zero value replaces the whole board in paint and makes run poll the * and # flags.
    */
   public int gameState;//0为游戏中，2为购买金钱提示，3为胜利提示

   public String phoneNumber;//计费电话

   public String messagePrefix;//计费短信头

   private CharacterSelectCanvas session;//人物选择画面

   /**
    * Set by keyPressed and consumed by the run loop's gameState handling.
    */
   boolean starPressed;//*键按下标志

   boolean hashPressed;//#键按下标志

   boolean zeroPressed;//0键按下标志

   String smsText;//短信内容

   /**
    * Loads images and saved settings. When mode is true it also restores the wind, banker order
    * and points. It starts the game thread last, so run never sees a partly built object.
    */
   public MahjongCanvas(MJ app, boolean mode) {
      cupImages = (new Image[] { ImageUtils.loadImage("/imgs/cup0.png"), ImageUtils.loadImage("/imgs/cup1.png") });
      arrowImages = (new Image[] { ImageUtils.loadImage("/imgs/ablue.png"), ImageUtils.loadImage("/imgs/ared.png") });
      // Seat 0 lays its tiles out rightward from its anchors and seat 1 leftward (see
      // getDirection).
      players = (new Player[] { new Player(SEAT_FIRST), new Player(SEAT_SECOND) });
      frameCounter = 0;
      menuX = 42;
      menuY = 86;
      menuSpacing = 22;
      faceImages = new Image[4];
      phoneNumber = "555000000";//计费电话号码
      messagePrefix = "SERVICE_CODE";//计费短信头
      gameState = 0;//状态标志
      starPressed = false;
      hashPressed = false;
      zeroPressed = false;
      smsText = "";
      setFullScreenMode(true);//全屏
      // Only the first four bytes of the resource are used; run appends them to the purchase
      // message.
      smsText = readResourceHead("/sms.txt");//读取计费短信内容
      System.out.println((new StringBuffer()).append("asfsadf").append(smsText).toString());
      // -1 so that the first ++turnCount in dealTileBlock gives index 0.
      turnCount = -1;//轮转次数
      frameIndex = 0;
      bonusCount = 0;
      imageCache = new Hashtable();//实例化图片缓存
      tileWall = new Wall();//牌墙
      midlet = app;//应用程序midlet
      if (loadingImage == null)//加载画面图片
         loadingImage = ImageUtils.loadImage("/imgs/loading.png");

      if (coolImage1 == null)//加载时下方从右向左滑动的图片
         coolImage1 = ImageUtils.loadImage("/imgs/cool1.png");

      if (coolImage2 == null)//加载时上方从左向右滑动的图片
         coolImage2 = ImageUtils.loadImage("/imgs/cool2.png");

      if (liujuImage == null)//流局的图片
         liujuImage = ImageUtils.loadImage("/imgs/liuju.png");

      if (pauseImage == null)//暂停的图片
         pauseImage = ImageUtils.loadImage("/imgs/gamepause.png");

      if (backImage == null)//返回图片
         backImage = ImageUtils.loadImage("/imgs/back.png");

      if (switchImage == null)//开关图片
         switchImage = ImageUtils.loadImage("/imgs/onoff.png");

      if (diceImage == null)//骰子
         diceImage = ImageUtils.loadImage("/imgs/shaizi.png");

      //读取设置
      settings = midlet.getRichRMS();
      //是否开启背景音乐
      String s = settings.get("SOUND_SWITCH");
      // A missing key counts as on, so with no saved settings music and animation both start
      // enabled.
      soundEnabled = s == null || s.equals("true");

      //是否有动画效果
      s = settings.get("ANI_SWITCH");
      animationEnabled = s == null || s.equals("true");

      // Every board frame is composed here and copied to the screen in one drawImage, so partial
      // frames are never shown.
      backBuffer = Image.createImage(176, 208);//后台缓冲区
      // HUMAN and HANDHELD must already hold integer strings; parseInt throws
      // NumberFormatException on a missing or non-numeric value, which aborts construction.
      humanImage = ImageUtils.loadImage("/imgs/char" + Integer.parseInt(settings.get("HUMAN")) + ".png");

      handheldImage = ImageUtils.loadImage("/imgs/char" + Integer.parseInt(settings.get("HANDHELD")) + ".png");
      // Short.parseShort followed by the byte cast keeps only the low byte of the stored wind.
      if (mode && settings.get("WIND") != null)//恢复保存的风位
         tileWall.setWind((byte) Short.parseShort(settings.get("WIND")));

      // BANKER names the banker, who sits at index 0, as startNewHand saved it: HANDHELD swaps
      // the players and hands over the banker flag, HUMAN keeps the order the array starts with.
      // Each player then takes its own saved points.
      if (mode && settings.get("BANKER") != null)//恢复庄家和双方金钱
      {
         if (settings.get("BANKER").equals("HANDHELD")) {
            Player player = players[0];
            players[0] = players[1];
            players[1] = player;
            players[0].setBanker(true);
            players[1].setBanker(false);
         }
         players[0].setPoint(Integer.parseInt(settings.get(players[0].isHuman() ? "HUMAN_POINT" : "HANDHELD_POINT")));

         players[1].setPoint(Integer.parseInt(settings.get(players[1].isHuman() ? "HUMAN_POINT" : "HANDHELD_POINT")));
      }
      System.gc();//提醒虚拟机需要回收内存
      // Started only after every field the loop reads has been assigned.
      gameThread = new Thread(this);//新建一个游戏线程
      gameThread.start();
   }

   //读取资源文件的前4个字节
   public String readResourceHead(String filename) {
      // Reads into one fixed 4-byte buffer, so a shorter resource leaves zero bytes at the end of
      // the string. Any failure is caught and leaves the empty string, including a missing
      // resource, where getResourceAsStream gives null. The bytes become characters through the
      // platform default encoding.
      String s = "";
      byte ab[] = new byte[1];
      byte ab1[] = new byte[4];
      try {
         InputStream inputstream = getClass().getResourceAsStream(filename);
         inputstream.read(ab1);
         inputstream.close();
         s = new String(ab1);
      } catch (Exception exception) {
         System.out.println((new StringBuffer()).append("readUTF Error.").
                            append(exception.toString()).toString());
      }
      return s;
   }

   /**
    * Each pass checks the purchase and victory conditions, then either runs one step of the
    * machine or, while an animation or the menu is active, only repaints. It then spins with
    * Thread.yield until 100 ms have passed, so at most one step runs per tick.
    */
   public void run() {
      do {
         System.out.println( (new StringBuffer()) .append("key0=") .append(zeroPressed) .toString());
         //输出按键
         System.out.println( (new StringBuffer()).append("state=").append(gameState).toString());
         //输出状态
         if (zeroPressed&&players[getActiveIndex()].isHuman()) {//0键：提示购买金钱
            gameState = 2;
            repaint();
            zeroPressed = false;
            System.out.println( (new StringBuffer()).append("state=").append(gameState).toString());
         }
         System.out.println( (new StringBuffer()) .append("m_aPlayers[00000000].getPoint()=") .append(players[0].getPoint()) .toString());
         System.out.println( (new StringBuffer()) .append("m_aPlayers[11111111].getPoint()=") .append(players[1].getPoint()).toString());
         // These two checks run on every pass. While one side has no points, gameState is set back
         // to 2 or 3 each tick, even after # has returned to the game.
         if (players[0].getPoint() > 0 && players[1].getPoint() <= 0) {//第二个玩家金钱耗尽
            gameState = 3;
            repaint();
          }
         if (players[0].getPoint() <= 0 && players[1].getPoint() > 0){//第一个玩家金钱耗尽
            gameState = 2;
            repaint();
          }
         // On the victory screen, * starts a new opponent selection and # leaves the game.
         if (gameState == 3) {//胜利画面
            if (starPressed) {//选择下一个对手
               midlet.enterCharacterChooser();
               starPressed = false;
            }
            if (hashPressed) //退出游戏
            {
               midlet.splashEnded(null);
               hashPressed = false;
            }
         }
         if (gameState == 2) {//购买金钱画面
             // The message is the prefix, the four bytes read from sms.txt and a fixed suffix. On
             // success the acting player's points are set to 5000, replacing the old total, and
             // play resumes. On any send failure the game exits.
             if (starPressed) {//发送计费短信
                if (sendSms(phoneNumber, (new StringBuffer()).append(messagePrefix).append(smsText).append("goodluck").toString()))
                {
                    players[getActiveIndex()].setPoint(5000);//购买到的金钱
                    System.out.println((new StringBuffer()).append("state0000000=").append(gameState).toString());

                    gameState = 0;
                    System.out.println((new StringBuffer()).append("tcbz11111111=").append(menuOpen).toString());

                    repaint();

                    starPressed = false;
                }
                else {
                    midlet.splashEnded(null);
                    starPressed = false;
                }
             }
             // # sets gameState back to 0, but the point checks above set it to 2 again on the
             // next tick while the first player still has no points.
             if (hashPressed)//返回游戏
             {
                 gameState = 0;
                 repaint();
                 hashPressed = false;
              }
         }

         // Steps run only when no call or kong animation is playing and the pause menu is closed;
         // otherwise repaint lets paint count the animation down.
         int i = drawPhase;
         boolean flag1 = menuOpen;
         if (i == 0 && !flag1) {
            switch (step) {
            // AI discard: adjustHandOrder moves the cursor one tile per tick toward the chosen
            // tile, and once it arrives step 7 discards it.
            case 8: // '\b'
              if (adjustHandOrder()){
                step = 8;
              }else {
                step = 7;
              }
               break;

            // Step 0 does nothing but hand control to step 1 on the next tick.
            case 0: // '\0'
               step++;
               break;

            // Dealing is complete; both hands are sorted, and the next tick begins the first draw.
            case 4: // '\004'
               step++;
               dealHandTiles();
               break;

            case 11: // '\013'
               winOnSelfDraw();
               break;

            case 16: // '\020'
               performKong();
               break;

            // dealTileBlock keeps returning 2 until players[1] holds 12 tiles, then returns 3 to
            // switch to single-tile dealing.
            case 2: // '\002'
               step = dealTileBlock();
               break;

            case 1: // '\001'
               showDealPrompt();
               step++;
               break;

            // dealLastTile returns 3 after dealing to players[0] and 4 after players[1], so each
            // side receives one more tile.
            case 3: // '\003'
               step = dealLastTile();
               break;

            case 5: // '\005'
               // step is set to -1 before the draw, so when drawTileFromWall leaves a human
               // waiting for input the loop stays idle; the result paths overwrite step when the
               // machine must continue.
               step = -1;
               drawTileFromWall();
               break;

            // Applies the chow, pung or kong that the calling player chose from the last discard.
            case 18: // '\022'
               applyCall();
               break;

            // Set by resolveTurn when the opponent already holds 20 discards; phase 10 waits for
            // fire before dealing again.
            case 10: // '\n'
               step = -1;
               showExhaustiveDraw();
               break;

            case 7: // '\007'
               step = -1;
               resolveTurn();
               break;

            // Reached after a win, through winOnSelfDraw or winOnDiscard; it shows the
            // wall with the revealed tiles before scoring.
            case 12: // '\f'
               step = -1;
               showBonusTiles();
               break;

            case 50: // '2'
               // The loader advances one loadStep per tick and sets step to 0 after the last one.
               loadNextImages();
               break;

            default:
               break;
            }
         } else {
            repaint();
         }
         // Busy wait with yields instead of sleep. The 100 ms is measured after the work is done,
         // so a slow step lengthens the tick.
         long l = System.currentTimeMillis();
         do{
           if (System.currentTimeMillis() - l < 100L){
             Thread.yield();
           } else{
             break;
            }
          }while (true);
         }while (true);
   }

   /**
    * Phase 12 waits for any game key, which handleBonusTilesKey turns into scoring.
    */
   public void showBonusTiles() {
      phase = 12;
      repaint();
   }

   /**
    * Phase 10 is the exhaustive-draw screen: paint shows every hand face-up with the liuju image,
    * and fire starts a new hand without changing the banker.
    */
   public void showExhaustiveDraw() {
      phase = 10;
      repaint();
   }

   /**
    * Discards the acting player's tile at the cursor, then decides in this order: does the
    * opponent win on it, does the hand end as a draw, may the opponent call it, or does play move
    * to the next draw (step 5)? A pending ready declaration is kept only if the hand is waiting
    * after the discard. A player who is already ready is never offered a call.
    */
   public void resolveTurn() {
      phase = 7;
      players[getActiveIndex()].discard();
      if (players[getActiveIndex()].isTenIssued()) {
         players[getActiveIndex()].cancelIssuedTen();
         if (players[getActiveIndex()].ten())
            players[getActiveIndex()].setTen();
      }
      repaint();
      // A win needs both a hand that completes on the discard and at least one scoring pattern
      // from hasWinningTiles. The draw check comes after, so a winning last discard still wins.
      if (players[getOpponentIndex()].gotHouChance(players[getActiveIndex()].lastDiscardedTile()) && hasWinningTiles())
         handleWinCheck();
      else
      if (players[getOpponentIndex()].getDiscardedCount() == 20) {
         step = 10;
      } else
      if (!players[getOpponentIndex()].isTen() && players[getOpponentIndex()].gotMeldChance(players[getActiveIndex()].lastDiscardedTile()))
         offerCall();
      else{
         // Neither a win nor a call applies, so the next tick draws for the other player.
         step = 5;
         System.out.println((new StringBuffer()).append("gmstate").append(step).toString());}
   }

   private void playSound(byte abyte0[]) {
      if (soundEnabled) {
      }
   }


   /**
    * Minimum-pattern rule: a completed hand may win on a discard only if the opponent's hand shows
    * at least one of these patterns. showScore uses the same checks to count han.
    */
   private boolean hasWinningTiles() {
      return players[getOpponentIndex()].isConcealed() || players[getOpponentIndex()].gotWindFan(tileWall.getWind()) || players[getOpponentIndex()].gotChungFan() || players[getOpponentIndex()].gotFaFan() || players[getOpponentIndex()].gotBaiFan() || players[getOpponentIndex()].isPinHou() || players[getOpponentIndex()].isNo19() || players[getOpponentIndex()].gotSameSequence() || players[getOpponentIndex()].gotDragon() || players[getOpponentIndex()].isNonPure19WithWord() || players[getOpponentIndex()].got3ConcealedTriple() || players[getOpponentIndex()].isPongPongHou() || players[getOpponentIndex()].isSmall3Yuan() || players[getOpponentIndex()].is7Pairs() || players[getOpponentIndex()].isUnpureSameSuit() || players[getOpponentIndex()].isPure19() || players[getOpponentIndex()].isSameSuit() || players[getOpponentIndex()].isBig3Yuan();
   }

   /**
    * A human winner first sees the cup marker in phase 20 and confirms with fire; an AI winner
    * goes straight to settlement.
    */
   private void handleWinCheck() {
      if (players[getOpponentIndex()].isHuman())
         enterWinState();
      else
         winOnDiscard();
   }

   /**
    * Phase 20 takes fire in handleSelectKey; frameIndex 0 selects the first cup frame.
    */
   private void enterWinState() {
      phase = 20;
      frameIndex = 0;
   }

   /**
    * A human is asked in phase 17 whether to call; the AI always calls through step 18.
    */
   private void offerCall() {
      if (players[getOpponentIndex()].isHuman())
         showCallPrompt();
      else
         step = 18;
   }

   /**
    * Advances turnCount so the caller becomes the acting player, then records the chosen option as
    * a meld. It highlights the caller's avatar for five paints and starts the matching banner for
    * 20 countdown frames: types 4-6 use drawPhase 1, type 7 uses 2 and type 9 uses 3. A human
    * calling type 9 then draws a replacement tile at once. An AI goes on to choose a discard. A
    * human with any other call stays in phase 5 to discard.
    */
   public void applyCall() {
      phase = 5;
      turnCount++;
      players[getActiveIndex()].doMelded(players[getActiveIndex()].currentChance());
      // The human's call lights the upper-left box; the AI's call lights the lower-right one.
      if (players[getActiveIndex()].isHuman()) {
         upperLeftHighlight = 1;
         lowerRightHighlight = 0;
         pendingFrames = 5;
      } else {
         upperLeftHighlight = 0;
         lowerRightHighlight = 1;
         pendingFrames = 5;
      }
      switch (players[getActiveIndex()].currentChance().getType()){//根据吃、碰、杠播放动画
      case 4: // '\004'
      case 5: // '\005'
      case 6: // '\006'
         countdown = 20;
         drawPhase = 1;
         break;

      case 7: // '\007'
         countdown = 20;
         drawPhase = 2;
         break;

      case 9: // '\t'
         countdown = 20;
         drawPhase = 3;
         break;

      default:
         break;
      }
      // Clears the other player's pending call choices so they are neither shown nor used after
      // this call.
      players[getOpponentIndex()].lostLastDiscardedTile();
      repaint();
      if (players[getActiveIndex()].isHuman()) {
         if (players[getActiveIndex()].currentChance().getType() == 9)
            resolveDraw();
      } else {
         chooseAiDiscard();
      }
   }

   /**
    * Kong replacement draw: the tile comes from tileWall.drawKongTile, and the result goes through
    * the same routing as a normal draw.
    */
   private void resolveDraw() {
      phase = 5;
      boolean flag = players[getActiveIndex()].pick(tileWall.getKongTile());
      repaint();
      resolveDrawResult(flag);
   }

   /**
    * Phase 17 shows the arrow next to the opponent's hand. Up opens the option list (phase 19) and
    * fire declines the call.
    */
   private void showCallPrompt() {
      phase = 17;
      repaint();
      frameIndex = 0;
   }

   /**
    * The index that is not acting: the parity partner of getActiveIndex.
    */
   private byte getOpponentIndex() {
      return (byte) ((turnCount + 1) % 2);
   }

   public boolean sendSms(String s, String s1) {
      MessageConnection messageconnection = null;
      boolean flag = true;
      try {
         String s2 = (new StringBuffer()).append("sms://").append(s).toString();
         messageconnection = (MessageConnection) Connector.open(s2);
         TextMessage textmessage = (TextMessage) messageconnection.newMessage("text");
         textmessage.setAddress(s2);
         textmessage.setPayloadText(s1);
         messageconnection.send(textmessage);//发送计费短信
      } catch (Throwable throwable) {
         flag = false;
      }
      if (messageconnection != null) {
         try {
            messageconnection.close();
            return flag;
         } catch (Exception exception) {
            return false;
         }
      }
      return false;
   }

   /**
    * Codes 48, 42 and 35 (the MIDP codes for 0, * and #) only set flags for the run loop, and they
    * are recorded in every state. With the menu open, the key goes to the highlighted item, the
    * up/down keys and the close key, then the method returns, so no game key leaks through.
    * Otherwise 22 opens the menu, and other keys are routed by phase, but only while no call or
    * kong animation runs.
    */
   public void keyPressed(int i) {
      if (48==i){
        zeroPressed =true;
      }

      if (42 == i){
        starPressed = true;
      }
      if (35 == i){
        hashPressed = true;
      }
      if (menuOpen){
         // menuIndex 0 is music, 1 animation, 2 help and 3 quit; paint places the cursor at menuY
         // + menuIndex * menuSpacing.
         switch (menuIndex) {
            case 0: // '\0'
               if (5 == i || 54==i || 2 == i || 52==i || 20 == i || 22 == i){//音乐控制
                  // Enabling creates a new MidiPlayer on the midlet and plays /main.mid in a loop;
                  // disabling stops the current player.
                  if (!soundEnabled) {
                     soundEnabled = true;
                     midlet.mainSound = (new SoundThread("/main.mid", 1));
                     midlet.mainSound.startSound(true);
                     repaint();
                     break;
                  }
                     soundEnabled = false;
                     midlet.mainSound.stopSound();
                     repaint();
                }
                break;

            case 1: // '\001'
               if (5 == i || 54==i || 2 == i || 52==i || 20 == i || 22 == i){//动画效果控制
                  if (!animationEnabled) {
                     animationEnabled = true;
                     repaint();
                     break;
                  }
                     animationEnabled = false;
                     repaint();
                }
                break;

            case 2: // '\002'
               if (20 == i || 22 == i || 53 == i){
                  showHelpForm();
                  break;
                }
                break;

             // Quit drops the large image references before gc, saves both switches, then ends the
             // MIDlet with notifyDestroyed.
             case 3: // '\003'
                if (20 == i || 22 == i || 53 == i){
                   pauseImage = null;
                   liujuImage = null;
                   switchImage = null;
                   diceImage = null;
                   backImage = null;
                   tilesImage = null;
                //回收空间并保存设置
                humanImage = null;

                handheldImage = null;
                windsImage = null;
                windBaseImage = null;
                chiFocusImage = null;
                chiImage = null;
                pengFocusImage = null;
                pengImage = null;
                gangFocusImage = null;
                gangImage = null;
                System.gc();
                settings.put("SOUND_SWITCH", (new StringBuffer()).append("").append(soundEnabled).toString());
                settings.put("ANI_SWITCH", (new StringBuffer()).append("").append(animationEnabled).toString());
                settings.save();
                midlet.notifyDestroyed();
                break;
                }
            break;

            default:
            break;
                }
               // The up and down keys wrap around the four items: from 0 the up key gives 3, and
               // from 3 the down key gives 0.
               if (1 == i || 56 == i){//向上
                  menuIndex = --menuIndex >= 0 ? menuIndex : 3;
                  repaint();
                }
               if (6 == i || 50 == i){//向下
                  menuIndex = ++menuIndex <= 3 ? menuIndex : 0;
                  repaint();
                }
                // Key 21 closes the menu and saves the switches; toggles are persisted only here
                // or on quit.
                if (21 == i){//关闭菜单并保存设置
                  settings.put("SOUND_SWITCH", (new StringBuffer()).append("").append(soundEnabled).toString());
                  settings.put("ANI_SWITCH", (new StringBuffer()).append("").append(animationEnabled).toString());
                  settings.save();
                  menuOpen = false;
                  repaint();
                }
                return;
         }
      // Opening the menu returns at once; paint draws it on the next repaint, which the run loop
      // issues while menuOpen is true.
      if (! menuOpen && 22 == i){//打开菜单
         menuOpen = true;
         return;
      }
      // Phases 5 and 9 accept turn keys only for a human who is not ready; the loop makes a ready
      // hand's discards.
      if (drawPhase == 0 && !menuOpen){
        switch (phase) {
            case 5 : // '\005'
            case 9 : // '\t'
               if (players[getActiveIndex()].isTen() || !players[getActiveIndex()].isHuman())
                  break;
               handleTurnKey(i);
               break;

            case 6 : // '\006'
               handleStartKey(i);
               break;

            case 20 : // '\024'
               handleSelectKey(i);
               break;

            case 13 : // '\r'
               handleRunKey(i);
               break;

            case 10 : // '\n'
               handleConfirmDraw(i);
               break;

            case 12 : // '\f'
               handleBonusTilesKey(i);
               break;

            case 14 : // '\016'
               handleTileAction(i);
               break;

            case 15 : // '\017'
               handleKongOptionsKey(i);
               break;

            case 19 : // '\023'
               handleTileNav(i);
               break;

            case 17 : // '\021'
               handleCallPromptKey(i);
               break;

            default:
               break;
            }
         }
      }

   /**
    * Fire (game action 8) confirms the discard win and moves to settlement; any other key is
    * ignored.
    */
   private void handleSelectKey(int i) {
      if (getGameAction(i) ==8) {
         step = -1;
         winOnDiscard();
      } else if (!players[getOpponentIndex()].isTen())
        ;
   }

   /**
    * Records the discard's winner, the opponent of the acting player, in activeSeat and queues
    * step 12, which reveals the wall for scoring.
    */
   private void winOnDiscard() {
      phase = 21;
      activeSeat = getOpponentIndex();
      repaint();
      step = 12;
   }

   /**
    * Phase 19 lists the opponent's call options: left and right cycle them, down returns to the
    * phase 17 prompt, and fire applies the option through applyCall.
    */
   private void handleTileNav(int i) {
      switch (getGameAction(i)) {
      case 2 : // '\002'
         players[getOpponentIndex()].leftChance();
         repaint();
         break;

      case 5 : // '\005'
         players[getOpponentIndex()].rightChance();
         repaint();
         break;

      case 6 : // '\006'
         showCallPrompt();
         break;

      case 8 : // '\b'
         applyCall();
         break;

      default:
         break;
      }
   }

   /**
    * Up opens the option list; fire passes and lets the next player draw. step is set to -1 first,
    * so the loop stays idle unless the draw's result sets a new step.
    */
   private void handleCallPromptKey(int i) {
      switch (getGameAction(i)) {
      case 1 : // '\001'
         step = -1;
         showCallOptions();
         break;

      case 8 : // '\b'
         step = -1;
         drawTileFromWall();
         break;

      default:
         break;
      }
   }

   /**
    * Phase 19 shows the human's hand with the tiles of the selected option lifted (see
    * getTileOffset).
    */
   private void showCallOptions() {
      phase = 19;
      repaint();
   }

   /**
    * Phase 15 lists the human's kong options. Left and right cycle them only when there is more
    * than one, down goes back to the phase 14 prompt, and fire performs the kong.
    */
   private void handleKongOptionsKey(int i) {
      switch (getGameAction(i)) {
      case 2 : // '\002'
         if (players[getActiveIndex()].getChanceCount() != 1) {
            players[getActiveIndex()].leftChance();
            repaint();
         }
         break;

      case 5 : // '\005'
         if (players[getActiveIndex()].getChanceCount() != 1) {
            players[getActiveIndex()].rightChance();
            repaint();
         }
         break;

      case 6 : // '\006'
         showKongPrompt();
         break;

      case 8 : // '\b'
         performKong();
         break;

      default:
         break;
      }
   }

   /**
    * Performs a kong for the acting player. It records the selected option as a meld, starts the
    * kong banner (drawPhase 3, 20 frames) and draws a replacement tile, whose result is routed
    * like any draw. The human reaches it with fire in phase 15, and the AI through step 16.
    */
   public void performKong() {
      phase = 5;
      players[getActiveIndex()].doMelded(players[getActiveIndex()].currentChance());
      countdown = 20;
      drawPhase = 3;
      boolean flag = players[getActiveIndex()].pick(tileWall.getKongTile());
      repaint();
      resolveDrawResult(flag);
   }

   /**
    * Phase 14 offers a kong after a draw. Up opens the option list. Left, right or down dismiss
    * the prompt and return to phase 5, with left and right also moving the cursor. Fire discards
    * straight away.
    */
   private void handleTileAction(int i) {
      switch (getGameAction(i)) {
      case 1 : // '\001'
         step = -1;
         showKongOptions();
         break;

      case 2 : // '\002'
         step = -1;
         players[getActiveIndex()].leftDiscardPos();
         repaint();
         phase = 5;
         break;

      case 5 : // '\005'
         step = -1;
         players[getActiveIndex()].rightDiscardPos();
         repaint();
         phase = 5;
         break;

      case 6 : // '\006'
         step = -1;
         phase = 5;
         break;

      case 8 : // '\b'
         step = -1;
         resolveTurn();
         break;

      default:
         break;
      }
   }

   /**
    * Phase 15 paints the melds and lifts the tiles of the selected kong option (getHandOffset,
    * drawCurrentTile).
    */
   private void showKongOptions() {
      phase = 15;
      repaint();
   }

   /**
    * Any game key on the score screen deals a new hand, but only while both players still have
    * points; otherwise the run loop's gameState checks take over.
    */
   private void handleRunKey(int i) {
      if (getGameAction(i) > 0 && players[0].getPoint() > 0 && players[1].getPoint() > 0)
         startNewHand();
   }

   /**
    * Any key with a game action leaves the wall view for the score screen; keys for which
    * getGameAction gives 0 are ignored.
    */
   private void handleBonusTilesKey(int i) {
      if (getGameAction(i) > 0) {
         showScore();
         step = -1;
      }
   }

   /**
    * Adds the winner's han to bonusCount and moves to the score screen (phase 13). The winner
    * first receives bonus tiles from the wall, chosen according to whether that player is ready.
    * Each pattern adds a fixed amount. Example: a win on one's own draw with a concealed,
    * all-simples, pinfu hand gives 1+1+1+1 = 4, and a full flush alone adds 6. The winner is
    * then paid, once per hand.
    */
   private void showScore() {
      phase = 13;
      players[activeSeat].calFanTileCount(tileWall.getFanTiles(players[activeSeat].isTen()));
      // activeSeat equals the acting index only for a win on the winner's own drawn tile; a
      // discard win sets activeSeat to the opponent index.
      if (activeSeat == getActiveIndex())
         bonusCount++;
      if (players[activeSeat].gotWindFan(tileWall.getWind()))
         bonusCount++;
      if (players[activeSeat].gotChungFan())
         bonusCount++;
      if (players[activeSeat].gotFaFan())
         bonusCount++;
      if (players[activeSeat].gotBaiFan())
         bonusCount++;
      if (players[activeSeat].isPinHou())
         bonusCount++;
      if (players[activeSeat].isNo19())
         bonusCount++;
      if (players[activeSeat].gotSameSequence())
         bonusCount++;
      if (players[activeSeat].isConcealed())
         bonusCount++;
      if (players[activeSeat].isTen())
         bonusCount++;
      if (players[activeSeat].gotDragon())
         bonusCount++;
      if (players[activeSeat].isNonPure19WithWord())
         bonusCount++;
      // The larger patterns weigh 2, 3 or 6; the payment below adds the sum to the bonus-tile
      // count.
      if (players[activeSeat].got3ConcealedTriple())
         bonusCount += 2;
      if (players[activeSeat].isPongPongHou())
         bonusCount += 3;
      if (players[activeSeat].isSmall3Yuan())
         bonusCount += 3;
      if (players[activeSeat].is7Pairs())
         bonusCount += 2;
      if (players[activeSeat].isUnpureSameSuit())
         bonusCount += 3;
      if (players[activeSeat].isPure19())
         bonusCount += 3;
      if (players[activeSeat].isSameSuit())
         bonusCount += 6;
      if (players[activeSeat].isBig3Yuan())
         bonusCount += 6;
      // Turns total han (the winner's bonus-tile count plus bonusCount) into a payment, once per
      // hand here rather than on every paint. Banker/non-banker amounts are: 0-5 han pay 2^han
      // times 360 or 240, 6-7 pay 1200/800, 8-9 pay 1800/1200, 10-12 pay 2400/1600, 13-16 pay
      // 3600/2400, and above 16 pay 4800/3200. Example: a non-banker with 3 han receives 8 × 240 =
      // 1920.
      byte byte0 = (byte) (players[activeSeat].getFanTileCount() + bonusCount);
      winAmount = byte0 != 6 && byte0 != 7 ? byte0 != 8 && byte0 != 9 ? byte0 > 9 && byte0 < 13 ? players[activeSeat].isBanker() ? 2400 : 1600 : byte0 > 12 && byte0 < 17 ? players[activeSeat].isBanker() ? 3600 : 2400 : byte0 <= 16 ? power(2, byte0) * (players[activeSeat].isBanker() ? 360 : 240) : players[activeSeat].isBanker() ? 4800 : 3200 : players[activeSeat].isBanker() ? 1800 : 1200 : players[activeSeat].isBanker() ? 1200 : 800;
      for (byte byte1 = 0; byte1 < players.length; byte1++) {
         // The winner gains winAmount and the other player loses the same amount, so the sum of
         // both scores stays constant.
         players[byte1].calPoint((activeSeat != byte1 ? -1 : 1) * winAmount);
         // Stores the new totals for the constructor's restore path; settings.save is not
         // called here.
         settings.put(players[byte1].isHuman() ? "HUMAN_POINT" : "HANDHELD_POINT", (new StringBuffer()).append("").append(players[byte1].getPoint()).toString());
      }
      repaint();
   }

   /**
    * Phase 6 is reached when receiveTile reports true for a human. Fire takes the player into the
    * scoring path through winOnSelfDraw; other keys are ignored, so no discard is possible
    * from here.
    */
   private void handleStartKey(int i) {
      switch (getGameAction(i)) {
      case 8 : // '\b'
         step = -1;
         winOnSelfDraw();
         break;

      default:
         break;
      }
   }

   /**
    * Makes the acting player the winner in activeSeat, shows the hands in phase 11 and queues step
    * 12 for the wall view and scoring. The human reaches it after phase 6, and the AI through step
    * 11.
    */
   public void winOnSelfDraw() {
      phase = 11;
      activeSeat = getActiveIndex();
      repaint();
      step = 12;
   }

   /**
    * Only fire leaves the draw screen.
    */
   private void handleConfirmDraw(int i) {
      if (getGameAction(i) == 8){
         startNewHand();
      }
   }

   /**
    * Resets both hands, shuffles the wall and restarts the deal at step 1 with turnCount -1 and
    * bonusCount 0. If the hand was won (phase is not 10) by the non-banker, the array is rebuilt
    * with the winner first and made banker, and the new banker is saved. When the human becomes
    * banker, the round wind also moves on and is saved. Example: AI banker at index 0, human at
    * index 1 wins, so players becomes {human, AI} and the wind advances.
    */
   private void startNewHand() {
      if (phase != 10 && !players[activeSeat].isBanker()) {
         players = (new Player[] { players[activeSeat], players[(activeSeat + 1) % 2] });
         players[0].setBanker(true);
         players[1].setBanker(false);
         settings.put("BANKER", players[0].isHuman() ? "HUMAN" : "HANDHELD");

         settings.save();
         if (players[0].isHuman()) {
            tileWall.nextWind();
            settings.put("WIND", (new StringBuffer()).append("").append(tileWall.getWind()).toString());
            settings.save();
         }
      }
      phase = 1;
      for (byte byte0 = 0; byte0 < players.length; byte0++)
         players[byte0].reset();

      tileWall.shuffle();
      turnCount = -1;
      bonusCount = 0;
      step = 1;
   }

   /**
    * Main turn keys for the human: up starts a ready declaration if the hand is concealed, left
    * and right move the cursor, down cancels a declaration in progress, and fire discards the tile
    * under the cursor.
    */
   private void handleTurnKey(int i) {
      switch (getGameAction(i)) {
      case 1 : // '\001'
         if (players[getActiveIndex()].isConcealed())
            startReadyDeclaration();
         break;

      case 2 : // '\002'
         players[getActiveIndex()].leftDiscardPos();
         repaint();
         break;

      case 5 : // '\005'
         players[getActiveIndex()].rightDiscardPos();
         repaint();
         break;

      case 6 : // '\006'
         if (players[getActiveIndex()].isTenIssued()) {
            phase = 5;
            players[getActiveIndex()].cancelIssuedTen();
            repaint();
         }
         break;

      case 8 : // '\b'
         resolveTurn();
         break;

      default:
         break;
      }
   }

   /**
    * Phase 9 is the phase 5 board with a ready declaration pending; resolveTurn keeps or drops it
    * on the next discard.
    */
   public void startReadyDeclaration() {
      phase = 9;
      players[getActiveIndex()].issueTen();
      repaint();
   }

   /**
    * Flips frameIndex between 0 and 1. It selects the cup and arrow frames, and in phases 6 and 14
    * it chooses whether the drawn tile or the marker is painted.
    */
   public void toggleFrame() {
      frameIndex = (byte) (++frameIndex % 2);
   }

   /**
    * Normal draw: advances turnCount so the other player acts, gives that player the next wall
    * tile and routes the result. The deal ends on an odd turnCount, so the first draw goes to
    * players[0], the banker.
    */
   public void drawTileFromWall() {
      phase = 5;
      boolean flag = players[++turnCount % 2].pick(tileWall.nextTile());
      repaint();
      resolveDrawResult(flag);
   }

   /**
    * A true result goes to the win path. A ready player skips the choice, and step 7 discards from
    * the current cursor. Otherwise kong options are checked. A human with no kong simply stays in
    * phase 5 waiting for keys.
    */
   private void resolveDrawResult(boolean flag) {
      if (flag)
         startWinOrPass();
      else
      if (players[getActiveIndex()].isTen())
         step = 7;
      else
         checkKongOptions();
   }

   /**
    * A kong is offered only while tileWall.getDrawCount() is not 4; the human gets the phase 14
    * prompt and the AI performs it through step 16. With no kong, the AI goes on to choose a
    * discard.
    */
   private void checkKongOptions() {
      if (players[getActiveIndex()].gotSelfKongChance() && tileWall.getKongCount() != 4)
         offerKong();
      else if (!players[getActiveIndex()].isHuman()){
         chooseAiDiscard();}
   }

   /**
    * The AI picks its discard, which sets the cursor target; step 8 then walks the cursor there
    * before step 7 discards.
    */
   private void chooseAiDiscard() {
      players[getActiveIndex()].chooseDiscard();
      step = 8;
   }

   /**
    * Moves the acting player's cursor one tile per call and returns true until it equals the
    * target. The direction depends only on which half of the hand holds the target. For the human
    * with 13 tiles the bound is 13/2+1 = 7, so target 4 goes left and target 9 goes right. For the
    * AI, targets above 6 go left.
    */
   public boolean adjustHandOrder() {
      if (players[getActiveIndex()].getGoalPos() == players[getActiveIndex()].getDiscardPos()) {
         return false;
      }
      if (players[getActiveIndex()].isHuman() && players[getActiveIndex()].getGoalPos() < players[getActiveIndex()].getInHandCount() / 2 + 1 || !players[getActiveIndex()].isHuman() && players[getActiveIndex()].getGoalPos() > players[getActiveIndex()].getInHandCount() / 2){
         players[getActiveIndex()].leftDiscardPos();//光标左移
       }else{
         players[getActiveIndex()].rightDiscardPos();
       }
      repaint();
      return true;
   }

   private void offerKong() {
      if (players[getActiveIndex()].isHuman())
         showKongPrompt();
      else
         step = 16;
   }

   /**
    * Phase 14 alternates between the drawn tile and the arrow marker as frameIndex changes;
    * frameIndex 0 starts on the tile.
    */
   private void showKongPrompt() {
      phase = 14;
      frameIndex = 0;
   }

   /**
    * The human confirms in phase 6; the AI goes straight to step 11.
    */
   private void startWinOrPass() {
      if (players[getActiveIndex()].isHuman())
         showSelfWinPrompt();
      else
         step = 11;
   }

   /**
    * Phase 6 alternates the drawn tile with the cup marker according to frameIndex.
    */
   private void showSelfWinPrompt() {
      phase = 6;
      frameIndex = 0;
   }

   /**
    * One sort after the deal gives both players ordered hands before the first draw.
    */
   public void dealHandTiles() {
      phase = 4;
      for (byte byte0 = 0; byte0 < players.length; byte0++){
         players[byte0].sortInHand();//整理手牌
      }
      repaint();
   }

   /**
    * Gives one wall tile to the next player; it returns 4 once players[1] has received its tile,
    * which ends dealing.
    */
   public byte dealLastTile() {
      phase = 3;
      players[++turnCount % 2].setLastDealtTile(tileWall.nextTile());
      repaint();
      return (byte) (getActiveIndex() != 1 ? 3 : 4);
   }

   /**
    * Gives a block from tileWall.dealTiles to the next player. It returns 3 once players[1] holds
    * 12 tiles, otherwise 2 to deal another block.
    */
   public byte dealTileBlock() {
      phase = 2;
      players[++turnCount % 2].setDealtTiles(tileWall.deal());
      repaint();
      return (byte) (getActiveIndex() == 1 && players[getActiveIndex()].getInHandCount() == 12 ? 3 : 2);
   }

   /**
    * Phase 1 shows only the scores and the wall; painting it also releases the loading images.
    */
   public void showDealPrompt() {
      phase = 1;
      repaint();
   }

   /**
    * Draws a red 2-pixel strip along the top and bottom of the k by l box and fills the inside, 2
    * pixels in, with the tile yellow; the sides get no red edge.
    */
   public void drawHighlightBox(Graphics g, int i, int j, int k, int l) {
      g.setColor(255, 0, 0);
      g.fillRect(i, j, k, 2);
      g.fillRect(i, j + l - 2, k, 2);
      g.setColor(209, 213, 96);
      g.fillRect(i + 2, j + 2, k - 4, l - 4);
   }

   /**
    * Draws a rod of width k from y j to j+l with a filled circle of diameter k centred on each
    * end.
    */
   public void drawCounterStick(Graphics g, int i, int j, int k, int l) {
      g.setColor(149, 51, 28);
      g.fillArc(i, j - k / 2, k, k, 0, 360);
      g.fillArc(i, (j + l) - k / 2, k, k, 0, 360);
      g.setColor(209, 213, 96);
      g.fillRect(i, j, k, l);
   }

   /**
    * With gameState 0 it draws either the pause menu straight to the screen or the board into
    * backBuffer; gameState 2 and 3 draw text-only screens. Painting has side effects the loop
    * depends on: it advances and ends the call/kong animations, counts down the avatar highlight
    * and, on the score screen, applies the score change.
    */
   public void paint(Graphics g) {
      switch (gameState) {
      case 0: {
          if (menuOpen) {
              g.setColor(0);
              g.fillRect(0, 0, 176, 204);
              ImageUtils.drawImage(g, pauseImage, 35, 49);
              ImageUtils.drawImage(g, backImage, 15, 188);
              int x = menuX - 2;
              // The dice cursor sits 22 pixels lower per menu item, starting from y 86.
              int y = menuY + menuIndex * menuSpacing;
              ImageUtils.drawImage(g, diceImage, x, y);
              if (!soundEnabled) {
                  // The clip shows a 14-pixel window of the switch sprite. Drawn at x 100, the
                  // window shows the sprite's first 14 pixels; drawn at x 86, the next 14. One
                  // image therefore holds both states.
                  g.setClip(100, 85, 14, 14);
                  g.drawImage(switchImage, 86, 85, 20);
              } else {
                  g.setClip(100, 85, 14, 14);
                  g.drawImage(switchImage, 100, 85, 20);
              }
              if (!animationEnabled) {
                  g.setClip(100, 105, 14, 14);
                  g.drawImage(switchImage, 86, 105, 20);
              } else {
                  g.setClip(100, 105, 14, 14);
                  g.drawImage(switchImage, 100, 105, 20);
              }
          } else {
              // frameCounter wraps at 10000, and its parity drives the flashing banner colour;
              // every 50th frame requests garbage collection.
              if (frameCounter > 10000) {
                  frameCounter = 0;
              }
              frameCounter++;
              if (frameCounter % 50 == 0) {
                  System.gc();
              }
              Graphics og = backBuffer.getGraphics();
              og.setColor(0, 71, 175);//游戏背景颜色
              og.fillRect(0, 0, getWidth(), getHeight());//绘制游戏背景
              og.setColor(255, 255, 0);
              og.drawString("按0键购买金钱", 0, 170, 0);
              switch (phase) {
                  case 1: // '\001'
                      drawWallAndScores(og);
                      // The loading images are needed only before the deal, so phase 1 drops them.
                      loadingImage = null;
                      coolImage1 = null;
                      coolImage2 = null;
                      System.gc();
                      break;
                  case 2: // '\002'
                  case 3: // '\003'
                  case 4: // '\004'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      break;
                  case 5: // '\005'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawCurrentPlayerTile(og);
                      drawReadyMarkers(og);
                      break;
                  case 6: // '\006'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      // frameIndex 0 shows the drawn tile and 1 the cup marker, so toggling
                      // frameIndex makes them alternate.
                      if (frameIndex == 0) {
                          drawCurrentPlayerTile(og);
                          break;
                      }
                      drawPointerMarker(og);
                      break;
                  case 7: // '\007'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      break;
                  case 9: // '\t'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawCurrentPlayerTile(og);
                      drawReadyMarkers(og);
                      break;
                  case 10: // '\n'
                      drawWallAndScores(og);
                      drawPlayerTiles(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      drawLiuJu(og);
                      break;
                  case 11: // '\013'
                      drawWallAndScores(og);
                      drawHandsAfterWin(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      drawWinningTile(og);
                      break;
                  case 12: // '\f'
                      drawWallTiles(og);
                      drawHandsAfterWin(og);
                      drawAllMelds(og);
                      drawReadyMarkers(og);
                      drawWinningTile(og);
                      break;
                  // Score screen: drawScoreboard lists the bonus tiles and han, and
                  // drawScoreChange shows the point transfer that showScore applied.
                  case 13: // '\r'
                      drawSeatTiles(og);
                      drawAllMelds(og);
                      drawHighlightBox(og, 18, 23, 140, 157);
                      drawWinnerReadyMarker(og);
                      drawWinningTile(og);
                      drawScoreboard(og);
                      drawScoreChange(og);
                      break;
                  case 14: // '\016'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      if (frameIndex == 0) {
                          drawCurrentPlayerTile(og);
                          break;
                      }
                      drawActiveSeatMarker(og);
                      break;
                  case 15: // '\017'
                      drawWallAndScores(og);
                      drawHandTiles(og);
                      drawMeldedTiles(og);
                      drawDiscards(og);
                      drawCurrentTile(og);
                      break;
                  case 17: // '\021'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawDiscards(og);
                      drawReadyMarkers(og);
                      drawChiMarker(og);
                      break;
                  case 19: // '\023'
                      drawWallAndScores(og);
                      drawOpenHands(og);
                      drawAllMelds(og);
                      drawReadyMarkers(og);
                      drawDiscards(og);
                      break;
                  case 20: // '\024'
                      drawWallAndScores(og);
                      drawAllHands(og);
                      drawAllMelds(og);
                      drawReadyMarkers(og);
                      drawDiscards(og);
                      drawPointerMarker(og);
                      break;
                  case 21: // '\025'
                      drawWallAndScores(og);
                      drawHandsAfterWin(og);
                      drawAllMelds(og);
                      drawReadyMarkers(og);
                      drawDiscards(og);
                      drawWinningTile(og);
                      break;
                  case 50: // '2'
                      // The white bar over the red box shrinks by 6 pixels per loadStep, from 60
                      // at step 0 to 0 at step 10. Over the same range the top pair slides right
                      // from x -180 to 0 and the bottom pair slides left from x 240 to 60.
                      int k = 6 * (10 - loadStep);
                      og.setColor(0);
                      og.fillRect(0, 0, getWidth(), getHeight());
                      og.setColor(215, 21, 27);
                      og.fillRect(62, 76, 58, 60);
                      og.setColor(0xffffff);
                      og.fillRect(62, 76, 60, k);
                      ImageUtils.drawImage(og, loadingImage, 60, 72);
                      k = 18 * loadStep - 180;
                      ImageUtils.drawImage(og, coolImage2, k, 20);
                      ImageUtils.drawImage(og, handheldImage, k +30, 20);
                      k = 18 * (10 - loadStep) + 60;
                      ImageUtils.drawImage(og, coolImage1, k, screenHeight - 67);
                      ImageUtils.drawImage(og, humanImage, k+30, screenHeight - 67);
                      break;
                  default:
                      break;
              }
              // Avatar boxes appear on every screen except loading and scoring; after a call, one
              // box stays red for pendingFrames paints.
              if (phase != 50 && phase != 13) {
                  if (pendingFrames == 0) {
                      drawAvatarBoxes(og, 0, 0);
                  } else {
                      drawAvatarBoxes(og, upperLeftHighlight, lowerRightHighlight);
                      pendingFrames--;
                  }
              }
              if (phase != 50) {
                  // Animation end: starting from countdown 20, each paint takes one off, so after
                  // 21 paints countdown is -1 and the next paint clears drawPhase, letting the run
                  // loop continue. With animation disabled, drawPhase is cleared on the first
                  // paint and no banner is drawn.
                  if (countdown == -1 || !animationEnabled) {
                      drawPhase = 0;
                      countdown--;
                  }
                  switch (drawPhase) {
                      case 1: // '\001'
                          // Banner colour alternates between yellow and red each frame. Odd
                          // countdowns draw the focus image and even ones the plain image; the
                          // chow images are also shifted by countdown % 5 so they shake.
                          if (frameCounter % 2 == 0) {
                              og.setColor(0xffff00);
                          } else {
                              og.setColor(0xff0000);
                          }
                          og.drawLine(0, 56, 176, 56);
                          og.drawLine(0, 152, 176, 152);
                          og.fillRect(0, 58, 176, 93);
                          if (countdown % 2 == 1) {
                              ImageUtils.drawImage(og, chiFocusImage, 68 + countdown % 5, 83 + countdown % 5);
                          } else {
                              ImageUtils.drawImage(og, chiImage, 61 + countdown % 5, 77 + countdown % 5);
                          }
                          countdown--;
                          break;

                      case 2: // '\002'
                          if (frameCounter % 2 == 0) {
                              og.setColor(0xffff00);
                          } else {
                              og.setColor(0xff0000);
                          }
                          og.drawLine(0, 56, 176, 56);
                          og.drawLine(0, 152, 176, 152);
                          og.fillRect(0, 58, 176, 93);
                          if (countdown % 2 == 1) {
                              ImageUtils.drawImage(og, pengFocusImage, 70, 86);
                          } else {
                              ImageUtils.drawImage(og, pengImage, 63, 79);
                          }
                          countdown--;
                          break;

                      case 3: // '\003'
                          if (frameCounter % 2 == 0) {
                              og.setColor(0xffff00);
                          } else {
                              og.setColor(0xff0000);
                          }
                          og.drawLine(0, 56, 176, 56);
                          og.drawLine(0, 152, 176, 152);
                          og.fillRect(0, 58, 176, 93);
                          if (countdown % 2 == 1) {
                              ImageUtils.drawImage(og, gangFocusImage, 70, 86);
                          } else {
                              ImageUtils.drawImage(og, gangImage, 63, 79);
                          }
                          countdown--;
                          break;

                      default:
                          break;
                  }
              }
              // Copies the finished frame to the screen in one call.
              ImageUtils.drawImage(g, backBuffer, 0, 0);
          }
          break;
      }
      // Purchase prompt, drawn directly on g; the run loop reads the * and # keys, not this
      // method.
      case 2: {
          g.setColor(0xffffff);
          g.fillRect(0, 0, 176, 220);
          g.setColor(0);
          g.drawString("购买更多的金钱请发短信", 0, 80, 0);
          g.drawString("资费：1元，确认", 0, 100, 0);
          g.drawString("*键确定，#键退出", 0, 120, 0);
          System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
          break;
      }
      // Victory prompt, set by run when only the first player still has points.
      case 3: {
          g.setColor(0xffffff);
          g.fillRect(0, 0, 176, 220);
          g.setColor(0);
          g.drawString("哇，好厉害哟!", 0, 80, 0);
          g.drawString("请选择下一个对手吧", 0, 100, 0);
          g.drawString("*键确定，#键退出", 0, 120, 0);
          System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
          break;
      }
      default:
          break;
      }

   }

   private void drawLiuJu(Graphics g) {
      ImageUtils.drawImage(g, liujuImage, 60, 105);
  }

   /**
    * Meld view for the kong option screen: chows go through drawChowTiles; type 7 goes through
    * drawPengTilesForKongChoice for the human and drawPengTiles for the AI; other types are not drawn.
    */
   private void drawMeldedTiles(Graphics g) {
     for (byte byte0 = 0; byte0 < players.length; byte0++) {
         byte byte1 = 0;
         while (byte1 < players[byte0].getMeldedCount()) {
           int byte2 = players[byte0].getMeldedAt(byte1).getType();
           if (byte2 == 4 || byte2 == 5 || byte2 == 6)
                 drawChowTiles(g, players[byte0], byte1);
                else
             if (byte2 == 7){
                    if (players[byte0].isHuman()){
                drawPengTilesForKongChoice(g, players[byte0], byte1);
             }
             else
                 drawPengTiles(g, players[byte0], byte1);
             }
             byte1++;
         }
       }
    }

   /**
    * Three copies of the meld's tile; meld n starts 36 pixels (three 12-pixel tiles) further along
    * the seat's direction from MELD_X.
    */
   private void drawPengTiles(Graphics g, Player player, byte byte0) {
     for (byte byte1 = 0; byte1 < 3; byte1++) {
         ImageUtils.drawImage(g, getTileImage(player.getMeldedAt(byte0).getTileOrIndex()), CharacterData.MELD_X[player.getType()] - getDirection(player.getType()) * byte0 * 3 * 12 - getDirection(player.getType()) * byte1 * 12, CharacterData.MELD_Y[player.getType()]);
        }
    }

    /**
     * Same layout as drawPengTiles, but the meld is lifted 2 pixels when the selected option has
     * type 1 or 3 and its value equals this meld's index, which marks the meld that option refers
     * to.
     */
    private void drawPengTilesForKongChoice(Graphics g, Player player, byte byte0) {
      for (byte byte1 = 0; byte1 < 3; byte1++) {
       ImageUtils.drawImage( g, getTileImage(player.getMeldedAt(byte0).getTileOrIndex()),
                CharacterData.MELD_X[player.getType()] - getDirection(player.getType()) * byte0 * 3 * 12 - getDirection(player.getType()) * byte1 * 12, CharacterData.MELD_Y[player.getType()] -(byte0!= player.currentChance().getTileOrIndex() || player.currentChance().getType() != 1 && player.currentChance().getType() != 3 ? 0 : 2));
            }
    }

  /**
   * The meld's stored tile is always drawn in the middle slot, and the type sets its neighbours.
   * Type 4 gives v+1, v, v+2; type 5 gives v-1, v, v+1; type 6 gives v-2, v, v-1. For v = 5 and
   * type 6 the slots show 3, 5, 4.
   */
  private void drawChowTiles(Graphics g, Player player, byte byte0){
     ImageUtils.drawImage(g, getTileImage((byte) (player.getMeldedAt(byte0).getTileOrIndex()+ (player.getMeldedAt(byte0).getType() != 4 ? player.getMeldedAt(byte0).getType() != 5 ? -2 : -1 : 1))),CharacterData.MELD_X[player.getType()] - getDirection(player.getType()) * byte0 * 3 * 12, CharacterData.MELD_Y[player.getType()]);
                ImageUtils.drawImage(g, getTileImage(player.getMeldedAt(byte0).getTileOrIndex()), CharacterData.MELD_X[player.getType()] - getDirection(player.getType()) * byte0 * 3 * 12 - getDirection(player.getType()) * 12, CharacterData.MELD_Y[player.getType()]);
                ImageUtils.drawImage(g, getTileImage((byte) (player.getMeldedAt(byte0).getTileOrIndex()+ (player.getMeldedAt(byte0).getType() != 4 ? player.getMeldedAt(byte0).getType() != 5 ? -1 : 1 : 2))),CharacterData.MELD_X[player.getType()] - getDirection(player.getType()) * byte0 * 3 * 12 - getDirection(player.getType()) * 2 * 12, CharacterData.MELD_Y[player.getType()]);
  }


   /**
    * On the score screen, marks the winner with the ready image only if that player was ready.
    */
   private void drawWinnerReadyMarker(Graphics g) {
        if (players[activeSeat].isTen())
            ImageUtils.drawImage(g, tenImage, CharacterData.TEN_X[players[activeSeat].getType()], CharacterData.TEN_Y[players[activeSeat].getType()]);
    }

    /**
     * Draws the winning tile after the winner's hand with a 4-pixel gap. When the winner is the
     * opponent, it is the acting player's last discard; otherwise it is the winner's drawn tile.
     */
    private void drawWinningTile(Graphics g) {
        ImageUtils.drawImage(g, getTileImage(activeSeat != getOpponentIndex() ? players[activeSeat].getPickedTile() : players[getActiveIndex()].lastDiscardedTile()), CharacterData.HAND_X[players[activeSeat].getType()] + getDirection(players[activeSeat].getType()) * (players[activeSeat].getInHandCount() )* 12 + getDirection(players[activeSeat].getType()) * 4, CharacterData.HAND_Y[players[activeSeat].getType()]);
 }

   /**
    * Phase 19: the human's tiles face-up with the call option's tiles lifted, the AI's face-down.
    */
   private void drawOpenHands(Graphics g) {
     for (byte i = 0; i < players.length; i++) {
        byte byte1 = players[i].getType();
        for (byte byte2 = 0; byte2 < players[i].getInHandCount(); byte2++){
          ImageUtils.drawImage(g, players[i].isHuman() ? getFaceTile(players[i].getInHandTile(byte2)) : getBackTileImage(), CharacterData.HAND_X[byte1] + getDirection(byte1) * byte2 * 12, CharacterData.HAND_Y[byte1]-(players[i].isHuman() ? getTileOffset(players[i], byte2) : (byte) 0));
            }
    }
 }

   /**
    * Returns 2 for hand tiles the selected call would use, else 0. Chow types lift only the first
    * copy of each needed tile, where indexOfTile equals the position: type 4 needs v+1 and v+2,
    * type 5 v-1 and v+1, type 6 v-2 and v-1. Type 7 lifts the first two copies of v, and type 9
    * every copy. Example: type 5 on v = 4 lifts the first 3 and the first 5 in the hand.
    */
   private byte getTileOffset(Player player, byte byte0) {
        byte byte1 = 0;
        switch (player.currentChance().getType()) {
            case 4: // '\004'
                byte1 = (byte) ((player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() + 1 || player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() + 2) && player.inHandPos(player.getInHandTile(byte0)) == byte0 ? 2 : 0);
                break;

            case 5: // '\005'
                byte1 = (byte) ((player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() - 1 || player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() + 1) && player.inHandPos(player.getInHandTile(byte0)) == byte0 ? 2 : 0);
                break;

            case 6: // '\006'
                byte1 = (byte) ((player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() - 2 || player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() - 1) && player.inHandPos(player.getInHandTile(byte0)) == byte0 ? 2 : 0);
                break;

            case 7: // '\007'
                byte1 = (byte) (player.getInHandTile(byte0) == player.currentChance().getTileOrIndex() && byte0 - player.inHandPos(player.getInHandTile(byte0)) < 2 ? 2 : 0);
                break;

            case 9: // '\t'
           byte1 = (byte) (player.getInHandTile(byte0) == player.currentChance().getTileOrIndex()  ? 2 : 0);
                break;

            default:
                break;
          }
           return byte1;
    }

    /**
     * On the score screen only the winner's melds are drawn. Types 8 and 9 show three tiles in a
     * row plus a fourth raised 5 pixels over the second slot. Type 8 uses blank tiles except in
     * phase 10, or for the winner in phases 11-13, and its raised tile is always face-up for the
     * human.
     */
    private void drawAllMelds(Graphics g) {
for (byte byte0 = 0; byte0 < players.length; byte0++){
            if (phase != 13 || activeSeat == byte0)
              {
                for (byte byte1 = 0; byte1 < players[byte0].getMeldedCount(); byte1++)
              { switch (players[byte0].getMeldedAt(byte1).getType()) {
                    case 4: // '\004'
                    case 5: // '\005'
                    case 6: // '\006'
                        drawChowTiles(g, players[byte0], byte1);
                        break;

                    case 7: // '\007'
                        drawPengTiles(g, players[byte0], byte1);
                        break;

                    case 8: // '\b'
                        for (byte byte2 = 0; byte2 < 3; byte2++)
                            ImageUtils.drawImage(g, phase != 10 && (phase != 11 && phase != 12 && phase != 13 || byte0 != activeSeat) ? getBlankTile() : getTileImage(players[byte0].getMeldedAt(byte1).getTileOrIndex()), CharacterData.MELD_X[players[byte0].getType()] - (getDirection(players[byte0].getType()) * byte1 * 3 * 12 + getDirection(players[byte0].getType()) * byte2 * 12), CharacterData.MELD_Y[players[byte0].getType()]);

                        ImageUtils.drawImage(g, !players[byte0].isHuman() && phase != 10 && (phase != 11 && phase != 12 && phase != 13 || byte0 != activeSeat) ? getBlankTile() : getTileImage(players[byte0].getMeldedAt(byte1).getTileOrIndex()), CharacterData.MELD_X[players[byte0].getType()] - getDirection(players[byte0].getType()) * 3 * byte1 * 12 - getDirection(players[byte0].getType()) * 12, CharacterData.MELD_Y[players[byte0].getType()] - 5);
                        break;

                    case 9: // '\t'
                        for (byte byte3 = 0; byte3 < 3; byte3++)
                            ImageUtils.drawImage(g, getTileImage(players[byte0].getMeldedAt(byte1).getTileOrIndex()), CharacterData.MELD_X[players[byte0].getType()] - getDirection(players[byte0].getType()) * byte1 * 3 * 12 - getDirection(players[byte0].getType()) * byte3 * 12, CharacterData.MELD_Y[players[byte0].getType()]);

                        ImageUtils.drawImage(g, getTileImage(players[byte0].getMeldedAt(byte1).getTileOrIndex()), CharacterData.MELD_X[players[byte0].getType()] - getDirection(players[byte0].getType()) * byte1 * 3 * 12 - getDirection(players[byte0].getType()) * 12, CharacterData.MELD_Y[players[byte0].getType()] - 5);
                        break;

                    default:
                        break;
                      }
                 }
                }
            }  }

   /**
    * The drawn tile sits after the hand with a 4-pixel gap and is lifted 2 pixels when the
    * selected option's type is 0 or 1.
    */
   private void drawCurrentTile(Graphics g) {
     byte byte0 = players[getActiveIndex()].getType();
      ImageUtils.drawImage(g, getFaceTile(players[getActiveIndex()].getPickedTile()), CharacterData.HAND_X[byte0] + getDirection(byte0) *players[getActiveIndex()].getInHandCount() * 12 + getDirection(byte0) * 4, CharacterData.HAND_Y[byte0] - (players[getActiveIndex()].currentChance().getType() == 0 || players[getActiveIndex()].currentChance().getType() == 1 ? 2 : 0));
   }

    /**
     * Phase 15 hands: the human's face-up with tiles lifted by getHandOffset, the AI's face-down.
     */
    private void drawHandTiles(Graphics g) {
        for (byte byte0 = 0; byte0 < players.length; byte0++) {
            for (byte byte1 = 0; byte1 < players[byte0].getInHandCount(); byte1++)
                ImageUtils.drawImage(g, players[byte0].isHuman() ? getFaceTile(players[byte0].getInHandTile(byte1)) : getBackTileImage(), CharacterData.HAND_X[players[byte0].getType()] +  getDirection(players[byte0].getType()) * byte1 * 12, CharacterData.HAND_Y[players[byte0].getType()] -  (players[byte0].isHuman() ? getHandOffset(players[byte0], byte1) : (byte) 0));
        }
    }

    /**
     * Type 0 and 2 options hold a hand position in their value and lift every tile equal to the
     * tile at that position. Type 3 holds a meld index and lifts tiles equal to that meld's tile.
     * Since values are compared, all copies are lifted.
     */
    private byte getHandOffset(Player player, byte byte0) {

        byte byte1 = 0;
        switch (player.currentChance().getType()) {
            case 0: // '\0'
            case 2: // '\002'
            byte1 = (byte) (player.getInHandTile(byte0) == player.getInHandTile(player.currentChance().getTileOrIndex()) ? 2 : 0);
            break;
          case 3: // '\003'
          byte1 = (byte) (player.getInHandTile(byte0) == player.getMeldedAt(player.currentChance().getTileOrIndex()).getTileOrIndex() ? 2 : 0);
          break;
          default:
              break;
        }
         return byte1;
    }

    /**
     * Shows the payment that showScore made, winAmount, beside both portraits with the new
     * totals.
     */
    private void drawScoreChange(Graphics g) {
        int i = winAmount;
        for (byte byte1 = 0; byte1 < players.length; byte1++) {
            ImageUtils.drawImage(g, players[byte1].isHuman() ? humanImage : handheldImage, CharacterData.DISCARD_X[players[byte1].getType()], CharacterData.AVATAR_Y[players[byte1].getType()] + (players[activeSeat].isHuman() ? 0 : 0));
            ImageUtils.drawString(g, (new StringBuffer()).append(activeSeat != byte1 ? "-" : "+").append(i).toString(), CharacterData.DISCARD_X[players[byte1].getType()] + 42, CharacterData.AVATAR_Y[players[byte1].getType()] + 20 + (players[activeSeat].isHuman() ? 0 : 0));
            ImageUtils.drawString(g, (new StringBuffer()).append("").append(players[byte1].getPoint()).toString(), CharacterData.DISCARD_X[players[byte1].getType()] + 42, CharacterData.AVATAR_Y[players[byte1].getType()] + 35 + (players[activeSeat].isHuman() ? 0 : 0));
        }
    }

    //计算i的j次方
    private int power(int i, int j) {
        // Recursive i to the power j for j >= 0; j = 0 gives 1, and power(2, 3) = 8.
        return j != 0 ? power(i, j - 1) * i : 1;
    }

    /**
     * At the winner's seat position lays out the bonus tiles 14 pixels apart, followed by "X", the
     * winner's bonus count, "+" and "X" with bonusCount, over what paint has already drawn.
     */
    private void drawScoreboard(Graphics g)
    {
      Vector vector = tileWall.getFanTiles(players[activeSeat].isTen());
      for( byte startIdx = 0; startIdx < vector.size(); startIdx++ ) ImageUtils.drawImage( g, getTileImage( ((Byte)vector.elementAt(startIdx)).byteValue() ), CharacterData.BONUS_TILES_X[players[activeSeat].getType()] + ((startIdx * 14)), CharacterData.BONUS_TILES_Y[players[activeSeat].getType()]);
      g.setColor(0, 0, 0);
      ImageUtils.drawString( g, "X", (CharacterData.BONUS_TILES_X[players[activeSeat].getType()] + vector.size() * 14) + 2, CharacterData.BONUS_TILES_Y[players[activeSeat].getType()] + 2 );
      ImageUtils.drawString( g, (new StringBuffer()).append("").append(players[activeSeat].getFanTileCount()).toString(), CharacterData.BONUS_TILES_X[players[activeSeat].getType()] + ((vector.size() + 1) * 14), CharacterData.BONUS_TILES_Y[players[activeSeat].getType()] + 2);
      ImageUtils.drawString( g, "+", CharacterData.BONUS_TILES_X[players[activeSeat].getType()] + (vector.size() + 1) * 14 + 30, CharacterData.BONUS_TILES_Y[players[activeSeat].getType()] + 2);
      ImageUtils.drawString( g, (new StringBuffer()).append("X").append(bonusCount).toString(), CharacterData.BONUS_TILES_X[players[activeSeat].getType()] + (vector.size() + 1) * 14 + 50, CharacterData.BONUS_TILES_Y[players[activeSeat].getType()] + 2);
    }

    //绘制胡牌玩家的手牌
    private void drawSeatTiles(Graphics g) {
     // Winner's hand face-up from the seat's HAND_X, 12 pixels per tile.
     for (byte byte0 = 0; byte0 < players[activeSeat].getInHandCount(); byte0++)
            ImageUtils.drawImage(g, getTileImage(players[activeSeat].getInHandTile(byte0)), CharacterData.HAND_X[players[activeSeat].getType()] + getDirection(players[activeSeat].getType()) * byte0 * 12, CharacterData.HAND_Y[players[activeSeat].getType()]);
    }

   /**
    * Wall view for phase 12 with d = getDrawCount(). Slots 2 to 2+d always show tile 135-2*slot
    * face-up and offset. Top-row slots 9 to 9+d show tile 134-2*(slot-7) only when the winner is
    * ready. For d > 0, slot d/2-1 (even d) or d/2+7 (odd d) is left out. Example d = 1: slots 2
    * and 3 show tiles 131 and 129, slots 9 and 10 show 130 and 128 if ready, and slot 7 is
    * skipped.
    */
   private void drawWallTiles(Graphics g) {
     byte byte0 = tileWall.getKongCount();
     for (byte byte1 = 0; byte1 < 14; byte1++) {
          if( byte0 <= 0 || byte0 / 2 + (byte0 % 2 != 1 ? -1 : 7) != byte1 )
         {
            ImageUtils.drawImage( g, byte1 >= 2 && (byte1 <= 2 + byte0 || byte1 >= 9) && byte1 <= 9 + byte0 && (byte1 <= 8 || byte1 >= 10 + byte0 || players[activeSeat].isTen()) ? getTileImage(tileWall.getTile(byte1 >= 7 ? (short)(134 - (byte1 - 7) * 2) : (short)(135 - byte1 * 2))) : getBlankTile(), 46 + byte1 % 7 * 12, 68 + (byte1 >= 2 && (byte1 <= 2 + byte0 || byte1 >= 9) && byte1 <= 9 + byte0 ? byte1 >= 7 ? 5 : -10 : byte1 / 7 * -5));
         }
        }
    // The wind marker sits at players[0]'s seat anchors, which after startNewHand is the banker's
    // side, and shows the cell for the current wind and that seat.
    byte byte2 = players[0].getType();
    ImageUtils.drawImage(g, windBaseImage, CharacterData.WIND_BASE_X[byte2], CharacterData.WIND_BASE_Y[byte2]);
    ImageUtils.drawImage(g, getWindTile(tileWall.getWind(), byte2), CharacterData.WIND_BASE_X[byte2] + 2, CharacterData.WIND_BASE_Y[byte2] + 2);
}

    /**
     * Draws both hands after a win: the winner's face-up from sheet 0, the other player's face-up
     * if human and face-down if not.
     */
    private void drawHandsAfterWin(Graphics g) {
      for (byte byte0 = 0; byte0 < players.length; byte0++)
            for (byte byte1 = 0; byte1 < players[byte0].getInHandCount(); byte1++)
                ImageUtils.drawImage(g, byte0 != activeSeat ? players[byte0].isHuman() ? getFaceTile(players[byte0].getInHandTile(byte1)) : getBackTileImage() : getTileImage(players[byte0].getInHandTile(byte1)), CharacterData.HAND_X[players[byte0].getType()] + getDirection(players[byte0].getType()) * byte1 * 12, CharacterData.HAND_Y[players[byte0].getType()]
                       );
    }


   /**
    * Every hand face-up, for the exhaustive-draw screen.
    */
   private void drawPlayerTiles(Graphics g) {
     for (byte byte0 = 0; byte0 < players.length; byte0++)
     {
            for (byte byte1 = 0; byte1 < players[byte0].getInHandCount(); byte1++)
            ImageUtils.drawImage( g, getTileImage(players[byte0].getInHandTile(byte1)), CharacterData.HAND_X[players[byte0].getType()] + getDirection(players[byte0].getType()) * byte1 * 12, CharacterData.HAND_Y[players[byte0].getType()] );
     }
    }

   /**
    * Ready image next to any player who is ready or declaring ready.
    */
   private void drawReadyMarkers(Graphics g) {
     for (byte byte0 = 0; byte0 < players.length; byte0++)
            if (players[byte0].isTen() || players[byte0].isTenIssued())
                ImageUtils.drawImage(g, tenImage, CharacterData.TEN_X[players[byte0].getType()], CharacterData.TEN_Y[players[byte0].getType()]);
    }

    /**
     * Two fixed avatar frames: upperLeft belongs to the upper-left box at (3, 48) and lowerRight to the
     * lower-right box at (140, 122). A flag of 1 paints its box red; any other value paints it
     * yellow.
     */
    private void drawAvatarBoxes(Graphics g, int upperLeft, int lowerRight) {
        if (upperLeft == 1)
            g.setColor(0xff0000);
        else
            g.setColor(0xffff00);
        g.fillRect(3, 48, 40, 46);
        if (lowerRight == 1)
            g.setColor(0xff0000);
        else
            g.setColor(0xffff00);
        g.fillRect(140, 122, 40, 46);
        ImageUtils.drawImage(g, handheldImage, 3, 48);
        ImageUtils.drawImage(g, humanImage, 140, 122);
    }

    //绘制弃牌
    private void drawDiscards(Graphics g) {
      // Discards are laid out in rows of 10, 12 pixels apart with 17 pixels per row, mirrored by
      // getDirection for seats other than 0. Java's truncating / and % keep the mirrored offsets
      // negative: with direction -1, discard 13 gives -13 % 10 * 12 = -36 and -13 / 10 * 17 = -17.
      // The AI's list is walked backwards, which only changes the paint order.
      for (byte byte0 = 0; byte0 < players.length; byte0++)
         for (byte byte1 = 0; byte1 < players[byte0].getDiscardedCount(); byte1++) {
              byte byte2 = players[byte0].isHuman() ? byte1 : (byte)(players[byte0].getDiscardedCount() - byte1 - 1);
        ImageUtils.drawImage(g, getTileImage(players[byte0].getDiscardedTile(byte2)), CharacterData.DISCARD_X[players[byte0].getType()] + getDirection(players[byte0].getType()) * byte2 % 10 * 12, CharacterData.DISCARD_Y[players[byte0].getType()] + getDirection(players[byte0].getType()) * byte2 / 10 * 17);
         }
    }

    /**
     * Arrow frame frameIndex after the opponent's hand, shown while the call prompt waits.
     */
    private void drawChiMarker(Graphics g) {
        byte byte0 = players[getOpponentIndex()].getType();
        ImageUtils.drawImage(g, arrowImages[frameIndex], CharacterData.HAND_X[byte0] + getDirection(byte0) * players[getOpponentIndex()].getInHandCount() * 12 + 4, CharacterData.HAND_Y[byte0] + 2);
    }

    /**
     * In phase 20 the cup goes next to the discard winner (the opponent); otherwise it goes next
     * to the acting player.
     */
    private void drawPointerMarker(Graphics g) {
        byte byte0 = phase != 20 ? getActiveIndex() : getOpponentIndex();
        byte byte1 = players[byte0].getType();
        ImageUtils.drawImage(g, cupImages[frameIndex], CharacterData.HAND_X[byte1] + getDirection(byte1) * players[byte0].getInHandCount() * 12 + 2, CharacterData.HAND_Y[byte1] + 1);
    }

    private void drawActiveSeatMarker(Graphics g) {
        byte byte0 = players[getActiveIndex()].getType();
        ImageUtils.drawImage(g, arrowImages[frameIndex], CharacterData.HAND_X[byte0] + getDirection(byte0) * players[getActiveIndex()].getInHandCount() * 12 + 4, CharacterData.HAND_Y[byte0] + 2);
    }

    /**
     * The drawn tile sits after the hand with a 4-pixel gap and is lifted when the cursor is one
     * past the last hand tile; the AI's tile is drawn face-down.
     */
    private void drawCurrentPlayerTile(Graphics g) {
        byte byte0 = players[getActiveIndex()].getType();
        ImageUtils.drawImage(g, players[getActiveIndex()].isHuman() ? getFaceTile(players[getActiveIndex()].getPickedTile()) : getBackTileImage(), CharacterData.HAND_X[byte0] + getDirection(byte0) * players[getActiveIndex()].getInHandCount() * 12 + getDirection(players[getActiveIndex()].getType()) * 4, CharacterData.HAND_Y[byte0] - (players[getActiveIndex()].getDiscardPos() != players[getActiveIndex()].getInHandCount() ? 0 : 2));
    }

    /**
     * Parity of turnCount: even selects players[0], odd selects players[1].
     */
    private byte getActiveIndex() {
        return (byte) (turnCount % 2);
    }

    /**
     * Lifts the tile under the cursor by 2 while that player is selecting.
     */
    private void drawAllHands(Graphics g) {
      for (byte byte0 = 0; byte0 < players.length; byte0++)
            for (byte byte1 = 0; byte1 < players[byte0].getInHandCount(); byte1++) {
                byte byte2 = players[byte0].getType();
                ImageUtils.drawImage(g, players[byte0].isHuman() ? getFaceTile(players[byte0].getInHandTile(byte1)) : getBackTileImage(), CharacterData.HAND_X[byte2] + getDirection(byte2) * byte1 * 12, CharacterData.HAND_Y[byte2] - (players[byte0].isPicked() && byte1 == players[byte0].getDiscardPos() ? 2 : 0));
            }
    }

    /**
     * Index 38 (TILE_BACK_INDEX) on sheet 1 is the tile back; getBlankTile takes the same index
     * from sheet 0.
     */
    private Image getBackTileImage() {
        return loadTileImage((byte) 1, (byte) 38);
    }

    //座位0向右排列，其余座位向左排列
    private byte getDirection(byte byte0) {
        return (byte) (byte0 != 0 ? -1 : 1);
    }

    private Image getFaceTile(byte byte0) {
        return loadTileImage((byte) 1, byte0);
    }

    /**
     * Draws s from the digit strip gold. Each character becomes a frame index (its code minus 48,
     * with '*' mapped to 10), and the strip is clipped to one i1-wide cell at x k1 + l*(i1+j1).
     * Example: '7' at position 2 with width 6 and gap 1 shows frame 7 at x k1 + 14 by drawing the
     * strip at x k1 + 14 - 42. The caller's clip is restored at the end.
     */
    public void drawNumberString(Graphics g, Image gold, String s, int k1, int l1, int i1, int j1)
    {
      int h = g.getClipX();
      int i = g.getClipY();
      int j = g.getClipWidth();
      int k = g.getClipHeight();
      for( int l = 0; l < s.length(); l++ )
      {
        // A one-character string's hashCode equals that character's code, so '0' gives 48.
        int m = s.substring( l, l + 1 ).hashCode();
        int n = l * ( i1 + j1 ) + k1;
        int i2 = l1;
        //'*'对应数字图片中'9'之后的位置
        if( m == 42 ) m = 58;
        m -= 48;
        g.setClip( n, i2, i1, gold.getHeight() );
        ImageUtils.drawImage( g, gold, n - m * i1, i2 );
      }
      g.setClip( h, i, j, k );
    }

    /**
     * Points are right-aligned in six 7-pixel cells ending at x 44, so "5000" starts at 2 + 2*7 =
     * 16. The row y is 107 for the human and 98 for the AI.
     */
    private void drawWallAndScores(Graphics g) {
     byte byte0;
     for (byte byte1 = 0; byte1 < players.length; byte1++) {
            byte0 = 98;
            if (players[byte1].isHuman())
                byte0 = 107;
            String s = (new StringBuffer()).append("").append(players[byte1].getPoint()).toString();
            drawNumberString(g, numberImages, s, 2 + (6 - s.length()) * 7, byte0, 6, 1);
        }

        byte0 = tileWall.getKongCount();
        for (byte byte3 = 0; byte3 < 14; byte3++) {
            // A slot disappears once the draw count reaches it: lower-row slot c needs 2c+2,
            // upper-row slot c needs 2(c-7)+1. Example with count 3: slots 0, 7 and 8 disappear,
            // while slot 9 remains and, being within 9..12, shows tile 135-(9-7)*2 = 131 face-up.
            if (byte0 <= 0 || (byte3 - (byte3 >= 7 ? 7 : 0)) * 2 + (byte3 >= 7 ? 1 : 2) > byte0) {
                ImageUtils.drawImage(g, byte3 >= 9 && byte3 <= 9 + byte0 ? getTileImage(tileWall.getTile((short) (135 - (byte3 - 7) * 2))) : getBlankTile(), 56 + byte3 % 7 * 12, 98 + byte3 / 7 * -5);
            }
        }

        byte byte4 = players[0].getType();
        ImageUtils.drawImage(g, windBaseImage, CharacterData.WIND_BASE_X[byte4], CharacterData.WIND_BASE_Y[byte4]);
        ImageUtils.drawImage(g, getWindTile(tileWall.getWind(), byte4), CharacterData.WIND_BASE_X[byte4] + 2, CharacterData.WIND_BASE_Y[byte4] + 2);
    }

    /**
     * Cuts the 11 by 11 cell at column i, row j of the winds sheet and caches it under "w"
     * followed by i and j.
     */
    private Image getWindTile(int i, int j) {
        String s = (new StringBuffer()).append("w").append(i).append(j).toString();
        Image image = (Image) imageCache.get(s);
        if (image == null) {
            image = Image.createImage(11, 11);
            ImageUtils.drawImage(image.getGraphics(), windsImage, i * -11, j * -11);
            imageCache.put(s, image);
        }
        return image;
    }

    private Image getBlankTile() {
        return loadTileImage((byte) 0, (byte) 38);
    }

    private Image getTileImage(byte byte0) {
        return loadTileImage((byte) 0, byte0);
    }

//加载tile图片
    private Image loadTileImage(byte byte0, byte byte1) {
        // Copies one 12 by 20 tile from tilesImage at column (index % 10 - 1) and row index / 10,
        // with sheet 0 starting 80 pixels lower than sheet 1. Example: index 23 on sheet 0 is the
        // cell at (24, 120). The key is the sheet digit followed by the index.
        String s = (new StringBuffer()).append("").append(byte0).append(byte1).toString();
        Image image = (Image) imageCache.get(s);
        if (image == null) {
            image = Image.createImage(12, 20);
            ImageUtils.drawImage(image.getGraphics(), tilesImage, (byte1 % 10 - 1) * -12, byte1 / 10 * -20 - (1 - byte0) * 80);
            imageCache.put(s, image);
        }
        return image;
    }

    /**
     * Loads one group of resources per tick so the loading screen can animate between loads,
     * repainting the current progress before each load. After loadStep 10 it resets loadStep to 0
     * and sets step 0, which starts the deal.
     */
    private void loadNextImages() {
     phase = 50;
        System.gc();
        switch (loadStep) {
      case 0:
       repaint();
       loadStep = 1;
          break;
            case 1: // '\001'
                repaint();
                loadStep = 2;
                break;

            case 2: // '\002'
                repaint();
                faceImages[0] = ImageUtils.loadImage("/imgs/1.png");
                faceImages[1] = ImageUtils.loadImage("/imgs/2.png");
                faceImages[2] = ImageUtils.loadImage("/imgs/3.png");
                faceImages[3] = ImageUtils.loadImage("/imgs/4.png");
                loadStep = 3;
                break;

            case 3: // '\003'
                repaint();
                loadStep = 4;
                break;

            case 4: // '\004'
                repaint();
                if (tenImage == null)
                    tenImage = ImageUtils.loadImage("/imgs/ten.png");
                if (tilesImage == null)
                    tilesImage = ImageUtils.loadImage("/imgs/tiles.png");
                loadStep = 5;
                break;

            case 5: // '\005'
                repaint();
                if (windsImage == null)
                    windsImage = ImageUtils.loadImage("/imgs/winds.png");
                if (windBaseImage == null)
                    windBaseImage = ImageUtils.loadImage("/imgs/windbase.png");
                loadStep = 6;
                break;

            case 6: // '\006'
                repaint();
                numberImages = ImageUtils.loadImage("/imgs/num.png");
                loadStep = 7;
                break;

            case 7: // '\007'
                repaint();
                if (chiFocusImage == null)
                    chiFocusImage = ImageUtils.loadImage("/imgs/chix.png");
                if (chiImage == null)
                    chiImage = ImageUtils.loadImage("/imgs/chi.png");
                loadStep = 8;
                break;

            case 8: // '\b'
                repaint();
                if (pengFocusImage == null)
                    pengFocusImage = ImageUtils.loadImage("/imgs/pengx.png");
                if (pengImage == null)
                    pengImage = ImageUtils.loadImage("/imgs/peng.png");
                loadStep = 9;
                break;

            case 9: // '\t'
                repaint();
                if (gangFocusImage == null)
                    gangFocusImage = ImageUtils.loadImage("/imgs/gangx.png");
                if (gangImage == null)
                    gangImage = ImageUtils.loadImage("/imgs/gang.png");
                loadStep = 10;
                break;

        case 10:
          loadStep = 0;
            step = 0;
         break;

        default:
            break;
                   }
    }

  /**
   * Replaces the canvas with a text form. Any command on it puts this canvas back and repaints,
   * with the pause menu still open.
   */
  private void showHelpForm()
  {
    Form form = new Form("麻将学院说明");
    form.append("《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定");

    form.addCommand(new Command("返回", Command.BACK, 0));
    form.setCommandListener(new CommandListener()
  {
      public void commandAction(Command c, Displayable s)
      {
              Display.getDisplay(midlet).setCurrent(MahjongCanvas.this);
        repaint();
      }
   });
    Display.getDisplay(midlet).setCurrent(form);
  }

}
