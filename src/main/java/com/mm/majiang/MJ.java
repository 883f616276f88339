package com.mm.majiang;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import com.mm.common.util.ImageUtils;
import com.mm.common.util.RecordStorage;
import com.mm.common.util.SoundPlayer;
import com.mm.common.util.SplashListener;
import com.mm.common.util.SplashScreen;

public class MJ extends MIDlet implements SplashListener {

	private MahjongCanvas mainMenu;

	private MahjongCanvas2 gameScreen;

	private RecordStorage storage;

	public SoundPlayer music = null;

	static final int VALUE_100 = 100;

	static final int SCREEN_WIDTH = 176;

	static final int SCREEN_HEIGHT = 208;

	static final byte KEY_0 = 48;

	static final byte KEY_1 = 49;

	static final byte KEY_2 = 50;

	static final byte KEY_3 = 51;

	static final byte KEY_4 = 52;

	static final byte KEY_5 = 53;

	static final byte KEY_6 = 54;

	static final byte KEY_7 = 55;

	static final byte KEY_8 = 56;

	static final byte KEY_9 = 57;

	static final byte KEY_STAR = 42;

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

	/** Loads the splash images and shows the splash screen */
	public MJ() {
		Image[] images = new Image[Constants.tags.length];
		for (int i = 0; i < images.length; i++) {
			StringBuffer buf = new StringBuffer("/imgs/");
			buf.append(Constants.tags[i]).append(".png");
			images[i] = ImageUtils.loadImage(buf.toString());
		}
		SplashScreen splash = new SplashScreen(images, Constants.startMoney);
		splash.addListener(this);
		Display.getDisplay(this).setCurrent(splash);
	}

	public void showSettings() {
		Display.getDisplay(this).setCurrent(new OptionsCanvas(this));
	}

	public RecordStorage getStorage() {
		return storage;
	}

	public void showTitle() {
		mainMenu = null;
		Display.getDisplay(this).setCurrent(new GameCanvas(this));
	}

	public void onSplashEnd(SplashScreen splash) {
		storage = RecordStorage.open("MJ13");
		splash = null;

		Display.getDisplay(this).setCurrent(getMainMenu());

	}

	private MahjongCanvas getMainMenu() {
		storage = RecordStorage.open("MJ13");
		String sound = storage.get("SOUND_SWITCH");
		if (music == null && (sound == null || sound.equals("true"))) {
			music = new SoundPlayer("/main.mid", 1);
			music.restart(true);
		}
		if (mainMenu == null) {
			mainMenu = new MahjongCanvas(this);
		}
		return mainMenu;
	}

	public void startGame() {
		this.mainMenu = null;
		if (storage.get("HUMAN") == null) {
			showTitle();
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

	protected void startApp() throws MIDletStateChangeException {
		if (music != null) {
			music.restart(true);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
	        throws MIDletStateChangeException {
		if (music != null) {
			music.stop();
		}
		this.storage.close();
	}

}
