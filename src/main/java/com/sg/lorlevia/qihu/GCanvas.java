/*
 * Runs a game's per-frame drawing and touch input on a fixed 800x480 logical screen, drawn through
 * a libGDX SpriteBatch. Each frame, paint advances gameTime and runs effects, particles and sound.
 * It then finishes any fade that setST started and calls the draw method for the current
 * gameStatus. After that it draws the pending reminder overlay and the message dialog, and passes
 * the batch to Tools.drawAll. Screens change only through the byte states handled by setST, while
 * system events and reminder events are separate static flags set by setSystemEvent and the
 * set*Info methods. onTouch scales device coordinates into the 800x480 space, scrolls the season
 * map and forwards the touch to UI. Most state is static and shared with Rank, UI, Button and
 * Engine.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

/**
 * The constructor stores the instance in the static field me, and the constructor and the instance
 * draw methods work on static state.
 */
public final class GCanvas{
	/**
	 * Characters per wrapped row when drawInfo sizes a single-line message. For example, a
	 * 30-character line gives (30 + 12) / 13 = 3 rows.
	 */
	public static final int INFO_MAX = 13;
	
	/**
	 * Holds the text passed to the latest set*Info call. drawInfo uses element 0 for centring and
	 * for the '|'-separated panel lines.
	 */
	private static String[] infoString;
	static short introloctionX,introloctionY;
	static int buttonX,buttonY;
	/**
	 * Index into addX for the slide-in offset of the reminder text. drawInfo adds one per frame
	 * until it equals infoTimeMax - 4, and each set*Info call resets it to 0.
	 */
	public static byte  infoTime;
	/**
	 * drawInfo adds one on every call that does not return early. The prop tooltip branches close
	 * once it passes 30 (lev 3) or 70 (lev 2). setPropInfo and setPropGivingInfo reset it so that
	 * count starts fresh.
	 */
	public static int infoPropTime;
	public static int moveX;
	
	static GCanvas me;
	Engine engine;
	static SSound sound;
	static boolean isFree = true;

	/**
	 * Row height and per-character width in drawInfo. A row takes strHeight + 4 pixels, and
	 * centring subtracts strHeight per two characters.
	 */
	public static int strHeight = 20;
	
	static byte gameStatus = -4; // 游戏状态
	static byte lastStatus = -4; // 上一个状态 (用于恢复)
	/**
	 * When a setST fade finishes, paint copies this into gameStatus, or into pauseSt while the
	 * pause screen is showing.
	 */
	static byte nextStatus = -4; // 下一个状态 (用于返回一些页面)
	
	public static int gameTime = 0;
	public static int infoUsePropTime;
	
	static int ScreenW = 0;
	static int ScreenH = 0;

	static String[] aboutContent = {"示例游戏工作室","客服电话：555-0100","客服邮箱：service@mail.example"};
	
	static GMessage msg;
	static String[] loadInfo;

	static int MaxVol;
	static int currentVol;
	static boolean keyPressed;
	static byte removeCG = -1;
	/**
	 * setST resets this to false on every state change.
	 */
	public static boolean confirmKey = false;
	/**
	 * Makes drawInfo's lev 4 branch treat the request as a home-HP purchase instead of using the
	 * rank-specific item. It is cleared after one HP is added.
	 */
	static boolean CurHomeHp = false;

	TextureRegion cp;
	Texture logo;
	TextureRegion sp;
	int[] addX;

	/**
	 * paint chooses a draw method from these values. gameStatus starts at ST_SP. showNotify and
	 * hideNotify treat any value of 0 or less (ST_SP, ST_CP, ST_ISSOUND, ST_LOADOPEN, ST_OPEN) as
	 * a screen that cannot be paused.
	 */
	protected static final byte ST_LOADOPEN = -1,
	 ST_MENU = 2,  
	 ST_MIDMENU = 3,
	 ST_SETUP = 4,
	 ST_ABOUT = 6,
	 ST_PLAY = 7,
	 ST_OVER = 8,
	 ST_PAUSE = 9,
	 ST_SP = -4,
	 ST_CP = -3,
	 ST_ISSOUND = -2,
	 ST_LOADING = 1,
     ST_OPEN = 0,
     ST_LOADNEXT = 61,	 
   ST_READY= 15,   
   ST_HELP =5;

	/**
	 * Transition mode chosen in setST: 0 switches at once, 1 switches and fades in from black, 2
	 * fades out before switching.
	 */
	static byte withStatus;// 控制依据

	
	/**
	 * Current step of the fade, used as an index into alfCol. drawChangeStatusEffect advances it
	 * and resets it to 0 after the last colour.
	 */
	static byte alfIndex;
	
	/**
	 * Frame counter for the automatic season scroll in drawSeasonChoose2.
	 */
	int tempTime=0;
	/**
	 * Compared against infoTime in drawInfo. infoTimeMax - 4 (3) is the last step of the slide-in,
	 * at which addX gives offset 0.
	 */
	private static byte infoTimeMax = 7;
	/** 下场系统事件序号 */
	static byte systemEvent;
	/** 是否使用其他按钮组 */
	public static boolean useOtherButton;
	
	/** 提示说明Button */
	static Button[] remindButton;
	
	/** 系统帮助事件 */
	static final byte
		SYS_NULL = 0,
		SYS_CHOOSE = 4,
		SYS_LOADRES = 5,
		SYS_MIDMENU = 11,
		SYS_CLEARDECK = 17,
		SYS_BUYHP = 10,
		SYS_BUYENEMY = 9,
		SYS_BUYMONEY = 8,
		SYS_GO = 14,
		SYS_FAIL = 19,
		SYS_WIN = 18,
		SYS_CHANGEWAVE = 20,
		SYS_TEACH = 21,
		SYS_TOUCHME = 22,
		SYS_SHOP = 23,
		SYS_SHOWTIMEBAR = 24,
		SYS_USETOWER = 25,
		SYS_ENEMYREMIND = 16,
		SYS_SHOW = 7,
		SYS_PAYPOINT = 26,
		SYS_TEXT = 3,
		SYS_SHOWRANK = 13,
		SYS_LASTWAVE = 15,
		SYS_TALK = 2,
		SYS_BOSSREMIND = 12,
		SYS_USE_GOLDCOIN = 27,
		SYS_USE_UPGRADECARD = 28,
		SYS_LUCK_GOODDESS = 29,
		SYS_FRUIT_HELP = 30,
		SYS_GOLD_SOLIDER_HELP = 31,
		SYS_MANYREMIND = 33,
		SYS_NEWECORD = 33,
		SYS_NORECORD = 32,
		SYS_TAKE_GIFT = 34,
		SYS_GIVING = 35;
	
	//提示系统
	
	/**
	 * RMD_NULL        = 0, 无提示
  RMD_INFO        = 1, //通用提示
  RMD_INTRO       = 2, //boss介绍
  RMD_INPROP      = 3, //道具介绍
  RMD_VIPGIVING   = 4, //购买VIP特权赠送
  RMD_PROPGIVING  = 5, //道具赠送
  RMD_BOSSGIVING  = 6, //购买boss特权赠送
  RMD_RELIEF      = 7, //购买boss挑战机会
  RMD_OPEN        = 8, //开启
  RMD_OPENBOSSRANK 
	 */
	
	final static byte RMD_NULL        = 0,
			  RMD_INFO        = 1,
			  RMD_INTRO       = 2,
			  RMD_INPROP      = 3,
			  RMD_VIPGIVING   = 4,
			  RMD_PROPGIVING  = 5,
			  RMD_BOSSGIVING  = 6,
			  RMD_RELIEF      = 7,
			  RMD_OPEN        = 8,
			  RMD_OPENBOSSRANK =9;
	/** 提示系统事件序号 */
	static byte remindEvent;
	
	/**
	 * drawHelp draws these lines, one every 28 pixels starting at y 120.
	 */
	static String[]  helpContent = { "一：点击空地配置一个炮塔",
		 "二：点击炮塔，选择箭头进行升级强化",
		 "三：每一种炮塔升到顶级可以召唤奥特曼，",
		 "      每种奥特曼只能出场一位",
		 "四：点击障碍物，清除它们获得更多的能量",
		 "五：强力小怪兽出现，点击基地获得帮助",
		 "六：点选下方道具栏中的道具，立即使用"};
   /**
    * helpIndex is the page shown now and helpNextIndex is the page requested by UI.nextIndex. The
    * run methods commit a page turn when the animation settles.
    */
   static int helpIndex = 0,helpNextIndex = 0;
   /**
    * Fold progress of the help page, from -1 to 1. A magnitude of 1 means the page has settled,
    * and values in between set how far the page is folded.
    */
   static float helpScale = 0f;
   /**
    * Step used with Tools.nearToNum to ease helpScale toward plus or minus 1 after the finger
    * lifts.
    */
   static float helpPageSpeed = 0.3f;
   

	public GCanvas() {
		// Slide-in offsets indexed by infoTime. Entries 0 to 3 move the text 400, 200, 100 and
		// then 0 pixels from its resting x, so it eases in from the right and stops where infoTime
		// stops.
		addX = new int[] {400, 200, 100, 0, -100, -200, -400, -800};
		me = this;
		engine = new Engine();
		sound = new SSound();
		// 设置屏幕变量与程序中绘制时候的对应的比例
		scaleWidthPercent = (GMIDlet.screenWidth * 1f / 800f);
		scaleHeightPercent = (GMIDlet.screenHeight * 1f / 480f);
		
		// If GMessage construction throws an IOException, the stack trace is printed and the
		// constructor still finishes.
		try {
			msg = new GMessage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 设置系统事件 */
	public static boolean setSystemEvent(byte event, boolean useButton , boolean flag) {
		// Only one system event may be active at a time. A second request is refused and returns
		// false, leaving the current event and its buttons in place, and Rank is not paused.
		if (isSystemEvent()){
			System.out.println("event = " + event + ", 系统事件设置失败！当前事件 >> systemEvent = " + systemEvent);
			return false;
		}
		
		// The pause happens before the event is stored, so the game is already stopped when the
		// event is first drawn.
		if(flag){
			Rank.setPause();
		}
		
		systemEvent = event;
		useOtherButton = useButton;
		return true;
	}
	
	/** 获取系统事件 */
	public static byte getSystemEvent() {
		return systemEvent;
	}
	
	/** 复位系统事件 */
	public static void clearSystemEvent() {
		// Removes the system buttons as well, so the next setSystemEvent starts without buttons
		// from the previous event.
		systemEvent = SYS_NULL;
		Button.removeSystemButton();
	}
	
	/** 是否正在处于系统事件 */
	public static boolean isSystemEvent() {
		return systemEvent != SYS_NULL;
	}
	
	/** 是否存在提醒界面 */
	public static boolean isRmdEvent() {
		return remindEvent != RMD_NULL;
	}
	
	/** 复位提醒信息 */
	public static void clearRmdEvent() {
		remindEvent = RMD_NULL;
	}
	
	/**
	 * Replaces remindButton with a new array and passes the six values of each row, in order, to
	 * Button.init. An empty outer array leaves no reminder buttons.
	 */
	public static void initRmdButton(int[][] buttonData) {
		int len = buttonData.length;
		remindButton = new Button[len];
		for(int i = 0; i < len; i++) {
			remindButton[i] = new Button();
			remindButton[i].init(buttonData[i][0], buttonData[i][1], buttonData[i][2], buttonData[i][3], buttonData[i][4], buttonData[i][5]);
		}
	}
	
	/**
	 * Converts a reminder event into a drawInfo level one lower, at layer 8000. For example,
	 * RMD_INPROP (3) draws level 2 and RMD_OPENBOSSRANK (9) draws level 8. RMD_NULL draws nothing.
	 */
	private void systemRemindDraw() {
		switch(remindEvent) {
			case RMD_INFO: //通用提示
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 0);
				break;
			case RMD_INTRO:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 1);
				break;
			case RMD_INPROP:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 2);
				break;
			case RMD_VIPGIVING:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 3);
				break;
			case RMD_PROPGIVING:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 4);
				break;
			case RMD_BOSSGIVING:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 5);
				break;
			case RMD_RELIEF:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 6);
				break;
			case RMD_OPEN:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 7);
				break;
			case RMD_OPENBOSSRANK:
				drawInfo(GMap.setOffX, GMap.setOffY, 8000 , 8);
				break;
		}
	}
	
	/**
	 * For each message line, two char arrays filled by UI.changeString. drawInfo returns early
	 * while this is null and uses the first array's length to count wrapped rows.
	 */
	static char[][][] infoStr;
	
	/** 
	 * 设置通用提示信息 
	 * 
	 */
	public static void setInfo(String[] infoTxt) {
		// Each setter sets infoString, rebuilds infoStr and resets infoTime so the slide-in starts
		// again. It then sets remindEvent, which picks the drawInfo level, and the reminder
		// buttons.
		infoString = infoTxt;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent = RMD_INFO;
		setInfoButton();
	}
	
	static int setPropX = 0,setPropY = 0;
	/** 
	 * 设置道具信息 
	 * 
	 */
	public static void setPropInfo(String[] infoTxt, int x, int y) {
		// x and y anchor the tooltip panel. infoPropTime is reset so the close countdown for level
		// 2 starts from this call.
		setPropX = x;
		setPropY = y;
		infoString = infoTxt;
		infoPropTime = 0;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent =RMD_INPROP;
		setInfoButton();
	}
	/** 
	 * 设置道具赠送信息 
	 * 
	 */
	public static void setPropGivingInfo(String[] infoTxt, int x, int y) {
	    // RMD_PROPGIVING leads to drawInfo level 4, which shows the pointer and, when it finishes,
	    // uses the item or the home-HP purchase.
	    infoPropTime = 0;
		setPropX = x;
		setPropY = y;
		infoString = infoTxt;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent =RMD_PROPGIVING;
		setInfoButton();
	}
	
	
	/** 
	 * 设置BOSS介绍信息 
	 * 
	 */
	public static void setBossIntroduction(String[] infoTxt) {
		// RMD_INTRO leads to drawInfo level 1, which places the panel from the current season's
		// button data through selectedXY.
		infoString = infoTxt;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent =RMD_INTRO;
		setInfoButton();
	}
	/**
	 * RMD_OPENBOSSRANK leads to drawInfo level 8.
	 */
	public static void openBossRank(String[] infoTxt) {
		infoString = infoTxt;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent =RMD_OPENBOSSRANK;
		setInfoButton();
	}
	
	
	/***
	 * 设置VIP赠送信息
	 */
	public static void setVIPGiving(String[] infoTxt) {
		// The VIP and boss-rank giving screens use the two-row button set. The other reminders use
		// the single full-screen row.
		infoTime = 0;
		infoString = infoTxt;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent = RMD_VIPGIVING;
		setBossRankGivingButton();
	}
	/***
	 * 设置BOSS赠送信息
	 */
	public static void setBossRankGiving(String[] infoTxt) {
		// RMD_BOSSGIVING leads to drawInfo level 5, which also pauses Rank if it is running.
		infoTime = 0;
		infoString = infoTxt;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent = RMD_BOSSGIVING;
		setBossRankGivingButton();
	}
	/***
	 * 设置开启或/和BOSS赠送信息
	 */
	public static void setReliefOrOpen(String[] infoTxt) {
		// RMD_RELIEF leads to drawInfo level 6.
		infoTime = 0;
		infoString = infoTxt;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent = RMD_RELIEF;
		setInfoButton();
	}
	public static void setOpen(String[] infoTxt) {
		// RMD_OPEN leads to drawInfo level 7.
		infoString = infoTxt;
		infoTime = 0;
		infoStr = new char[infoTxt.length][2][];
		for(int i=0; i<infoStr.length; i++) {
			UI.changeString(infoTxt[i], infoStr[i]);
		}
		remindEvent = RMD_OPEN;
		setInfoButton();
	}
	public static void setBossRankGivingButton() {
		// Two button rows for the giving screens, passed through initRmdButton.
		initRmdButton(new int[][] {{0, 300, 420, 220, 50, 0}, {0, 545, 50, 60, 60, 0}});
	}
	public static void setInfoButton() {
		// A single button row whose values 800 and 480 match the logical screen size.
		initRmdButton(new int[][] {{0, 0, 0, 800, 480, 0}});
	}

	
	/**
	 * Uses the season's button from Data.buttonData at index season + 45. y is shifted by seasonY
	 * - 480 so the panel follows the scrolled map. For example, season 3 with its button at (500,
	 * 300) and seasonY 480 gives a panel at (200, 250) and buttonX, buttonY of (530, 300). Seasons
	 * not listed in the switch leave the panel at (0, 0).
	 */
	public static void selectedXY(int id, int season) {
		short selectedX = 0, selectedY = 0;
			short x = Data.buttonData[season + 45][0];
			short y = (short) (Data.buttonData[season + 45][1]+(seasonY-480));
			switch (season) {
			case 6:
			case 10:
			case 12:
				selectedX = (short) (x + 100);
				selectedY = (short) (y - 60);	
				break;
			case 11:
				selectedX = (short) (x + 100);
				selectedY = (short) (y - 70);
				break;
			case 1:
			case 2:
				selectedX = (short) (x - 80);
				selectedY = (short) (y - 200);
				break;
			case 13:
			case 14:	
				selectedX = (short) (x - 80);
				selectedY = (short) (y + 50);
				break;
			case 3:
				selectedX = (short) (x - 300);
				selectedY = (short) (y - 50);
				break;
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
				selectedX = (short) (x - 300);
				selectedY = (short) (y - 60);
				break;
			case 15:
				selectedX = (short) (x - 300);
				selectedY = (short) (y - 60);
				break;
			}
		introloctionX = selectedX;
		introloctionY = selectedY;
		buttonX = x + 30;
		buttonY = y;
	}
	/**
	 * True while a setST fade is running. paint plays the fade and clears this when it ends.
	 */
	static boolean isSkip;
	/**
	 * Draws the reminder chosen by lev using the shared infoString and infoStr. Most levels move
	 * infoTime forward one step per frame. The prop tooltip levels close after infoPropTime
	 * frames, and level 4 does the purchase or item action when it finishes.
	 */
	public void drawInfo(int offX, int offY, int layer, int lev) {
		if(infoStr == null) {
			return;
		}
		
		int row = infoStr.length;
		// A single long line is counted as wrapped rows. For example, 27 characters gives (27 +
		// 12) / 13 = 3 rows, while several lines give one row each.
		if(row == 1) {
			int len = infoStr[0][0].length;
			row = (len + INFO_MAX - 1) / INFO_MAX;
		}
		
		int off = strHeight + 4;
		int h = off * row;
		int startX = offX;
		int startY =offY+240;
		
		if(gameStatus==ST_SEASON){
		  startY =offY+240;
		}
		// Centres the first line and adds the slide offset. A 10-character line at infoTime 3
		// gives 0 + 400 + 0 - 5 * 20 = 300, and at infoTime 0 it starts 400 pixels further right.
		int strX = startX +400+addX[infoTime] - infoString[0].length()/2 * strHeight;
		// Centres the block vertically around startY. One row with offY 0 gives 240 - 12 + 10 - 8
		// = 230.
		int strY = startY - h / 2 + strHeight / 2 - 8;
		if(lev == 1) {
			int id = Button.bossModeArray[Engine.gameSeason];
			selectedXY(id, Engine.gameSeason);
			// isPress makes the sound and teach effect fire once, and it stays false after the
			// first frame.
			if(isPress){
				SSound.playSound("update.ogg");
				Bullet.teach.create(buttonX,buttonY+20, 0, 1f, layer);
				isPress=false;
			}
			Tools.addImage(10, 17, introloctionX-16, introloctionY-10,
					(byte) 0, (byte) 0, layer);
			
			// Panel text is split on '|' and each piece is drawn 22 pixels below the previous one.
			String[] shopInfo=Variable.splitString(infoString[0],"|");
			int size =18;
			for (int i = 0; i < shopInfo.length; i++) {
				Tools.addString(shopInfo[i], introloctionX,introloctionY + i*22,
						(byte) 12, 0xffffffff, layer, size);
			}
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax)
				clearRmdEvent();
		}	else if(lev ==5) {
			// The boss-rank giving screen keeps Rank paused while it is shown.
			if(!Rank.pause)
				Rank.setPause();
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15], 8000);
			Tools.addImage(0, 35, 400, 200, 
					(byte) 4, (byte) 0, layer);
			Tools.addImage(0, 32, 400, 440, 
					(byte) 4, (byte) 0, layer);
			Tools.addImage(0, 37, 575, 77, (byte) 4,
					(byte) 0, layer);
			// ui_bigbutton is a one-shot flag, so the big-button effect is created once each time
			// it is set to true.
			if(ui_bigbutton) {
				Bullet.ui_bigbutton.create(400, 440, 0,1f, layer + 1);
				ui_bigbutton = false;
			}
		
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
		}
		else if(lev == 6) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15], 4000);
			Tools.addImage(0, 33, 400, 200, 
					(byte) 4, (byte) 0, layer);
			Tools.addImage(0, 32, 400, 440, 
					(byte) 4, (byte) 0, layer);
			if(ui_bigbutton) {
				Bullet.ui_bigbutton.create(400, 440, 0,1f, layer + 1);
				ui_bigbutton = false;
			}
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
		}
		else if(lev == 3) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15], 8000);
			Tools.addImage(0, 38, 400, 200, 
					(byte) 4, (byte) 0, layer);
			Tools.addImage(0, 32, 400, 440, 
					(byte) 4, (byte) 0, layer);
			Tools.addImage(0, 37, 575, 77, (byte) 4,
					(byte) 0, layer);
			if(ui_bigbutton) {
				Bullet.ui_bigbutton.create(400, 440, 0,1f, layer + 1);
				ui_bigbutton = false;
			}
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
			}
		else if(lev ==7) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15], 4000);
			Tools.addImage(0, 34, 400, 200, 
					(byte) 4, (byte) 0, layer);

			Tools.addImage(0, 32, 400, 440, 
					(byte) 4, (byte) 0, layer);
			if(ui_bigbutton) {
				Bullet.ui_bigbutton.create(400, 440, 0,1f, layer + 1);
				ui_bigbutton = false;
			}
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
		}else if(lev == 8) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[15], 4000);
			Tools.addImage(0, 36, 400, 200, 
					(byte) 4, (byte) 0, layer);

			Tools.addImage(0, 32, 400, 440, 
					(byte) 4, (byte) 0, layer);
			if(ui_bigbutton) {
				Bullet.ui_bigbutton.create(400, 440, 0,1f, layer + 1);
				ui_bigbutton = false;
			}
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
		}
		else if(lev == 0) {
			Tools.addImage(7, 2, 0, 205, (byte) 0, (byte) 0, 8000);
			// Rank 80 draws the message at a fixed position instead of the centred and sliding
			// one.
			if(Engine.gameRank == 80){
				strX =120;
				strY =225+2;
			}
			
			Tools.addString(infoString[0], strX, strY, (byte) 3, 
					0xffffffff, 8000,26);
			
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			if(infoTime == infoTimeMax) 
				clearRmdEvent();
		}
		else if(lev == 3) {
			
			Tools.addImage(31, 37, setPropX+20, setPropY-100, (byte) 0, (byte) 0, 1500);
			String[] shopInfo=Variable.splitString(infoString[0],"|");
			int size =18;
			for (int i = 0; i < shopInfo.length; i++) {
				Tools.addString(shopInfo[i], setPropX+30,setPropY-90 + i*22,
						(byte) 3, 0xff000000, layer, size);
			}
			for (int i = 0; i < shopInfo.length; i++) {
				Tools.addString(shopInfo[i], setPropX+30,setPropY-89 + i*22,
						(byte) 3, 0xffffffff, layer+1, size);
			}
			if(infoPropTime >30  )
			{ if(infoTime < 4)
				infoTime = 4;
				clearRmdEvent();
			}
		}
		else if(lev == 2) {
			
			Tools.addImage(31, 37, setPropX+20, setPropY-100, (byte) 0, (byte) 0, 1500);
			String[] shopInfo=Variable.splitString(infoString[0],"|");
			int size =18;
			for (int i = 0; i < shopInfo.length; i++) {
				Tools.addString(shopInfo[i], setPropX+30,setPropY-89 + i*22,
						(byte) 3, 0xff000000, layer, size);
			}
			for (int i = 0; i < shopInfo.length; i++) {
				Tools.addString(shopInfo[i], setPropX+30,setPropY-90 + i*22,
						(byte) 3, 0xffffffff, layer, size);
			}
			
			Tools.addImage(34, 12, setPropX+30, setPropY-30, (byte) 0, (byte) 0, 1500);
			
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			// The tooltip closes after more than 70 frames. infoTime is raised to at least 4 and
			// infoPropTime is reset on the way out.
			if(infoPropTime > 70)
			{ if(infoTime < 4){
				infoTime = 4;infoPropTime=0;}
			clearRmdEvent();
			}
		}else if(lev == 4) {
			if(Engine.gameRank < 10)	{
				Rank.setPause();	
			int piontX = 0;
			switch (Engine.gameRank ) {
			case 4:
				piontX = 500;
				if(Rank.curHomeHp <10 && CurHomeHp )piontX=580;
				break;
			case 5:
				piontX = 425;
				if(Rank.curHomeHp <10 && CurHomeHp )piontX=580;
				break;
			case 7:
				piontX = 275;
				if(Rank.curHomeHp <10 && CurHomeHp )piontX=580;
				break;
			default:piontX=580;
				break;
			}
			// (gameIndex % 12) / 4 steps through grid columns 0 to 2, four frames each, and the
			// second image blinks four frames on and four off using gameTime.
			Tools.addGridImage(34, 11, piontX+18, 450, 4, 1, 
					(GMIDlet.gameIndex%12)/4, 0,
					1.5f, 1.5f, (byte) 4, (byte) 0, 8000, null);
			if(gameTime/4%2 == 0)
				Tools.addImage(34, 13, piontX+35, 425, 0, 1.5f, 1.5f,
						(byte) 4, (byte) 2,
						8000, null);
			
			if(infoTime != infoTimeMax - 4)
				infoTime ++;
			// When the countdown finishes, the matching shopNum slot is spent: 4 for rank 4, 3 for
			// rank 5, 1 for rank 7 and 5 for home HP.
			if(infoTime == infoTimeMax) {
				if( Engine.gameRank == 4 && !CurHomeHp )
					{ if(!Rank.canUseUpgradeCard()){
						setInfo(new String[] {"没有任何塔需要升级！"});
						return;
					} Rank.shopNum[4] --;
				     
				     UI.useSell = false;
				     UI.useUpdata = false;
				     Rank.isSelectedFloor = false;
				     Rank.selectUnitReleased();
				     Rank.selectUnitIndex = -1;
				     Rank.initUseUpgradeCard();
					} 
				if( Engine.gameRank == 5 && !CurHomeHp )
				     {
					try {
						// The kill item is spent only when Rank.killAllEnemy returns true. Either
						// way the game is unpaused afterwards.
						if(Rank.killAllEnemy()){
						     Rank.intiY =1;
						     Rank.shopNum[3] --;}
						else{
						setInfo(new String[] {"怪物还没有出现，没有目标！"});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				     Rank.relievePause();
				}
				if( Engine.gameRank == 7 && !CurHomeHp )
			     {
					Rank.shopNum[1] --;
					Rank.initBuyMoney();
			     Rank.relievePause();
				    
				}
				// A home-HP purchase adds one to curHomeHp, plays the upgrade effect at the HP
				// display and clears CurHomeHp.
				if( CurHomeHp )
			     {
					Bullet.shengji.create(Rank.drawHomeHpX,Rank.drawHomeHpY, 0, 1f,2000);
					SSound.playSound(SSound.sound[SSound.UPDATE]);
					Rank.shopNum[5] --;
					Rank.curHomeHp++;
					CurHomeHp = false;
					Rank.relievePause();
				    
				}
				
				clearRmdEvent();
			}
		  }else if(Engine.gameRank >= 10){
			  if(Engine.gameRank == 10 ){
				  Rank.finish();
				     Event.waitTime=0;
					}else{
					   if(Rank.pause)
							Rank.pause = false;
				   }
					clearRmdEvent();
			  }
		}
			// Counted on every call at any level, so the 30 and 70 frame limits of the tooltip
			// levels are measured in calls to drawInfo.
			infoPropTime++;
			
			
	}
	/**
	 * Sound-choice screen: a black background, one centred image and the UI buttons, all at layer
	 * 0.
	 */
	private void drawSound() {
		
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addImage(36, 17, 400, 240, 
				(byte) 4, (byte) 0, 0);
		
		UI.drawButton(0);//按钮
		
	}
	protected static final byte ST_START_EFFECT = 13, ST_SAVE = 12,
	ST_READ = 27, ST_PASS_GAME = 16, ST_PASS_EFFECT = 14,
	ST_PP = 99, ST_QUIT = 17, ST_BACK = 18, ST_SELL = 52,
	ST_CHOOSEBOSS = 97, ST_CHOOSERANK = 98,
	ST_RANK = 39, ST_SEASON = 37, ST_SYSTEM = 29;
	
	/**
	 * Loading screen: a red-filled rectangle covering the screen, plus two images.
	 */
	private void drawLoad(int x, int y) {
		
		Tools.addRect(x, y, 800, 480, true, (byte) 0, 0xff0000, 8000);
		
		Tools.addImage(14, 0, 800, 470, (byte) 8, (byte) 0, 8000);
		// (gameTime / 3) % 4 changes every three frames and passes index * 26 + 117 to addImage.
		// For example, gameTime 7 gives index 2 and the value 169.
		int index = (gameTime/3)%4;
		Tools.addImage(14, 2, 600, 470, 0, 0,
				index * 26 + 117, 27, (byte) 2, (byte) 0,
				8000);
		
	}
	
	
	/**
	 * Records the previous state and resets index, Rank.gestureIndex and confirmKey. Mode 1
	 * switches at once and plays the fade from opaque to clear. Mode 2 keeps the current screen
	 * until the fade ends, and then paint switches to nextStatus. Mode 0 switches with no fade.
	 * Any other mode value leaves gameStatus and isSkip as they were.
	 */
	public static void setST(byte st, int with) {
		index = 0;
		lastStatus = gameStatus;
		withStatus = (byte)with;
		Rank.gestureIndex = 0;
		switch(withStatus) {
		case 1: // from leftTop to rightBottom
			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2: // show next at the same time
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 0: // change directly (with empty effect time)
			gameStatus = st;
			isSkip = false;
			break;
		}
		confirmKey = false;
		Tools.printImageGroup();
	}
	
	/**
	 * Frame counter reset by setST. The loading states increase it each frame, and drawSP checks
	 * it.
	 */
	static int index = 0;

	/**
	 * Shows the loading screen and remembers the target. paint calls Engine.sourceManager(SM_TYPE)
	 * only once index is above 20 and Engine.loadCompleted is true, so the loader shows for at
	 * least 21 frames.
	 */
	public static void setNextST(byte st) {
		setST(ST_LOADNEXT, 0);
		SM_TYPE = st;
	}
	
	
	/** 过场动画颜色 */
	static int[] alfCol = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
		0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
		0xaa000000, 0xbb000000, 0xcc000000, 0xdd000000, 0xee000000,
		0xff000000};

	/**
	 * Mode 1 reads alfCol from the end, getting lighter, and other modes read from the start,
	 * getting darker. Each call draws one step. The call that moves alfIndex to 15 resets it to 0
	 * and returns true, because the assignment inside the comparison always yields 0 >= 0. The
	 * fade therefore lasts 15 frames.
	 */
	public static boolean drawChangeStatusEffect() {
		int color = alfCol[withStatus == 1 ? 
				alfCol.length - 1 - alfIndex : alfIndex];
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, color, 8000);
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, true, 
						(byte) 13, color, 8000);
		return (++alfIndex >= alfCol.length) ? (alfIndex = 0) >= 0  : false;
	}

	//底图背景
	public void drawMenuBG() {
		Engine.drawColorScreenBG(0xff000000, 0);
	}	

	
	/**
	 * Makes drawCP create the two intro particle systems only on its first frame.
	 */
	boolean loadSongge = true;
	/**
	 * The four flags chain the cloud animation in drawStepButton. Clearing one lets the next cloud
	 * slide in, and setting one lets the previous cloud slide back out.
	 */
	static Boolean isOpenMusic=true;
	static Boolean isOpenMusic1=true;
	static Boolean isOpenMusic2=true;
	static Boolean isOpenMusic3=true;

	/**
	 * Each cloud has a slide-in x starting at 800 and a slide-out x starting at 700, with fixed y
	 * values 50 pixels apart.
	 */
	static int cloudX1 = 800;
	static int cloudy1 = 110;
	static int cloudBack1 = 700;
	static int cloudx2 = 800;
	static int cloudy2 = 160;
	static int cloudBack2 = 700;
	static int cloudx3 = 800;
	static int cloudy3 = 210;
	static int cloudBack3 = 700;
	static int cloudx4 = 800;
	static int cloudy4 = 260;
	static int cloudBack4 = 700;
	static byte floatSpeed1 = 12;
	static byte floatSpeed2 = 12;
	static byte side = 15;

	
	/**
	 * Target passed to Engine.sourceManager once the ST_LOADNEXT loader finishes.
	 */
	static byte SM_TYPE;

	/* 视口尺寸**/
	//THE SIZE OF THE part OF THE REAL Phone's SCREEN IN THE GAME!
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	
	/**
	 * Set in the constructor from GMIDlet's screen size and used by onTouch.
	 */
	static float scaleWidthPercent;
	static float scaleHeightPercent;
	/**
	 * Splits str into pieces of at most length characters, and length must be positive. For
	 * example, "abcdefg" with 3 gives "abc", "def" and "g". An empty string gives an empty array.
	 * The piece count is held in a byte.
	 */
	public static String[] changeString(String str,int length){
		String[] strs;
		byte len = (byte) ((str.length()+length-1)/length);
		strs = new String[len];
		for (int i = 0; i < len; i++) {
			strs[i] = str.substring(i*length , Math.min(i*length + length, str.length()) );//第i*length字符开始，长度为length的字符串
		}
		return strs;
	}
	
	/**
	 * Keeps this order: reset the offsets, count the frame, run effects and sound, finish a
	 * pending fade, draw the state, draw the reminder, draw the dialog, then hand off to
	 * Tools.drawAll. The reminder and dialog come after the state, and this call order is all
	 * paint has to order the layers.
	 */
	protected void paint(SpriteBatch g2) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
		GMap.setOffX = 0;//因为原坐标系为以左上脚为原点，所以不存在范围偏移
		GMap.setOffY = 0;
		gameTime++;
		Engine.drawScreenFlash();//用于做闪屏效果
		Effect.drawEffect();
		
		ParticleSystem.updateParticleSystem();
		
		SSound.playAllSound();
			
		// While paused, a completed fade stores its target in pauseSt. The pause screen stays
		// until pauseCtrl restores that state.
		if(isSkip) {
			if(drawChangeStatusEffect()) {
				if (gameStatus==ST_PAUSE){
					pauseSt=nextStatus;
				}else 
				gameStatus = nextStatus;
				isSkip = false;
			    alfIndex = 0;
			}
		}
		
		switch (gameStatus) {
		case ST_SP:
			drawSP(g2);
			break;
		case ST_CP:
			drawCP(g2);
			break;
		case ST_OPEN:
			drawOpen(0);
			break;
		case ST_ISSOUND:
			drawSound();
			break;
		case ST_LOADING:
			drawLoad(GMap.setOffX, GMap.setOffY);
			index++;
			break;
		case ST_LOADNEXT:
			drawLoad(GMap.setOffX, GMap.setOffY);
			index++;
			// Engine.loadCompleted is cleared before sourceManager runs, so the load call happens
			// once per completed load.
			if(index > 20 && Engine.loadCompleted) {
				Engine.loadCompleted = false;
				Engine.sourceManager(SM_TYPE);
			}
			break;
		case ST_MENU:  
			menuDraw2(0);
			break;
			   
		case ST_SETUP:  
			drawMenuStep(0);
			   break;
		case ST_HELP:
			drawHelp();
			break;
		case ST_ABOUT:
			drawAbout();
			break;
		case ST_SEASON:
			drawSeasonChoose2(g2);
			break;
		case ST_OVER:
			drawCleanScreen(g2, 0xff000000);
			break;
		case ST_PAUSE:
			pauseDraw(g2);
			break;
		case ST_RANK:
			// The rank screen updates its logic and then draws on every frame, so game logic runs
			// only while ST_RANK is active.
			Engine.rank.run();
			Engine.rank.paint(g2);
			break;
		case ST_CHOOSERANK:
			drawChooseRank2();
			break;	
		case ST_CHOOSEBOSS:
			drawChooseBoss();
			break;
		
			case ST_QUIT:
				drawCleanScreen(g2, 0xff000000);
			break;
		}
		// Reminders are hidden while paused, but their state is kept and they appear again after
		// the pause ends.
		if(gameStatus != ST_PAUSE) {
			systemRemindDraw();
		} 
		
		// 计费对话框: 购买等待结果时画在最上面
		msg.paint(8500);
		Tools.drawAll(g2);
	}
	
	/**
	 * Background shared by About and Help: a translucent dark rectangle over the screen, with an
	 * image at the origin.
	 */
	void drawAboutBg(int id) {
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0, 0, true, (byte) 0, 0x96000000, id);
		Tools.addImage(1, 33, 0, 0, (byte) 0, (byte) 0, id);
	}
	
	private void drawAbout() {
		int layer = 0;
		drawAboutBg(layer);
		UI.drawButton(layer);
		// Each aboutContent line is drawn 22 pixels below the previous one, starting at y 120.
		for (int i = 0; i < aboutContent.length; i++) {
			Tools.addString(aboutContent[i], 70, 120 + i * 22, (byte) 0, 0xffffffff, layer, 18);
		}
		Tools.addImage(16, 1, 330, 28, (byte) 0, (byte) 0, layer);
	}
	
	private void drawHelp() {
		int layer = 0;
		drawAboutBg(layer);
		Tools.addImage(21, 3, 330, 28, (byte) 0, (byte) 0, 0);
		char[][][] infoStr = new char[helpContent.length][2][];
		
		int strX = 90;
		int strY = 120;
		int width = 20;
		int off = width + 8;
		for(int i=0; i<infoStr.length; i++) {
			Tools.addString(helpContent[i],strX,strY+i*28,(byte) 0, 0xffffffff, layer, 20);
		}
		UI.drawButton(0);//按钮
	}
	
	/**
	 * Only the window matching UI.windowIndex is animated. A touch left of x 400 runs the
	 * left-turn path and a touch right of it runs the right-turn path, and a touch at exactly 400
	 * runs neither.
	 */
	static void drawHelpWindow(int index, int offX) {
		if(index == UI.windowIndex) {
			helpNextIndex = UI.nextIndex;
			
			int midX = 400;
			
			drawHelpBase(midX);
			
			isTouchLeft = UI.px < midX;
			isTouchRight = UI.px > midX;
			
			if(isTouchLeft) {
				runLeft();
				drawHelpLeft(helpIndex, helpNextIndex, midX, helpScale);
			}
			if(isTouchRight) {
				runRight();
				drawHelpRight(helpIndex, helpNextIndex, midX, helpScale);
			}
		}
	}
	
	private static void drawHelpBase(int midX) {
		int x = UI.dx - midX;
		int w = 173;
		// While the finger is down or moving, the fold follows the finger. For example, dx 486
		// gives (486 - 400) / 173, about 0.5.
		if(touchEventAction == ACTION_MOVE || touchEventAction == ACTION_DOWN) {
			helpScale = x /  (float) w; 
		}
	}
	/**
	 * After release, helpScale is eased by 0.3 per frame toward +1 when going back a page and -1
	 * otherwise. Reaching magnitude 1 commits UI.nextIndex and leaves the scale at -1.
	 */
	private static void runLeft() {
		if(touchEventAction != ACTION_MOVE) {
			if(helpNextIndex < helpIndex) {
				helpScale = Tools.nearToNum(helpScale, 1, helpPageSpeed);
			} else {
				helpScale = Tools.nearToNum(helpScale, -1, helpPageSpeed);
			}
			
			if(Math.abs(helpScale) == 1) {
				helpIndex = UI.nextIndex;
				helpScale = -1;
			}
		}
	}
	/**
	 * Mirror of runLeft. Moving forward eases toward -1, and a settled turn leaves the scale at
	 * +1.
	 */
	private static void runRight() {
		if(touchEventAction != ACTION_MOVE) {
			if(helpNextIndex > helpIndex) {
				helpScale = Tools.nearToNum(helpScale, -1, helpPageSpeed);
			} else {
				helpScale = Tools.nearToNum(helpScale, 1, helpPageSpeed);
			}
			
			if(Math.abs(helpScale) == 1) {
				helpIndex = UI.nextIndex;
				helpScale = 1;
			}
		}
	}
	/**
	 * Each help page is two half-images, chosen by type. While settled, the current page is drawn
	 * whole. During a turn, the neighbouring page is drawn underneath and the turning half is
	 * drawn at the current fold.
	 */
	private static void drawHelpLeft(int index, int nextIndex, int offX, float scale) {
		boolean isStop = Math.abs(helpScale) == 1;
		if(isStop) {
			drawHelpPage(helpIndex, 0, 0, 0, 1);
		} else {
			if(helpIndex - 1 >= 0) {
				drawHelpPage(helpIndex - 1, 0, 0, 0, 1);
			}
		}
		drawHelpPage(helpIndex, 1, 0, 1, 1);
		
		if(!isStop) {
			if(scale < 0) {
				drawHelpPage(index, 0, 0, 0, scale);
			}
			if(scale > 0) {
				if(index - 1 >= 0) {
					drawHelpPage(index - 1, 1, 0, 1, scale);
				} else {
					drawHelpPage(index, 0, 1, 1, scale);
				}
			}
		}
	}
	private static void drawHelpRight(int index, int nextIndex, int offX, float scale) {
		boolean isStop = Math.abs(helpScale) == 1;
		if(isStop) {
			drawHelpPage(helpIndex, 1, 0, 1, 1);
		} else {
			// UI.dragWindow[7] is used as the page count, so there is no next page after the last
			// one.
			if(helpIndex + 1 < UI.dragWindow[7]) {
				drawHelpPage(helpIndex + 1, 1, 0, 1, 1);
			}
		}
		drawHelpPage(helpIndex, 0, 0, 0, 1);
		
		if(!isStop) {
			if(scale > 0) {
				drawHelpPage(index, 1, 0, 1, scale);
			}
			if(scale < 0) {
				if(index + 1 < UI.dragWindow[7]) {
					drawHelpPage(index + 1, 0, 0, 0, scale);
				} else {
					drawHelpPage(index, 1, 1, 0, scale);
				}
			}
		}
	}
	/**
	 * Image id is index * 2 + type + 11, so page 2 with type 1 gives 16. Only a partial fold gets
	 * a skew. For scale 0.5, a = 43.25, b = -86.5 and k = -0.5, and scale -0.5 gives k = 0.5.
	 */
	private static void drawHelpPage(int index, int type, int top, int neg, float scale) {
		float[] ky = null;
		if(Math.abs(scale) > 0 && Math.abs(scale) < 1) {
			int offKy = 173;
			float c = scale / Math.abs(scale);
			float a = (1 - Math.abs(scale)) * offKy * 0.5f;
			float b = -Math.abs(scale) * offKy;
			float k = a / b * c;
			ky = new float[] {0, k, 2};
		}
		scale = Math.min(Math.abs(scale), 1f);
		
		Tools.addImage(21, index * 2 + type + 11, 400, 240, 0, 
				Math.abs(scale), 1f, 
				neg == 0 ? (byte) 7 : (byte) 1, top == 0 ? (byte) 0 : (byte) 1, 0, null, ky, null);
	}
	
	
	/**
	 * Animated by showTowerIndex, which goes up on every call. The Tools phase helpers split that
	 * counter into phases using data. Five prize slots sit 90 pixels apart from x 274. When
	 * haveToken is set, the slot at takeIndex and its prize are highlighted.
	 */
	public static void drawTakeGift(int[] data, int id) {
		int offX = 400,offY = 200;
		int scaleIndexMax = 3;
		     int phase = Tools.getBetweenPhase(showTowerIndex, data);
		 	 int betweenIndex = Tools.getBetweenIndex(phase, showTowerIndex, data);
		     int phaseMax = Tools.getPhaseTimeMax(phase, data);
		     float rightTowerScale = 0.8f;
		     Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0, 0, true, (byte) 0, 
						0x96000000, id);
		     // The centre image pulses between scale 1.1 and 1.0 every 12 frames.
		     Tools.addImage(10, 2, 400, 400, 
					        gameTime / 12 % 2 == 0 ? 1.1f : 1f,
					        gameTime / 12 % 2 == 0 ? 1.1f : 1f, (byte) 4, (byte) 0, id + 2);
				int loca[]={274,364,454,544,634};
	         	int prize[]={7,8,9,10,11};
	        	int day[]={12,13,14,15,16};
		     for (int i = 0; i <= loca.length - 1; i++) {
					Tools.addImage(10, 6, i * 90 + 274, 252, 0, 0f, 0f, (byte) 6, 
							(byte) 0, id + 1, null, null);
					Tools.addImage(10, day[i], i * 91 + 251, 226, (byte) 6, (byte) 0, id + 1);
					Tools.addImage(10, prize[i], i * 90 + 265, 259, (byte) 6, (byte) 0, id + 5);
			   
			   }
		     if(haveToken){
		     Tools.addImage(10, 3, 270, 163, (byte) 0, (byte) 0, id + 2);
		     Tools.addImage(10, 1, loca[takeIndex], 252 , 0, 0f, 0f, (byte) 6, (byte) 0, id + 3, null, null);
		     Tools.addImage(10, prize[takeIndex], 506, 137 , 0, 0f, 0f, (byte) 6, (byte) 0,  id + 5, null, null);
			 Tools.addImage(10, 4, loca[takeIndex], 290, 0, 0f, 0f, (byte) 6, (byte) 0, id + 10, null, null);
		     }
		     switch(phase) {
		     case 0:
		    	  // Alpha index runs from 6 up to 20 across the phase. For example, betweenIndex 5
		    	  // of phaseMax 10 gives 13.
		    	  int alfIndex = betweenIndex * 14 / phaseMax + 6;
		    	 int index1 = Tools.getFloatOff(showTowerIndex, scaleIndexMax, scaleIndexMax);
		    	 float scv = Math.max(Math.abs(index1) * rightTowerScale / scaleIndexMax, 0.01f);
		    	 float w = 0.3f * Math.abs(index1) / scaleIndexMax;
		    	 float[] pers = {0, w, 4};
				 Tools.addImage(10, 5, offX, offY, Tools.ALPHA[alfIndex], scv, 1, 
				    			(byte) 4, index1 < 0 ? (byte) 1 : (byte) 0, 
				    			id, null, pers);
				 break;
		     case 1:
		    	 // Phase 1 grows the image from 0.8 to 1.2 while its skew fades out. Phase 2 then
		    	 // shrinks it from 1.2 to 1.0, so the two phases join without a jump.
		    	 float w2 = 0.3f * (phaseMax - betweenIndex) / phaseMax;
		    	 float rightTowerScale2 = 0.4f * betweenIndex / phaseMax + rightTowerScale;
		    	 float[] pers2 = {0, w2, 4};
		    	 Tools.addImage(10, 5, offX, offY, 0, rightTowerScale2, rightTowerScale2, 
				    			(byte) 4, (byte) 0, id, null, pers2);
		    	 int index2 = betweenIndex * 10 / phaseMax;
				break;
		     case 2:
		    	 float rightTowerScale3 = 0.2F * (phaseMax - betweenIndex) / phaseMax + 1;
		    	 Tools.addImage(10, 5, offX, offY, 0, rightTowerScale3, rightTowerScale3, 
				    	(byte) 4, (byte) 0, id, null, null);
		    	 int index3 = betweenIndex * 10 / phaseMax + 10;
				 break;
		     default:
				 // Outside the three phases the image is drawn at scale 0.
				 Tools.addImage(10, 5, offX, offY,0, 0f, 0f, (byte) 4,
						  (byte) 0, id, null, null);
		    	 break;
		     }
		     
			 showTowerIndex++;
	}
	
	static int showTowerIndex;
	
	static int[] isGet;
	static boolean haveGet;
	/**
	 * Prize slot for the current daily streak, and -1 before any claim.
	 */
	static int takeIndex = -1;
	/**
	 * When GMIDlet.checkDay returns 2 or more, the streak restarts at slot 0. A result of 1 moves
	 * to the next slot, up to 4, so -1 becomes 0. A result of 0 or less sets haveGet. When not yet
	 * collected, the current date is stored and saved with Record.writeDB. Returns haveGet.
	 */
	static boolean takeGift() {
		if(GMIDlet.checkDay(GMIDlet.c,GMIDlet.lastYear,GMIDlet.lastMonth,GMIDlet.lastDay)>=2){
			haveGet = false;
			takeIndex = 0;
		}else{
			if(GMIDlet.checkDay(GMIDlet.c,GMIDlet.lastYear,GMIDlet.lastMonth,GMIDlet.lastDay) > 0){
				haveGet = false;
				if(takeIndex < 4)
				takeIndex ++;
			} else{
				haveGet = true;
			}
		}	
			if(!haveGet){
				GMIDlet.lastYear    = GMIDlet.c.get(Calendar.YEAR);
				GMIDlet.lastMonth   = 1+GMIDlet.c.get(Calendar.MONTH);
				GMIDlet.lastDay     = GMIDlet.c.get(Calendar.DAY_OF_MONTH);
				Record.writeDB();
			}
		return haveGet; 
	}
	
	static boolean haveToken = false;
	static boolean isFirstSeason = false;
	static boolean isFirstShop = false;
	/**
	 * seasonY is the season map's vertical position, kept between 480 and 1680 by onTouch.
	 * moveDisY is the last drag step.
	 */
	static int moveDisY = 0, seasonY = 480;
	int pressY;
	private void drawSeasonChoose2(SpriteBatch c) {
		   
		Tools.addImage(7, 20, 400, seasonY, 
				(byte) 5, (byte) 0, 5000);//背景
	    // The gift panel is drawn while haveGet is false, so it covers the map until the gift is
	    // claimed.
	    if(!haveGet){
	    	drawTakeGift(new int[] {6, 3, 5}, 6000);
	    }
		UI.drawButton(5000);
		Button.drawUltramanFlyEffect();
		Button.drawSeasonToRankMorph();
		// The automatic map scroll starts only after the gift is collected. It stops once
		// seasonTeachUp clears seasonTeach and season.
		if(seasonY <= 1678 && seasonTeach && season && haveGet) {
			isFirstSeason = true;
			isFirstShop = true;
			// tempTime goes up twice per frame, so the scroll begins on the 61st frame, when
			// ++tempTime first reaches 121.
			if(++tempTime >= 120)
			seasonTeachUp();
			tempTime++;
			
		}
		// seasonButton is set at the top of the automatic scroll, and from then on seasonTeachDown
		// scrolls the map back.
		if(seasonButton){
			seasonTeachDown();
		}
		 if(getSystemEvent() == GCanvas.SYS_SHOP){
			 Rank.drawShop2();
			 Rank.drawMidButton(GCanvas.SYS_SHOP, 8100);
			}

	}

	private void drawChooseBoss() {
		Rank.drawShop2();
		UI.drawButton(5100);
	}
	
	private void drawChooseRank2() {

		Tools.addImage(7, 20, 400, seasonY, (byte) 5,
				(byte) 0, 5000);//背景
		Tools.addImage(1, 33, 0, 0, (byte) 0, (byte) 0, 5500);
		Tools.addImage(1, 32, 308, 32, (byte) 0, (byte) 0, 5500);
		Tools.addImage(1, 31, 363, 36, (byte) 0, (byte) 0, 5500);
		Rank.drawMidBG(5000);
		UI.drawButton(5000);// 按钮
		UI.drawWindowGroup();
		if(getSystemEvent() == GCanvas.SYS_SHOP){
			Rank.drawShop2();
			Rank.drawMidButton(GCanvas.SYS_SHOP, 8100);
		}

	}
	
	/**
	 * offX is the card's offset from the centre. Cards further than twice dragWindow[4] are
	 * skipped. The alpha index is (800 - |offX|) * 20 / 800, so offX 200 gives 15. With
	 * dragWindow[4] at 200 and offX 100, scale is 0.85 and depth is 5085, so cards nearer the
	 * centre draw above the others.
	 */
	static void drawChooseRankWindow(int index, int offX) {
			int winW = UI.dragWindow[4] * 2;
			
			if(Math.abs(offX) < winW) {
				int alfIndex = (800 - Math.abs(offX)) * 0x14 / 800;
				float[] co = null;
				float scale = (UI.dragWindow[4] - Math.abs(offX)) * 0.3f / UI.dragWindow[4] + 0.7f;
				
				int depth = (int)(100 * scale) + 5000;
				int[] cr = null;
				
				int gameRank = Engine.getGameRank(Engine.gameSeason, index); 
				int[] ref = {offX + 400, 80};
				int jj = 10;
				// Each drawn card overwrites Engine.gameRank, so after a frame it holds the rank
				// of the last card that was in range.
				Engine.gameRank = Engine.getGameRank(Engine.gameSeason, index);

				
				
				// Every fifth rank is a boss rank and gets the boss sprite, time, season score and
				// lock. Its grid row is gameRank / 5 - 1, so rank 10 uses row 1.
				if(gameRank % 5 == 0) {
					
					Engine.boss.s.run();
					Engine.boss.s.x =  offX + 410;
					Engine.boss.s.sy = 261;
					Engine.boss.s.scale = scale;
					Engine.boss.s.paint(depth);
					
					Tools.addImage(1, 49, offX + 120 + 200, 110,Tools.ALPHA[alfIndex], 
							scale, scale, (byte) 0, (byte) 0, depth + 50, cr, co, ref);
					Tools.addImage(1, 50, offX + 120 + 160, 231,Tools.ALPHA[alfIndex], 
							scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
					Tools.addGridImage(1, 56, offX + 360, 253,1, 16, 
							0, gameRank/5-1, Tools.ALPHA[alfIndex], scale, scale,(byte) 0, (byte) 0, depth, cr, co, ref);			

					Tools.addNum(Data.rankTime[gameRank], 1, 51,
							offX + 310 + 100, 110, 10, -4,
							Tools.ALPHA[alfIndex], scale, scale, (byte) 0,
							depth, cr, co, ref);
					Tools.addImage(1, 52, offX + 344 + 100 + 30, 103 , Tools.ALPHA[alfIndex], scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
					int seasonScore = Button.getAllScore(Engine.gameSeason);
					int xx = offX + 208;
					Tools.addImage(1, 48, xx + 185, 311 , Tools.ALPHA[alfIndex],
							scale, scale, (byte) 4, (byte) 0, depth, cr, co, ref);
					Tools.addImage(1, 47, xx + 269, 303 , Tools.ALPHA[alfIndex], 
							scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
					// Season 14 needs 11 points, season 15 needs 12 and the rest need 10. The lock
					// checks below use the same thresholds, and a non-zero Rank.shopNum[6] stops
					// the lock from being drawn.
					int seasonMaxScore;
					switch(Engine.gameSeason){
					case 14: seasonMaxScore = 11; break;
					case 15: seasonMaxScore = 12; break;
					default: seasonMaxScore = 10; break;
					}
					// A two-digit score starts 18 pixels further left and moves the maximum left
					// as well.
					Tools.addNum(seasonScore, 1, 19, seasonScore > 9 ? xx + 227 : xx + 245, 301, 10, -4, 
							Tools.ALPHA[alfIndex],scale, scale, (byte) 0, depth, cr, co, ref);
					Tools.addNum(seasonMaxScore, 1, 19, seasonScore > 9 ? xx + 290 : xx + 300, 301, 10, -4, 
							Tools.ALPHA[alfIndex],scale, scale, (byte) 0, depth, cr, co, ref);
					
					
			 if(Engine.gameSeason >=0 && Engine.gameSeason <= 13){
			  if(seasonScore<10 && Rank.shopNum[6]==0 )
				drawBossLock(offX,jj,alfIndex,scale,depth,cr,co,ref);	
			 }
			 else if(Engine.gameSeason == 14) {
			  if(seasonScore<11 && Rank.shopNum[6]==0 )
				drawBossLock(offX,jj,alfIndex,scale,depth,cr,co,ref);
			 }
			 else if(Engine.gameSeason == 15){
			  if( seasonScore<12 && Rank.shopNum[6]==0 )
				drawBossLock(offX,jj,alfIndex,scale,depth,cr,co,ref);	
			   	
			 }
			 
					
			}else {
				
				if(gameRank%5 != 0){				
					Tools.addImage(32, gameRank - 1, offX + 400 , 105+12, Tools.ALPHA[alfIndex], scale + 0.1f, 
							scale -0.03f, (byte) 3, (byte) 0, depth, cr, co, ref);
				
			}
			
					Tools.addImage(1, 28, offX + 400, 105, Tools.ALPHA[alfIndex], scale, 
							scale, (byte) 3, (byte) 0, depth, cr, co, ref);

					Tools.addImage(1, 46, offX + 270 + 50, 173,Tools.ALPHA[alfIndex], 
							scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
					
					
					Tools.addImage(1, 54, offX +344+13 - 22, 174,Tools.ALPHA[alfIndex], 
							scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
					
					// Season numbers of 10 or more are shifted 10 pixels left so the extra digit
					// fits.
					if(Engine.gameSeason+1 < 10)
					Tools.addNum(Engine.gameSeason+1, 1, 51,
							offX + 234 + 170, 178, 10, -10,
							Tools.ALPHA[alfIndex], scale, scale, (byte) 0,
							depth, cr, co, ref);
					else
					Tools.addNum(Engine.gameSeason+1, 1, 51,
								offX + 234 + 160, 178, 10, -10,
								Tools.ALPHA[alfIndex], scale, scale, (byte) 0,
								depth, cr, co, ref);
				    	
					Tools.addImage(1, 55, offX + 422, 160, Tools.ALPHA[alfIndex], scale, scale, (byte) 0, (byte) 0, depth, cr, co, ref);
				    Tools.addNum(index, 1, 53, offX + 448, 178, 8, 0, Tools.ALPHA[alfIndex], scale, scale, (byte) 0,
									depth, cr, co, ref);
					int score = Rank.highScore[gameRank];
                    drawRankScore(score, offX + 390, 301, alfIndex, scale, depth, cr, co, ref);
					
					if(Rank.clearDeck[gameRank]){
						Tools.addImage(1, 41,offX + 398 + 89, 283, Tools.ALPHA[alfIndex], scale, scale, (byte) 3, 
		    					(byte) 0, depth, cr, co, ref); 
					}
                     // Draws image 0 of group 1, the same image drawBossLock uses, when the
                     // rankLock entry for Engine.gameRank is false.
                     if(!Rank.rankLock[Engine.gameRank])
			         Tools.addImage(1, 0, offX + 400, 179, Tools.ALPHA[alfIndex], scale, scale, (byte) 3, (byte) 0,
				     depth, cr, co, ref);
				
		         }
			}
	}	
	

	/**
	 * Draws nothing for a score of 0 or less. Otherwise it draws three slots at -39, 0 and +39
	 * pixels scaled: the first score slots use image 38 and the rest image 39, so a score of 2
	 * gives 38, 38, 39. The middle slot is one depth higher.
	 */
	static void drawRankScore(int score, int offX, int offY, int alp, float scale, int depth, int[] cr, float[] co, int[] ref) {
		if(score > 0) {
			int xy[][] = {{-39, 0}, {0, 0}, {39, 0}};
			for(int i = 0; i < xy.length; i++) {
				int id;
				if(i < score) {
					id = 38;
				} else {
					id = 39;
				}
				Tools.addImage(1, id, offX + 10 + (int) (xy[i][0] * scale), 
						offY - 2 + (int) (xy[i][1] *scale), Tools.ALPHA[alp], scale, scale, 
						(byte) 3, (byte) 0, depth + (i == 1 ? 1 : 0), cr, co, ref);
			}
		}
	}
	
	
	
	private static void drawBossLock(int offX, int jj,int alfIndex, float scale,int depth,int[] cr, float[] co, int[] ref) {
		Tools.addImage(1, 0, offX + 400 , jj+96+70, Tools.ALPHA[alfIndex], scale, 
				scale, (byte) 3, (byte) 0, depth, cr, co, ref);
	}
	
	/**
	 * A scale of zero or less falls back to 1. The mask is 210 by 150 pixels scaled and centred on
	 * x 400 + offX. For example, scaleX 0.5 gives width 105 starting at 347 + offX.
	 */
	static void drawWindowMask(int offX, int offY, float scaleX, float scaleY, int[] cr, float[] co, int layer) {
		if(scaleX <= 0 || scaleY <= 0) {
			scaleX = scaleY = 1;
		}
		int w = (int) (210 * scaleX);
		int h = (int) (150 * scaleY);
		Tools.addMask(400 - w / 2 + offX, 75 + offY, w, h, 0x66000000, layer, cr, co);
	}
	
	static byte openIndex;
	
	/**
	 * Splits the RGB bytes of an ARGB colour into floats and clears to an opaque colour, ignoring
	 * the alpha byte. For example, 0xff336699 gives 0.2, 0.4 and 0.6.
	 */
	public void drawCleanScreen(SpriteBatch g2, int color) {
		float a = 0xff;
		float r = ((color >> 16) & 0xff) / a;
		float g = ((color >> 8) & 0xff) / a;
		float b = ((color >> 0) & 0xff) / a;
		Gdx.gl.glClearColor(r, g, b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	/**
	 * Creates both particle systems and plays the sound on the first frame only. When
	 * Engine.completed is set and the first effect has finished, it disposes both, resets
	 * particles and menu buttons, and moves to the menu with a fade.
	 */
	private void		drawCP(SpriteBatch g){
		drawCleanScreen(g, 0xff000000);
		if(loadSongge ){
			particleEffect_songge = new ParticleSystem("songge", 1, 1,
					false);
			particleEffect_songge2 = new ParticleSystem("songge2", 1, 1,
					false);
			
			SSound.playSound(SSound.sound[SSound.UPDATE]);
			particleEffect_songge.create(426, 240,0f , 1.0f, 3000); 
			particleEffect_songge2.create(400, 420, 0f, 1.0f, 3000); 
			loadSongge = false;
		}

		if (Engine.completed && particleEffect_songge.effect.isComplete() ) {
			particleEffect_songge.dispose();
			particleEffect_songge2.dispose();
		particleEffect_songge = null;
		particleEffect_songge2 = null;
		ParticleSystem.clearAll();
		Bullet.initBulletParticleEffectSystem();
			UI.initMenuButton();
			setST(ST_MENU, 1);
		}
	}
	private void drawSP(SpriteBatch g2) {
		drawCleanScreen(g2, 0xff000000);
		
		// setST reset index to 0, so the pre-increment passes on the first frame. Mode 1 switches
		// to ST_CP at once, so the menu resources load a single time.
		if(++index >= 0) {
			Engine.sourceManager(Engine.SM_INITMENU);
			setST(ST_CP, 1);
		}
		
	}
	
	public static ParticleSystem particleEffect_songge,particleEffect_songge2;
	
	private void drawOpen(int layer) {
		drawMenuBG();
		Tools.addImage(6, 0, 0, 0, (byte) 0, (byte) 0, layer);
		// The prompt is skipped on frames where gameTime is a multiple of 5, which makes it
		// flicker.
		if(gameTime % 5 != 0)
			Tools.addColorString("请点击屏幕继续", 400, 480 - 20, 
					(byte) 4, -1398700, -6540030, 0, 18);
	}
	
	/**
	 * Values onTouch receives as id. The help-page methods compare touchEventAction against them.
	 */
	public static final int ACTION_DOWN = 0,
							ACTION_MOVE = 1,
							ACTION_UP   = 2;
	
	/**
	 * Scroll position driven by seasonTeachUp and seasonTeachDown, and copied into seasonY.
	 */
	public static int 
	moveY = 480;//控制季节组移动到制定位置
	 
	
	
	/**
	 * The first draw plays the sound and starts both menu effects. Returning from the game
	 * (Engine.isBackMenu) starts the effects again, and from then on each effect is created again
	 * whenever it completes, so both loop.
	 */
	private void menuDraw2(int layer) {
		drawMenuBG();
		Button.drawCGEffect(0, 480);
		Tools.addImage(36, 10, 0, 0, (byte) 0, (byte) 0, layer, null);
		if(isMenuDraw2) {
			SSound.playSound("changebody.ogg");
			Bullet.kaiji.create(300, 110, 0f, 1.0f, 5000);
			Bullet.kaishizhanduo.create(400, 420, 0f, 1.0f, 5000);
			isMenuDraw2 = false;
		} else if(!isMenuDraw2) {
			if(Engine.isBackMenu){
				Engine.isBackMenu  = false;
				Bullet.kaiji.create(300, 110, 0f, 1.0f, 5000);
				Bullet.kaishizhanduo.create(400, 420, 0f, 1.0f, 5000);
				isMenuDraw2 = false;
			}
		}
		if(!isMenuDraw2 && Bullet.kaiji.effect.isComplete()) {
			Bullet.kaiji.create(300, 110, 0f, 1.0f, 5000);
		}
		if(!isMenuDraw2 && Bullet.kaishizhanduo.effect.isComplete()) {
			Bullet.kaishizhanduo.create(400, 420, 0f, 1.0f, 5000);
		}
		UI.drawButton(layer);
	}
	static boolean menuWhether = false;

	/**
	 * Each call flips menuWhether, so the clouds in drawStepButton slide in on one call and back
	 * out on the next.
	 */
	public static void initMenuStep() {
		menuWhether = !menuWhether;
		UI.initMenuStepButton();
		setST(ST_SETUP, 0);
	}
	
	private void drawMenuStep(int layer) {
		drawMenuBG();
		Button.drawCGEffect(0, 480);//画效果
		Tools.addImage(36, 10, 0, 0, (byte) 0, (byte) 0, layer, null);
		if(!isMenuDraw2 && Bullet.kaiji.effect.isComplete()) {
			Bullet.kaiji.create(300, 110, 0f, 1.0f, 5000);
		}
		if(!isMenuDraw2 && Bullet.kaishizhanduo.effect.isComplete()) {
			Bullet.kaishizhanduo.create(400, 420, 0f, 1.0f, 5000);
		}
		drawStepButton(layer);
		
		UI.drawButton(layer);
	}
	
	private void drawStepButton(int id){
		int keysId[]={8,9,21,22};
		
		int imgId[]={0,1,2,3,4};
		int i=0;//音乐
		if(SSound.silence_music){
			}
		// The array index is evaluated before the right side, so with i at 0 the slot is 0 and the
		// value is 1 - 1 = 0. Each of these assignments writes a slot's own index, so imgId keeps
		// its starting values.
		imgId[i++] = i-1;
		if(!SSound.silence_music){
			
		}
		imgId[i++] = i-1;//end音乐
		i= 2;//云朵
		imgId[i++] = i-1;
		i= 3;
		imgId[i++] = i-1;//end云朵
		Button b;
		b= UI.getButtonById(keysId[0]);
		if(menuWhether){
			int widthStep=700;
			int widthLine=700;
			
				Tools.addImage(36,imgId[0], cloudX1, cloudy1, 1f, 1f,
				(byte) 2, (byte) 0,id);//音乐
			// Cloud 1 moves left 12 pixels per frame from 800. After nine frames it would pass
			// below 700, so it is held at 700 and isOpenMusic is cleared, which starts cloud 2.
			// Each following cloud does the same.
			cloudX1-=floatSpeed1;
				if(cloudX1 < widthLine){
					 cloudX1=widthStep;cloudBack1=700;
					 isOpenMusic=false;
				}
			
		if(!isOpenMusic){
			int widthStep2=700;
			int widthLine2=700;
			
				Tools.addImage(36,imgId[1], cloudx2, cloudy2, 1f, 1f,
				(byte) 2, (byte) 0,id);
				cloudx2-=floatSpeed2;
				if(cloudx2 < widthLine2){
					 cloudx2=widthStep2;cloudBack2=700;
					 isOpenMusic1=false;
				}
				
			}
		if(!isOpenMusic1){//云朵
			
			int widthStep3=700;
			int widthLine3=700;
			
				Tools.addImage(36,imgId[2], cloudx3, cloudy3, 1f, 1f,
				(byte) 2, (byte) 0,id);
				cloudx3-=floatSpeed2;
				if(cloudx3 < widthLine3){
					 cloudx3=widthStep3;cloudBack3=700;
					 isOpenMusic2=false;
				}
			
			
		}
		if(!isOpenMusic2){
			int widthStep4=700;
			int widthLine4=700;
			
				Tools.addImage(36,imgId[3], cloudx4, cloudy4, 1f, 1f,
				(byte) 2, (byte) 0,id);
				 cloudx4-=floatSpeed2;
					if(cloudx4 < widthLine4){
						 cloudx4=widthStep4;cloudBack4=700;
						 isOpenMusic3=false;
					}
				
			}
				if(!isOpenMusic3){
				}
		}
				
		// Sliding out runs the chain in reverse, starting with cloud 4. Each cloud moves right 12
		// pixels per frame from 700, stops at 800 after nine frames and sets the previous cloud's
		// flag. The slide-in x values are reset to 800 for the next toggle.
		if(!menuWhether){
			isOpenMusic3=true;
		    int widthStep4=800;
			int widthLine4=800;
				
				Tools.addImage(36,3, cloudBack4, cloudy4, 1f, 1f,
				(byte) 2, (byte) 0, id);
				if(isOpenMusic3){
				cloudBack4+=floatSpeed2;
				if(cloudBack4 > widthLine4){
					 cloudBack4=widthStep4;isOpenMusic2=true;
				}
				}
			
			
			int widthStep3=800;
			int widthLine3=800;
			
				Tools.addImage(36,2, cloudBack3, cloudy3, 1f, 1f,
				(byte) 2, (byte) 0, id);
				if(isOpenMusic2){
				cloudBack3+=floatSpeed2;
				if(cloudBack3 > widthLine3){
					 cloudBack3=widthStep3;isOpenMusic1=true;
				}
				}
			
			int widthStep2=800;
			int widthLine2=800;
			
				Tools.addImage(36,1, cloudBack2, cloudy2, 1f, 1f,
				(byte) 2, (byte) 0, id);
				if(isOpenMusic1){
				cloudBack2+=floatSpeed2;
				if(cloudBack2 > widthLine2){
					 cloudBack2=widthStep2;isOpenMusic=true;
				}
				}
			
				int widthStep=800;
				int widthLine=800;
				
					Tools.addImage(36,0, cloudBack1, cloudy1, 1f, 1f,
					(byte) 2, (byte) 0, id);
					if(isOpenMusic){
					cloudBack1+=floatSpeed2;
					
					if(cloudBack1 > widthLine){
						 cloudBack1=widthStep;
					}
					}
			cloudX1 = 800; cloudx2 = 800;cloudx3 = 800;cloudx4 = 800;
				}
			}
	
	/**
	 * Draws 54 vertical black strips, since 800 / 15 + 1 = 54. Strip i starts shrinking i frames
	 * after openIndex starts, losing 3 pixels of width per frame. The method returns false for 60
	 * calls, while openIndex runs up to 59, then resets openIndex and returns true.
	 */
	static boolean drawOpenEft() {
		 boolean isActivable = false;
		System.err.println("********** 开屏关屏效果 ***********");
	   byte hyp = (byte) (800 / side + 1);
	   byte speed = 3;
		if(openIndex <= side/speed+hyp ) {
			for (int i = 0; i < hyp; i++) {
				if(openIndex >= i)
				Tools.addRect(GMap.setOffX + (openIndex - i) * speed + side*i, GMap.setOffY, 
						Math.max(0, 12 - (openIndex - i) * speed), 480, 
						true, (byte) 0, 0xff000000, 9999);
				else {
					Tools.addRect(GMap.setOffX+side*i, GMap.setOffY, 
							 side, 480, 
							true, (byte) 0, 0xff000000, 9999);
				}
			}
			openIndex++;
			return isActivable;
		}
		openIndex = 0;
		return true;
	}
	
	static Boolean ui_bigbutton = false;
	
	Boolean isMenuDraw2 = true;
	static boolean  isTouchLeft;
	static boolean  isTouchRight;
	static Boolean initBossRemind = false;
	
	/**
	 * Makes the boss introduction play its sound and effect on one frame only.
	 */
	static Boolean isPress = true;
	/**
	 * showNotify and hideNotify set this so pauseDraw creates the return effect once per pause.
	 */
	static Boolean isCallPause = true;
	/**
	 * The action of the latest touch. drawHelpBase, runLeft and runRight read it.
	 */
	public static int touchEventAction = -1;
	
	/** index:0-x,1-y */
	public static int getXY[] = new int[2];
	/**
	 * Converts to logical coordinates first, so a touch at x 640 on a 1280-wide screen becomes
	 * 400. On the season map with no system event, a drag of more than 5 pixels moves seasonY by
	 * that amount. For example, pressing at 200 and moving to 230 adds 30, kept within 480 to
	 * 1680. Exceptions from UI are printed, and the method returns true in every case.
	 */
	public boolean onTouch(int id, int x, int y, int pointer) {
		touchEventAction = id;
		x = (int) (x/scaleWidthPercent);
		y = (int) (y/scaleHeightPercent);
		getXY[0] = x;
		getXY[1] = y;
		switch (touchEventAction) {
		case ACTION_DOWN:
			try {
				if(gameStatus == ST_SEASON && !isSystemEvent()){
					pressY = getXY[1]; 
				}
					UI.ctrlGame_Pressed(x, y);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			break;
		case ACTION_MOVE:
			if(gameStatus == ST_SEASON && !isSystemEvent()){
				// pressY moves only when the threshold is passed, so small movements build up
				// until they exceed 5 pixels.
				if(Math.abs(pressY - getXY[1]) > 5) {
					moveDisY = getXY[1] - pressY;
					seasonY += moveDisY;
					pressY = getXY[1];
					seasonY = Math.max(Math.min(1680, seasonY), 480);
				}
			}
			UI.ctrlGame_Dragged(x, y);
			break;
		case ACTION_UP:
			try {
				if(gameStatus == ST_SEASON && !isSystemEvent()){
					if(Math.abs(pressY - getXY[1]) > 5) {
						moveDisY = getXY[1] - pressY;
						seasonY += moveDisY;
						pressY = getXY[1];
						seasonY = Math.max(Math.min(1680, seasonY), 480);
					}
				} UI.ctrlGame_Released(x, y);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break; 
		}
		
		return true;
	}
	
	public static boolean seasonTeach = true, seasonTeachButton = false;
	public static boolean seasonButton = false, season = true;
	
	/**
	 * These y values are hit exactly by seasonTeachUp, because each is 480 plus a multiple of 4:
	 * 8, 127 and 269 steps.
	 */
	public static void playSeasonTeachSound(int Y) {
		switch (Y) {
		case 512:
		case 988:
		case 1556:
			SSound.playSound(SSound.sounds[SSound.BOSS_REMIND]);
			break;
		}
	}
	
	/**
	 * Moves the map up 4 pixels per call. At 1676, reached after 299 calls, it clears seasonTeach
	 * and season and sets seasonButton, which ends the upward scroll and starts seasonTeachDown.
	 * UI receives a drag to the new position on every call.
	 */
	public static void seasonTeachUp() {
		if(gameStatus == ST_SEASON) {
			if (moveY <= 1679 && seasonTeach) {
				moveY += 4;
				if (moveY >= 1676 && season) {
					seasonButton = true;
					season = false;
					seasonTeach = false;
				}
				seasonY = moveY;
				playSeasonTeachSound(seasonY);
			}

		}
		UI.ctrlGame_Dragged(moveX, seasonY);
	}
	
	/**
	 * Moves down 60 pixels per call, so 20 calls from 1676. At 480 or below it settles at 480,
	 * sets seasonTeachButton and saves with Record.writeDB.
	 */
	public static void seasonTeachDown() {
		if(seasonButton && !seasonTeach) {
			moveY -= 60;
			if(moveY <= 480) {
				seasonTeachButton = true;
				seasonButton = false;
				Record.writeDB();
				moveY = 480;
			}
			seasonY = moveY;
		}
		UI.ctrlGame_Dragged(moveX, seasonY);
	}
	
	
	/**
	 * Pauses unless already paused, GMessage.sendpp is set or the state is 0 or less. The current
	 * state is saved in pauseSt so pauseCtrl can restore it.
	 */
	public void showNotify() {
		if(gameStatus==ST_PAUSE||GMessage.sendpp||gameStatus<=0){
			return;}
		SSound.pause();
			pauseSt=gameStatus;
			isCallPause = true;
			gameStatus = ST_PAUSE;
	}
	
	   public void hideNotify() {
		   // Same checks and steps as showNotify.
		   if(gameStatus==ST_PAUSE||GMessage.sendpp||gameStatus<=0){
				return;}
			SSound.pause();
				pauseSt=gameStatus;
				isCallPause = true;
				gameStatus = ST_PAUSE;
	}
	    static byte pauseSt;
	   
	    /**
	     * Calls SSound.pause on every frame of the pause screen and dims the screen. isCallPause
	     * makes the return effect appear once.
	     */
	    void pauseDraw(SpriteBatch g){
	    	SSound.pause();
	    	Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight , 800, 480, true, (byte) 0, Tools.ALPHA[19], 8000);
	    	
	    	if(isCallPause){
	    		isCallPause = false;
	    		Bullet.particleBulletSystem_fanhui.create(400, 240, 0f, 2f, 8100);
	    	}
		}
	   
	    /**
	     * Restores the state saved when the pause started and resumes music.
	     */
	    void pauseCtrl(int keyState){
	    	gameStatus=pauseSt;
	    		  SSound.playMusic();
	}
}
