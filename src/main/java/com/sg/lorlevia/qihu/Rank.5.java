package com.sg.lorlevia.qihu;
import java.util.Vector;

public final class Rank {

	static byte flashTime; // 闪烁时间

	static int buyMoneyIndex;

	static int useTowerIndex;
	static short[] putTowerIndex;
	static int shopState;
	static int selectIndex = 0;

	static int shopIndex;

	static Boolean isShopLight = true;
	static Boolean isShop = true;
	static Boolean isShop7 = true;

	static int shopFocus;

	static byte selectUnitIndex;
	public static boolean pause;

	static int changeTimeMax;
	static int changeSelectUnitIndex;
	static int changeTime;
	static boolean upgradeAll;
	static boolean obtainEnemyMove;
	static int money;

	int[] scale = { 10, 5, 3, 1 };
	static int shopNum[];

	static EnemyTD enemy[]; // 敌人数组
	static Tower[] tower;
	static byte createTowerIndex;
	static boolean isSelectedFloor;
	static Vector<DropItems> dropItems = new Vector<>();

	static int teachTime;
	static int teachId;
	static int teachIndex; // 教学的第几步
	static int changeX;
	static int changeY;
	static int tcIndex;

	int index;

	static short teachPos[][];

	private static void initTeachButton(short[] teachPos) {
		System.out.println("Rank initTeachButton teachId:" + teachId);
		Button.removeSystemButton();

		int[] adata = new int[5];
		// Default highlight rect: 80 px below the teach position, 85x60.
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
		case 12:
			Engine.sysBn[1].init(1, 0, 0, 800, 480, 0);
			break;
		case 15:
			Engine.sysBn[1].init(1, 180, 420, 60, 60, 0);
			// Grants one gold card, capped at 99, then switches straight into teach 5 step 0.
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

	void drawTeachButton2() {
		Button bt0 = Engine.sysBn[0];
		Button bt1 = Engine.sysBn[1];
		// Adds half a tile to point at the centre of the button's tile.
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
		// Restarts the selection mark animation for the next step.
		teachTime = 0;
	}

	/**
	 * @使用金卡 0:变身 1:使用金卡并结束
	 */

	private static void glodCardButtonReleased() {
		System.out.println("有了黄金卡 teachIndex:" + teachIndex);
		switch (teachIndex) {
		case 0:
			updataGoldSolider(210, 270, 14, (byte) 2, false);
			try {
				// +30 is the centre of the 60x60 teach button.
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
				// Consumes the gold card that teach 15 granted.
				shopNum[0]--;
				UI.useSell = false;
				UI.useUpdata = false;
				obtainEnemyMove = true;
				useGoldCoinButtonReleased(210, 270);
				GCanvas.clearSystemEvent();
				// teachId is cleared before closeTeach. teachIndex is still incremented below.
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
		switch (teachIndex) {
		case 0:
			// Every uncollected drop is marked collected, with one sound each.
			for (int i = dropItems.size() - 1; i >= 0; i--) {
				if (!dropItems.elementAt(i).isSpoint) {
					dropItems.elementAt(i).isSpoint = true;
					dropItems.elementAt(i).buyMoneyIndex = 0;
					System.out.println("收取怪丢下的卡片");
					SSound.playSound(SSound.sound[7]);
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
			// teachIndex is still 2 here because it is only incremented after the switch;
			// useTowerButtonReleased checks that value to place soldier 12 instead of a random
			// one.
			SSound.playSound(SSound.sound[4]);
			int selectIndex = getTower(210, 270);
			if (selectIndex != -1) {
				sellTower(selectIndex);
			}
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
		switch (teachIndex) {
		case 0:
			selectFocus(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			// Closes the teach without advancing teachIndex.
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

		switch (teachIndex) {
		case 0:
			selectUnit(Engine.sysBn[1].x + 30, Engine.sysBn[1].y + 30);
			Engine.sysBn[1].init(1, Engine.sysBn[1].x - 60, Engine.sysBn[1].y, 60, 60, 0);
			teachIndex++;
			break;

		// Falls through into default, so this step also advances teachIndex once, like every other
		// unlisted step.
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
			// Sets the step to 3, and the increment below makes it 4, so the step after this is
			// the upgrade step whatever teachIndex was.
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
		case 0:
			SSound.playSound(SSound.sound[8]);
			setPause();
			selectIndex = 0;
			shopIndex = 0;
			shopFocus = 0;
			shopState = 0;

			// Rects for system buttons 3 and 4, in the same order as d2.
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
			SSound.playSound(SSound.sound[4]);
			shopFocus = 0;
			Engine.sysBn[1].init(1, 530, 310, 115, 49, 0);
			break;
		case 2:
			SSound.playSound(SSound.sound[4]);
			GCanvas.clearSystemEvent();
			ParticleSystem.clearAll();
			isShopLight = true;
			isShop = true;
			isShop7 = true;
			SSound.playSound(SSound.sound[8]);
			closeTeach();
			freeTeach();
			break;
		}

		teachTime = 0;

		teachIndex++;
	}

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

		// The mark grows 0.3 per teach frame, with scale capped at 1. teachTime is reset on every
		// teach button release, so each step's mark grows again.
		float as = (float) (0.3 * teachTime);
		if (as > 0) {

			// 选中框
			Tools.addGridImage(34, 11, x, y, 4, 1, (GMIDlet.gameIndex % 12) / 4, 0, Math.min(1, as), Math.min(1, as), (byte) 4, (byte) 0, lay, null);

		}
		// 按钮小手
		if (GCanvas.gameTime % 80 < 30 && as >= 1 && GCanvas.gameTime % 10 > 5) {
			Tools.addImage(34, 13, x, y, (byte) 0, (byte) 0, lay + 50);
		}

	}

	/**
	 ************************************************************************************
	 * 函数描述 判断商店塔是否可以使用
	 */
	static boolean canUseTower() {// 能使用炮台
		// Scans every tile of the 800x480 screen and stops at the first one where a shop tower can
		// be placed.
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

		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 25, false, true);
		initUseTowerButton();

	}

	// 加载按钮
	static void initUseTowerButton() {
		Engine.sysBn[0].init(0, 0, 0, 800, 480, 0);
	}

	// 点中后..
	static void useTowerButtonReleased(int bx, int by) {
		int x = GMap.getFullTileX(bx);
		int y = GMap.getFullTileY(by);

		if (canPutTowerOfShop(x, y)) {
			SSound.playSound(SSound.sound[18]);
			createTowerIndex = getEmptyTowerIndex();
			tower[createTowerIndex] = new Tower(createTowerIndex);

			// Dividing by 4 and multiplying back rounds down to a multiple of 4. For example, 13
			// gives soldier 12.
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
		if (useTowerIndex < 20) {
			// Fade-in over the first 5 frames: ALPHA is indexed 0 to 20 in steps of 4. Tile
			// highlights start at frame 20.
			int index = Math.min(useTowerIndex, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			float ft = (index) / 5.f;
			Tools.addImage(31, 101, 400, 240, fc, ft, ft, (byte) 4, (byte) 0, lay, null);
		} else {
			int index = Math.min(useTowerIndex - 20, 5);
			int fc = Tools.ALPHA[(index) * 20 / 5];
			// The added 0.01 keeps the highlight scale above zero on its first frame.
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
		GCanvas.setSystemEvent((byte) 8, false, true);
	}

	static void drawBuyMoney(int lev) {
		int max = 10;
		int x = 60;
		int y = 460;
		int x1 = 400 - x;
		int y1 = 240 - y;

		for (int i = 0; i < max; i++) {
			// Each of the 10 coins starts 4 frames after the previous one, and b is its progress
			// from 0 to max. For example, at buyMoneyIndex 20 coin 3 is at b = 8.
			int b = buyMoneyIndex - i * 4;
			// The last coin passes max once buyMoneyIndex reaches 47, and that ends the event.
			if (i == 9 && b > max) {
				freeBuyMoney();
				return;
			}
			if (b <= max && b >= 0) {
				// Each coin reaches b == max on exactly one frame, so 10 coins pay 1000 in total.
				if (b == max) {
					SSound.playSound(SSound.sound[14]);
					flashTime = 1;
					money += 100;
				}
				// At b = 0 a coin sits at (400, 240), the screen centre; at b = max it reaches
				// (60, 460). Alpha index goes from 20 down to 0 over the same path.
				int sx = x + (max - b) * (x1) / max;
				int sy = y + (max - b) * (y1) / max;
				int ff = Tools.ALPHA[(max - b) * 20 / max];
				drawGetMoney(100, sx, sy, ff, lev);
			}
		}

		buyMoneyIndex++;
	}

	static void drawGetMoney(int index, int x, int y, int ff, int lay) {
		Tools.addImage(0, 51, x, y, ff, (byte) 3, (byte) 0, lay);
		Tools.addNum(index, 0, 1, x, y + 15, 10, -1, ff, (byte) 3, lay);
	}

	static void freeBuyMoney() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 ************************************************************************************
	 * 函数描述 是否还有活着的敌人
	 */
	static boolean killAllEnemy() {
		// Returns true while any visible enemy is still alive, and false when the array is null.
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

	static void killAllEnemy2() {
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].s.visible && !enemy[i].isDead()) {
					enemy[i].hurt(4000, -1, null, -1);
				}
			}
		}
	}

	static boolean canUseGoldCoin() {// 能使用黄金卡
		for (int i = 0; i < tower.length; i++) {
			// A level-2 tower qualifies only if it is not already upgrading, and either
			// Tower.isAllreadyExist is false or PPData[8] is 0. drawUseGoldCoin and
			// useGoldCoinButtonReleased use the same test.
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

		useTowerIndex = 0;
		GCanvas.setSystemEvent((byte) 27, false, true);
		initUseTowerButton();
	}

	/**
	 ************************************************************************************
	 * 函数描述 使用黄金卡特效
	 */
	private void drawUseGoldCoin(int lay) {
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
		float per = 0;
		if (changeTime < changeTimeMax) {

			per = (float) ((upgradeAll ? 0.4 : 0.1) * changeTime);
			int x = 400;
			// From frame 16 to 24, every even frame draws a flash rect. Other frames fade in
			// during the first half and fade out during the second half.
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

				int ffmt = GCanvas.gameTime / 2 % 2;
				float ft[] = { 0.96f, 0.98f, 1, 0.98f };
				Tools.addImage(34, 15, 415, 50, ft[ffmt], ft[ffmt], (byte) 4, (byte) 0, 8000);
				Tools.addImage(34, 16, 418, 410, ft[ffmt], ft[ffmt], (byte) 4, (byte) 0, 8000);

			}

			// The upgrade runs once, on the last frame of the effect. The post-increments in these
			// branches bring changeTime to changeTimeMax, and the increment below then moves it
			// past it.
			if (changeTime == changeTimeMax - 1) {
				Engine.shakeTime = 4;
				if (upgradeAll) {
					upgradeAllTower();
					upgradeAll = false;
					if (changeTime++ > changeTimeMax - 1) {
						relievePause();
					}
				} else if (changeSelectUnitIndex != -1) {

					UI.updateTower2(changeSelectUnitIndex);
					if (changeTime++ > changeTimeMax - 1) {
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
		// A new transformation is accepted only when no change effect is running. Setting
		// changeTime restarts drawChangeEffect.
		if (changeTime >= changeTimeMax) {
			int x = GMap.getFullTileX(bx);
			int y = GMap.getFullTileY(by);

			for (int i = 0; i < tower.length; i++) {
				if (tower[i] != null && tower[i].s.level == 2 && tower[i].s.x == x && tower[i].s.y == y && (!Tower.isAllreadyExist(tower[i])
						|| GMessage.PPData[8] == 0)) {
					SSound.playSound(SSound.sound[5]);
					tower[i].s.isUpdata = true;
					changeTime = 1;
					changeX = x;
					changeY = y;
					System.out.println("变身");
					GCanvas.clearSystemEvent();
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
		for (int i = 0; i < tower.length; i++) {
			// The tower at the stored tile is replaced by a new one created at the same place. The
			// old one gets mode += 70.
			if (tower[i] != null && tower[i].s.level == 2 && tower[i].s.x == changeX && tower[i].s.y == changeY) {

				createTower(tower[i].id, tower[i].upgrade, (byte) -1, tower[i].s.x, tower[i].s.y);
				Effect.addEffect(tower[i].s.x, tower[i].s.y, 27, 0, 2000);
				tower[i].s.mode += 70;
				if (pause) {
					relievePause();
				}
			}
		}
	}

}
