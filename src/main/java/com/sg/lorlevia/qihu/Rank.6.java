package com.sg.lorlevia.qihu;

import java.util.ArrayList;
import java.util.Vector;

public final class Rank {

	static short awardEquip_perfect;
	static int awardMoney;
	static int baseMoney;
	static int curHomeHp;
	static String decDat;
	static Deck[] deck;
	static short deckHp;
	static EnemyTD[] enemy;
	static short[] enemyID;
	static String[] enemyNames;
	static int energy;
	static short focus;
	static byte focusType;
	static int homeHpMax;
	static String[] image;
	static boolean isCheckCreated;
	static boolean isCreateing;
	static boolean isDraggingSkill;
	static boolean isDrawLabel;
	static boolean isGesture;
	static boolean isMoveScreen;
	static boolean isSelected;
	static boolean isSelectedFloor;
	static String mapDat;
	static int money;
	static short[][][] path;
	public static boolean pause;
	static boolean rankEnd;
	static byte rankID;
	static byte rankMusic;
	static String rankName;
	static boolean running;
	static int slcFloorX;
	static int slcFloorY;
	static int tempindex;
	static Tower[] tower;
	static int waveMax;
	static byte weather;
	static int curWave = 0;
	static boolean showEnemy = false;
	static byte gameSpeed = 1;
	static Vector<DropItems> dropItems = new Vector<>();
	static byte towerIconOff;
	static byte towerIconColMax;
	static short[] appoint;
	static int timeIndex;
	int[] scale = { 10, 5, 3, 1 };
	int index;

	static int[] teachShopNum;

	static byte USETOWER_TYPE;

	static byte createTowerIndex;
	static byte USETOWER_MODE;
	private static float iconScale;
	static short[] unlocked_rank;

	static void upgradeAllTower() {
		for (int i = 0; i < tower.length; i++) {
			// Towers at level 3 are skipped. The others move to the last type of their group of
			// four: upgrade 5 becomes 5 / 4 * 4 + 3 = 7.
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
				// Each call shows the next frame of the animation and wraps to 0 at its end.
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

	static String[] musicArray;
	static int[] rankM;

	static void fruitHelp() {
		// Each row is {x, y, soldier type}. Spots that already hold a tower are left as they are.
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
		// The slot for the new tower is chosen before any tower on this spot is sold.
		createTowerIndex = getEmptyTowerIndex();
		int putTowerIndex = getTower(fx, fy);
		if (putTowerIndex != -1) {
			// the spot is taken: keep it unless replacing is allowed
			if (!isSell) {
				return;
			}
			sellTower(putTowerIndex);
		}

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
			// Types come in groups of four, and / 4 * 4 gives the group base, so 13 and 14 both
			// map to 12. A different group replaces the tower through a sell; the same group only
			// changes its level.
			if (tower[putTowerIndex].type / 4 * 4 != type / 4 * 4) {
				createGoldSolider(fx, fy, type, lev, true);
			} else {

				if (tower[putTowerIndex].level != lev) {
					// Music
					SSound.playSound(SSound.sound[18]);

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

	static int useTowerIndex;

	static boolean canUseUpgradeCard() {
		for (int i = 0; i < tower.length; i++) {
			// This is the same test used by the highlight and the release handler: only towers
			// with s.level 1 or lower can take the card.
			if (tower[i] != null && tower[i].s.level <= 1) {
				return true;
			}
		}
		return false;
	}

	static void initUseUpgradeCard() {
		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 28, false, true);
		initUseTowerButton();
	}

	private void drawUseUpgradeCard(int layer) {
		if (useTowerIndex < 20) {
			int index = Math.min(useTowerIndex, 5);
			// For the first 20 frames the card image fades in and grows over frames 0 to 5, then
			// holds. index * 20 / 5 walks ALPHA from 0 to 20 in steps of 4, so that table needs at
			// least 21 entries.
			int alf = Tools.ALPHA[(index) * 20 / 5];

			float scale = index / 5.0f;
			Tools.addImage(31, 101,
					400, 240, alf, scale, scale, (byte) 4,
					(byte) 0, layer, null);
		} else {

			// From frame 20 on, every tower the card can upgrade is highlighted and grows over
			// five frames. The extra 0.01 keeps the first frame from being drawn at zero scale.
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

	static void useUpgradeCardButtonReleased(int x, int y) {
		x = GMap.getFullTileX(x);
		y = GMap.getFullTileY(y);
		for (int i = 0; i < tower.length; i++) {
			// The touch is snapped to a tile and must match the tower position exactly. If no
			// eligible tower is hit, the card stays active.
			if (tower[i] != null && tower[i].s.level <= 1 && tower[i].s.x == x
					&& tower[i].s.y == y) {
				// Music
				SSound.playSound(SSound.sound[18]);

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

	static boolean canUseReturnCard() {
		return curHomeHp < 10;
	}

	public static void initRank(short[] dat) {
		rankID = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
		rankName = Variable.getString(dat[1], Script.exp);
		mapDat = Variable.getString(dat[2], Script.exp);
		decDat = Variable.getString(dat[3], Script.exp);
		// the decoration index is stored one lower, padded to two digits
		int dec = Integer.parseInt(decDat);
		// The index is stored one lower and padded to two digits, so "5" becomes "04" and "12"
		// becomes "11". parseInt throws when decDat is not a number.
		if (dec - 1 < 10) {
			decDat = "0" + String.valueOf(dec - 1);
		} else {
			decDat = String.valueOf(dec - 1);
		}
		weather = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
		rankMusic = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
		// Values are cut to short first, so anything above 32767 wraps before it is stored in the
		// int fields.
		money = (short) Variable.getInt(dat[6], Script.exp, Script.bInt);
		energy = (short) Variable.getInt(dat[7], Script.exp, Script.bInt);
		waveMax = (short) Variable.getInt(dat[8], Script.exp, Script.bInt);
		// Challenge mode takes the home hit points from Data.rankTime instead of dat[9]. dat[10]
		// is never read here.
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
		if (Engine.isRiskMode()) {
			unlocked_rank = new short[] { (short) (Engine.gameRank + 1) };
		} else {
			unlocked_rank = new short[0];
		}
		Engine.initSoldierActivateStatus();
		// Each time a rank is read, home hit points start full and the wave count starts at zero.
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

	static int[] putTowerArea;
	static short putTowerIndex[];
	static int slcFloorIndex;

	public void init() {
		Engine.gMap.createMap(mapDat, decDat);

		// On restart, the sprite and bullet images from the previous load are kept.
		if (!Engine.restart) {
			initSpriteRes();
			initBulletRes();
		}
		tower = new Tower[96];

		soldierTypeNum = getSoldierNum();

		GMap.weatherId = weather;

		{
			rankEnd = false;
			relievePause();
			GCanvas.clearSystemEvent();

			{
				// Buttons are set only when at least one soldier group is active.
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
		focusType = 0;
		// deck and teachShopNum must already be set, because init does not create them.
		initDeckNum(deck.length);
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
			// Button 31 is left out in challenge mode.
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

	public static void resetRankButton() {
		if (!Engine.isChallengeMode()) {
			short dat[][] = path[0];
			// Button 31 is placed 30 pixels up and left of the tile-aligned end of the first path.
			// In challenge mode nothing changes.
			int x = GMap.getFullTileX(
					dat[dat.length - 1][0]);
			int y = GMap.getFullTileX(
					dat[dat.length - 1][1]);
			Data.buttonData[31][0] //
					= (short) (x - 30);
			Data.buttonData[31][1] //
					= (short) (y - 30);
			UI.initButton(new short[] {
					28, 29, 30, 31, 37, 40, 39, 41, 38, 42, 43 });
		}
	}

	static int soldierTypeNum;
	static short[] soldierType;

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

		// Only the first entry of each group of four is checked, so soldierType holds group bases.
		for (short i = 0; i < Engine.soldierActivateStatus.length; i += 4) {

			if (Engine.soldierActivateStatus[i] == 1) {
				v.add(i);
			}
		}

		// The trailing -1 is a sentinel that is always present. getSoldierNum does not count it,
		// and drawPutTower treats a length of 1 as having no types.
		v.add((short) -1);
		soldierType = new short[v.size()];
		for (int i = 0; i < soldierType.length; i++) {
			soldierType[i] = v.get(i).shortValue();
		}

	}

	private void initSpriteRes() {
		final Vector<String> v = new Vector<String>();

		// The names are image indices as strings. Duplicates are skipped, so each image is loaded
		// once into group 8.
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

	static void initBulletRes() {
		final Vector<String> v = new Vector<String>();

		int biuIndex = Engine.soldier[USETOWER_TYPE].biuIndex;
		int img = Engine.bullet[biuIndex].imgIndex;
		// Each bullet uses four consecutive images starting at imgIndex. Names are kept as strings
		// and deduplicated.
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

	static int notPutIndex;

	private static void initNotPut() {
		notPutIndex = 9;
	}

	private static void removeNotPut() {
		notPutIndex = 0;
	}

	public static void drawNotPut() {
		// The marker blinks for 9 frames after initNotPut and is visible in two of every three
		// 3-tick periods.
		if (notPutIndex > 0 && GCanvas.gameTime / 3 % 3 != 0) {
			Tools.addImage(0, 22, slcFloorX, slcFloorY, (byte) 4, (byte) 0,
					2000);
		}
		if (notPutIndex > 0) {
			notPutIndex--;
		}
	}

	static int filledIndex;
	static short filledX;
	static short filledY;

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

			// Every fifth rank, including rank 0, picks one of the first three tracks by season
			// and overwrites rankMusic, so musicArray needs at least three entries. Other ranks
			// use the rankM table indexed by season.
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

		// This is the row-major grid cell under the selected floor. With area origin (70, 70),
		// towerIconOff 60 and 4 columns, a floor at (190, 130) gives 120 / 60 + 60 / 60 * 4 = 6.
		slcFloorIndex = (slcFloorX - putTowerArea[0]) / towerIconOff
				+ (slcFloorY - putTowerArea[1]) / towerIconOff
				* towerIconColMax;

		putTowerIndex = getPutTowerIndex(slcFloorIndex, soldierType,
				putTowerArea[0], putTowerArea[1]);

		iconScale = 0.1f;

	}

	public static int[] getPutTowerArea() {
		int len = soldierType.length;
		int w = Math.min(len, towerIconColMax) * towerIconOff;
		// Rows are rounded up and include the -1 sentinel: 5 entries with 4 columns give 2 rows.
		int row = (len - 1) / towerIconColMax + 1;
		int h = row * towerIconOff;

		int offH = row / 2 * towerIconOff + towerIconOff / 2;

		// The area is centred on the floor using the full column width, then clamped to the 800 by
		// 480 screen with the bottom 60 pixels kept free.
		final int x = Tools.atArea(
				slcFloorX - towerIconColMax * towerIconOff / 2, 0,
				800 - w);
		final int y = Tools.atArea(slcFloorY - offH, 0,
				480 - h - 60);

		return new int[] { x, y, w, h };
	}

	private void drawPutTower() {
		if (isSelectedFloor) {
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

		// The array always holds one more row than the full rows of soldierIndex: 5 entries with 4
		// columns give 5 / 4 * 4 + 4 = 8 cells, and 4 entries also give 8.
		int len = (soldierIndex.length / towerIconColMax)
				* towerIconColMax + towerIconColMax;
		short[] putTowerIndex = new short[len];
		int index = 0;

		for (int i = 0; i < putTowerIndex.length; ++i) {

			// The selected floor's own cell and every cell after the last real type stay -1. The
			// last entry of soldierIndex is the -1 sentinel and is never copied, so {0, 4, 8, -1}
			// with slcIndex 1 and 4 columns gives {0, -1, 4, 8, -1, -1, -1, -1}.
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
			// Every empty cell draws the blinking marker at the selected floor, not at its own
			// cell position.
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

		// The scale grows 0.1, 0.3, 0.5, 0.7, 0.9, then about 1.1, and is set back to 1.0 only on
		// the next frame.
		if (iconScale < 1.0f) {
			iconScale += 0.2;
		} else {
			iconScale = 1.0f;
		}
	}

	private void drawTowerIcon(int createMoney, boolean fullMoney, int icon,
                               int x, int y, float scale, int layer) {

		// Grid column 0 marks a tower the current money can pay for, and column 1 one it cannot.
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
				// From rank 2 on, the game is paused every frame while a drop item is shown.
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
		checkRefreshEnemy();
		// enemy may be null before the first wave. Once it is set, every element must be non-null.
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

	private boolean showEnemyOver() {
		for (int i = 0; i < enemy.length; i++) {
			// Showing ends only once every enemy has status -2.
			if (enemy[i].s.curStatus != -2) {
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

}
