/*
 * Runs one battle stage of a tower-defence game and keeps nearly all of its state in static
 * fields. The script and stage data are loaded first through initRank, initEnemyData, initDeck and
 * the enemy queue, and init() then builds the map and starts the intro. After that, run() advances
 * the script, camera, towers, enemies, obstacles, bullets and the challenge timer once per frame,
 * and paint() queues draw calls with Tools, each at an explicit layer. GCanvas system events
 * choose which overlay is drawn and ticked each frame, such as the shop, tutorial steps,
 * reminders, win or fail screens, and item effects. Several check methods call finish() to end the
 * script Event registered through sender() once the condition it waits on is met.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Every stage field is static, so only one stage is live at a time. The instance fields further
 * down hold frame counters used only by the instance drawing methods.
 */
public final class Rank {
	/**
	 * Set by the constructor so the static methods can reach the running Engine.
	 */
	static Engine engine;
	static int scaleTowerTime = 0;

	/**
	 * Positions of enemy id, enemy count and path index in each enemy-group triple, the same
	 * layout that addEnemy and createEnemy use.
	 */
	private final static byte EMT_ID = 0, EMT_NUM = 1, EMT_PATH = 2;
	// 移动速度
	final static byte MOVESTEP = 24;
	public final static byte EVENT_NULL = -1;
	static final byte SHOP_DOWN = 0;
	static final byte SHOP_STRETCH = 1;
	static final byte SHOP_SHOWMENU = 2;
	static final byte SHOP_SHOWOTHER = 3;
	static final byte SHOP_MAX = 7;

	/**
	 * Focus kinds kept in focusType: no focus, an enemy index, or an obstacle (deck) index stored
	 * in focus.
	 */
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
	/**
	 * Remaining home hit points. In challenge mode runTime takes one point away every timeIndex
	 * countdown, so the value acts as time left.
	 */
	static int curHomeHp = 0;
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

	static boolean isSelectedFloor = false;
	static boolean isSelectedTower;
	static int lastWaveIndex;
	static String mapDat;
	static int money;
	/**
	 * One row per moving path: {path id, current point index, direction 0..3 or -1 at the end, x,
	 * y}, filled by initMoveData and resetMoveData.
	 */
	static short[][] moveData;
	/**
	 * Three copies per path row of {dir, x, y}, seeded from moveData.
	 */
	static short[][][] moveShandowData;
	static int musicStartTime;
	static int notPutIndex;
	/**
	 * path[route][point] = {x, y}. setPath shifts every stored point by +30 x and -30 y.
	 */
	static short[][][] path;
	static int posX;
	static int posY;
	/**
	 * {x, y, w, h} of the tower-choice icon grid, from getPutTowerArea.
	 */
	static int[] putTowerArea;
	/**
	 * Soldier id per icon cell of the build grid. -1 marks the tapped tile's own cell or an unused
	 * cell.
	 */
	static short[] putTowerIndex;
	static boolean rankEnd;
	static byte rankID;
	static boolean[] rankLock;
	static byte rankMusic;
	static short releasedButtonId;
	static boolean running;
	static int scoreIndex;
	static boolean showHead;
	static int showIndex = 0;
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
	/**
	 * Rank indexes that openRank unlocks after a win; only risk mode fills this, with the next
	 * rank.
	 */
	static short[] unlocked_rank;
	static int useTowerIndex;
	static int waveMax;
	static byte weather; // 展示BOSS提示信息时是否显示VIP
	
	static int winIndex = 0;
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
	/**
	 * Frame counter of the tower-sell effect: -1 is idle, initTowerSell sets it to 0, and
	 * drawTowerSell stops it after 9.
	 */
	private static int deadIndex = -1;
	private static int deadX;
	private static int deadY;
	static Boolean isXiaoshiBoolean = true;
	static int musicdEndTime = 150;
	static boolean isSYS_GO = false;
	/**
	 * State of the skewed pop-up images: skewRatio goes from -skewMax up to skewMax in steps of
	 * skewSpeed, and stops at 0 for skewWait frames.
	 */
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

	/**
	 * Queued system event to start when the current menu effect ends; 0 means none.
	 */
	private static byte menuEvent = 0;
	private static int menuIndex = 0;
	private static int menuSkew = 0;
	private static int menuSpeed = 0;
	private static int menuSkewMax = 10;
	/**
	 * When true, the end of a menu effect with nothing queued also calls finish() to release the
	 * waiting script Event.
	 */
	private static boolean finishEvent = false;

	/**
	 * Owned count of each of the seven shop items, indexed by shop focus 0..6.
	 */
	static int[] shopNum;
	static Boolean isClearDeck = true;

	/**
	 * Frame counter of the "touch me" hint over the home tile: -1 is idle and 0..59 is showing.
	 */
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
	/**
	 * Possible text-box positions for tutorial popups, picked by the pos argument of initTeach.
	 */
	static short[][] teachPos = { { 180, 240 }, { 0, 240 }, { 540, 240 } };
	static int twIndexMax = 5;
	static int tcIndexMax = 5;
	static byte USETOWER_TYPE = 33;
	static byte USETOWER_MODE = 11;
	static int shopFocus = 0;
	// 渐变幕颜色
	static int maskColor;
	// 滤镜信息
	static int maskLevel;
	/**
	 * Items dropped on the map; the tutorial reads element 0, and drawDropItems pauses the game
	 * while any are present on ranks after the first.
	 */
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
	/**
	 * Draw layer that drawShop3 uses for the item row.
	 */
	static int layer = 6080;
	static int changeTimeMax = 45;
	/**
	 * Frame of the tower-change flash. It starts at changeTimeMax, which means idle, and
	 * drawChangeEffect runs only while it is below that value.
	 */
	static int changeTime = changeTimeMax;
	static int changeSelectUnitIndex = -1;
	static boolean upgradeAll = false;
	/**
	 * Stage music files. rankM below maps a season index to one of these three entries.
	 */
	static String[] musicArray = { "bgm_01.ogg", "bgm_02.ogg", "bgm_chooserank.ogg" };
	static int[] rankM = { 0, 1, 1, 0, 1, 2, 2, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };

	static int soldierTypeNum = -1;
	/**
	 * Soldier ids the player can build, one per four-level line, always ending with a -1 sentinel
	 * (see initSoldierType).
	 */
	static short[] soldierType = { -1 };

	/**
	 * Icon cells in the build grid are 60 px square, laid out three per row.
	 */
	static byte towerIconOff = 60;
	static byte towerIconColMax = 3;

	/**
	 * Enemy groups {id, count, path} queued by addEnemy or addEndLessEnemyData and used up by
	 * createEnemy.
	 */
	private static Vector<byte[]> vEnemyData = new Vector<byte[]>();

	static byte show_noEnoughMoney = 0;
	/**
	 * Money-counter flash. It is drawn only on odd values and counts down by one each frame.
	 */
	static byte flashTime = 0;

	static boolean runStart;
	// 移动速度
	static byte SCEEN_MOVE = 32;

	/**
	 * Half the screen size, so that a camera offset of posX - adjustX centres posX on screen.
	 */
	static int adjustX = GMap.screenWidth / 2;
	static int adjustY = GMap.screenHeight / 2;
	// 不能放置塔点
	private static short[][] notPutPoint = { { 30, 450 }, { 90, 450 }, { 150, 450 }, { 210, 450 }, { 270, 450 },
			{ 330, 450 }, { 390, 450 }, { 450, 450 }, { 510, 450 }, { 570, 450 }, { 630, 450 }, { 690, 450 },
			{ 750, 450 }, { 810, 90 }, { 810, 150 }, { 810, 210 }, { 810, 270 }, { 810, 330 }, { 810, 390 },
			{ 810, 450 }, { 810, 30 }, { 30, 30 }, { 30, 90 }, { 30, 150 }, { 30, 210 }, { 30, 270 }, { 30, 330 },
			{ 30, 390 }, };

	/**
	 * Tower slot currently selected for the upgrade/sell menu, or -1.
	 */
	static byte selectUnitIndex = -1;
	/**
	 * Tile {x, y} that the tutorial requires; while set, selectTower ignores every other tower.
	 */
	static short[] appoint = null;

	static boolean isCreateing = false;
	static boolean isCheckCreated = false;
	static boolean bossOrStrongComing = false;

	static int openSeason = 0;
	static Boolean seasonLock = false;
	public static boolean isCurHomeHp = false;
	public static boolean isCurHome = true;
	public static boolean IsGameRankHP = true;

	/**
	 * Current frame in homeMottion for the home animation.
	 */
	private int homeIndex;
	int flySpeed = 20;
	byte winUiIndex = 0;
	int winDegrees = 0;

	/**
	 * Grow-in scales used while a new soldier is being shown; drawShowTower2 indexes them by
	 * gameTime % 10.
	 */
	float[] scaleTower = { 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f };
	Boolean isShowGO = false;
	Boolean isKaishi = true;
	Boolean isKaishi2 = true;
	/**
	 * Zoom steps for the pay-point title, indexed by showWriteWordTime: 10, then 5, then 3, then
	 * resting at 1.
	 */
	int[] scale = { 10, 5, 3, 1 };
	int scaleFlashTimeMax = 15;
	/**
	 * Slide offsets indexed by payIndex. Index 3 is the resting position (offset 0); lower indexes
	 * lie to one side and higher to the other.
	 */
	int[] addX = { 400, 200, 100, 0, -100, -200, -400, -800 };
	int[] addY = { 210, 120, 60, 0, -60, -120, -240, -480 };
	int index = 0;
	int homeDegrees = 0;
	int homeDegreesReverse = 180;
	/**
	 * Frame order of the four-cell home animation strip.
	 */
	private int[] homeMottion = { 0, 1, 2, 3 };

	/**
	 * Frames per challenge-mode time tick; runTime subtracts gameSpeed from it each unpaused
	 * frame.
	 */
	static int timeIndex = 3 * 16;

	/**
	 * Stores the engine for the static code and allocates new, zeroed shop counters, so building
	 * another Rank resets the player's item counts.
	 */
	public Rank(Engine engine) {
		Rank.engine = engine;
		initShopNum();
	}

	static short[] dialoguePos = new short[2];
	static short[] gesturePos = new short[4];
	/**
	 * Tile that checkCreated waits on, where a tower named towerName must finish being built.
	 */
	static short[] createPos = new short[2];
	/**
	 * Thresholds {money, energy, home HP}; checkRes ends the script wait once all three current
	 * values are below them.
	 */
	static short[] res = new short[3];
	public static ArrayList<Bullet> bullet = new ArrayList<Bullet>();

	/**
	 * The total rank count is the starting index plus the sum of p. For example, index 1 with p =
	 * {5, 5} gives 11 slots. Only the rank at index starts unlocked, and isFirstOpenRank gets one
	 * entry per element of p.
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
	 * Unlocks every season and rank and gives each rank a 3-star score.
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
	 * Unlocks season 0 and ranks 0..4, with three stars for the first four and one star for rank
	 * 4.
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
	 * Leaves only season 0 and Engine.startRank open. Existing high scores are kept.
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
	 * Drops the references to the stage's data and clears particles, bullets and effects. Drawing
	 * or running the stage afterwards needs a fresh initRank/init.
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
		Effect.EffectV = new Vector<int[]>();
	}

	/**
	 * Any of the three flags counts as paused. runBullet, runEnemySort and runTime check this
	 * method, while other per-frame steps check their own flags.
	 */
	public static boolean isPause() {
		return enemyPause || pause || GMessage.sendpp;
	}

	public static void setPause() {
		pause = true;
	}

	/**
	 * Sets only enemyPause, which the shop uses. run() then skips the script, and isPause()
	 * reports true.
	 */
	public static void setSparePause() {
		enemyPause = true;
	}

	/**
	 * Does nothing while GMessage.sendpp is set and returns false. Otherwise it clears enemyPause
	 * only, resumes music and returns true.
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
	 * Same guard as relieveSparePause, but clears all three pause flags (tempPause, pause and
	 * enemyPause).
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

	/**
	 * The script runs only when no pause flag or pending message is set, the home still has HP, no
	 * system event is showing, and the player is neither placing a tower nor dragging a skill.
	 * Every other step below runs each frame and applies its own pause test.
	 */
	public void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (!enemyPause && !GMessage.sendpp && curHomeHp > 0) {
			if (!GCanvas.isSystemEvent()) {
				if (!isCreateing) {
					if (!isDraggingSkill) {
						Script.runScript();
					}
				}
			}
		}
		// The checks at the end run after units have moved this frame, so a condition met this
		// frame releases the script Event at once.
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

	/**
	 * Nothing is drawn outside the ST_RANK state. Each call below passes its own layer value to
	 * Tools.
	 */
	public void paint(SpriteBatch g) throws IllegalArgumentException, SecurityException, IllegalAccessException,
			NoSuchFieldException {
		if (GCanvas.gameStatus == GCanvas.ST_RANK) {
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

	/**
	 * Frame of the large animation started after the falling strike lands; 0 means idle.
	 */
	int tempIndex = 0;

	/**
	 * Moves one frame forward per paint and returns to 0 after the animation's last frame.
	 */
	private void drawUltraman() {
		if (tempIndex != 0) {
			Tools.addFrame(Engine.gSimpleAnimation27, 400, 240, tempIndex, false, (byte) 4, 1500, 0, 3f, 3f, null);
			if (++tempIndex >= Engine.gSimpleAnimation27.getLength()) {
				tempIndex = 0;
			}
		}
	}

	/**
	 * Started by useShop (item 3), which sets intiY to 1. The image drops 20 px per frame
	 * (flySpeed), and (20 / 100) + 1 uses integer division, so the scale is 1. From 1 it passes
	 * bottomBorder 240 after 12 frames (241). It then shakes the screen for 16 frames, starts the
	 * big animation and deals 4000 damage to every visible live enemy.
	 */
	private void drawFallEffect() {
		if (intiY != 0) {
			Tools.addImage(11, 3, 360, intiY, (flySpeed / 100) + 1, (flySpeed / 100) + 1, (byte) 9, (byte) 2, 1500);

			intiY += flySpeed;
			// 落到底部后震屏并清除所有敌人
			if (intiY > bottomBorder) {
				drawFallEffect = false;
				intiY = 0;
				Engine.shakeTime = 16;
				SSound.playSound("baozha.ogg");
				tempIndex = 1;
				killAllEnemy2();
			}
		}
	}

	/**
	 * Records where the sold tower stood and arms a single effect spawn for drawTowerSell.
	 */
	static void initTowerSell(int x, int y) {
		isXiaoshiBoolean = true;
		deadIndex = 0;
		deadX = x;
		deadY = y;
	}

	/**
	 * The effect is created only on the first frame, and only if the game is not paused then; the
	 * flag is cleared either way. The counter then runs from 0 to 9 and goes back to idle, so a
	 * sale blocks a new effect for about ten frames.
	 */
	void drawTowerSell() {
		if (deadIndex != -1) {
			if (deadIndex > 8) {
				deadIndex = -1;
			} else {
				if (isXiaoshiBoolean) {

					if (!pause) {
						Bullet.xiaoshi.create(deadX, deadY, 0.0f, 1.5f, 2000);
					}

					isXiaoshiBoolean = false;
				}
				deadIndex++;
			}
		}
	}

	/**
	 * Six rows of {x, y, w, h, unused} feed sysBn[0..5]; initMidMenuButton passes only the first
	 * four columns.
	 */
	private static void initMidMenuButton() {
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

	/**
	 * Sets up three buttons for the win and fail screens, using the same column layout as the
	 * mid-menu.
	 */
	private static void initPassButton() {
		short[][] sysBnData = { { 413, 300, 170, 49, 0 },
				{ 219, 297, 170, 49, 0 },
				{ 315, 356, 170, 49, 0 },
		};
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	/**
	 * buttonIndex lists which sysBn entries to draw, in order, and strImg and bgImg hold one image
	 * per listed button. When either array is twice as long as buttonIndex, its second half holds
	 * the pressed-state images. For example, the mid-menu's 12 background ids give pressed button
	 * i the image at bgImg[6 + i]. A background id of -1 draws nothing.
	 */
	public static void drawMidButton(int systemEvent, int lev){
		
		//需要显示出的按钮序列
		byte[] buttonIndex = null;
		//各个按钮的描述信息的图片id与按钮均匀变换borderId
		byte[] strImg = null;
		byte[] bgImg = null;	

		// Clip rectangles are indexed by loop position i, not by button index; a null entry draws
		// the whole image.
		byte[][] strClip = new byte[Engine.sysBn.length][];
		byte[][] bgClip = new byte[Engine.sysBn.length][];
		float allScale = 1.0f;
		int alf = 0;
		
		switch (systemEvent) {
			//战斗菜单
		case GCanvas.SYS_MIDMENU:			
			buttonIndex = new byte[]{2, 0, 1, 3, 4, 5};
			strImg = new byte[]{21, 23, 22, 35, 1, -1};
			bgImg = new byte[]{13, 15, 15, -1, -1, -1, 13, 15, 15, -1, -1, -1};

			strClip = new byte[6][];
			// The fourth mid-menu label is clipped to one 52 px half of its sheet: x 0 when
			// SSound.silence_music is true, otherwise 52.
			strClip[3] = new byte[]{(byte) (SSound.silence_music?0:52), 0, 52, 52};
			break;
		case GCanvas.SYS_WIN:			
			buttonIndex = new byte[]{0, 1, 2};	
			strImg = new byte[]{22, 23, 21};
			bgImg = new byte[]{15, 13, 13, 15, 13, 15};
			allScale = winScale;
			break;
		case GCanvas.SYS_FAIL:			
			buttonIndex = new byte[]{0, 1};
			strImg = new byte[]{22, 23};
			bgImg = new byte[]{15, 13, 15, 13};
			break;
		case GCanvas.SYS_SHOP:
			buttonIndex = new byte[]{3, 4};
			bgImg = new byte[]{-1, 13};
			strImg = new byte[]{56,57};
			allScale = 1.0f;
			break;
		case GCanvas.SYS_GIVING://游戏帮助直接棒子弹
			buttonIndex = new byte[]{0};
			strImg = new byte[]{68};	
			bgImg = new byte[]{-1, -1};
			break;
		case GCanvas.SYS_SHOW://游戏开始，点击开始战斗
			buttonIndex = new byte[]{0};
			strImg = new byte[]{69};	
			bgImg = new byte[]{13,13};
			break;
		}		
		
		// Events without a case here have no buttons to draw.
		if(buttonIndex == null) return;
		
		boolean isChangeStr = false;
		boolean isChangeBg = false;	
		
		if(strImg != null && strImg.length == buttonIndex.length*2){
			isChangeStr = true;
		}
		
		if(bgImg != null && bgImg.length == buttonIndex.length*2){
			isChangeBg = true;
		}
		
		for(int i=0; i < buttonIndex.length; i++){
			int index = buttonIndex[i];
			boolean isPressed = (Engine.sysBn[index].status == Button.BST_PRESSED);
			// A pressed button shrinks to 95% of the screen's overall scale, which on the win
			// screen is the growing winScale.
			float scale = (isPressed?0.95f:1.0f)*allScale;
			int bw = Engine.sysBn[index].w;
			int bh = Engine.sysBn[index].h;
			// Images are anchored at the button centre, and labels are raised 3 px.
			int bx = Engine.sysBn[index].x + bw/2;
			int by = Engine.sysBn[index].y + bh/2;
			
			if(bgImg != null){
				if(bgImg[i] != -1){
					if(isPressed && isChangeBg){
						Tools.addImage(31,bgImg[buttonIndex.length + i], bx, by, alf, scale, scale, bgClip[i], (byte)4, (byte)0, lev, null);
					}
					else{
						Tools.addImage(31,bgImg[i], bx, by, alf, scale, scale, bgClip[i], (byte)4, (byte)0, lev, null);
					}
				}
			}
			
			if(strImg != null){
				if(isPressed && isChangeStr){
					Tools.addImage(31,strImg[buttonIndex.length + i], bx, by-3, alf, scale, scale, strClip[i], (byte)4, (byte)0, lev, null);
				}
				else{
					Tools.addImage(31,strImg[i], bx, by-3, alf, scale, scale, strClip[i], (byte)4, (byte)0, lev, null);
				}
			}
		}
	}
	
	/**
	 * Draws and ticks the overlay for the active system event. Buttons are added at layer 8000
	 * afterwards, except for SYS_SHOW, which adds its own once its effect has finished, and for
	 * unknown events, which return early.
	 */
	public void drawSystemEvent(){
		int systemEvent = GCanvas.getSystemEvent();
		boolean hasButton = true;
		
		switch (systemEvent) {
		
		case GCanvas.SYS_SHOP:
			drawShop2();
			break;
		case GCanvas.SYS_USE_GOLDCOIN:
			drawUseGoldCoin(3000);
			break;
		case GCanvas.SYS_USE_UPGRADECARD:
			drawUseUpgradeCard(3000);
			break;
		case GCanvas.SYS_USETOWER:
			drawUseTower(3000);
			break;
		case GCanvas.SYS_SHOW:
			// The soldier card and its button wait until the opening effect has finished playing.
			if(Bullet.kaishizhanduo1.effect.isComplete()){
				drawShowTower2(1, null,5000);
				drawMidButton(systemEvent, 8000);
			}
			// The ready-go sound plays once, on frame 50 of musicStartTime.
			if(isSYS_GO){
				if(musicStartTime == 50){
					isSYS_GO = false;
					  SSound.playSound(SSound.sound[SSound.READYGO]);
				}
			}
			musicStartTime++;
			hasButton = false;
			break;
		case GCanvas.SYS_GIVING:
			break;
		case GCanvas.SYS_MIDMENU:
			midMenuBG();
			drawMidMenu(5000);
			break;
		case GCanvas.SYS_WIN:
			showWinPass(5000);
			break;
		case GCanvas.SYS_LUCK_GOODDESS:
			drawLuckGooddess(5000);
			break;
		case GCanvas.SYS_FRUIT_HELP:
			drawFruitHelp( 5000);
			break;
		case GCanvas.SYS_GOLD_SOLIDER_HELP:
			drawgoldSoliderHelp(5000);
			break;
		case GCanvas.SYS_LASTWAVE:
		case GCanvas.SYS_ENEMYREMIND:
		// Event id 33 shares the reminder drawing with the last-wave and enemy reminders.
		case 33:
			drawEnemyRemind( 5000);
			break;
		case GCanvas.SYS_BOSSREMIND:
			// Boss reminders also set bossUseVIP before drawing.
			bossUseVIP = true;
			drawEnemyRemind( 5000);
			break;
		case GCanvas.SYS_FAIL:
			showFailPass(5000);
			break;
		case GCanvas.SYS_TEACH:
			drawTeach();			
			break;
		case GCanvas.SYS_PAYPOINT:
			drawNewPayPoint( 5000);		
			break;
		case GCanvas.SYS_BUYMONEY:
			drawBuyMoney(3000);
			break;
		case GCanvas.SYS_GO:
			drawMenuEffect(5000);
			if(isSYS_GO){
				// musicdEndTime is 150, so the ready-go sound plays on frame 75 when armed. Frame
				// 100 ends the GO banner with an 8-frame screen shake.
				if(musicStartTime == musicdEndTime/2){
	     		    SSound.playSound(SSound.sound[SSound.READYGO]);
				}
			}
			if(musicStartTime == 100){
				isSYS_GO = false;
				Engine.shakeTime = 8;			
			}
			// 关卡数为5的倍数时显示boss对话界面
			if(Engine.gameRank%5 == 0 && musicStartTime == 100){
				isSYS_GO = false;
				GCanvas.ui_bigbutton = true;
				GCanvas.initBossRemind = true;
				setPause();
				GCanvas.setBossRankGiving(new String[]{""});
			}
			musicStartTime++;
			break;
		case GCanvas.SYS_SHOWTIMEBAR:
			drawMenuEffect(5000);
			break;
		case GCanvas.SYS_CLEARDECK:
			drawMenuEffect(5000);
			break;
		case GCanvas.SYS_SHOWRANK:
			calGameRank(5000);
			break;
		default:
			return;
		}
		
		// Only SYS_SHOW clears hasButton, because it drew its button inside its own case.
		if(!hasButton){
			return;
		}
		
		drawMidButton(systemEvent, 8000);
	}
	
	//计算游戏结果
	void calGameRank(int lev){
		
		//卷轴的索引，相当于透明度
		float alfIndex;
		// alfIndex = (menuSkewMax - |menuSkew|) * 2. With menuSkew running from -10 to 10, that is
		// 0 at either end and 20 at 0, so the scroll fades in and then out. scale is simply
		// |menuSkew|.
		float scale;
		float[] skew = null;

		//计算卷轴的透明度
		alfIndex = (menuSkewMax - Math.abs(menuSkew))*2;
		scale = Math.abs(menuSkew);
		//播放卷轴动画 抖动	
		if(menuIndex > 5){
			showGameRank(Tools.ALPHA[(int)alfIndex], skew, lev, scale, 1.0f);
			if(menuSkew < 0)
			{
				menuSkew += menuSpeed;
			}
		}
		// menuEvent 14 is the queued GO banner; arming isSYS_GO here lets SYS_GO play the ready-go
		// sound.
		if(menuIndex == 20 && menuEvent == 14){
			isSYS_GO = true;
			musicStartTime = 0;
		}
		menuIndex++;//卷轴的起始动画
		// After frame 20 the skew climbs to +menuSkewMax and the scroll fades out. The event is
		// then cleared and either the queued event starts with the same speed, or the pause lifts
		// and a pending finishEvent releases the script.
		if(menuIndex > 20){	
				
			if(menuSkew < menuSkewMax)
			{
				menuSkew += menuSpeed;	
			}
			else{
				GCanvas.clearSystemEvent();
				if(menuEvent != 0){
					initMenuEffect(menuEvent, (byte)0, menuSpeed, false);
				}
				else{
					relievePause();
					if(finishEvent){
						finish();
						finishEvent = false;
					}
				}
			}
		}	
		return;
	}
	
	/**
	 * Every element is queued twice: once with scale 0 and once with the scale passed in from
	 * calGameRank. Challenge mode uses a 16-cell strip image instead of the normal 8-cell one.
	 */
	void showGameRank(int alf, float[] skew, int lev, float scale, float scaleByM) {
		//背景
		Tools.addImage(31, 60, 400, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null);
		Tools.addImage(31, 59,  400, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null);
		//关卡
		if(!Engine.isChallengeMode()){
			Tools.addGridImage(31, 58,  400, 200,1,8,0, Engine.gameSeason, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null, null);
			Tools.addGridImage(31, 58,  400, 200,1,8,0, Engine.gameSeason, alf, scale, scale, (byte)4, (byte)0, lev, null, null, null);
		}else{
			Tools.addGridImage(31, 67,  400, 200,1,16,0, Engine.gameSeason, alf, 0f, 0f, (byte)4, (byte)0, lev, null, null, null);
		}

		//章节
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255 , 10, 0, alf, 0f, 0f, (byte)7, lev, null, skew);
		//帕子上号码
		Tools.addImage(31, 55, 442, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255 , 10, 0, alf, 0f, 0f, (byte)1, lev, null, skew);
		//普通:
		Tools.addImage(31, 54,  360, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, skew);

		//放大的帕子
		//章节
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255 , 10, 0, alf, scale, scale, (byte)7, lev, null, skew);
		//帕子上号码
		Tools.addImage(31, 55, 442, 255, alf, scale, scale, (byte)4, (byte)0, lev, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255 , 10, 0, alf, scale, scale, (byte)1, lev, null, skew);
		//普通:
		Tools.addImage(31, 54,  360, 255, alf, scale, scale, (byte)4, (byte)0, lev, null, skew);
	}

	/** 
	 * 进入菜单，初始化系统事件
	 */
	static void initMidMenu(){
		// Sets up the six menu buttons before the event starts, so the first paint of the event
		// can draw them.
		initMidMenuButton();
		GCanvas.setSystemEvent(GCanvas.SYS_MIDMENU, false, true);
	}
	/*
	 * 横杠
	 */
	public static void midMenuBG(){
		// Layer 5001 for the background puts it one above the buttons' 5000 layer value.
		Tools.addImage(31, 11, 239, 53, (byte)0, (byte)0, 5000);
		//关卡
		Tools.addImage(31, 8, 362, 77, (byte)0, (byte)0, 5000);
		Tools.addImage(31, 9, 412, 76, (byte)0, (byte)0, 5000);
		//背景
		Tools.addImage(31, 0, 0, 326, (byte)0, (byte)0, 5001);
		//立即抢购效果
		if(isLijiQiangGouBoolean){
		// The first call starts the particle effect. Later calls restart it each time the previous
		// run has finished, so it loops while the menu stays open.
		Bullet.particleBulletSystem_lijiqianggou.create(675, 438, 0f, 1f, 5003);
		isLijiQiangGouBoolean = false;
		}else if(!isLijiQiangGouBoolean && Bullet.particleBulletSystem_lijiqianggou.effect.isComplete()){
			Bullet.particleBulletSystem_lijiqianggou.create(675, 438, 0f, 1f, 5003);
		}
		
	}
	
	/**
	 * 显示菜单
	 */
	private void drawMidMenu(int lev)
	{
		// Only the translucent backdrop is drawn here; midMenuBG and drawMidButton supply the
		// rest.
		drawMidBG(lev);
	}
	
	//初始化屑
	static void initTitbits(int num){
		// Allocates num debris pieces, all starting from the same point, and resets the shared
		// rotation angle.
		titbitsX = new int[num];
		titbitsY = new int[num];
		titbitsSpeedX = new int[num];
		titbitsSpeedY = new int[num];
		titbitsDegrees = 0;
		for(int i=0; i < num; i++){
			initTitbit(i);
		}
	}
	/**
	 * 初始化碎屑
	 * @param i
	 */
	static void initTitbit(int i){
		// Every piece restarts at (400, 100) with a random velocity from Tools.nextInt(-5, 5) on
		// each axis. It rerolls until the velocity is not (0, 0), so every piece drifts away.
		titbitsX[i] = 400;
		titbitsY[i] = 100;
		titbitsSpeedX[i] = Tools.nextInt(-5,5);
		titbitsSpeedY[i] = Tools.nextInt(-5,5);
		while(titbitsSpeedX[i] == 0 && titbitsSpeedY[i] == 0){
			titbitsSpeedX[i] = Tools.nextInt(-5,5);
			titbitsSpeedY[i] = Tools.nextInt(-5,5);
		}
	}
	/**
	 * 创建屑
	 * @param lev
	 */
	static void drawTitbits(int lev){
		//角度及旋转中心
		int[] pos = new int[]{titbitsDegrees, 400, 240};
		// Each piece moves by its velocity, gets a random anchor, and is respawned by initTitbit
		// once Tools.isDraw reports it out of view.
		for(int i=0; i < titbitsX.length; i++){
			titbitsX[i] += titbitsSpeedX[i];
			titbitsY[i] += titbitsSpeedY[i];
			byte anchor = (byte)Tools.nextInt(3);
			//清除出去范围的碎屑
			boolean isDraw = (Tools.isDraw(titbitsX[i], titbitsY[i], 8, 8, anchor));
			if(!isDraw){
				initTitbit(i);
			}
			else{
				Tools.addGridImage(31, 45, titbitsX[i], 
						titbitsY[i], 7, 1, Tools.nextInt(6), 0, 0, 0, (byte)4, anchor, lev, pos);	
			}
		}
		// All pieces are drawn rotated about (400, 240) by titbitsDegrees, which turns 2 degrees
		// further each frame.
		titbitsDegrees -= 2;
	}
	
	/**
	 * 过关界面初始化
	 */
	static void initWinPass()
	{
		// Uses the pass buttons, starts the win event, restarts the scale, star and debris
		// animations, and spawns 140 debris pieces.
		initPassButton();
		GCanvas.setSystemEvent(GCanvas.SYS_WIN, false, true);	
		winScale = 0.1f;
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(140);
		// The normal message appears only while some rank or season is still incomplete. On rank
		// 80 the second setInfo call replaces it with the final message.
		if(!isThroughRank()){
			GCanvas.setInfo(new String[]{"恭喜你完成本关卡 ！"});		
		}
		if(Engine.gameRank ==80){
			GCanvas.setInfo(new String[]{"恭喜你已通关,敬请期待下一部,感谢使用！"});
		}
	}
	
	/**
	 * True only when every season is unlocked and every rank is both unlocked and has a nonzero
	 * high score; the first gap found returns false.
	 */
	static boolean isThroughRank(){
		boolean r = false;
		int i;
		for(i=0; i < Engine.seasonLock.length; i++){
			if(!Engine.seasonLock[i]){
				return r;
			}
		}
		for(i=0; i < rankLock.length; i++){
			if(highScore[i] == 0){
				return r;
			}
			else if(!rankLock[i]){
				return r;
			}
		}
		r = true;
		return r;
	}
	/**
	 * 显示过关界面
	 * @param lev
	 */
	private void showWinPass(int lev)
	{
		// winIndex counts frames since the screen opened; drawResult waits until it passes 10.
		winIndex++;
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 855638016, lev);
		drawWinPassUI2(winScale, lev);
		drawGameRank(lev);
		drawResult(curScore, 12, 9, lev);
		drawTitbits(lev);
		// winScale goes 0.1, 0.3, 0.5, 0.7, 0.9, 1.1 in steps of 0.2, and the next frame clamps it
		// to 1.0.
		if(winScale < 1.0f){
			winScale += 0.2;
		}
		else{
			winScale  = 1.0f;
		}
	}
	/**
	 * 绘制过关界面的UI2
	 * @param scale
	 * @param lev
	 */

	private void drawWinPassUI2(float scale, int lev){
		
		drawMidBG(lev);
		Tools.addImage(31, 34, 205, 179, 0, (byte)0, (byte)0, lev);
	}
	
	
	/**
	 * Star i starts after scoreIndex passes offTime * i, so stars appear 12 frames apart. With
	 * offTime 12 and stopTime 9, star 0 shrinks from scale 3 (ALPHA 16) at scoreIndex 1 to 2
	 * (ALPHA 18) at 2, and lands at 3 with a hit effect and a 4-frame shake. From then on it is
	 * drawn fully opaque.
	 */
	private void drawResult(int result, int offTime, int stopTime, int lev)
	{
		int[][] starPos = {
				{343, 136}, {415, 108}, {482, 136}
		};
		
		for(int i=0; i < starPos.length; i++){
			Tools.addImage(31, 100, starPos[i][0], starPos[i][1], 0, winScale, winScale, (byte)4, (byte)0, lev+2, null, null);
		}
		
		// The three star slots are drawn first at winScale; earned stars are layered over them
		// once the panel has opened.
		if(winIndex > 10){
			
			for(int i =0; i < result; i++)
			{
				if(scoreIndex > offTime*i)
				{
					float s;
					int alfId;
					float[] skew = null;
					// The landing frame is offTime - stopTime frames after the star starts, which
					// is frame 3 of its 12.
					if(scoreIndex >= i*offTime + offTime - stopTime)
					{
						if(scoreIndex == i*offTime + offTime - stopTime){
							Effect.addEffect(starPos[i][0],starPos[i][1], 29, 0, lev+1);
							Engine.shakeTime = 4;
						}
						s = 0.0f;
						alfId = 20;
					}
					else
					{
						// temp counts down through the flight, so the scale 1 + temp * 3 /
						// (offTime - stopTime) and the skew shrink toward the landing.
						int temp = offTime - scoreIndex%offTime - stopTime;
						s = 1 + temp *3.0f/ (offTime - stopTime);
						alfId = (offTime - temp)*20 / offTime;
						skew = new float[]{temp*0.1f, -temp*0.1f, 2};
					}
					
					Tools.addImage(31, i+1 <= result?7:100, starPos[i][0], starPos[i][1], Tools.ALPHA[alfId], s, s, (byte)4, (byte)0, lev+2, null, skew);
				}
			}
			
			scoreIndex++;
				
		}
	}
	/**
	 * Resets the fail counters, marks the fail, uses the pass buttons, plays the fail sound, then
	 * shows the event with a pause.
	 */
	static void initFailPass(){
		failIndex = 0;
		failPassIndex = 0;
		isFail = true;
		initPassButton();
		SSound.playSound(SSound.sound[SSound.FAIL]);
		GCanvas.setSystemEvent(GCanvas.SYS_FAIL, false, true);	
	}
	/**
	 * 显示失败界面
	 * @param lev
	 */
	private void showFailPass(int lev){
		// Draws the backdrop, the fail panels and the stage label.
		drawFailPassUI2(lev);
	}
	
	/**
	 * Covers the whole screen with a translucent rectangle at layer 4000.
	 */
	static void drawMidBG(int lev){
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 800, 480, true, (byte)0, Tools.ALPHA[15], 4000);		
	}
	
	/**
	 * Draws "season - rank" from 1-based numbers.
	 */
	public void drawGameRank(int lev) {
		Tools.addImage(31, 73, 325, 212, (byte)0, (byte)0, lev);
		int x = 385 + 25;
		// Season index 9 or more gives a two-digit season number, so it starts 15 px further left.
		if(Engine.gameSeason>=9){
			x -= 15;
		}
		Tools.addNum(Engine.gameSeason + 1, 31, 50, x, 207, 10, 0, (byte)0, lev);
		Tools.addImage(31, 55, 432, 207, (byte)0, (byte)0, lev);
		Tools.addNum(Engine.getRankIndex()+1, 31, 50, 459, 207, 10, 0, 0, (byte)0, lev);
	}
	

	private void drawFailPassUI2(int lev) {
		drawMidBG(lev);
		Tools.addImage(31, 6, 173, 141, (byte)0, (byte)0, lev);
		Tools.addImage(31, 32, 273, 70, (byte)0, (byte)0, 9000);
		drawGameRank(lev);
	}
	

	/**
	 * Shows event 15 with a pause and nothing queued. finishEvent makes the effect's end call
	 * finish() for the waiting script line.
	 */
	static void initLastWave(){
		SSound.playSound(SSound.sound[SSound.ENTERMENU]);
		initMenuEffect((byte)15, (byte)0, 2, true);
		lastWaveIndex = 0;
		finishEvent = true;
	}
	
	/**
	 * The aim point is the tile of route 0's first point, 30 px higher, and it rises 3 px for each
	 * fade-out frame counted in lastWaveIndex.
	 */
	private void drawLastWave(int alf, int lev) {
		int aimX = GMap.getFullTileX(path[0][0][0]);
		int aimY = GMap.getFullTileY(path[0][0][1]) - 30;
		Tools.atArea(aimX, 49, 751);
		Tools.atArea(Math.max(aimY - lastWaveIndex*3,0), 21, 459);
		if(menuSkew < 0){
			int x = 240 - (240-aimX)*(menuSkewMax - Math.abs(menuSkew))/menuSkewMax;
			int y = 160 - (160-aimY)*(menuSkewMax - Math.abs(menuSkew))/menuSkewMax;

		}
		if(menuSkew > 0){
			lastWaveIndex++;
		}
	}
	
	/**
	 * Remembers which soldier to present and shows the SYS_SHOW card, paused, with its single
	 * button.
	 */
	static void initShowTower(int towerIndex){
		showIndex = towerIndex;
		initShowTowerButton();
		GCanvas.setSystemEvent(GCanvas.SYS_SHOW, false, true);	
	}
	
	/**
	 * A single 146x49 button at (324, 433), which sits below the soldier card.
	 */
	public static void initShowTowerButton() {
		short[] buttonData = new short[5];
		
		buttonData[0] = 324;
		buttonData[1] = 433;
		buttonData[2] = 146;
		buttonData[3] = 49;
		Engine.sysBn[0].init(0, buttonData[0], buttonData[1], buttonData[2], buttonData[3], 0);
		
	}

	/**
	 * Presents Engine.soldier[showIndex]. The join sound plays once, on the first frame whose icon
	 * image is already loaded; MaxTime then stays false.
	 */
	private void drawShowTower2(int scale, int[] degrees, int layer) {
		int showIcon = Engine.soldier[showIndex].icon;
		if (Tools.getImage(33, showIcon) != null && MaxTime) {
			SSound.playSound(SSound.sound[SSound.JOINSOILDER]);
			MaxTime = false;
		}
		drawMidBG(layer);

		// Loads the icon on demand; this frame it is not drawn if still missing.
		if (Tools.getImage(33, showIcon) == null) {
			Tools.loadImages(33, new String[] { showIcon + "" });
		}
		// For the first 10 calls the card grows by cycling the scaleTower steps; after that it is
		// drawn at the given scale with its title images.
		if (scaleTowerTime < 10) {
			Tools.addImage(31, 27, 400, 230, scaleTower[GCanvas.gameTime % 10],
					scaleTower[GCanvas.gameTime % 10], (byte) 4, (byte) 0, layer);
			Tools.addImage(33, showIcon, 400, 200,
					scaleTower[GCanvas.gameTime % 10],
					scaleTower[GCanvas.gameTime % 10], (byte) 4, (byte) 0, layer);
			scaleTowerTime++;
		} else {
			Tools.addImage(31, 27, 400, 230, scale, scale, (byte) 4, (byte) 0, layer);
			Tools.addImage(33, showIcon, 400, 200, scale, scale,
					(byte) 4, (byte) 0, layer);
			Tools.addImage(31, 28, 287, 50, (byte) 0, (byte) 0, layer);
			Tools.addImage(31, 30, 339, 51, (byte) 0, (byte) 0, layer);

		}

		Tools.addImage(33, showIcon + 12, 330, 118, 0, 0, (byte) 12, (byte) 0, layer);
		// Info text is wrapped at 10 characters per line, 26 px apart, and the special-ability
		// line goes below the last one.
		String[] infoStr = GCanvas.changeString(Engine.soldier[showIndex].info,
				10);
		for (int i = 0; i < infoStr.length; i++) {
			Tools.addString(infoStr[i], 292, 305 + 26 * i, (byte) 3, -1,
					layer, 18);
		}
		int[] powNum = { Engine.soldier[showIndex].atkPow,
				Engine.soldier[showIndex].rangePow,
				Engine.soldier[showIndex].speedPow };
		for (int i = 0; i < powNum.length; i++) {
			Tools.addImage(31, 29, 345 + i * 36, 246, (byte) 0, (byte) 0, layer);
		}
		// Column 3 of the soldier's buff row picks the ability label; 0 picks the empty string.
		int specialType = Engine.buffData[Engine.soldier[showIndex].buffId][3];
		String[] type = { "", "特殊能力:减速", "特殊能力:中毒", "特殊能力:冰冻", "特殊能力:灼烧" };
		Tools.addString(type[specialType], 292, 305 + infoStr.length * 26, (byte) 0, -1, layer,
				20);
	}

	/**
	 * initSkewImg(0, 1, 1) makes skewRatio equal skewMax at once. The first drawEnemyRemind
	 * therefore spawns its particle effect and then clears the event and lifts the pause.
	 */
	static void initEnemyRemind() {
		GCanvas.setSystemEvent(GCanvas.SYS_ENEMYREMIND, false, true);
		initSkewImg(0, 1, 1);

	}

	static void initLastWaveRemind() {
		GCanvas.setSystemEvent(GCanvas.SYS_LASTWAVE, false, true);
		initSkewImg(0, 1, 1);
	}

	/**
	 * Alpha index = |skewRatio| * 2, which is 0 for reminders set up with a zero maximum.
	 */
	public void drawEnemyRemind(int layer) {
		int alpha = Tools.ALPHA[Math.abs(skewRatio) * 2];
		drawSkewImg3(alpha, layer);
		if (skewRatio == skewMax) {

			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * With (10, 30, 2) the image slides in over 5 frames (-10 to 0 in steps of 2), holds, then
	 * slides out over 5 frames to +10.
	 */
	static void initGoldSoliderHelp() {
		GCanvas.setSystemEvent(GCanvas.SYS_GOLD_SOLIDER_HELP, false, true);
		initSkewImg(10, 30, 2);
	}

	/**
	 * Same slide timing as the gold-soldier help; it also plays its own sound.
	 */
	static void initFriutHelp() {
		GCanvas.setSystemEvent(GCanvas.SYS_FRUIT_HELP, false, true);
		initSkewImg(10, 30, 2);
		SSound.playSound(SSound.sound[SSound.XIAOGUOWU]);
	}

	static void initLuckGooddess() {

		GCanvas.setSystemEvent(GCanvas.SYS_LUCK_GOODDESS, false, true);
		initSkewImg(10, 30, 2);
	}

	/**
	 * Flags the boss arrival, plays the two boss sounds and shows the many-enemy reminder with the
	 * 10/30/2 slide.
	 */
	static void initManyEnemyRemind() {
		isPalyBossCome = true;
		SSound.playSound(SSound.sound[SSound.BOSS_COME]);
		SSound.playSound(SSound.sound[SSound.BOSS_REMIND]);
		GCanvas.setSystemEvent(GCanvas.SYS_MANYREMIND, false, true);
		initSkewImg(10, 30, 2);
	}

	/**
	 * Shows the boss reminder with the instant (0, 1, 1) timing, as initEnemyRemind does.
	 */
	static void initBossRemind() {
		System.out.println();
		GCanvas.setSystemEvent(GCanvas.SYS_BOSSREMIND, false, true);
		initSkewImg(0, 1, 1);
	}

	/**
	 * Alpha index = (skewMax - |skewRatio|) * 2, so 20 at rest and 0 at either end of the slide.
	 * Reaching skewMax closes the help and resumes play.
	 */
	private void drawgoldSoliderHelp(int layer) {
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 11, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * When the slide ends it also plants the nine preset towers through fruitHelp.
	 */
	private void drawFruitHelp(int layer) {
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 18, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			fruitHelp();
			GCanvas.clearSystemEvent();
		}
	}

	/**
	 * When the slide ends it upgrades every tower to the top of its line.
	 */
	private void drawLuckGooddess(int layer) {
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 17, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {

			Rank.relievePause();
			GCanvas.clearSystemEvent();
			upgradeAllTower();
		}
	}

	/**
	 * skewRatio starts at -max. The step size must divide max for the ratio to land exactly on 0
	 * and on max; (10, 2) does, and the 0-max setups land there at once.
	 */
	static void initSkewImg(int max, int wait, int speed) {
		skewMax = max;
		skewWait = wait;
		skewSpeed = speed;
		skewRatio = -max;
	}

	/**
	 * The ratio is passed as the horizontal skew. skewWait counts down only while the ratio sits
	 * exactly at 0, which holds the image for that many frames.
	 */
	static void drawSkewImg(int id, int img, int x, int y, int trans, byte anchor, int layer) {
		float[] skew = { skewRatio, 0, 4 };
		Tools.addImage(id, img, x, y, trans, 0, 0, anchor, (byte) 0, layer, null,
				skew);// 平滑效果
		// Once the wait is used up, the ratio moves to +max. If it is still negative then, the
		// lower step also applies, so it advances 2 * speed that frame.
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		if (skewRatio == 0 && skewWait > 0) {
			skewWait--;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	/**
	 * Instead of counting the wait down, the image stays at 0 until UI.isContinueSkew becomes
	 * true; that clears skewWait and lets the image slide out.
	 */
	static void drawSkewImg2(int id, int img, int x, int y, int trans, byte anchor, int layer) {
		float[] skew = { skewRatio, 0, 4 };
		Tools.addImage(id, img, x, y, trans, 0, 0, anchor, (byte) 0, layer, null,
				skew);// 平滑效果
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		// A set UI.isContinueSkew is what lets the help screens leave the rest position.
		if (skewRatio == 0 && UI.isContinueSkew == true) {
			skewWait = 0;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	/**
	 * Draws no image; it spawns a particle effect chosen by event id 16, 12 or 15 and then applies
	 * the same step rules as drawSkewImg.
	 */
	static void drawSkewImg3(int trans, int layer) {
		int evt = GCanvas.getSystemEvent();
		switch (evt) {
		case 16:
			Bullet.particleSystem_jingbao.create(200, 160, 0, 1, layer);
			// On ranks that are not a multiple of 5, events 16 and 12 also start the touch hint
			// over the home tile.
			if (Engine.gameRank % 5 != 0) {
				initTouchMe();
			}
			break;
		case 12:
			Bullet.particleSystem_boss.create(200, 240, 0, 1, layer);
			if (Engine.gameRank % 5 != 0) {
				initTouchMe();
			}
			break;
		case 15:
			Bullet.particleSystem_zuohou.create(400, 360, 0, 1, layer);
			break;
		}
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		if (skewRatio == 0 && skewWait > 0) {
			skewWait--;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	/**
	 * evt2 is started by the same effect when evt1 finishes. isPause is passed to GCanvas with
	 * evt1, and the skew restarts at -menuSkewMax.
	 */
	static void initMenuEffect(byte evt1, byte evt2, int speed, boolean isPause) {
		GCanvas.setSystemEvent(evt1, false, isPause);
		menuEvent = evt2;
		menuIndex = 0;
		menuSpeed = speed;
		menuSkew = -menuSkewMax;
	}

	/**
	 * Frames 0..5 draw nothing. From frame 6 the banner slides in at menuSpeed per frame, so speed
	 * 2 takes 5 frames from -10 to 0. It then holds until frame 100, slides out to +10 and ends.
	 */
	private void drawMenuEffect(int layer) {
		int trans = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew))
				* 2];
		float[] skew = { menuSkew, 0, 4 };
		// The alpha index (menuSkewMax - |menuSkew|) * 2 runs 0 → 20 → 0 over the slide in and
		// out.
		if (menuIndex > 5) {
			this.drawSkewMenu(trans, skew, layer);
			if (menuSkew < 0) {
				menuSkew += menuSpeed;
			}
		}
		// menuEvent is the queued event here, so 14 means the GO banner follows; arming the sound
		// at frame 20 lets SYS_GO play ready-go.
		if (menuIndex == 20 && menuEvent == 14) {
			isSYS_GO = true;
			musicStartTime = 0;
		}
		// On the last frame the event is cleared, then either the queued event starts at the same
		// speed, or the pause lifts and finishEvent releases the script once.
		if (++menuIndex > 100) {
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				GCanvas.clearSystemEvent();
				if (menuEvent != 0) {
					initMenuEffect(menuEvent, (byte) 0, menuSpeed, false);
				} else {
					Rank.relievePause();
					if (finishEvent) {
						finish();
						finishEvent = false;
					}
				}
			}
		}
	}

	/**
	 * Picks the banner contents for the current event; other events slide with nothing drawn.
	 */
	private void drawSkewMenu(int trans, float[] skew, int layer) {
		switch (GCanvas.getSystemEvent()) {
		case GCanvas.SYS_GO:
			drawShowGo(trans, skew, layer);
			break;
		case GCanvas.SYS_LASTWAVE:
			drawLastWave(trans, layer);
			break;
		case GCanvas.SYS_SHOWTIMEBAR:
			drawShowTimeBar(skew, layer);
			break;
		case GCanvas.SYS_SHOWRANK:
			drawShowRank(trans, skew, layer);
			break;
		}
	}

	/**
	 * Shows the stage number as event 13 with a pause, then chains into the GO banner (event 14).
	 */
	static void initShowRank() {
		initMenuEffect((byte) 13, (byte) 14, 2, true);
	}

	/**
	 * Draws "season - rank" around the screen centre with the banner's alpha and skew.
	 */
	private void drawShowRank(int trans, float[] skew, int layer) {
		int x = 400, y = 240;
		Tools.addNum(Engine.gameSeason + 1, 4, 36, 370, y, 10, 0,
				trans, 0, 0, (byte) 7, layer, null, skew);
		Tools.addImage(4, 37, x, y, trans, 0, 0, (byte) 4, (byte) 0, layer, null,
				skew);
		Tools.addNum((Engine.getRankIndex() + 1), 4, 36, 430, y, 10, 0,
				trans, 0, 0, (byte) 1, layer, null, skew);
	}

	/**
	 * Shows the GO banner alone with a pause and nothing queued.
	 */
	static void initShowGo() {
		initMenuEffect((byte) 14, (byte) 0, 2, true);
	}
	/**
	 * The opening effect starts the first time this runs with both flags set. If it has finished
	 * by menuIndex 30, it is replayed once and isKaishi2 blocks further starts.
	 */
	private void drawShowGo(int trans, float[] skew, int layer) {
		int x = 400, y = 240;
		if (isKaishi && isKaishi2) {
			Bullet.kaishizhanduo1.create(x, y, 0, 1, layer);
			isKaishi = false;
		}
		if (!isKaishi)
			if (Bullet.kaishizhanduo1.effect.isComplete())
				if (menuIndex == 30) {
					isKaishi2 = false;
					Bullet.kaishizhanduo1.create(x, y, 0, 1, layer);
				}
	}

	/**
	 * The flag is set and then consumed in the same call, so the sound, shake and break effect run
	 * on every call.
	 */
	static void initClearDeck() {
		isClearDeck = true;
		SSound.playSound(SSound.sound[SSound.ENTERMENU]);
		if (isClearDeck) {
			Engine.shakeTime = 4;
			Bullet.particleBulletSystem_pohuai.create(400, 240, 0, 1, 8000);
			isClearDeck = false;
		}
	}

	/**
	 * Starts the hint from frame 0 when idle (-1) or at 0, and leaves a hint already running
	 * untouched.
	 */
	static void initTouchMe() {
		if (tmIndex <= 0) {
			tmIndex = 0;
		}
	}

	/**
	 * Shows the hint for 60 frames above the last point of route 0, kept inside the screen
	 * margins. It bobs by one pixel using t[gameTime % 4].
	 */
	static void drawTouchMe(int layer) {
		if (tmIndex != -1) {
			short[][] temp = path[0];
			int x1 = GMap.getFullTileX(temp[temp.length - 1][0]);
			int y1 = GMap.getFullTileX(temp[temp.length - 1][1]) - 60;
			int touchX2 = x1;
			int touchY2 = y1;
			// vertical bobbing offsets, cycled by game time
			int[] t = { 1, 0, -1, 0 };
			if (tmIndex >= 60) {
				tmIndex = -1;
			} else {
				touchX2 = Tools.atArea(x1, 36, 764);
				touchY2 = Tools.atArea(y1, 24, 456);
				// The hint is drawn only while PPData[0] is 0, but the frame counter runs either
				// way.
				if (GMessage.PPData[0] == 0) {
					Tools.addImage(31, 46, touchX2, touchY2
							+ t[GCanvas.gameTime % 4], 0, (byte) 4, (byte) 0, layer);
				}

				tmIndex++;

			}
		}
	}

	/**
	 * Uses the spare pause, so the shop stops enemies and the script, and opens the event without
	 * the full pause. Focus, state and buttons are reset.
	 */
	static void initShop() {
		setSparePause();
		isShopState = true;
		shopFocus = 0;
		shopIndex = 0;
		shopState = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_SHOP, false, false);
		initShopButton();
	}

	/**
	 * Ten buttons: five item slots along y 400, a close button at x -32 that lies partly off
	 * screen, a use/buy button at (500, 340), and two tall slots at the left and right edges.
	 */
	static void initShopButton() {
		short[][] mData = { { 120, 400, 80, 60 }, { 220, 400, 80, 60 }, { 320, 400, 80, 60 },
				{ -32, 4, 115, 46 }, { 500, 340, 165, 46 }, { 420, 400, 80, 60 }, { 520, 400, 80, 60 },
				{ 620, 400, 80, 60 }, { 720, 340, 80, 140 }, { 20, 340, 80, 140 } };
		for (int i = 0; i < mData.length; i++) {
			Engine.sysBn[i].init(i, mData[i][0], mData[i][1], mData[i][2], mData[i][3], 0);
		}
	}

	/**
	 * Allocates new, zeroed count arrays, seven entries each, for owned items and tutorial item
	 * counts.
	 */
	static void initShopNum() {
		int count = 7;
		shopNum = new int[count];
		teachShopNum = new int[count];

		for (int i = 0; i < shopNum.length; i++) {
			Rank.shopNum[i] = 0;
			Rank.teachShopNum[i] = 0;
		}

	}

	/**
	 * Spends one unit of the focused item. Each case can refuse with a message and return false
	 * before anything is spent. On success the count is decremented, the record is saved and true
	 * is returned.
	 */
	static boolean useShop() {
		boolean ret = false;
		if (shopFocus < 0 || shopFocus >= shopNum.length) {
			return ret;
		}
		// The shop closes before the item-specific checks run, so a refused item still closes it.
		if (Rank.shopNum[shopFocus] < 1) {

			GCanvas.setInfo(new String[] { "数量不足，请先购买再使用" });
		} else {

			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
			freeShop();
			switch (shopFocus) {
			case 0:
				// Item 0, the gold card. It also needs a tower that canUseGoldCoin accepts, and
				// clears any open tower menu before the target overlay starts.
				if (GMessage.PPData[0] > 0) {
					GCanvas.setInfo(new String[] { "商城尚未开启" });
					return ret;
				}
				if (GMessage.PPData[7] > 0) {
					System.out.println("开通黄金塔");
					GCanvas.msg.toSendState(7);
					return ret;
				}
				if (!canUseGoldCoin()) {
					GCanvas.setInfo(new String[] { "请先升级一个3级塔！" });
					return ret;
				}
				UI.useSell = UI.useUpdata = false;
				Rank.isSelectedFloor = false;
				Rank.selectUnitReleased();
				Rank.selectUnitIndex = -1;
				initUseGoldCoin();
				break;
			case 1:
				// Item 1 is refused when money is already 5000 or more. drawBuyMoney then adds 10
				// × 100.
				if (Rank.money >= 5000) {
					GCanvas.setInfo(new String[] { "能量充足，赶快筑塔防守吧！" });
					return ret;
				}
				initBuyMoney();
				break;
			case 2:
				if (!canUseTower()) {
					GCanvas.setInfo(new String[] { "没有空余的位置了！" });
					return ret;
				}
				initUseTower();
				break;
			case 3:
				// Item 3 (falling strike) does nothing while a strike is falling. It needs at
				// least one visible live enemy, else the message is shown. Every refusal returns
				// false here, and only a started strike breaks out to pay.
				if (!Rank.drawFallEffect) {
					if (killAllEnemy()) {
						Rank.intiY = 1;
						Rank.drawFallEffect = true;
						Rank.relievePause();
						break;
					}
					GCanvas.setInfo(new String[] { "怪物还没有出现，没有目标！" });
				}
				return ret;
			case 4:
				if (!canUseUpgradeCard()) {
					GCanvas.setInfo(new String[] { "没有任何塔需要升级！" });
					return ret;
				}
				UI.useSell = UI.useUpdata = false;
				Rank.isSelectedFloor = false;
				Rank.selectUnitReleased();
				Rank.selectUnitIndex = -1;
				initUseUpgradeCard();
				break;
			case 5:
				if (!canUseReturnCard()) {
					GCanvas.setInfo(new String[] { "基地满血，无需使用！" });
					return ret;
				}
				SSound.playSound(SSound.sound[SSound.UPDATE]);
				Bullet.shengji.create(Rank.drawHomeHpX,Rank.drawHomeHpY , 0, 1, 2000);
	
				// Item 5 restores one home HP and is allowed only below 10 (canUseReturnCard).
				curHomeHp++;
				break;
			default:
			}
			Rank.shopNum[shopFocus]--;
			Record.writeDB();
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns true when a purchase request went out, or at once when PPData[0] is positive.
	 * Nothing is requested in that case.
	 */
	static boolean payShop() {
		boolean ret = false;
		if (shopFocus >= 0) {
			if (GMessage.PPData[0] > 0) {
				ret = true;
			} else {
				// The two bundles (focus 6 and 7) are refused if any of items 0..5 already holds
				// 85 or more (bundle 6) or 88 or more (bundle 7). Otherwise they send message
				// states 9 and 11.
				if (shopFocus == 6) {
					for (int i = 0; i < shopNum.length - 1; i++) {
						if (shopNum[i] >= 85) {
							GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
							return ret;
						}
					}
					GCanvas.msg.toSendState(9);
					return true;
				}
				if (shopFocus == 7) {
					for (int i = 0; i < shopNum.length - 1; i++) {
						if (shopNum[i] >= 88) {
							GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
							return ret;
						}
					}
					GCanvas.msg.toSendState(11);
					return true;
				}
				// A single item is refused at 92 owned; otherwise it sends message state focus +
				// 1, so item 0 sends 1.
				if (shopNum[shopFocus] >= 92) {
					GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
				} else {
					GCanvas.msg.toSendState(shopFocus + 1);
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Closes the overlay and lifts only the spare pause, which is refused while a message is
	 * pending.
	 */
	static void freeShop() {
		GCanvas.clearSystemEvent();
		Rank.relieveSparePause();
		// On the rank-select screen the shop was opened over a drag window, which is rebuilt here.
		if (GCanvas.gameStatus == GCanvas.ST_CHOOSERANK) {

			UI.initDragWindow(1, 0, 5, 0, 0, 0, 0, 266, 160, 30);
		}
	}

	/**
	 * A new shop state always restarts its frame index at 0.
	 */
	static void setShopSate(byte state) {
		shopState = state;
		shopIndex = 0;
	}

	/**
	 * Darkens the screen with alpha 0x96 and draws the shop panels from layer 5600 up to 8000.
	 */
	static void drawShop2() {
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0, 0, true, (byte) 0,
				0x96000000, 5600);
		Tools.addImage(11, 40, 0, 0, (byte) 0, (byte) 0, 6000);
		Tools.addImage(11, 41, 287, 32, (byte) 0, (byte) 0, 8000);
		Tools.addImage(11, 29, 331, 35, (byte) 0, (byte) 0, 8000);

		// The frame toggles on every third game frame.
		Tools.addImage(11, GCanvas.gameTime % 3 == 0 ? 28 : 30, 141, 147, (byte) 0, (byte) 0, 7000, true);
		Tools.addImage(11, 50, 157, 295, (byte) 0, (byte) 0, 7000);
		Tools.addImage(11, 26, 428, 133, (byte) 0, (byte) 0, 7000);
		// The light particle starts once per opening; the flag is set back to true when the
		// tutorial shop closes.
		if (Rank.isShopLight) {
			Bullet.particleBulletSystem_shoplihgt.create(200, 320, 0, 1, 7000);
			Rank.isShopLight = false;
		}
		Rank.drawShop3(Rank.selectIndex);
	}

	/**
	 * Draws eight item icons along the bottom at x = (i + 1) * 100 + 50, at layer 6080. index maps
	 * each slot to a cell of the six-cell icon strip.
	 */
	public static void drawShop3(int ShopFocus2) {
		int[] index = new int[8];
		index[1] = 1;
		index[2] = 4;
		index[3] = 2;
		index[4] = 3;
		index[5] = 5;
		index[6] = 6;
		index[7] = 7;
		int i;
		for (i = 0; i <= index.length - 1; i++) {
			// Slots 6 and 7 also get blinking badges and one-time particle effects, which need
			// their flags reset before they can play again.
			Tools.addGridImage(11, 60, ((i + 1) * 100) + 50, 410, 6, 1, index[i], 0, (byte) 3, (byte) 0, layer);
			if (i == 6) {
				Tools.addImage(11, (GCanvas.gameTime % 4 == 0) ? 11 : 12, 50, 410, (byte) 3, (byte) 0, layer, true);
				Tools.addImage(11, 13, 50, 430, (byte) 3, (byte) 0, layer);
				if (isShop) {
					Bullet.VIP.create(50, 390, 0.0F, 1.0F, layer);
					isShop = false;
				}
			}
			if (i == 7) {
				Tools.addImage(11, (GCanvas.gameTime % 4 == 0) ? 11 : 12, (i * 100) + 50, 400, (byte) 3, (byte) 0,
						layer, true);
				Tools.addImage(11, 13, (i * 100) + 50, 430, (byte) 3, (byte) 0, layer);
				if (isShop7) {
					Bullet.chaozhilibao.create(750, 390, 0.0F, 1.0F, layer);
					isShop7 = false;
				}
			}
		}

		int[] index1 = new int[7];
		index1[1] = 1;
		index1[2] = 2;
		index1[3] = 3;
		index1[4] = 4;
		index1[5] = 5;
		index1[6] = 6;
		// Owned counts for items 0..5 are hidden while a bundle is selected.
		if (ShopFocus2 != 6 && ShopFocus2 != 7) {
			for (i = 0; i < index1.length - 1; i++) {
				Tools.addNum(shopNum[i], 0, 76, (i * 100) + 200, 470, 10, 0, (byte) 5, 8001);
			}
		}
		drawShopInfo(shopFocus);
	}

	/**
	 * Frames the focused item (the bundles use a taller frame), then draws its picture, title and
	 * the '|'-separated description, one line per 26 px. Any focus outside shopInfo draws nothing.
	 */
	private static void drawShopInfo(int shopFocus2) {
		int layer = 7030;
		if (shopFocus2 >= 0 && shopFocus2 < shopInfo.length) {
			if (shopFocus2 == 7) {
				Tools.addImage(11, 27, 10, 330, 0, 1.0f, 1.9f, (byte) 0, (byte) 0, 7000, null);
			} else if (shopFocus2 == 6) {
				Tools.addImage(11, 27, ((shopFocus2 + 1) * 100) + 10, 330, 0, 1.0f, 1.9f,
						(byte) 0, (byte) 0, 7000, null);
			} else {
				Tools.addImage(11, 27, ((shopFocus2 + 1) * 100) + 10, 400, (byte) 0, (byte) 0, 7000);
			}
			Tools.addImage(11, 0 + shopFocus2, 255, 239, 0, (float) 1.0, (float) 1.0, (byte) 4, (byte) 0, layer,
					null, null);

			// Maps shop focus to its title image; focus 6 and 7 use the last two.
			int[] index = new int[8];
			index[0] = 47;
			index[1] = 46;
			index[2] = 43;
			index[3] = 42;
			index[4] = 45;
			index[5] = 44;
			index[6] = 48;
			index[7] = 49;
			Tools.addImage(11, index[shopFocus2], 570, 160, 0, (float) 1.0, (float) 1.0, (byte) 4, (byte) 0,
					layer, null, null);

			String[] s = Variable.splitString(shopInfo[shopFocus2], "|");
			for (int i = 0; i < s.length; i++) {
				int size = 18;
				Tools.addString(s[i], 444, i * 26 + 196, (byte) 12, 0xffffffff, layer, size);
			}
		}
	}

	/**
	 * Stops the stage music, plays the pay-point music and resets every counter of the pay-point
	 * animation before showing it with a pause.
	 */
	static void initPayPoint() {
		SSound.stopMusic();
		shopIndex = 0;
		shopState = 0;
		SSound.playSound(SSound.sound[SSound.ENTERMENU]);
		SSound.playMusic("bgm_open.ogg");
		GCanvas.setSystemEvent(GCanvas.SYS_PAYPOINT, false, true);
		initPayPointButton();
		payIndex = 0;
		stopTime = 0;
		stpe = 0;
		showWriteWordTime = 0;
		alphaValue = 0;
		scaleFlashTime = 0;
		leftRightWordTime = 0;
		drawLeftRightImageTime2 = 0;
		payPointStopTime = 0;
		payTime = 0;
	}

	/**
	 * Sets up two buttons: a large button near the bottom centre and a 60x60 button in the
	 * top-left corner.
	 */
	static void initPayPointButton() {
		short[][] sysBnData = new short[2][];
		sysBnData[0] = new short[] { 400, 400, 243, 80, 0 };
		sysBnData[1] = new short[] { 0, 0, 60, 60, 0 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	/**
	 * Closes the pay point and lifts the full pause when no message is pending.
	 */
	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 * payTime is incremented before the test, so stage 1 shows for frames 1..44, stage 2 for
	 * 45..89, and stage 3 from frame 90 on.
	 */
	static void drawNewPayPoint(int layer) {
		payTime++;
		if (payTime < 45) {

			drawPay1(layer);
		}

		else if (payTime >= 45 && payTime < 45 + 45) {
			drawPay2(layer);
		} else {
			drawPay3(layer);
		}
	}

	static void drawPay1(int layer) {
		Tools.addImage(37, 1, 400, 240, (byte) 4, (byte) 0, layer);
	}

	static void drawPay2(int layer) {
		Tools.addImage(37, 6, 400, 240, (byte) 4, (byte) 0, layer);
	}

	private static void drawUITitle3(int layer) {
		Tools.addImage(37, 12, 400, 240, 0, (float) 0.0, (float) 0.0, (byte) 4, (byte) 0, layer, null);
	}

	/**
	 * Dims everything with ALPHA[17] and animates the bottom strip through 3 cells, one per 2
	 * frames.
	 */
	static void drawPay3(int layer) {
		Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[17], layer);
		drawUITitle3(layer);
		Tools.addImage(37, 15, 10, 10, 0, (float) 0.0, (float) 0.0, (byte) 0, (byte) 0, layer, null);
		Tools.addGridImage(37, 16, 410, 420, 1, 3, 0, GCanvas.gameTime / 2 % 3, (byte) 4, (byte) 0, layer);
	}

	// 付费点
	void showWriteWord(int layer) {
		// After the title's zoom frames, the background fades in by 7 alpha steps per frame: 0, 7,
		// 14, then capped at 20.
		if (showWriteWordTime >= scale.length - 1) {
			Tools.addImage(35, 0, 400, 240, Tools.ALPHA[alphaValue], (byte) 4, (byte) 0, layer);
			drawLeftRightImage(layer);
			if (alphaValue + 7 <= 20) {
				alphaValue += 7;
				alphaValue = Math.min(20, alphaValue);
				System.out.println("alphaValue:" + alphaValue);
			} else {
				alphaValue = 20;
			}
			drawLeftRightWord(layer);
			drawLeftRightImage2(layer);
		}
		drawMidWords(layer);
		if (showWriteWordTime < scale.length - 1) {
			showWriteWordTime++;
		}
	}

	/**
	 * Draws the three title lines at the current zoom from scale. At scaleFlashTime 14 the outer
	 * lines move 111 px left and 84 px right; from 15 on they sit at x 92, 400 and 388, at y 35.
	 */
	void drawMidWords(int layer) {
		int i;
		int[] x = new int[3];
		x[0] = scaleFlashTime >= scaleFlashTimeMax ? 92 : scaleFlashTime == 14 ? -111 + 400 : 400;
		x[1] = 400;
		x[2] = scaleFlashTime >= scaleFlashTimeMax ? 388 : scaleFlashTime == 14 ? 84 + 400 : 400;
		int[] y = { 190, 240, 286 };
		for (i = 0; i <= 2; i++) {
			Tools.addImage(35, i + 1, x[i],
					scaleFlashTime >= scaleFlashTimeMax ? 35 : y[i] - (leftRightWordTime >= 1 ? 60 : 0),
					scale[showWriteWordTime], scale[showWriteWordTime], (byte) 4, (byte) 0, layer);
		}
	}

	/**
	 * scaleFlashTime starts counting only once the fade is complete and stops at 30.
	 */
	void drawLeftRightImage(int layer) {
		int alf = Tools.ALPHA[alphaValue];
		int y = 240;
		if (alphaValue == 20 && scaleFlashTime < 30) {
			scaleFlashTime++;
		}
		// From frame 15 the side images rise 70 px per frame.
		if (scaleFlashTime >= scaleFlashTimeMax) {
			y -= (scaleFlashTime - scaleFlashTimeMax) * 70;
		}
		// The parity of GMIDlet.gameIndex decides which side is drawn 10% larger.
		float scaleLeft = (GMIDlet.gameIndex % 2 == 0 ? (float) 1.1 : 1);
		float scaleRight = (GMIDlet.gameIndex % 2 == 0 ? 1 : (float) 1.1);
		Tools.addImage(35, 5, 0, y, alf, scaleLeft, scaleLeft, (byte) 1, (byte) 0, layer, null, 0);
		Tools.addImage(35, 4, 0, y, alf, scaleLeft, scaleLeft, (byte) 1, (byte) 0, layer, null);
		Tools.addImage(35, 7, 800, y, alf, scaleRight, scaleRight, (byte) 7, (byte) 0, layer, null, 0);
		Tools.addImage(35, 6, 800, y, alf, scaleRight, scaleRight, (byte) 7, (byte) 0, layer, null);
		if (leftRightWordTime <= 1) {
			Tools.addImage(35, 12, 400, 240, 0, (byte) 4, (byte) 0, layer, 0);
		}

	}

	/**
	 * loca holds six position pairs for the two side captions. The index advances on the first two
	 * frames, waits until scaleFlashTime reaches 15, and then steps to 5 and stays there.
	 */
	void drawLeftRightWord(int layer) {
		int[][][] loca = new int[6][][];
		loca[0] = new int[][] { { 71, 178 }, { 397, 207 } };
		loca[1] = new int[][] { { 178, 178 }, { 331, 207 } };
		loca[2] = new int[][] { { 236, 178 }, { 274, 207 } };
		loca[3] = new int[][] { { 336, 178 }, { 151, 207 } };
		loca[4] = new int[][] { { 480, 178 }, { 0, 207 } };
		loca[5] = new int[][] { { 600, 178 }, { -90, 207 } };
		if (leftRightWordTime < 2 || scaleFlashTime >= scaleFlashTimeMax) {
			leftRightWordTime++;
			leftRightWordTime = Math.min(loca.length - 1, leftRightWordTime);
		}
		Tools.addImage(35, 14, loca[leftRightWordTime][0][0], loca[leftRightWordTime][0][1], 0, (byte) 4, (byte) 0,
				layer);
		Tools.addImage(35, 13, loca[leftRightWordTime][1][0], loca[leftRightWordTime][1][1], 0, (byte) 4, (byte) 0,
				layer);
		if (leftRightWordTime >= 1) {
			int x = 400;
			int[] xx = new int[3];
			xx[0] = 285;
			xx[1] = 349;
			xx[2] = 382;
			// The bottom image steps through x 285, 349, 382. After 60 frames at the last
			// position, all counters reset and the whole sequence plays again.
			if (scaleFlashTime >= scaleFlashTimeMax) {
				x = xx[Math.min(xx.length - 1, scaleFlashTime - scaleFlashTimeMax)];
				if (x == xx[xx.length - 1]) {
					payPointStopTime++;
					if (payPointStopTime >= 60) {
						payPointStopTime = 0;
						showWriteWordTime = 0;
						alphaValue = 0;
						scaleFlashTime = 0;
						leftRightWordTime = 0;
						drawLeftRightImageTime2 = 0;
					}
				}
			}
			Tools.addImage(35, GMIDlet.gameIndex % 2 == 0 ? 8 : 9, x, 480, 0, (byte) 5, (byte) 0, layer);
			if (scaleFlashTime - scaleFlashTimeMax >= xx.length - 1) {
				Tools.addImage(35, 15, 20, 460, 0, (byte) 4, (byte) 0, layer);
			}
		}
	}

	/**
	 * Starts 3 frames after the slide-out begins, at index 1 because the counter is incremented
	 * before use, and settles on index 2.
	 */
	void drawLeftRightImage2(int layer) {
		int[][] imgaeX = new int[3][];
		imgaeX[0] = new int[] { -20, 710 };
		imgaeX[1] = new int[] { 108, 480 };
		imgaeX[2] = new int[] { 162, 365 };
		if (scaleFlashTime >= scaleFlashTimeMax + 3) {
			drawLeftRightImageTime2++;
			drawLeftRightImageTime2 = Math.min(imgaeX.length - 1, drawLeftRightImageTime2);
			Tools.addImage(35, 10, imgaeX[drawLeftRightImageTime2][0], 280, (byte) 4, (byte) 0, layer);
			Tools.addImage(35, 11, imgaeX[drawLeftRightImageTime2][1], 207, (byte) 4, (byte) 0, layer);
		}
	}

	// 初始化教学界面，id为教学类型，pos为teachPos中文字框位置的下标
	public static void initTeach(int id, int pos) {
		// Starts tutorial id at text position pos. The fade and bubble counters are reset, tap
		// targets are set for this id, the event is shown with a pause, and any open tower menu or
		// selection is cleared.
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		tcIndex = twIndex = teachIndex = 0;
		teachTime = 0;
		initTeachButton(teachPos[pos]);
		GCanvas.setSystemEvent(GCanvas.SYS_TEACH, false, true);
		UI.useSell = false;
		UI.useUpdata = false;
		isSelectedFloor = false;
		selectUnitReleased();
		selectUnitIndex = -1;

	}

	/**
	 * Only lowers the flag; runTeachRule then fades the window out and calls freeTeach once both
	 * fade counters reach 0.
	 */
	private static void closeTeach() {
		teachRule = false;
	}

	/**
	 * Closes the tutorial overlay, releases the waiting script line and lifts the pause.
	 */
	public static void freeTeach() {
		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	/**
	 * The drawing uses the counters as they were this frame; runTeachRule advances them
	 * afterwards.
	 */
	private void drawTeach() {
		drawTeachWindow2();
		drawTeachButton2();
		runTeachRule();

	}

	/**
	 * The bubble is anchored at the centre of sysBn[1], the current tap target. The strip width
	 * grows 25 px per frame from teachTime 3, and the contents appear once it reaches 150, at
	 * teachTime 9.
	 */
	private void drawTeachWindow2() {
		int layer = 5001;
		byte trans = (byte) (teachPlace == 2 ? 0 : 1);
		int tcAlf = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		// The scale is 0.4 until teachTime 11, then 0.8 at 12, and from 13 on the draw calls clamp
		// it to 1.
		float scale = (float) Math.max(0.4, 0.4 * (teachTime - 10));
		int[] degrees = null;
		float[] skew = null;
		boolean isTrans = false;
		int moveLeftDis = 0;
		Button button = Engine.sysBn[0];
		Button sysBn = Engine.sysBn[1];

		int x = sysBn.x + GMap.tileWidth / 2;
		int y = sysBn.y + GMap.tileHight / 2;
		int row = -1;
		int teachImageIndex = -1;
		int teachWidth = (teachTime - 3) * 25;

		// Tutorial 4 mirrors the bubble and moves it 228 px left.
		if (teachId == 4) {
			isTrans = true;
			moveLeftDis = -228;
		}

		// The shop tutorial draws the shop under the bubble from its second step, so the bubble is
		// lifted to layer 8400.
		if (teachId == 3) {
			if (teachIndex >= 1) {
				drawTeachShop2(x, y, tcAlf, scale, trans, layer);
			}
			layer = 8400;
		}

		if (teachWidth >= 150) {
			switch (teachId) {
			case 0:
				switch (teachIndex) {
				case 0:
					row = 0;
					teachImageIndex = 1;
					break;
				case 2:
					row = 1;
					teachImageIndex = 2;
					break;

				default:
					row = -1;
					teachImageIndex = -1;
					break;
				}
				break;
			case 3:
				switch (teachIndex) {
				case 0:
					row = 6;
					teachImageIndex = 7;
					break;
				case 1:
					row = 7;
					teachImageIndex = 8;
					break;
				default:
					row = -1;
					teachImageIndex = -1;
					break;
				}
				break;

			case 4:
				row = 5;
				teachImageIndex = 6;

				break;
			case 5:
				switch (teachIndex) {

				case 0:
					row = 8;
					teachImageIndex = 9;
					break;
				default:
					row = -1;
					teachImageIndex = -1;
					break;
				}
				break;
			case 12:
				switch (teachIndex) {
				case 0:
					row = 2;
					teachImageIndex = 3;
					// In the card tutorial's first step the bubble points 30 px up-left of the
					// first dropped item.
					if (dropItems.elementAt(0) != null) {
						x = dropItems.elementAt(0).x - 30;
						y = dropItems.elementAt(0).y - 30;
					}
					break;
				case 1:
					row = 3;
					teachImageIndex = 4;
					break;
				case 2:
					row = 4;
					teachImageIndex = 5;
					break;
				default:
					row = -1;
					teachImageIndex = -1;
					break;
				}
				break;
			default:
				break;
			}
			// row and teachImageIndex stay -1 for steps without text, which hides the bubble.
			if (row != -1 && teachImageIndex != -1) {
				if (isTrans) {
					Tools.addMask(x + 35 + moveLeftDis, y - 68, 120, 132, 0x96000000, layer);
				} else {
					Tools.addMask(x + 35, y - 68, 120, 132, 0x96000000, layer);
				}

				Tools.addImage(34, 0, x + 90 + 30 + moveLeftDis, y - 70, tcAlf, (float) 1, Math.min(1.0F, scale),
						(byte) 3, (byte) 0, layer, degrees, skew);
				Tools.addGridImage(34, 10, x + 90 + 30 + moveLeftDis, y - 32, 1, 9, 0, row, (float) 1,
						Math.min(1.0F, scale), (byte) 5, (byte) 0, layer, null);
				Tools.addImage(34, teachImageIndex, x + 90 + 30 + moveLeftDis, y - 26, tcAlf, (float) 1,
						Math.min(1.0F, scale), (byte) 3, (byte) 0, layer, degrees, skew);
			}

		}

		// The text strip is drawn up to 155 px wide.
		if (teachTime >= 3 && row != -1 && teachImageIndex != -1) {
			Tools.addImage(34, 12, (isTrans ? 46 : 36) + x + moveLeftDis, y - 11, 0, 0, Math.min(155, teachWidth), 26,
					(byte) 2, (byte) (isTrans ? 1 : 0), layer);

		}

		// The bubble sound plays once per step, because teachTime is reset to 0 by every tap
		// handler.
		if (teachTime == 10) {
			SSound.playSound(SSound.sound[2 * 8]);
		}
	}

	/**
	 * Draws the shop and its buttons just under the bubble's layer.
	 */
	private void drawTeachShop2(int x, int y, int tcAlf, float scale, byte trans, int layer) {
		drawShop2();
		drawMidButton(GCanvas.SYS_SHOP, 8100);
	}

	private void runTeachRule() {
		// While active, both counters move 1 per frame toward 5 (fade in). After closeTeach they
		// move back to 0, and freeTeach runs once both reach it.
		if (teachRule) {
			twIndex = Tools.nearToNum(twIndex, twIndexMax, 1);
			tcIndex = Tools.nearToNum(tcIndex, tcIndexMax, 1);
		} else {
			twIndex = Tools.nearToNum(twIndex, 0, 1);
			tcIndex = Tools.nearToNum(tcIndex, 0, 1);

			if (twIndex == 0 && tcIndex == 0) {
				freeTeach();
			}
		}
		teachTime++;
	}

	/**
	 * payIndex 0..3 slides the image in (offsets 400, 200, 100, 0) and holds at 3 for 30 frames.
	 * It then slides out through 4..7; reaching 8 clamps it to 7, resets stopTime and moves to the
	 * next stage via stpe.
	 */
	public void drawImageToLeft(int x, int y, int layer, int imgeIndex) {
		int dx = x + 400 + addX[payIndex];
		int dy = y + 240;
		Tools.addImage(29, imgeIndex, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 0)
			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
		if (payIndex != 3)
			payIndex++;
		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30)
				payIndex = 4;

		}
		if (payIndex >= 8) {
			payIndex = 7;
			stopTime = 0;
			stpe++;

		}
	}

	/**
	 * Runs the same slide in the opposite direction: from 7 down to 3, a 30-frame hold, then down
	 * to 0, after which the next stage starts.
	 */
	public void drawImageToRight(int x, int y, int layer) {
		int dx = x + 400 + addX[payIndex];
		int dy = y + 240;
		Tools.addImage(29, 1, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
		if (payIndex != 3)
			payIndex--;

		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30)
				payIndex = 2;
		}
		if (payIndex < 0) {
			payIndex = 0;
			stopTime = 0;
			stpe++;
		}
	}

	/**
	 * Uses addY[7 - payIndex], so the image rises as payIndex falls. At payIndex 3 it stops, draws
	 * the burst, and pops the centre image through scale 0.2, 0.4, 0.6, then alternates between
	 * 1.0 and 1.2.
	 */
	public void drawImageToUp(int x, int y, int layer) {
		float[] scale = { (float) 0.2, (float) 0.4, (float) 0.6, (float) 1.0, (float) 1.2 };
		int[] degrees = { GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 400, 270 };
		int dx = x + 400;
		int dy = y + 240 + addY[7 - payIndex] + 30;
		if (payIndex == 3)
			Tools.addImage(29, 6, dx + 30, 255, 1, (float) 2.5, (float) 2.5, (byte) 5, (byte) 0, layer, degrees);
		Tools.addImage(29, 3, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
		if (payIndex == 3) {
			Tools.addImage(29, 5, dx, 242, scale[scaleTime], scale[scaleTime], (byte) 4, (byte) 0, layer);
		}
		// scaleTime changes only on even two-frame blocks; past the end it returns to 3, which
		// gives the 1.0/1.2 pulse.
		if (GCanvas.gameTime / 2 % 2 == 0)
			if (++scaleTime >= scale.length)
				scaleTime = (byte) (scale.length - 2);
		if (payIndex != 3)
			payIndex--;
	}

	private static void initTeachButton(short[] teachPos) {
		System.out.println("Rank initTeachButton teachId:" + teachId);
		// Old system buttons are removed first, so only this step's target buttons respond.
		Button.removeSystemButton();

		int[] adata = new int[5];
		adata[0] = teachPos[0];
		adata[1] = teachPos[1] + 80;
		adata[2] = 85;
		adata[3] = 60;
		switch (teachId) {
		case 0:
			Engine.sysBn[1].init(1, 480, 120, 60, 60, 0);
			break;
		case 3:
			Engine.sysBn[1].init(1, 120, 60, 60, 60, 0);
			break;
		case 4:
			Engine.sysBn[1].init(1, 270, 180, 60, 60, 0);
			break;
		case 5:
			Engine.sysBn[1].init(1, 180, 240, 60, 60, 0);
			break;
		case 6:
			Engine.sysBn[0].init(0, adata[0], adata[1], adata[2], adata[3], 0);
			Engine.sysBn[1].init(1, 180, 240, 60, 60, 0);
			break;
		// The card-collection tutorial accepts a tap anywhere on the 800x480 screen.
		case 12:
			Engine.sysBn[1].init(1, 0, 0, 800, 480, 0);
			break;
		// Tutorial 15 grants one gold card (up to 99) and chains straight into tutorial 5 at text
		// position 0, which restarts initTeach.
		case 15:
			Engine.sysBn[1].init(1, 180, 420, 60, 60, 0);
			if (shopNum[0] < 99) {
				shopNum[0]++;
			}
			useTowerIndex = 0;
			initTeach(5, 0);
			break;
		default:
			Engine.sysBn[0].init(0, adata[0], adata[1], adata[2], adata[3], 0);
			break;
		}
	}

	/**
	 * Marks sysBn[1]'s centre, at layer 8300 for the shop and gold-card tutorials so the mark sits
	 * over the shop.
	 */
	void drawTeachButton2() {
		Button bt0 = Engine.sysBn[0];
		Button bt1 = Engine.sysBn[1];
		int x = bt1.x + GMap.tileWidth / 2;
		int y = bt1.y + GMap.tileHight / 2;
		int index = 5000;
		switch (teachId) {
		case 0:

			break;
		case 3:
			index = 8300;
			break;
		case 5:
			break;
		case 12:
			switch (teachIndex) {
			case 0:
				// On rank 1 the first card step points at the first dropped item and returns,
				// skipping the common call below.
				if (dropItems.elementAt(0) != null && Engine.gameRank == 1) {
					x = dropItems.elementAt(0).x;
					y = dropItems.elementAt(0).y - 30;
				}
				drawSelectMark2(x, y, index);
				return;
			default:
				break;
			}
			break;
		case 15:
			index = 8300;
			break;
		}
		drawSelectMark2(x, y, index);

	}

	/**
	 * Runs the current tutorial's step handler, then resets teachTime so the next step's bubble
	 * animates in from the start.
	 */
	public static void teachButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		switch (teachId) {
		case 0:
			buildTowerButtonReleased();
			break;
		case 3:
			teachShopButtonReleased();
			break;

		case 4:
			removeObsButtonReleased();
			break;
		case 5:
			glodCardButtonReleased();
			break;
		case 6:
			touchGiftButtonReleased();
			break;
		case 12:
			takeCardButtonReleased();
			break;
		default:
			break;
		}
		teachTime = 0;
	}

	/**
	 * @使用金卡 0:变身 1:使用金卡并结束
	 */

	private static void glodCardButtonReleased() {
		// Step 0 puts a soldier of type 14 at level 2 on tile (210, 270), selects it and moves the
		// target. Step 1 spends the card, applies it to that tile and ends the tutorial.
		System.out.println("有了黄金卡 teachIndex:" + teachIndex);
		switch (teachIndex) {
		case 0:
			updataGoldSolider(210, 270, 14, (byte) 2, false);
			try {
				selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
				Engine.sysBn[1].init(1, 240, 240, 60, 60, 0);
				selectUnitIndex = -1;
				UI.useSell = false;
				UI.useUpdata = false;
				System.out.println("初始化选中----------");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 1:
			try {
				System.out.println("使用黄金卡");
				shopNum[0]--;
				UI.useSell = false;
				UI.useUpdata = false;
				obtainEnemyMove = true;
				useGoldCoinButtonReleased(210, 270);
				GCanvas.clearSystemEvent();
				teachId = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeTeach();
			freeTeach();
			break;
		}
		tcIndex = 0;
		teachTime = 0;
		teachTime = 0;
		teachIndex++;
	}

	/**
	 * @收卡
	 */

	private static void takeCardButtonReleased() {
		// Step 0 collects every dropped item not yet collected. Step 1 spends one item 2. Step 2
		// sells any tower on (210, 270) and puts a shop tower there.
		switch (teachIndex) {
		case 0:
			for (int i = dropItems.size() - 1; i >= 0; i--) {
				if (!dropItems.elementAt(i).isSpoint) {
					dropItems.elementAt(i).isSpoint = true;
					dropItems.elementAt(i).buyMoneyIndex = 0;
					System.out.println("收取怪丢下的卡片");
					SSound.playSound(SSound.sound[SSound.DROPTOWER]);
				}
			}
			Engine.sysBn[1].init(1, 330, 420, 60, 60, 0);
			isSelectedFloor = false;
			break;
		case 1:
			try {
				System.out.println("使用变身卡");
				shopFocus = 2;
				shopNum[2]--;
				Engine.sysBn[1].init(1, 180, 240, 60, 60, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			SSound.playSound(SSound.sound[SSound.BUTTON]);
			int selectIndex = getTower(210, 270);
			if (selectIndex != -1) {
				sellTower(selectIndex);
			}
			// teachIndex is still 2 when this runs, so useTowerButtonReleased uses the tutorial's
			// fixed soldier 12. The sale above frees the tile that the placement check requires.
			useTowerButtonReleased(210, 270);
			closeTeach();
			break;
		}
		tcIndex = 0;
		teachTime = 0;
		teachIndex++;
		teachTime = 0;
		System.out.println("takeCardButtonReleased teachIndex = " + teachIndex);
	}

	/**
	 * @点击取消障碍
	 */

	private static void removeObsButtonReleased() {
		// Step 0 turns the obstacle under the target into the attack focus and ends the tutorial;
		// other taps only move to the next step.
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			closeTeach();
			break;
		default:
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			teachTime = 0;
			System.out.println("teachIndex = " + teachIndex);

			break;

		}
	}

	/**
	 * @建造炮台
	 */
	private static void buildTowerButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {

		// Step 0 opens the build grid on the target tile and moves the target one 60 px cell left.
		// Step 1 builds there, moves the target back and falls through to the common advance. Step
		// 2 jumps teachIndex to 4. Step 4 upgrades the selected tower and ends.
		switch (teachIndex) {
		case 0:
			selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Engine.sysBn[1].init(1, Engine.sysBn[1].x - 60, Engine.sysBn[1].y, 60, 60, 0);
			teachIndex++;
			break;

		case 1:
			createAndPutNewTower(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
			// 继续执行 default
		default:
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			teachTime = 0;
			System.out.println("teachIndex = " + teachIndex);

			break;
		case 2:
			teachIndex = 3;
			selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
			teachIndex++;
			break;

		case 3:
			selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Engine.sysBn[1].init(1, Engine.sysBn[1].x + 60, Engine.sysBn[1].y, 60, 60, 0);
			teachIndex++;
			break;
		case 4:
			UI.updateTower(selectUnitIndex);
			closeTeach();
			break;
		}
	}

	/**
	 * @使用商店 0:打开商店 2:关闭
	 */

	private static void teachShopButtonReleased() {
		System.out.println("Rank teachShopButtonReleased teachIndex:" + teachIndex);
		switch (teachIndex) {
		// Step 0 opens the shop in tutorial mode with the full pause, moves buttons 3 and 4, and
		// targets the first item. Step 1 focuses item 0 and targets the use button. Step 2 closes
		// the shop.
		case 0:
			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
			setPause();
			selectIndex = 0;
			shopIndex = 0;
			shopFocus = 0;
			shopState = 0;

			short ds[][] = { { -27, 12, 115, 46 }, { 500, 320, 115, 46 }, };

			byte d2[] = { (byte) 3, (byte) 4 };
			for (int i = 0; i < ds.length; i++) {
				Engine.sysBn[d2[i]].init(d2[i], ds[i][0], ds[i][1], ds[i][2], ds[i][3], 0);
			}

			Engine.sysBn[1].init(1, 120, 410, 60, 60, 0);
			int cols = 4;

			UI.initDragWindow(cols, 0, 8, 0, 0, 0, 0, 45, 480, 10, 2);

			teachTime = 0;

			selectUnitReleased();
			selectUnitIndex = -1;
			selectUnitReleased();
			break;
		case 1:
			SSound.playSound(SSound.sound[SSound.BUTTON]);
			shopFocus = 0;
			Engine.sysBn[1].init(1, 530, 310, 115, 49, 0);
			break;
		case 2:
			SSound.playSound(SSound.sound[SSound.BUTTON]);
			GCanvas.clearSystemEvent();
			ParticleSystem.clearAll();
			// Resetting the one-time flags lets the light and badge effects play again the next
			// time the shop opens.
			isShopLight = true;
			isShop = true;
			isShop7 = true;
			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
			closeTeach();
			freeTeach();
			break;
		}

		teachTime = 0;

		teachIndex++;
	}

	/**
	 * Step 0 focuses whatever lies under the target and ends the tutorial; any other tap only
	 * advances.
	 */
	private static void touchGiftButtonReleased() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			closeTeach();
			break;
		default:
			tcIndex = 0;
			teachTime = 0;
			teachIndex++;
			break;

		}
	}

	/**
	 * @画选择框
	 * @param lay
	 */
	public static void drawSelectMark2(int x, int y, int lay) {

		// The frame grows by 0.3 per tutorial frame and is drawn at full size from the fourth
		// frame (1.2, clamped to 1).
		float as = (float) (0.3 * teachTime);
		if (as > 0) {

			// 选中框
			Tools.addGridImage(34, 11, x, y, 4, 1, (GMIDlet.gameIndex % 12) / 4, 0, Math.min(1, as), Math.min(1, as), (byte) 4, (byte) 0, lay, null);

		}
		// 按钮小手
		if (GCanvas.gameTime % 80 < 30 && as >= 1 && GCanvas.gameTime % 10 > 5) {
			// The hand shows once the frame is full size, only in the first 30 frames of every 80,
			// blinking in 5-frame halves.
			Tools.addImage(34, 13, x, y, (byte) 0, (byte) 0, lay + 50);
		}

	}

	/**
	 ************************************************************************************
	 * 函数描述 判断商店塔是否可以使用
	 */
	static boolean canUseTower() {// 能使用炮台
		// Tests the centre of every tile across the 800x480 screen and stops at the first one a
		// shop tower could use.
		for (int i = 0; i < 800; i += GMap.tileWidth) {
			for (int ii = 0; ii < 480; ii += GMap.tileHight) {
				int j = GMap.getFullTileX(i);
				int jj = GMap.getFullTileY(ii);
				if (canPutTowerOfShop(j, jj)) {
					return true;
				}
			}
		}
		return false;
	}

	/********************************************************************************
	 * 函数描述 选中能放炮台的格子
	 */
	static void initUseTower() {

		// Opens the tile-choice overlay with a pause and a full-screen button; the tap is resolved
		// in useTowerButtonReleased.
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USETOWER, false, true);
		initUseTowerButton();

	}

	// 加载按钮
	static void initUseTowerButton() {
		// A single 800x480 button so that any tap reaches the placement handler, which finds the
		// tile itself.
		Engine.sysBn[0].init(0, 0, 0, 800, 480, 0);
	}

	// 点中后..
	static void useTowerButtonReleased(int bx, int by) {
		// A tap on an invalid tile does nothing and keeps the overlay open for another try.
		int x = GMap.getFullTileX(bx);
		int y = GMap.getFullTileY(by);

		if (canPutTowerOfShop(x, y)) {
			SSound.playSound(SSound.sound[SSound.UPDATE]);
			createTowerIndex = getEmptyTowerIndex();
			tower[createTowerIndex] = new Tower(createTowerIndex);

			// nextInt(0, 47) / 4 * 4 picks the base of one of the four-level soldier lines; for
			// example, 45 gives soldier 44.
			int typema = Tools.nextInt(0, 47);
			int type = typema / 4 * 4; // 放下一个随机炮塔

			if (teachId == 12 && teachIndex == 2) {
				tower[createTowerIndex].initFromSoldier(Engine.soldier[12]);
			} else {
				tower[createTowerIndex].initFromSoldier(Engine.soldier[type]);
			}

			tower[createTowerIndex].init((byte) -1, x, y);

			GCanvas.clearSystemEvent();
			relievePause();
		}

	}

	/**
	 ************************************************************************************
	 * 函数描述 使用商店塔特效
	 */
	private void drawUseTower(int lay) {
		// For the first 20 frames the banner grows in over 5 frames (alpha index 0 to 20, scale 0
		// to 1). After that every valid tile gets a marker that switches between two 60 px cells
		// every 3 frames.
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			float ft = (index) / 5.f;
			Tools.addImage(31, 101, 400, 240, fc, ft, ft, (byte) 4, (byte) 0, lay, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			float ft = (index) / 5.f + 0.01f;

			for (int i = 0; i < 800; i += GMap.tileWidth) {
				for (int ii = 0; ii < 480; ii += GMap.tileHight) {
					int j = GMap.getFullTileX(i);
					int jj = GMap.getFullTileY(ii);
					if (canPutTowerOfShop(j, jj)) {
						Tools.addImage(0, 8, j, jj, GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60, 60, ft, ft, (byte) 4, (byte) 0, 999);
					}
				}
			}
		}

		useTowerIndex++;
	}

	static void initBuyMoney() {
		buyMoneyIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_BUYMONEY, false, true);
	}

	/**
	 * Ten coins leave 4 frames apart, each with a 10-step counter b = buyMoneyIndex - 4i. A coin
	 * moves from the screen centre (b = 0) to the money counter at (60, 460), fading out (alpha
	 * index (10 - b) * 2). On arrival (b = 10) it adds 100 and flashes.
	 */
	static void drawBuyMoney(int lev) {
		int max = 10;
		int x = 60;
		int y = 460;
		int x1 = 400 - x;
		int y1 = 240 - y;

		for (int i = 0; i < max; i++) {
			// The last coin (i = 9) has passed b = 10 when buyMoneyIndex reaches 47, which ends
			// the overlay having added 1000 in total.
			int b = buyMoneyIndex - i * 4;
			if (i == 9 && b > max) {
				freeBuyMoney();
				return;
			}
			if (b <= max && b >= 0) {
				if (b == max) {
					SSound.playSound(SSound.sound[SSound.SELL]);
					flashTime = 1;
					money += 100;
				}
				int sx = x + (max - b) * (x1) / max;
				int sy = y + (max - b) * (y1) / max;
				int ff = Tools.ALPHA[(max - b) * 20 / max];
				drawGetMoney(100, sx, sy, ff, lev);
			}
		}

		buyMoneyIndex++;
	}

	/**
	 * Draws a coin with its value 15 px below it.
	 */
	static void drawGetMoney(int index, int x, int y, int ff, int lay) {
		Tools.addImage(0, 51, x, y, ff, (byte) 3, (byte) 0, lay);
		Tools.addNum(index, 0, 1, x, y + 15, 10, -1, ff, (byte) 3, lay);
	}

	/**
	 * Closes the coin overlay and lifts the pause when no message is pending.
	 */
	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 ************************************************************************************
	 * 函数描述 是否还有活着的敌人
	 */
	static boolean killAllEnemy() {
		// Returns true as soon as one enemy is visible and not dead, and false when there are none
		// or the array is null. useShop uses this to check that the strike has targets.
		boolean end = false;
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					return true;
				}
			}
		}
		return end;
	}

	/**
	 * Hits each visible live enemy for 4000 damage through its own hurt() logic.
	 */
	static void killAllEnemy2() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					enemy[i].hurt(4000, -1, null, -1);
				}
			}
		}
	}

	/**
	 * A tower qualifies when its sprite level is 2, it is not already changing, and either
	 * Tower.isAllreadyExist rejects it or PPData[8] is 0.
	 */
	static boolean canUseGoldCoin() {// 能使用黄金卡
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.level == 2 && !tower[i].s.isUpdata && (!Tower.isAllreadyExist(tower[i]) || GMessage.PPData[8] == 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 ************************************************************************************
	 * 函数描述 选中全部可升级的兵
	 */
	static void initUseGoldCoin() {

		// Opens the target overlay for the gold card with a pause and a full-screen tap button.
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USE_GOLDCOIN, false, true);
		initUseTowerButton();
	}

	/**
	 ************************************************************************************
	 * 函数描述 使用黄金卡特效
	 */
	private void drawUseGoldCoin(int lay) {
		// Same timing as drawUseTower, but the markers go on qualifying towers instead of empty
		// tiles.
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			float ft = (index) / 5.f;
			Tools.addImage(31, 101, 400, 240, fc, ft, ft, (byte) 4, (byte) 0, lay, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			float ft = (index) / 5.f + 0.01f;

			for (int j = 0; j < tower.length; j++) {
				if (tower[j] != null && (tower[j].s.level == 2) && (!Tower.isAllreadyExist(tower[j]) || GMessage.PPData[8] == 0)) {
					Tools.addImage(0, 8, tower[j].s.x, tower[j].s.y, GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60, 60, ft, ft, (byte) 4, (byte) 0, 1500);
				}
			}

		}

		useTowerIndex++;
	}

	/**
	 * @变身特效
	 */
	static void drawChangeEffect() {
		// changeTime runs from 1 to changeTimeMax (45); each frame draws a screen flash and star
		// images.
		float per = 0;
		if (changeTime < changeTimeMax) {

			// The star scale grows 0.4 per frame for the upgrade-all effect and 0.1 per frame
			// otherwise.
			per = (float) ((upgradeAll ? 0.4 : 0.1) * changeTime);
			int x = 400;
			// Frames 16..24 flash solid on even frames. Otherwise the overlay fades in with
			// ALPHA[min(20, t)] for the first half and out with ALPHA[45 - t] for the second.
			if (changeTime > 15 && changeTime < 25 && changeTime % 2 == 0) {// 闪烁
				if (changeTime % 2 == 0) {
					Tools.addRect(0, 0, 800, 480, true, (byte) 0, -1, 8000);
				}
			} else {
				if (changeTime < changeTimeMax / 2) {
					Tools.addRect(0, 0, 800, 480, true, (byte) 0, Tools.ALPHA[Math.min(20, changeTime)], 8000);
				} else {
					Tools.addRect(0, 0, 800, 480, true, (byte) 0,
							Tools.ALPHA[Math.max(0, Math.min(20, changeTimeMax - changeTime))], 8000);
				}
			}
			// 画金星
			Tools.addImage(0, 89, x, 240, 4 + per, 4 + per, (byte) 4, (byte) 0, 8000);
			Tools.addImage(0, 90, x, 240, 4 + per, 4 + per, (byte) 4, (byte) 0, 8000);
			Tools.addImage(0, 88, x,
					240, changeTime == changeTime / 2 ? 5 : Math.min(1, 2 * per), changeTime == changeTime / 2 ? 2 : Math.min(1, 2 * per),
					(byte) 4, (byte) 0, 8000);
			// 写字
			if (upgradeAll && changeTime > changeTimeMax / 3) {

				// The two captions pulse in size every two frames once a third of the effect
				// (frame 15) has passed.
				int ffmt = GCanvas.gameTime / 2 % 2;
				float ft[] = { 0.96f, 0.98f, 1, 0.98f };
				Tools.addImage(34, 15, 415, 50, ft[ffmt], ft[ffmt], (byte) 4, (byte) 0, 8000);
				Tools.addImage(34, 16, 418, 410, ft[ffmt], ft[ffmt], (byte) 4, (byte) 0, 8000);

			}

			// The upgrade runs once, on the last frame of the effect. The pre-increments in these
			// branches bring changeTime to changeTimeMax, and the increment below then moves it
			// past it.
			if (changeTime == changeTimeMax - 1) {
				// The frame-44 result depends on what started the effect: upgradeAll upgrades
				// everything, a set changeSelectUnitIndex upgrades that tower, and otherwise
				// createRole finishes the gold-card change.
				Engine.shakeTime = 4;
				if (upgradeAll) {
					upgradeAllTower();
					upgradeAll = false;
					// The fruit-help script line waits for this.
					finish();
					if (++changeTime > changeTimeMax - 1) {
						relievePause();
					}
				} else if (changeSelectUnitIndex != -1) {

					UI.updateTower2(changeSelectUnitIndex);
					if (++changeTime > changeTimeMax - 1) {
						relievePause();
					}
				} else {
					System.out.println("使用黄金卡升级");
					createRole();
				}
			}
			changeTime++;
		}
	}

	/**
	 * @变身
	 */

	static void useGoldCoinButtonReleased(int bx, int by) {
		// Ignored while a change effect is already running.
		if (changeTime >= changeTimeMax) {
			int x = GMap.getFullTileX(bx);
			int y = GMap.getFullTileY(by);

			// Matches the snapped tile against qualifying level-2 towers, using the same test as
			// canUseGoldCoin.
			for (int i = 0; i < tower.length; i++) {
				if (tower[i] != null && tower[i].s.level == 2 && tower[i].s.x == x && tower[i].s.y == y && (!Tower.isAllreadyExist(tower[i])
						|| GMessage.PPData[8] == 0)) {
					SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					// Marks the tower and saves its tile; createRole rebuilds the tower there when
					// the effect reaches its last frame.
					tower[i].s.isUpdata = true;
					changeTime = 1;
					changeX = x;
					changeY = y;
					System.out.println("变身");
					GCanvas.clearSystemEvent();
					// changeTime goes from 1 to 2 here, below the limit, so the pause stays on
					// until the effect finishes.
					if (changeTime++ > changeTimeMax - 1) {
						relievePause();
					}
				}
			}

		}
	}

	/**
	 * @使用金卡里的二变为三
	 */
	static void createRole() {
		// Finds the level-2 tower on the saved tile and rebuilds the slot numbered by its id from
		// its upgrade entry, with a hit effect.
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.level == 2 && tower[i].s.x == changeX && tower[i].s.y == changeY) {

				createTower(tower[i].id, tower[i].upgrade, (byte) -1, tower[i].s.x, tower[i].s.y);
				Effect.addEffect(tower[i].s.x, tower[i].s.y, 27, 0, 2000);
				// The rebuilt entry's mode is raised by 70.
				tower[i].s.mode += 70;
				if (pause) {
					relievePause();
				}
			}
		}
	}

	static void upgradeAllTower() {
		for (int i = 0; i < tower.length; i++) {
			// Each tower below level 3 is rebuilt from the fourth soldier of its line, upgrade / 4
			// * 4 + 3; for example, upgrade 9 becomes soldier 11.
			if (tower[i] != null && tower[i].s.level != 3) {
				// jump straight to the last level of the tower's line
				createTower(tower[i].id, //
						tower[i].upgrade / 4 * 4 + 3, (byte) -1, //
						tower[i].s.x, tower[i].s.y);
				Bullet.jianta.create(
						tower[i].s.x, tower[i].s.y, 0, 1, 2000);
				Bullet.shengji.create(
						tower[i].s.x, tower[i].s.y, 0, 1, 2000);
				Tools.addFrame(Engine.gSimpleAnimation27, 400,
						240, tempindex, false, (byte) 4, 1500, 0, 3f,
						3f, null);
				// One frame of the big animation is queued per upgraded tower, wrapping at its
				// length.
				tempindex++;
				if (tempindex >= Engine.gSimpleAnimation27.getLength()) {
					tempindex = 0;
				}
				UI.useSell = false;
				UI.useUpdata = false;
				tower[i].s.mode += 70;
			}
		}
	}

	/**
	 * Plants nine preset towers at fixed tiles with fixed soldier types. Occupied tiles are
	 * skipped because isSell is false.
	 */
	static void fruitHelp() {
		int[][] fruitLocas = { { 220, 140, 12 },
				{ 260, 140, 12 },
				{ 100, 260, 24 },
				{ 140, 260, 28 },
				{ 180, 260, 24 },
				{ 300, 260, 8 },
				{ 340, 260, 36 },
				{ 380, 260, 44 },
				{ 380, 180, 32 },
		};

		for (int i = 0; i < fruitLocas.length; i++) {
			createGoldSolider(fruitLocas[i][0], fruitLocas[i][1],
					fruitLocas[i][2], (byte) 0, false);
		}
	}

	static void createGoldSolider(int fx, int fy, int type, byte lev,
                                  boolean isSell) {
		// The free slot is taken before the tile is checked, so selling an old tower here does not
		// change the chosen slot.
		createTowerIndex = getEmptyTowerIndex();
		int putTowerIndex = getTower(fx, fy);
		// An occupied tile is skipped unless isSell allows the old tower to be sold, with its
		// refund.
		if (putTowerIndex != -1) {
			// the spot is taken: keep it unless replacing is allowed
			if (!isSell) {
				return;
			}
			sellTower(putTowerIndex);
		}

		// The temporary Tower snaps (fx, fy) to its tile. createTower then rebuilds the slot
		// numbered by its id at that position, which also plays the build sound and effect.
		tower[createTowerIndex] = new Tower(createTowerIndex);
		tower[createTowerIndex].level = lev;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[type]);
		tower[createTowerIndex].init(
				(byte) -1, fx, fy);

		createTower(tower[createTowerIndex].id,
				type, (byte) -1, tower[createTowerIndex].s.x,
				tower[createTowerIndex].s.y);
	}

	static void updataGoldSolider(int fx, int fy, int type, byte lev,
                                  boolean isSell) {
		createTowerIndex = getEmptyTowerIndex();
		int putTowerIndex = getTower(fx, fy);
		if (putTowerIndex != -1) {
			System.out.println("tower[putTowerIndex].type:"
					+ tower[putTowerIndex].type);
			// A tower from another soldier line (a different type / 4 * 4) is replaced outright.
			// Within the same line it moves up one step when its level differs from lev.
			if (tower[putTowerIndex].type / 4 * 4 != type / 4 * 4) {
				createGoldSolider(fx, fy, type, lev, true);
			} else {

				if (tower[putTowerIndex].level != lev) {
					// Music
					SSound.playSound(SSound.sound[SSound.UPDATE]);

					// A level-1 tower uses its upgrade id as it is; any other level uses upgrade +
					// 1.
					createTower(tower[putTowerIndex].id,
							tower[putTowerIndex].s.level == 1 ? tower[putTowerIndex].upgrade
									: tower[putTowerIndex].upgrade + 1,
							(byte) -1, tower[putTowerIndex].s.x,
							tower[putTowerIndex].s.y);
					Bullet.jianta.create(
							tower[putTowerIndex].s.x,
							tower[putTowerIndex].s.y, 0, 1, 0);
					Bullet.shengji.create(
							tower[putTowerIndex].s.x,
							tower[putTowerIndex].s.y, 0, 1, 2000);
				}
			}
		} else {
			// An empty tile gets a new tower of type at level lev.
			tower[createTowerIndex] = new Tower(createTowerIndex);
			tower[createTowerIndex].level = lev;
			tower[createTowerIndex].initFromSoldier(Engine.soldier[type]);
			tower[createTowerIndex].init(
					(byte) -1, fx, fy);

			createTower(tower[createTowerIndex].id,
					type, (byte) -1, tower[createTowerIndex].s.x,
					tower[createTowerIndex].s.y);
		}
	}

	/**
	 * Any tower at sprite level 0 or 1 can take an upgrade card.
	 */
	static boolean canUseUpgradeCard() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.level <= 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the upgrade target overlay with a pause and a full-screen tap button.
	 */
	static void initUseUpgradeCard() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent(GCanvas.SYS_USE_UPGRADECARD, false, true);
		initUseTowerButton();
	}

	/**
	 * Same timing as drawUseTower, with markers on each tower at level 1 or below.
	 */
	private void drawUseUpgradeCard(int layer) {
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			int alf = Tools.ALPHA[(index) * 20 / 5];

			float scale = index / 5.0f;
			Tools.addImage(31, 101,
					400, 240, alf, scale, scale, (byte) 4,
					(byte) 0, layer, null);
		} else {

			int index = Math.min(useTowerIndex - 20, 5);
			float scale = index / 5.0f + 0.01f;
			for (int i = 0; i < tower.length; i++) {
				if (tower[i] != null && tower[i].s.level <= 1) {
					Tools.addImage(0, 8, tower[i].s.x,
							tower[i].s.y,
							GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60, 60,
							scale, scale, (byte) 4, (byte) 0, 1500);
				}
			}
		}
		useTowerIndex++;
	}

	/**
	 * The tapped tile's tower, at level 1 or below, is rebuilt from upgrade (level 1) or upgrade +
	 * 1 (level 0). The overlay then closes and the game resumes.
	 */
	static void useUpgradeCardButtonReleased(int x, int y) {
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null && tower[i].s.level <= 1 && tower[i].s.x == x
					&& tower[i].s.y == y) {
				// Music
				SSound.playSound(SSound.sound[SSound.UPDATE]);

				createTower(tower[i].id,
						tower[i].s.level == 1 ? tower[i].upgrade
								: tower[i].upgrade + 1, (byte) -1,
						tower[i].s.x, tower[i].s.y);
				Bullet.jianta.create(
						tower[i].s.x, tower[i].s.y, 0, 1, 2000);
				Bullet.shengji.create(
						tower[i].s.x, tower[i].s.y, 0, 1, 2000);

				GCanvas.clearSystemEvent();
				relievePause();
			}
		}
	}

	/**
	 * Home repair is allowed while home HP is below 10.
	 */
	static boolean canUseReturnCard() {
		return curHomeHp < 10;
	}

	/**
	 * Reads rank settings from dat through Script variables, in slots 0..9 and 11..13. In
	 * challenge mode the home HP comes from Data.rankTime instead. Home HP, the time tick and the
	 * wave counter restart.
	 */
	public static void initRank(short[] dat) {
		rankID = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
		rankName = Variable.getString(dat[1], Script.exp);
		mapDat = Variable.getString(dat[2], Script.exp);
		decDat = Variable.getString(dat[3], Script.exp);
		// the decoration index is stored one lower, padded to two digits
		int dec = Integer.parseInt(decDat);
		// For example, a stored "5" becomes "04" and "12" becomes "11".
		if (dec - 1 < 10) {
			decDat = "0" + String.valueOf(dec - 1);
		} else {
			decDat = String.valueOf(dec - 1);
		}
		weather = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
		rankMusic = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
		money = (short) Variable.getInt(dat[6], Script.exp, Script.bInt);
		energy = (short) Variable.getInt(dat[7], Script.exp, Script.bInt);
		waveMax = (short) Variable.getInt(dat[8], Script.exp, Script.bInt);
		if (!Engine.isChallengeMode()) {
			homeHpMax = (short) Variable.getInt(dat[9], Script.exp,
					Script.bInt);
		} else {
			homeHpMax = Data.rankTime[Engine.gameRank];
		}
		awardMoney = (short) Variable.getInt(dat[11], Script.exp,
				Script.bInt);
		deckHp = (short) Variable.getInt(dat[12], Script.exp, Script.bInt);
		awardEquip_perfect = (short) Variable.getInt(dat[13], Script.exp,
				Script.bInt);
		// Only risk mode queues the next rank for unlocking on a win.
		if (Engine.isRiskMode()) {
			unlocked_rank = new short[] { (short) (Engine.gameRank + 1) };
		} else {
			unlocked_rank = new short[0];
		}
		Engine.initSoldierActivateStatus();
		// The stage starts at full HP, with a full 48-frame time tick and no waves cleared.
		curHomeHp = homeHpMax;
		timeIndex = 48;
		curWave = 0;
	}

	/**
	 * init enemy data
	 */
	public static void initEnemyData(final short[][] dat) {
		int len = dat.length;
		enemyID = new short[len];
		enemyNames = new String[len];
		image = new String[len];

		for (int i = 0; i < len; ++i) {
			enemyID[i] = (short) Variable.getInt(dat[i][0], Script.exp,
					Script.bInt);
			enemyNames[i] = Variable.getString(dat[i][1],
					Script.exp);
			image[i] = Variable.getString(dat[i][2], Script.exp);
		}
	}

	/**
	 * Needs mapDat, decDat, deck and image to be ready from initRank, initDeck and initEnemyData.
	 * It builds the map, loads images unless the stage is being restarted, makes 96 tower slots,
	 * resets the stage flags and starts the intro.
	 */
	public void init() {
		Engine.gMap.createMap(mapDat, decDat);

		if (!Engine.restart) {
			initSpriteRes();
			initBulletRes();
		}
		// getEmptyTowerIndex returns a byte, so the slot count must stay below 128.
		tower = new Tower[96];

		soldierTypeNum = getSoldierNum();

		GMap.weatherId = weather;

		{
			rankEnd = false;
			relievePause();
			GCanvas.clearSystemEvent();

			{
				// The stage buttons are set up only when at least one soldier line is available.
				if (soldierTypeNum > 0) {
					initRankButton();
				}
			}
		}

		gameSpeed = 1;

		baseMoney = money;
		running = false;
		rankEnd = false;
		pause = false;
		isCheckCreated = false;
		showEnemy = false;
		isMoveScreen = false;
		isCreateing = false;
		isDraggingSkill = false;
		isGesture = false;
		isCheckCreated = false;
		isDrawLabel = false;
		isSelected = false;
		isSelectedFloor = false;
		appoint = null;
		focus = 0;
		focusType = FT_NULL;
		initDeckNum(deck.length);
		// Starts the stage-number banner, which chains into GO.
		initShowRank();
		playRankMusic();

		if (!dropItems.isEmpty()) {
			dropItems.removeAllElements();
		}
		for (int i = 0; i < teachShopNum.length; ++i) {
			teachShopNum[i] = 0;
		}

		EnemyTD.dieOrder = -1;

		Script.isUserCtrl = false;
		UI.pointPay = false;
		UI.pointTime = 0;
	}

	/**
	 * init button
	 */
	public static void initRankButton() {
		Vector<int[]> buttonVector = new Vector<int[]>();
		buttonVector.addElement(new int[] { 28, 29, 30, 37, 40, 39, 41,
				38, 42, 43 });
		if (!Engine.isChallengeMode()) {
			buttonVector.addElement(new int[] { 31 });
		}

		int buttonlength = 0;
		for (int i = 0; i < buttonVector.size(); i++) {
			int[] dat = buttonVector.elementAt(i);
			buttonlength += dat.length;
		}
		int temp = 0;
		final short buttonarray[] = new short[buttonlength];
		for (int i = 0; i < buttonVector.size(); i++) {
			int[] dat = buttonVector.elementAt(i);
			for (int j = 0; j < dat.length; j++) {

				buttonarray[temp] = (short) dat[j];
				temp++;
			}
		}
		UI.initButton(buttonarray);
	}

	/**
	 * Outside challenge mode, button 31's top-left corner is placed 30 px up and left of the tile
	 * centre at the end of route 0, and the full button set is reloaded.
	 */
	public static void resetRankButton() {
		if (!Engine.isChallengeMode()) {
			short dat[][] = path[0];
			int x = GMap.getFullTileX(
					dat[dat.length - 1][0]);
			int y = GMap.getFullTileY(
					dat[dat.length - 1][1]);
			Data.buttonData[31][0] //
					= (short) (x - 30);
			Data.buttonData[31][1] //
					= (short) (y - 30);
			UI.initButton(new short[] {
					28, 29, 30, 31, 37, 40, 39, 41, 38, 42, 43 });
		}
	}

	/**
	 * Counts the available soldier lines, leaving out the trailing -1.
	 */
	private int getSoldierNum() {
		int num = 0;
		initSoldierType();
		for (int i = 0; i < soldierType.length; ++i) {
			if (soldierType[i] != -1) {
				num++;
			}
		}
		return num;

	}

	private void initSoldierType() {
		ArrayList<Short> v = new ArrayList<Short>();

		// Only the first soldier of each four-level line is checked, and a status of exactly 1
		// adds that id.
		for (short i = 0; i < Engine.soldierActivateStatus.length; i += 4) {

			if (Engine.soldierActivateStatus[i] == 1) {
				v.add(i);
			}
		}

		// The -1 sentinel is also counted in the icon-grid sizing in getPutTowerArea.
		v.add((short) -1);
		soldierType = new short[v.size()];
		for (int i = 0; i < soldierType.length; i++) {
			soldierType[i] = v.get(i).shortValue();
		}

	}

	/**
	 * Collects the unique sprite names to load: the shop tower model, "50" (the number
	 * initStartSprite passes to Sprite), the model of every unlocked line, every soldier an
	 * obstacle can drop, and every enemy image.
	 */
	private void initSpriteRes() {
		final Vector<String> v = new Vector<String>();

		v.addElement("" + USETOWER_MODE);
		v.addElement("50");

		for (int i = 0; i < Engine.soldierActivateStatus.length; i += 4) {

			if (Engine.soldierActivateStatus[i] != 0) {
				final String modle
						= "" + (int) Engine.soldier[i].mode;
				if (!v.contains(modle)) {
					v.addElement(modle);
				}
			}
		}

		for (int i = 0; i < deck.length; i++) {
			ArrayList<Integer> dropList = deck[i].getDropList();
			for (int j = 0; j < dropList.size(); j++) {
				final String modle
						= "" + (int) Engine.soldier[dropList.get(j)].mode;
				if (!v.contains(modle)) {
					v.addElement(modle);
				}
			}
		}

		for (int i = 0; i < image.length; i++) {
			final String modle = "" + image[i];
			if (!v.contains(modle)) {
				v.addElement(modle);
			}
		}

		final String[] str = new String[v.size()];
		v.copyInto(str);

		Tools.loadImages(8, str);

	}

	/**
	 * Collects four consecutive bullet image ids for the shop tower, for every unlocked line, and
	 * for every soldier an obstacle can drop.
	 */
	static void initBulletRes() {
		final Vector<String> v = new Vector<String>();

		int biuIndex = Engine.soldier[USETOWER_TYPE].biuIndex;
		int img = Engine.bullet[biuIndex].imgIndex;
		for (int i = img; i < img + 4; ++i) {
			if (!v.contains(i + "")) {
				v.addElement(i + "");
			}
		}

		for (int i = 0; i < Engine.soldierActivateStatus.length; i += 4) {

			if (Engine.soldierActivateStatus[i] != 0) {
				biuIndex = Engine.soldier[i].biuIndex;
				for (int j = 0; j < 4; ++j) {
					final String modle
							= "" + (Engine.bullet[biuIndex].imgIndex + j);
					if (!v.contains(modle)) {
						v.addElement(modle);
					}
				}
			}
		}

		for (int i = 0; i < deck.length; i++) {
			ArrayList<Integer> dropList = deck[i].getDropList();
			for (int j = 0; j < dropList.size(); j++) {
				biuIndex //
						= Engine.soldier[dropList.get(j)].biuIndex;
				img = Engine.bullet[biuIndex].imgIndex;
				for (int k = img; k < img + 4; ++k) {
					if (!v.contains(k + "")) {
						v.addElement(k + "");
					}
				}
			}
		}

		String[] str = new String[v.size()];
		v.copyInto(str);

		for (int i = 0; i < str.length; ++i) {
		}
	}

	private void runTower() //
			throws IllegalArgumentException, SecurityException, //
			IllegalAccessException, NoSuchFieldException {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				tower[i].run();
			}
		}
	}

	/**
	 * Starts a 9-frame blink over the refused tile.
	 */
	private static void initNotPut() {
		notPutIndex = 9;
	}

	private static void removeNotPut() {
		notPutIndex = 0;
	}

	public static void drawNotPut() {
		// Drawn when gameTime / 3 % 3 is not 0, so visible in two of every three 3-frame blocks.
		if (notPutIndex > 0 && GCanvas.gameTime / 3 % 3 != 0) {
			Tools.addImage(0, 22, slcFloorX, slcFloorY, (byte) 4, (byte) 0,
					2000);
		}
		if (notPutIndex > 0) {
			notPutIndex--;
		}
	}

	/**
	 * Starts the same 9-frame blink at (x, y), drawn at layer 7000.
	 */
	static void initItemFilled(short x, short y) {
		filledIndex = 9;
		filledX = x;
		filledY = y;
	}

	public static void drawItemFilled() {
		if (filledIndex > 0 && GCanvas.gameTime / 3 % 3 != 0) {
			Tools.addImage(0, 22, filledX, filledY, (byte) 4, (byte) 0,
					7000);
		}
		if (filledIndex > 0) {
			filledIndex--;
		}
	}

	public static void playRankMusic() {
		System.out.println(
				"Rank playRankMusic rankMusic:" + rankMusic);
		// A negative rankMusic leaves the current music playing.
		if (rankMusic >= 0) {
			SSound.stopMusic();

			// Every fifth rank plays the track season % 3 and keeps that index in rankMusic; other
			// ranks use rankM for the season.
			if (Engine.gameRank % 5 == 0) {

				rankMusic = (byte) (Engine.gameSeason % 3);
				SSound.playMusic(musicArray[rankMusic]);

			} else {
				SSound.playMusic(musicArray[rankM[Engine.gameSeason]]);
			}

		}
	}

	private static void initPutTower() {
		putTowerArea = getPutTowerArea();

		// Cell of the tapped tile inside the icon grid. For example, with four soldierType entries
		// and the tile at (390, 300), the grid starts at (300, 210) when unclamped, giving 1 + 1 *
		// 3 = cell 4.
		slcFloorIndex = (slcFloorX - putTowerArea[0]) / towerIconOff
				+ (slcFloorY - putTowerArea[1]) / towerIconOff
				* towerIconColMax;

		// The tapped cell is left empty so the choices surround the tile.
		putTowerIndex = getPutTowerIndex(slcFloorIndex, soldierType,
				putTowerArea[0], putTowerArea[1]);

		// The icons grow from 0.1 in drawPutTowerArea.
		iconScale = 0.1f;

	}

	public static int[] getPutTowerArea() {
		int len = soldierType.length;
		// The length includes the -1 sentinel. For example, four entries give a 180 px wide,
		// two-row (120 px) grid.
		int w = Math.min(len, towerIconColMax) * towerIconOff;
		int row = (len - 1) / towerIconColMax + 1;
		int h = row * towerIconOff;

		// The grid is centred on the tile. offH puts the tile in the middle row for odd row counts
		// and in the lower half for even ones.
		int offH = row / 2 * towerIconOff + towerIconOff / 2;

		final int x = Tools.atArea(
				slcFloorX - towerIconColMax * towerIconOff / 2, 0,
				800 - w);
		// The bottom 60 px stay clear for the stage bar.
		final int y = Tools.atArea(slcFloorY - offH, 0,
				480 - h - 60);

		return new int[] { x, y, w, h };
	}

	private void drawPutTower() {
		if (isSelectedFloor) {
			// A list with only the sentinel has nothing to build, so the grid is not drawn.
			if (soldierType.length <= 1) {
				System.out.println("drawPutTower soldierType error: len = "
						+ soldierType.length);
				return;
			}
			drawPutTowerArea(slcFloorIndex, putTowerIndex,
					putTowerArea[0], putTowerArea[1],
					5000);
		}
	}

	private static short[] getPutTowerIndex( //
			int slcIndex, short[] soldierIndex, final int x, final int y) {

		// The slot count is rounded up to whole rows: (n / 3) * 3 + 3. For example, {0, 4, 8, -1}
		// with slot 4 selected gives six slots: 0, 4, 8, -1, -1, -1. The sentinel is never placed.
		int len = (soldierIndex.length / towerIconColMax)
				* towerIconColMax + towerIconColMax;
		short[] putTowerIndex = new short[len];
		int index = 0;

		for (int i = 0; i < putTowerIndex.length; ++i) {

			if (i == slcIndex || index >= soldierIndex.length - 1) {
				putTowerIndex[i] = -1;
			} else {
				putTowerIndex[i] = soldierIndex[index];
				index++;
			}
		}
		return putTowerIndex;
	}

	private void drawPutTowerArea(int index, short[] putTowerIndex, int x, int y,
                                  int lev) {
		for (int i = 0; i < putTowerIndex.length; i++) {
			int offX = (i % towerIconColMax) * towerIconOff
					+ towerIconOff / 2;
			int offY = (i / towerIconColMax) * towerIconOff
					+ towerIconOff / 2;
			// Each empty slot draws the blinking tile marker on the selected floor, at layer 999.
			if (putTowerIndex[i] == -1) {
				Tools.addImage(0, 8, slcFloorX, slcFloorY,
						GCanvas.gameTime / 3 % 2 == 0 ? 0 : 60, 0, 60, 60,

						iconScale, iconScale, (byte) 4, (byte) 0, 999);
				continue;
			}

			int createMoney = Engine.soldier[putTowerIndex[i]].priceCreate;
			drawTowerIcon( //
					createMoney, //
					Rank.money >= Engine.soldier[putTowerIndex[i]].priceCreate, //
					Engine.soldier[putTowerIndex[i]].icon, x + offX, y + offY, //
					iconScale,
					lev);
		}

		// The icons grow 0.1, 0.3, 0.5, 0.7, 0.9, 1.1, then settle at 1.0.
		if (iconScale < 1.0f) {
			iconScale += 0.2;
		} else {
			iconScale = 1.0f;
		}
	}

	/**
	 * Row 0 of the 12x2 icon sheet is the affordable look and row 1 the greyed one. The price is
	 * drawn 14 px below.
	 */
	private void drawTowerIcon(int createMoney, boolean fullMoney, int icon,
                               int x, int y, float scale, int layer) {

		Tools.addGridImage(
				0, 25, x, y, //
				12, 2, //
				icon, //
				fullMoney ? 0 : 1, //
				scale, scale, (byte) 4, (byte) 0,
				layer, null);

		Tools.addNum( //
				createMoney, //
				0, 2, x, //
				y + 14, //
				10, 2, 1.2f, 1.2f, //
				(byte) 3, //
				layer + 1, null);
	}

	private void drawTower() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] != null) {
				tower[i].paint();
			}
		}
	}

	private void drawDropItems() {
		for (int i = 0; i < dropItems.size(); i++) {
			if (dropItems.elementAt(i) != null) {
				// On ranks after the first, any dropped item keeps setting the full pause every
				// frame until it is gone.
				if (Engine.gameRank > 1) {
					setPause();
				}
				dropItems.elementAt(i).paint();
			}
		}
	}

	private void runEnemy() //
			throws IllegalArgumentException, SecurityException, //
			IllegalAccessException, NoSuchFieldException {
		// The next group is released before enemies move, so newly flagged enemies run this same
		// frame.
		checkRefreshEnemy();
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].run();
			}
			showEnemy();
		}
	}

	private void showEnemy() {
		if (showEnemy) {
			if (showEnemyOver()) {
				showEnemy = false;
			}
		}

	}

	/**
	 * True when every enemy is in ST_MOVE.
	 */
	private boolean showEnemyOver() {
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i].s.curStatus != Sprite.ST_MOVE) {
				return false;
			}
		}
		return true;
	}

	private void drawEnemy() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].paint();
			}
		}
	}

	/**
	 * Reads flat {x, y} pairs. For example, {0, 60, 120, 60} becomes points (30, 30) and (150,
	 * 30).
	 */
	static void setPath(int index, short[] array) {
		path[index] = new short[array.length / 2][2];
		for (int i = 0; i < path[index].length; i++) {
			path[index][i][0] = (short) (array[i * 2] + 30);
			path[index][i][1] = (short) (array[i * 2 + 1] - 30);
		}
	}

	public static void addEndLessEnemyData() {
		byte[][] arr;
		// One roll decides between two random kinds of half the count each, or one kind of the
		// full count. The path alternates with wave parity.
		int value = Tools.nextInt(1);
		int length = enemyID.length - 1;
		// For example, wave 12 gives 12 / 5 * 2 + 10 = 14 enemies; the count is capped at 100.
		int num = getEndLessNum();
		if (value == 0) {
			arr = new byte[][] { { (byte) Tools.nextInt(length), (byte) (num / 2) },
					{ (byte) Tools.nextInt(length), (byte) (num / 2) } };
		} else {
			arr = new byte[][] { { (byte) Tools.nextInt(length), (byte) num } };
		}
		for (int i = 0; i < arr.length; i++) {
			vEnemyData.addElement(new byte[] { arr[i][0], arr[i][1], (byte) (curWave % 2 == 0 ? 0 : 1) });
		}
	}

	public static int getEndLessNum() {
		return Math.min(100, curWave / 5 * 2 + 10);
	}

	/**
	 * Counts are stored as bytes, so the values given must fit in a byte.
	 */
	public static void addEnemy(int enemyId, int count, int path) {
		vEnemyData.addElement(new byte[] { (byte) enemyId, (byte) count, (byte) path });
	}

	static void initEnemyWave() {
		// Releases up to the first three groups at once (fewer if fewer exist), totals their
		// enemies in enemyNum, and flags them to appear.
		if (enemyArray.length < 3) {
			enemyWave = enemyArray.length - 1;
		} else {
			enemyWave = 2;
		}
		enemyMin = getEnemyMin(enemyWave);
		enemyNum = getEnemyNum(enemyWave);
		for (int i = 0; i <= enemyWave; i++) {
			refreshEnemy(i);
		}
	}

	static int getEnemyNum(int enemyWave) {
		int num = 0;
		for (int i = 0; i <= enemyWave; i++) {
			num += enemyArray[i][1];
		}
		return num;
	}

	static void checkRefreshEnemy() {
		if (enemyArray == null || enemyWave >= enemyArray.length - 1) {
			return;
		}
		// The next group waits until enemyNum is down to enemyMin, the size of the last released
		// group, or lower.
		if (enemyNum > enemyMin) {
			return;
		}
		// All enemies of the released groups must also be dead or already visible.
		if (refreshOver(enemyWave)) {
			enemyWave++;
			enemyNum += enemyArray[enemyWave][1];
			enemyMin = getEnemyMin(enemyWave);
			refreshEnemy(enemyWave);
		}
	}

	static boolean refreshOver(int waveId) {
		int sum = 0;
		for (int i = 0; i <= waveId; i++) {
			sum += enemyArray[i][1];
		}
		// Enemies are stored contiguously by group, so groups 0..waveId occupy indexes 0..sum-1.
		for (int i = 0; i < sum; i++) {
			if (enemy[i].isDead()) {
				continue;
			}
			if (enemy[i].s.visible) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * For example, group sizes {5, 3, 4} with waveId 2 flag enemies 8 to 11.
	 */
	static void refreshEnemy(int waveId) {
		int start = 0;
		for (int i = 0; i < waveId; i++) {
			start += enemyArray[i][1];
		}
		int end = start + enemyArray[waveId][1];
		for (int i = start; i < end; i++) {
			enemy[i].refresh = true;
		}
	}

	/**
	 * With fewer than three groups the threshold is 0, so the next group needs enemyNum to reach
	 * 0.
	 */
	static int getEnemyMin(int enemyWave) {
		int min = 0;
		if (enemyArray.length >= 3) {
			min = enemyArray[enemyWave][1];
		}
		return min;
	}

	/**
	 * 指定某一个波的敌人已出现在场景中。
	 */
	static void setAtStart(int enemyWave) {
		int start = getStart(enemyWave);
		int end = start + enemyArray[enemyWave][1];
		System.out.println("Rank[setAtStart] >> start = " + start + ", end = " + end);
		for (int i = start; i < end; i++) {
			enemy[i].ready = true;
		}
	}

	/**
	 * 指定某一个波的敌人开始的 ID
	 */
	static int getStart(int enemyWave) {
		// Sum of the sizes of the groups before enemyWave.
		int start = 0;
		for (int i = 0; i < enemyWave; i++) {
			start += enemyArray[i][1];
		}
		return start;
	}

	static void createEnemy() {
		// Does nothing when no groups are queued, which leaves the previous enemy array in place.
		Tools.freeTranImage();
		if (vEnemyData.size() == 0) {
			System.out.println("没有敌人数据");
			return;
		}
		int size = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			size += vEnemyData.elementAt(i)[1];
		}
		enemy = new EnemyTD[size];
		int start = 0;
		int end = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			byte[] dat = vEnemyData.elementAt(i);
			byte emy_id = dat[0];
			byte emy_num = dat[1];
			byte emy_path = dat[2];
			// A path value of 1 is stored as 0, so those groups walk route 0.
			if (emy_path == 1) {
				emy_path = 0;
			}
			end += emy_num;
			// start and end bound the indexes of group i within the single enemy array.
			if (i > 0) {
				start += vEnemyData.elementAt(i - 1)[1];
			}
			for (int j = start; j < end; j++) {
				enemy[j] = new EnemyTD();
				short id = enemyID[emy_id];
				short imageIndex = (short) Integer.parseInt(image[emy_id]);
				enemyImageID = imageIndex;
				String name = enemyNames[emy_id];
				enemy[j].init(id, imageIndex, emy_path, name, j, i);
				// Each enemy moves back against its first direction of travel by GAP * j + 8.
				// Since j is the global index, later groups start further back. base keeps that
				// start coordinate.
				switch (enemy[j].s.dir) {
				case 0:
					enemy[j].s.y +=
						(EnemyTD.GAP * j) + 8;
					enemy[j].base = enemy[j].s.y;
					break;
				case 1:
					enemy[j].s.x -=
						(EnemyTD.GAP * j) + 8;
					enemy[j].base = enemy[j].s.x;
					break;
				case 2:
					enemy[j].s.y -=
						(EnemyTD.GAP * j) + 8;
					enemy[j].base = enemy[j].s.y;
					break;
				case 3:
					enemy[j].s.x +=
						(EnemyTD.GAP * j) + 8;
					enemy[j].base = enemy[j].s.x;
					break;
				default:
					break;
				}
				// Each enemy's reward is added to baseMoney, which init set to the starting money.
				baseMoney += enemy[j].getMoney;
			}
		}
		// The queue is copied into enemyArray before being cleared, and the wave logic and sort
		// order are built from it.
		enemyArray = new byte[vEnemyData.size()][3];
		vEnemyData.copyInto(enemyArray);
		initEnemyWave();
		vEnemyData.removeAllElements();
		initEnemySort();
	}

	private void drawRankUI() {
		int drawLevel = 3000;
		Tools.addImage(0, 74, 0, 480, (byte) 2, (byte) 0, drawLevel);
		// flashTime = 1 from drawBuyMoney gives a single highlighted frame.
		if ((flashTime % 2) != 0) {
			Tools.addImage(0, 85, 19, 449, 0, (byte) 4, (byte) 0, 3001, 0);
		}
		if (flashTime > 0) {
			flashTime--;
		}
		// 金钱
		Tools.addNum(money, 0, 0, 60, 454, 10, -3, (byte) 1, drawLevel);
		UI.drawButton(drawLevel);
		int[] col = new int[6];
		col[1] = 1;
		col[2] = 4;
		col[3] = 2;
		col[4] = 3;
		col[5] = 5;
		// On rank 1 the item bar stays hidden until the tutorial grants item 2, and then that slot
		// is drawn first.
		if (Engine.gameRank == 1) {
			if (teachShopNum[2] == 0) {
				return;
			} else {
				Tools.addGridImage(0, 84, 332, 490, 6, 1, col[2], 0, (byte) 2, (byte) 0, drawLevel);
				Tools.addNum(shopNum[2], 0, 76, 395, 460, 10, 0, (byte) 3, 3010);

			}
		}
		// Six slot backgrounds 76 px apart; col maps each slot to its cell in the icon strip.
		for (int i = 0; i < 6; i++) {
			// 背景框
			Tools.addGridImage(0, 84, i * 76 + 180, 490, 6, 1, col[i], 0, (byte) 2, (byte) 0, drawLevel);
		}
		// Hints blink in the first 30 of every 80 frames while PPData[0] is 0: energy below 500,
		// the strike during a boss or strong wave, and repair below 10 HP.
		for (int i = 0; i < shopNum.length - 1; i++) {
			if (i == 1) {
				if (money < 500) {
					if (GCanvas.gameTime % 80 < 30) {
						if (GMessage.PPData[0] == 0) {
							Tools.addGridImage(0, 83, i * 76 + 215, 420, 2, 1, (GCanvas.gameTime / 4) % 2, 0,
									(byte) 5, (byte) 0, 3010);
						}
					}
				}
			}
			if (i == 3) {
				if (bossOrStrongComing == true) {
					if (GCanvas.gameTime % 80 < 30) {
						if (GMessage.PPData[0] == 0) {
							Tools.addGridImage(0, 83, i * 76 + 215, 420, 2, 1, (GCanvas.gameTime / 4) % 2, 0,
									(byte) 5, (byte) 0, 3010);
						}
					}
				}
			}
			if (i == 5) {
				if (curHomeHp < 10) {
					if (GCanvas.gameTime % 80 < 30) {
						if (GMessage.PPData[0] == 0) {
							Tools.addGridImage(0, 83, i * 76 + 215, 420, 2, 1, (GCanvas.gameTime / 4) % 2, 0,
									(byte) 5, (byte) 0, 3010);
						}
					}
				}
			}

			// The lower count for each item is drawn under its slot at x = i * 76 + 243.
			Tools.addNum(shopNum[i], 0, 76, 400, 240, 10, -5, 3, (byte) 0, 8000);
			// 下面的字
			Tools.addNum(shopNum[i], 0, 76, i * 76 + 235 + 8, 460, 10, 0, (byte) 3, 3100);
		}
	}

	/**
	 * Centres the camera on (posX, posY) at once and clamps it to the map. A map smaller than the
	 * screen gets the negative offset (map - screen) / 2, which centres it.
	 */
	public static void adjustScreen() {
		GMap.setOffX = (short) (posX - adjustX);
		GMap.setOffX = (short) Math.max(GMap.setOffX, 0);
		if (GMap.mapW >= GMap.screenWidth) {
			GMap.setOffX = (short) Math.min(GMap.setOffX, GMap.mapW - GMap.screenWidth);
		} else {
			GMap.setOffX = (GMap.mapW - GMap.screenWidth) / 2;
		}
		GMap.setOffY = (short) (posY - adjustY);
		GMap.setOffY = (short) Math.max(GMap.setOffY, 0);
		if (GMap.mapH >= GMap.screenHeight) {
			GMap.setOffY = (short) Math.min(GMap.setOffY, GMap.mapH - GMap.screenHeight);
		} else {
			GMap.setOffY = (GMap.mapH - GMap.screenHeight) / 2;
		}
	}

	/**
	 * 地图自动移动
	 */
	public void moveSrceen() {
		// Only runs while a script-driven camera move is active.
		if (!isMoveScreen) {
			return;
		}
		// Each axis moves at most 32 px per frame and then snaps; for example, a target 100 px
		// away takes 32, 32, 32, then 4.
		if (Math.abs(posX - GMap.setOffX - adjustX) > SCEEN_MOVE) {
			if (posX - GMap.setOffX - adjustX >= SCEEN_MOVE) {
				GMap.setOffX += SCEEN_MOVE;
			} else {
				GMap.setOffX += -SCEEN_MOVE;
			}
		} else {
			GMap.setOffX = (short) (posX - adjustX);
		}
		// The same clamping as adjustScreen keeps the view inside the map.
		GMap.setOffX = (short) Math.max(GMap.setOffX, 0);
		if (GMap.mapW >= GMap.screenWidth) {
			GMap.setOffX = (short) Math.min(GMap.setOffX, GMap.mapW - GMap.screenWidth);
		} else {
			GMap.setOffX = (GMap.mapW - GMap.screenWidth) / 2;
		}

		if (Math.abs(posY - GMap.setOffY - adjustY) > SCEEN_MOVE) {
			if (posY - GMap.setOffY - adjustY >= SCEEN_MOVE) {
				GMap.setOffY += SCEEN_MOVE;
			} else {
				GMap.setOffY += -SCEEN_MOVE;
			}
		} else {
			GMap.setOffY = (short) (posY - adjustY);
		}
		GMap.setOffY = (short) Math.max(GMap.setOffY, 0);
		if (GMap.mapH >= GMap.screenHeight) {
			GMap.setOffY = (short) Math.min(GMap.setOffY, GMap.mapH - GMap.screenHeight);
		} else {
			GMap.setOffY = (GMap.mapH - GMap.screenHeight) / 2;
		}
		// Reaching the clamped target ends the move and releases the waiting script line.
		if (isMoveScreen) {
			if (checkMoveScreen()) {
				isMoveScreen = false;
				finish();
			}
		}
	}

	/**
	 * Computes the clamped target the same way and compares it with the current offsets.
	 */
	public boolean checkMoveScreen() {
		int tempx = (short) (posX - adjustX);
		int tempy = (short) (posY - adjustY);
		tempx = (short) Math.max(tempx, 0);
		if (GMap.mapW >= GMap.screenWidth) {
			tempx = (short) Math.min(tempx, GMap.mapW - GMap.screenWidth);
		} else {
			tempx = (short) (GMap.mapW - GMap.screenWidth) / 2;
		}
		tempy = (short) Math.max(tempy, 0);
		if (GMap.mapH > GMap.screenHeight) {
			tempy = (short) Math.min(tempy, GMap.mapH - GMap.screenHeight);
		} else {
			tempy = (GMap.mapH - GMap.screenHeight) / 2;
		}
		return GMap.setOffX == tempx && GMap.setOffY == tempy;
	}

	static void createAndPutNewTower(int x, int y) throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		// The tap is converted from screen to map coordinates. UI decides whether it hit an
		// affordable choice and sets createTowerType, which is then built on the selected tile and
		// paid for.
		if (UI.decideCreateTowerRealsed(GMap.setOffX + x, GMap.setOffY + y)) {
			createTowerIndex = getEmptyTowerIndex();
			createTower(createTowerIndex, createTowerType, (byte) -1, slcFloorX, slcFloorY);
			putTower();
		}
	}

	static void createSomeTower(int towerType, short[] arr) {
		int len = arr.length / 2;
		for (int i = 0; i < len; i++) {
			createTowerIndex = getEmptyTowerIndex();
			// Converts each top-left tile corner to its centre: x plus half a tile width, y minus
			// half a tile height.
			int x = arr[i * 2] + GMap.tileWidth / 2;
			int y = arr[i * 2 + 1] - GMap.tileHight / 2;
			createTower(createTowerIndex, towerType, (byte) -1, x, y);
		}
	}

	/**
	 * Replaces the slot outright with a fresh tower, and plays the build sound and effect every
	 * time.
	 */
	static void createTower(int index, int towerId, byte status, int x, int y) {
		tower[index] = new Tower(index);
		tower[index].initFromSoldier(Engine.soldier[towerId]);
		tower[index].init(status, x, y);
		
		SSound.playSound("build.ogg");
		Bullet.jianta.create(x, y, 0, 1f, 2000);
	}

	/**
	 * Snaps (x, y) to a tile centre and returns the first slot whose tower stands there exactly,
	 * or -1.
	 */
	static int getTower(int x, int y) {
		// 获取指定块上的塔
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			if (tower[i].s.x != x) {
				continue;
			}
			if (tower[i].s.y != y) {
				continue;
			}
			return i;
		}
		return -1;
	}

	/**
	 * A tower on the tile is rebuilt in the slot numbered by its id from soldier 2. An empty tile
	 * gets a tower from a random line start (nextInt(0, 51) / 4 * 4; for example, 50 gives 48),
	 * which createTower then rebuilds from soldier 2.
	 */
	static void getTowerUpgrade(int x, int y) {
		// 获取指定块上的塔
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			if (tower[i].s.x != x) {
				continue;
			}
			if (tower[i].s.y != y) {
				continue;
			}
			createTower(tower[i].id, 2, (byte) -1, tower[i].s.x, tower[i].s.y);
			Bullet.jianta.create(tower[i].s.x, tower[i].s.y, 0, 1f, 2000);
			Bullet.shengji.create(tower[i].s.x, tower[i].s.y, 0, 1f, 2000);
			System.out.println("升为三级塔");
			return;
		}
		System.out.println("创建一个三级的塔");
		createTowerIndex = getEmptyTowerIndex();
		tower[createTowerIndex] = new Tower(createTowerIndex);
		int N = Tools.nextInt(0, 51) / 4;
		N = N * 4;
		tower[createTowerIndex].level = 2;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[N]);
		tower[createTowerIndex].init((byte) -1, x, y);
		createTower(tower[createTowerIndex].id, 2, (byte) -1, tower[createTowerIndex].s.x,
				tower[createTowerIndex].s.y);
	}

	/**
	 * Refunds priceSell, starts the sell effect at the tower's position and frees the slot.
	 */
	static void sellTower(int index) {
		SSound.playSound(SSound.sound[SSound.SELL]);
		money += tower[index].priceSell;
		initTowerSell(tower[index].s.x, tower[index].s.y);
		tower[index] = null;
	}

	/**
	 * Returns the lowest empty slot, or -1 when all slots are taken.
	 */
	static byte getEmptyTowerIndex() {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				return (byte) i;
			}
		}
		return -1;
	}

	static void removeTower(int index) {
		tower[index] = null;
	}

	/**
	 * Charges the new tower's price, floored at 0, and closes the build grid.
	 */
	static void putTower() throws IllegalArgumentException, SecurityException, IllegalAccessException,
			NoSuchFieldException {
		money -= tower[createTowerIndex].priceCreate;
		SSound.playSound(SSound.sound[SSound.UPDATE]);
		if (money < 0) {
			money = 0;
		}
		isCreateing = false;
		isSelectedFloor = false;
	}

	/**
	 * 判断此块是否可放置防御塔
	 */
	static boolean canPutDownTower(int x, int y) {
		// Outside challenge mode the tile must also be clear of the home area checked by
		// isNotStart.
		return isNullTile(x, y) && isNotEnemyPath(x, y) && isCanPutPoint(x, y) && (Engine.isChallengeMode() || isNotStart(x, y));
	}

	/**
	 * Refuses the 60 px square centred on the tile of route 0's last point.
	 */
	private static boolean isNotStart(int x, int y) {
		short[][] pathLine = path[0];
		int aimX = GMap.getFullTileX(pathLine[pathLine.length - 1][0]);
		int aimY = GMap.getFullTileY(pathLine[pathLine.length - 1][1]);
		return !Tools.inArea(new int[] { aimX - 30, aimY - 30, 60, 60 }, new int[] { x, y });
	}

	/**
	 * Only exact tile-centre matches against notPutPoint are refused.
	 */
	private static boolean isCanPutPoint(int x, int y) {
		for (int i = 0; i < notPutPoint.length; i++) {
			short[] point = notPutPoint[i];
			if (x == point[0] && y == point[1]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断此块是否为敌人行进路线
	 */
	private static boolean isNotEnemyPath(int x, int y) {
		// Before any path exists, every tile counts as off the path.
		if (path == null) {
			return true;
		}
		for (int i = 0; i < path.length; i++) {
			for (int j = 1; j < path[i].length; j++) {
				int x1 = GMap.getFullTileX(path[i][j - 1][0]);
				int y1 = GMap.getFullTileY(path[i][j - 1][1]);
				int x2 = GMap.getFullTileX(path[i][j][0]);
				int y2 = GMap.getFullTileY(path[i][j][1]);
				// 判断区域扩大1
				int px = Math.min(x1, x2) - 1;
				// Each segment's bounding box grows by 1 on every side, so a straight vertical or
				// horizontal segment still covers the tile centres on it.
				int py = Math.min(y1, y2) - 1;
				int pw = Math.abs(x1 - x2) + 2;
				int ph = Math.abs(y1 - y2) + 2;
				if (Tools.inArea(new int[] { px, py, pw, ph }, new int[] { x, y })) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断此块上是否没有其他的塔（正在创建的塔除外）
	 */
	private static boolean isNullTile(int x, int y) {
		// The slot being created is skipped, so its own tower does not block the check.
		for (int i = 0; i < tower.length; i++) {
			if (i != createTowerIndex && tower[i] != null && tower[i].s.x == x && tower[i].s.y == y) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shop towers also need the tile clear of live obstacles and other towers.
	 */
	private static boolean canPutTowerOfShop(int x, int y) {
		return canPutDownTower(x, y) && isNotDeck(x, y) && isNotTower(x, y);
	}

	/**
	 * The tile's square is tested against each live obstacle's box, which is anchored at its
	 * bottom edge (y - h).
	 */
	private static boolean isNotDeck(int x, int y) {
		boolean bool = true;
		for (int i = 0; i < deck.length; i++) {
			if (!deck[i].isDead() && Tools.hit(x - GMap.tileWidth / 2, y - GMap.tileHight / 2, GMap.tileWidth,
					GMap.tileHight, deck[i].x, deck[i].y - deck[i].h, deck[i].w, deck[i].h)) {
				bool = false;
				break;
			}
		}
		return bool;
	}

	private static boolean isNotTower(int x, int y) {
		boolean bool = true;
		for (int i = 0; i < tower.length && tower[i] != null; i++) {
			if (tower[i].s.x == x && tower[i].s.y == y) {
				bool = false;
				break;
			}
		}
		return bool;
	}

	/**
	 * 选择一个单位。
	 */
	static void selectUnit(int tx, int ty) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Nothing changes once the tutorial's appointed tower is selected.
		if (isSelected) {
			return;
		}
		// A tap while the build grid is open only closes it; the choice itself is handled
		// elsewhere.
		if (isSelectedFloor) {
			isSelectedFloor = false;
		} else {
			// 未选择地面
			tx = GMap.getFullTileX(GMap.setOffX + tx);
			ty = GMap.getFullTileY(GMap.setOffY + ty);
			// 判断是否选取一个可选择的角色
			isSelectedTower = selectTower(tx, ty);
			// A tower on the tile takes priority; otherwise the tile is checked as a building
			// spot.
			if (!isSelectedTower) {
				// 判断是否是空地
				isSelectedFloor = selectFloor(tx, ty);
				if (isSelectedFloor) {
					
				}
			}
		}
	}

	/**
	 * Clears the attack focus.
	 */
	static void clearFocus() {
		focus = -1;
		focusType = FT_NULL;
	}

	/**
	 * 敌人或我方角色当作攻击的焦点。
	 * 
	 * @return 是否已经选择某焦点
	 */
	static boolean selectFocus(int tx, int ty) {
		// Enemies are tested before obstacles. When the focus changes, including being tapped off,
		// towers aimed at the previous focus are stopped.
		byte lastFocusType = focusType;
		int lastFocus = focus;
		boolean isNewFocus = selectEnemy(tx, ty) || selectDeck(tx, ty);
		if (isNewFocus) {
			if (lastFocusType == FT_ENEMY) {
				stopEnemyFocusTower(lastFocus);
			}
			if (lastFocusType == FT_DECK) {
				stopDeckFocusTower(lastFocus);
			}
			return true;
		}
		return false;
	}

	/**
	 * 敌人成为焦点，我方单位瞄准此焦点
	 */
	static boolean isEnemyFocus() {
		// Focus indexes start at 0, so -1 means no focus even when the type is set.
		return focusType == FT_ENEMY && focus > -1;
	}

	static boolean isDeckFocus() {
		return focusType == FT_DECK && focus > -1;
	}

	static boolean selectEnemy(int tx, int ty) {
		byte ew = GMap.tileWidth;
		byte eh = GMap.tileHight;
		if (!(enemy != null)) {
			return false;
		}
		for (short i = 0; i < enemy.length; i++) {
			if (!enemy[i].canAttack()) {
				continue;
			}
			// The hit box is one tile centred on the enemy, and only enemies that canAttack()
			// count.
			if (!Tools.hit(tx, ty, 1, 1, enemy[i].s.x - ew / 2, enemy[i].s.y - eh / 2, ew, eh)) {
				continue;
			}
			// 敌人指向焦点为自己，表示更新为无焦点（自由攻击模式）
			if (focusType == FT_ENEMY && focus == i) {
				focusType = FT_NULL;
				focus = -1;
				return true;
			}
			// 设置焦点
			focusType = FT_ENEMY;
			focus = i;
			return true;
		}
		return false;
	}

	static boolean selectDeck(int tx, int ty) {
		if (!(deck != null)) {
			return false;
		}
		for (byte i = 0; i < deck.length; i++) {
			if (!deck[i].visible) {
				continue;
			}
			// Obstacle boxes are anchored at their bottom edge, so the box spans y - h to y.
			if (!Tools.hit(tx, ty, 1, 1, deck[i].x, deck[i].y - deck[i].h, deck[i].w, deck[i].h)) {
				continue;
			}
			// 同伴指向焦点为自己，表示更新为无焦点（自由攻击模式）
			if (focusType == FT_DECK && focus == i) {
				focusType = FT_NULL;
				focus = -1;
				return true;
			}
			// 设置焦点
			focusType = FT_DECK;
			focus = i;
			return true;
		}
		return false;
	}

	/**
	 * 移除对此敌人的瞄准状态
	 */
	private static void stopEnemyFocusTower(int key) {
		// Stops only towers whose aim type is enemy and whose aim index is key.
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			if (tower[i].aimType != Tower.AT_ENEMY) {
				continue;
			}
			if (tower[i].aimIndex != key) {
				continue;
			}
			// 正式移除此塔与角色的配对关系
			tower[i].s.setStatus(Sprite.ST_STOP);
		}
	}

	/**
	 * Same as stopEnemyFocusTower, for towers aimed at an obstacle.
	 */
	private static void stopDeckFocusTower(int key) {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			if (tower[i].aimType != Tower.AT_DECK) {
				continue;
			}
			if (tower[i].aimIndex != key) {
				continue;
			}
			// 正式移除此塔与角色的配对关系
			tower[i].s.setStatus(Sprite.ST_STOP);
		}
	}

	/**
	 * The tile is stored even when refused, so drawNotPut blinks on it.
	 */
	static boolean selectFloor(int x, int y) {
		slcFloorX = x;
		slcFloorY = y;
		if (canPutDownTower(x, y)) {
			SSound.playSound(SSound.sound[SSound.TOWERMENU]);
			removeNotPut();
			initPutTower();
			return true;
		} else {
			initNotPut();
			return false;
		}
	}//新手引导 ID
	
	static boolean selectTower(int x, int y){
		
		for (int i = 0; i < tower.length; i++) {
			if(tower[i] == null)continue;
			if(tower[i].s.x == x && tower[i].s.y == y){ 
				
				//有指定点，点选错误时返回
				if(appoint != null && (tower[i].s.x != appoint[0] || tower[i].s.y != appoint[1]))continue;
				
				//锁定时不能升级
				if(GMessage.PPData[0] > 0 && tower[i].upgrade % 4 == 3){
					// While PPData[0] is positive, a tower at the last step of its line (upgrade %
					// 4 == 3) is reported as selected without opening its menu, except in
					// tutorials 5 and 15.
					if((teachId != 15 && teachId != 5))return true;
				}
				selectUnitIndex = (byte) i;
				tower[i].initSelect();
				// isSelected is set only for an appointed tutorial tower; selectUnit and
				// checkSelected use it.
				if(appoint != null)isSelected = true;
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears the selected tower's highlight, if it still exists, and forgets the selection.
	 */
	static void selectUnitReleased(){
		
		if(selectUnitIndex != -1 && tower[selectUnitIndex] != null){
			tower[selectUnitIndex].isSelect = false;
			selectUnitIndex = -1;
		}
	}
	/**
	 * The script registers the Event to end and the path index to give it; the next finish() ends
	 * it.
	 */
	static void sender(Event e, short path){
		event = e;
		pathIndex = path;
	}
	/**
	 * Ends the registered Event once and forgets it, so later calls do nothing until sender runs
	 * again.
	 */
	static void finish(){
		if(event != null)event.setEnd(pathIndex);
		event = null;
	}
	
	
	//run wave end
	void checkWaveOver(){
		// Runs only while a wave is active and every enemy is dead, and then ends the wave's
		// script wait.
		if(!running || enemy == null)return;
		
		for (int i = 0; i < enemy.length; i++) {
			if(enemy[i].isDead() == false){
				return;
			}
		}
		
		bossOrStrongComing = false;
		resetTowerDir();
		
		finish();
		running = false;
		
	}
	
	/**
	 * Pauses sound, plays the win sound, saves stars and unlocks, then opens the win screen.
	 */
	static void rankEnd(){

		
		SSound.pause();
        SSound.playSound(SSound.sound[SSound.WIN]);
        
        addAward();
        initWinPass();
	}


	/**
	 * Keeps the better of this run's stars and the stored score.
	 */
	private static int getHighScore(int gamerank) {

		return curScore > highScore[gamerank] ? curScore : highScore[gamerank];
	}
	
	//获取开放的关卡
	public static byte getOpenRank(){
		// Returns the 1-based number of the first rank with no stars. If indexes 0..22 are all
		// scored, index 23 returns 24 when unscored and 21 otherwise. Arrays shorter than 24 that
		// are fully scored give 0.
		for (int i = 0; i < highScore.length; i++) {
			if(highScore[i]==0)
				return (byte) (i+1);
			if(i==23 || i==24) return 21;
		}
		return 0;
	}

	/**
	 * Stars come from the remaining home HP. The all-obstacles flag, once true, is kept, and it
	 * becomes true when curDeck reaches deckMax.
	 */
	static void addAward(){
		award_perfect = -1;

		curScore = getScore();
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		if(!clearDeck[Engine.gameRank])clearDeck[Engine.gameRank] = curDeck >= deckMax;
		
		openRank();
		Record.writeDB();
	}
	/**
	 * Same as addAward, but uses the given score.
	 */
	static void testAddAward(int Score){
		award_perfect = -1;

		curScore = Score;
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		if(!clearDeck[Engine.gameRank])clearDeck[Engine.gameRank] = curDeck >= deckMax;
		
		openRank();
		Record.writeDB();
	}
	/**
	 * Sums the stars of unlocked ranks.
	 */
	public static int getAllScore() {
		
		int score = 0;
		for (int i = 0; i < rankLock.length; i++) {

			if(rankLock[i]){
				score += highScore[i];
			}
		}
		return score;
	}
	
	/**
	 * Opens queued ranks and their seasons. Every fifth rank except 80 also opens the next rank,
	 * and each season opening saves the record.
	 */
	private static void openRank() {

		for (int i = 0; i < unlocked_rank.length; i++) {

			rankLock[unlocked_rank[i]] = true;
			openSeason(unlocked_rank[i]);
		}
		System.out.println("Engine.gameRank:"+Engine.gameRank);
		if(Engine.gameRank%5==0 && Engine.gameRank!=80){//关卡为5的倍数时解锁下一关
			rankLock[Engine.gameRank+1] = true;
			openSeason(Engine.gameRank+1);//季节解锁
		}
	} //季节解锁状态
	/**
	 * Unlocks the season that contains gameRank and saves the record.
	 */
	private static void openSeason(int gameRank) {
		System.out.println("季节解锁关卡 >> gameRank = "+gameRank);
		openSeason = Engine.getSeasonIndex(gameRank); //获取季节索引
		seasonLock = true; //季节解锁
		System.out.println("season:"+openSeason);
		Engine.seasonLock[openSeason] = true;
		System.out.println("季节解锁 >> season = "+openSeason);
		
		Record.writeDB();
	}
	
	/**
	 * Each moving path starts at its first point with its first direction. All three shadow
	 * entries start at that same state.
	 */
	static void initMoveData(short[] pathID){
		moveData = new short[pathID.length][5];
		moveShandowData = new short[pathID.length][3][3];
		
		for (int i = 0; i < moveData.length; i++) {
			
			moveData[i][0] = pathID[i];
			resetMoveData(i);
		}
		for (int i = 0; i < moveShandowData.length; i++) {
			
			for (int j = 0; j < moveShandowData[i].length; j++) {
			
				moveShandowData[i][j][0] = moveData[i][2];//dir
				moveShandowData[i][j][1] = moveData[i][3];//x
				moveShandowData[i][j][2] = moveData[i][4];//y
			}
		}
	}
	/**
	 * Puts the mover back at point 0 of its route and recomputes its direction.
	 */
	static void resetMoveData(int i){
		moveData[i][1] = 0;
		moveData[i][3] = path[moveData[i][0]][0][0];
		moveData[i][4] = path[moveData[i][0]][0][1];
		getNextDir(i);
	}
	/**
	 * At or past the last point the direction becomes -1. For example, going from (30, 90) to (30,
	 * 30) gives 0, and from (30, 30) to (90, 30) gives 1.
	 */
	private static void getNextDir(int i){
		int curPoint = moveData[i][1];
		int pathID = moveData[i][0];
		
		if(curPoint >= path[pathID].length - 1){//终点
			moveData[i][2] = -1;
		}else{//非终点
			
			//north, east, south, west
			int ox = path[pathID][curPoint][0];
			int oy = path[pathID][curPoint][1];
			int ox1 = path[pathID][curPoint + 1][0];
			int oy1 = path[pathID][curPoint + 1][1];
			
			// Points that differ on both axes leave the old direction unchanged.
			if(ox == ox1){//上右下左相邻
				
				moveData[i][2] = oy1 > oy ? (short)2 : 0;
			}else if(oy == oy1){//上右下左相邻
				
				moveData[i][2] = ox1 > ox ? (short)1 : 3;
			}
		}
	}//序列帧
	public static void showStart(){
		//放定轴特效
		int x = GMap.getFullTileX(path[0][0][0]);
		int y = GMap.getFullTileY(path[0][0][1]);
		
		//north, east, south, west
		byte dir = 0;
		int ox = path[0][0][0];
		int oy = path[0][0][1];
		int ox1 = path[0][1][0];
		int oy1 = path[0][1][1];
		if(ox == ox1){//上右下左相邻
			
			dir = (byte) (oy1 > oy ? 2 : 0);
		}else if(oy == oy1){//上右下左相邻
			
			dir = (byte) (ox1 > ox ? 1 : 3);
		}
		// The effect faces opposite the first step: angle (dir * 90 + 180) % 360, so dir 1 gives
		// 270.
		Effect.addEffect(x, y, 23, (dir * 90 + 180) % 360, 0, 0, 1000);
		
	}
	/**
	 * Slides the time bar in at speed 1, half the usual speed, and then chains into GO.
	 */
	public void initShowTimeBar() throws IOException{
		
		showTimeBarIndex = 0;
		initMenuEffect((byte) 24, (byte) 14, 1, true);
	}
	
	/**
	 * Creates the start marker on route 0's first tile, hidden until startBeginRun.
	 */
	static void initStartSprite(){
		short[][] pathLine = path[0];
		int x = GMap.getFullTileX(pathLine[0][0]);
		int y = GMap.getFullTileY(pathLine[0][1]);
		start = new Sprite((short) 50);
		start.x = x;
		start.y = y;
		start.visible = false;
	}
	
	/**
	 * Ends the script wait when the marker finishes either of its two watched state/frame pairs.
	 */
	static void runStart(){
		if(runStart && (start.endThisState((byte) -3, (byte) 8) || start.endThisState((byte) 17, (byte) 9))){
			runStart = false;
			finish();
		}
	}
	
	/**
	 * Challenge mode has no marker and ends the wait at once. Otherwise the first call reveals the
	 * marker in its attack state, and later calls switch it to rush.
	 */
	static void startBeginRun(){
		if(Engine.isChallengeMode()){
			finish();
			return;
		}
		runStart = true;
		if(start.visible){
			start.setStatus(Sprite.ST_RUSH);
		}else{
			start.setStatus(Sprite.ST_ATTACK);
			start.visible = true;
		}
	}
	
	/**
	 * For each moving route, draws the start marker at the first point and the home at the last,
	 * with layers from y + 1000.
	 */
	private void drawStartAndHome(){
		if(Engine.isChallengeMode() || moveData == null)return;
		
		for (int i = 0; i < moveData.length; i++) {
			short[][] pathLine = path[moveData[i][0]];
			//起点
			int x = GMap.getFullTileX(pathLine[0][0]);
			int y = GMap.getFullTileY(pathLine[0][1]);
			drawStart(x, y, x > 400, y + 1000);
			//终点
			x = GMap.getFullTileX(pathLine[pathLine.length - 1][0]);
			y = GMap.getFullTileY(pathLine[pathLine.length - 1][1]);
			drawHome(x, y);
		}
	}
	
	/**
	 * The start marker is updated from the paint path and shows the number of waves left while
	 * visible.
	 */
	private void drawStart(int x, int y, boolean trans, int layer){
		if(start != null){
			runStart();
			start.run();
		}
		if(start.visible){
			drawChangeRank(waveMax - curWave, x, y, layer);
		}
	}//星级加载
	/**
	 * Challenge mode counts the wave at once; otherwise the count changes at the peak of the
	 * animation.
	 */
	public static void initChangeRank(){
		if(Engine.isChallengeMode()){
			curWave ++;
			return;
		}
		changeRankIndex = 0;
		isChangeRank = true;
	}
	/**
	 * The number grows for 10 frames to scale 1 + 0.2 * index (3.0 at the top). The stored wave
	 * count then increments, so the new value shows at its largest, and the number shrinks back
	 * and goes idle at -1.
	 */
	private void drawChangeRank(int curWave, int x, int y, int layer){
		if(changeRankIndex == -1){
			
			Tools.addNum(curWave, 0, 5, x, y, 10, -3, 0, 0.0F, 0.0F, (byte) 0x04, 2005, null, null);
			return;
			
		}
		
		int temp = changeRankIndex;
		float f = 0;
		int alf = 0;
		if(changeRankIndex > 0){
			
			f = temp * 0.2f +1;
			alf = Tools.ALPHA[(changeRankIndex * 20) / changeRankMax];
		}
		Tools.addNum(curWave, 0, 5, x, y, 10, -5, alf, f, f, (byte) 0x04, 2005, null, null);
		
		if(isChangeRank) {
			if(changeRankIndex < changeRankMax){
				
				changeRankIndex++;
			}else{
				isChangeRank = false;
				this.curWave++;
			}
		}
		if(!isChangeRank){
			if(changeRankIndex > 0){
				
				changeRankIndex--;
			}else{
				System.out.println("drawChangeRank finish");
				changeRankIndex = -1;
			}
		}
	}

	
	/**
	 * Two copies of the base image turn in opposite directions, 3 degrees per frame each.
	 */
	private void drawHomeBg(int x, int y, int layer){
		homeDegrees += 3;
		int[] degrees = {homeDegrees, x, y};
		Tools.addImage(0, 4, degrees[1], degrees[2], 0, 0.0F, 0.0F, (byte) 0x04, (byte) 0, layer, degrees);
		homeDegreesReverse -= 3;
		int[] degrees1 = {homeDegreesReverse, x, y};
		Tools.addImage(0, 4, degrees1[1], degrees1[2], 0, 0.0F, 0.0F, (byte) 0x04, (byte) 0, layer, degrees1);
	}
	
	/**
	 * Each pair of seasons picks the base image of the home sheet.
	 */
	private void drawHome(int x, int y){
		int homeImageIndex = 0;
		if (Engine.gameSeason == 0 || Engine.gameSeason == 3) {
			homeImageIndex+=84;
		}else if(Engine.gameSeason==1 || Engine.gameSeason==2){
			homeImageIndex+=21;
		}else if(Engine.gameSeason==4 || Engine.gameSeason==5){
			homeImageIndex+=31;
		}else if(Engine.gameSeason==6 || Engine.gameSeason==7){
			homeImageIndex+=41;
		}else if(Engine.gameSeason==8 || Engine.gameSeason==9){
			homeImageIndex+=21;
		}else if(Engine.gameSeason==10 || Engine.gameSeason==11){
			homeImageIndex+=31;
		}else if(Engine.gameSeason==12 || Engine.gameSeason==13){
			homeImageIndex+=41;
		}else if(Engine.gameSeason==14 || Engine.gameSeason==15){
			homeImageIndex+=84;
		}
		int state = 0;
		int speed = 4;
		// At 10 or more HP the home uses state 0 and moves every 4 frames. At 7..9, 5..6 and 0..4
		// it uses states 1, 2 and 3 and moves every 2 frames.
		if((curHomeHp  >= 7) && (curHomeHp <= 9)){
			state = 1;
			speed = 2;
		}else if((curHomeHp  >= 5) && (curHomeHp <= 6)){
			state = 2;
			speed = 2;
		}else if((curHomeHp  >= 0) && (curHomeHp <= 4)){
			state = 3;
			speed = 2;
		}
		
		// States 0 and 1 animate only in the first 48 of every 80 frames; the damaged states 2 and
		// 3 animate all the time.
		if((GCanvas.gameTime % 80 < 48 || state >= 2) && GCanvas.gameTime % speed == 0){
			if(++homeIndex >= homeMottion.length)
				homeIndex = 0;
			
		}
		
		//基地
		drawHomeBg(x, y - 15, y + 1000);
		Tools.addGridImage(30,  homeImageIndex + state, x, GMap.tileHight / 2 + y - 4 + 10, 4, 1, homeMottion[homeIndex], 0, (byte) 0x05, (byte) 0, y + 1000);
		drawHomeHp(x, y + 30, y + 1000);

		
		
		// The first time HP drops below 10 on a rank after the first, with more than one wave
		// left, one repair item is dropped near (325, 342). The flag blocks it from being dropped
		// again.
		if(curHomeHp < 10){
			if(IsGameRankHP && Engine.gameRank>1){//基地受损时赠送修复机
				if(waveMax-curWave<=1) return;
				DropItems.setPropGivingInfo(new String[] { "赠送修复机1个!|功能：恢复你的基地血量|基地遭到了怪兽的破坏,|为了保证3星过关用修复机吧!" });
				
				IsGameRankHP = false;
				
				DropItems item = Data.dropItems[5];
				item.x = GMap.getFullTileX(325);
				item.y = GMap.getFullTileY(342);
				
				DropItems items = new DropItems();
				items.init(item);
				dropItems.addElement(items);
				
				UI.isUICurHomeHp = true;
				
				Record.writeDB();
			}
		}

		
		// The home tile position is kept for the repair effect in useShop.
		drawHomeHpX = x;
		drawHomeHpY = y;
	}
	
	/**
	 * 画基地血量
	 * @param x
	 * @param y
	 * @param layer
	 */
	private void drawHomeHp(int x, int y, int layer){
		// The badge's horizontal position is kept within 45..755 and its vertical position at 2 or
		// more. One 6 px pip is drawn per HP point.
		int x2 = Math.max(2, y);
		int y2 = Math.max(Math.min(755, x), 45);

		Tools.addImage(0, 92, y2, x2, (byte) 0x04,
				(byte) 0, layer);

		Tools.addNum(curHomeHp, 0, 94, y2 - 33, x2, 10,
				-8, (byte) 0x04, layer);

		for (int j = 0; j < curHomeHp; j++) {
			Tools.addImage(0, 93, (y2 - 18) + j * 6, x2 + 3,
					(byte) 0x04, (byte) 0, layer);
		}
	}//地基血
	/**
	 * run game effect
	 */
	void runTime(){

		

		// Only challenge mode uses time. timeIndex drops by gameSpeed per unpaused frame, so one
		// HP is lost every 48 frames at speed 1 or every 24 at speed 2. Reaching 0 fails the
		// stage.
		if(Engine.isChallengeMode()){
			if(isPause())return;

			if(timeIndex > 0){
				timeIndex -= gameSpeed;
			}else{
				curHomeHp--;
				timeIndex = 48;
				if(curHomeHp <= 0){
					curHomeHp = 0;
					initFailPass();
				}
			}
		}
	}
	/**
	 * While isDrawMask is set, a translucent dark layer covers the view at layer maskLevel.
	 */
	private void drawGradualMask(){
		if(isDrawMask){
			Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0.0F, 0.0F, true, (byte) 0x00, 0x96000000, maskLevel);
		}
	}

	private void drawShowTimeBar(float[] skew, int layer) {
		float os = 0;
		int alf = 0;
		int y = 25;
		// During the first 10 banner frames the bar scales with |menuSkew| * 0.25 and fades by the
		// slide; from then on it is drawn at scale 0 and alpha 0.
		if(menuIndex <= 10){
			
			float skewPlus = Math.abs(menuSkew);
			os = skewPlus * 0.25f;
			alf = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];
		}
		
			int[] degrees = null;
			if(menuIndex == 11){
				
				Engine.shakeTime = 4;
			}
			
			Tools.addImage(0, 86, 368, y, alf, os,
					os, (byte) 0x04, (byte) 0, layer, degrees, null);
			Tools.addNum(curHomeHp, 0, 87, 432, y, 11,
					0, alf, os,
					os, (byte) 0x04, layer, degrees, null);
		
		// showTimeBarIndex counts up to 10, starting after frame 15.
		if(menuIndex > 15 && showTimeBarIndex < 10){
			showTimeBarIndex++;
		}
	}
	/**
	 * In challenge mode, outside the intro banner, the remaining time shows at the top centre.
	 */
	public void drawTimeBar(){
		if(Engine.isChallengeMode() && GCanvas.getSystemEvent() != GCanvas.SYS_SHOWTIMEBAR){
			int y = 25;
			int layer = 5000;
			int alf = 0;
			
			int scale = 0;
			int[] degrees = null;
				Tools.addImage(0, 86, 368, y, alf, scale,
						scale, (byte) 0x04, (byte) 0, layer, degrees, null);
				Tools.addNum(curHomeHp, 0, 87, 432, y, 11,
						0, alf, scale,
						scale, (byte) 0x04, layer, degrees, null);
		}
	}//创建塔中
	
	private void checkCreated(){
		
		// Waits until placement is over and a finished tower (not in ST_PUT) named towerName
		// stands on createPos, and then ends the script wait.
		if(Rank.isCheckCreated == false || Rank.isCreateing)return;
		
		for (int i = 0; i < Rank.tower.length; i++) {

			if(Rank.tower[i] == null || Rank.tower[i].s.curStatus == Sprite.ST_PUT)continue;
		
			if(Rank.tower[i].s.x == Rank.createPos[0] && Rank.tower[i].s.y == Rank.createPos[1] && Rank.tower[i].name.equals(Rank.towerName)){//碰撞
				
				//建造完成
				finish();
				Rank.isCheckCreated = false;
				Rank.isGesture = false;
				Rank.gestureIndex = 0;
				return;
			}
		}

	}

	private void checkReleasedButton(){
		// When the awaited button id is released, clears every selection and gesture state and
		// ends the script wait.
		if(Rank.checkReleased && Button.releasedIndex == Rank.releasedButtonId){
			//释放按键完成
			Rank.checkReleased = false;
			
				Rank.isGesture = false;
			Rank.isSelected = false;//初始化可点击所有塔防图层
			Rank.isSelectedFloor = false;//初始化地板 isClick 
			for (int i = 0; i < Rank.tower.length; i++) {
				if(Rank.tower[i] != null)Rank.tower[i].isSelect = false;
			}
			Rank.selectUnitIndex = -1;
			
			finish();
			return;
		}
	}

	private void checkSelected(){
		// Ends the wait once the appointed tower has been selected.
		if(Rank.checkSelected && Rank.appoint != null && Rank.isSelected){
			//检测选中防御单位
			Rank.checkSelected = false;

			Rank.isGesture = false;
			
			finish();
		}
	}

	private void checkRes(){
		// Ends the wait only when money, energy and home HP are all below their thresholds in res.
		if(Rank.isCheckRes && (Rank.money < Rank.res[0] && Rank.energy < Rank.res[1] && curHomeHp < res[2])){
			//res不足
			Rank.isCheckRes = false;
			
			finish();
		}
	}

	
	

	/**
	 * Every tower not facing down returns to its stop state.
	 */
	private void resetTowerDir(){

		for (int i = 0; i < tower.length; i++) {
			if(tower[i] == null || tower[i].s.dir == Sprite.DIR_DOWN)continue;
			tower[i].s.setStatus(Sprite.ST_STOP);
		}
	}
	
	//按基地剩余血量计算星级
	private static int getScore(){
		// Stars from remaining HP. Normally it is 3 at full HP, 2 at half or more, 1 at 1 or more,
		// else 0; for example, max 10 and HP 6 give 2. Challenge mode uses a fifth and a tenth of
		// the maximum instead.
		int[] value = new int[4];
		value[1] = 1;
		if(Engine.isChallengeMode()){
			value[2] = homeHpMax / 10;
			value[3] = homeHpMax / 5;
		}else{
			value[2] = homeHpMax / 2;
			value[3] = homeHpMax;
		}
		for (int i = value.length - 1; i >= 0; i--) {
			if(curHomeHp >= value[i])return i;
		}
		return 0;
	}
	/**
	 * Starts the order from each enemy's own index.
	 */
	static void initEnemySort() {

		if(enemy == null)return;
		
		enemySort = new int[enemy.length];
		for (int i = 0; i < enemy.length; i++) {
			
			enemySort[i] = enemy[i].index;
		}
	}
	/**
	 * 敌人run排序算法
	 */
	static void runEnemySort() {
		// Orders enemies so the ones furthest along come first: higher curRing, then higher
		// curPoint, then higher movePos. Full ties keep their order. It compares every pair each
		// unpaused frame.
		if(isPause() || enemy == null)return;

		for (int i = 0; i < enemySort.length - 1; i++) {
			
			for (int j = i + 1; j < enemySort.length; j++) {
				
				if(enemy[enemySort[i]].curRing <= enemy[enemySort[j]].curRing){
					
					if(enemy[enemySort[i]].curRing != enemy[enemySort[j]].curRing){
						//层不相同交换
						
					}else{
						//同层次
						if(enemy[enemySort[i]].curPoint <= enemy[enemySort[j]].curPoint){
						
							if(enemy[enemySort[i]].curPoint != enemy[enemySort[j]].curPoint){
								//转折点不相同交换
								
							}else{
								//同一个转折点
								if(enemy[enemySort[i]].movePos >= enemy[enemySort[j]].movePos){

									//movePos不小于时不交换
									continue;
								}
							}
						}else{
							//i转折点大
							continue;
						}
					}
				}else{
					//i层级大
					continue;
				}

				// The swap is reached only when enemy j is further along than enemy i.
				int temp = enemySort[i];
				enemySort[i] = enemySort[j];
				enemySort[j] = temp;
			}
			
		}
	}

	

	/**
	 * Replaces the bullet list with a new empty one.
	 */
	static void freeBullet(){
		bullet = new ArrayList<Bullet>();
	}
	static void runBullet(){
		if(isPause())return;
		
		for (int i = 0; i < bullet.size(); i++) {
			
			// After a removal the index steps back, so the next bullet is not skipped.
			if(bullet.get(i).outScreen()){
				bullet.remove(i);
				i--;
			}else
				bullet.get(i).move();
		}
	}
	static void drawBullet(){
		for (int i = 0; i < bullet.size(); i++) {
			

			bullet.get(i).paint();
		}
	}

	
	/**
	 * Resets the destroyed-obstacle count and sets the total that addAward compares against.
	 */
	static void initDeckNum(int num){
		curDeck = 0;
		deckMax = num;
	}
	static void initDeck(short[][] drum, short[][] objData){
		// A null layout leaves the current deck array as it is.
		if(drum == null){
			
			return;
		}
		deck = new Deck[drum.length];
		for (int i = 0; i < deck.length; i++) {
			
			deck[i] = new Deck();
			deck[i].type = drum[i][0];
			// Each row is {type, x, y, trans}; x is shifted 60 px right. The object row supplies
			// image, draw-level base, draw offsets, width and height.
			deck[i].x = (short) (drum[i][1] + 60);
			deck[i].y = drum[i][2];
			deck[i].trans = (byte) drum[i][3];
			int objIndex = GMap.getObjIndex(deck[i].type);
			deck[i].objIndex = objIndex;
			deck[i].imgIndex = objData[objIndex][1];
			deck[i].drawLevel = GMap.getDeckDrawLevel(objData[objIndex][2], deck[i].y);
			deck[i].addX = objData[objIndex][3];
			deck[i].addY = objData[objIndex][4];
			deck[i].w = objData[objIndex][5];
			deck[i].h = objData[objIndex][6];				
			deck[i].init(i);
		}
	}
	/**
	 * Does nothing before any obstacles exist.
	 */
	static void runDeck() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		if(deck == null)return;
		for (int i = 0; i < deck.length; i++) {
			deck[i].run();
		}
	}
	static void drawDeck(){
		if(deck == null)return;
		for (int i = 0; i < deck.length; i++) {
			deck[i].paint();
		}
	}

}
