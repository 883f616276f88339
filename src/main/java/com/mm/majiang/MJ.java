/*
 * Runs the MIDlet. It first shows a splash sequence; once that ends, it opens the MJ13 record
 * store and shows the start-up screen, starting background music unless the stored sound switch is
 * off. From there it moves the display to the character chooser, the settings screen or a new
 * table screen. The record store must be open before any of these, since they read or write it
 * through getRichRMS. Key codes and menu and help text constants are shared with the other
 * screens.
 */
package com.mm.majiang;

import com.mm.common.util.ImageUtils;
import com.mm.common.util.RecordStorage;
import com.mm.common.util.SoundPlayer;
import com.mm.common.util.SplashListener;
import com.mm.common.util.SplashScreen;
import com.mm.util.midp.EndListener;
import com.mm.util.midp.RichRMS;
import com.mm.util.midp.SoundThread;
import com.mm.util.midp.SplashCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MJ
extends MIDlet
implements EndListener, SplashListener
    {
    private StartUpCanvas m_StartUpCanvas;
    private TableCanvas m_TableCanvas;
    private RichRMS m_RichRMS;
    public SoundThread mainSound = null;         //游戏背景音乐

    static final int interval = 100;
    static final int GAMEW = 128;                //游戏界面像素宽度
    static final int GAMEH = 128;                //游戏界面像素高度

    /**
     * Digit, * and # codes are the ASCII values that Canvas.keyPressed reports for those keys.
     */
    static final byte KEY_0 = 48;                //数字键0
    static final byte KEY_1 = 49;                //数字键1
    static final byte KEY_2 = 50;                //数字键2
    static final byte KEY_3 = 51;                //数字键3
    static final byte KEY_4 = 52;                //数字键4
    static final byte KEY_5 = 53;                //数字键5
    static final byte KEY_6 = 54;                //数字键6
    static final byte KEY_7 = 55;                //数字键7
    static final byte KEY_8 = 56;                //数字键8
    static final byte KEY_9 = 57;                //数字键9

    static final byte KEY_STAR = 42;             //数字键*
    static final byte KEY_DIEZ = 35;             //数字键#

    /**
     * Negative codes are device key codes for the navigation and soft keys; CharacterChooserCanvas
     * handles each alongside a digit key.
     */
    static final byte KEY_UP = -1;               //数字键8
    static final byte KEY_DOWN = -2;             //数字键2
    static final byte KEY_LEFT = -3;             //数字键4
    static final byte KEY_RIGHT = -4;            //数字键6
    static final byte KEY_OK = -5;               //数字键5
    static final byte KEY_LEFTPAD = -6;          //左软键
    static final byte KEY_RIGHTPAD = -7;         //右软键

    static final String SHENGYSD = "游戏设定";   //设定

    static final String SHENGYKAI = "开";        //开

    static final String SHENGYGUAN = "关";       //关

    static final String TUICHU = "退出";         //退出

    static final String BANGZHUBT = "麻将学院说明";//帮助标题

    static final String BANGZHUNR =
    "《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n"+
    "选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n"+
    "比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定";//帮助内容

    static final String BANGZHUTC = "回到标题";  //帮助退出

    static final String GUANYUBT = "关于麻将学院";//关于标题

    static final String GUANYUNR = "《麻将学院》版本号1.0\n";//关于内容

    static final String GUANYUTC = "回到标题";   //关于退出

    public MJ()
    {
        // One splash image per name in Setting.SPLASH_IMG, loaded in order from /imgs/<name>.png.
        Image aiImage[] = new Image[Setting.SPLASH_IMG.length];

        for(int i = 0; i < aiImage.length; i++)
        {
            StringBuffer sb = new StringBuffer("/imgs/");
            sb.append(Setting.SPLASH_IMG[i] );
            sb.append( ".png");

            aiImage[i] = ImageUtils.loadImage(sb.toString());
        }

        SplashCanvas mj13SplashCanvas = new SplashCanvas(aiImage, Setting.SPLASH_DELAY);
        // This MIDlet is registered as the end listener, so splashEnded runs when the splash
        // finishes.
        mj13SplashCanvas.addEndListener(this);

        Display.getDisplay(this).setCurrent(mj13SplashCanvas);
    }

    public void showSettingCanvas()
    {
        Display.getDisplay(this).setCurrent(new SettingCanvas(this));//新开一个设定画面
    }

    public RichRMS getRichRMS()
    {
        return m_RichRMS;
    }

    public void enterCharacterChooser()
    {
        // Drops the cached start-up canvas so that getStartUpCanvas builds a fresh one next time.
        m_StartUpCanvas = null;
        Display.getDisplay(this).setCurrent(new CharacterChooserCanvas(this));
}

    public void splashEnded(SplashCanvas canvas)
    {
        // Also called with null from CharacterChooserCanvas to return to the title screen.
        m_RichRMS = RichRMS.openRichRMS("MJ13");
        canvas = null;
        Display.getDisplay(this).setCurrent(getStartUpCanvas());
    }

    private StartUpCanvas getStartUpCanvas()
    {
        // Reopened on every call, so the field refers to the store opened most recently.
        m_RichRMS = RichRMS.openRichRMS("MJ13");
        // 未设定时默认开启声音
        String switchValue = m_RichRMS.get("SOUND_SWITCH");
        // Music starts only once per MIDlet, because mainSound stays set, and only when the switch
        // is unset or "true".
        if(mainSound==null && (switchValue==null || switchValue.equals("true"))){
            mainSound = new SoundThread("/main.mid",1);
            mainSound.startSound(true);
        }
        if(m_StartUpCanvas == null)
        {
            m_StartUpCanvas = new StartUpCanvas(this);
        }

        return m_StartUpCanvas;
    }

    public void continueGame()
    {
        m_StartUpCanvas = null;
        // Saved points mean a hand of the match was scored, so the table is created with true;
        // otherwise the player picks a character first.
        if(m_RichRMS.get("HUMAN_POINT") == null)
        {
            enterCharacterChooser();
        }
        else
        {
            m_TableCanvas = new TableCanvas(this,true);
            Display.getDisplay(this).setCurrent(m_TableCanvas);
            m_TableCanvas.gmstate = 50;

        }
    }

    public void showTableCanvas()          //进入牌桌画面
    {
        m_StartUpCanvas = null;
        m_TableCanvas = new TableCanvas(this,false);
        Display.getDisplay(this).setCurrent(m_TableCanvas);
        // Set only after the canvas is made current, in the same order as in continueGame.
        m_TableCanvas.gmstate = 50;
    }

    protected void startApp()
        throws MIDletStateChangeException
    {}

    protected void pauseApp()
    {}

    protected void destroyApp(boolean flag) throws MIDletStateChangeException
    {
        if (mainSound!=null){
            mainSound.stopSound();
        }
        if (music != null) {
            music.stopSound();
        }
        // The store opens only once the splash ends.
        if (m_RichRMS != null) {
            m_RichRMS.close();
        }
    }

	private TitleCanvas mainMenu;

	private MahjongCanvas2 gameScreen;

	private RecordStorage storage;

	public SoundPlayer music = null;

	static final int VALUE_100 = 100;

	static final int SCREEN_WIDTH = 176;

	static final int SCREEN_HEIGHT = 208;

	static final byte KEY_HASH = 35;

	static final byte NEG_ONE = -1;

	static final byte NEG_TWO = -2;

	static final byte NEG_THREE = -3;

	static final byte NEG_FOUR = -4;

	static final byte NEG_FIVE = -5;

	static final byte NEG_SIX = -6;

	static final byte NEG_SEVEN = -7;

	static final String TEXT_1 = "游戏设定";

	static final String TEXT_2 = "开";

	static final String TEXT_3 = "关";

	static final String TEXT_4 = "退出";

	static final String TEXT_5 = "麻将学院说明";

	static final String TEXT_6 = "《麻将学院》一款休闲的桌面游戏,游戏中采用了限制“屁胡”，要求最小番数的限制。胡牌后，会根据宝牌和胡牌番数，计算金钱.\n\n选取角色画面时：\n数字键2：将选择框向上移动\n数字键4：将选择框向左移动\n数字键6：将选择框向右移动\n数字键8：将选择框向下移动\n数字键5：确定选取\n\n比赛开始后：\n数字键4：向左选取麻将牌\n数字键6：向右选取麻将牌\n数字键2：当可以吃、碰、杠时，进入「吃碰杠模式」\n数字键8：从「吃碰杠模式」中离开\n数字键5：确定";
	static final String TEXT_7 = "回到标题";
	static final String TEXT_8 = "关于麻将学院";
	static final String TEXT_9 = "《麻将学院》版本号1.0\n";
	static final String TEXT_10 = "回到标题";

	public void showSettings() {
		Display.getDisplay(this).setCurrent(new OptionsCanvas(this));
	}

	public RecordStorage getStorage() {
		return storage;
	}

	public void showChooser() {
		mainMenu = null;
		Display.getDisplay(this).setCurrent(new GameCanvas(this));
	}

	public void onSplashEnd(SplashScreen splash) {
		storage = RecordStorage.open("MJ13");
		splash = null;

		Display.getDisplay(this).setCurrent(getMainMenu());

	}

	private TitleCanvas getMainMenu() {
		storage = RecordStorage.open("MJ13");
		String sound = storage.get("SOUND_SWITCH");
		if (music == null && (sound == null || sound.equals("true"))) {
			music = new SoundPlayer("/main.mid", 1);
			music.restart(true);
		}
		if (mainMenu == null) {
			mainMenu = new TitleCanvas(this);
		}
		return mainMenu;
	}

	public void startGame() {
		this.mainMenu = null;
		if (storage.get("HUMAN") == null) {
			showChooser();
		} else {

			gameScreen = new MahjongCanvas2(this, true);
			Display.getDisplay(this).setCurrent(gameScreen);
			gameScreen.stepState = 50;
		}
	}

	public void startComputerGame() {
		this.mainMenu = null;
		gameScreen = new MahjongCanvas2(this, false);
		Display.getDisplay(this).setCurrent(gameScreen);
		gameScreen.stepState = 50;
	}
}
