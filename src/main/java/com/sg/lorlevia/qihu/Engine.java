/*
 * Holds the game's shared static state and drives every move between screens and levels.
 * sourceManager takes a transition code, releases the screen being left through an SM_OUT helper,
 * builds the next one through an SM_IN helper, then switches the canvas with GCanvas.setST.
 * getGameRank, getRankIndex and getSeasonIndex convert between a global rank number and a
 * season-relative index using startRank and the per-season counts in rankLen, so initGame must
 * have filled those first. Textures come from one shared AssetManager that loads synchronously on
 * first request, and SM_INITMAINMENU loads the atlases once and builds the shared animation
 * objects that the rest of the game reads from static fields.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.sg.lorlevia.qihu.animation.GAnimationManager;
import com.sg.lorlevia.qihu.animation.GSimpleAnimation;

import java.io.IOException;
import java.util.Timer;

/**
 * Almost every member is static, but me, gMap and rank are only set by the constructor, so one
 * Engine must exist before sourceManager or any SM_ helper runs.
 */
public final class Engine {
	static final byte MODE_RISK = 0;
	static final byte MODE_CHALLENGE = 1;

	static final byte GS_SPRING = 0, GS_SUMMER = 1, GS_AUTUMN = 2,
			GS_WINTER = 3, GS_MAX = 4;
	static Boolean isBackMenu =false;

	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;

	public static GMap gMap;
	public static Engine me;
	static boolean completed;
	/**
	 * Ten flags that SM_INRANK, SM_RANKTORANK and SM_Rank_RESTART all set to true when a rank is
	 * loaded.
	 */
	static boolean[] layer = new boolean[10];
	static boolean isChangMap;
	static int gameMode = MODE_RISK;
	static int gameSeason = 0;
	static int gameRank = 0;
	public static Rank rank;
	static int startRank = 0;
	public static boolean gameFinish = false;
	public static int money = 0;
	static EnemyTD boss;
	static Tower[] soldier;
	static Deck[] deck;
	public static short[] roleTeam;
	static Timer timer;
	/**
	 * Counted down by drawScreenFlash; setScreenFlash stores twice the requested flash count here.
	 */
	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xff000000;
	/**
	 * Positive values are decremented in screenShake until zero; a negative value is never
	 * decremented, so shaking continues until something else resets it.
	 */
	static int shakeTime;
	static int shakeWave = 5;
	GCanvas canvas;
	public static TextureAtlas towerTextureAtlas, ultramanTextureAtlas, bossTextureAtlas,bulletTextureAtlas;
	static boolean loadCompleted;

	static short[][] buffData;
	static Bullet[] bullet;
	static final byte SM_INITMENU = 0;
	static final byte SM_MENU_MORE = 1;
	static final byte SM_MENU_SEASON = 3;
	static final byte SM_MENU_HELP = 4;
	static final byte SM_MENU_ABOUT = 5;
	static final byte SM_HELP_MENU = 6;
	static final byte SM_ABOUT_MENU = 7;

	static final byte SM_MORE_MENU = 2;
	static final byte SM_SEASON_MENU = 10;
	static final byte SM_SEASON_CHOOSERANK = 11;
	static final byte SM_RANK_SEASON = 12;
	static final byte SM_SEASON_HELP = 13;
	static final byte SM_CHOOSERANK_RANK = 20;
	static final byte SM_RANK_CHOOSERANK = 21;
	static final byte SM_CHOOSERANK_SEASON = 22;
	static final byte SM_CHOOSERANK_HELP = 23;
	static final byte SM_MENU_CHOOSEBOSS = 30;
	static final byte SM_CHOOSEBOSS_RANK = 31;
	static final byte SM_RANK_CHOOSEBOSS = 32;
	static final byte SM_CHOOSEBOSS_MENU = 33;
	static final byte SM_RANK_MENU = 34;
	static final byte SM_RANK_HELP = 35;
	static final byte SM_HELP_RANK = 36;
	static final byte SM_RANK_RANK = 40;
	static final byte SM_RESTART = 41;
	/**
	 * Shows the loading state, keeps state in nextState for code 1 of the one-argument overload,
	 * then runs the transition at once in the same call.
	 */
	public static void sourceManager(byte type, byte state) {
		GCanvas.setST(GCanvas.ST_LOADING, 1);
		nextState = state;
		sourceManager(type);
	}

	/**
	 * Read only by case 1 of sourceManager(byte), which jumps straight to this stored canvas
	 * state.
	 */
	private static byte nextState;

	/**
	 * Defers the work instead of running it: the code goes to GCanvas.SM_TYPE and the canvas
	 * enters its load-next state, while loadCompleted is set to true immediately.
	 */
	public static void tonextST(byte type) {
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
		GCanvas.SM_TYPE = type;
		loadCompleted = true;
	}

	public static void sourceManager(byte type) {
		// Cleared while a transition runs and set to true at the end; the early return in the
		// SM_RESTART branch leaves it false.
		completed = false;
		switch (type) {

		case SM_INITMENU:
			try {
				SM_INITMAINMENU();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		// Code 1 changes no resources and only switches to the state saved by the two-argument
		// overload.
		case 1:
			GCanvas.setST(nextState, 1);
			break;

		// Each transition calls the OUT helper of the old screen before the IN helper of the new
		// one, so its buttons and image groups are released before the next screen loads its own;
		// a printed IOException does not stop the state switch here.
		case SM_MENU_SEASON:
			try {
				SM_OUTMENU();
				SM_INSEASON();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GCanvas.setST(GCanvas.ST_SEASON, 1);
			break;
		case SM_MENU_HELP:
			SM_OUTMENU();
			SM_INHELP();
			GCanvas.setST(GCanvas.ST_HELP, 1);
			break;
		case SM_MENU_ABOUT:
			SM_OUTMENU();
			SM_INABOUT();
			GCanvas.setST(GCanvas.ST_ABOUT, 1);
			break;
		case SM_HELP_MENU:
			SM_OUTHELP();
			SM_INMENU();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case SM_ABOUT_MENU:
			SM_OUTABOUT();
			SM_INMENU();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case SM_SEASON_MENU:
			SM_OUTSEASON();
			SM_INMENU();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case SM_SEASON_CHOOSERANK:
			try {
				SM_OUTSEASON();
				SM_INCHOOSERANK();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GCanvas.setST(GCanvas.ST_CHOOSERANK, 1);
			break;
		case SM_RANK_SEASON:
			try {
				SM_OUTRANK();
				SM_INSEASON();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GCanvas.setST(GCanvas.ST_SEASON, 1);
			break;
		case SM_SEASON_HELP:
			SM_OUTSEASON();
			SM_INHELP();
			GCanvas.setST(GCanvas.ST_HELP, 1);
			break;
		case SM_CHOOSERANK_RANK:
			SM_OUTCHOOSERANK();
			SM_INRANK();
			GCanvas.setST(GCanvas.ST_RANK, 1);
			break;
		case SM_RANK_CHOOSERANK:
			try {
				SM_OUTRANK();
				SM_INCHOOSERANK();
				// Unlike the other cases, setST sits inside the try, so an IOException leaves the
				// canvas state unchanged.
				GCanvas.setST(GCanvas.ST_CHOOSERANK, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case SM_CHOOSERANK_SEASON:
			try {
				SM_OUTCHOOSERANK();
				// Resets the button draw timer to 1, the same reset SM_OUTMENU performs when the
				// menu is left.
				Button.initDrawlineAndShadowTime=1;
				SM_INSEASON();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GCanvas.setST(GCanvas.ST_SEASON, 1);
			break;
		case SM_CHOOSERANK_HELP:
			SM_OUTCHOOSERANK();
			SM_INHELP();
			GCanvas.setST(GCanvas.ST_HELP, 1);
			break;
		case SM_MENU_CHOOSEBOSS:
			SM_OUTMENU();
			SM_INCHOOSEBOSS();
			GCanvas.setST(GCanvas.ST_CHOOSEBOSS, 1);
			break;
		case SM_CHOOSEBOSS_RANK:
			SM_OUTCHOOSEBOSS();
			SM_INRANK();
			GCanvas.setST(GCanvas.ST_RANK, 1);
			break;
		case SM_RANK_CHOOSEBOSS:
			SM_OUTRANK();
			SM_INCHOOSEBOSS();
			GCanvas.setST(GCanvas.ST_CHOOSEBOSS, 1);
			break;
		case SM_CHOOSEBOSS_MENU:
			SM_OUTCHOOSEBOSS();
			SM_INMENU();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		case SM_RANK_MENU:
			SM_OUTRANK();
			SM_INMENU();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		// Reloads for whatever rank gameRank holds now, staying on the rank screen.
		case SM_RANK_RANK:
			SM_RANKTORANK();
			GCanvas.setST(GCanvas.ST_RANK, 1);
			break;
		// Reloads the current rank; on a failed rank it scans every shopNum entry except the last
		// for a value of 92 or more, and one hit clears restart and returns at once to the rank
		// screen. With shopNum {10, 95, 3} index 1 matches; with a one-element array the loop runs
		// zero times.
		case SM_RESTART:
	        reStartToShop=true;
			SM_Rank_RESTART();
			if(Rank.isFail){
				for(int i=0;i<Rank.shopNum.length-1;i++){
					if(Rank.shopNum[i]>=92){
						restart=false;
						GCanvas.setST(GCanvas.ST_RANK, 1);
						return;
					}
				}
				// No entry reached the limit: a big-button dialog with a single empty string is
				// shown instead of the rank screen, and the fail flag is cleared.
				GCanvas.ui_bigbutton=true;
				GCanvas.setBossRankGiving(new String[] {""});
				Rank.isFail=false;
			}else{
				GCanvas.setST(GCanvas.ST_RANK, 1);
			}
			break;
		}
		completed = true;
	}

	/**
	 * Set to true only by the SM_RESTART transition.
	 */
	static boolean reStartToShop=false;


	public static GSimpleAnimation gSimpleAnimation;
		    public static GSimpleAnimation gSimpleAnimation14;
		    public static GSimpleAnimation gSimpleAnimation13;
		    public static GSimpleAnimation gSimpleAnimation30;
		    public static GSimpleAnimation gSimpleAnimation27;
		    public static GSimpleAnimation gbullte0;
		    public static GSimpleAnimation gbullte1;
		    public static GSimpleAnimation gbullte3;
		    public static GSimpleAnimation gbullte5;
		    public static GSimpleAnimation gbullte6;
		    public static GSimpleAnimation gbullte7;
		    public static GSimpleAnimation gbullte9;
		    public static GSimpleAnimation gbullte10;
		    public static GSimpleAnimation gbullte15;
		    public static GSimpleAnimation gbullte16;
		    public static GSimpleAnimation gbullte18;
		    public static GSimpleAnimation gbullte19;
		    public static GSimpleAnimation gbullte22;
		    public static GSimpleAnimation gbullte25;
		    public static GSimpleAnimation gbullte30;
		    public static GSimpleAnimation gbullte31;
		    public static GSimpleAnimation gbullte32;
		    public static GSimpleAnimation gbullte099;
		    public static GSimpleAnimation gbullte33;
	    /**
	     * Indexed by tower 0..11, variant j built from name suffix j+1, then slot; SM_INITMAINMENU
	     * fills slots 0 and 8 for every tower and slots 1 and 9 only for towers 0, 1, 4, 7, 9, 10
	     * and 11, leaving the other slots null.
	     */
	    public static GSimpleAnimation[][][] towerAnimations= new GSimpleAnimation[12][3][10];
	    /**
	     * Entry i is built from animation id i+40 on the boss atlas.
	     */
	    public static GSimpleAnimation[] bossAnimations= new GSimpleAnimation[14];
	    /**
	     * Entry i is built from animation id i+13 on the tower atlas.
	     */
	    public static GSimpleAnimation[] spriteAnimations= new GSimpleAnimation[26];
	    /**
	     * Row i uses animation id i+70; only slots 0 and 8 are filled.
	     */
	    public static GSimpleAnimation[][] ultramanAnimations= new GSimpleAnimation[12][10];
	
	
	static boolean isRiskMode() {
		return gameMode == MODE_RISK;
	}

	static boolean isChallengeMode() {
		return gameMode == MODE_CHALLENGE;
	}

	/**
	 * Copies whatever GCanvas.me holds at construction time, so the canvas must be created first
	 * for canvas to be non-null; the map is sized 800 by 480.
	 */
	public Engine() {
		me = this;
		canvas = GCanvas.me;
		gMap = new GMap(800, 480);
		rank = new Rank(this);
	}

	static Button[] sysBn;

	/**
	 * Number of ranks in each season, read from the script array in initGame; the rank/season
	 * conversions below walk it in order.
	 */
	static short[] rankLen;

	// script index for each game rank, loaded as rankFixed[gameRank - 1] + 1
	static byte[] rankFixed = { 0, 1, 2, 4, 36, 5, 6, 7, 8, 37, 9, 10, 11, 13,
			38, 14, 15, 16, 17, 39, 18, 19, 20, 22, 40, 23, 24, 25, 26, 41, 27,
			28, 29, 31, 42, 32, 33, 34, 35, 43, 48, 49, 50, 51, 52, 53, 54, 55,
			56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72,
			73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87 };
	public static boolean restart=false;
	/**
	 * Reads the start rank and per-season lengths from script variables; rankLen must be read
	 * before initSeason, which sizes seasonLock from it, and before Rank.initRankData. startRank
	 * is cast to byte before it is stored.
	 */
	static void initGame(short[] dat) {
		
		gameFinish = false;
		money = 0;
		Script.initScriptVar();
		startRank = (byte) Variable.getInt(dat[0], Script.gExp, Script.gBInt);
		rankLen = Variable.getArray(dat[2], Script.gArray);
		Rank.selectUnitIndex = -1;
		Tools.initOverallAlpha();

		initSeason();
		Rank.initRankData(startRank, rankLen);
	}
   /**
    * Marks the towers unlocked for the current rank with 1, using the same script index as the
    * rank loaders. For gameRank 4, rankFixed[3] is 4, so Data.unlockTower[5] is read; an index
    * past the table yields a one-element array of 0, which activates soldier 0 only. soldier must
    * be set and gameRank at least 1.
    */
   static void initSoldierActivateStatus(){
		short[] temp;
		int rank=rankFixed[(gameRank-1)]+1;
		if (rank>=Data.unlockTower.length) {
			temp=new short[1];
		}else {
			temp=Data.unlockTower[rank];
		}
		soldierActivateStatus = new short[soldier.length];
		if(temp!=null)
			for(int i=0;i<temp.length;i++)
				soldierActivateStatus[temp[i]] = 1;
   }

	static short[] soldierActivateStatus;
	static boolean[] seasonLock;
	/**
	 * Boss id for each season, indexed by gameSeason in SM_INCHOOSERANK; it has 16 entries, so
	 * gameSeason must stay below 16 there.
	 */
	static short[] bossModeArray ={
		44, 46, 43,
		41, 50, 48,
		40, 49, 47,
		45, 51, 44,
		52, 40, 42,
		53};
	/**
	 * Only the first season starts unlocked; every other entry is false.
	 */
	static void initSeason() {
		System.out.println("Engine.initSeason()");
		System.out.println("rankLen.length:"+rankLen.length);
		seasonLock = new boolean[rankLen.length];
		for (int i = 0; i < seasonLock.length; i++) {
			seasonLock[i] = (i==0)?true:false;
		}
	}

	/**
	 * Rank count of the current season, or 0 before initGame has loaded rankLen.
	 */
	static int rankLenght() {
		return rankLen == null ? 0 : rankLen[gameSeason];
	}

	/**
	 * Subtracts startRank and the lengths of all earlier seasons. With startRank 1, rankLen {5, 5,
	 * ...}, gameSeason 1 and gameRank 8: 8 - 1 = 7, then 7 - 5 = 2.
	 */
	static int getRankIndex() {
		int rankIndex = gameRank - startRank;
		for (int i = 0; i < gameSeason; i++)
			rankIndex -= rankLen[i];
		return rankIndex;
	}

	/**
	 * Subtracts season lengths until the remainder goes negative. For rank 8 with startRank 1 and
	 * lengths of 5: 7, then 2, then -3 at j = 1, so season 1 is returned; a rank past every season
	 * gives rankLen.length.
	 */
	static int getSeasonIndex(int rank) {
		int i = rank - startRank;
		for (int j = 0; j < rankLen.length; j++) {
			i -= rankLen[j];
			if (i < 0)
				return j;
		}
		return rankLen.length;
	}

	/**
	 * Inverse of getRankIndex: season 1, index 2 with startRank 1 and a first season of 5 gives 1
	 * + 2 + 5 = 8.
	 */
	static int getGameRank(int season, int gameIndex) {
		int len = 0;
		for (int i = 0; i < season; i++)
			len += rankLen[i];
		return startRank + gameIndex + len;
	}

	/**
	 * Stores the next rank and shows the pass effect; the id is cast to byte before it becomes
	 * gameRank.
	 */
	public static void setRankEnd(int id) {
		GCanvas.setST(GCanvas.ST_PASS_EFFECT, 1);
		isChangMap = true;
		gameRank = (byte) id;
		Event.isChangeMap = false;
	}

	/**
	 * The count drops before the parity test, so a stored 6 draws at 5, 3 and 1, giving three
	 * flashes. A negative odd value is never decremented and draws on every call.
	 */
	static void drawScreenFlash() {
		if (screenFlashTime != 0) {
			if (screenFlashTime > 0)
				screenFlashTime--;
			if (screenFlashTime % 2 != 0)
				Tools.addRect(gMap.setOffX, gMap.setOffY, 800,
						800, true, (byte) 0, screenFlashColor,
						4000);
		}
	}

	/**
	 * color picks one of six entries, so it must be 0..5; time is doubled into a byte and must
	 * stay within 0..63 to keep its value.
	 */
	static void setScreenFlash(int time, int color) {
		screenFlashTime = (byte) (time * 2);
		int[] col = { 0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00,
				0xff00ff00, 0xff000000 };
		screenFlashColor = col[color];
	}

	/**
	 * Moves the view by one shake step, then clamps the vertical offset between -shakeWave and the
	 * map height in pixels minus the screen height plus shakeWave.
	 */
	static void screenShake() {
		if (shakeTime != 0) {
			if (shakeTime > 0)
				shakeTime--;
			gMap.setOffY += getShakeY();
			gMap.setOffY = (short) Math.max(gMap.setOffY, -shakeWave);
			gMap.setOffY = (short) Math.min(gMap.setOffY, gMap.mapSize_hight
					* GMap.tileHight - GMap.screenHeight + shakeWave);
		}
	}

	/**
	 * Alternates the sign with the parity of GMIDlet.gameIndex, so successive game ticks push the
	 * view up and down.
	 */
	public static int getShakeY() {
		return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
	}

	/**
	 * Releases map, rank, script, effects and loaded image groups when the rank screen is left;
	 * freeToNextRank releases the same set except image group 7.
	 */
	void free() {
		gMap.free();
		Rank.free();
		Script.free();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(7);
		Tools.removeImageGroup(2);
		Tools.removeImageGroup(30);
		Tools.removeImageGroup(31);
		Tools.removeImageGroup(0);
		Tools.removeImageGroup(34);
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(37);
		Tools.removeImageGroup(33);
	}
	static void freeToNextRank() {
		gMap.free();
		Rank.free();
		Script.free();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(2);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(31);
		Tools.removeImageGroup(0);
		Tools.removeImageGroup(34);
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(30);
		Tools.removeImageGroup(37);
		Tools.removeImageGroup(33);
	}

	/**
	 * Converts a centre point to the arc's top-left corner and draws a filled full ellipse.
	 */
	static void drawShandow(int x, int y, int w, int h, int color,
			int drawLevel) {
		Tools.addARC(x - w / 2, y - h / 2, w, h, 0, 360, true, (byte) 0, color,
				drawLevel);
	}

	/**
	 * Fills an 800 by 800 rectangle starting 30 pixels above the current map offset.
	 */
	static void drawColorScreenBG(int color, int drawLevel) {
		Tools.addRect(GMap.setOffX, GMap.setOffY-30, 800,800, true, (byte) 0, color,
				drawLevel);
	}

	public static void setGameFinish() {
		GCanvas.setST(GCanvas.ST_PASS_EFFECT, 1);
		gameFinish = true;
	}

	/**
	 * Clouds restart at x = 800. With music volume 0 the track is still started, then both music
	 * and sound are silenced and set to zero volume.
	 */
	private static void SM_INMENU() {
		GCanvas.menuWhether=false;
		isBackMenu=true;
		GCanvas.cloudX1=800;
		GCanvas.cloudx2=800;
		GCanvas.cloudx3=800;
		GCanvas.cloudx4=800;
		Tools.loadImages(36);
		UI.initMenuButton();
		SSound.stopMusic();
		if(SSound.volume_music==0) {
			SSound.silence_sound=true;
			SSound.silence_music=true;
			SSound.playMusic("bgm_open.ogg");
			SSound.setMusicVolume(0);
			SSound.setSoundVolume(0);
		}else {
			
		SSound.playMusic("bgm_open.ogg");
		}

	}

	/**
	 * Re-arms the four music flags and the button draw timer, then drops the menu's image group
	 * 36.
	 */
	private static void SM_OUTMENU() {
		UI.clearButton();
		GCanvas.isOpenMusic = true;
		GCanvas.isOpenMusic1 = true;
		GCanvas.isOpenMusic2 = true;
		GCanvas.isOpenMusic3 = true;
		Button.initDrawlineAndShadowTime = 1;
		Tools.removeImageGroup(36);
	}

	
	private static void SM_INHELP() {
		Tools.loadImages(21);
		UI.initHelpButton();
	}

	private static void SM_OUTHELP() {
		UI.clearButton();
		Tools.removeImageGroup(21);
		UI.removeDragWindow();
	}


	/**
	 * Entering the season screen resets the selection to season 0 in risk mode and points gameRank
	 * at that season's first rank.
	 */
	private static void SM_INSEASON() throws IOException {
		UI.initSeasonButton();		
		gameSeason = 0;
		gameMode = MODE_RISK;
		gameRank = getGameRank(gameSeason, 0);
		GCanvas.showTowerIndex=0;
		GCanvas.takeGift();
		boolean haveGet = GCanvas.haveGet;
	}

	private static void SM_OUTSEASON() {
		UI.clearButton();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(10);
		Tools.removeImageGroup(11);
		UI.removeDragWindow();
	}

	private static void SM_INABOUT() {
		Tools.loadImages(16);
		UI.initAboutButton();
	}

	private static void SM_OUTABOUT() {
		UI.clearButton();
		Tools.removeImageGroup(16);
	}



	/**
	 * Relies on the constructor having set me; the record is written only after resources are
	 * freed.
	 */
	private static void SM_OUTRANK() {

		Rank.isSelectedFloor = false;
		UI.clearButton();

		me.free();

		Record.writeDB();
	}

	/**
	 * Creates the boss of the current season from bossModeArray and loads image group 8 with that
	 * boss id as its only name.
	 */
	private static void SM_INCHOOSERANK() throws IOException {

		Script.isUserCtrl = true;
		UI.initDragWindow(1, 0, 5, 0, 0, 0, 0, 266, 160, 30);
		UI.initChooseRankButton();
		SSound.stopMusic();
		SSound.playMusic("bgm_chooserank.ogg");

		boss=new EnemyTD();
		boss.init(bossModeArray[gameSeason]);
		
		
		Tools.loadImages(8, new String[] { String.valueOf(bossModeArray[gameSeason]) });

	}

	private static void SM_OUTCHOOSERANK() {
		UI.clearButton();

		Tools.removeImageGroup(1);
		Tools.removeImageGroup(7);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(32);
		SSound.stopMusic();
		SSound.playMusic("bgm_open.ogg");
	}

	/**
	 * The challenge list is season 4, so rankLen needs at least five entries: getGameRank sums
	 * entries 0..3 and the drag window is sized by entry 4.
	 */
	private static void SM_INCHOOSEBOSS() {
		Tools.loadImages(1);
		Tools.loadImages(8);
		UI.initChooseBossButton();
		gameMode = MODE_CHALLENGE;
		gameSeason = 4;
		gameRank = getGameRank(gameSeason, 0);
		UI.initDragWindow(2, 0, rankLenght(), 0, 0, 0, 0, 266, 160, 30);
	}

	private static void SM_OUTCHOOSEBOSS() {
		Tools.removeImageGroup(1);
		Tools.removeImageGroup(8);
		UI.removeDragWindow();
	}

	/**
	 * Every rank divisible by 5 runs in challenge mode, the rest in risk mode. Script ids come
	 * from rankFixed: gameRank 5 reads rankFixed[4] = 36 and loads script 37.
	 */
	public static void SM_INRANK() {
		if (gameRank % 5 == 0)
			gameMode = MODE_CHALLENGE;
		else
			gameMode = MODE_RISK;

		UI.clearButton();
		UI.removeDragWindow();
		gameFinish = false;
		gMap.setOff(0, -0);
		GCanvas.gameTime = 0;

		for (int i = 0; i < layer.length; i++)
			layer[i] = true;
			try {
				Script.loadScript(rankFixed[gameRank-1]+1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		if (gameSeason == 0 || gameSeason == 3) {

		} else if (gameSeason == 1 || gameSeason == 2) {

		} else if (gameSeason == 4 || gameSeason == 5) {

		} else if (gameSeason == 6 || gameSeason == 7) {

		} else if (gameSeason == 8 || gameSeason == 9) {

		} else if (gameSeason == 10 || gameSeason == 11) {

		} else if (gameSeason == 12 || gameSeason == 13) {

		} else if (gameSeason == 14 || gameSeason == 15) {

		}
		 
		rank.init();
		isChangMap = false;
		 
		try {
			// Repeats runInitEvent until it returns true; an exception ends the loop and is
			// printed.
			while (!Script.runInitEvent())
				;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Rank.adjustScreen();
	}
	/**
	 * Like SM_INRANK but releases the previous rank through freeToNextRank, keeps the map offset
	 * and drag window, and saves the record; exceptions from runInitEvent are not caught here.
	 */
	public static void SM_RANKTORANK() {
		 if(gameRank%5==0)
		 gameMode = MODE_CHALLENGE;
		 else gameMode = MODE_RISK;

		 UI.clearButton();


		 freeToNextRank();
		 gameFinish = false;
		GCanvas.gameTime = 0;
		 
		for (int i = 0; i < layer.length; i++)
			layer[i] = true;
		try {
			Script.loadScript(rankFixed[gameRank-1]+1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		rank.init();
		isChangMap = false;
		while (!Script.runInitEvent())
			;
		Rank.adjustScreen();
		Record.writeDB();
	}
	
	/**
	 * Loads synchronously on first request, with the atlas parameter's flip flag set; later calls
	 * return the cached atlas without loading it again.
	 */
	public static TextureAtlas getAtlas(String path) {
		TextureAtlas atlas = null;
		if (textureManager.isLoaded(path)) {
			atlas = textureManager.get(path, TextureAtlas.class);
		} else {
			TextureAtlasLoader.TextureAtlasParameter parameter = new TextureAtlasLoader.TextureAtlasParameter(true);
			textureManager.load(path, TextureAtlas.class, parameter);
			textureManager.finishLoading();
			atlas = textureManager.get(path, TextureAtlas.class);
		}
		return atlas;
	}

	/**
	 * Sets isHold on every current UI button whose id appears in the array; ids with no matching
	 * button are ignored.
	 */
	static void setButtonLock(short[] button, boolean isLock) {
		for (int i = 0; i < UI.getButtonSize(); i++) {
			for (int j = 0; j < button.length; j++) {
				if (UI.getButton(i).id == button[j])
					UI.getButton(i).isHold = isLock;
			}
		}
	}
	/**
	 * Shared by getAtlas, getTexture and freeTexture, so every texture and atlas is cached and
	 * unloaded by its path here.
	 */
	public static AssetManager textureManager = new AssetManager();
	/**
	 * Same cache pattern as getAtlas: a loaded path is returned directly, otherwise it is queued
	 * and finishLoading blocks until it is ready.
	 */
	public static Texture getTexture(String path) {
		Texture texture = textureManager.isLoaded(path) ? textureManager.get(path, Texture.class) : null;
		if (texture == null) {
			textureManager.load(path, Texture.class);
			textureManager.finishLoading();
			texture = textureManager.get(path);
		}
		return texture;
	}

	/**
	 * Finds the file name the manager stored for this atlas and unloads it by that path.
	 */
	public static void freeTexture(TextureAtlas atlas) {
		freeTexture(textureManager.getAssetFileName(atlas));
	}

	public static void freeTexture(String path) {
		textureManager.unload(path);
	}
	/**
	 * These four atlases must be loaded before SM_INITMAINMENU builds animations on them.
	 */
	public static void loadImgPack() {
		bulletTextureAtlas = getAtlas("imgPack/bullet.pack");
		towerTextureAtlas=getAtlas("imgPack/tower.pack");
		ultramanTextureAtlas=getAtlas("imgPack/ultraman.pack");
		bossTextureAtlas=getAtlas("imgPack/boss.pack");
	}
	public static void freeImgPack(){
	
		freeTexture(bulletTextureAtlas);
		freeTexture(towerTextureAtlas);
		freeTexture(ultramanTextureAtlas);
		freeTexture(bossTextureAtlas);
		
	}
	
	/**
	 * Order matters: atlases first, then animation data through GAnimationManager.load, then the
	 * GSimpleAnimation objects that combine the two.
	 */
	public static void SM_INITMAINMENU() throws IOException {
		Tools.loadImages(36);
		Tools.loadImages(11);
		loadImgPack();
		GAnimationManager.load("g-23");
        GAnimationManager.load("g-14");
        GAnimationManager.load("g-13");
        GAnimationManager.load("g-30");
        GAnimationManager.load("g-27");
        GAnimationManager.load("g-0");
        GAnimationManager.load("g-1");
        GAnimationManager.load("g-3");
        GAnimationManager.load("g-5");
        GAnimationManager.load("g-6");
        GAnimationManager.load("g-7");
        GAnimationManager.load("g-9");
        GAnimationManager.load("g-10");
        GAnimationManager.load("g-15");
        GAnimationManager.load("g-lp");
        GAnimationManager.load("g-18");
        GAnimationManager.load("g-19");
        GAnimationManager.load("g-h0");
        GAnimationManager.load("g-25");
        GAnimationManager.load("g3-30");
        GAnimationManager.load("g-31");
        
        GAnimationManager.load("099new");
        GAnimationManager.load("32new");
        GAnimationManager.load("33new");
        
        // Tower ids below 10 are zero-padded: i = 3, j = 0 gives "ta03-1", while i = 11, j = 2
        // gives "ta11-3".
        for(int i=0;i<12;i++)
        	for (int j = 0; j < 3; j++) {
        		if(i<10)
        			GAnimationManager.load("ta0"+(i) +"-"+(j+1));
        		else
        			GAnimationManager.load("ta"+(i) +"-"+(j+1));
        	}
        // These ids (70..81, 13..38, 40..53) match the ultraman, sprite and boss objects built
        // below.
        for(int i=0;i<12;i++)
        	GAnimationManager.load(""+(i+70));
        for(int i=0;i<26;i++)
        	GAnimationManager.load(""+(i+13));
        for(int i=0;i<14;i++)
        	GAnimationManager.load(""+(i+40));
        
        for (int i = 0; i < 26; i++)
        	spriteAnimations[i] = new GSimpleAnimation(""+(i+13), "g_0", towerTextureAtlas);
        for (int i = 0; i < 14; i++)
        	bossAnimations[i] = new GSimpleAnimation(""+(i+40), "g_0", bossTextureAtlas);
        for (int i = 0; i < 12; i++) {
        	ultramanAnimations[i][0] = new GSimpleAnimation(""+(i+70), "0", ultramanTextureAtlas);
        	ultramanAnimations[i][8] = new GSimpleAnimation(""+(i+70), "8", ultramanTextureAtlas);
        }
        gSimpleAnimation = new GSimpleAnimation("g-23", "g_0", bulletTextureAtlas);
        gSimpleAnimation14 = new GSimpleAnimation("g-14", "g_0", bulletTextureAtlas);
        gSimpleAnimation13 = new GSimpleAnimation("g-13", "g_1", bulletTextureAtlas);
        gSimpleAnimation30 = new GSimpleAnimation("g-30", "g_0", bulletTextureAtlas);
        gSimpleAnimation27 = new GSimpleAnimation("g-27", "g_1", bulletTextureAtlas);
        gbullte0 = new GSimpleAnimation("g-0", "g_0", bulletTextureAtlas);
        gbullte1 = new GSimpleAnimation("g-1", "g_0", bulletTextureAtlas);
        gbullte3 = new GSimpleAnimation("g-3", "g_0", bulletTextureAtlas);
        gbullte5 = new GSimpleAnimation("g-5", "g_0", bulletTextureAtlas);
        gbullte6 = new GSimpleAnimation("g-6", "g_0", bulletTextureAtlas);
        gbullte7 = new GSimpleAnimation("g-7", "g_3", bulletTextureAtlas);
        gbullte9 = new GSimpleAnimation("g-9", "g_0", bulletTextureAtlas);
        gbullte10 = new GSimpleAnimation("g-10", "g_0", bulletTextureAtlas);
        gbullte15 = new GSimpleAnimation("g-15", "g_0", bulletTextureAtlas);
        gbullte16 = new GSimpleAnimation("g-lp", "0", bulletTextureAtlas);
        gbullte18 = new GSimpleAnimation("g-18", "g_0", bulletTextureAtlas);
        gbullte19 = new GSimpleAnimation("g-19", "g_0", bulletTextureAtlas);
        gbullte22 = new GSimpleAnimation("g-h0", "g_0", bulletTextureAtlas);
        gbullte25 = new GSimpleAnimation("g-25", "g_0", bulletTextureAtlas);
        gbullte30 = new GSimpleAnimation("g3-30", "g_0", bulletTextureAtlas);
        gbullte31 = new GSimpleAnimation("g-31", "g_0", bulletTextureAtlas);
        gbullte32 = new GSimpleAnimation("32new", "g_0", bulletTextureAtlas);
        gbullte099 = new GSimpleAnimation("099new", "g_0", bulletTextureAtlas);
        gbullte33 = new GSimpleAnimation("33new", "g_0", bulletTextureAtlas);
        
        // Towers 10 and 11 take the unpadded branch and always get all four slots.
        for (int i = 0; i < 12; i++) {
        	for (int j = 0; j < 3; j++) {
        		if(i<10) {
        			towerAnimations[i][j][0] = new GSimpleAnimation("ta0"+(i) +"-"+(j+1), "g_0", towerTextureAtlas);
        			towerAnimations[i][j][8] = new GSimpleAnimation("ta0"+(i) +"-"+(j+1), "g_8", towerTextureAtlas);
        			if(i==0||i==1||i==4||i==7||i==9) {
        				towerAnimations[i][j][1] = new GSimpleAnimation("ta0"+(i) +"-"+(j+1), "g_1", towerTextureAtlas);
        				towerAnimations[i][j][9] = new GSimpleAnimation("ta0"+(i) +"-"+(j+1), "g_9", towerTextureAtlas);
        			}
        		}else {
        			towerAnimations[i][j][0] = new GSimpleAnimation("ta"+(i) +"-"+(j+1), "g_0", towerTextureAtlas);
        			towerAnimations[i][j][8] = new GSimpleAnimation("ta"+(i) +"-"+(j+1), "g_8", towerTextureAtlas);
        			towerAnimations[i][j][1] = new GSimpleAnimation("ta"+(i) +"-"+(j+1), "g_1", towerTextureAtlas);
        			towerAnimations[i][j][9] = new GSimpleAnimation("ta"+(i) +"-"+(j+1), "g_9", towerTextureAtlas);
        		}
        	}
        }
        
		 UI.init();
		 Tools.loadImages(7);

		
		Tools.loadImages(14);
		SSound.loadAllSound();
		gMap.objData = Data.readArray("data/Def_Obj.dat");
				Data.loadDB();
		Data.loadEffData();


		// Twenty buttons are allocated up front so sysBn entries are never null.
		sysBn = new Button[20];
		for (int i = 0; i < sysBn.length; i++) {
			sysBn[i] = new Button();
		}
		try {
			Script.loadGlobalScript();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Record.readDB();
		

		
		Data.loadSpriteData();
		Record.readSmsDB();
		


	}
	  /**
	   * Restarts the same rank in place: only Rank is freed, image groups stay loaded, restart is
	   * set, and the rank buttons are rebuilt at the end.
	   */
	  public static void SM_Rank_RESTART() {
		   UI.clearButton();
		   Engine.restart=true;
		   Rank.free();
			gameFinish = false;
			gMap.setOff(0, 0);
			GCanvas.gameTime = 0;

			for (int i = 0; i < layer.length; i++)
				layer[i] = true;
				try {
					Script.loadScript(rankFixed[gameRank-1]+1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			rank.init();
			isChangMap = false;

			while (!Script.runInitEvent());
		
			Rank.adjustScreen();
			Rank.initRankButton();
		  }
	/**
	 * Falls back to motion state 0 when the requested state has no data, and returns 0 when the
	 * motion itself is missing.
	 */
	public static int getMotinVaule(short motionIndex,byte st,byte quality,int index){
				return Data.spriteMotionData[motionIndex]!=null?(Data.spriteMotionData[motionIndex][st]!=null?Tools.getMotionValue(Data.spriteMotionData[motionIndex][st][index],quality):getMotinVaule(motionIndex,(byte)0,quality,index)):0;
	}
	/**
	 * Returns the frame count, with the same fallback to state 0 and 0 for a missing motion.
	 */
	public static int getMotionLength(short motionIndex,byte st){
		return Data.spriteFrameData[motionIndex]!=null?(Data.spriteFrameData[motionIndex][st]!=null?Data.spriteFrameData[motionIndex][st].length:Data.spriteFrameData[motionIndex][0].length):0;
	}

	/**
	 * Starts at 100 and multiplies by 19/10 with integer division for each level above 1: level 3
	 * gives 100, then 190, then 361.
	 */
	public static int getExpMax(int level) {
		int e = 100;
		int lev = level;
		while (lev - 1 != 0) {
			e = e * 19 / 10;
			lev--;
		}
		if(level==1)e=100;
		return e;
	}
	
}
