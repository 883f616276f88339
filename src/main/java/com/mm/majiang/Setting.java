/*
 * Holds the fixed layout and text constants that the game's screens read: splash images and
 * delays, startup menu command types and priorities, character chooser positions and profile text,
 * table positions, tile size and sound-setting frame geometry. The two-entry position arrays are
 * indexed by player slot. With the 128-pixel screen the canvases draw on, entry 0 sits near the
 * bottom (PLAYER_Y 111) and entry 1 near the top (PLAYER_Y 1).
 */
package com.mm.majiang;

import javax.microedition.lcdui.Command;

public class Setting {
	//Startup画面的图片
	public static final String[] SPLASH_IMG={"co"};
	//Startup画面的播放间隔
	public static final int[] SPLASH_DELAY= {1000};
	
	//Startup界面的菜单项类型
	public static final int[] STARTUP_CMD_TYPE={Command.SCREEN,Command.SCREEN,Command.SCREEN,Command.SCREEN,Command.EXIT};
	//Startup界面的菜单项优先级
	public static final int[] STARTUP_CMD_PRIORITY={1,2,3,4,5};
	
	//角色选择界面
	public static final int[] CHARACTER_X={24,72,120,17,52,85,24,72,120};
	/**
	 * CHARACTER_Y1 has six entries, while CHARACTER_X and CHARACTER_Y have nine; those nine X/Y
	 * pairs form three rows of three, at Y 18, 55 and 100.
	 */
	public static final int[] CHARACTER_Y1={85,85,85,85,85,85};
	public static final int[] CHARACTER_Y={18,18,18,55,55,55,100,100,100};
	
	/**
	 * There is one row per character, six characters in all, and each row has four display lines:
	 * a name line, an intro line, then two short description lines padded with spaces.
	 */
	public static final String[][] CHARJIESHAO={
		{
		"名   字： 雪  丽", "简  介：一年级新生    "," 一年级新生    ","  性格开朗        ",
		},
		{
		"名   字： 优  美", "简  介：青春美少女    ", " 活泼的青春    ","    少女            ",
		},
		{
		"名   字： 阿  彩", "简  介：叛逆的少女    "," 男气十足的    ","  叛逆的少女          ",	
		},
		{
		"名   字： 罗  非", "简  介：学习部会长    "," 学习部会长    ", " 有名的书虫       ",
	    },
		{
		"名   字： 月岛霞", "简  介：漂亮的校花     "," 漂亮的校花    ","                 ",
		},
		{
		"名   字： 北宫琴", "简  介：学生会主席   "," 学生会主席    ","             ",
		},
		
	};
	
	/**
	 * CHARNAME is empty, so any index into it throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[][] CHARNAME=	
	{};
	
	//荷官
	public static final int HD_X=46,HD_Y=68;
	//圈风位置
	public static final int[] WINDBASE_X={112,112};
	public static final int[] WINDBASE_Y={53,53};
	//玩家手牌显示的X、Y开始位置
	public static final int[] PLAYER_X={0,119};
	/**
	 * Hand positions mirror the meld positions below: slot 0 starts its hand at X 0 and its melds
	 * at X 119, and slot 1 does the reverse.
	 */
	public static final int[] PLAYER_Y={111,1};
	//玩家打出牌的X、Y开始位置
	public static final int[] DISCARD_X={11,109};
	public static final int[] DISCARD_Y={75,38};
	//玩家副露的X、Y开始位置
	public static final int[] MELD_X={119,0};
	public static final int[] MELD_Y={111,1};
	//玩家点数和花的X、Y开始位置
	public static final int[] TEN_X={107,5};
	public static final int[] TEN_Y={106,17};
	//玩家和牌的翻底牌显示开始位置
	public static final int[] FAN_TILES_X={28,28};
	public static final int[] FAN_TILES_Y={88,16};
	//名字X,Y
	public static final int[] HEAD_X={35,35};
	public static final int[] HEAD_Y={29,59};
	
	/**
	 * These are tile sizes in pixels, so a row of n tiles takes n*12 pixels across.
	 */
	public static final int TILE_WIDTH=12;
	public static final int TILE_HEIGHT=20;
	public static final int PICKED_GAP=4;
	
	
	//声音设定标题的Y坐标
	public static final int SOUND_SETTING_TITLE_Y=6;
	//声音设定框的X坐标
	public static final int SOUND_SETTING_FRAME_X=10;
	//声音设定框的Y坐标
	public static final int SOUND_SETTING_FRAME_Y=33;
	//声音设定框的宽度
	public static final int SOUND_SETTING_FRAME_W=155;
	//声音设定框的高度
	public static final int SOUND_SETTING_FRAME_H=100;
	//声音设定框的半径
	public static final int SOUND_SETTING_FRAME_R=20;
	//声音X坐标
	public static final int SOUND_SETTING_SOUND_X=40;
	//声音标识宽度
	public static final int SOUND_SETTING_BAR_W=8;
	//声音标识高度基数
	public static final int SOUND_SETTING_BAR_BASE_H=24;
	//声音每增加一暗增加高度
	public static final int SOUND_SETTING_BAR_H_INCREMENT=10;
	//声音标识个数
	public static final int SOUND_SETTING_BAR_COUNT=5;
	//声音间隙
	public static final int SOUND_SETTING_BAR_GAP=6;
	
	
}
