package com.sg.lorlevia.qihu;

import java.util.Vector;

public final class Rank {

	static int layer = 6080;
	static Vector<DropItems> dropItems = new Vector<DropItems>();
	static int shopIndex;
	static int shopState;
	static int shopFocus;
	static int[] shopNum;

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
			Tools.addGridImage(11, 60, ((i + 1) * 100) + 50, 410, 6, 1, index[i], 0, (byte) 3, (byte) 0, layer);
			if (i == 6) {
				// Frame 11 shows on one frame in four, which makes the badge blink.
				Tools.addImage(11, (GCanvas.gameTime % 4 == 0) ? 11 : 12, 50, 410, (byte) 3, (byte) 0, layer, true);
				Tools.addImage(11, 13, 50, 430, (byte) 3, (byte) 0, layer);
				// The flag makes the effect start only once; it stays off until isShop is set
				// again.
				if (isShop) {
					Bullet.VIP.create(50, 390, 0.0F, 1.0F, layer);
					isShop = false;
				}
			}
			if (i == 7) {
				Tools.addImage(11, (GCanvas.gameTime % 4 == 0) ? 11 : 12, (i * 100) + 50, 400, (byte) 3, (byte) 0,
						layer, true);
				Tools.addImage(11, 13, (i * 100) + 50, 430, (byte) 3, (byte) 0, layer);
				// The flag makes the effect start only once; it stays off until isShop7 is set
				// again.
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
		if (ShopFocus2 != 6 || ShopFocus2 != 7) {
			for (i = 0; i < index1.length - 1; i++) {
				// shopNum needs at least 6 entries; counts are drawn for the first six slots only.
				Tools.addNum(shopNum[i], 0, 76, (i * 100) + 200, 470, 10, 0, (byte) 5, 8001);
			}
		}
		drawShopInfo(shopFocus);
	}

	private static void drawShopInfo(int shopFocus2) {
		int layer = 7030;
		if (shopFocus2 >= 0 && shopFocus2 < shopInfo.length) {
			if (shopFocus2 == 7) {
				Tools.addImage(11, 27, 10, 330, 0, (float) (1.0), (float) 1.9, (byte) 0, (byte) 0, (int) 7000, null);
			} else if (shopFocus2 == 6) {
				Tools.addImage(11, 27, ((shopFocus2 + 1) * 100) + 10, 330, 0, (float) (1.0), (float) 1.9,
						(byte) 0, (byte) 0, (int) 7000, null);
			} else {
				Tools.addImage(11, 27, ((shopFocus2 + 1) * 100) + 10, 400, (byte) 0, (byte) 0, (int) 7000);
			}
			Tools.addImage(11, 0 + shopFocus2, 255, 239, 0, (float) 1.0, (float) 1.0, (byte) 4, (byte) 0, layer,
					null, null);

			// Icon per focus slot. It covers focus 0..7, so shopInfo must not hold more than 8
			// entries.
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

			// Each "|"-separated piece is drawn as its own line, 26 px apart.
			String[] s = Variable.splitString(shopInfo[shopFocus2], "|");
			for (int i = 0; i < s.length; i++) {
				int size = 18;
				Tools.addString(s[i], 444, i * 26 + 196, (byte) 12, (int) 0xffffffff, layer, size);
			}
		}
	}

	/**
	 * Resets every pay-point counter so the sequence always starts from its first frame.
	 */
	static void initPayPoint() {
		SSound.stopMusic();
		shopIndex = 0;
		shopState = 0;
		SSound.playSound(SSound.sound[8]);
		SSound.playMusic("bgm_open.ogg");
		GCanvas.setSystemEvent((byte) 26, false, true);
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

	static void initPayPointButton() {
		short[][] sysBnData = new short[2][];
		// Each row holds x, y, width, height, then a value not passed on to init.
		sysBnData[0] = new short[] { 400, 400, 243, 80, 0 };
		sysBnData[1] = new short[] { 0, 0, 60, 60, 0 };
		for (int i = 0; i < sysBnData.length; i++) {
			Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1], sysBnData[i][2], sysBnData[i][3], 0);
		}
	}

	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	static void drawNewPayPoint(int layer) {
		// Each part plays for 45 frames; from frame 90 on, the last screen stays.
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

	static void drawPay3(int layer) {
		Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[17], layer);
		drawUITitle3(layer);
		Tools.addImage(37, 15, 10, 10, 0, (float) 0.0, (float) 0.0, (byte) 0, (byte) 0, layer, null);
		Tools.addGridImage(37, 16, 410, 420, 1, 3, 0, GCanvas.gameTime / 2 % 3, (byte) 4, (byte) 0, layer);
	}

	static int showWriteWordTime = 0;
	static int alphaValue = 0;
	static int scaleFlashTime = 0;
	int scaleFlashTimeMax = 15;
	static int leftRightWordTime = 0;
	static int payPointStopTime = 0;
	int[] scale = { 10, 5, 3, 1 };
	static int drawLeftRightImageTime2 = 0;

	// 付费点
	void showWriteWord(int layer) {
		// showWriteWordTime counts 0..3 and then stays at 3, so the middle words shrink through
		// scale 10, 5, 3, 1. The background only appears once they are at full size.
		if (showWriteWordTime >= scale.length - 1) {
			Tools.addImage(35, 0, 400, 240, Tools.ALPHA[alphaValue], (byte) 4, (byte) 0, layer);
			drawLeftRightImage(layer);
			// Alpha index rises by 7 per frame and is capped at 20: 0, 7, 14, 20.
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

	void drawMidWords(int layer) {
		int i;
		int[] x = new int[3];
		// The outer words spread apart in two steps: a half offset at frame 14, then the full
		// offset from 15 on.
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

	void drawLeftRightImage(int layer) {
		int alf = Tools.ALPHA[alphaValue];
		int y = 240;
		// The flash counter only runs after the fade-in is complete (alpha index 20), and it stops
		// at 30.
		if (alphaValue == 20 && scaleFlashTime < 30) {
			scaleFlashTime++;
		}
		if (scaleFlashTime >= scaleFlashTimeMax) {
			// The pair slides up 70 px per frame past 15. For example, scaleFlashTime 17 gives y =
			// 240 - 2*70 = 100.
			y -= (scaleFlashTime - scaleFlashTimeMax) * 70;
		}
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

	void drawLeftRightWord(int layer) {
		int[][][] loca = new int[6][][];
		loca[0] = new int[][] { { 71, 178 }, { 397, 207 } };
		loca[1] = new int[][] { { 178, 178 }, { 331, 207 } };
		loca[2] = new int[][] { { 236, 178 }, { 274, 207 } };
		loca[3] = new int[][] { { 336, 178 }, { 151, 207 } };
		loca[4] = new int[][] { { 480, 178 }, { 0, 207 } };
		loca[5] = new int[][] { { 600, 178 }, { -90, 207 } };
		// The word pair advances on the first two frames, then waits until the flash starts. The
		// index is clamped to the last loca entry (5).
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
			if (scaleFlashTime >= scaleFlashTimeMax) {
				// x steps one entry per frame after scaleFlashTime reaches 15 and then stays on
				// the last one: 15 gives 285, 16 gives 349, 17 and later give 382.
				x = xx[Math.min(xx.length - 1, scaleFlashTime - scaleFlashTimeMax)];
				if (x == xx[xx.length - 1]) {
					payPointStopTime++;
					// Once the last arrow position is reached, hold it for 60 frames, then zero
					// every pay-point counter so the whole animation plays again from the start.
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

	static int teachPlace;
	static int twIndex;
	static int tcIndex;
	static int twIndexMax;
	static int tcIndexMax;
	static int teachTime;
	static int teachId;
	static boolean teachRule;
	static int teachIndex;
	static short[][] teachPos;

	// 初始化教学界面，id为教学类型，pos为teachPos中文字框位置的下标
	public static void initTeach(int id, int pos) {
		teachRule = true;
		teachId = id;
		teachPlace = pos;
		tcIndex = twIndex = teachIndex = 0;
		teachTime = 0;
		// pos selects the text-box position in teachPos and must be a valid index.
		initTeachButton(teachPos[pos]);
		GCanvas.setSystemEvent((byte) 21, false, true);
		// Clears selling, upgrading and any unit or floor selection so the teaching screen starts
		// with nothing selected.
		UI.useSell = false;
		UI.useUpdata = false;
		isSelectedFloor = false;
		selectUnitReleased();
		selectUnitIndex = -1;

	}

	private static void closeTeach() {
		teachRule = false;
	}

	static byte selectUnitIndex;

	static boolean isSelectedFloor = false;

	public static void freeTeach() {
		GCanvas.clearSystemEvent();
		finish();
		relievePause();
	}

	private void drawTeach() {
		drawTeachWindow2();
		drawTeachButton2();
		runTeachRule();

	}

	private void drawTeachWindow2() {
		int layer = 5001;
		byte trans = (byte) (teachPlace == 2 ? 0 : 1);
		// Maps tcIndex 0..tcIndexMax onto alpha index 0..20. tcIndexMax must not be zero here.
		int tcAlf = Tools.ALPHA[tcIndex * 20 / tcIndexMax];
		// Scale stays at 0.4 up to frame 11, then grows by 0.4 per frame (0.8 at 12). Callers cap
		// it at 1.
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
		// The bar widens 25 px per frame from frame 3. The text window needs 150, which is reached
		// at frame 9.
		int teachWidth = (teachTime - 3) * 25;

		if (teachId == 4) {
			isTrans = true;
			// For teaching type 4 the window sits 228 px further left and the pointer bar is
			// mirrored.
			moveLeftDis = -228;
		}

		if (teachId == 3) {
			if (teachIndex >= 1) {
				drawTeachShop2(x, y, tcAlf, scale, trans, layer);
			}
			// Raised above the shop's button layer (8100) so the teaching window draws over the
			// shop.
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
					// elementAt(0) needs dropItems to hold at least one item. The null check does
					// not cover an empty vector.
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

		if (teachTime >= 3 && row != -1 && teachImageIndex != -1) {
			Tools.addImage(34, 12, (isTrans ? 46 : 36) + x + moveLeftDis, y - 11, 0, 0, Math.min(155, teachWidth), 26,
					(byte) 2, (byte) (isTrans ? 1 : 0), layer);

		}

		// Plays once, on the frame before the window starts to grow.
		if (teachTime == 10) {
			SSound.playSound(SSound.sound[2 * 8]);
		}
	}

	private void drawTeachShop2(int x, int y, int tcAlf, float scale, byte trans, int layer) {
		drawShop2();
		drawMidButton(23, 8100);
	}

	/**
	 * After closeTeach the indices count back down to 0, and the teaching screen is freed only
	 * when both reach 0.
	 */
	private void runTeachRule() {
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

	static byte payIndex;
	int[] addX;
	int[] addY;
	static byte stopTime = 0;
	static byte stpe = 0;
	static byte scaleTime = 0;
	static Boolean isShop = true;
	static Boolean isShop7 = true;

	static int payTime = 0;

	/**
	 * addX needs at least 8 entries. payIndex runs 0 to 3, holds there for 30 frames, jumps to 4,
	 * and goes on to 7. On reaching the end it is clamped at 7, and stpe advances.
	 */
	public void drawImageToLeft(int x, int y, int layer, int imgeIndex) {
		int dx = x + 400 + addX[payIndex];
		int dy = y + 240;
		Tools.addImage(29, imgeIndex, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 0)
			SSound.playSound(SSound.sound[8]);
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
	 * This mirrors drawImageToLeft: payIndex counts down to 3, holds for 30 frames, goes on to 0,
	 * and then stpe advances.
	 */
	public void drawImageToRight(int x, int y, int layer) {
		int dx = x + 400 + addX[payIndex];
		int dy = y + 240;
		Tools.addImage(29, 1, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[8]);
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

	public void drawImageToUp(int x, int y, int layer) {
		float[] scale = { (float) 0.2, (float) 0.4, (float) 0.6, (float) 1.0, (float) 1.2 };
		int[] degrees = { GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 400, 270 };
		int dx = x + 400;
		// addY is indexed in reverse, so payIndex must stay within 0..7.
		int dy = y + 240 + addY[7 - payIndex] + 30;
		if (payIndex == 3)
			Tools.addImage(29, 6, dx + 30, 255, 1, (float) 2.5, (float) 2.5, (byte) 5, (byte) 0, layer, degrees);
		Tools.addImage(29, 3, dx, dy, (byte) 4, (byte) 0, layer);
		if (payIndex == 7)
			SSound.playSound(SSound.sound[5]);
		if (payIndex == 3) {
			Tools.addImage(29, 5, dx, 242, scale[scaleTime], scale[scaleTime], (byte) 4, (byte) 0, layer);
		}
		// scaleTime advances on two of every four frames. After the table ends it steps back to 3,
		// so the image pulses between 1.0 and 1.2.
		if (GCanvas.gameTime / 2 % 2 == 0)
			if (++scaleTime >= scale.length)
				scaleTime = (byte) (scale.length - 2);
		if (payIndex != 3)
			payIndex--;
	}
}
