package com.sg.lorlevia.qihu;

import java.util.Vector;

public final class Rank {
	static Deck[] deck;

	static short[][][] path;

	/**
	 * array holds flat x,y pairs and a trailing odd value is dropped; points are shifted 30 right
	 * and 30 up, e.g. {10,50,70,50} becomes {{40,20},{100,20}}.
	 */
	static void setPath(int index, short[] array) {
		path[index] = new short[array.length / 2][2];
		for (int i = 0; i < path[index].length; i++) {
			path[index][i][0] = (short) (array[i * 2] + 30);
			path[index][i][1] = (short) (array[i * 2 + 1] - 30);
		}
	}

	static Sprite start;

	static int curWave = 0;

	static int[] shopNum;
	static int[] teachShopNum;

	static String[] image;
	static String[] enemyNames;
	static Tower[] tower;
	static EnemyTD[] enemy;

	/** 用于刷怪的过程 */
	static int enemyWave, enemyNum, enemyMin;
	private static byte[][] enemyArray;

	static int enemyImageID;
	static short[] enemyID;
	private static Vector<byte[]> vEnemyData;

	public static void addEndLessEnemyData() {
		byte[][] arr;
		int value = Tools.nextInt(1);
		int length = enemyID.length - 1;
		int num = getEndLessNum();
		// When the roll is 0 the total is split over two groups of num/2 each; an odd total loses
		// one, e.g. 15 gives 7 and 7.
		if (value == 0) {
			arr = new byte[][] { { (byte) Tools.nextInt(length), (byte) (num / 2) },
					{ (byte) Tools.nextInt(length), (byte) (num / 2) } };
		} else {
			arr = new byte[][] { { (byte) Tools.nextInt(length), (byte) num } };
		}
		for (int i = 0; i < arr.length; i++) {
			// The path byte alternates with the parity of curWave.
			vEnemyData.addElement(new byte[] { arr[i][0], arr[i][1], (byte) (curWave % 2 == 0 ? 0 : 1) });
		}
	}

	/**
	 * Grows by 2 every 5 waves and is capped at 100, so the count still fits in a byte: wave 12
	 * gives 14, wave 225 and later give 100.
	 */
	public static int getEndLessNum() {
		return Math.min(100, curWave / 5 * 2 + 10);
	}

	/**
	 * Each entry is {enemy type index, count, path}; all three are narrowed to byte.
	 */
	public static void addEnemy(int enemyId, int count, int path) {
		vEnemyData.addElement(new byte[] { (byte) enemyId, (byte) count, (byte) path });
	}

	/**
	 * Up to the first three groups are released at once; with fewer than three groups, all of them
	 * are.
	 */
	static void initEnemyWave() {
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

	/**
	 * A group is released only when enemyNum has fallen to enemyMin or below and refreshOver
	 * reports that every enemy counted so far is dead or already visible.
	 */
	static void checkRefreshEnemy() {
		if (enemyArray == null || enemyWave >= enemyArray.length - 1) {
			return;
		}
		if (enemyNum > enemyMin) {
			return;
		}
		if (refreshOver(curWave)) {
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
	 * Example: counts {5,3,4}, group 2 covers slots 8 to 11.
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
	 * With fewer than three groups the threshold is 0, so the next group waits until enemyNum
	 * reaches 0.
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
		int start = 0;
		for (int i = 0; i < enemyWave; i++) {
			start += enemyArray[i][1];
		}
		return start;
	}

	static void createEnemy() {
		Tools.freeTranImage();
		// With no queued data, enemy and enemyArray keep their previous contents.
		if (vEnemyData.size() == 0) {
			System.out.println("没有敌人数据");
			return;
		}
		int size = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			size += vEnemyData.elementAt(i)[1];
		}
		// Enemies are laid out group by group in entry order, so group k always owns a contiguous
		// slot range that starts at the sum of the counts before it; refreshEnemy, getStart and
		// refreshOver all rely on this.
		enemy = new EnemyTD[size];
		int start = 0;
		int end = 0;
		for (int i = 0; i < vEnemyData.size(); i++) {
			byte[] dat = vEnemyData.elementAt(i);
			byte emy_id = dat[0];
			byte emy_num = dat[1];
			byte emy_path = dat[2];
			if (emy_path == 1) {
				emy_path = 0;
			}
			end += emy_num;
			if (i > 0) {
				start += vEnemyData.elementAt(i - 1)[1];
			}
			for (int j = start; j < end; j++) {
				enemy[j] = new EnemyTD();
				short id = enemyID[emy_id];
				// Image entries must be decimal text; anything else throws NumberFormatException.
				short imageIndex = (short) Integer.parseInt(image[emy_id]);
				enemyImageID = imageIndex;
				String name = enemyNames[emy_id];
				enemy[j].init(id, imageIndex, emy_path, name, j, i);
				switch (enemy[j].s.dir) {
				case 0:
					enemy[j].s.y +=
						(EnemyTD.GAP * j) + 8;
					// base keeps the starting coordinate on the axis the enemy walks along.
					enemy[j].base = enemy[j].s.y;
					break;
				case 1:
					// j is the global slot index, so spacing continues across groups instead of
					// restarting per group, e.g. GAP 20: slot 0 at 8, slot 3 at 68 behind the
					// spawn point.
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
				baseMoney += enemy[j].getMoney;
			}
		}
		// enemyArray must be filled before initEnemyWave, which reads it; copyInto puts the
		// Vector's own rows into the array.
		enemyArray = new byte[vEnemyData.size()][3];
		vEnemyData.copyInto(enemyArray);
		initEnemyWave();
		// Cleared only after copying, so the next level starts with no queued groups.
		vEnemyData.removeAllElements();
		initEnemySort();
	}

	/** 怪物死去，主角相关钱数 */
	static int baseMoney;
	/** 主角HP */
	static int curHomeHp;
	/** 主角造价钱数 */
	static int money;

	private void drawRankUI() {
		int drawLevel = 3000;
		Tools.addImage(0, 74, 0, 480, (byte) 2, (byte) 0, drawLevel);
		// Draws on odd values only, so the highlight blinks until flashTime counts down to 0.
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
		// In rank 1, when teachShopNum[2] is 0, only the money and buttons are drawn.
		if (Engine.gameRank == 1) {
			if (teachShopNum[2] == 0) {
				return;
			} else {
				Tools.addGridImage(0, 84, 332, 490, 6, 1, col[2], 0, (byte) 2, (byte) 0, drawLevel);
				Tools.addNum(shopNum[2], 0, 76, 395, 460, 10, 0, (byte) 3, 3010);

			}
		}
		for (int i = 0; i < 6; i++) {
			// 背景框
			Tools.addGridImage(0, 84, i * 76 + 180, 490, 6, 1, col[i], 0, (byte) 2, (byte) 0, drawLevel);
		}
		// The last shopNum entry gets no slot drawn here.
		for (int i = 0; i < shopNum.length - 1; i++) {
			if (i == 1) {
				if (money < 500) {
					// Hints show for 30 of every 80 ticks, switching frame every 4 ticks.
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

			Tools.addNum(shopNum[i], 0, 76, 400, 240, 10, -5, 3, (byte) 0, 8000);
			// 下面的字
			Tools.addNum(shopNum[i], 0, 76, i * 76 + 235 + 8, 460, 10, 0, (byte) 3, 3100);
		}
	}

	static int posX, posY;

	/**
	 * Clamped to the map edges; a map smaller than the screen is centred with a negative offset,
	 * e.g. map 400 on screen 480 gives -40.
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

	static byte SCEEN_MOVE;

	static boolean isMoveScreen;

	/**
	 * 地图自动移动
	 */
	public void moveSrceen() {
		if (!isMoveScreen) {
			return;
		}
		// Moves at most SCEEN_MOVE per call and snaps to the target once it is within one step.
		if (Math.abs(posX - GMap.setOffX - adjustX) > SCEEN_MOVE) {
			if (posX - GMap.setOffX - adjustX >= SCEEN_MOVE) {
				GMap.setOffX += SCEEN_MOVE;
			} else {
				GMap.setOffX += -SCEEN_MOVE;
			}
		} else {
			GMap.setOffX = (short) (posX - adjustX);
		}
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
		if (isMoveScreen) {
			// finish() is called once, on the call where the offset first matches the clamped
			// target.
			if (checkMoveScreen()) {
				isMoveScreen = false;
				finish();
			}
		}
	}

	/**
	 * Recomputes the clamped target offset without changing the screen.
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

	static byte createTowerIndex;
	static boolean isCreateing;
	static int slcFloorX, slcFloorY;
	static boolean isSelected;
	static boolean isSelectedFloor;
	static boolean isSelectedTower;

	static void createAndPutNewTower(int x, int y) throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (UI.decideCreateTowerRealsed(GMap.setOffX + x, GMap.setOffY + y)) {
			createTowerIndex = getEmptyTowerIndex();
			createTower(createTowerIndex, createTowerType, (byte) -1, slcFloorX, slcFloorY);
			putTower();
		}
	}

	/**
	 * arr holds flat x,y pairs; each point is moved half a tile right and half a tile up.
	 */
	static void createSomeTower(int towerType, short[] arr) {
		int len = arr.length / 2;
		for (int i = 0; i < len; i++) {
			createTowerIndex = getEmptyTowerIndex();
			int x = arr[i * 2] + GMap.tileWidth / 2;
			int y = arr[i * 2 + 1] - GMap.tileHight / 2;
			createTower(createTowerIndex, towerType, (byte) -1, x, y);
		}
	}

	static int createTowerType;

	/**
	 * Replaces whatever tower already sits at index.
	 */
	static void createTower(int index, int towerId, byte status, int x, int y) {
		tower[index] = new Tower(index);
		tower[index].initFromSoldier(Engine.soldier[towerId]);
		tower[index].init(status, x, y);
		
		SSound.playSound("build.ogg");
		Bullet.jianta.create(x, y, 0, 1f, 2000);
	}

	/**
	 * Coordinates are snapped to the tile before comparing; returns -1 when no tower stands there.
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
		// Rounds the roll down to a multiple of 4, e.g. 37 gives 36.
		int N = Tools.nextInt(0, 51) / 4;
		N = N * 4;
		tower[createTowerIndex].level = 2;
		tower[createTowerIndex].initFromSoldier(Engine.soldier[N]);
		tower[createTowerIndex].init((byte) -1, x, y);
		createTower(tower[createTowerIndex].id, 2, (byte) -1, tower[createTowerIndex].s.x,
				tower[createTowerIndex].s.y);
	}

	static void sellTower(int index) {
		SSound.playSound(SSound.sound[14]);
		money += tower[index].priceSell;
		initTowerSell(tower[index].s.x, tower[index].s.y);
		tower[index] = null;
	}

	/**
	 * Returns -1 when every slot is taken.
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

	static void putTower() throws IllegalArgumentException, SecurityException, IllegalAccessException,
			NoSuchFieldException {
		money -= tower[createTowerIndex].priceCreate;
		SSound.playSound(SSound.sound[18]);
		// Money never goes below 0 after paying.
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
		// Challenge mode skips the exclusion area around the path end.
		return isNullTile(x, y) && isNotEnemyPath(x, y) && isCanPutPoint(x, y) && (Engine.isChallengeMode() || isNotStart(x, y));
	}

	/**
	 * Forbids a 60 by 60 area centred on the last point of path 0.
	 */
	private static boolean isNotStart(int x, int y) {
		short[][] pathLine = path[0];
		int aimX = GMap.getFullTileX(pathLine[pathLine.length - 1][0]);
		int aimY = GMap.getFullTileY(pathLine[pathLine.length - 1][1]);
		return !Tools.inArea(new int[] { aimX - 30, aimY - 30, 60, 60 }, new int[] { x, y });
	}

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
		// With no paths loaded, every tile counts as off the path.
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
		for (int i = 0; i < tower.length; i++) {
			// The slot being created is ignored so the new tower does not block its own tile.
			if (i != createTowerIndex && tower[i] != null && tower[i].s.x == x && tower[i].s.y == y) {
				return false;
			}
		}
		return true;
	}

	private static boolean canPutTowerOfShop(int x, int y) {
		return canPutDownTower(x, y) && isNotDeck(x, y) && isNotTower(x, y);
	}

	private static boolean isNotDeck(int x, int y) {
		boolean bool = true;
		for (int i = 0; i < deck.length; i++) {
			// Deck boxes are anchored at their bottom edge (y - h); the tile box is centred on
			// x,y.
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
		if (isSelected) {
			return;
		}
		// When a floor is already selected, this tap only clears it.
		if (isSelectedFloor) {
			isSelectedFloor = false;
		} else {
			// 未选择地面
			tx = GMap.getFullTileX(GMap.setOffX + tx);
			ty = GMap.getFullTileY(GMap.setOffY + ty);
			// 判断是否选取一个可选择的角色
			isSelectedTower = selectTower(tx, ty);
			if (!isSelectedTower) {
				// 判断是否是空地
				isSelectedFloor = selectFloor(tx, ty);
				if (isSelectedFloor) {
					
				}
			}
		}
	}

	static void clearFocus() {
		focus = -1;
		focusType = 0;
	}

	/**
	 * 敌人或我方角色当作攻击的焦点。
	 * 
	 * @return 是否已经选择某焦点
	 */
	static boolean selectFocus(int tx, int ty) {
		byte lastFocusType = focusType;
		int lastFocus = focus;
		// Enemies are checked before decks, so an enemy wins when both are hit.
		boolean isNewFocus = selectEnemy(tx, ty) || selectDeck(tx, ty);
		// Towers aiming at the previous focus are released whenever a new focus is taken or the
		// old one is toggled off.
		if (isNewFocus) {
			if (lastFocusType == 1) {
				stopEnemyFocusTower(lastFocus);
			}
			if (lastFocusType == 2) {
				stopDeckFocusTower(lastFocus);
			}
			return true;
		}
		return false;
	}

	static short focus;
	static byte focusType;

	/**
	 * 敌人成为焦点，我方单位瞄准此焦点
	 */
	static boolean isEnemyFocus() {
		return focusType == 1 && focus > -1;
	}

	static boolean isDeckFocus() {
		return focusType == 2 && focus > -1;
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
			// The hit box is one tile, centred on the enemy.
			if (!Tools.hit(tx, ty, 1, 1, enemy[i].s.x - ew / 2, enemy[i].s.y - eh / 2, ew, eh)) {
				continue;
			}
			// 敌人指向焦点为自己，表示更新为无焦点（自由攻击模式）
			if (focusType == 1 && focus == i) {
				focusType = 0;
				focus = -1;
				return true;
			}
			// 设置焦点
			focusType = 1;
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
			if (!Tools.hit(tx, ty, 1, 1, deck[i].x, deck[i].y - deck[i].h, deck[i].w, deck[i].h)) {
				continue;
			}
			// 同伴指向焦点为自己，表示更新为无焦点（自由攻击模式）
			if (focusType == 2 && focus == i) {
				focusType = 0;
				focus = -1;
				return true;
			}
			// 设置焦点
			focusType = 2;
			focus = i;
			return true;
		}
		return false;
	}

	/**
	 * 移除对此敌人的瞄准状态
	 */
	private static void stopEnemyFocusTower(int key) {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			// aimType 0 marks an enemy target; status -1 drops the pairing.
			if (tower[i].aimType != 0) {
				continue;
			}
			if (tower[i].aimIndex != key) {
				continue;
			}
			// 正式移除此塔与角色的配对关系
			tower[i].s.setStatus((byte) -1);
		}
	}

	private static void stopDeckFocusTower(int key) {
		for (int i = 0; i < tower.length; i++) {
			if (tower[i] == null) {
				continue;
			}
			// aimType 1 marks a deck target.
			if (tower[i].aimType != 1) {
				continue;
			}
			if (tower[i].aimIndex != key) {
				continue;
			}
			// 正式移除此塔与角色的配对关系
			tower[i].s.setStatus((byte) -1);
		}
	}

	static boolean selectFloor(int x, int y) {
		// The coordinates are kept even when the tile is rejected.
		slcFloorX = x;
		slcFloorY = y;
		if (canPutDownTower(x, y)) {
			SSound.playSound(SSound.sound[17]);
			removeNotPut();
			initPutTower();
			return true;
		} else {
			initNotPut();
			return false;
		}
	}

	static int adjustX;
	static int adjustY;
	private static short[][] notPutPoint;

	static byte flashTime;

	static boolean bossOrStrongComing;

}
