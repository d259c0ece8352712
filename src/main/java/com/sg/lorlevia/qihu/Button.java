/*
 * Models one on-screen control: a hit rectangle, an id, a press status and a visibility flag, plus
 * the static state behind the season map's animations. A touch-down calls pressedEvent, which sets
 * the pressed status that drawButton turns into a smaller scale on the next frame. A release calls
 * releasedEvent, which debounces and then runs the action for the id: sounds, Engine.tonextST
 * screen changes, shop use, or rank entry gated by star totals. drawButton is called every frame
 * and queues the id's images through Tools. A season-button release starts a chain:
 * drawUltramanFlyEffect moves an image for 16 calls, then starts the fade in
 * drawSeasonToRankMorph, which switches to the rank-choice screen after 17 frames.
 */
package com.sg.lorlevia.qihu;

public final class Button {
	/**
	 * Hit rectangle as origin plus size, stored as shorts. getButtonId passes it to Tools.inArea
	 * as {x, y, w, h}, and the season drawing uses its centre (x + w/2, y + h/2).
	 */
	short x, y, w, h;
	short id;
	byte status;
	/**
	 * Frames left before another release is accepted. drawButton lowers it by one per frame, and
	 * releasedEvent ignores releases while it is positive.
	 */
	int delay;
	int delayMax;
	/**
	 * getScale maps only BST_PRESSED to a reduced scale; every other status draws at 1.0.
	 */
	public static final byte BST_NORMAL = 0, BST_PRESSED = 1, BST_FREEZE = 2;
	float scaleX = 1.0f, scaleY = 1.0f;
	boolean visible = true;
	/**
	 * While true, pressedEvent, draggedEvent and releasedEvent do nothing for this button,
	 * although releasedEvent still restarts the debounce counter first.
	 */
	boolean isHold = false;
	static byte trans;
	/**
	 * Image index of the cutscene frame currently shown by drawCGEffect. The cursor fields below
	 * (frameTimes, motionLen, index) are shared by every instance.
	 */
	static int curIndex;
	private static int frameTimes;
	private static int motionLen, index;
	/**
	 * Line and shadow images, with their positions, captured in drawBossRelatedEffect for the
	 * season being opened. lineGlint replays them at layer 5001.
	 */
	static int imageLineIndex, imageShadowIndex, ShadowX, ShadowY, lineX, lineY;
	static float ShadowScale;
	static int PlayBoosSound=1;
	static boolean isPlayBoosSound=true;
	/**
	 * Indexed by season, which is the button id minus 45. Each value picks a case in
	 * drawBossRelatedEffect and is usually also the boss image index. The 16 entries match the 16
	 * season buttons.
	 */
	static short []bossModeArray={44,46,43,41,50,48,40,49,47,45,51,56,52,55,42,53};
	static double initXY;
	/**
	 * Set to true when the VIP gift window is opened from either shop button in releasedEvent.
	 */
	static Boolean SEASONORRANK = false;
	
	/**
	 * Resets geometry, status and scale for reuse but leaves delay as it is. Because degrees is
	 * static, nulling it here clears the rotation shared by every button.
	 */
	void init(int ID, int X, int Y, int W, int H, int delayMax) {
		this.id = (short) ID;
		this.x = (short) X;
		this.y = (short) Y;
		this.w = (short) W;
		this.h = (short) H;
		status = BST_NORMAL;
		this.delayMax = delayMax;
		scaleX = scaleY = 1.0f;
		degrees = null;
	}
	
	/**
	 * Plays a 3-column, 1-row sprite strip. The column gameTime/6 % 3 holds each frame for 6
	 * ticks, so the cycle is 18 ticks long.
	 */
	public static void drawBossImages(int imageIndex, int x, int y,float sca,float scb, int lev){
		Tools.addGridImage(8, imageIndex, x, y, 3, 1, GCanvas.gameTime / 6 % 3, 0, sca, scb, (byte) 4, (byte) 0, lev, null);
	}
	/**
	 * Same 18-tick, 3-frame cycle as drawBossImages, but the strip is laid out as 1 column and 3
	 * rows, so the row index advances instead.
	 */
	public static void drawBossImages2(int imageIndex, int x, int y,float sca,float scb, int lev){
		Tools.addGridImage(8, imageIndex, x, y, 1, 3, 0, GCanvas.gameTime / 6 % 3, sca, scb, (byte) 4, (byte) 0, lev, null); 
	}
	/**
	 * Animates a 3-frame star strip and toggles its scale between 1.0 and 1.5 every 6 ticks, in
	 * step with the frame change.
	 */
	public static void  drawLightStar(int x,int y,int lev) {
		Tools.addGridImage(10, 19, x, y, 3, 1, GCanvas.gameTime / 6 % 3, 0, GCanvas.gameTime / 6 %2==0?1.0f:1.5f, GCanvas.gameTime / 6 %2==0?1.0f:1.5f, (byte) 4, (byte) 0, lev, null);
	}

	/**
	 * Row i of data supplies x, y, w, h for Engine.sysBn[i], so sysBn must hold at least
	 * data.length buttons. A delayMax of 0 means these buttons are never debounced.
	 */
	void initSystemButton(short[][] data) {
		for (int i = 0; i < data.length; i++) {
			Engine.sysBn[i].init(i, data[i][0], data[i][1], data[i][2], data[i][3], 0);
		}
	}

	/**
	 * Replaces every system button with a fresh default instance: visible, normal status,
	 * zero-sized rectangle and id 0.
	 */
	static void removeSystemButton() {
		for (int i = 0; i < Engine.sysBn.length; i++) {
			Engine.sysBn[i] = new Button();
		}
	}

	private float getScale() {
		float scale = 1.0f;
		switch (status) {
		case BST_PRESSED:
			scale = 0.8f;
			break;
		}

		return scale;
	}

	/**
	 * Returns the id when the point falls inside the visible button, otherwise -1.
	 */
	int getButtonId(int pointX, int pointY) {
		// On the season map four buttons stay fixed on screen while the rest scroll with seasonY.
		// For example, with seasonY 600 a button stored at y 200 is tested at y 320. In this state
		// the method returns from this block, so the plain test below is never reached.
		if (GCanvas.gameStatus==GCanvas.ST_SEASON) {
			if (visible && Tools.inArea(new int[] { x, y, w, h }, new int[] { pointX, pointY })
					&& (id==Data.B_SEASON_TO_MENU ||id==Data.B_SEASON_TO_HELP||id==Data.B_SEASONCHOOSE_TO_SHOP||id==Data.B_SEASON_INPUT_CODE)) {
				return id;
			}
			//其余按钮的位置随seasonY偏移
			if (visible && Tools.inArea(new int[] { x, y+(GCanvas.seasonY - 480), w, h }, new int[] { pointX, pointY })) {
				return id;
			} else {
				return -1;
			}
		}
		
		// Outside the season map the stored rectangle is used unshifted.
		if (visible && Tools.inArea(new int[] { x, y, w, h }, new int[] { pointX, pointY })) {
			return id;
		} else {
			return -1;
		}

	}

	/**
	 * botton supplies the geometry for the season buttons, while this instance's own id, status
	 * and flash counters pick what is drawn.
	 */
	void drawButton(int lev,Button botton) {
		// This per-frame decrement is what makes the debounce in releasedEvent time out. A button
		// that is not drawn keeps its delay.
		if (delay > 0) delay--;
		if (visible) {
			// Scale is reduced to 0.8 while the button is pressed and back to 1 once released.
			scaleX = scaleY = getScale();
			switch (id) {
			case Data.B_ABOUT_MENU:
			case Data.B_RANKCHOOSE_TO_SEASON:
			case Data.B_HELP_MENU:
			case Data.B_SEASON_TO_MENU:
			case Data.B_CHOOSEBOSS_MENU:
			case Data.B_HELP_RANK:
				Tools.addImage(7, 10, 5, 42, (byte) 2, (byte) 0, lev + 1000);
				break;
			case Data.B_RANKCHOOSE_TO_START: {
				// The rank is recomputed from the season and the current page every frame, so the
				// start button reflects whichever page is showing.
				Engine.gameRank=Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
				// Each branch marks a rank above 5*season+4 as the season's gate rank. For
				// example, season 2 with rank 15 exceeds 14. Then, if getAllScore(2) is 8 (below
				// 10) and shopNum[6] is 0, the locked image is drawn and the switch exits. With
				// enough stars the code falls out of the chain to the final image at 13.
				if (Engine.gameSeason== 0 && Engine.gameRank > 4) {
					if (getAllScore(Engine.gameSeason) < 10&&Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}

				} else if (Engine.gameSeason == 1 && Engine.gameRank > 9) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 2 && Engine.gameRank > 14) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}

				} else if (Engine.gameSeason == 3 && Engine.gameRank > 19) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 4 && Engine.gameRank > 24) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 5 && Engine.gameRank > 29) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 6 && Engine.gameRank > 34) {
					if (getAllScore(Engine.gameSeason)<10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 7 && Engine.gameRank > 39) {
					if (getAllScore(Engine.gameSeason)< 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 8 && Engine.gameRank > 44) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 9 && Engine.gameRank > 49) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 10 && Engine.gameRank > 54) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 11 && Engine.gameRank > 59) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 12 && Engine.gameRank > 64) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 13 && Engine.gameRank > 69) {
					if (getAllScore(Engine.gameSeason) < 10 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 14 && Engine.gameRank > 74) {
					// The last two seasons raise the star requirement to 11 and 12, matching the
					// checks in releasedEvent.
					if (getAllScore(Engine.gameSeason) < 11 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else if (Engine.gameSeason == 15 && Engine.gameRank > 79) {
					if (getAllScore(Engine.gameSeason) < 12 && Rank.shopNum[6] == 0) {
						drawBossIsOpen(scaleX, scaleX, lev,degrees);
						break;
					}
				} else {
					// Ranks below the gate draw image 13 first when shopNum[6] is positive. A
					// false rankLock entry then overlays image 17 and stops; otherwise the code
					// falls through and draws image 13 again below.
					if (Rank.shopNum[6] > 0)
						Tools.addImage(1, 13, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
					if (!Rank.rankLock[Engine.gameRank]) { //先判断是否正常打开
						Tools.addImage(1, 17, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
						break;
					}

				}
				Tools.addImage(1, 13, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
			}
				break;
			case Data.B_MENU_EXIT:
				Tools.addImage(36, 16, 7, 7, 0, scaleX, scaleY, (byte) 0, (byte) 0, lev, null);
				break;
			case Data.B_SOUND_CLOSE:
				Tools.addImage(36, 13, 800, 480, (byte) 8, (byte) 0, lev);
				break;
			case Data.B_MENU_STEP:
				Tools.addImage(36, 14, 767, 35, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, null);
				break;
			case Data.B_SOUND_OPEN:
				Tools.addImage(36, 18, 0, 480, (byte) 2, (byte) 0, lev);
				break;
			case Data.B_MENU_CHOOSEBOSS:
				Tools.addImage(6, 5, 311, 295, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, null);
				break;
			case Data.B_SEASON_TO_RIGHT:
			case Data.B_SEASON_TO_LEFT:
			case Data.B_RANKCHOOSE_TO_LEFT:
			case Data.B_RANKCHOOSE_TO_RIGHT: {
				// Both left arrows use the same image at x 193 with trans 1. Both right arrows use
				// it at x 607 with trans 0, so one asset serves both directions.
				if (id == Data.B_SEASON_TO_LEFT)
					Tools.addImage(7, 10, 193, 176, 0, scaleX, scaleY, (byte) 4, (byte) 1, lev + 1000, null);
				else if (id == Data.B_RANKCHOOSE_TO_LEFT)
					Tools.addImage(7, 10, 193, 176, 0, scaleX, scaleY, (byte) 4, (byte) 1, lev + 1000, null);
				else if (id == Data.B_SEASON_TO_RIGHT)
					Tools.addImage(7, 10, 607, 176, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev + 1000, null);
				else if (id == Data.B_RANKCHOOSE_TO_RIGHT)
					Tools.addImage(7, 10, 607, 176, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev + 1000, null);
			}
				break;
			case Data.B_CHOOSEBOSS_LEFT:
			case Data.B_HELP_LEFT: {
				// The arrows are hidden at the ends of the page range. This matches the clamping
				// done in releasedEvent for these ids.
				if (UI.windowIndex > 0)
					Tools.addImage(7, 10, 193, 176, 0, scaleX, scaleY, (byte) 4, (byte) 1, lev + 1000, null);
				break;
			}
			case Data.B_CHOOSEBOSS_RIGHT:
			case Data.B_HELP_RIGHT: {
				// With dragWindow[7] equal to 5, pages 0 to 4 exist, so the right arrow disappears
				// on page 4.
				if (UI.windowIndex < UI.dragWindow[7] - 1)
					Tools.addImage(7, 10, 607, 176, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev + 1000, null);
				break;
			}
			case Data.B_RANKCHOOSE_TO_SHOP:
				// Pulses between scale 1.1 and 1.0, switching every 12 ticks.
				Tools.addImage(1, 2, 490, 385, 0, GCanvas.gameTime / 12 % 2 == 0 ? 1.1f : 1.0f,
						GCanvas.gameTime / 12 % 2 == 0 ? 1.1f : 1.0f, (byte) 4, (byte) 0, lev, degrees);
				break;
			case Data.B_SEASON_TO_RANKCHOOSE1: 
			case Data.B_SEASON_TO_RANKCHOOSE2: 
			case Data.B_SEASON_TO_RANKCHOOSE3: 
			case Data.B_SEASON_TO_RANKCHOOSE4: 
			case Data.B_SEASON_TO_RANKCHOOSE5: 
			case Data.B_SEASON_TO_RANKCHOOSE6: 
			case Data.B_SEASON_TO_RANKCHOOSE7:
			case Data.B_SEASON_TO_RANKCHOOSE8:
			case Data.B_SEASON_TO_RANKCHOOSE9: 
			case Data.B_SEASON_TO_RANKCHOOSE10: 
			case Data.B_SEASON_TO_RANKCHOOSE11: 
			case Data.B_SEASON_TO_RANKCHOOSE12: 
			case Data.B_SEASON_TO_RANKCHOOSE13: 
			case Data.B_SEASON_TO_RANKCHOOSE14:
			case Data.B_SEASON_TO_RANKCHOOSE15: 
			case Data.B_SEASON_TO_RANKCHOOSE16:
				{ //关卡场景
				// id - 45 is the season index s. 43 and 45 are the two button faces, and
				// highScore[5+5*s] belongs to the season's fifth rank, which getAllScore does not
				// add.
				int imageIndex = 45;
				int imageIndex2=0;
				int allScore=getAllScore(id-45); //关卡总分
				
				// For a season whose seasonLock entry is true, a marker alternating between images
				// 46 and 52 every 4 ticks is drawn 30 pixels above the scrolled button centre.
				// Face 43 is chosen only when all 12 stars are collected and the fifth rank has no
				// score yet.
				if (Engine.seasonLock[id-45]) { 
					imageIndex2=GCanvas.gameTime / 4 % 2 == 0 ? 46 : 52;
					Tools.addImage(10, imageIndex2, botton.x + botton.w / 2, botton.y + botton.h / 2+(GCanvas.seasonY - 480)-30, (byte) 4, (byte) 0, lev,true);
					if (allScore==12&&Rank.highScore[5+5*(id-45)]==0&&allScore==12) {
						if (Rank.highScore[5+5*(id-45)]==0) {
							imageIndex=43;
						}else {
							imageIndex=45;
						}
					}
				}else {
					// When seasonLock is false, the face is 45 while shopNum[6] is positive and 43
					// otherwise.
					imageIndex=45;
					if (Rank.shopNum[6]==0) {
						imageIndex=43;
					}
						
				}
				
				//首次开启关卡触发
				if (Rank.isFirstOpenRank[id-45]==0&&imageIndex==43){
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Rank.isFirstOpenRank[id-45]=1; //修改标志位
					Record.writeDB();
					rankOpenFlashTime=30;//开启时按键闪烁时间
				}
				
				
				// Counting down from 30, the extra 0.5 scale applies at 30, 25, 20, 15, 10 and 5,
				// giving six pulses. The counter stops at 1, which is not a multiple of 5, so the
				// button then stays at normal size.
				if (rankOpenFlashTime % 5==0) {
					addScale=0.5f; //按键放大倍数
				}else {
					addScale=0.0f;
				}
				if(rankOpenFlashTime>1)
					rankOpenFlashTime--;
				
				// lineGlint advances its timer on each call, and this block runs once for every
				// season button drawn in a frame.
				if (Rank.openSeason!=0&&Rank.seasonLock){
					lineGlint();
				}
				drawChooseRankButton(botton, imageIndex, lev,allScore,addScale,id); //画关卡菜单
				break;
				
			}
			
			case Data.B_SEASONCHOOSE_TO_SHOP:
			{
			 Tools.addImage(10, 36, 682, 5, (byte) 0, (byte) 0, lev + 3);
			 
			}break;
			
			case Data.B_INPUT_CODE: {
				Tools.addGridImage(36, 5, 730, 420, 2, 1, GCanvas.gameTime / 6 % 2, 0, (byte) 4, (byte) 0, lev);
			}
			break;
			case Data.B_SEASON_INPUT_CODE:
			{
				Tools.addGridImage(36, 5, 736, 170, 2, 1, GCanvas.gameTime / 6 % 2, 0, (byte) 4, (byte) 0, lev + 4);
			}
				break;
			case Data.B_RANK_SPEED:
			case Data.B_RANK_STOP: {
				if (id == Data.B_RANK_SPEED)
					Tools.addImage(0, Rank.gameSpeed + 28, GMap.setOffX + 675, GMap.setOffY + 450, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
				else
					Tools.addImage(0, (Rank.isPause() ? 28 : 27), GMap.setOffX + 722, GMap.setOffY + 450, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
			}
				break;
			case Data.B_RANK_MIDMENU: {
				Tools.addImage(0, 26, GMap.setOffX+770, GMap.setOffY+455, 0, scaleX, scaleY, (byte) 4, (byte) 0,
						lev,degrees);
			}
				break;
			
			}
		}
	}
	
	/**
	 * Sums highScore over ranks 5s+1 to 5s+4 whose rankLock entry is true. For example, season 2
	 * sums entries 11 to 14. Season 16 counts only rank 81. The result is 0 when none qualify.
	 */
	static int getAllScore(int tempseason) {
		int temp = 0;
		if (tempseason != 16) {
			for (int j = tempseason * 5 + 1; j < tempseason * 5 + 5; j++) {
				if (Rank.rankLock[j]) {
					temp = temp + Rank.highScore[j];
				}
			}
		} else {
			if (Rank.rankLock[5 * 16 + 1]) {
				temp = temp + Rank.highScore[5 * 16 + 1];
			}
		}
		return temp;
	}
	
	/**
	 * Only the status changes here; the shrink shows up on the next drawButton call.
	 */
	void pressedEvent() {
		if (visible && !isHold) {
			@SuppressWarnings("unused")
			short tempId = id;
			//放大效果在Button.drawButton()实现
			status = BST_PRESSED;
			
		}
	}
	
	/**
	 * Starts at 1 so no flash runs until a first opening sets it to 30.
	 */
	int rankOpenFlashTime=1;
	float addScale=0.0f;   //开启时按键额外增大的倍数

	void draggedEvent() {
		if (visible && !isHold) {
			switch (id) {
			}
		}
	}

	/**
	 * If delay has run out it is restarted at delayMax and the release is handled; otherwise the
	 * release is dropped. Buttons with delayMax 0 accept every release.
	 */
	void releasedEvent() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (delay <= 0) delay = delayMax;
		else return;
		if (visible && !isHold) { //判断可见
			status = BST_NORMAL;
			// Signals that a release was consumed. The default branch clears it again for ids
			// without an action.
			UI.buttonIsReleased = true;
			switch (id) {
			case Data.B_RANK_RETURN_CARD:
			case Data.B_RANK_UPGRADE_CARD:
			// These six ids map through id - 38 to shop slots 0 to 5, to PropInfo and to
			// propInfoX, so they must be the consecutive ids 38 to 43.
			case Data.B_RANK_KILL:
			case Data.B_RANK_TOWER:
			case Data.B_RANK_MONEY:
			case Data.B_RANK_GOLD_COINS:
			{
				SSound.playSound(SSound.sound[SSound.BUTTON]);

				Rank.shopFocus = (byte) (id - 38);
				if (Engine.gameRank == 1 && GMessage.PPData[0] > 0) {
					return;
				}
				// With no stock, the purchase window opens only when GMessage.PPData[0] is 0;
				// otherwise the release does nothing.
				if (Rank.shopNum[Rank.shopFocus] < 1)//普通购买
				{
				if (GMessage.PPData[0] > 0) {
					return;
				}
				//买不起弹出商城
					GCanvas.ui_bigbutton=true;
					GCanvas.setBossRankGiving(new String[] { "" });
					break;
				}
				// In season 0 a tip naming the item appears at y 420 under the item. For example,
				// id 40 uses x 340.
				if (Engine.gameSeason == 0)
				{
					int[] propInfoX = { 190, 265, 340, 420, 490, 560 };
					GCanvas.setPropInfo(new String[] { PropInfo[id - 38] }, propInfoX[id - 38], 420);
				}
				// For slot 0 with PPData[7] positive, the game pauses and a dialog opens instead
				// of the item being used.
				if (id == 38 && GMessage.PPData[7] > 0)
				{
					Rank.setPause();
					GCanvas.ui_bigbutton=true;
					GCanvas.setReliefOrOpen(new String[] { "" });
					return;
				}
				if (id == Data.B_RANK_KILL) {
					System.err.println(" Data.B_RANK_KILL:");
				}
				// Consumes the item at Rank.shopFocus, which was set above.
				Rank.useShop();
			}

				break;
			case Data.B_MENU_MUSIC:{ //音乐按钮
				SSound.reverseMusic(); 
				SSound.playSound(SSound.sound[SSound.BUTTON]);
			}
				break;
			case Data.B_MENU_SOUND:{ //音效按钮
				SSound.reverseSound();
				SSound.playSound(SSound.sound[SSound.BUTTON]);
			}
				break;
			case Data.B_SEASON_TO_RIGHT: 
			case Data.B_RANKCHOOSE_TO_RIGHT:{ //翻页
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				// Paging wraps around. Adding dragWindow[7] before the modulo keeps the left step
				// non-negative, because Java's % keeps the sign of its left operand. For example,
				// with 5 pages, page 0 goes to (0-1+5)%5 = 4.
				UI.nextIndex = (UI.nextIndex + 1) % UI.dragWindow[7]; 
			}
				break;
			case Data.B_SEASON_TO_LEFT: 
			case Data.B_RANKCHOOSE_TO_LEFT:{ //翻页
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				UI.nextIndex = (UI.nextIndex - 1 + UI.dragWindow[7]) % UI.dragWindow[7]; 
			}
				break;
			case Data.B_CHOOSEBOSS_LEFT:
			case Data.B_HELP_LEFT:
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				// Unlike the season and rank arrows, these pages clamp at both ends instead of
				// wrapping.
				UI.nextIndex = Math.max(0, UI.nextIndex - 1);
				break;
			case Data.B_CHOOSEBOSS_RIGHT:
			case Data.B_HELP_RIGHT:
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				UI.nextIndex = Math.min(UI.dragWindow[7] - 1, UI.nextIndex + 1);
				break;

			case Data.B_RANK_SHOP:
			case Data.B_RANK_SHOP2:
			{
				// The shop opens only when PPData[0] is 0. On rank 1 it also needs a nonzero
				// shopNum[0].
				ParticleSystem.clearAll();
				if (GMessage.PPData[0] == 0) {
					if (Engine.gameRank == 1 && Rank.shopNum[0] == 0) {
						return;
					}
					SSound.playSound(SSound.sound[SSound.ENTERMENU]);
					Rank.initShop();
				}

			}
				break;

			case Data.B_SEASON_TO_HELP:
			{
				ParticleSystem.clearAll();
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_SEASON_HELP);
				break;
			}
			case Data.B_MENU_CHOOSEBOSS:
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_MENU_CHOOSEBOSS);
				break;
			
			case Data.B_RANKCHOOSE_TO_RANK:
			case Data.B_RANKCHOOSE_TO_START: {// 进入关卡地图
						// A release that ends a drag of the page strip must not count as a tap on
						// the rank.
						if(!UI.isDraggedEvent){
							Engine.gameRank=Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
							// Every fifth rank is gated. Seasons 0 to 13 need 10 stars, season 14
							// needs 11 and season 15 needs exactly 12, or else one unit of
							// shopNum[6]. When the stock is positive, one unit is spent even if
							// the stars already suffice.
							if (Engine.gameRank%5==0) {
								if (Engine.gameSeason>=0&&Engine.gameSeason<=13) {
									if (Rank.shopNum[6] > 0 || getAllScore(Engine.gameSeason)>=10) {
										SSound.playSound(SSound.sound[SSound.ENTERMENU]);
										if (Rank.shopNum[6] > 0) {
											Rank.shopNum[6]--; 
										}
										
										Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
										return;
									}
								}else if (Engine.gameSeason==14) {
									if (Rank.shopNum[6] > 0 || getAllScore(Engine.gameSeason)>=11) {
										SSound.playSound(SSound.sound[SSound.ENTERMENU]);
										if (Rank.shopNum[6] > 0) {
											Rank.shopNum[6]--; 
										}
										
										Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
										return;
									}
								}else if (Engine.gameSeason==15) {
									if (Rank.shopNum[6] > 0 || getAllScore(Engine.gameSeason)==12) {
										SSound.playSound(SSound.sound[SSound.ENTERMENU]);
										if (Rank.shopNum[6] > 0) {
											Rank.shopNum[6]--; 
										}
										
										Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
										return;
									}
								}
								
								
								// The gate was not passed. A false rankLock entry shows the
								// unfinished-rank message; otherwise a star shortfall shows the
								// stars message. For example, season 14 with 10 stars and no stock
								// shows the message and opens the boss dialog. Seasons outside 0
								// to 15 skip both blocks and enter normally.
								if (Engine.gameSeason>=0&&Engine.gameSeason<=13) {
									if (!Rank.rankLock[Engine.gameRank]) { //先判断是否正常打开
										GCanvas.setInfo(new String[] { "上一关卡未完成" });
										return;
									}else {
										if (getAllScore(Engine.gameSeason)<10) {
											GCanvas.setInfo(new String[] { "本关获得的星数不足" });
											if (Rank.shopNum[6] == 0) {
												GCanvas.ui_bigbutton=true;
												GCanvas.openBossRank(new String[] { "" });
											}
											return;
										}
									}
								}else if (Engine.gameSeason==14) {
									
									if (!Rank.rankLock[Engine.gameRank]) { //先判断是否正常打开
										GCanvas.setInfo(new String[] { "上一关卡未完成" });
										return;
									}else {
										if (getAllScore(Engine.gameSeason)<11) {
											GCanvas.setInfo(new String[] { "本关获得的星数不足" });
											if (Rank.shopNum[6] == 0) {
												GCanvas.ui_bigbutton=true;
												GCanvas.openBossRank(new String[] { "" });
											}
											return;
										}
									}
									
								}else if (Engine.gameSeason==15) {
									if (!Rank.rankLock[Engine.gameRank]) { //先判断是否正常打开
										GCanvas.setInfo(new String[] { "上一关卡未完成" });
										return;
									}else {
										if (getAllScore(Engine.gameSeason)<12) {
											GCanvas.setInfo(new String[] { "本关获得的星数不足" });
											if (Rank.shopNum[6] == 0) {
												GCanvas.ui_bigbutton=true;
												GCanvas.openBossRank(new String[] { "" }); 
											}
											return;
										}
									}
								
								}
								
								
							}else {
								//普通关卡开关限制
								if (!Rank.rankLock[Engine.gameRank]) { //先判断是否正常打开
									GCanvas.setInfo(new String[] { "上一关卡未完成" });
									return;
								}
							}
							//正常开关
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							Engine.tonextST(Engine.SM_CHOOSERANK_RANK);
						
						}
					
						}
				break;
			case Data.B_CHOOSEBOSS_RANK: {
				if (!UI.isDraggedEvent) {
					// Boss replay is entered only when the rank's rankLock entry is true;
					// otherwise the release is silent.
					Engine.gameRank = Engine.getGameRank(Engine.gameSeason, UI.windowIndex);
					if (Rank.rankLock[Engine.gameRank]) {
						{
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							Engine.tonextST(Engine.SM_CHOOSEBOSS_RANK);
						}
					}
				}
			}
				break;

			case Data.B_RANKCHOOSE_TO_SHOP:
			case Data.B_SEASONCHOOSE_TO_SHOP:{ //open VIP gift

				// Season button releases clear isFirstShop, so these shop buttons stay inert until
				// a season has been tapped.
				if (!GCanvas.isFirstShop) {
						if (GMessage.PPData[0] > 0) {
							GCanvas.setInfo(new String[] { "商城尚未开启" });
							return;
						} else {
							ParticleSystem.clearAll();
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							SEASONORRANK=true;
							GCanvas.ui_bigbutton=true;
							GCanvas.setVIPGiving(new String[] { "" }); //弹出领取奖励窗口
							
						}
				} else {
					return;
				}
			}
				break;

			case Data.B_SOUND_OPEN:
			case Data.B_MENU_MORE:
				break;
			case Data.B_MENU_TO_SEASON:
			case Data.B_MENU_TO_SEASON2: {// 开始游戏
						SSound.playSound(SSound.sound[SSound.ENTERMENU]);
						ParticleSystem.clearAll();
						// The save is reloaded before deciding. If rankLock[2] is true the season
						// menu opens directly; otherwise the buttons are cleared and initCGTime 0
						// starts drawCGEffect, which moves to the season menu when it ends.
						Record.readDB();
						if (Rank.rankLock[2]) {
							Engine.tonextST(Engine.SM_MENU_SEASON);
						} else {
							UI.clearButton();
							initCGTime = 0;
						}
					}
				break;
			
				
			case Data.B_SEASON_TO_MENU: {
				ParticleSystem.clearAll();
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_SEASON_MENU);
			}
				break;
			case Data.B_ABOUT_MENU: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_ABOUT_MENU);
			}
				break;
			case Data.B_CHOOSEBOSS_MENU: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSEBOSS_MENU);
			}
				break;
			case Data.B_RANKCHOOSE_TO_HELP: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
			}
				break;
			case Data.B_CHOOSEBOSS_HELP: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_HELP);
			}
				break;
			case Data.B_RANKCHOOSE_TO_SEASON: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_CHOOSERANK_SEASON);
			}
				break;
			case Data.B_HELP_MENU: {
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_HELP_MENU);
			}
				break;
			case Data.B_HELP_RANK:
			{
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_HELP_RANK);
				
			}
				break;
			case Data.B_MENU_HELP: {
				ParticleSystem.clearAll();
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_MENU_HELP);
			}
				break;
			case Data.B_MENU_ABOUT: {
				ParticleSystem.clearAll();
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_MENU_ABOUT);
			}
				break;
			case Data.B_RANK_MIDMENU:
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Rank.isLijiQiangGouBoolean = true;
				Rank.initMidMenu();
				break;
				
			case Data.B_RANK_SPEED:
				// The entry check has just set delay to delayMax, so this runs only when delayMax
				// is 0. It then sets delay to 4, which drops further releases for four drawn
				// frames.
				if (delay == 0) {
					SSound.playSound(SSound.sound[SSound.BUTTON]);
					// Cycles the speed 1 to 2 to 1; any value other than 2, including 0, steps up
					// by one.
					Rank.gameSpeed = (byte) (Rank.gameSpeed != 2 ? Rank.gameSpeed + 1 : 1);
					delay = 4;
				}
				break;
			case Data.B_RANK_STOP:
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				// Toggles pause. Resuming also clears Rank.tempPause.
				if (Rank.isPause()) {
					Rank.relievePause();
					Rank.tempPause=false;
				} else {
					Rank.setPause();
				}
				break;
			case Data.B_MENU_STEP:
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				GCanvas.initMenuStep();
				break;
			case Data.B_SOUND_CLOSE:
				// Starts the menu with the music volume at 0 and builds the menu buttons before
				// the state switch.
				SSound.setMusicVolume(0.0f);
				UI.initMenuButton();
				GCanvas.setST(GCanvas.ST_MENU, 1);
				break;
			case Data.B_MENU_EXIT:
				SSound.playSound(SSound.sound[SSound.BUTTON]);
				GMIDlet.me.exitDialog();
				break;
			
			case Data.B_SEASON_TO_RANKCHOOSE1:
			case Data.B_SEASON_TO_RANKCHOOSE2:
			case Data.B_SEASON_TO_RANKCHOOSE3:
			case Data.B_SEASON_TO_RANKCHOOSE4:
			case Data.B_SEASON_TO_RANKCHOOSE5:
			case Data.B_SEASON_TO_RANKCHOOSE6:
			case Data.B_SEASON_TO_RANKCHOOSE7:
			case Data.B_SEASON_TO_RANKCHOOSE8:
			case Data.B_SEASON_TO_RANKCHOOSE9:
			case Data.B_SEASON_TO_RANKCHOOSE10:
			case Data.B_SEASON_TO_RANKCHOOSE11:
			case Data.B_SEASON_TO_RANKCHOOSE12:
			case Data.B_SEASON_TO_RANKCHOOSE13:
			case Data.B_SEASON_TO_RANKCHOOSE14:
			case Data.B_SEASON_TO_RANKCHOOSE15:
			case Data.B_SEASON_TO_RANKCHOOSE16:
			{//关卡点击事件
				if (!UI.isDraggedEvent) {
				// Taps are blocked until the first-visit animation clears isFirstSeason, which
				// happens in drawBossRelatedEffect's tutorial branch.
				if (GCanvas.isFirstSeason) {
					return;//游戏首次进入关卡界面动画开启时不能操作关卡按键
				}
				GCanvas.isFirstShop=false;
				Engine.gameSeason = id - 45;
				// Landing point for the fly-in: the season's button data shifted 50 pixels right
				// and scrolled by seasonY - 480, the same shift used by getButtonId.
				short kx = (short) (Data.buttonData[45 + Engine.gameSeason][0]+50);
				short ky = (short) (Data.buttonData[45 + Engine.gameSeason][1] + (GCanvas.seasonY - 480));
				ParticleSystem.clearAll();
				GCanvas.seasonTeachButton=false;//关卡按键教学按键
				// Saves right away so the cleared tutorial flags persist.
				Record.writeDB();
				
				// For a season whose seasonLock entry is true, the fly-in starts 500 pixels right
				// of and above the landing point. At 50 pixels per axis per frame it lands after
				// 10 frames, and drawUltramanFlyEffect then opens the rank screen. Otherwise the
				// boss introduction is shown.
				if (Engine.seasonLock[Engine.gameSeason]) {
					SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					bottomBorderX=  kx;
					bottomBorderY=  ky;
					initX = kx +500 ; //飞出的初始图片坐标
					initY = ky - 500 ;//飞出的初始图片坐标
					initNum=0;//飞出时间
					isTi=true;
					break;
				}else { //直接跳到介绍页面
					GCanvas.isPress=true;
					GCanvas.setBossIntroduction(new String[] { Data.bossInfo[id - 45] });
				}
				
				}
				
			}break;
			case Data.B_INPUT_CODE:
			case Data.B_SEASON_INPUT_CODE: {
				GMIDlet.payInterface.inputCode();
			}
				break;
			default:
				UI.buttonIsReleased = false;
				break;

			}
			// Records the last released id, including ids handled only by the default branch.
			releasedIndex = id;
		}
	}

	static short releasedIndex = -1;
	static int[] degree = null;
	/**
	 * One rotation array shared by every button and passed with most scaled images. init resets it
	 * to null.
	 */
	static int[] degrees = null;

	int homeDegrees = 0;
	int homeDegreesReverse = 180;
	/**
	 * Draws the same background image twice at one centre, turning in opposite directions by 3 per
	 * call: one counter rises from 0 and the other falls from 180. The {angle, x, y} array is the
	 * rotation format Tools.addImage takes.
	 */
	private void drawBossBgLight(int alX, int alY, int lev) {
		homeDegrees = homeDegrees + 3;
		int[] bgLevelDegree = { homeDegrees, alX, alY };
		Tools.addImage(0, 4, bgLevelDegree[1], bgLevelDegree[2], 0, 1.0f, 1.0f, (byte) 4, (byte) 0,lev, bgLevelDegree);
		homeDegreesReverse = homeDegreesReverse - 3;
		int[] bgLevelDegreeReverse = { homeDegreesReverse, alX, alY };
		Tools.addImage(0, 4, bgLevelDegreeReverse[1], bgLevelDegreeReverse[2], 0, 1.0f, 1.0f, (byte) 4, (byte) 0,lev, bgLevelDegreeReverse);
	}

	static int shadowHeight;
	static int initCGTime=-1;	
	static boolean mir=false;
	int tempWaitingBoss=0;
	
	//按关卡对应的boss绘制连线、阴影和boss形象
	public void drawBossRelatedEffect(int temx,int temy,int lev,int allScore,int id) {
		int imageIndex=45;
		// Makes the shadow bob by 1, 0, -1, 0 pixels, changing every 2 ticks over an 8-tick cycle.
		shadowHeight = downUp[GCanvas.gameTime / 2 % 4] + temy;
		int  curr =bossModeArray[id-45];
		if (Rank.highScore[5+5*(id-45)]!=0) {
			drawBossBgLight(temx,temy-50,lev);
		}
		// Each case draws the season's link line once its fifth rank has a score, and stashes that
		// line for lineGlint while season s+1 is being opened. For a season whose seasonLock entry
		// is true, it stashes the shadow while season s itself is opened and draws the boss once
		// drawBossFlag reaches s. Otherwise it draws a shadow scaled by the tutorial state.
		switch (curr) {
		case 40:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==7) {
					imageLineIndex=27;
					lineX=temx+90;
					lineY=temy-120;
				}
				Tools.addImage(10, 27, temx+90, temy-120, (byte) 4, (byte) 0, lev);
			}
			
			if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==6) {
						imageShadowIndex=38;
						ShadowX=temx-2;
						ShadowY=shadowHeight-41;
						ShadowScale=0.8f;
					}
					if (drawBossFlag>=6) {
						imageIndex=curr;
						drawBossImages2(imageIndex,temx,temy-65,0.5f,0.5f,lev);
					}
			} else {
				if(!GCanvas.seasonTeach)
				{
					seasonTSScale = 0.8f;
				}else {
					// During the tutorial the shadow is hidden until seasonY reaches 845, pulses
					// from 0.16 to 0.8 within the next 20 pixels, and then stays at 0.8. The break
					// leaves the whole switch, so the light stars below are skipped too.
					if (GCanvas.seasonY<845) {
						break;
					} else if (GCanvas.seasonY<845 || GCanvas.seasonY>=865) {
						seasonTSScale=0.8f;
					} else {
						seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*1.6f;
					}
				}
				
				Tools.addImage(10, 38, temx - 2, shadowHeight - 41, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
			}
			drawLightStar(500,temy,lev);
			drawLightStar(600,temy+60,lev);
		}
			break;
		case 41:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==4) {
					imageLineIndex=24;
					lineX=temx-40;
					lineY=temy-150;
				}
				Tools.addImage(10, 24, temx-40, temy-150, (byte) 4, (byte) 0, lev);
			}
			if (Engine.seasonLock[id-45]) {
				if (Rank.openSeason==3) {
					imageShadowIndex=38;
					ShadowX=temx ;
					ShadowY=shadowHeight-34;
					ShadowScale=0.6f;
				}
				if (drawBossFlag>=3) {
					imageIndex=curr;
					drawBossImages(imageIndex,temx,temy-45,0.5f,0.5f,lev);
				}

			}else {
				if(!GCanvas.seasonTeach)
				{
					seasonTSScale = 0.6f;
				}else {
					if (GCanvas.seasonY<545) {
						break;
					} else if (GCanvas.seasonY<545 || GCanvas.seasonY>=565) {
						seasonTSScale=0.6f;
					} else {
						seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]+0.1f;
					}
				}
				Tools.addImage(10, 38, temx , shadowHeight - 34, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
			}
		}
			break;
		case 42:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==15) {
					imageLineIndex=35;
					lineX=temx+90;
					lineY=temy+60;
				}
				Tools.addImage(10, 35, temx+90, temy+60, (byte) 4, (byte) 0, lev);
			}
			if (Engine.seasonLock[id-45]) {
				if (Rank.openSeason==14) {
					imageShadowIndex=38;
					ShadowX=temx-3;
					ShadowY=shadowHeight-65;
					ShadowScale=1.2f;
				}
				if (drawBossFlag>=14) {
					imageIndex=curr;
					drawBossImages(imageIndex,temx,temy-46,0.5f,0.5f,lev);
				}
			}else {
				if(!GCanvas.seasonTeach)
				{
					seasonTSScale = 1.2f;
				}else {
					if (GCanvas.seasonY<1605) {
						break;
					} else if (GCanvas.seasonY<1605 || GCanvas.seasonY>=1625) {
						seasonTSScale=1.2f;
					} else {
						seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.4f;
					}
				}
				Tools.addImage(10, 38, temx-3, shadowHeight - 65, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
			}
			drawLightStar(350,temy-70,lev);
		}
			break;
		case 43:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==3) {
					imageLineIndex=23;
					lineX=temx+90;
					lineY=temy-50;
				}
				Tools.addImage(10, 23, temx+90, temy-50, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==2) {
						imageShadowIndex=37;
						ShadowX=temx;
						ShadowY=shadowHeight-41;
						ShadowScale=0.8f;
					}
					if (drawBossFlag>=2) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx-3,temy-40,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.8f;
					}else {
						if (GCanvas.seasonY<525) {
							break;
						} else if (GCanvas.seasonY<525 || GCanvas.seasonY>=545) {
							seasonTSScale=0.8f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*1.6f;
						}
					}
					Tools.addImage(10, 37, temx, shadowHeight - 41, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 44:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==1) {
					imageLineIndex=21;
					lineX=temx+50;
					lineY=temy+70;
				}
				Tools.addImage(10, 21, temx+50, temy+70, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					// Season 0 drives the tutorial. While seasonTeachButton holds, tempWaitingBoss
					// counts calls: a pulsing shadow shows below 60, past 80 a one-time sound and
					// particle play and a hint blinks, and at exactly 122 isFirstSeason clears,
					// which unblocks season taps.
					if (!GCanvas.seasonTeach) {
						drawBossImages(curr,temx+4,temy-51,0.5f,0.5f,lev);
					if (tempWaitingBoss<60&&GCanvas.seasonTeachButton) {
						Tools.addImage(10, 39, temx+4, shadowHeight - 60, 0, scaleXY[GCanvas.gameTime / 2 % 5] * 1.4f, scaleXY[GCanvas.gameTime / 2 % 5] * 1.4f, (byte) 4, (byte) 0, lev+1, null); //画阴影
					}
					if (GCanvas.seasonTeachButton) {
						if (tempWaitingBoss>80) {
							if (seasonindex==0) {
								SSound.playSound("update.ogg");
								Bullet.teach.create(temx, temy-50, 0.0f, 1.0f, 8000);
								seasonindex++;
							}
							if (GCanvas.gameTime / 7 %4==0) {
								Tools.addImage(34, 13, temx+30, temy, (byte) 5, (byte) 0, 8000);
							}
							
							if (tempWaitingBoss==122)
							{
								GCanvas.isFirstSeason=false;
							}
						}
						
					}
					if (GCanvas.seasonTeachButton)
					{
						tempWaitingBoss++;
					}
					}else
					{
						if(!GCanvas.seasonTeach)
						{
							seasonTSScale = 0.55f;
						}else {
							// Tutorial shadow: it pulses while seasonY is 481 to 499, stays at
							// 0.55 from 500 on, and below that shrinks to 0.0001, too small to
							// see.
							if (GCanvas.seasonY>=481&&GCanvas.seasonY<500) {
								seasonTSScale=scaleXY[ GCanvas.gameTime / 3 %5];
							} else if (GCanvas.seasonY>=500) {
								seasonTSScale=0.55f;
							} else  
								seasonTSScale=0.0001f;
						}
						Tools.addImage(10, 39, temx+4, shadowHeight - 60, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.55f;
					}else {
						if (GCanvas.seasonY>=481&&GCanvas.seasonY<500) {
							seasonTSScale=scaleXY[ GCanvas.gameTime / 3 %5];
						} else if (GCanvas.seasonY>=500) {
							seasonTSScale=0.55f;
						} else 
							seasonTSScale=0.0001f;
					}
					Tools.addImage(10, 39, temx+4, shadowHeight - 60, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 45:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==10) {
					imageLineIndex=30;
					lineX=temx-120;
					lineY=temy-60;
				}
				Tools.addImage(10, 30, temx-120, temy-60, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==9) {
						imageShadowIndex=39;
						ShadowX=temx+4;
						ShadowY=shadowHeight-67;
						ShadowScale=0.8f;
					}
					if (drawBossFlag>=9) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx,temy-40,0.5f,0.5f,lev);
					}
				}else
				{
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.8f;
					}else {
						if (GCanvas.seasonY<1145) {
							break;
						} else if (GCanvas.seasonY<1145 || GCanvas.seasonY>=1165) {
							seasonTSScale=0.8f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*1.6f;
						}
					}
					Tools.addImage(10, 39, temx+4, shadowHeight - 67, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
				drawLightStar(100,temy,lev);
				drawLightStar(300,temy,lev);
		}
			break;
		case 46:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==2) {
					imageLineIndex=22;
					lineX=temx+100;
					lineY=temy+10;
				}
				Tools.addImage(10, 22, temx+100, temy+10, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==1) {
						imageShadowIndex=38;
						ShadowX=temx-2;
						ShadowY=shadowHeight-31;
						ShadowScale=0.6f;
					}
					if (drawBossFlag>=1) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx+1,temy-45,0.5f,0.5f,lev);
					}
				}else{
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.6f;
					}else {
						if (GCanvas.seasonY<505) {
							break;
						} else if (GCanvas.seasonY<505 || GCanvas.seasonY>=525) {
							seasonTSScale=0.6f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]+0.1f;
						}
					}
					Tools.addImage(10, 38, temx-2, shadowHeight - 31, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 47:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==9) {
					imageLineIndex=29;
					lineX=temx-40;
					lineY=temy-160;
				}
				Tools.addImage(10, 29, temx-40, temy-160, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==8) {
						imageShadowIndex=38;
						ShadowX=temx-5;
						ShadowY=shadowHeight-51;
						ShadowScale=0.9f;
					}
					if (drawBossFlag>=8) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx,temy-44,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.9f;
					}else {
						if (GCanvas.seasonY<985) {
							break;
						} else if (GCanvas.seasonY<985 || GCanvas.seasonY>=1005) {
							seasonTSScale=0.9f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*1.8f;
						}
					}
					Tools.addImage(10, 38, temx-5, shadowHeight - 51, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 48:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==6) {
					imageLineIndex=26;
					lineX=temx-110;
					lineY=temy-50;
				}
				Tools.addImage(10, 26, temx-110, temy-50, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==5) {
						imageShadowIndex=39;
						ShadowX=temx+4;
						ShadowY=shadowHeight-51;
						ShadowScale=0.6f;
					}
					if (drawBossFlag>=5) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx+2,temy-48,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.6f;
					}else {
						if (GCanvas.seasonY<765) {
							break;
						} else if (GCanvas.seasonY<765 || GCanvas.seasonY>=785) {
							seasonTSScale=0.6f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]+0.1f;
						}
					}
					Tools.addImage(10, 39, temx+4, shadowHeight - 51, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影	
				}
		}
			break;
		case 49:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==8) {
					imageLineIndex=28;
					lineX=temx+150;
					lineY=temy+20;
				}
				Tools.addImage(10, 28, temx+150, temy+20, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==7) {
						imageShadowIndex=37;
						ShadowX=temx-8;
						ShadowY=shadowHeight-61;
						ShadowScale=1.2f;
					}
					if (drawBossFlag>=7) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx,temy-44,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 1.2f;
					}else {
						if (GCanvas.seasonY<945) {
							break;
						} else if (GCanvas.seasonY<945 || GCanvas.seasonY>=965) {
							seasonTSScale=1.2f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.4f;
						}
					}
					Tools.addImage(10, 37, temx-8, shadowHeight - 61, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影	
				}
		}break;
		case 50:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==5) {
					imageLineIndex=25;
					lineX=temx-100;
					lineY=temy-50;
				}Tools.addImage(10, 25, temx-100, temy-50, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==4) {
						imageShadowIndex=37;
						ShadowX=temx;
						ShadowY=shadowHeight-61;
						ShadowScale=1.0f;
					} 
					if (drawBossFlag>=4) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx+3,temy-45,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 1.0f;
					}else {
						if (GCanvas.seasonY<685) {
							break;
						} else if (GCanvas.seasonY<685 || GCanvas.seasonY>=705) {
							seasonTSScale=1.0f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.0f;
						}
					}
					Tools.addImage(10, 37, temx, shadowHeight - 61, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 51:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==11) {
					imageLineIndex=31;
					lineX=temx-120;
					lineY=temy-40;
				}
				Tools.addImage(10, 31, temx-120, temy-40, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==10) {
						imageShadowIndex=38;
						ShadowX=temx-4;
						ShadowY=shadowHeight-45;
						ShadowScale=0.9f;
					}
					if (drawBossFlag>=10) {
						imageIndex=curr;
						drawBossImages2(imageIndex,temx,temy-65,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 0.9f;
					}else {
						if (GCanvas.seasonY<1205) {
							break;
						} else if (GCanvas.seasonY<1205 || GCanvas.seasonY>=1225) {
							seasonTSScale=0.9f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*1.8f;
						}
					}
					Tools.addImage(10, 38, temx-4, shadowHeight - 45, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		case 52:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==13) {
					imageLineIndex=33;
					lineX=temx+80;
					lineY=temy-80;
				}Tools.addImage(10, 33, temx+80, temy-80, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==12) {
						imageShadowIndex=38;
						ShadowX=temx-5;
						ShadowY=shadowHeight-51;
						ShadowScale=1.0f;
					}
					if (drawBossFlag>=12) {
						imageIndex=curr;
						drawBossImages(imageIndex,temx,temy-40,0.5f,0.5f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 1.0f;
					}else {
						if (GCanvas.seasonY<1445) {
							break;
						} else if (GCanvas.seasonY<1445 || GCanvas.seasonY>=1465) {
							seasonTSScale=1.0f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.0f;
						}
					}
					Tools.addImage(10, 38, temx-5, shadowHeight - 51, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;	
		case 55:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==14) {
					imageLineIndex=34;
					lineX=temx+130;
					lineY=temy-10;
				}
				Tools.addImage(10, 34, temx+130, temy-10, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==13) {
						imageShadowIndex=39;
						ShadowX=temx+4;
						ShadowY=shadowHeight-71;
						ShadowScale=1.0f;
					}
					if (drawBossFlag>=13) {
						drawBossImages2(40,temx,temy-65,0.8f,0.8f,lev);
					}
				}
				else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 1.0f;
					}else {
						if (GCanvas.seasonY<1555) {
							break;
						} else if (GCanvas.seasonY<1555 || GCanvas.seasonY>=1575) {
							seasonTSScale=1.0f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.0f;
						}
					}
					Tools.addImage(10, 39, temx+4, shadowHeight - 71, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
		break;
		case 56:
		{
			if (Rank.highScore[5+5*(id-45)]!=0) {
				if (Rank.openSeason==12) {
					imageLineIndex=32;
					lineX=temx-10;
					lineY=temy-160;
				}Tools.addImage(10, 32, temx-10, temy-160, (byte) 4, (byte) 0, lev);
			}
				if (Engine.seasonLock[id-45]) {
					if (Rank.openSeason==11) {
						imageShadowIndex=37;
						ShadowX=temx-5;
						ShadowY=shadowHeight-61;
						ShadowScale=1.2f;
					}
					if (drawBossFlag>=11) {
						imageIndex=44;
						drawBossImages(imageIndex,temx,temy-75,0.8f,0.8f,lev);
					}
				}else {
					if(!GCanvas.seasonTeach)
					{
						seasonTSScale = 1.2f;
					}else {
						if (GCanvas.seasonY<1285) {
							break;
						} else if (GCanvas.seasonY<1285 || GCanvas.seasonY>=1305) {
							seasonTSScale=1.2f;
						} else {
							seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.4f;
						}
					}
					Tools.addImage(10, 37,temx-5, shadowHeight - 61, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 0, lev+1, null); //画阴影
				}
		}
			break;
		// 53 is the only bossModeArray value without its own case, so this branch serves season
		// 15. It captures no line, because no later season opens from it.
		default:
		{
			int tempTime=Rank.highScore[5+5*(id-45)];
			if (Engine.seasonLock[id-45]) {
				if (Rank.openSeason==15) {
					imageShadowIndex=39;
					ShadowX=temx-7;
					ShadowY=shadowHeight-85;
					ShadowScale=1.0f;
				}
				if (drawBossFlag>=15) {
					imageIndex=53;
					drawBossImages(imageIndex,temx,temy-70,0.8f,0.8f,lev);
				}
			} else{
				if(!GCanvas.seasonTeach)
				{
					seasonTSScale = 1.0f;
				}else {
					if (GCanvas.seasonY<1625) {
						break;
					} else if (GCanvas.seasonY<1625 || GCanvas.seasonY>=1645) {
						seasonTSScale=1.0f;
					} else {
						seasonTSScale =scaleXY[ GCanvas.gameTime / 3 %5]*2.0f;
					}
				}
				Tools.addImage(10, 39, temx-7, shadowHeight - 85, 0, seasonTSScale, seasonTSScale, (byte) 4, (byte) 1, lev+1, null); //画阴影
			}
			drawLightStar(200,temy,lev);
			drawLightStar(350,temy-70,lev);
			drawLightStar(400,temy+70,lev);
		}
			break;
		}
	}
	static boolean isTi=false;
	/**
	 * Idle while the timer is 0 or drawBossFlag has reached openSeason. The line blinks in four
	 * 251-tick windows from 1000 to 2450, the shadow in windows from 1800 to 3250, and the boss
	 * sound plays at 2350.
	 */
	public static void lineGlint() {
		
		if (initDrawlineAndShadowTime!=0&&drawBossFlag<Rank.openSeason) {
			
			if (initDrawlineAndShadowTime<=3300) {
				if (initDrawlineAndShadowTime>=1000&&initDrawlineAndShadowTime<=2500) {
					if (initDrawlineAndShadowTime>=1000&&initDrawlineAndShadowTime<=1250) {
						Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
					}
					if (initDrawlineAndShadowTime>=1400&&initDrawlineAndShadowTime<=1650) {
						Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
					}
					if (initDrawlineAndShadowTime>=1800&&initDrawlineAndShadowTime<=2050) {
						Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
					}
					if (initDrawlineAndShadowTime>=2200&&initDrawlineAndShadowTime<=2450) {
						Tools.addImage(10, imageLineIndex, lineX, lineY, (byte) 4, (byte) 0, 5001);
					}
				}
				
				if (initDrawlineAndShadowTime>=1700&&initDrawlineAndShadowTime<=3300) {
					if (initDrawlineAndShadowTime>=1800&&initDrawlineAndShadowTime<=2050) {
						Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale, (byte) 4, (byte) 0, 5001, null);
					}
					if (initDrawlineAndShadowTime>=2200&&initDrawlineAndShadowTime<=2450) {		
						Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale, (byte) 4, (byte) 0, 5001, null);
						// Raises drawBossFlag to openSeason without ever lowering it, and saves.
						// From here on, drawBossRelatedEffect draws this season's boss.
						if (initDrawlineAndShadowTime==2400) {
							drawBossFlag=drawBossFlag>=Rank.openSeason?drawBossFlag:Rank.openSeason;
							Record.writeDB();
						}
						 }
					if (initDrawlineAndShadowTime>=2600&&initDrawlineAndShadowTime<=2850) {
						Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale, (byte) 4, (byte) 0, 5001, null);
					}
					if (initDrawlineAndShadowTime>=3000&&initDrawlineAndShadowTime<=3250) {
						Tools.addImage(10, imageShadowIndex, ShadowX, ShadowY, 0, ShadowScale, ShadowScale, (byte) 4, (byte) 0, 5001, null);
					}
					}
				if (initDrawlineAndShadowTime==2350) {
					SSound.playSound("boss.ogg");
				}
			}else {
				// Setting the timer to -1 lets the increment below bring it back to 0, the idle
				// value.
				Rank.seasonLock=false;
				initDrawlineAndShadowTime=-1;
			}
		initDrawlineAndShadowTime++;	//每次增加CG时间
		}
	}
	
	static int initDrawlineAndShadowTime=0;
	public static void drawCGEffect(int x,int y) {
		// The frame table is built on the first call and released when the cutscene ends, so a
		// later run rebuilds it.
		if (Data.realUltramanMotion == null){
			Data.realUltramanMotion = Data.getRealFrame(Data.ultramanMotion);
		}
		if (initCGTime!=-1){
			// The cutscene runs for 175 calls over a black screen. Images appear after calls 10,
			// 65 and 105, and sounds fire on single calls.
			if (initCGTime<175) { 
					Tools.addRect(0, 0, 800, 480, 1.0f, 1.0f, true, (byte) 0, 0xff000000, 7000); //黑屏
					if (initCGTime==7) {SSound.playSound("fly_dead.ogg");}
					if (initCGTime>10) {Tools.addImage(10, 53, 100, 40, (byte) 0, (byte) 0, 8000);}
					if (initCGTime==19) {SSound.playSound("fly_dead.ogg");}
					if (initCGTime==33) {SSound.playSound("sound_jiguang.ogg");}
					if (initCGTime>65) {Tools.addImage(10, 54, 70, 212, (byte) 0, (byte) 0, 8000);}
					if (initCGTime==72) {SSound.playSound("sound_dianji.ogg");}
					if (initCGTime==103) {SSound.playSound("hit_sanyecao.mp3");SSound.playSound("sound_yumi.ogg");}
					if (initCGTime>105) {Tools.addImage(10, 55, 370, 270, (byte) 0, (byte) 0, 8000);}
					initCGTime++;
					curIndex = Data.realUltramanMotion[index][0];
					// Each motion row gives the frame image in column 0, the hold time in column 2
					// and the anchor offsets in columns 3 and 5.
					int curX = x - Data.realUltramanMotion[index][3], curY = y - Data.realUltramanMotion[index][5];
					if (frameTimes <= 0){
						frameTimes = Data.realUltramanMotion[index][2];
					}

					motionLen = Data.realUltramanMotion.length;
					// A frame is held for its row's count of calls. After the last row the index
					// wraps to 0, and frameTimes 0 makes the next call reload the hold time.
					if (--frameTimes <= 0){
						// 切换到下一帧
						if (++index >= motionLen){
							index = 0;
							frameTimes = 0;
						}
					}
					Tools.addFrame2(8, 88, Data.ultramanFrame, Data.ultramanClip, curX, curY, curIndex, trans != 0, (byte) 2, 8000, 0, 1.0f, null);
				

			}else {
				// Resets the shared cursor and deactivates the cutscene before switching screens,
				// so it does not replay.
				Data.realUltramanMotion = null;
				index = 0;
				initCGTime=-1;
				Engine.tonextST(Engine.SM_MENU_SEASON); 
			}
		}
	}
	
	static float flySpeedX=50f; //x轴速度
	static float flySpeedY=50f; //y轴速度
	static int initX = 0;//飞出的初始图片坐标
	static int initY = 0;//飞出的初始图片坐标
	/**
	 * Nonzero while the fade in drawSeasonToRankMorph runs. It also serves as the index into
	 * Tools.ALPHA.
	 */
	static  byte initAlpha=0; //全屏白屏
	static int initNum=0;
	static int  bottomBorderX=0;
	static int  bottomBorderY=0;
	
	
	static ParticleSystem particleSystemti;
	/**
	 * 画关卡下落
	 */
	public static void drawUltramanFlyEffect() {
		// Runs while initX is nonzero. For example, with a landing point of (300, 400) the image
		// starts at (800, -100) and lands after 10 calls. Once both axes have passed the target it
		// is pinned there, and the particle effect fires once through isTi.
		if (initX!=0) {
			Tools.addImage(10, 40, initX, initY, (byte) 4, (byte) 0, 8000);
			initX-=flySpeedX;
			initY+=flySpeedY;	
			if (initX<=bottomBorderX&&initY>=bottomBorderY) {
				initX=bottomBorderX;
				initY=bottomBorderY;	
				if (isTi) {
					particleSystemti = new ParticleSystem("ti", 1, 1, false);
					particleSystemti.create(bottomBorderX, bottomBorderY+60, 0.0f, 1.0f, 8000);
					isTi=false;
				}
				Tools.addImage(10, 41, bottomBorderX,bottomBorderY, (byte) 4, (byte) 0, 8000);
			}
		
			// initNum is tested before it is incremented, so the effect lasts 16 calls. The
			// sixteenth call stops it and starts the fade.
			if (initNum==15) {
				initX=0;
				initAlpha=1;
			}
			initNum++;
		}
	}
	
	public static void drawSeasonToRankMorph() {
		// Draws 17 frames using ALPHA[1] to ALPHA[17]. When the counter reaches 18 the fade ends
		// and the rank-choice screen opens.
		if (initAlpha!=0) {
			Tools.addRect(0, 0, 800, 800, true, (byte) 0, Tools.ALPHA[initAlpha], 8000);		
			initAlpha++;
			if (initAlpha==18) {
				initAlpha=0;
				SSound.playSound(SSound.sound[SSound.ENTERMENU]);
				Engine.tonextST(Engine.SM_SEASON_CHOOSERANK);
			}
		}
	}
	
	static int[] downUp = new int[] { 1, 0, -1, 0 };
	/**
	 * 画关卡菜单
	 * @param botton 该菜单的button参数
	 * @param imageIndex 按钮图片
	 * @param lev 绘制层级
	 * @param allscore 关卡总分
	 * @param addScales 放大倍率
	 * @param id 按钮id
	 */
	void drawChooseRankButton(Button botton, int imageIndex, int lev,int allscore,float addScales,int id) {
		int  dx,dy;
		// Face 43 is drawn without the press or flash scale; any other face gets both.
		if (imageIndex==43) {
			//保存按钮中心点！因为后面多个地方用到
			dx=botton.x+botton.w/2;
			dy=botton.y+botton.h/2;
			Tools.addImage(10, imageIndex, dx, dy+(GCanvas.seasonY - 480), (byte) 4, (byte) 0, lev);
		}else {
			//保存按钮中心点！因为后面多个地方用到
			dx=botton.x+botton.w/2;
			dy=botton.y+botton.h/2;
			Tools.addImage(10, imageIndex, dx, dy+(GCanvas.seasonY - 480), 0,scaleX+addScales, scaleY+addScales, (byte) 4, (byte) 0,lev,degrees);
		}
		
		// Exposes the scrolled centre through these statics for use outside this method.
		buttonX=dx;buttonY=dy+(GCanvas.seasonY - 480);
		drawBossRelatedEffect(dx,dy+(GCanvas.seasonY - 480),lev,allscore,id); //画星球等
		
		if (Rank.highScore[5+5*(id-45)]!=0) {
			Tools.addImage(10, 18, dx, dy+(GCanvas.seasonY - 480)-50, 0.6f, 0.6f, (byte) 4, (byte) 0, lev); //画满星
		}
		
		Tools.addImage(10, 48, dx-24 -5,dy+(GCanvas.seasonY - 480)+18+5+3, (byte) 4, (byte) 0, lev);//画前面的星星
		// The star count is printed over a fixed total of 12. Two-digit values start 8 pixels
		// further left: for example, 7 starts at dx - 10 and 11 at dx - 18.
		if (allscore<10) {
			Tools.addNum(allscore, 10, 51, dx - 10, dy+(GCanvas.seasonY - 480)+13+5+3, 10, -5, (byte) 0, lev);
		}
		else {
			Tools.addNum(allscore, 10, 51, dx - 13 - 5, dy+(GCanvas.seasonY - 480)+13+5+3, 10, -5, (byte) 0, lev);
		}
		
		Tools.addImage(10, 47, dx +10-5,dy+(GCanvas.seasonY - 480)+13+5+3, (byte) 0, (byte) 0, lev); //画中间斜杠
		Tools.addNum(12, 10, 51, dx  +18-5,dy+(GCanvas.seasonY - 480)+13+5+3, 10, -5, (byte) 0, lev);
	}
	
	/**
	 * Draws the locked start image at the fixed start-button position, using the scale and
	 * rotation passed in.
	 */
	public void drawBossIsOpen(float scaleX, float scaleY, int lev, int[] degrees) {
		Tools.addImage(1, 17, 400, 383, 0, scaleX, scaleY, (byte) 4, (byte) 0, lev, degrees);
	}
	
	
	static boolean shadowLock;
	static int buttonX;
	static int buttonY;

	static int drawBossFlag;
	/**
	 * Pulse table indexed by gameTime/3 % 5, so each step lasts 3 ticks; callers multiply it to
	 * reach their target size.
	 */
	float[]scaleXY={0.1f,0.2f,0.3f,0.4f, 0.5f};
	
	float seasonTSScale=0;
	/**
	 * Guards the tutorial sound and particle in the season 0 case so they fire only once per
	 * instance.
	 */
	int seasonindex=0;

	public Button() {
	}
	
	/**
	 * Tip texts for the six shop slots, indexed by id - 38. The | characters are separators inside
	 * each text.
	 */
	String[] PropInfo = { "超变身器:|召唤传说中的奥特曼", "能量补充包:|立刻增加1000能量", "救援部队:|随机召唤一名战士|加入战斗！", "星际导弹:|对地图上的所有怪|物造成巨大的伤害！", "急速升级：|含超级力量，可使|队员瞬间升到满级", "修复机器人：|恢复基地的血量，|3星过关的强力保证", };
}
