package com.sg.lorlevia.qihu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {
	static Engine engine;
	static int scaleTowerTime;

	private final static byte EMT_ID = 0, EMT_NUM = 1, EMT_PATH = 2;
	// 移动速度
	final static byte MOVESTEP = 24;
	public final static byte EVENT_NULL = -1;
	static final byte SHOP_DOWN = 0;
	static final byte SHOP_STRETCH = 1;
	static final byte SHOP_SHOWMENU = 2;
	static final byte SHOP_SHOWOTHER = 3;
	static final byte SHOP_MAX = 7;

	static final byte FT_NULL = 0;
	static final byte FT_ENEMY = 1;
	static final byte FT_DECK = 2;
	static final byte NEEDSTAR = 9;
	static final byte STARTMODE = 50;
	static final byte WAVE_MAX = 3;
	static final byte T_BUILDTOWER = 0;
	static final byte T_GLOD_CARD = 15;
	static final byte T_GOLDCOIN = 0;
	static final byte T_KILL = 3;
	static final byte T_MONEY = 1;
	static final byte T_OPENBOSS = 6;
	static final byte T_OPENSHOP = 3;
	static final byte T_REMOVE_OBS = 4;
	static final byte T_RETURN = 5;
	static final byte T_TAKE_CARD = 12;
	static final byte T_TOUCHGIFT = 6;
	static final byte T_TOWER = 2;
	static final byte T_UPGRADE = 4;
	static final byte T_USE_GLOD_CARD = 5;

	static int allScore;
	static short awardEquip_perfect;
	static int awardExp;
	static int awardMoney;
	static short award_perfect;
	static int baseMoney;
	static int buyMoneyIndex;
	static int changeX;
	static int changeY;
	static boolean checkReleased;
	static boolean checkSelected;
	static boolean[] clearDeck;
	static byte createDragSkillIndex;
	static byte createTowerIndex;
	static int createTowerType;
	static int curDeck;
	static int curHomeHp;
	static int curScore;
	static String decDat;
	static Deck[] deck;
	static short deckHp;
	static int deckMax;
	static int drawHomeHpX;
	static int drawHomeHpY;
	static EnemyTD[] enemy;
	private static byte[][] enemyArray;
	static short[] enemyID;
	static int enemyImageID;
	static String[] enemyNames;
	static int enemyNum;
	static int[] enemySort;
	static int enemyWave;
	static int energy;
	static Event event;
	static int failIndex;
	static int filledIndex;
	static short filledX;
	static short filledY;
	static short focus;
	static byte focusType;
	static int gestureIndex;
	static byte gestureType;
	static int[] highScore;
	static int homeHpMax;
	private static float iconScale;
	static String[] image;
	static boolean isCheckRes;
	static boolean isDraggingSkill;
	static boolean isDrawLabel;
	static boolean isDrawMask;
	static int[] isFirstOpenRank;
	static boolean isGesture;
	static boolean isMoveScreen;
	static boolean isSelected;
	static boolean isSelectedFloor;
	static boolean isSelectedTower;
	static int lastWaveIndex;
	static String mapDat;
	static int money;
	static short[][] moveData;
	static short[][][] moveShandowData;
	static int musicStartTime;
	static int notPutIndex;
	static short[][][] path;
	static int posX;
	static int posY;
	static int[] putTowerArea;
	static short[] putTowerIndex;
	static boolean rankEnd;
	static byte rankID;
	static boolean[] rankLock;
	static byte rankMusic;
	static short releasedButtonId;
	static boolean running;
	static int scoreIndex;
	static boolean showHead;
	static int showIndex;
	static int showTimeBarIndex;
	static int slcFloorIndex;
	static int slcFloorX;
	static int slcFloorY;
	static Sprite start;
	static int tcIndex;
	static int teachId;
	static int teachIndex;
	static int teachPlace;
	static boolean teachRule;
	static int[] teachShopNum;
	static int teachTime;
	static int tempindex;
	static int titbitsDegrees;
	static int[] titbitsSpeedX;
	static int[] titbitsSpeedY;
	static int[] titbitsX;
	static int[] titbitsY;
	static Tower[] tower;
	static String towerName;
	static int twIndex;
	static short[] unlocked_rank;
	static int useTowerIndex;
	static int waveMax;
	static byte weather;
	static int winIndex;
	static float winScale;
	static boolean energyChanged = false;
	static int curWave = 0;
	static boolean showEnemy = false;
	static byte gameSpeed = 1;

	static byte payIndex;
	public static boolean pause;
	public static boolean noEnoughMoney = false;
	static boolean tempPause = false;
	static boolean openAll = false;
	static int bottomBorder = 240;
	static boolean drawFallEffect = false;
	static int intiY = 0;
	private static int deadIndex = -1;
	private static int deadX;
	private static int deadY;
	static Boolean isXiaoshiBoolean = true;
	static int musicdEndTime = 150;
	static boolean isSYS_GO = false;
	private static int skewSpeed;
	private static int skewWait;
	private static int skewMax;
	private static int skewRatio;
	static Boolean isLijiQiangGouBoolean = true;
	static boolean isFail = false;
	static byte failPassIndex = 0;
	static int showMaxTime = 30;
	static boolean MaxTime = true;
	static int intTime = 0;
	static int maxTimes = 10;
	static boolean jingBao = false;
	static boolean boss = false;
	static boolean zuihou = false;
	static boolean isPalyBossCome = false;
	static boolean strongBossUseVIP = false;
	static boolean bossUseVIP = false;

	private static byte menuEvent;
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSpeed;
	private static int menuSkewMax = 10;
	private static boolean finishEvent = false;

	static int[] shopNum;
	static Boolean isClearDeck = true;

	static int tmIndex = -1;
	static boolean isShopState = false;
	static int shopIndexDownMax = 5;
	static int shopIndexStretchMax = 10;
	static int shopIndexMenuMax = 8;
	static int shopIndexOtherMax = 3;
	static int shopState;
	static int shopIndex;
	static int selectIndex = 0;
	static Boolean isShopLight = true;
	static Boolean isShop = true;
	static Boolean isShop7 = true;
	/**
	 * Each entry is split into parts by '|'.
	 */
	static String[] shopInfo = {
			"\u53ec\u5524\u4f20\u8bf4\u4e2d\u7684\u5965\u7279\u66fc\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			"\u7acb\u523b\u589e\u52a01000\u80fd\u91cf\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			"\u968f\u673a\u53ec\u5524\u4e00\u540d\u6218\u58eb\u52a0\u5165\u6218\u6597,|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			"\u5bf9\u5730\u56fe\u4e0a\u7684\u6240\u6709\u602a\u7269\u9020\u6210\u5de8|\u5927\u7684\u4f24\u5bb3\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			"\u8ba9\u4f60\u7684\u6218\u58eb\u7acb\u523b\u5347\u5230\u6ee1\u7ea7\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			"\u6062\u590d\u4f60\u7684\u57fa\u5730\u8840\u91cf\uff0c\u8fd9\u53ef\u662f|3\u661f\u8fc7\u5173\u7684\u4fdd\u8bc1\uff01|\u4e00\u6b21\u8d2d\u4e70\u5373\u53ef\u83b7\u5f97\u8be5\u9053\u51775\u4e2a",
			" \u83b7\u5f97\u6240\u6709\u9053\u517712\u4e2a\uff0c|\u8d2d\u4e70\u540c\u65f6\u6240\u6709\u9053\u5177\u518d\u90013\u4e2a\uff0c|VIP\u9650\u91cf\u7279\u60e0\u4e2d\uff01\uff01\uff01",
			"\u83b7\u5f97\u6240\u6709\u9053\u51776\u4e2a\uff0c|\u8d2d\u4e70\u540c\u65f6\u6240\u6709\u9053\u5177\u518d\u90011\u4e2a\uff0c|\u9053\u5177\u7ec4\u5408\u9650\u91cf\u7279\u60e0\u4e2d\uff01\uff01\uff01" };
	static int payTime = 0;
	static int showWriteWordTime = 0;
	static int alphaValue = 0;
	static int scaleFlashTime = 0;
	static int leftRightWordTime = 0;
	static int payPointStopTime = 0;
	static int drawLeftRightImageTime2 = 0;
	static byte stopTime = 0;
	static byte stpe = 0;
	static byte scaleTime = 0;
	static short[][] teachPos = { { 180, 240 }, { 0, 240 }, { 540, 240 } };
	static int twIndexMax = 5;
	static int tcIndexMax = 5;
	static byte USETOWER_TYPE = 33;
	static byte USETOWER_MODE = 11;

	static int shopFocus;
	// 渐变幕颜色
	static int maskColor;
	// 滤镜信息
	static int maskLevel;
	static Vector<DropItems> dropItems = new Vector<DropItems>();
	private static boolean enemyPause;
	// 怪物属于地图显示图象最大最小ID
	static int enemyMin;
	static short pathIndex;
	static int showTime;
	static byte labelIndex;
	static byte dialogueIndex;
	public static boolean isChangeRank;
	static String rankName;
	public static int changeRankIndex = -1;
	public static int changeRankMax = 10;

	static boolean obtainEnemyMove = false;
	static int layer = 6080;
	static int changeTimeMax = 45;
	/**
	 * Starts equal to changeTimeMax, which works because that field is declared, and so
	 * initialised, first.
	 */
	static int changeTime = changeTimeMax;
	static int changeSelectUnitIndex = -1;
	static boolean upgradeAll = false;
	static String[] musicArray = { "bgm_01.ogg", "bgm_02.ogg", "bgm_chooserank.ogg" };
	/**
	 * Values stay within 0..2, the index range of musicArray.
	 */
	static int[] rankM = { 0, 1, 1, 0, 1, 2, 2, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };

	static int soldierTypeNum = -1;
	static short[] soldierType = { -1 };

	static byte towerIconOff = 60;
	static byte towerIconColMax = 3;

	private static Vector<byte[]> vEnemyData = new Vector<byte[]>();

	static byte show_noEnoughMoney = 0;
	static byte flashTime = 0;

	static boolean runStart;
	// 移动速度
	static byte SCEEN_MOVE = 32;

	/**
	 * Half the screen size is read once, when the class is initialised. Later changes to
	 * GMap.screenWidth or screenHeight are not reflected.
	 */
	static int adjustX = GMap.screenWidth / 2;
	static int adjustY = GMap.screenHeight / 2;
	// 不能放置塔点
	private static short[][] notPutPoint = { { 30, 450 }, { 90, 450 }, { 150, 450 }, { 210, 450 }, { 270, 450 },
			{ 330, 450 }, { 390, 450 }, { 450, 450 }, { 510, 450 }, { 570, 450 }, { 630, 450 }, { 690, 450 },
			{ 750, 450 }, { 810, 90 }, { 810, 150 }, { 810, 210 }, { 810, 270 }, { 810, 330 }, { 810, 390 },
			{ 810, 450 }, { 810, 30 }, { 30, 30 }, { 30, 90 }, { 30, 150 }, { 30, 210 }, { 30, 270 }, { 30, 330 },
			{ 30, 390 }, };

	static byte selectUnitIndex = -1;
	static short[] appoint = null;

	static boolean isCreateing = false;
	static boolean isCheckCreated = false;
	static boolean bossOrStrongComing = false;

	static int openSeason = 0;
	static Boolean seasonLock = false;
	public static boolean isCurHomeHp = false;
	public static boolean isCurHome = true;
	public static boolean IsGameRankHP = true;

	private int homeIndex;
	int flySpeed = 20;
	byte winUiIndex = 0;
	int winDegrees = 0;

	/**
	 * Ten scale steps from 0.1 to 1.0.
	 */
	float[] scaleTower = { 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f };
	Boolean isShowGO = false;
	Boolean isKaishi = true;
	Boolean isKaishi2 = true;
	int[] scale = { 10, 5, 3, 1 };
	int scaleFlashTimeMax = 15;
	int[] addX = { 400, 200, 100, 0, -100, -200, -400, -800 };
	int[] addY = { 210, 120, 60, 0, -60, -120, -240, -480 };
	int index = 0;
	int homeDegrees = 0;
	int homeDegreesReverse = 180;
	private int[] homeMottion = { 0, 1, 2, 3 };

	/**
	 * 3 * 16 = 48.
	 */
	static int timeIndex = 3 * 16;

	public Rank(Engine engine) {
		Rank.engine = engine;
		initShopNum();
	}

	static short[] dialoguePos = new short[2];
	static short[] gesturePos = new short[4];
	static short[] createPos = new short[2];
	static short[] res = new short[3];
	public static ArrayList<Bullet> bullet = new ArrayList<Bullet>();

	/**
	 * Sizes the per-rank tables as index plus the sum of p, so index 0 and p = {6, 6, 6} gives 18
	 * entries, and only rank `index` starts unlocked. isFirstOpenRank gets one slot per element of
	 * p. If p sums to zero, `rankLock[index]` is out of bounds.
	 */
	static void initRankData(int index, short[] p) {
		int num = index;
		for (int i = 0; i < p.length; i++) {
			num += p[i];
		}
		highScore = new int[num];
		rankLock = new boolean[num];
		clearDeck = new boolean[num];
		rankLock[index] = true;
		isFirstOpenRank = new int[p.length];
	}

	/**
	 * Unlocks every season and rank and sets every high score to 3. initRankData must have run
	 * first, or the arrays are null.
	 */
	static void openAllRank() {
		for (int i = 0; i < Engine.seasonLock.length; i++) {
			Engine.seasonLock[i] = true;
		}
		for (int i = 0; i < rankLock.length; i++) {
			rankLock[i] = true;
			highScore[i] = 3;
		}
	}

	/**
	 * Unlocks season 0 and the first five ranks, with the fifth getting a high score of 1. It
	 * throws if fewer than five ranks were allocated.
	 */
	static void openSomeRank() {
		Engine.seasonLock[0] = true;
		for (int i = 0; i < 5; i++) {
			rankLock[i] = true;
			if (i == 4) {
				highScore[i] = 1;
			} else {
				highScore[i] = 3;
			}
		}
	}

	/**
	 * Only season 0 and Engine.startRank stay unlocked. High scores are left as they were.
	 */
	static void lockAllRank() {
		for (int i = 0; i < Engine.seasonLock.length; i++) {
			if (i == 0) {
				Engine.seasonLock[i] = true;
			} else {
				Engine.seasonLock[i] = false;
			}
		}
		for (int i = 0; i < rankLock.length; i++) {
			if (i == Engine.startRank) {
				rankLock[i] = true;
			} else {
				rankLock[i] = false;
			}
		}
	}

	/**
	 * Drops the per-rank arrays and empties particles, bullets and effects. The effect list is
	 * replaced by a fresh Vector rather than cleared in place.
	 */
	static void free() {
		enemyID = null;
		enemyNames = null;
		image = null;
		path = null;
		tower = null;
		enemy = null;
		deck = null;

		ParticleSystem.clearAll();
		freeBullet();
		Effect.EffectV = new Vector<Effect>();
	}

	/**
	 * Any of the three sources pauses the game, so clearing pause alone does not resume while
	 * sendpp or enemyPause is set.
	 */
	public static boolean isPause() {
		return enemyPause || pause || GMessage.sendpp;
	}

	public static void setPause() {
		pause = true;
	}

	public static void setSparePause() {
		enemyPause = true;
	}

	/**
	 * While GMessage.sendpp is set this returns false and changes nothing, music included.
	 */
	public static boolean relieveSparePause() {
		boolean ret = false;
		if (!GMessage.sendpp) {
			enemyPause = false;
			SSound.playMusic();
			ret = true;
		}
		return ret;
	}

	/**
	 * Clears all three local pause flags together and restarts music. It is refused, with false,
	 * while GMessage.sendpp is set.
	 */
	public static boolean relievePause() {
		boolean ret = false;
		if (!GMessage.sendpp) {
			tempPause = false;
			pause = false;
			enemyPause = false;
			SSound.playMusic();
			ret = true;
		}
		return ret;
	}

	public void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// The script advances only when nothing pauses enemies, the home still has HP, and no
		// system event, unit creation or skill drag is in progress. Everything after it runs every
		// frame regardless.
		if (!enemyPause && !GMessage.sendpp && curHomeHp > 0) {
			if (!GCanvas.isSystemEvent()) {
				if (!isCreateing) {
					if (!isDraggingSkill) {
						Script.runScript();
					}
				}
			}
		}
		moveSrceen();
		runTower();
		runEnemy();
		runEnemySort();
		runDeck();
		Engine.screenShake();
		checkWaveOver();
		runBullet();
		runTime();
		checkCreated();
		checkReleasedButton();
		checkSelected();
		checkRes();
	}

	public void paint(SpriteBatch g) throws IllegalArgumentException, SecurityException, IllegalAccessException,
			NoSuchFieldException {
		// Nothing is drawn unless the game status is 39. The map is drawn first, with layer 0.
		if (GCanvas.gameStatus == 39) {
			Engine.gMap.panit(g, 0);
			drawTower();
			drawDropItems();
			drawEnemy();
			drawPutTower();
			drawItemFilled();
			drawDeck();
			drawRankUI();
			drawStartAndHome();
			drawGradualMask();
			drawNotPut();
			drawBullet();
			drawTimeBar();
			drawTowerSell();
			drawTouchMe(4000);
			drawSystemEvent();
			drawChangeEffect();
			drawFallEffect();
			drawUltraman();
		}
	}

	int tempIndex = 0;

	/**
	 * tempIndex 0 means idle. drawFallEffect sets it to 1, then it advances one frame per paint
	 * and returns to 0 after the animation's last frame.
	 */
	private void drawUltraman() {
		if (tempIndex != 0) {
			Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempIndex, false, (byte) 4, 1500, 0, 3f, 3f, null);
			if (++tempIndex >= Engine.gSimpleAnimation27.getLength()) {
				tempIndex = 0;
			}
		}
	}

	private void drawFallEffect() {
		if (intiY != 0) {
			// The scale uses integer division, so with flySpeed 20 it is 20/100 + 1 = 1.
			Tools.addImage(11, 3, 360, intiY, (flySpeed / 100) + 1, (flySpeed / 100) + 1, (byte) 9, (byte) 2, 1500);

			// The fall moves flySpeed pixels per paint call, not per run call.
			intiY += flySpeed;
			// 落到底部后震屏并清除所有敌人
			if (intiY > bottomBorder) {
				drawFallEffect = false;
				// Resetting intiY to 0 makes the impact fire once and stops further drawing.
				intiY = 0;
				Engine.shakeTime = 16;
				SSound.playSound("baozha.ogg");
				// Starts the drawUltraman animation on the next paint.
				tempIndex = 1;
				killAllEnemy2();
			}
		}
	}

	/**
	 * Starts a sell effect at (x, y). deadIndex goes from -1, meaning idle, to 0.
	 */
	static void initTowerSell(int x, int y) {
		isXiaoshiBoolean = true;
		deadIndex = 0;
		deadX = x;
		deadY = y;
	}

	void drawTowerSell() {
		// The effect lives through deadIndex 0..8, which is nine paint calls, and the tenth call
		// resets it to -1.
		if (deadIndex != -1) {
			if (deadIndex > 8) {
				deadIndex = -1;
			} else {
				if (isXiaoshiBoolean) {

					// The particle is created only on the first frame. If the game is paused then,
					// the flag is still cleared and no particle appears.
					if (!pause) {
						Bullet.xiaoshi.create(deadX, deadY, 0.0f, 1.5f, 2000);
					}

					isXiaoshiBoolean = false;
				}
				deadIndex++;
			}
		}
	}

	private static void initMidMenuButton() {
		// Each row is x, y, width, height and an extra column that init does not read. Row i
		// initialises Engine.sysBn[i], so sysBn needs at least six entries.
		int[][] sysBnData = { { 336, 213, 170, 49, 0 },
				{ 336, 266, 170, 49, 0 },
				{ 337, 159, 170, 49, 0 },
				{ 735, 5, 60, 60, 0 },
				{ 550, 400, 248, 80, 0 },
				{ 300, 60, 120, 80, 0 },
		};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	private static void initPassButton() {
		// Only the first three system buttons are reset here. Higher entries keep whatever the
		// last init gave them.
		short[][] sysBnData = { { 413, 300, 170, 49, 0 },
				{ 219, 297, 170, 49, 0 },
				{ 315, 356, 170, 49, 0 },
		};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

}
