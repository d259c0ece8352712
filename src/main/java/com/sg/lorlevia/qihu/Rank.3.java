package com.sg.lorlevia.qihu;

// On-screen help, remind and menu overlays, the skew animations that drive
// them, the shop setup and the item-use logic.
public final class Rank {

	static boolean isSelectedFloor = false;
	static int money;
	static int curHomeHp = 0;
	static int drawHomeHpX;
	static int drawHomeHpY;
	static short[][][] path;
	static boolean isPalyBossCome = false;
	static boolean isShopState = false;

	static boolean drawFallEffect = false;
	static int shopFocus = 0;
	static int shopState;
	static int shopIndex;

	private void drawShowTower2(int scale, int[] degrees, int layer) {
		int showIcon = Engine.soldier[showIndex].icon;
		if (Tools.getImage(33, showIcon) != null && MaxTime) {
			SSound.playSound(SSound.sound[12]);

		}
		MaxTime = false;
		drawMidBG(layer);

		if (Tools.getImage(33, showIcon) == null) {
			Tools.loadImages(33, new String[] { showIcon + "" });
		}
		// For the first 10 frames the scale comes from scaleTower by game time. After that the
		// given scale is used and the header images are added.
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
		int specialType = Engine.buffData[Engine.soldier[showIndex].buffId][3];
		// Index 0 is empty, so buff type 0 shows no ability line; the type must stay within 0-4.
		String[] type = { "", "特殊能力:减速", "特殊能力:中毒", "特殊能力:冰冻", "特殊能力:灼烧" };
		Tools.addString(type[specialType], 292, 305 + infoStr.length * 26, (byte) 0, -1, layer,
				20);
	}

	static int musicStartTime;
	static boolean isSYS_GO = false;

	static void initEnemyRemind() {
		GCanvas.setSystemEvent((byte) 16, false, true);
		initSkewImg(0, 1, 1);

	}

	static void initLastWaveRemind() {
		GCanvas.setSystemEvent((byte) 15, false, true);
		initSkewImg(0, 1, 1);
	}

	public void drawEnemyRemind(int layer) {
		// With max 0 (initEnemyRemind, initBossRemind) the ratio starts at 0. The first
		// drawSkewImg3 call creates the particle and uses up the single wait frame, and the event
		// clears in that same frame.
		int alpha = Tools.ALPHA[Math.abs(skewRatio) * 2];
		drawSkewImg3(alpha, layer);
		if (skewRatio == skewMax) {

			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	static void initGoldSoliderHelp() {
		GCanvas.setSystemEvent((byte) 31, false, true);
		initSkewImg(10, 30, 2);
	}

	static void initFriutHelp() {
		GCanvas.setSystemEvent((byte) 30, false, true);
		initSkewImg(10, 30, 2);
		SSound.playSound(SSound.sound[20]);
	}

	static void initLuckGooddess() {

		GCanvas.setSystemEvent((byte) 29, false, true);
		initSkewImg(10, 30, 2);
	}

	static void initManyEnemyRemind() {
		isPalyBossCome = true;
		SSound.playSound(SSound.sound[0]);
		SSound.playSound(SSound.sound[2]);
		GCanvas.setSystemEvent((byte) 33, false, true);
		initSkewImg(10, 30, 2);
	}

	static void initBossRemind() {
		System.out.println();
		GCanvas.setSystemEvent((byte) 12, false, true);
		initSkewImg(0, 1, 1);
	}

	private void drawgoldSoliderHelp(int layer) {
		// With max 10 the index runs 0..20, so Tools.ALPHA needs at least 21 entries.
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 11, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			GCanvas.clearSystemEvent();
		}
	}

	private void drawFruitHelp(int layer) {
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 18, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {
			Rank.relievePause();
			fruitHelp();
			GCanvas.clearSystemEvent();
		}
	}

	private void drawLuckGooddess(int layer) {
		int alpha = Tools.ALPHA[(skewMax - Math.abs(skewRatio)) * 2];
		drawSkewImg2(34, 17, 400, 240, alpha, (byte) 4, layer);
		if (skewRatio == skewMax) {

			Rank.relievePause();
			GCanvas.clearSystemEvent();
			upgradeAllTower();
		}
	}

	static int intiY = 0;
	private static int skewMax;
	private static int skewWait;
	private static int skewSpeed;
	private static int skewRatio;

	/**
	 * Skew runs from -max up to 0 and holds at 0 while skewWait counts down. It then climbs on to
	 * max, and alpha peaks at 0. Max must be a multiple of speed, or the ratio skips 0 and max and
	 * the overlay never ends. Example (10, 30, 2): -10, -8, ... 0, then 30 held frames, then 2 ..
	 * 10.
	 */
	static void initSkewImg(int max, int wait, int speed) {
		skewMax = max;
		skewWait = wait;
		skewSpeed = speed;
		skewRatio = -max;
	}

	static void drawSkewImg(int id, int img, int x, int y, int trans, byte anchor, int layer) {
		float[] skew = { skewRatio, 0, 4 };
		Tools.addImage(id, img, x, y, trans, 0, 0, anchor, (byte) 0, layer, null,
				skew);// 平滑效果
		// When skewWait is already 0 and the ratio is below 0, this step and the one below both
		// apply, so the ratio climbs two steps per frame.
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

	static void drawSkewImg2(int id, int img, int x, int y, int trans, byte anchor, int layer) {
		float[] skew = { skewRatio, 0, 4 };
		Tools.addImage(id, img, x, y, trans, 0, 0, anchor, (byte) 0, layer, null,
				skew);// 平滑效果
		if (skewWait == 0 && skewRatio < skewMax) {
			skewRatio += skewSpeed;
		}
		// Here skewWait is never counted down, so the help image holds at ratio 0 until
		// UI.isContinueSkew is set.
		if (skewRatio == 0 && UI.isContinueSkew == true) {
			skewWait = 0;
		}
		if (skewRatio < 0) {
			skewRatio += skewSpeed;
		}
	}

	static void drawSkewImg3(int trans, int layer) {
		int evt = GCanvas.getSystemEvent();
		switch (evt) {
		case 16:
			Bullet.particleSystem_jingbao.create(200, 160, 0, 1, layer);
			// Every fifth rank skips the touch hint.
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

	private static byte menuEvent = 0;
	private static int menuIndex = 0;
	private static int menuSpeed = 0;
	private static int menuSkewMax = 10;
	private static int menuSkew = 0;
	private static boolean finishEvent = false;

	static void initMenuEffect(byte evt1, byte evt2, int speed, boolean isPause) {
		GCanvas.setSystemEvent(evt1, false, isPause);
		menuEvent = evt2;
		menuIndex = 0;
		menuSpeed = speed;
		menuSkew = -menuSkewMax;
	}

	/**
	 * menuIndex counts frames. The overlay appears from frame 6 and skews in, then holds until
	 * frame 100 and skews out to menuSkewMax. After that the chained menuEvent starts, or at the
	 * end of the chain the pause is lifted and a pending finish runs once.
	 */
	private void drawMenuEffect(int layer) {
		int trans = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew))
				* 2];
		float[] skew = { menuSkew, 0, 4 };
		if (menuIndex > 5) {
			this.drawSkewMenu(trans, skew, layer);
			if (menuSkew < 0) {
				menuSkew += menuSpeed;
			}
		}
		// menuEvent holds the event that comes next, so this fires during the rank display that
		// leads into event 14.
		if (menuIndex == 20 && menuEvent == 14) {
			isSYS_GO = true;
			musicStartTime = 0;
		}
		if (++menuIndex > 100) {
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				GCanvas.clearSystemEvent();
				if (menuEvent != 0) {
					// The chained event starts with isPause false; the pause is lifted only when a
					// step ends with menuEvent 0.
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
	static int showIndex = 0;
	static int scaleTowerTime = 0;
	float[] scaleTower = { 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f,
			0.9f, 1f };

	static boolean MaxTime = true;

	private void drawSkewMenu(int trans, float[] skew, int layer) {
		switch (GCanvas.getSystemEvent()) {
		case 14:
			drawShowGo(trans, skew, layer);
			break;
		case 15:
			drawLastWave(trans, layer);
			break;
		case 24:
			drawShowTimeBar(skew, layer);
			break;
		case 13:
			drawShowRank(trans, skew, layer);
			break;
		}
	}

	static void initShowRank() {
		// The rank number (event 13) chains into event 14. Each runs a little over 100 frames at
		// skew speed 2.
		initMenuEffect((byte) 13, (byte) 14, 2, true);
	}

	private void drawShowRank(int trans, float[] skew, int layer) {
		int x = 400, y = 240;
		Tools.addNum(Engine.gameSeason + 1, 4, 36, 370, y, 10, 0,
				trans, 0, 0, (byte) 7, layer, null, skew);
		Tools.addImage(4, 37, x, y, trans, 0, 0, (byte) 4, (byte) 0, layer, null,
				skew);
		Tools.addNum((Engine.getRankIndex() + 1), 4, 36, 430, y, 10, 0,
				trans, 0, 0, (byte) 1, layer, null, skew);
	}

	static void initShowGo() {
		initMenuEffect((byte) 14, (byte) 0, 2, true);
	}

	Boolean isKaishi = true;
	Boolean isKaishi2 = true;
	private void drawShowGo(int trans, float[] skew, int layer) {
		int x = 400, y = 240;
		// The start effect plays once. A second burst comes only if the first has completed when
		// menuIndex is exactly 30, and isKaishi2 then blocks any more. Neither flag is reset here.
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

	static Boolean isClearDeck = true;

	static void initClearDeck() {
		isClearDeck = true;
		SSound.playSound(SSound.sound[8]);
		if (isClearDeck) {
			Engine.shakeTime = 4;
			Bullet.particleBulletSystem_pohuai.create(400, 240, 0, 1, 8000);
			isClearDeck = false;
		}
	}

	static int tmIndex = -1;

	static void initTouchMe() {
		// This restarts only when the hint is idle or at 0, so a running hint keeps its count.
		if (tmIndex <= 0) {
			tmIndex = 0;
		}
	}

	static void drawTouchMe(int layer) {
		// tmIndex -1 means hidden; otherwise it counts to 60 and switches off. The pointer sits 60
		// px above the last point of path[0], clamped to 36-764 and 24-456. The counter advances
		// even when PPData[0] is non-zero and nothing is drawn.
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
				if (GMessage.PPData[0] == 0) {
					Tools.addImage(31, 46, touchX2, touchY2
							+ t[GCanvas.gameTime % 4], 0, (byte) 4, (byte) 0, layer);
				}

				tmIndex++;

			}
		}
	}

	static int[] shopNum;
	static int[] teachShopNum;

	static void initShop() {
		// The shop uses the spare pause and opens event 23 with isPause false; freeShop lifts the
		// spare pause.
		setSparePause();
		isShopState = true;
		shopFocus = 0;
		shopIndex = 0;
		shopState = 0;
		GCanvas.setSystemEvent((byte) 23, false, false);
		initShopButton();
	}

	static void initShopButton() {
		short[][] mData = { { 120, 400, 80, 60 }, { 220, 400, 80, 60 }, { 320, 400, 80, 60 },
				{ -32, 4, 115, 46 }, { 500, 340, 165, 46 }, { 420, 400, 80, 60 }, { 520, 400, 80, 60 },
				{ 620, 400, 80, 60 }, { 720, 340, 80, 140 }, { 20, 340, 80, 140 } };
		// Row i configures Engine.sysBn[i], so sysBn needs at least ten entries.
		for (int i = 0; i < mData.length; i++) {
			Engine.sysBn[i].init(i, mData[i][0], mData[i][1], mData[i][2], mData[i][3], 0);
		}
	}

	static void initShopNum() {
		// Seven item slots, indices 0-6, shared by shopNum and teachShopNum.
		int count = 7;
		shopNum = new int[count];
		teachShopNum = new int[count];

		for (int i = 0; i < shopNum.length; i++) {
			Rank.shopNum[i] = 0;
			Rank.teachShopNum[i] = 0;
		}

	}

	static boolean useShop() {
		boolean ret = false;
		if (shopFocus < 0 || shopFocus >= shopNum.length) {
			return ret;
		}
		if (Rank.shopNum[shopFocus] < 1) {

			GCanvas.setInfo(new String[] { "数量不足，请先购买再使用" });
		} else {

			SSound.playSound(SSound.sound[8]);
			// The shop closes before the item checks, so a refused use still closes it. Early
			// returns keep the count.
			freeShop();
			switch (shopFocus) {
			case 0:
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
				// The item is used up only when no fall effect is running and killAllEnemy returns
				// true. Otherwise the count is kept and false is returned.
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
				SSound.playSound(SSound.sound[18]);
				Bullet.shengji.create(Rank.drawHomeHpX,Rank.drawHomeHpY , 0, 1, 2000);
	
				// Each use restores one home HP.
				curHomeHp++;
				break;
			default:
			}
			// The count is decremented and saved only for cases that reach a break.
			Rank.shopNum[shopFocus]--;
			Record.writeDB();
			ret = true;
		}
		return ret;
	}

	static boolean payShop() {
		boolean ret = false;
		if (shopFocus >= 0) {
			// With PPData[0] above 0 this reports success without sending anything.
			if (GMessage.PPData[0] > 0) {
				ret = true;
			} else {
				// Focus 6 and 7 return before the shopNum[shopFocus] lookup below, so index 7
				// never reads past the seven slots. They are refused if any of the first six
				// counts is at 85 (or 88) or more.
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
				// Single items stop at 92; otherwise state focus + 1 is sent, e.g. focus 2 sends
				// 3.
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

	static byte selectUnitIndex;

	static void freeShop() {
		GCanvas.clearSystemEvent();
		Rank.relieveSparePause();
		if (GCanvas.gameStatus == 98) {

			UI.initDragWindow(1, 0, 5, 0, 0, 0, 0, 266, 160, 30);
		}
	}

	static void setShopSate(byte state) {
		shopState = state;
		shopIndex = 0;
	}

	static void drawShop2() {
		// Black overlay at alpha 0x96 (150 of 255) beneath the shop panels.
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0, 0, true, (byte) 0,
				0x96000000, 5600);
		Tools.addImage(11, 40, 0, 0, (byte) 0, (byte) 0, 6000);
		Tools.addImage(11, 41, 287, 32, (byte) 0, (byte) 0, 8000);
		Tools.addImage(11, 29, 331, 35, (byte) 0, (byte) 0, 8000);

		Tools.addImage(11, GCanvas.gameTime % 3 == 0 ? 28 : 30, 141, 147, (byte) 0, (byte) 0, 7000, true);
		Tools.addImage(11, 50, 157, 295, (byte) 0, (byte) 0, 7000);
		Tools.addImage(11, 26, 428, 133, (byte) 0, (byte) 0, 7000);
		// The burst is created once; isShopLight must be set again to replay it.
		if (Rank.isShopLight) {
			Bullet.particleBulletSystem_shoplihgt.create(200, 320, 0, 1, 7000);
			Rank.isShopLight = false;
		}
		Rank.drawShop3(Rank.selectIndex);
	}
	static int selectIndex = 0;
	static Boolean isShopLight = true;

}
