/*
 * Runs a two-player mahjong game on a J2ME canvas. A background thread loops about every 100 ms
 * and executes one numbered step from stepState at a time: dealing, drawing, discarding, claiming
 * and scoring. keyPressed routes keys by viewState, and paint uses the same value to pick what to
 * draw. The two hands sit in an array, and the parity of turnCounter picks the current and the
 * other seat. Switches, points, wind and banker persist in RecordStorage. The tile, wind and digit
 * sheets load only in loadAssets (step 50), which ends by setting step 0 so dealing starts after
 * them. When one side's points run out, gameState replaces the table with a full-screen text page,
 * and from the purchase page an SMS can be sent to buy points.
 */
package com.mm.majiang;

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
import com.mm.common.util.RecordStorage;
import com.mm.common.util.SoundPlayer;

public final class MahjongCanvas2 extends Canvas implements Runnable {

	private Image pauseImage;
	private Thread gameThread;
	private TileWall wall;
	private boolean soundOn;
	private boolean animationOn;
	/**
	 * Next step for the thread loop; -1 parks the loop until a key handler or a called method sets
	 * a new step.
	 */
	public byte stepState;
	/**
	 * Only screenHeight is read, by the loading animation; the back buffer is created at a fixed
	 * 176x208.
	 */
	public int screenWidth = 176;
	public int screenHeight = 208;
	/**
	 * Selects both the paint layout and the key handler; 50 is the loading screen and 13 the score
	 * screen.
	 */
	private byte viewState;
	/**
	 * Array index of the winner of the hand being shown; winOnDiscard sets it to otherSeat and
	 * startSelfDraw to currentSeat.
	 */
	private byte activeSeat;
	private Image backBuffer;
	private Image humanAvatar;
	private Image loadingImage;
	private Image handheldAvatar;
	private Image cool1Image;
	private Image cool2Image;
	private Image shuffleImage;
	private Image switchImage;
	private Image drawGameImage;
	private MJ midlet;
	private RecordStorage settings;
	public static final byte PLAYER_ZERO = 0;
	public static final byte PLAYER_ONE = 1;
	/**
	 * Index of the face-down tile in the tile sheets: column 38 % 10 - 1 = 7, row 38 / 10 = 3 of a
	 * sheet.
	 */
	public static final byte BACK_TILE_INDEX = 38;
	/**
	 * Serves both as the +1 in seat arithmetic and as the sheet selector for tiles drawn in the
	 * human's hand.
	 */
	public static final byte FLAG_ONE = 1;
	/**
	 * Turn count whose parity gives the current seat; -1 before a deal so the first increment
	 * lands on seat 0.
	 */
	private byte turnCounter;
	/**
	 * 0 or 1, picks the frame of the cup and arrow images; prompts reset it to 0.
	 */
	private byte frameIndex;
	/**
	 * Extra fan from patterns, added in scoreHand and reset by startNewHand.
	 */
	private byte bonusCount;
	/**
	 * Amount won in the last scored hand; drawScores shows it as + for the winner and - for the
	 * loser.
	 */
	private int win;
	/**
	 * Cut-out tile and wind images, keyed by strings built in loadTileImage and getWindImage.
	 */
	private Hashtable imageCache;
	private Image diceImage;
	private Image handPickImage;
	private Image backImage;
	private Image tenImage;
	private Image tilesImage;
	private Image windsImage;
	private Image windBaseImage;
	/**
	 * Indexed by frameIndex to alternate two cup frames.
	 */
	private Image cupImages[]= {
			ImageUtils.loadImage("/imgs/cup0.png"),
			ImageUtils.loadImage("/imgs/cup1.png") //
	};
	private Image arrowImages[]= {
			ImageUtils.loadImage("/imgs/ablue.png"), //
			ImageUtils.loadImage("/imgs/ared.png") //
	};
	/**
	 * startNewHand may reorder this array so that index 0 is the dealer; the seat number each hand
	 * reports through getSeat is separate from its index.
	 */
	private MahjongHand players[] = {
		new MahjongHand( MahjongCanvas2.PLAYER_ZERO),
		new MahjongHand( MahjongCanvas2.PLAYER_ONE) //
	};
	/**
	 * Paint counter that wraps after 10000 and triggers a gc every 50 game paints.
	 */
	int flagss=0;
	/**
	 * Frames left in the meld animation; act picks it (1 chi, 2 pung, 3 kong, 0 none), and while
	 * act is nonzero the step loop and game keys are frozen.
	 */
	int keys;
	int act;
	/**
	 * Which avatar frame turns red, and for how many more paints.
	 */
	int handheldHighlight;
	int humanHighlight;
	int highlightFrames;
	/**
	 * Loading progress 0..10, advanced once per loop pass by loadAssets and used for the loading
	 * bar.
	 */
	int introStep;
	boolean menuOpen;
	int menuX = 42;
	int menuY = 86;
	int menuSpacing = 22;
	private Image introImages[] = new Image[4];
	private Image tableImage;
	private Image chiHighlightImage;
	private Image chiImage;
	private Image pengHighlightImage;
	private Image pengImage;
	private Image gangHighlightImage;
	private Image gangImage;
	private Image digitImage;
	/**
	 * Pause menu entry: 0 sound, 1 animation, 2 help, 3 save and leave.
	 */
	int menuIndex;
	/**
	 * 0 for the table or the pause menu, 2 for the purchase page, 3 for the victory page.
	 */
	public int gameState =0;
	/**
	 * Destination number and message prefix that sendSms uses from the purchase page.
	 */
	public String shortCode="5550100";
	public String codePrefix="YOUR_SERVICE_CODE";
	private GameCanvas roundInfo;
	/**
	 * Set by keyPressed and consumed by the run loop, so these keys act on the next pass, not
	 * during the key event.
	 */
	boolean starKeyPressed = false;
	boolean hashKeyPressed = false;
	boolean zeroKeyPressed = false;
	public MahjongCanvas2(MJ app, boolean loadHistory) {
		setFullScreenMode(true);
		// -1 so the first increment in startRevealPhase gives seat 0.
		turnCounter = -1;
		frameIndex = 0;
		bonusCount=0;
		imageCache = new Hashtable<Object, Object>();
		this.wall = new TileWall();
		this.midlet = app;
		if (pauseImage == null)
			pauseImage = ImageUtils.loadImage("/imgs/gamepause.png");
		if (tableImage == null)
			tableImage = ImageUtils.loadImage("/imgs/zhuozi.png");
		if (loadingImage == null)
			loadingImage = ImageUtils.loadImage("/imgs/loading.png");
		if (diceImage == null)
			diceImage = ImageUtils.loadImage("/imgs/shaizi.png");
		if (handPickImage == null)
			handPickImage = ImageUtils.loadImage("/imgs/hupaick.png");
		if (backImage == null)
			backImage = ImageUtils.loadImage("/imgs/back.png");
		if (cool1Image == null)
			cool1Image = ImageUtils.loadImage("/imgs/cool1.png");
		if (cool2Image == null)
			cool2Image = ImageUtils.loadImage("/imgs/cool2.png");
		if (shuffleImage == null)
			shuffleImage = ImageUtils.loadImage("/imgs/shuaping.png");
		if (switchImage == null)
			switchImage = ImageUtils.loadImage("/imgs/onoff.png");
		if (drawGameImage == null)
			drawGameImage = ImageUtils.loadImage("/imgs/liuju.png");
		settings = app.getStorage();
		// A missing setting counts as on; any stored value other than "true" counts as off.
		String s1 = settings.get("SOUND_SWITCH");
		soundOn = s1 == null || s1.equals("true");
		s1 = settings.get("ANI_SWITCH");
		animationOn = s1 == null || s1.equals("true");
		// All game drawing goes into this buffer, which paint then copies to the screen.
		backBuffer = Image.createImage(176,208);
		int i;
		// HUMAN and HANDHELD must hold integers; Integer.parseInt throws on null or non-numeric
		// text. A value of 3 loads /imgs/char3.png.
		i = Integer.parseInt(settings.get("HUMAN"));
		humanAvatar = ImageUtils.loadImage("/imgs/char"+i+".png");		
		i = Integer.parseInt(settings.get("HANDHELD"));
		handheldAvatar = ImageUtils.loadImage("/imgs/char"+i+".png");
		if (loadHistory) {
			// The wind is stored as text, parsed as a short and narrowed to a byte.
			if(settings.get("WIND")!=null)
				wall.setTurn( (byte)Short.parseShort(settings.get("WIND")));
		}
		// When resuming, the hands are swapped first, so the hand built as PLAYER_ONE receives
		// HANDHELD_POINT; the saved points are added onto each hand's existing points.
		if (loadHistory) {
			MahjongHand tmp = players[0];
			players[0] = players[1];
			players[1] = tmp;
			players[0].addPoints(Integer.parseInt(settings.get("HANDHELD_POINT")));
			players[1].addPoints(Integer.parseInt(settings.get("HUMAN_POINT")));
		}
		System.gc();
		// The thread starts last, so every field above is set before the loop first reads them.
		gameThread = new Thread(this);
		gameThread.start();
	}
	public void run() {
		// Each pass handles the flags for the purchase and victory pages, then either only
		// repaints or executes one step, and then yields for about 100 ms.
		while (true) {
			System.out.println(Runtime.getRuntime().freeMemory());
			System.gc();
			System.out.println(Runtime.getRuntime().freeMemory());
			System.out.println("key0="+zeroKeyPressed);
			System.out.println("state="+gameState);
			// The 0 key opens the purchase page only after a deal has begun and only while the
			// current seat is the first-seat hand, whose points are saved as HUMAN_POINT.
			if(zeroKeyPressed==true &&turnCounter>=0&&players[currentSeat()].isFirstSeat()){
				gameState = 2;
				repaint();
				zeroKeyPressed=false;
				System.out.println("state="+gameState);
			}			
			System.out.println("m_aPlayers[00000000].getPoint()="+ players[PLAYER_ZERO].getPoints());
			System.out.println("m_aPlayers[11111111].getPoint()="+ players[PLAYER_ONE].getPoints());
			// Checked on every pass by array index: index 0 positive with index 1 at or below zero
			// gives page 3, and the reverse gives page 2. Either page is forced again on each pass
			// while the points stay that way.
			if(players[PLAYER_ZERO].getPoints()>0&&players[PLAYER_ONE].getPoints()<=0){
				gameState =3;
				repaint();
			}
			if(players[PLAYER_ZERO].getPoints()<=0&&players[PLAYER_ONE].getPoints()>0){
				gameState =2;
				repaint();
			}			
			// Victory page: * goes to the chooser and # calls onSplashEnd; each flag is cleared
			// after use.
			if(gameState==3){
				if (starKeyPressed==true){
					midlet.showChooser();
					starKeyPressed=false;
				}
				if(hashKeyPressed==true){
					midlet.onSplashEnd( null );
					hashKeyPressed=false;
				}
			}
			// Purchase page: * sends the SMS, and on success the current seat gains 5000 points
			// and play resumes, while on failure the game leaves via onSplashEnd. # returns to
			// play without buying.
			if(gameState==2){
				if (starKeyPressed==true){
					// The message text is codePrefix followed by "goodluck".
					boolean sent2 = sendSms(shortCode, codePrefix+"goodluck");
					if( sent2){
						players[currentSeat()].addPoints(5000);
						System.out.println("state0000000="+gameState);
						gameState = 0;
						System.out.println("tcbz11111111="+menuOpen);
						repaint();
						starKeyPressed = false;
					}else{
						midlet.onSplashEnd( null );
						starKeyPressed = false;
					}
				}
				if(hashKeyPressed==true){
					gameState =0;
					repaint();
					hashKeyPressed=false;
				}
			}
			// During a meld animation or with the menu open, no step runs; only repaints happen,
			// so paint can count keys down and clear act.
			if(act!=0||menuOpen){
				repaint();
			}else{
				// Each case runs one step and stores the next. Cases 11, 16, 18 and 50 leave
				// stepState as it is and rely on the called method to set it.
				switch( stepState ) {
				case 0:
					stepState=1;
					break;
				case 1:
					startWaiting();
					stepState=2;
					break;
				case 2:
					// Hands out four tiles per call, alternating seats, until seat 1 holds 12;
					// with turnCounter starting at -1 that takes six calls, ending at turnCounter
					// 5.
					stepState=startRevealPhase();
					break;
				case 3:
					// One tile per call: turnCounter 6 gives seat 0 its 13th tile and returns 3,
					// and 7 gives seat 1 its 13th and returns 4.
					stepState=startDrawPhase();
					break;
				case 4:
					sortHands();
					stepState = 5;
					break;
				case 5:
					// Set to -1 before the call because drawForSeat and its handlers may store a
					// new step (7, 8, 11 or 16) that must not be overwritten afterwards.
					stepState = -1;
					drawForSeat();
					break;
				case 7:
					stepState = -1;
					discard();
					break;
				case 8:
					// Steps the handheld's cursor once per pass toward its chosen tile; once the
					// cursor is there, step 7 discards it.
					if(moveCursorToDiscard()){
						stepState =8;
					}else{						
						stepState = 7;
					}
					break;
				case 10:
					stepState = -1;
					showRoundEnd();
					break;
				case 11:
					startSelfDraw();
					break;
				case 12:
					stepState = -1;
					showBonusTiles();
					break;
				case 16:
					selfKong();
					break;
				case 18:
					claimMeld();
					break;
				case 50:
					// loadAssets runs ten passes and sets step 0 at its end.
					loadAssets();
					break;
				}
			}
			// Paces the loop to about 100 ms per pass by yielding instead of sleeping.
			final long start = System.currentTimeMillis();
			while (System.currentTimeMillis() - start < 100)
				Thread.yield();
		}
	}
	public void showBonusTiles() {
		// View 12 reveals the bonus tiles and waits for a key in handleBonusTilesKey.
		viewState = 12;
		repaint();
	}
	public void showRoundEnd() {
		// View 10 shows every hand face up with the drawn-game banner; FIRE in handleConfirmKey
		// starts the next hand.
		viewState = 10;
		repaint();
	}
	public void discard() {
		viewState = 7;
		// The discarded tile becomes getLastHistory, which the checks below test against the other
		// seat.
		players[currentSeat()].discard();
		// A declared ready is cleared by the discard; if the hand is then a winning shape it is
		// marked finished, and from then on handleDrawResult discards every drawn tile through
		// step 7.
		if (players[currentSeat()].isReady()) {
			players[currentSeat()].clearReady();
			if (players[currentSeat()].isWinningHand()) {
				players[currentSeat()].setFinished();
			}
		}
		repaint();
		// Order matters: a win on the discard comes first and must also pass canWin; then a drawn
		// game once the other seat has 20 discards; then a plain pass to the next draw; otherwise
		// a meld is offered.
		if (players[otherSeat()].isWinWithTile( players[currentSeat()].getLastHistory())&&canWin()) {
			handleClaim();
		} else if (players[otherSeat()].getHistoryCount()==20) {
			stepState = 10;
		} else if (players[otherSeat()].isFinished()
				|| !players[otherSeat()].hasActionsForTile( players[currentSeat()].getLastHistory())) {
			stepState = 5;
			System.out.println("gmstate"+stepState);
		} else {
			promptMeldChoice();
		}
	}
	private void playSoundData(byte[] data) {
		if (soundOn) {
		}
	}
	/**
	 * The other seat may win on a discard only if at least one listed scoring pattern holds; a
	 * hand with no pattern cannot claim.
	 */
	private boolean canWin(){
		return players[otherSeat()].isClosed()
				|| players[otherSeat()].hasWindGroup(wall.getTurn())
				|| players[otherSeat()].hasRedDragonGroup()
				|| players[otherSeat()].hasGreenDragonGroup()
				|| players[otherSeat()].hasWhiteDragonGroup()
				|| players[otherSeat()].isAllSequencesAndPair()
				|| players[otherSeat()].isIsolatedHand()
				|| players[otherSeat()].hasDoubleSequence()
				|| players[otherSeat()].hasSuitWith147Pattern()
				|| players[otherSeat()].isAllEdgeGroupsOrHonors()
				|| players[otherSeat()].hasThreeConcealedTriplets()
				|| players[otherSeat()].isAllTriplets()
				|| players[otherSeat()].isSmallThreeDragons()
				|| players[otherSeat()].isAllPairGroups()
				|| players[otherSeat()].isMixedSuit()
				|| players[otherSeat()].isAllEdgeGroups()
				|| players[otherSeat()].isSameSuit()
				|| players[otherSeat()].isBigThreeDragons();
	}
	private void handleClaim() {
		// The human gets a prompt (view 20, confirmed with FIRE in handleChoiceKey); the handheld
		// wins at once.
		if (players[otherSeat()].isFirstSeat()) {
			promptWin();
		} else {
			winOnDiscard();
		}
	}
	private void promptWin() {
		// The cup animation starts from frame 0; FIRE in view 20 confirms the win.
		viewState = 20;
		frameIndex = 0;
	}
	private void promptMeldChoice() {
		// The human is shown an option arrow (view 17); the handheld takes the meld on the next
		// pass through step 18.
		if (players[otherSeat()].isFirstSeat()) {
			showOptions();
		} else {
			stepState = 18;
		}
	}
	public void claimMeld() {
		viewState = 5;
		// Advancing the turn by one makes the claiming seat, until now otherSeat, the current
		// seat.
		turnCounter = (byte)(turnCounter + FLAG_ONE);
		players[currentSeat()].addMeld(players[currentSeat()].getFirstCandidate());
		// The flags pick which avatar frame turns red for the next 5 painted frames.
		if (players[currentSeat()].isFirstSeat()) {
			handheldHighlight = 1;
			humanHighlight = 0;
			highlightFrames = 5;
		} else {
			handheldHighlight = 0;
			humanHighlight = 1;
			highlightFrames = 5;
		}
		// The candidate's suit code picks the animation: 4 to 6 are the three chi positions (see
		// drawChiMeld), 7 the pung and 9 the kong; each runs 20 frames.
		switch (players[currentSeat()].getFirstCandidate().getSuit()) {
		case 4:
		case 5:
		case 6:
			keys = 20;
			act = 1;
			break;
		case 7:
			keys = 20;
			act = 2;
			break;
		case 9:
			keys = 20;
			act = 3;
			break;
		}
		// The claimed tile leaves the discarder's history so it is not drawn both there and in the
		// meld.
		players[otherSeat()].popHistory();
		repaint();
		// After a kong the human draws a replacement tile; after a chi or pung the human must
		// discard in view 5. A claiming handheld goes straight to choosing its discard.
		if (players[currentSeat()].isFirstSeat()) {
			if (players[currentSeat()].getFirstCandidate().getSuit() == 9) {
				afterKong();				
			}
		} else {
			handheldDiscard();
		}
	}
	private void afterKong() {
		viewState = 5;
		// The replacement comes from dealKongTile, and its result is handled exactly like a normal
		// draw.
		boolean flag1 = players[currentSeat()].setDrawnTileAndCheckWin(wall.dealKongTile());
		repaint();
		handleDrawResult(flag1);
	}
	private void showOptions() {
		// View 17 shows an arrow; UP opens the meld choice and FIRE declines and moves on to the
		// next draw.
		viewState = 17;
		repaint();
		frameIndex = 0;
	}
	private byte otherSeat() {
		// With turnCounter -1 this gives 0; otherwise it is the seat that is not current.
		return (byte)((turnCounter + FLAG_ONE) % 2);
	}

	
	public boolean sendSms(String contact,String content){ //这个方法是用于手机发送短信
		// Returns true only if open, newMessage and send all complete; any Throwable among them
		// gives false. In Java a return inside finally replaces the earlier return, so if close
		// throws the result is false even after a send.
		MessageConnection messageConnection=null;;
        try
        {
            String connstr = "sms://" + contact;
            messageConnection=(MessageConnection)Connector.open(connstr);  //建立链接
            TextMessage message = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);  //建立短息内容
            message.setAddress(connstr);
            message.setPayloadText(content);
            messageConnection.send(message);  //发送短信
            return true;
        }
        catch (Throwable t)
        {
        	return false;
        	}finally{
        		if(messageConnection!=null){
        			try {
        				messageConnection.close();
        			} catch (Exception e) {
        				return false;
        			}
        	}
        }
    }
	public void keyPressed(int keyCode) {
		// 48, 42 and 35 are the codes of the '0', '*' and '#' keys; they are only recorded here
		// and are handled in the run loop.
		if(48==keyCode){
			zeroKeyPressed=true;
		}
		if(42==keyCode){
			starKeyPressed=true;
		}
		if(35==keyCode){
			hashKeyPressed=true;
		}
		// With the menu open, every key ends in this block: -5, '5' (53) and -6 act on the
		// highlighted entry, and the navigation keys below move it.
		if(menuOpen){
            switch(menuIndex) {
            case 0: 
            	if((keyCode == -5)||(keyCode == 53)||(keyCode == -6)){
    				// Turning sound on creates and restarts a SoundPlayer for /main.mid; turning
    				// it off stops the midlet's player if one exists.
    				if (!soundOn) {
    					soundOn = !soundOn;
    					midlet.music = new SoundPlayer("/main.mid", 1);
    					midlet.music.restart(true);
    					repaint();
    				}else{
    					soundOn = !soundOn;
    					if (null != midlet.music)
    						midlet.music.stopSound();
    					repaint();
    				}    				
    			}
            	break;
            case 1:
            	if((keyCode == -5)||(keyCode == 53)||(keyCode == -6)){
    				if (!animationOn) {
    					animationOn = !animationOn;
    					repaint();
    				}else{
    					animationOn = !animationOn;
    					repaint();
    				}
    			}
                         break;
            case 2: 
            	if((keyCode == -5)||(keyCode == 53)||(keyCode == -6)){
            		showHelp();
            	}break;
             case 3:
            	 if((keyCode == -5)||(keyCode == -6)||(keyCode == 53)){
            		 // Saves the switches, drops the image references so gc can reclaim them, and
            		 // leaves via onSplashEnd.
            		 settings.put("SOUND_SWITCH", ""+ soundOn);
                     settings.put("ANI_SWITCH", ""+ animationOn);
                     settings.save();
                     pauseImage = null;
                     shuffleImage = null;
                     switchImage = null;
                     diceImage = null;
                     backImage = null;
                     tilesImage = null;
                     humanAvatar = null;
                     handheldAvatar = null;
                     windsImage = null;
                     windBaseImage = null;
                     chiHighlightImage = null;
                     chiImage = null;
                     pengHighlightImage = null;
                     pengImage = null;
                     gangHighlightImage = null;
                     gangImage = null;            		 
                     System.gc();
                     settings.put("SOUND_SWITCH", "" + soundOn);
                     settings.put("ANI_SWITCH", ""+ animationOn);
                     settings.save();
                     midlet.onSplashEnd( null );
            	 } break;
            }
            // Up (-1 or '2') and down (-2 or '8') wrap around the four entries, so up from 0 goes
            // to 3.
            if(-1 == keyCode||50 == keyCode) {
                menuIndex = --menuIndex < 0 ? 3 : menuIndex;
                repaint();
            }else if(-2 == keyCode|| 56 == keyCode) {
                menuIndex = ++menuIndex > 3 ? 0 : menuIndex;
                repaint();
            }else if(-7 == keyCode) {
            	settings.put("SOUND_SWITCH", ""+ soundOn);
                settings.put("ANI_SWITCH", ""+ animationOn);
                settings.save();
            	menuOpen =false;
            	repaint();
            }
            return;
        }else if (!menuOpen&&-6 == keyCode) {
    		menuOpen = true;
    		return;
    	}
		// No game key is handled while a meld animation plays.
		if (act != 0||menuOpen) {
			return;
		}
		switch (viewState) {
		default:
			break;
		case 5: // '\005'
		case 9: // '\t'
			// In views 5 and 9 only the human may move or discard, and only if the hand is not
			// finished.
			if (!players[currentSeat()].isFinished() && players[currentSeat()].isFirstSeat())
				handleMainKey(keyCode);
			break;
		case 6: // '\006'
			handleSelectKey(keyCode);
			break;
		case 10: // '\n'
			handleConfirmKey(keyCode);
			break;
		case 12: // '\f'
			handleBonusTilesKey(keyCode);
			break;
		case 13: // '\r'
			handleHuKey(keyCode);
			break;
		case 14: // '\016'
			handleKongKey(keyCode);
			break;
		case 15: // '\017'
			handleSelfKongChoiceKey(keyCode);
			break;
		case 17: // '\021'
			handleOptionKey(keyCode);
			break;
		case 19: // '\023'
			handleMeldChoiceKey(keyCode);
			break;
		case 20: // '\024'
			handleChoiceKey(keyCode);
			break;
		}
	}
	private void handleChoiceKey(int keyCode) {
		// Only FIRE confirms the win on the discard; any other key leaves the prompt showing.
		if (getGameAction(keyCode) == Canvas.FIRE) {
			stepState = -1;
			winOnDiscard();
		} else if (!players[otherSeat()].isFinished()) {
		}
	}
	private void winOnDiscard() {
		// View 21 reveals the winner's hand with the claimed tile, and step 12 moves on to the
		// bonus tiles on the next pass.
		viewState = 21;
		activeSeat = otherSeat();
		repaint();
		stepState = 12;
	}
	private void handleMeldChoiceKey(int keyCode) {
		// getGameAction values: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN. LEFT and RIGHT cycle the offered
		// melds, DOWN returns to the option arrow and FIRE claims.
		switch (getGameAction(keyCode)) {
		case 2:
			players[otherSeat()].prevOption();
			repaint();
			break;
		case 5:
			players[otherSeat()].nextOption();
			repaint();
			break;
		case 6:
			showOptions();
			break;
		case Canvas.FIRE:
			claimMeld();
			break;
		}
	}
	private void handleOptionKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		case 1:
			// Parked at -1 so the loop does not advance while the choice is shown or the draw
			// runs.
			stepState = -1;
			showMeldChoice();
			break;

		case Canvas.FIRE:
			stepState = -1;
			drawForSeat();
			break;
		}
	}
	private void showMeldChoice() {
		viewState = 19;
		repaint();
	}
	private void handleSelfKongChoiceKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		case 2:
			// With a single option there is nothing to cycle through.
			if (players[currentSeat()].getOptionCount() != 1) {
				players[currentSeat()].prevOption();
				repaint();
			}
			break;
		case 5:
			if (players[currentSeat()].getOptionCount() != 1) {
				players[currentSeat()].nextOption();
				repaint();
			}
			break;
		case 6:
			promptSelfKong();
			break;
		case Canvas.FIRE:
			selfKong();
			break;
		}
	}
	public void selfKong() {
		viewState = 5;
		// Serves both the human (FIRE in view 15) and the handheld (step 16): it adds the kong,
		// plays the kong animation and draws a replacement tile.
		players[currentSeat()].addMeld(players[currentSeat()].getFirstCandidate());
		keys = 20;
		act = 3;
		boolean flag1 = players[currentSeat()].setDrawnTileAndCheckWin(wall.dealKongTile());
		repaint();
		handleDrawResult(flag1);
	}
	private void handleKongKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		// UP opens the self-kong choice. LEFT, RIGHT and DOWN decline it and return to view 5,
		// with LEFT and RIGHT also moving the cursor. FIRE discards at once.
		case 1:
			stepState = -1;
			showSelfKongChoice();
			break;
		case 2:
			stepState = -1;
			players[currentSeat()].prevCursor();
			repaint();
			viewState = 5;
			break;
		case 5:
			stepState = -1;
			players[currentSeat()].nextCursor();
			repaint();
			viewState = 5;
			break;
		case 6:
			stepState = -1;
			viewState = 5;
			break;
		case Canvas.FIRE:
			stepState = -1;
			discard();
			break;
		}
	}
	private void showSelfKongChoice() {
		viewState = 15;
		repaint();
	}
	private void handleHuKey(int keyCode) {
		// Any game-action key starts the next hand, but only while both sides still have points;
		// otherwise the run loop's page checks take over.
		if (getGameAction(keyCode) > 0
				&& players[0].getPoints() > 0
				&& players[1].getPoints() > 0) {
			startNewHand();
		}
	}
	private void handleBonusTilesKey(int keyCode) {
		if (getGameAction(keyCode) > 0) {
			// Scores once and then parks the loop; the score view waits for handleHuKey.
			scoreHand();
			stepState = -1;
		}
	}
	private void scoreHand() {
		viewState = 13;
		// Bonus tiles from the wall are matched against the winner's hand to give getCount; the
		// wall shows a different set when the winner's hand is finished.
		players[activeSeat].countMatches(wall.peekTiles(players[activeSeat].isFinished()));
		// Adds one fan for a self-draw (winner is the current seat) and one for each simple
		// pattern. Three concealed triplets and all pairs add 2; all triplets, small three
		// dragons, mixed suit and all edge groups add 3; same suit and big three dragons add 6.
		if(activeSeat==currentSeat()){
			bonusCount++;
		}if(players[activeSeat].hasWindGroup(wall.getTurn())){
			bonusCount++;
		}if(players[activeSeat].hasRedDragonGroup()){
			bonusCount++;
		}if(players[activeSeat].hasGreenDragonGroup()){
			bonusCount++;
		}if(players[activeSeat].hasWhiteDragonGroup()){
			bonusCount++;
		}if(players[activeSeat].isAllSequencesAndPair()){
			bonusCount++;
		}if(players[activeSeat].isIsolatedHand()){
			bonusCount++;
		}if(players[activeSeat].hasDoubleSequence()){
			bonusCount++;
		}if(players[activeSeat].isClosed()){
			bonusCount++;
		}if(players[activeSeat].isFinished()){
			bonusCount++;
		}if(players[activeSeat].hasSuitWith147Pattern()){
			bonusCount++;
		}if(players[activeSeat].isAllEdgeGroupsOrHonors()){
			bonusCount++;
		}if(players[activeSeat].hasThreeConcealedTriplets()){ 
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isAllTriplets()){ 
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isSmallThreeDragons()){
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isAllPairGroups()){
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isMixedSuit()){
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isAllEdgeGroups()){
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isSameSuit()){
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}if(players[activeSeat].isBigThreeDragons()){
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
			bonusCount++;
		}
		// the hand is paid here, once, not on every paint of view state 13
		byte fan = (byte) (players[activeSeat].getCount() + bonusCount);
		// Payout by total fan (dealer / other): 6-7 gives 1200/800, 8-9 gives 1800/1200, 10-12
		// gives 2400/1600, 13-16 gives 3600/2400 and above 16 gives 4800/3200. Below 6 it is 2^fan
		// times 360/240, so fan 3 for a non-dealer gives 8 x 240 = 1920.
		win = fan != 6 && fan != 7
				? fan != 8 && fan != 9
						? fan > 9 && fan < 13 ? players[activeSeat].isDealer() ? 2400 : 1600
						: fan > 12 && fan < 17 ? players[activeSeat].isDealer() ? 3600 : 2400
						: fan <= 16 ? power(2, fan) * (players[activeSeat].isDealer() ? 360 : 240)
						: players[activeSeat].isDealer() ? 4800 : 3200
				: players[activeSeat].isDealer() ? 1800 : 1200
				: players[activeSeat].isDealer() ? 1200 : 800;
		// The winner gains win and the other loses it. The key is chosen by isFirstSeat rather
		// than by index, so saved points follow the human even after the array is reordered.
		for (byte i = 0; i < players.length; i++) {
			players[i].addScore((activeSeat != i ? -1 : 1) * win);
			settings.put(players[i].isFirstSeat() ? "HUMAN_POINT" : "HANDHELD_POINT", "" + players[i].getPoints());
			settings.save();
		}
		repaint();
	}
	private void handleSelectKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		// FIRE accepts the self-drawn win; other keys leave the prompt showing.
		case Canvas.FIRE:
			stepState = -1;
			startSelfDraw();
			break;
		}
	}
	public void startSelfDraw() {
		// Records the current seat as the winner and shows its hand in view 11; step 12 shows the
		// bonus tiles next.
		viewState = 11;
		activeSeat = currentSeat();
		repaint();
		stepState = 12;
	}
	private void handleConfirmKey(int keyCode) {
		if (getGameAction(keyCode) == Canvas.FIRE) {
			startNewHand();
		}
	}
	private void startNewHand() {
		// The deal passes only after a win (a drawn game leaves view 10) by a non-dealer; the
		// winner moves to index 0. If index 1 wins, the new array is {old[1], old[0]}.
		if (viewState != 10 && !players[activeSeat].isDealer()) {
			{
				MahjongHand tmp[] = {
					players[activeSeat], //
					players[(activeSeat + FLAG_ONE) % 2] //
				};
				players = tmp;
			}
			players[PLAYER_ZERO].setDealer(true);
			players[PLAYER_ONE].setDealer(false);
			settings.put("BANKER", players[PLAYER_ZERO].isFirstSeat() ? "HUMAN" : "HANDHELD");
			settings.save();
			// The round wind advances and is saved only when the human becomes dealer.
			if (players[PLAYER_ZERO].isFirstSeat()) {
				wall.advanceTurn();
				settings.put("WIND", ""+ wall.getTurn());
				settings.save();
			}
		}
		// Resets both hands, reshuffles and restarts the deal from step 1 with turnCounter -1, so
		// the first seat dealt is index 0, the dealer.
		viewState = 1;
		for (byte i = 0; i < players.length; i++) {
			players[i].reset();
		}
		wall.shuffle();
		turnCounter = -1;
		bonusCount=0;
		stepState = 1;
	}
	private void handleMainKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		// UP declares ready only with a closed hand, and DOWN withdraws a declared ready.
		case 1:
			if (players[currentSeat()].isClosed())
				declareReady();
			break;
		case 2:
			players[currentSeat()].prevCursor();
			repaint();
			break;
		case 5:
			players[currentSeat()].nextCursor();
			repaint();
			break;
		case 6:
			if (players[currentSeat()].isReady()) {
				viewState = 5;
				players[currentSeat()].clearReady();
				repaint();
			}
			break;
		case Canvas.FIRE:
			discard();
			break;
		}
	}
	public void declareReady() {
		viewState = 9;
		players[currentSeat()].setReady();
		repaint();
	}
	public void toggleFrame() {
		// The byte is incremented and then reduced mod 2, so it alternates 0 and 1.
		frameIndex = (byte) (++frameIndex % 2);
	}
	public void drawForSeat() {
		viewState = 5;
		// Advances the turn and draws for the new current seat; the returned flag says whether the
		// draw completes a win.
		boolean flag1 = players[++turnCounter % 2].setDrawnTileAndCheckWin(wall.dealTile());
		repaint();
		handleDrawResult(flag1);
	}
	private void handleDrawResult(boolean win) {
		// Win leads to self-draw handling; a finished hand discards its draw via step 7. Otherwise
		// a kong chance or the handheld's discard follows, while the human simply waits in view 5.
		if (win) {
			handleDrawClaim();
		} else if (players[currentSeat()].isFinished()) {
			stepState = 7;
		} else {
			decideNextAction();
		}
	}
	private void decideNextAction() {
		// A self-kong is offered only when the hand has a candidate and the wall's drawn count is
		// not 4.
		if (players[currentSeat()].hasAnyCandidate()&&wall.getDrawnCount()!=4) {
			selfKongChance();
		} else if (!players[currentSeat()].isFirstSeat()) {
			handheldDiscard();
		}
	}
	private void handheldDiscard() {
		// The wait index is the tile the handheld will discard; step 8 walks the cursor there one
		// tile per pass.
		players[currentSeat()].updateWaitIndex();
		stepState = 8;
	}
	public boolean moveCursorToDiscard() {
		// false means the cursor is on the target and step 7 may discard.
		if (players[currentSeat()].getWaitIndex() == players[currentSeat()].getCursor())
			  return false;
		// The direction depends on the seat and the half of the hand: for a handheld 13-tile hand,
		// a wait index of 10 (above 13 / 2 = 6) uses prevCursor and 3 uses nextCursor.
		if (players[currentSeat()].isFirstSeat()
				&& players[currentSeat()].getWaitIndex() < players[currentSeat()]
						.getTileCount() / 2 + 1 || !players[currentSeat()]
				.isFirstSeat()
				&& players[currentSeat()].getWaitIndex() > players[currentSeat()]
						.getTileCount() / 2)
			players[currentSeat()].prevCursor();
		else
			players[currentSeat()].nextCursor();
		repaint();
		// true keeps step 8, so the next pass moves the cursor again.
		return true;
	}
	private void selfKongChance() {
		// The human gets the kong prompt (view 14); the handheld acts at once through step 16.
		if (players[currentSeat()].isFirstSeat()) {
			promptSelfKong();
		} else {
			stepState = 16;
		}
	}
	private void promptSelfKong() {
		viewState = 14;
		// Restarts the arrow animation at frame 0 for view 14.
		frameIndex = 0;
	}
	private void handleDrawClaim() {
		// The human gets the cup prompt (view 6, confirmed with FIRE); the handheld claims at once
		// through step 11.
		if (players[currentSeat()].isFirstSeat()) {
			showSelfDrawPrompt();
		} else {
			stepState = 11;
		}
	}
	private void showSelfDrawPrompt() {
		viewState = 6;
		frameIndex = 0;
	}
	public void sortHands() {
		viewState = 4;
		for (byte i = 0; i < players.length; i++) {
			players[i].sortHand();
		}
		repaint();
	}
	public byte startDrawPhase() {
		viewState = 3;
		players[++turnCounter % 2].addTile(wall.dealTile());
		repaint();
		// 3 keeps dealing single tiles; 4 (after seat 1's tile) moves on to sorting.
		return (byte) (currentSeat() != 1 ? 3 : 4);
	}
	public byte startRevealPhase() {
		viewState = 2;
		players[++turnCounter % 2].addTiles(wall.drawFourTiles());
		repaint();
		// Stays at 2 until seat 1 holds 12 tiles, then 3.
		return (byte) (currentSeat() != 1
				|| players[currentSeat()].getTileCount() != 12 ? 2 : 3);
	}
	public void startWaiting() {
		viewState = 1;
		repaint();
	}
	public void paint(Graphics g) {
		// 0 draws the table or the pause menu, 2 the purchase page, 3 the victory page.
		switch (gameState) {
		case 0:
			if (!menuOpen){
				if(	flagss>10000){
					flagss=0;
				}
				flagss++;
				if(flagss%50==0){
					System.gc();
				}
			Graphics g2 = backBuffer.getGraphics();
			g2.setColor(255, 255, 0);
			// The purchase hint goes in first, so the table layers drawn after it can cover it.
			g2.drawString("按0键购买金钱", 0,170,0);
			switch (viewState) {
			default:
				break;
			case 1: // '\001'
				// The intro images are loaded only in the constructor and are dropped here once
				// dealing begins.
				drawTable(g2);
				loadingImage = null;
				cool1Image = null;
				cool2Image = null;
				System.gc();
				break;
			case 2: // '\002'
			case 3: // '\003'
			case 4: // '\004'
				drawTable(g2);
				drawHandTiles(g2);
				break;
			case 5: // '\005'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawSelectedTile(g2);
				drawTenMarks(g2);
				break;
			case 6: // '\006'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				if (frameIndex == 0)
					drawSelectedTile(g2);
			    else
					drawWinCup(g2);
				break;
			case 7: // '\007'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				break;
			case 9: // '\t'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawSelectedTile(g2);
				drawTenMarks(g2);
				break;
			case 10: // '\n'
				drawTable(g2);
				drawAllTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				drawDrawGameBanner(g2);
				break;
			case 11: // '\013'
				drawTable(g2);
				drawPlayerHands(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				drawLastDiscard(g2);
				break;
			case 12: // '\f'
				drawBonusTilesForWin(g2);
				drawPlayerHands(g2);
				drawMelds(g2);
				drawTenMarks(g2);
				drawLastDiscard(g2);
				break;
			case 13: // '\r'
				drawOwnHand(g2);
				drawMelds(g2);
				drawTenMarkForScore(g2);
				drawLastDiscard(g2);
				drawBonusTilesForScore(g2);
				drawScores(g2);
				break;
			case 14: // '\016'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				if (frameIndex == 0)
					drawSelectedTile(g2);
				else
					drawHumanArrow(g2);
				break;
			case 15: // '\017'
				drawTable(g2);
				drawConcealedHands(g2);
				drawKongs(g2);
				drawDiscards(g2);
				drawCandidateTile(g2);
				break;
			case 17: // '\021'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawDiscards(g2);
				drawTenMarks(g2);
				drawOtherArrow(g2);
				break;
			case 19: // '\023'
				drawTable(g2);
				drawHands(g2);
				drawMelds(g2);
				drawTenMarks(g2);
				drawDiscards(g2);
				break;
			case 20: // '\024'
				drawTable(g2);
				drawHandTiles(g2);
				drawMelds(g2);
				drawTenMarks(g2);
				drawDiscards(g2);
				drawWinCup(g2);
				break;
			case 21: // '\025'
				drawTable(g2);
				drawPlayerHands(g2);
				drawMelds(g2);
				drawTenMarks(g2);
				drawDiscards(g2);
				drawLastDiscard(g2);
				break;
			case 50: // '2'
				// Loading bar: a white strip k pixels tall covers the red box from the top.
				// introStep 0 gives k = 60 (all white) and 10 gives 0 (all red). The avatars slide
				// in, i2 running from -180 to 0 and j2 from 240 to 60.
				int k = 6 * (10 - introStep);
				
				g2.setColor(0);
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.setColor(215, 21, 27);
				g2.fillRect(62,76,58,60);
				g2.setColor(255,255,255);
				g2.fillRect(62,76,60,k);
				ImageUtils.drawImage(g2, loadingImage, 60,72);
				int i2 = 18 * introStep - 180;
				ImageUtils.drawImage(g2, cool2Image, i2, 20);
				ImageUtils.drawImage(g2, handheldAvatar, i2 + 30, 20);
				int j2 = 18 * (10 - introStep) + 60;
				ImageUtils.drawImage(g2, cool1Image, j2, screenHeight - 67);
				ImageUtils.drawImage(g2, humanAvatar, j2 + 30, screenHeight - 67);
				break;
			}
			// Avatar frames are drawn except on the loading and score views; a highlight lasts
			// highlightFrames paints.
			if (viewState != 50&&viewState!=13) {
				if (highlightFrames == 0)
					drawAvatars(g2, 0, 0);
				else {
					drawAvatars(g2, handheldHighlight, humanHighlight);
					highlightFrames--;
				}
			}
			if (viewState != 50) {
				// Clears act once keys reaches -1, or on the next paint when animation is off,
				// which unfreezes the step loop. Starting at 20, frames 20..0 animate for 21
				// paints.
				if (keys == -1||!animationOn) {
					act = 0;
				    keys--;
				}
				switch (act) {
				case 1: // '\001'
					ImageUtils.drawImage(g2, shuffleImage, 0, 60);
					// Alternates the highlighted and normal chi image by frame parity, jittering
					// the position by keys % 5.
					if (keys % 2 == 0)
						ImageUtils.drawImage(g2, chiHighlightImage, 28 + keys % 5, 83 + keys % 5);
					else
						ImageUtils.drawImage(g2, chiImage, 21 + keys % 5, 77 + keys % 5);
					keys--;
					break;
				case 2: // '\002'
					ImageUtils.drawImage(g2, shuffleImage, 0, 60);
					if (keys % 2 == 1)
						ImageUtils.drawImage(g2, pengHighlightImage, 20, 86);
					else
						ImageUtils.drawImage(g2, pengImage, 23, 79);
					keys--;
					break;
				case 3: // '\003'
					ImageUtils.drawImage(g2, shuffleImage, 0, 60);
					if (keys % 2 == 1)
						ImageUtils.drawImage(g2, gangHighlightImage, 20, 86);
					else
						ImageUtils.drawImage(g2, gangImage, 23, 79);
					keys--;
					break;
				}
			}
			// The buffer is copied to the screen here; the table image is then painted into it as
			// the base of the next frame. That must come after the copy or this frame would be
			// covered.
			ImageUtils.drawImage(g, backBuffer, 0, 0);
			ImageUtils.drawImage(g2, tableImage, 0, 0);
			}else{
				    // The pause menu draws straight to the screen, with the dice image as a cursor
				    // 22 pixels per entry.
				    ImageUtils.drawImage(g, pauseImage, 0, 0);
	            	ImageUtils.drawImage(g, backImage, 135, 188);
	            	int x=menuX -2 ;
	            	int y=menuY + menuIndex * menuSpacing;
	            	ImageUtils.drawImage(g, diceImage, x, y);
	            	System.out.println(""+ soundOn + animationOn);
	            	if(soundOn==true){
	    				// A 14x14 clip shows one half of the switch sprite: drawn at x 100 (on) it
	    				// shows the left 14 px, at 86 (off) pixels 14 to 27.
	    				g.setClip(100,85,14,14);
	        			g.drawImage(switchImage, 100, 85, Graphics.TOP | Graphics.LEFT);
	        			
	    			}else{
	    				g.setClip(100,85,14,14);
	        			g.drawImage(switchImage, 86, 85, Graphics.TOP | Graphics.LEFT);
	        			
	    			}
	    			if(animationOn==false){
	    				g.setClip(100,105,14,14);
	        			g.drawImage(switchImage, 86, 105, Graphics.TOP | Graphics.LEFT);
	        			
	    			}else{
	    				g.setClip(100,105,14,14);
	        			g.drawImage(switchImage, 100, 105, Graphics.TOP | Graphics.LEFT);
	        			
	    			}
			 }
			break;
		case 2:	
			{
			// Text page asking to buy more money by SMS at the stated charge, with * to confirm
			// and # to leave; run acts on the keys.
			g.setColor(0xffffff);
			g.fillRect(0,0 ,176, 220);
			g.setColor(0);
			g.drawString("购买更多的金钱请发短信", 0,80,0);
			g.drawString("资费：1元，确认", 0,100,0);
	    	g.drawString("*键确定，#键退出",0,120,0);
			System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
			}
			break;
		case 3:	
			{
			// Text page congratulating the player and asking them to pick the next opponent, with
			// * to confirm and # to leave.
			g.setColor(0xffffff);
			g.fillRect(0,0 ,176, 220);
			g.setColor(0);
			g.drawString("哇，好厉害哟!", 0,80,0);
			g.drawString("请选择下一个对手吧", 0,100,0);
	    	g.drawString("*键确定，#键退出",0,120,0);
			System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++");
			}
			break;
		}
		
	}
	private void drawDrawGameBanner(Graphics g) {
		ImageUtils.drawImage(g, drawGameImage, 60, 105);
	}
	private void drawKongs(Graphics g) {
		// Used in view 15; only chi (4 to 6) and pung (7) melds are drawn, and the human's pungs
		// use the lifted variant.
		for (byte i = 0; i < players.length; i++) {
			for (byte j = 0; j < players[i].getMeldCount(); j++)
				switch (players[i].getMeld(j).getSuit()) {
				default:
					break;
				case 4: // '\004'
				case 5: // '\005'
				case 6: // '\006'
					drawChiMeld(g, players[i], j);
					break;
				case 7: // '\007'
					if (players[i].isFirstSeat())
						drawConcealedMeld(g, players[i], j);
					else
						drawMeld(g, players[i], j);
					break;
				}
		}
	}
	private void drawMeld(Graphics g, MahjongHand mahjongpm, byte index) {
		// Three equal faces, each meld taking 36 px. For seat 0, tile 2 of meld 1 sits at meldX -
		// 36 - 24.
		for (byte i = 0; i < 3; i++)
			ImageUtils.drawImage(
					g,
					getTileFace( mahjongpm.getMeld(index).getValue()), //
					Constants.meldX[mahjongpm.getSeat()] - directionSign( mahjongpm.getSeat()) * index * 3 * 12 - directionSign( mahjongpm.getSeat()) * i * 12,//
					Constants.meldY[mahjongpm.getSeat()]
					);

	}
	private void drawConcealedMeld(Graphics g, MahjongHand mahjongpm, byte index) {
		// Lifts the meld by 2 px when its index equals the candidate's value and the candidate's
		// suit is 1 or 3.
		for (byte i = 0; i < 3; i++)
			ImageUtils.drawImage(
					g,
					getTileFace( mahjongpm.getMeld(index).getValue()), //
					Constants.meldX[mahjongpm.getSeat()] - directionSign(mahjongpm.getSeat()) * index * 3 * 12 - directionSign( mahjongpm.getSeat()) * i * 12, //
					Constants.meldY[mahjongpm.getSeat()]
							- (index == mahjongpm.getFirstCandidate().getValue()  &&  (mahjongpm.getFirstCandidate().getSuit() == 1 || mahjongpm.getFirstCandidate().getSuit() == 3) ? 2 : 0));

	}
	private void drawChiMeld(Graphics g, MahjongHand mahjongpm, byte index) {
		// The meld's value is the claimed tile and is drawn in the middle. Suit 4 shows value+1,
		// value, value+2; suit 5 value-1, value, value+1; other suits value-2, value, value-1.
		// Suit 6 with value 7 shows 5, 7, 6.
		ImageUtils.drawImage(
				g,
				getTileFace((byte) (mahjongpm.getMeld(index).getValue() + (mahjongpm.getMeld(index).getSuit() != 4 ? mahjongpm.getMeld(index).getSuit() != 5 ? -2 : -1 : 1))), //
				Constants.meldX[mahjongpm.getSeat()] - directionSign( mahjongpm.getSeat()) * index * 3 * 12, //
				Constants.meldY[mahjongpm.getSeat()]);
		ImageUtils.drawImage(g,
				getTileFace( mahjongpm.getMeld(index).getValue()), //
				Constants.meldX[mahjongpm.getSeat()] - directionSign( mahjongpm.getSeat()) * index * 3 * 12 - directionSign( mahjongpm.getSeat()) * 12, //
				Constants.meldY[mahjongpm.getSeat()]);
		ImageUtils.drawImage(g,
				getTileFace((byte) (mahjongpm.getMeld(index).getValue() + (mahjongpm.getMeld(index).getSuit() != 4 ? mahjongpm.getMeld(index).getSuit() != 5 ? -1 : 1 : 2))), //
				Constants.meldX[mahjongpm.getSeat()] - directionSign( mahjongpm.getSeat()) * index * 3 * 12 - directionSign( mahjongpm.getSeat()) * 2 * 12, //
				Constants.meldY[mahjongpm.getSeat()]);
	}
	private void drawTenMarkForScore(Graphics g) {
		if (players[activeSeat].isFinished())
			ImageUtils.drawImage(g, tenImage, Constants.tenMarkX[players[activeSeat].getSeat()],
					Constants.tenMarkY[players[activeSeat].getSeat()]);
	}
	private void drawLastDiscard(Graphics g) {
		// The winning tile sits 4 px past the end of the hand: the drawn tile for a self-draw, or
		// the discarder's last tile when the winner is the other seat.
		byte seat = players[activeSeat].getSeat();
		ImageUtils.drawImage(g,
				getTileFace(activeSeat != otherSeat() ? players[activeSeat].getDrawnTile()
						: players[currentSeat()].getLastHistory()), //
				Constants.handX[seat] + directionSign(seat) * players[activeSeat].getTileCount() * 12
						+ directionSign(seat) * 4, //
				Constants.handY[seat]);
	}
	private void drawHands(Graphics g) {
		for (byte i = 0; i < players.length; i++) {
			byte seat = players[i].getSeat();
			for (byte j = 0; j < players[i].getTileCount(); j++)
				ImageUtils.drawImage(
						g,
						players[i].isFirstSeat() ? getTileImage(players[i].getTileAt(j)) : getBackTile(), //
						Constants.handX[seat] + directionSign(seat) * j * 12, //
						Constants.handY[seat] - (players[i].isFirstSeat() ? meldLift(players[i], j) : (byte) 0));
		}
	}
	// Raises the hand tiles that take part in the offered chi, pung or kong.
	private byte meldLift(MahjongHand hand, byte index) {
		// A lift of 2 px marks a tile taking part; checking indexOfTile against the index lifts
		// only the first copy of a repeated tile. For suit 4, candidate 3 and hand [3,4,4,5],
		// indices 1 and 3 rise.
		byte lift = 0;
		switch (hand.getFirstCandidate().getSuit()) {
		case 4:
			lift = (byte) (hand.getTileAt(index) != hand.getFirstCandidate().getValue() + 1
					&& hand.getTileAt(index) != hand.getFirstCandidate().getValue() + 2
					|| hand.indexOfTile(hand.getTileAt(index)) != index ? 0 : 2);
			break;
		case 5:
			lift = (byte) (hand.getTileAt(index) != hand.getFirstCandidate().getValue() - 1
					&& hand.getTileAt(index) != hand.getFirstCandidate().getValue() + 1
					|| hand.indexOfTile(hand.getTileAt(index)) != index ? 0 : 2);
			break;
		case 6:
			lift = (byte) (hand.getTileAt(index) != hand.getFirstCandidate().getValue() - 2
					&& hand.getTileAt(index) != hand.getFirstCandidate().getValue() - 1
					|| hand.indexOfTile(hand.getTileAt(index)) != index ? 0 : 2);
			break;
		case 7:
			// A pung lifts the first two copies of the tile, and a kong (9) lifts every copy.
			lift = (byte) (hand.getTileAt(index) == hand.getFirstCandidate().getValue()
					&& index - hand.indexOfTile(hand.getTileAt(index)) < 2 ? 2 : 0);
			break;
		case 9:
			lift = (byte) (hand.getTileAt(index) != hand.getFirstCandidate().getValue() ? 0 : 2);
			break;
		}
		return lift;
	}
	private void drawMelds(Graphics g) {
		for (byte i = 0; i < players.length; i++) {
			// The score view shows only the winner's melds.
			if (viewState != 13 || activeSeat == i) {
				byte seat = players[i].getSeat();
				for (byte j = 0; j < players[i].getMeldCount(); j++) {
					switch (players[i].getMeld(j).getSuit()) {
					case 4:
					case 5:
					case 6:
						drawChiMeld(g, players[i], j);
						break;
					case 7:
						drawMeld(g, players[i], j);
						break;
					case 8:
						for (byte k = 0; k < 3; k++) {
							// Suit 8 melds show backs, except in a drawn game or for the winner in
							// views 11 to 13. The fourth tile sits 5 px higher and is face up for
							// the human.
							ImageUtils.drawImage(g,
									viewState != 10 && (viewState != 11 && viewState != 12 && viewState != 13 || i != activeSeat)
											? getBackImage() : getTileFace(players[i].getMeld(j).getValue()), //
									Constants.meldX[seat] - (directionSign(seat) * j * 3 * 12 + directionSign(seat) * k * 12), //
									Constants.meldY[seat]);
						}
						ImageUtils.drawImage(g,
								!players[i].isFirstSeat() && viewState != 10
										&& (viewState != 11 && viewState != 12 && viewState != 13 || i != activeSeat)
										? getBackImage() : getTileFace(players[i].getMeld(j).getValue()), //
								Constants.meldX[seat] - directionSign(seat) * 3 * j * 12 - directionSign(seat) * 12, //
								Constants.meldY[seat] - 5);
						break;
					case 9:
						for (byte k = 0; k < 3; k++) {
							ImageUtils.drawImage(g, getTileFace(players[i].getMeld(j).getValue()), //
									Constants.meldX[seat] - directionSign(seat) * j * 3 * 12 - directionSign(seat) * k * 12, //
									Constants.meldY[seat]);
						}
						ImageUtils.drawImage(g, getTileFace(players[i].getMeld(j).getValue()), //
								Constants.meldX[seat] - directionSign(seat) * j * 3 * 12 - directionSign(seat) * 12, //
								Constants.meldY[seat] - 5);
						break;
					}
				}
			}
		}
	}
	private void drawCandidateTile(Graphics g) {
		byte seat = players[currentSeat()].getSeat();
		// The drawn tile in view 15 is lifted 2 px when the candidate's suit is 0 or 1.
		ImageUtils.drawImage(g, getTileImage(players[currentSeat()].getDrawnTile()), //
				Constants.handX[seat] + directionSign(seat) * players[currentSeat()].getTileCount() * 12
						+ directionSign(seat) * 4, //
				Constants.handY[seat] - (players[currentSeat()].getFirstCandidate().getSuit() != 0
						&& players[currentSeat()].getFirstCandidate().getSuit() != 1 ? 0 : 2));
	}
	private void drawConcealedHands(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			for (byte j = 0; j < players[i].getTileCount(); j++)
				ImageUtils.drawImage(g,
						players[i].isFirstSeat() ? getTileImage(players[i].getTileAt(j)) : getBackTile(), //
						Constants.handX[players[i].getSeat()] + directionSign(players[i].getSeat()) * j * 12, //
						Constants.handY[players[i].getSeat()] - (players[i].isFirstSeat() ? kongLift(players[i], j) : (byte) 0));
	}
	// Raises the hand tiles that match the offered kong.
	private byte kongLift(MahjongHand hand, byte index) {
		// Suits 0 and 2 treat the candidate's value as a hand index and lift the tiles equal to
		// the tile there. Suit 3 treats it as a meld index and lifts the tiles equal to that
		// meld's value.
		byte lift = 0;
		switch (hand.getFirstCandidate().getSuit()) {
		case 0:
		case 2:
			lift = (byte) (hand.getTileAt(index) != hand.getTileAt(hand.getFirstCandidate().getValue()) ? 0 : 2);
			break;
		case 3:
			lift = (byte) (hand.getTileAt(index) != hand.getMeld(hand.getFirstCandidate().getValue()).getValue() ? 0 : 2);
			break;
		}
		return lift;
	}
	private void drawScores(Graphics g) {
		for (byte i = 0; i < players.length; i++) {
			ImageUtils.drawImage(g, players[i].isFirstSeat() ? humanAvatar : handheldAvatar,
					Constants.avatarX[players[i].getSeat()],
					Constants.avatarY[players[i].getSeat()] + (players[activeSeat].isFirstSeat() ? 0 : 0));
			ImageUtils.drawString(g, (activeSeat != i ? "-" : "+") + win,
					Constants.avatarX[players[i].getSeat()] + 42,
					Constants.avatarY[players[i].getSeat()] + 20 + (players[activeSeat].isFirstSeat() ? 0 : 0));
			ImageUtils.drawString(g, "" + players[i].getPoints(),
					Constants.avatarX[players[i].getSeat()] + 42,
					Constants.avatarY[players[i].getSeat()] + 35 + (players[activeSeat].isFirstSeat() ? 0 : 0));
			System.out.println("m_aPlayers[byte1].getType() = : " + i + "  " + players[i].getPoints());
		}
	}
	private int power(int base, int exponent) {
		// Recurses once per unit of exponent: power(2, 5) multiplies 2 five times to give 32. The
		// exponent must not be negative.
		return exponent != 0 ? power(base, exponent - 1) * base : 1;
	}
	private void drawBonusTilesForScore(Graphics g) {
		ImageUtils.drawImage(g, handPickImage, 13, 24);
		// Lays out the bonus tiles 14 px apart, then the text "X", the match count, "+" and "X"
		// with the bonus fan after them.
		Vector vec = wall.peekTiles( players[activeSeat].isFinished());
		byte seat = players[activeSeat].getSeat();
		for (byte i = 0; i < vec.size(); i++)
			ImageUtils.drawImage(g,
					getTileFace(((Byte) vec.elementAt(i)).byteValue()),
					Constants.bonusTilesX[seat] + i * 14, //
					Constants.bonusTilesY[seat]);
        g.setColor(255,255,255);
        ImageUtils.drawString(g,"X", Constants.bonusTilesX[seat] + vec.size() * 14 + 2, Constants.bonusTilesY[seat]  + 2);
        ImageUtils.drawString(g,""+ players[activeSeat].getCount()+"", Constants.bonusTilesX[seat] + (vec.size() + 1) * 14, Constants.bonusTilesY[seat]  + 2);
        ImageUtils.drawString(g,"+", Constants.bonusTilesX[seat] + (vec.size() + 1) * 14+30, Constants.bonusTilesY[seat]  + 2);
        ImageUtils.drawString(g,"X"+bonusCount+"", Constants.bonusTilesX[seat] + (vec.size() + 1) * 14+50, Constants.bonusTilesY[seat]  + 2);
        
	}
	private void drawOwnHand(Graphics g) {
		for (byte i = 0; i < players[activeSeat].getTileCount(); i++)
			ImageUtils.drawImage(
					g,
					getTileFace(players[activeSeat].getTileAt(i)), //
					Constants.handX[players[activeSeat].getSeat()] + 
					directionSign( players[activeSeat].getSeat())
							* i * 12, Constants.handY[players[activeSeat].getSeat()]);
	}
	private void drawBonusTilesForWin(Graphics g) {
		// Two rows of 7 wall slots. Top slot i shows wall tile 135 - 2i and bottom slot i shows
		// 134 - 2(i - 7), so i = 3 gives 129 and i = 10 gives 128. Revealed slots move 10 px up
		// (top row) or 5 px down (bottom row). While cnt is above 0, the slot cnt / 2 - 1 (even
		// cnt) or cnt / 2 + 7 (odd cnt) is skipped.
		byte cnt = wall.getDrawnCount();
		for (byte i = 0; i < 14; i++) {
			if (cnt <= 0||cnt/2+(cnt%2!=1 ? -1 : 7) != i) {
				ImageUtils.drawImage(g,
						i >= 2
								&& (i <= 2 + cnt || i >= 9)
								&& i <= 9 + cnt
								&& (i <= 8 || i >= 10 + cnt
										||  players[activeSeat]
												.isFinished()) ? getTileFace(wall.getTile(i >= 7 ? (short) (134 - (i - 7) * 2) : (short) (135 - i * 2)))
								: getBackImage(),//
						46 + 12 * (i % 7), //
						68 + (i >= 2 && (i <= 2 + cnt || i >= 9) && i <= 9 + cnt ? i >= 7 ? 5 : -10 : 5 * (i / 7) * -1));
			}
		}
		// The wind marker uses the seat of index 0, the dealer after startNewHand.
		byte seat = players[0].getSeat();
		ImageUtils.drawImage(g, windBaseImage, Constants.windX[seat], Constants.windY[seat]);
		ImageUtils.drawImage(g, getWindImage(wall.getTurn(), seat),
				Constants.windX[seat]+2, Constants.windY[seat]+2);
	}
	private void drawPlayerHands(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			for (byte j = 0; j < players[i].getTileCount(); j++)
				ImageUtils.drawImage(
						g,
						i != activeSeat ? players[i].isFirstSeat() ? getTileImage(players[i].getTileAt(j))
								: getBackTile() : getTileFace(players[i].getTileAt(j)), //
						Constants.handX[players[i].getSeat()]
								+ directionSign( players[i].getSeat()) * j * 12, //
						Constants.handY[players[i].getSeat()]);

	}
	private void drawAllTiles(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			for (byte j = 0; j < players[i].getTileCount(); j++)
				ImageUtils
						.drawImage(g, getTileFace(players[i].getTileAt(j)), //
								Constants.handX[players[i].getSeat()]
										+ directionSign( players[i].getSeat())
										* j * 12, Constants.handY[players[i].getSeat()]);

	}
	private void drawTenMarks(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			if (players[i].isFinished()||players[i].isReady()){
				// The ten marker shows for a finished or a declared-ready hand.
				ImageUtils.drawImage(g, tenImage, Constants.tenMarkX[players[i].getSeat()], Constants.tenMarkY[players[i].getSeat()]);//
			}
	}
	private void drawAvatars(Graphics g, int handheldHighlight, int humanHighlight) {
		// The parameters shadow the fields; a value of 1 paints a red frame behind that avatar,
		// otherwise it is yellow.
		if(handheldHighlight==1){
		g.setColor(0xff0000);
		}else{
			g.setColor(0xffff00);
		}
		g.fillRect(2,48,40,46);
		if(humanHighlight==1){
			g.setColor(0xff0000);
			}else{
				g.setColor(0xffff00);
			}
		g.fillRect(140,124,40,46);
		ImageUtils.drawImage(g, handheldAvatar, 2, 48);
		ImageUtils.drawImage(g, humanAvatar, 140, 124);		
	}
	private void drawDiscards(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			for (byte j = 0; j < players[i].getHistoryCount(); j++) {
				// The handheld's history is drawn in reverse. Positions depend only on k, so only
				// the overlap order changes. Rows hold 10 tiles and are 17 px apart.
				byte k = players[i].isFirstSeat() ? j : (byte) ((players[i]
						.getHistoryCount() - j) - 1);
				ImageUtils.drawImage(
						g,
						getTileFace(players[i].getHistory(k)),//
						Constants.discardX[players[i].getSeat()]
								+ directionSign( players[i].getSeat())
								* (k % 10) * 12, Constants.discardY[players[i].getSeat()]
								+ directionSign( players[i].getSeat())
								* (k / 10) * 17);
			}
	}
	private void drawWinCup(Graphics g) {
		// In view 20 the cup marks the claimant (other seat); otherwise, as in view 6, it marks
		// the current seat.
		byte i= viewState != 20 ? currentSeat(): otherSeat();
		byte seat = players[i].getSeat();
		ImageUtils.drawImage(g, cupImages[frameIndex],
				Constants.handX[seat] + directionSign(seat) * players[i].getTileCount() * 12 + 2, 
				Constants.handY[seat] + 1);
	}
	private void drawOtherArrow(Graphics g) {
		byte seat = players[otherSeat()].getSeat();
		ImageUtils.drawImage(g, arrowImages[frameIndex], 
				Constants.handX[seat] + directionSign(seat) * players[otherSeat()].getTileCount() * 12 + 4, 
				Constants.handY[seat]+2);
	}
	private void drawHumanArrow(Graphics g) {
		byte seat = players[currentSeat()].getSeat();
		ImageUtils.drawImage(g, arrowImages[frameIndex],
				Constants.handX[seat] + directionSign(seat) * players[currentSeat()].getTileCount() * 12 + 4,
				Constants.handY[seat]+2);
	}
	private void drawSelectedTile(Graphics g) {
		byte seat = players[currentSeat()].getSeat();
		// The drawn tile sits 4 px past the hand and rises 2 px when the cursor is on it (cursor
		// equal to the tile count); the handheld shows a back.
		ImageUtils.drawImage(
				g,
				players[currentSeat()].isFirstSeat() ? getTileImage(players[currentSeat()].getDrawnTile())
						: getBackTile(), //
						Constants.handX[seat] + directionSign( seat)
						* players[currentSeat()].getTileCount() * 12
						+ directionSign( players[currentSeat()].getSeat()) * 4, //
						Constants.handY[seat] - (players[currentSeat()].getCursor() != players[currentSeat()].getTileCount() ? 0 : 2));
	}
	private byte currentSeat() {
		// Java % keeps the sign, so this is -1 while turnCounter is -1; the run loop checks
		// turnCounter >= 0 before using it.
		return (byte) (turnCounter % 2);
	}
	private void drawHandTiles(Graphics g) {
		for (byte i = 0; i < players.length; i++)
			for (byte j = 0; j < players[i].getTileCount(); j++) {
				byte seat = players[i].getSeat();
				// With isCalled, the tile under the cursor is lifted by 2 px.
				ImageUtils.drawImage(
						g,
						players[i].isFirstSeat() ? getTileImage(players[i].getTileAt(j))
								: getBackTile(), //
						Constants.handX[seat]+ directionSign( seat)
								* j * 12, //
						Constants.handY[seat] - (players[i].isCalled()
								&& (j == players[i].getCursor()) ? 2 : 0));
			}

	}
	private Image getBackTile() {
		return loadTileImage(FLAG_ONE, BACK_TILE_INDEX);
	}
	private byte directionSign(byte seat) {
		// Seat 0 lays tiles left to right (+1); any other seat mirrors them (-1).
		return (byte) (seat != 0 ? -1 : 1);
	}
	private Image getTileImage(byte i) {
		return loadTileImage(FLAG_ONE, i);
	}
	/**
	* 显示数字
	* @param g
	* @param src    要显示的图片 (数字0至9的顺序)
	* @param str  要显示的内容
	* @param x
	*            ,y:显示位置
	* @param w
	*            一个数字的宽
	* @param dw:数字间隔
	*/
	public void drawNumber(Graphics g, Image src, String str, int x, int y, int w, int dw) {
	        int tempX = 0, tempY = 0, tempC = 0, tempN = 0;
	            // The caller's clip is saved here and restored after the loop, since each glyph
	            // narrows it.
	            tempX = g.getClipX();
	            tempY = g.getClipY();
	            tempC = g.getClipWidth();
	            tempN = g.getClipHeight();
	            for (int i = 0; i < str.length(); i++) {
	                    // A one-character string's hashCode equals its char code, so '0' gives 48
	                    // and '*' gives 42.
	                    int n = str.substring(i, i+1).hashCode();
	                    int tempcount = i * (w + dw);
	                    // '*' uses the glyph that follows '9'
	                    if (n == 42) {
	                    	n = 58;
	                    }
	                    // n becomes the glyph index: '*' maps to 10, just after '9'. The clip
	                    // opens a w-wide window and the sheet shifts left by n*w; with w 6 and dw
	                    // 1, '5' at i = 2 draws the sheet at x + 14 - 30.
	                    n = n - 48;
	                    g.setClip(x + tempcount, y, w, src.getHeight());
	                    ImageUtils.drawImage(g, src, x+tempcount - n * w, y);
	            }
	            g.setClip(tempX, tempY, tempC, tempN);
	}
	private void drawTable(Graphics g) {
		for (byte i = 0; i < players.length; i++){
			String s = ""+ players[i].getPoints();
		// Points are right-aligned in a 6-character field: "1500" starts at 2 + 2*7 = 16. The
		// human's line is at y 107, the other at 98.
		drawNumber(g, digitImage, s,
				2 + (6-s.length()) * 7, 
				players[i].isFirstSeat()?107:98,
				6, 1);
		}
		byte cnt = wall.getDrawnCount();
		for (byte i = 0; i < 14; i++) {
			// A wall slot stays visible while cnt is 0 or less, or while its pair position exceeds
			// cnt. With cnt 3: top 0 and bottom 7 and 8 hide, while top 1 and bottom 9 stay.
			// Bottom slots 9 to 9+cnt show faces, 9 giving tile 131.
			if (cnt <= 0
					||(i-(i >= 7 ? 7:0)) * 2 + (i >= 7 ? 1 : 2) > cnt) {
				ImageUtils.drawImage(g,
						i >= 9
								&& i <= 9 + cnt ? getTileFace(wall.getTile((short) (135 - (i - 7) * 2)))
								: getBackImage(),
						56 + 12 * (i % 7), 98 + 5 * (i / 7) * -1);
			}
		}
		
		byte seat = players[0].getSeat();
		ImageUtils.drawImage(g, windBaseImage, Constants.windX[seat], Constants.windY[seat]);
		ImageUtils.drawImage(g, getWindImage(wall.getTurn(), seat),
				Constants.windX[seat]+2, Constants.windY[seat]+2);
	}
	private Image getWindImage(int i, int j) {
		// Cuts an 11x11 cell at column wind, row seat: wind 2 for seat 1 is cached as "w21" with
		// offset (-22, -11).
		String s = "w" + i + j;
		Image image = (Image) imageCache.get(s);
		if (image == null) {
			image = Image.createImage(11, 11);
			ImageUtils.drawImage(image.getGraphics(), windsImage, i * -11, j
					* -11);
			imageCache.put(s, image);
		}
		return image;
	}
	private Image getBackImage() {
		return loadTileImage((byte) 0, BACK_TILE_INDEX);
	}
	private Image getTileFace(byte i) {
		return loadTileImage((byte) 0, i);
	}
	private Image loadTileImage(byte image, byte image1) {
		// Cuts a 12x20 cell at column index % 10 - 1 and row index / 10. Sheet 0 lies 4 rows (80
		// px) below sheet 1. Index 23 gives (-24, -40) on sheet 1 and (-24, -120) on sheet 0.
		String s = "" + image + image1;
		Image image2 = (Image) imageCache.get(s);
		if (image2 == null) {
			image2 = Image.createImage(12, 20);
			ImageUtils.drawImage(image2.getGraphics(), tilesImage,
					(image1 % 10 - 1) * -12,
					(image1 / 10) * -20 - (1 - image) * 20 * 4);
			imageCache.put(s, image2);
		}
		return image2;
	}
	private void loadAssets() {
		// One stage per loop pass, with a repaint each time so the bar moves while the sheets
		// load.
		viewState = 50;
		System.gc();
		switch (introStep) {
		case 0:
			repaint();
			introStep = 1;
			break;
		case 1:
			repaint();
			introStep = 2;
			break;
		case 2:
			repaint();
			introImages[0] = ImageUtils.loadImage("/imgs/1.png");
			introImages[1] = ImageUtils.loadImage("/imgs/2.png");
			introImages[2] = ImageUtils.loadImage("/imgs/3.png");
			introImages[3] = ImageUtils.loadImage("/imgs/4.png");
			introStep = 3;
			break;
		case 3:
			repaint();
			introStep = 4;
			break;
		case 4:
			repaint();
			if (tenImage == null)
				tenImage = ImageUtils.loadImage("/imgs/ten.png");
			if (tilesImage == null)
				tilesImage = ImageUtils.loadImage("/imgs/tiles.png");
			introStep = 5;
			break;
		case 5:
			repaint();
			if (windsImage == null)
				windsImage = ImageUtils.loadImage("/imgs/winds.png");
			if (windBaseImage == null)
				windBaseImage = ImageUtils.loadImage("/imgs/windbase.png");
			introStep = 6;
			break;
		case 6:
			repaint();
			if (digitImage == null)
				digitImage = ImageUtils.loadImage("/imgs/num.png");
			introStep = 7;
			break;
		case 7:
			repaint();
			if (chiHighlightImage == null)
				chiHighlightImage = ImageUtils.loadImage("/imgs/chix.png");
			if (chiImage == null)
				chiImage = ImageUtils.loadImage("/imgs/chi.png");
			introStep = 8;
			break;
		case 8:
			repaint();
			if (pengHighlightImage == null)
				pengHighlightImage = ImageUtils.loadImage("/imgs/pengx.png");
			if (pengImage == null)
				pengImage = ImageUtils.loadImage("/imgs/peng.png");
			introStep = 9;
			break;
		case 9:
			repaint();
			if (gangHighlightImage == null)
				gangHighlightImage = ImageUtils.loadImage("/imgs/gangx.png");
			if (gangImage == null)
				gangImage = ImageUtils.loadImage("/imgs/gang.png");
			introStep = 10;
			break;
		case 10:
			// Resets the counter and sets step 0, so the deal begins on the next pass.
			introStep = 0;
			stepState = 0;
			break;
		}
	}
	private void showHelp() {
    	Form f;
    	// A Form with the help text; its back command puts this canvas on screen again and
    	// repaints it.
    	f = new Form("麻将学院说明");
    	f.append("《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定");
    	f.addCommand(new Command("返回", Command.BACK, 0));
    	f.setCommandListener( new CommandListener() {
          public void commandAction(Command c, Displayable d) {
      			Display d2=Display.getDisplay(midlet);
      			d2.setCurrent(MahjongCanvas2.this);
      			repaint();
          }
    		});
    	Display.getDisplay(midlet).setCurrent(f);
    }
	
}
