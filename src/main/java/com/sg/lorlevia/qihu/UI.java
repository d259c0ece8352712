/*
 * Handles touch input and widgets for the game's screens. It runs a carousel of windows that slide
 * sideways, a list of screen buttons built from Data.buttonData, popup system and reminder
 * buttons, and helpers that draw or scroll text. ctrlGame_Pressed records the start point and
 * which button was hit. ctrlGame_Dragged updates the drag offset. ctrlGame_Released turns the
 * gesture into a window step, a button action or an action on the map. Press and release must come
 * in pairs: a release only fires a button whose id or index matches the one recorded on press. All
 * state is static and shared with GCanvas, Rank, Engine and GMessage, which these handlers read
 * and change directly.
 */
package com.sg.lorlevia.qihu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class UI {
	final static int W = 176;
	final static int H = 220;

	final static int COL_CHAR_NORMAL = 0;
	final static int COL_CHAR_SELECT = -4468094;

	/**
	 * Section markers used by init while it reads gameInfo.txt; STR_NULL means the reader is
	 * outside any tagged section.
	 */
	final static byte STR_NULL = 0;
	final static byte STR_HELP = 1;
	final static byte STR_ABOUT = 2;
	final static byte STR_GAME = 3;
	final static byte STR_DIS = 4;
	final static byte STR_LOAD = 5;

	/**
	 * Slots of the dragWindow array, in the order initDragWindow builds it. DW_MW is the distance
	 * between neighbouring windows, DW_RECOVER is the slide step (0 turns the slide off), DW_LEN
	 * is the window count, DW_TYPE picks the drawing and stepping rules, and DW_SENSITIVE scales
	 * drag distance out of 10.
	 */
	final static byte DW_X = 0;
	final static byte DW_Y = 1;
	final static byte DW_W = 2;
	final static byte DW_H = 3;
	final static byte DW_MW = 4;
	final static byte DW_MH = 5;
	final static byte DW_RECOVER = 6;
	final static byte DW_LEN = 7;
	final static byte DW_TYPE = 8;
	final static byte DW_SENSITIVE = 9;

	/**
	 * Window types: drawWindow uses them to pick a painter, and releaseWindow uses them to decide
	 * whether stepping wraps.
	 */
	final static byte WT_SEASON = 0;
	final static byte WT_RANK = 1;
	final static byte WT_BOSS = 2;
	final static byte WT_HELP = 3;
	final static byte WT_SHOP = 4;

	/**
	 * releaseWindow throws away horizontal drags shorter than this, so the window snaps back
	 * instead of stepping.
	 */
	final static byte RECOVER_SPACE = 80;

	/**
	 * Number of drawUpString calls to wait after a key press before the text starts scrolling
	 * again.
	 */
	final static byte STR_WAIT_TIME = 20;

	/**
	 * A horizontal drag longer than this marks the gesture as a drag in ctrlGame_Dragged.
	 */
	final static byte THRESHOLD = 5;

	/**
	 * Used by drawUpString as the vertical distance between text rows and as the divisor that
	 * gives the visible row count.
	 */
	final static int strWidth = 20;
	final static int rowH = 20;

	static int templocalx;
	static int midMenuIndex;
	static byte waitTime;
	/**
	 * Two rows, matching the characters-and-colours layout that changeString fills.
	 */
	static char[][] UIinfo = new char[2][];
	static Button[] b;

	// 窗口控制
	static int[] dragWindow;
	/**
	 * nextIndex is the window a release asked for; windowIndex is the one committed. They differ
	 * only while runWindow is sliding between them.
	 */
	static int nextIndex;
	static int windowIndex;

	/**
	 * px/py hold the press point, dx/dy the latest point, and mx/my the live drag distance from
	 * the press. mwx is the leftover slide offset that runWindow moves back toward the target.
	 */
	static int mwx, mwy, mx, my, px, py,dx,dy;
	final static byte SENSITIVE_MAX = 10;

	/**
	 * Clamps a [focus, top, count, visible] list state so the focus stays below count and the
	 * visible block fits inside count. Example: count 5, visible 3, top 4 gives top 2; focus 7
	 * gives 4. A count of 0 sets both to 0.
	 */
	public static void resetIndex(int[] dwData) {
		if (dwData[0] >= dwData[2]) {
			dwData[0] = Math.max(0, dwData[2] - 1);
		}
		if (dwData[1] + dwData[3] > dwData[2]) {
			dwData[1] = Math.max(0, dwData[2] - dwData[3]);
		}

	}

	/**
	 * Starts a carousel on window index with sensitivity SENSITIVE_MAX (10), so drag distance and
	 * slide distance match one to one. It also clears every offset left over from an earlier
	 * carousel.
	 */
	final static void initDragWindow(int type, int index, int len, int x, int y, int w, int h, int mw, int mh,
			int recover) {
		nextIndex = index;
		windowIndex = index;
		dragWindow = new int[] { x, y, w, h, mw, mh, recover, len, type, SENSITIVE_MAX };
		mwx = mwy = mx = my = 0;
	}

	/**
	 * Same as the overload above, but with an explicit sensitivity out of 10; 5 halves how far the
	 * windows follow the finger. The value must be nonzero because runWindow divides by it.
	 */
	final static void initDragWindow(int type, int index, int len, int x, int y, int w, int h, int mw, int mh,
			int recover, int sensitive) {
		nextIndex = index;
		windowIndex = index;
		dragWindow = new int[] { x, y, w, h, mw, mh, recover, len, type, sensitive };
		mwx = mwy = mx = my = 0;
	}

	/**
	 * runWindow, pressWindow and releaseWindow return early once this is null. drawWindowGroup
	 * does not check, so callers must stop calling it.
	 */
	final static void removeDragWindow() {
		dragWindow = null;
	}

	/**
	 * Called once per drawn frame to move mwx toward the offset of the requested window. When mwx
	 * gets there, the step is committed through setIndex.
	 */
	final static void runWindow() {
		if (dragWindow == null || dragWindow[DW_RECOVER] == 0) {
			return;
		}

		// Signed number of windows between the committed and the requested index.
		int offIndex = nextIndex - windowIndex;

		// wrap around to the neighbouring window when jumping from one end to the other
		if (Math.abs(offIndex) == dragWindow[DW_LEN] - 1) {
			// Example with 5 windows: going from 4 to 0 gives -4, which becomes +1, so the slide
			// is one window forward instead of four back. With 2 windows every one-step move
			// matches this test, and its sign is flipped.
			offIndex = -offIndex / Math.abs(offIndex);
		}

		// Target offset in unscaled units. It is multiplied by 10/sensitivity so that
		// drawWindowGroup's later sensitivity/10 scaling lands exactly one window width per step.
		// Example: width 200, sensitivity 10, one step forward gives 200, so mwx heads to -200.
		int nextX = offIndex * dragWindow[DW_MW] * 10 / dragWindow[DW_SENSITIVE];
		// When no step is pending, both values are 0, so setIndex runs every frame and rewrites
		// the same index.
		if (mwx == -nextX) {
			mwx = 0;
			setIndex();
		} else {
			// The step given to Tools.nearToNum is the recover speed, scaled by 10/sensitivity in
			// the same way as nextX.
			mwx = Tools.nearToNum(mwx, -nextX, dragWindow[DW_RECOVER] * 10 / dragWindow[DW_SENSITIVE]);
		}
	}

	/**
	 * Draws each window near the screen, then advances the slide. Because runWindow runs after
	 * drawing, this frame is drawn with the offset from before the step. dragWindow must be set.
	 */
	final static void drawWindowGroup() {
		int touchX;
		int offX;

		for (int i = 0; i < dragWindow[DW_LEN]; ++i) {
			// Offset shared by all windows: the pending slide mwx plus the live drag mx, scaled by
			// sensitivity/10. Example: sensitivity 5 and a 100-pixel drag give 50.
			touchX = (mwx != 0 ? mwx + mx : mx) * dragWindow[DW_SENSITIVE] / 10;

			// Windows sit one DW_MW apart, relative to the committed one. Example: windowIndex 2,
			// width 200, window 3, touchX -50 gives 150.
			offX = touchX + (i - windowIndex) * dragWindow[DW_MW];
			if (Math.abs(offX) < 800) {
				drawWindow(i, offX);
			}
		}
		runWindow();
	}

	/**
	 * Only rank and help carousels are painted here; other types draw nothing through this method.
	 */
	final static void drawWindow(int index, int offX) {
		switch (dragWindow[DW_TYPE]) {
		case WT_RANK:
			GCanvas.drawChooseRankWindow(index, offX);
			break;

		case WT_HELP:
			GCanvas.drawHelpWindow(index, offX);
			break;

		}
	}

	final static void pressWindow() {
		if (dragWindow == null) {
			return;
		}
	}

	/**
	 * Turns a finished horizontal drag into a step of exactly one window, whatever the drag length
	 * beyond RECOVER_SPACE.
	 */
	final static void releaseWindow() {
		if (dragWindow == null) {
			return;
		}

		if (Math.abs(mx) < RECOVER_SPACE) {
			mx = my = 0;
			return;
		}

		// The drag is folded into mwx so the slide starts from where the finger let go, and
		// runWindow animates the rest.
		mwx += mx;
		mwy += my;

		switch (dragWindow[DW_TYPE]) {
		default:
			// Dragging right (mx > 0) goes to the previous window, and this branch wraps around.
			// Example: 5 windows, nextIndex 0, mx 120 gives (0 - 1 + 5) % 5 = 4.
			nextIndex = (nextIndex - mx / Math.abs(mx) + dragWindow[DW_LEN]) % dragWindow[DW_LEN];
			break;

		case WT_RANK:
		case WT_SEASON:
			// These types pass 0 and len - 1 to Tools.atArea as bounds instead of using the
			// wrapping modulo.
			nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0, dragWindow[DW_LEN] - 1);
			break;
		case WT_BOSS:
		case WT_HELP:
			nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0, dragWindow[DW_LEN] - 1);
			break;
		}

		// Cleared so the next ctrlGame_Pressed does not add this drag into mwx a second time.
		mx = my = 0;
	}

	/**
	 * Commits the requested window. The season screen stores it as Engine.gameSeason, the rank and
	 * boss choosers turn it into Engine.gameRank through the current season, and a shop carousel
	 * also moves Rank.shopFocus.
	 */
	final static void setIndex() {
		windowIndex = nextIndex;

		switch (GCanvas.gameStatus) {
		case GCanvas.ST_SEASON:
			Engine.gameSeason = windowIndex;
			break;
		case GCanvas.ST_CHOOSERANK:
		case GCanvas.ST_CHOOSEBOSS:
			Engine.gameRank = Engine.getGameRank(Engine.gameSeason, windowIndex);
			break;
		}

		switch (dragWindow[DW_TYPE]) {
		case WT_SHOP:
			Rank.shopFocus = windowIndex;

			break;
		}
	}

	// 按钮控制
	private static ArrayList<Button> bnList = new ArrayList<Button>();

	static public void clearButton() {
		bnList.clear();
	}

	static public int getButtonSize() {
		return bnList.size();
	}

	/**
	 * Returns the first button with that id, or null when none matches.
	 */
	static public Button getButtonById(int id) {
		for (int i = 0; i < bnList.size(); i++) {
			Button b = bnList.get(i);
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}
	/**
	 * Out-of-range indexes print a message and return null instead of throwing.
	 */
	static public Button getButton(int index){
		if(index>=0&&index<bnList.size())
			return bnList.get(index);
		System.out.println("bnList.get(index)=="+index);
		return null;
	}
	/**
	 * Appends one button without clearing the list. Data.buttonData row id supplies x, y, w, h and
	 * the starting status, in that order.
	 */
	static public void setButton(short id){
		Button bn =new Button();
		short x = Data.buttonData[id][0];
		short y = Data.buttonData[id][1];
		short w = Data.buttonData[id][2];
		short h = Data.buttonData[id][3];
		short status = Data.buttonData[id][4];
		bn.init(id, x, y, w, h, status);
		bnList.add(bn);
	}
	/**
	 * Replaces the whole list. The order of ids is also the hit-test priority, because
	 * buttonPressed stops at the first button that claims the point.
	 */
	static public void initButton(short[] buttonList) {
		bnList.clear();
		for (int i = 0; i < buttonList.length; i++) {
			Button bn =new Button();
			short id = buttonList[i];
			short x = Data.buttonData[id][0];
			short y = Data.buttonData[id][1];
			short w = Data.buttonData[id][2];
			short h = Data.buttonData[id][3];
			short status = Data.buttonData[id][4];
			bn.init(id, x, y, w, h, status);
			bnList.add(bn);
		}
	}
	
	/**
	 * 绘制按钮。
	 */
	static public void drawButton(int drawLevel) {
		// Each button draws itself at the given level, and is passed to its own draw call.
		if (bnList.size() == 0)
			return;
		for (int i = 0; i < bnList.size(); i++)
			getButton(i).drawButton(drawLevel, getButton(i));
	}

	/**
	 * -1 means no skill is pending; decideCanSellOrUpdataRealsed clears the tower selection only
	 * while it is -1.
	 */
	static byte useSkillIndex = -1;
	static boolean buttonIsPressed = false;
	/**
	 * ctrlGame_Released reads this to decide whether map taps still apply; buttonReleased clears
	 * it when no button took the release.
	 */
	static boolean buttonIsReleased = false;
	static boolean isContinueSkew = false;
	/**
	 * Counts drop-item taps while pointPay is set; pointDropItem starts a payment request from the
	 * fourth tap on.
	 */
	static short pointTime = 0;

	static boolean pointPay = false;

	/**
	 * 按钮相关事件。
	 */
	public static void ctrlGame_Dragged(int x, int y) {
		dx = x;
		dy = y;
		// Distance from the press point, not from the previous drag event.
		mx = dx - px;
		my = dy - py;

		// Dragging on the season screen removes the "ti" and "teach" particle systems, unless the
		// shop popup is open.
		if (GCanvas.gameStatus == GCanvas.ST_SEASON && GCanvas.getSystemEvent()!=GCanvas.SYS_SHOP) {
			ParticleSystem.clearSystem("ti");
			ParticleSystem.clearSystem("teach");
		}
		// While the shop popup is open, drags are cancelled, so releaseWindow sees a zero offset
		// and no window steps.
		if (GCanvas.getSystemEvent() == GCanvas.SYS_SHOP) {
			mx = 0;
			my = 0;
			isDraggedEvent = false;
		}

		if (!isDraggedEvent && Math.abs(mx) > THRESHOLD) {
			isDraggedEvent = true;
		}

		if (GCanvas.gameStatus == GCanvas.ST_PAUSE || GMessage.sendpp || GCanvas.isRmdEvent() || !GCanvas.isSystemEvent()
				|| !Script.isUserCtrl || GCanvas.gameStatus != GCanvas.ST_LOADING) {
		}
	}

	/**
	 * Cleared on every press, and set once a drag passes THRESHOLD horizontally.
	 */
	static boolean isDraggedEvent = false;

	public static final int protectDistance = 20;
	
	public static void initConfirmButton() {
		Engine.sysBn[0].init(0, 337, 329, 135, 55, 0);// 再玩一次
		
		Engine.sysBn[1].init(1, 542, 117, 58, 64, 0);// 关闭弹窗
	
	}

	static void drawSystemButton(int index) {
		if (Engine.sysBn == null)
			return;
	}

	/**
	 * Index in Engine.sysBn of the button hit on press, or -1. systemButtonReleased acts only on
	 * this index and then clears it.
	 */
	static byte systemBnIndex = -1;

	/**
	 * Marks the first visible system button whose rectangle contains the point as pressed; hidden
	 * buttons are never hit.
	 */
	static void systemButtonPressed(int x, int y) {
		if (Engine.sysBn == null)
			return;
		systemBnIndex = -1;
		for (int i = 0; i < Engine.sysBn.length; ++i) {
			if (Engine.sysBn[i].visible && Tools.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y,
					Engine.sysBn[i].w, Engine.sysBn[i].h }, new int[] { x, y })) {
				systemBnIndex = (byte) i;
				Engine.sysBn[i].status = Button.BST_PRESSED;
				return;
			}
		}
		systemBnIndex = -1;
	}

	/**
	 * Set to false when a purchase is started from the mid-game menu. The boss-giving close button
	 * lifts Rank.pause only while this is true, then sets it back to true.
	 */
	static boolean SYS_MIDMENUTOBUYVIP = true;

	/**
	 * Unlike system buttons, this needs no record of a press: any visible reminder button under
	 * the release point acts, and every reminder button is reset to normal first.
	 */
	static void remindButtonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {
		if (GCanvas.remindButton == null) {
			return;
		}
		// The event is read once before the loop, so a clearRmdEvent inside one branch does not
		// change which branch the later buttons take.
		byte rmdEvent = GCanvas.remindEvent;
		for (int i = 0; i < GCanvas.remindButton.length; ++i) {
			GCanvas.remindButton[i].status = Button.BST_NORMAL;
			if (GCanvas.remindButton[i].visible && Tools
					.inArea(new int[] { GCanvas.remindButton[i].x, GCanvas.remindButton[i].y, GCanvas.remindButton[i].w,
							GCanvas.remindButton[i].h }, new int[] { x, y })) {

				switch (rmdEvent) {
				case GCanvas.RMD_INFO:
					// The same pattern runs in every branch: infoTime is raised to at least 4 and
					// never lowered.
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				case GCanvas.RMD_INTRO:
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				case GCanvas.RMD_INPROP:
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
						GCanvas.infoPropTime = 0;
						GCanvas.clearRmdEvent();
					}
					break;
				// Button 0 sends purchase state 9, and button 1 closes the popup.
				// Bullet.ui_bigbutton is cleared for both.
				case GCanvas.RMD_VIPGIVING:
					Bullet.ui_bigbutton.clear();
					switch (i) {
					case 0:
						// If any shop item count is already 85 or more, a notice is shown and the
						// purchase is skipped. The shop is reopened on the season or rank chooser;
						// anywhere else the pause is lifted.
						for (int j = 0; j < Rank.shopNum.length; j++) {
							if (Rank.shopNum[j] >= 85) {
								GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
								if (GCanvas.gameStatus == GCanvas.ST_SEASON || GCanvas.gameStatus == GCanvas.ST_CHOOSERANK) {
									Rank.initShop();
								} else {
									Rank.relievePause();
								}
								return;
							}
						}
						GCanvas.msg.toSendState(9);
						if (GCanvas.infoTime < 4) {
							GCanvas.infoTime = 4;
							GCanvas.clearRmdEvent();
						}
						break;
					case 1:
						// The shop is reopened only once per SEASONORRANK flag.
						if (Button.SEASONORRANK) {
							Button.SEASONORRANK = false;
							Rank.initShop();
						}
						if (GCanvas.infoTime < 4) {
							GCanvas.infoTime = 4;
							GCanvas.clearRmdEvent();
						}
						break;
					}
					break;

				case GCanvas.RMD_PROPGIVING:
					// only the button area of the current rank's reminder accepts the tap
					switch (Engine.gameRank) {
					// Each rank accepts only fixed horizontal bands, and a release outside them
					// returns without touching infoTime. Example for rank 4 with GCanvas.CurHomeHp
					// false: x 530 passes (snapped to 500), and x 600 returns.
					case 4:
						if (!GCanvas.CurHomeHp) {
							if (x >= 500 && x <= 569) {
								x = 500;
							} else {
								return;
							}
						}
						if (Rank.curHomeHp < 10 && GCanvas.CurHomeHp) {
							if (x >= 580 && x <= 649) {
								x = 580;
							} else {
								return;
							}
						}
						break;
					case 5:
						if (!GCanvas.CurHomeHp) {
							if (x >= 420 && x <= 489) {
								x = 420;
							} else {
								return;
							}
						}
						if (Rank.curHomeHp < 10 && GCanvas.CurHomeHp) {
							if (x >= 580 && x <= 649) {
								x = 580;
								System.err.println("5CurHomeHpx=="+x);
							} else {
								return;
							}
						}
						break;
					case 7:
						if (!GCanvas.CurHomeHp) {
							if (x >= 275 && x <= 344) {
								x = 275;
							} else {
								return;
							}
						}
						if (Rank.curHomeHp < 10 && GCanvas.CurHomeHp) {
							if (x >= 580 && x <= 649) {
								x = 580;
							} else {
								return;
							}
						}
						break;
					// Other ranks only check the second band, which applies when Rank.curHomeHp is
					// below 10 and GCanvas.CurHomeHp is set.
					default:
						if (Rank.curHomeHp < 10 && GCanvas.CurHomeHp) {
							if (x >= 580 && x <= 649) {
								x = 580;
							} else {
								return;
							}
						}
						break;
					}

					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				case GCanvas.RMD_BOSSGIVING:
					Bullet.ui_bigbutton.clear();
					switch (i) {
					case 0:
						for (int j = 0; j < Rank.shopNum.length; j++) {
							// Same guard as the VIP popup, but the limit here is 88.
							if (Rank.shopNum[j] >= 88) {
								GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
								if (GCanvas.gameStatus == GCanvas.ST_SEASON || GCanvas.gameStatus == GCanvas.ST_CHOOSERANK) {
									Rank.initShop();
								} else {
									Rank.relievePause();
								}
								return;
							}
						}
						GCanvas.msg.toSendState(11);
						if (GCanvas.infoTime < 4) {
							GCanvas.infoTime = 4;
							GCanvas.clearRmdEvent();
						}
						break;
					case 1:
						// Closing the popup on a rank that is a multiple of 5 shows the boss
						// reminder once, guarded by GCanvas.initBossRemind.
						if (Engine.gameRank % 5 == 0 && GCanvas.initBossRemind) {
							GCanvas.initBossRemind = false;
							Rank.initBossRemind();
							Rank.bossOrStrongComing = true;
						}
						// A restart that was sent to the shop from the next-level loading screen
						// goes straight back into ST_RANK, and both restart flags are cleared.
						if (Engine.reStartToShop && GCanvas.gameStatus == GCanvas.ST_LOADNEXT) {
							Engine.reStartToShop = false;
							Engine.restart = false;
							GCanvas.setST(GCanvas.ST_RANK, 1);
						}

						if (Button.SEASONORRANK) {
							Button.SEASONORRANK = false;
							Rank.initShop();
						}

						if (SYS_MIDMENUTOBUYVIP && Rank.pause) {
							Rank.pause = false;
						}
						SYS_MIDMENUTOBUYVIP = true;
						if (GCanvas.infoTime < 4) {
							GCanvas.infoTime = 4;
							GCanvas.clearRmdEvent();
						}
						break;
					}
					break;
				// The relief, open and boss-rank-open popups each send their own purchase state
				// (7, 8 or 10), then close the reminder.
				case GCanvas.RMD_RELIEF:
					GCanvas.msg.toSendState(7);
					GCanvas.clearRmdEvent();
					Bullet.ui_bigbutton.clear();
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				case GCanvas.RMD_OPEN:
					GCanvas.msg.toSendState(8);
					GCanvas.clearRmdEvent();
					Bullet.ui_bigbutton.clear();
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				case GCanvas.RMD_OPENBOSSRANK:
					GCanvas.msg.toSendState(10);
					GCanvas.clearRmdEvent();
					Bullet.ui_bigbutton.clear();
					if (GCanvas.infoTime < 4) {
						GCanvas.infoTime = 4;
					}
					break;
				}
			}
		}

	}

	/**
	 * Acts only when the release lands inside the same visible button recorded on press, so
	 * pressing one button and releasing elsewhere does nothing. Every system button returns to
	 * normal. The action depends first on the button index, then on the active system event.
	 */
	static void systemButtonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {
		if (Engine.sysBn == null) {
			return;
		}
		byte systemEvent = GCanvas.getSystemEvent();
		for (int i = 0; i < Engine.sysBn.length; ++i) {
			Engine.sysBn[i].status = Button.BST_NORMAL;
			if (systemBnIndex != i) {
				continue;
			}
			if (Engine.sysBn[i].visible && Tools
					.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y, Engine.sysBn[i].w, Engine.sysBn[i].h },
							new int[] { x, y })) {
				System.out.println("UI.systemButtonReleased 松开事件 i:" + i + "  systemEvent:" + systemEvent);

				switch (i) {
				case 0:
					switch (systemEvent) {
					case GCanvas.SYS_TALK:
						Rank.finish();
						GCanvas.clearSystemEvent();
						break;
					case GCanvas.SYS_SHOW:
						GCanvas.clearSystemEvent();
						Rank.relievePause();
						Rank.scaleTowerTime = 0;
						Rank.MaxTime =true;
						break;
					// From the mid-game menu, button 0 restarts the level, button 1 returns to the
					// rank chooser, button 2 resumes, button 3 toggles sound, button 4 buys and
					// button 5 counts taps. Each menu exit also resets testindex.
					case GCanvas.SYS_MIDMENU:
						testindex = 0;
						ParticleSystem.clearAll();
						GCanvas.clearSystemEvent();
						Engine.tonextST(Engine.SM_RESTART);
						break;
					case GCanvas.SYS_WIN:
					case GCanvas.SYS_FAIL:
						GCanvas.clearSystemEvent();
						Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
						break;
					case GCanvas.SYS_TEACH:
						Rank.freeTeach();
						break;
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 0;
						Rank.selectIndex = 0;
						break;
					case GCanvas.SYS_USETOWER:
						Rank.useTowerButtonReleased(x, y);
						break;
					case GCanvas.SYS_PAYPOINT:
						GCanvas.msg.toSendState(0);
						break;
					case GCanvas.SYS_USE_GOLDCOIN:
						Rank.useGoldCoinButtonReleased(x, y);
						break;
					case GCanvas.SYS_USE_UPGRADECARD:
						Rank.useUpgradeCardButtonReleased(x, y);
						break;
					case GCanvas.SYS_NORECORD:
						GCanvas.clearSystemEvent();
						break;
					// Event value 33 deletes the saved record and zeroes GMessage.PPData[2] before
					// closing.
					case 33:
						Record.deleteFile();
						GMessage.PPData[2] = 0;
						GCanvas.clearSystemEvent();
						break;
					case GCanvas.SYS_TAKE_GIFT:
						GCanvas.setInfo(new String[] { "恭喜获得奖励" });
						break;
					case GCanvas.SYS_GIVING:
						// From rank 2 up, closing the giving popup also taps whatever drop item
						// lies at the fixed point (345, 342).
						if(Engine.gameRank >1)
							pointDropItem(345, 342);
						GCanvas.clearSystemEvent();
						Rank.relievePause();
						break;
					}
					break;
				case 1:
					switch (systemEvent) {
					case GCanvas.SYS_MIDMENU:
						testindex = 0;
						ParticleSystem.clearAll();
						GCanvas.clearSystemEvent();
						Engine.tonextST(Engine.SM_RANK_CHOOSERANK);
						break;
					case GCanvas.SYS_WIN:
					case GCanvas.SYS_FAIL:
						GCanvas.clearSystemEvent();
						Engine.tonextST(Engine.SM_RESTART);
						break;
					case GCanvas.SYS_TEACH:
						Rank.teachButtonReleased();
						break;
					case GCanvas.SYS_SHOP:
						Rank.selectIndex = 1;
						Rank.shopFocus = 1;
						break;
					case GCanvas.SYS_PAYPOINT:
						SSound.stopMusic();
						GCanvas.clearSystemEvent();
						Engine.tonextST(Engine.SM_RANK_MENU);
						break;
					}
					break;
				case 2:
					switch (systemEvent) {
					case GCanvas.SYS_MIDMENU:
						testindex=0;
						ParticleSystem.clearAll();
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						Rank.relievePause();
						GCanvas.clearSystemEvent();
						break;
					case GCanvas.SYS_WIN:
						GCanvas.clearSystemEvent();
						// When the next rank is a multiple of 5, it closes a group, and the
						// season's star total decides between the rank screen and the season
						// screen. The threshold is 11 for season 14, 12 for season 15 and 10
						// otherwise. Example: gameRank 4 has 5 % 5 == 0, so it is checked.
						if ((Engine.gameRank + 1) % 5 == 0) {
							int starts = Button.getAllScore(Engine.gameSeason);
							switch (Engine.gameSeason) {
							case 14:
								if (starts >= 11) {
									Engine.tonextST(Engine.SM_RANK_RANK);
								} else {
									Engine.tonextST(Engine.SM_RANK_SEASON);
								}
								break;
							case 15:
								if (starts >= 12) {
									Engine.tonextST(Engine.SM_RANK_RANK);
								} else {
									Engine.tonextST(Engine.SM_RANK_SEASON);
								}
								break;
							default:
								if (starts >= 10) {
									Engine.tonextST(Engine.SM_RANK_RANK);
								} else {
									Engine.tonextST(Engine.SM_RANK_SEASON);
								}

								break;
							}
							// gameRank is advanced after the screen change is requested.
							Engine.gameRank++;

						} else {
							Engine.gameRank++;
							// The next rank is opened only if it is in range and unlocked in
							// Rank.rankLock. Otherwise the game moves to the season screen, and
							// gameSeason goes up only while it is below 3.
							if (Engine.getRankIndex() < Engine.rankLenght() && Rank.rankLock[Engine.gameRank]) {
								Engine.tonextST(Engine.SM_RANK_RANK);
							} else {
								if (Engine.gameSeason < 3) {
									Engine.gameSeason++;
								}
								Button.initDrawlineAndShadowTime = 1;
								Engine.tonextST(Engine.SM_RANK_SEASON);
							}
						}
						break;
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 2;
						Rank.selectIndex = 2;
						break;
					}
					break;
				case 3:
					switch (systemEvent) {
					case GCanvas.SYS_MIDMENU:
						// When sound and music are both silent, sound is switched back on;
						// otherwise only music is toggled.
						if (SSound.silence_sound && SSound.silence_music) {
							SSound.reverseSound();
						} else {
							SSound.reverseMusic();
						}
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						break;
					case GCanvas.SYS_SHOP:
						ParticleSystem.clearAll();
						Rank.isShopLight = true;
						Rank.isShop = true;
						Rank.isShop7 = true;
						Rank.isShopState = false;
						SSound.playSound(SSound.sound[SSound.BUTTON]);
						Rank.freeShop();
						break;
					}
					break;
				case 4:
					switch (systemEvent) {
					case GCanvas.SYS_MIDMENU:
						// A positive PPData[0] blocks the shop. Any item count at 85 or more stops
						// the purchase before state 9 is sent.
						if (GMessage.PPData[0] > 0) {
							GCanvas.setInfo(new String[] { "商城尚未开启" });
							return;
						}
						for (int j = 0; j < Rank.shopNum.length; j++) {
							if (Rank.shopNum[j] >= 85) {
								GCanvas.setInfo(new String[] { "道具数量足够多了哟！亲~" });
								return;
							}
						}
						SYS_MIDMENUTOBUYVIP = false;
						GCanvas.msg.toSendState(9);

						break;
					case GCanvas.SYS_SHOP:
						if (Rank.shopFocus >= 0) {
							SSound.playSound(SSound.sound[SSound.ENTERMENU]);
							Rank.payShop();
						}
						break;
					}
					break;
					
				case 5:
					switch (systemEvent) {
					case GCanvas.SYS_MIDMENU:
						// The tenth tap in a row calls the pay interface's test, then closes the
						// menu. Any other menu action resets the count.
						testindex++;
						System.err.println("testindex=="+testindex);
						if (testindex >= 10) {
							testindex = 0;
							GMIDlet.payInterface.test();
							ParticleSystem.clearAll();
							SSound.playSound(SSound.sound[SSound.BUTTON]);
							GCanvas.clearSystemEvent();
						}
						break;
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 3;
						Rank.selectIndex = 3;
						break;
					}
					break;
				case 6:
					switch (systemEvent) {
					// Shop buttons 0 to 2 select slots 0 to 2, and buttons 5 to 9 select slots 3
					// to 7 (button index minus 2).
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 4;
						Rank.selectIndex = 4;
						break;
					}
					break;
					
				case 7:
					switch (systemEvent) {
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 5;
						Rank.selectIndex = 5;
						break;
					}
					break;
				case 8:
					switch (systemEvent) {
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 6;
						Rank.selectIndex = 6;
						break;
					}
					break;
				case 9:
					switch (systemEvent) {
					case GCanvas.SYS_SHOP:
						Rank.shopFocus = 7;
						Rank.selectIndex = 7;
						break;
					}
					break;
				}
			}
		}
		systemBnIndex = -1;
	}

	/**
	 * Position in bnList of the button whose id matches pressButtonId, or -1 when nothing is
	 * pressed or the id is gone.
	 */
	static byte searchButtonIndex() {
		if (bnList.size() == 0 || pressButtonId == -1) {
			return -1;
		}
		for (int i = 0; i < bnList.size(); i++) {
			if(pressButtonId == getButton(i).id)
				return (byte)i;
		}
		return -1;
	}

	/**
	 * 按钮相关事件。
	 */
	public static void ctrlGame_Pressed(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// The press point becomes the origin that ctrlGame_Dragged measures mx and my from.
		dx = px = x;
		dy = py = y;
		// A leftover drag is folded into the slide offset, but only when mx or my is positive.
		if (mx > 0 || my > 0) {
			mwx += mx;
			mwy += my;
		}

		isDraggedEvent = false;

		// A tap during pause only resumes the saved status, and the music if it is not muted;
		// nothing else sees this press.
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			GCanvas.gameStatus = GCanvas.pauseSt;
			if (!SSound.silence_music)
				SSound.playMusic();
			return;
		} else if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet) {
			return;
		} else {
			Button.releasedIndex = -1;
		}

		if (GMessage.sendpp) {
			GCanvas.msg.ctrl_pressed(new int[] { x, y });
		} else {
			// Presses are ignored while a reminder is open, because remindButtonReleased needs no
			// pressed state.
			if (GCanvas.isRmdEvent()) {
				return;
			} else if (GCanvas.isSystemEvent()) {
				systemButtonPressed(x, y);
				// GCanvas.useOtherButton lets ordinary buttons also receive a press that a system
				// popup already handled.
				if (!GCanvas.useOtherButton) {
					return;
				}
			}

			if (!Script.isUserCtrl || GCanvas.gameStatus == GCanvas.ST_LOADING) {
				return;
			}
			if (shopBuySure) {
				shopButtonPressed(x, y);
			} else {
				if (GCanvas.gameStatus == GCanvas.ST_RANK) {
					// In a level, a press on the selected tower's sell or upgrade icon is taken
					// here and never reaches the screen buttons.
					if (decideCanSellOrUpdataPress(x, y)) {
						return;
					}
				}
				buttonPressed(x, y);
				switch (GCanvas.gameStatus) {
				default:
					break;
				}
			}
		}
	}

	/**
	 * While set, presses and releases go to the array b instead of bnList.
	 */
	static boolean shopBuySure = false;

	static byte select_soldier_type = 0;
	static byte step_evaluate = 0;
	static short inlayEquipindex_temp = -1;
	static short inlayEquipindex = 0;
	static byte inlayHoleIndex = 0;
	static byte inlayGemIndex = 0;
	static byte inlayHoleIndex_temp = -1;
	static byte inlayGemIndex_temp = -1;
	static byte showGemInfo_1 = -1;
	static byte showGemInfo_2 = -1;
	static byte shop_itemPage = 0;
	static byte shop_itemIndex = 0;
	static byte shop_itemTyppe = 0;
	static byte shop_itemMaxPage = 0;
	static boolean showSkillInfo = false;

	public static boolean canGetAward = false;

	public static byte selectAwardIndex = -1;

	/**
	 * -1 means no award is selected.
	 */
	public static void resetAward() {
		selectAwardIndex = -1;
	}

	private static boolean challenge_buff = false;

	public static void resetBuff() {
		if (challenge_buff)
			challenge_buff = false;
	}

	/**
	 * Turns a point inside Rank.putTowerArea into a cell of the tower icon grid: column = dx /
	 * towerIconOff, row = dy / towerIconOff, and index = column + row × towerIconColMax. Example:
	 * offset 60, 4 columns, point (130, 70) inside the area gives 2 + 1 × 4 = 6. It returns true
	 * only for a real tower type that Rank.money can pay for. An unaffordable type leaves
	 * isSelectedFloor unchanged.
	 */
	static boolean decideCreateTowerRealsed(int x, int y) {
		if (!Tools.inArea(Rank.putTowerArea, new int[]{x, y})) {
			Rank.isSelectedFloor = false;
		} else {
			int index = (x-Rank.putTowerArea[0]) / Rank.towerIconOff +
							((y-Rank.putTowerArea[1]) / Rank.towerIconOff)*Rank.towerIconColMax;
			// Cells past the end of Rank.putTowerIndex count as empty.
			if(index >= Rank.putTowerIndex.length) {
				Rank.createTowerType = -1;
			} else {
				Rank.createTowerType = Rank.putTowerIndex[index];
			}
			if (Rank.createTowerType == -1) {
				Rank.isSelectedFloor = false;
			}else{
				if (Rank.money >= Engine.soldier[Rank.createTowerType].priceCreate)
					return true;
			}
		}
		return false;
	}

	/**
	 * Set on press by decideCanSellOrUpdataPress and used on release by
	 * decideCanSellOrUpdataRealsed.
	 */
	static boolean useSell = false;
	static boolean useUpdata = false;

	/**
	 * Checks two 60×60 icons at the selected tower's left (sell) and right (upgrade) offsets from
	 * its tile corner. The touch is turned into map coordinates by adding the GMap scroll offset.
	 */
	private static boolean decideCanSellOrUpdataPress(int x, int y) {
		if (Rank.selectUnitIndex == -1 || Rank.tower == null
				|| Rank.tower[Rank.selectUnitIndex] == null) {
			return false;
		}
		Tower tower = Rank.tower[Rank.selectUnitIndex];
		if (Tools.inArea(new int[] { tower.s.x - GMap.tileWidth / 2 + tower.leftOffX,
				tower.s.y - GMap.tileHight / 2 + tower.leftOffY, 60, 60 },
				new int[] { GMap.setOffX + x, GMap.setOffY + y })) {
			useSell = true;
		} else if (Tools.inArea(new int[] { tower.s.x - GMap.tileWidth / 2 + tower.rightOffX,
				tower.s.y - GMap.tileHight / 2 + tower.rightOffY, 60, 60 },
				new int[] { GMap.setOffX + x, GMap.setOffY + y })) {
			useUpdata = true;

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns false only when no tower is selected or Rank.isSelected is set; otherwise it takes
	 * the release. A sell runs first and clears the selection.
	 */
	public static boolean decideCanSellOrUpdataRealsed()
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		
		if (Rank.selectUnitIndex == -1 || Rank.isSelected) {
			return false;
		}
		
		if (useSell) {
			Rank.sellTower(Rank.selectUnitIndex);
			useSell = false;
			useUpdata = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
			System.out.println("卖出植物");
		}
		if (useUpdata) {
			
			
			// Upgrades whose level gives upgrade % 4 == 3 (for example 7) are gated by purchase
			// flags. When PPData[0] is not positive, a popup opens and the selection is cleared.
			// When it is positive, this returns true and keeps the selection.
			if (Tower.isAllreadyExist(Rank.tower[Rank.selectUnitIndex]) && GMessage.PPData[8] != 0 
					&& Rank.tower[Rank.selectUnitIndex].upgrade%4 == 3) {
				if (GMessage.PPData[0] <= 0) {
					Rank.setPause();
					SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					GCanvas.ui_bigbutton = true;
					GCanvas.setOpen(new String[] { "" });
					useUpdata = false;
					Rank.selectUnitReleased();
					Rank.selectUnitIndex = -1;
				}
				return true;
			} else if (GMessage.PPData[7] > 0 && Rank.tower[Rank.selectUnitIndex].upgrade%4 == 3) {
				if (GMessage.PPData[0] <= 0) {
					Rank.setPause();
					SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					GCanvas.ui_bigbutton = true;
					GCanvas.setReliefOrOpen(new String[] { "" });
					useUpdata = false;
					Rank.selectUnitReleased();
					Rank.selectUnitIndex = -1;
				}
				return true;
			} else if(Rank.tower[Rank.selectUnitIndex].upgrade != -1 
					&& canUpdata(Rank.tower[Rank.selectUnitIndex].upgrade)){
				// When this upgrade is gated, it is paid with shop item 0 instead of money. With
				// none left, the boss-rank offer opens. Otherwise a change is started, with the
				// game paused and the tower index remembered. updateTower2 is the path that spends
				// one shopNum[0].
				if (Rank.tower[Rank.selectUnitIndex].upgrade%4 == 3 && 
						(!Tower.isAllreadyExist(Rank.tower[Rank.selectUnitIndex]) || GMessage.PPData[8] == 0)) {
					if (Rank.shopNum[0] <= 0) {
						GCanvas.ui_bigbutton = true;
						GCanvas.setBossRankGiving(new String[] { "" });
						useUpdata = false;
						Rank.selectUnitReleased();
						Rank.selectUnitIndex = -1;
						return true;
					}else {
						Rank.changeTime = 1;
						Rank.setPause();
						Rank.changeSelectUnitIndex = Rank.selectUnitIndex;
						SSound.playSound(SSound.sound[SSound.CHANGEBODY]);
					}
				}else if (Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate <= Rank.money) {
					updateTower(Rank.selectUnitIndex);
					Rank.selectUnitReleased();
				}
			}
		}
		// The selection is dropped after any release here, unless a skill is pending.
		if (!useSell && useSkillIndex == -1) {
			useUpdata = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
		}
		return true;
	}
	
	/**
	 * Only -1 means there is no upgrade.
	 */
	public static boolean canUpdata(int upgrade){
		if(upgrade==-1)
			return false;
		else
			return true;
	}

	/**
	 * Rebuilds the tower in the same slot and position as its upgrade type, charges that type's
	 * create price, and clamps money at 0. Negative indexes only print a message.
	 */
	public static void updateTower(int selectUnitIndex) {
		if (selectUnitIndex < 0) {
			System.out.println("UI[updateTower]:updateTower error >> selectUnitIndex = " + selectUnitIndex);
		} else {
			Tower tower = Rank.tower[selectUnitIndex];
			int tempX = tower.s.x;
			int tempY = tower.s.y;
			Rank.createTower(selectUnitIndex, tower.upgrade,(byte)-1, tempX, tempY);
			Rank.money -= Engine.soldier[tower.upgrade].priceCreate;
			Bullet.jianta.create(tempX, tempY, 0.0F, 1.0F, 2000);
			Bullet.shengji.create(tempX, tempY, 0.0F, 1.0F, 2000);
			if (Rank.money < 0) {
				Rank.money = 0;
			}
			Rank.selectUnitIndex = -1;
		}
	}

	/**
	 * The upgrade without money: it spends one shopNum[0], adds 70 to the sprite's mode, plays one
	 * more effect, clears the pending change and lifts the pause.
	 */
	public static void updateTower2(int selectUnitIndex) {
		if (selectUnitIndex < 0) {
			System.out.println("UI[updateTower]:updateTower error >> selectUnitIndex = " + selectUnitIndex);
		} else {
			Tower tower = Rank.tower[selectUnitIndex];
			int tempX = tower.s.x;
			int tempY = tower.s.y;
			Rank.createTower(selectUnitIndex, tower.upgrade, (byte)-1, tempX, tempY);
			Rank.tower[selectUnitIndex].s.mode += 70;
			Bullet.jianta.create(tempX, tempY, 0.0F, 1.0F, 2000);
			Bullet.shengji.create(tempX, tempY, 0.0F, 1.0F, 2000);
			Effect.addEffect(tempX, tempY, 27, 0, 2000);
			if (Rank.money < 0) {
				Rank.money = 0;
			}
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
			Rank.changeSelectUnitIndex = -1;
			Rank.shopNum[0]--;
			Rank.relievePause();
		}
	}

	/**
	 * Adds the gift for the given index to the shop item counts; type 4 adds one each of items 0,
	 * 2 and 3. Unknown types add nothing, but the record is still written.
	 */
	static void addToolsCount(int type) {
		switch (type) {
		case 0:
			Rank.shopNum[0]++;
			break;
		case 1:
			Rank.shopNum[2]++;
			break;
		case 2:
			Rank.shopNum[5]++;
			break;
		case 3:
			Rank.shopNum[3]++;
			break;
		case 4:
			Rank.shopNum[3]++;
			Rank.shopNum[2]++;
			Rank.shopNum[0]++;
			break;
		}
		Record.writeDB();
	}

	static int testindex = 0;

	public static void ctrlGame_Released(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException,
			FileNotFoundException {
		// The first release after GCanvas.isCallPause was cleared removes the return particle
		// effect and sets the flag again.
		if (!GCanvas.isCallPause) {
			Bullet.particleBulletSystem_fanhui.clear();
			GCanvas.isCallPause = true;
		}
		dx = x;
		dy = y;
		// Runs before the pause check, so a window step still happens while paused. The later call
		// after buttonReleased finds mx already cleared whenever a window is open, so the window
		// never steps twice.
		releaseWindow();
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			return;
		}
		if (GMessage.sendpp) {
			GCanvas.msg.ctrl_released(new int[] { x, y });
		} else if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet && GCanvas.haveToken) {
			GCanvas.haveGet = true;
			GCanvas.haveToken = false;
			if (GCanvas.infoTime < 4) {
				GCanvas.infoTime = 4;
			}
			return;
		} else if (GCanvas.gameStatus == GCanvas.ST_SEASON && !GCanvas.haveGet) {
			SSound.playSound(SSound.sound[SSound.ENTERMENU]);
			GCanvas.haveToken = true;
			addToolsCount(GCanvas.takeIndex);
		} else if (GCanvas.isRmdEvent()) {
			// Ordinary buttons are turned off before a reminder button is handled.
			GCanvas.useOtherButton = false;
			remindButtonReleased(x, y);
		} else {
			if (GCanvas.isSystemEvent()) {
				// These three help-style events set isContinueSkew before their buttons are
				// handled.
				if (GCanvas.getSystemEvent() == GCanvas.SYS_FRUIT_HELP
						|| GCanvas.getSystemEvent() == GCanvas.SYS_LUCK_GOODDESS
						|| GCanvas.getSystemEvent() == GCanvas.SYS_GOLD_SOLIDER_HELP) {
					isContinueSkew = true;
				}

				systemButtonReleased(x, y);
				if (!GCanvas.useOtherButton) {
				return;
				}
			}
			if (!Script.isUserCtrl || GCanvas.gameStatus == GCanvas.ST_LOADING) {
				return;
			}
			if (shopBuySure) {
				shopButtonRealeased(x, y);
			} else {
				switch (GCanvas.gameStatus) {
				case GCanvas.ST_RANK:
					if (Rank.isSelectedFloor) {// 选中了可建造植物的区域
						Rank.createAndPutNewTower(x, y);
						return;
					}
					break;
				}
				buttonReleased(x, y);
				releaseWindow();
				// When no button took the release, a tap in a level above the bottom tile row is
				// tried in order: sell or upgrade icon, then drop item, then Rank focus, then
				// plain unit selection.
				if (!buttonIsReleased) {
					switch (GCanvas.gameStatus) {
					case GCanvas.ST_RANK:
						if (y < 480 - GMap.tileHight) {
							if (decideCanSellOrUpdataRealsed()) {
								return;
							}
							if(pointDropItem(x,y))
								return ;
							if (Rank.selectFocus(x, y)) {
								return;
							} else {
								Rank.selectUnitReleased();
								Rank.selectUnit(x, y);
							}
						}
						break;
					}
				}
			}
		}

	}
	
	/**
	 * When set and Rank.curHomeHp is below 10, the next pointDropItem call with at least one item
	 * moves the flag to GCanvas.CurHomeHp.
	 */
	static boolean isUICurHomeHp = false;
	/**
	 * Scans from the newest drop item back to the oldest, so the most recently added one wins when
	 * they overlap. Items already tapped are skipped. The hit box is 150×120, starting 30 left and
	 * 60 above the item point; for an item at (200, 300) the rectangle starts at (170, 240). Only
	 * the first hit is marked.
	 */
	static boolean pointDropItem(int x , int y ){
		for(int i =  Rank.dropItems.size()-1;i >= 0 ; i--){
			if(Rank.curHomeHp <10 && isUICurHomeHp){
				isUICurHomeHp = false;
				GCanvas.CurHomeHp = true;
			}	
			if(!Rank.dropItems.elementAt(i).isSpoint &&
					Tools.inArea(new int[]{Rank.dropItems.elementAt(i).x-30,
							Rank.dropItems.elementAt(i).y-60,150,120}, new int[]{x,y})){
				Rank.dropItems.elementAt(i).isSpoint = true;
				Rank.dropItems.elementAt(i).buyMoneyIndex =0;
				// From the fourth counted tap on, every tap pauses the game and sends payment
				// state 0, if GMessage allows it; pointTime is not reset here.
				if(pointPay){
					pointTime++;
					if(pointTime>=4){
						if(GMessage.canSendAgian(0)){
							Rank.setPause();
							GMessage.me.toSendState(0);
						}
							
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the id from the first shop button that claims the point, or -1; no pressed look is
	 * applied.
	 */
	private static void shopButtonPressed(int x, int y) {
		for (int i = 0; i < b.length; i++) {
			pressButtonId = b[i].getButtonId(x, y);
			if (pressButtonId != -1) {
				return;
			}
		}
		pressButtonId = -1;

	}

	/**
	 * Fires the first shop button under the release whose id matches the press; pressButtonId is
	 * left as it is.
	 */
	private static void shopButtonRealeased(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		System.err.println("shopButtonRealeased----x="+x);
		System.err.println("shopButtonRealeased----y="+y);
		for (int i = 0; i < b.length; i++) {
			int id = b[i].getButtonId(x, y);
			if (id != -1) {
				if (id == pressButtonId) {
					b[i].releasedEvent();
					break;
				}
			}
		}


	}

	final static byte moveSpeed = 1;

	/**
	 * Fills the screen with a solid colour, then draws a centred line of text and the two corner
	 * labels.
	 */
	static void drawSound() {
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addString("按任意键回主菜单", 400, 240, (byte) 4, 0xffffffff, 0, 18);
		drawYesNo("开启", "关闭", 0);
	}

	/**
	 * The labels sit at the bottom-left and bottom-right of an 800×480 area shifted by the map
	 * scroll; a null text skips that label.
	 */
	public static void drawYesNo(String yesText, String noText, int layer) {
		if (yesText != null) {
			Tools.addString(yesText, GMap.setOffX + 2, GMap.setOffY + 480 - 2, (byte) 2, 0xfffff8a9, layer, 18);
		}
		if (noText != null) {
			Tools.addString(noText, GMap.setOffX + 800 - 2, GMap.setOffY + 480 - 2, (byte) 8, 0xfffff8a9, layer, 18);
		}
	}

	/**
	 * Shared by both drawUpString overloads, so switching texts without a key press keeps the
	 * current scroll.
	 */
	static int offY;

	final static int taskRow = 4;

	/**
	 * Reads gameInfo.txt as sections. A line containing "<help", "<about", "<game", "<dis" or
	 * "<load" opens one, and the following lines are collected until a line containing "/>".
	 * Neither marker line is kept. Help, about and load sections are stored; game and dis sections
	 * are collected and dropped.
	 */
	static void init() throws IOException {
		int strType = STR_NULL;

		Vector<String> v = new Vector<String>();
		String[] str = Variable.splitString(Script.loadTxt("gameInfo.txt"), "\n");

		for (int i = 0; i < str.length; ++i) {
			switch (strType) {
			case STR_NULL:
				if (str[i].indexOf("<help") != -1) {
					strType = STR_HELP;
				} else if (str[i].indexOf("<about") != -1) {
					strType = STR_ABOUT;
				} else if (str[i].indexOf("<game") != -1) {
					strType = STR_GAME;
				} else if (str[i].indexOf("<dis") != -1) {
					strType = STR_DIS;
				} else if (str[i].indexOf("<load") != -1) {
					strType = STR_LOAD;
				}
				break;
			default:
				if (str[i].indexOf("/>") != -1) {
					switch (strType) {
					case STR_HELP:
						helpInfo = new String[v.size()];
						v.copyInto(helpInfo);
						break;
					case STR_ABOUT:
						aboutInfo = new String[v.size()];
						v.copyInto(aboutInfo);
						break;
					case STR_LOAD:
						GCanvas.loadInfo = new String[v.size()];
						v.copyInto(GCanvas.loadInfo);
						break;
					}
					// The buffer is emptied after every section, stored or not, so sections never
					// mix.
					v.removeAllElements();
					strType = STR_NULL;
				} else {
					v.addElement(str[i]);
				}
				break;
			}
		}
	}

	/**
	 * Splits text with two-character "#x" markers into a row of characters and a matching row of
	 * colour codes; the colour starts at 'A'. Example: "ab#Bcd" is 6 long minus 2, giving chars
	 * "abcd" and colours "AABB". A '#' must never be the last character.
	 */
	public static void changeString(String str, char[][] outPut) {
		int strLen = str.length();
		int tempLen = strLen;
		for (int i = 0; i < strLen; ++i) {
			if (str.charAt(i) == '#') {
				tempLen -= 2;
			}
		}

		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];

		tempLen = 0;
		char col = 'A';
		for (int i = 0; i < strLen; ++i) {
			char c = str.charAt(i);
			if (c == '#') {
				++i;
				col = str.charAt(i);
			} else {
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = col;
				++tempLen;
			}
		}
	}

	/**
	 * Cuts the text into pieces of maxNum characters, each drawn off pixels lower, and returns the
	 * number of lines. Example: 25 characters with maxNum 10 give 3 lines. Empty text still draws
	 * one line, and maxNum must be positive.
	 */
	public static int drawString(String str, int x, int y, int off, int col, int lev, int maxNum, byte anchor) {
		int start = 0;
		int count = 0;
		int len = str.length();
		int end;

		do {
			end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addString(content, x, y + count * off, anchor, col, lev, 18);
			start = end;
			++count;
		} while (end < len);

		return count;
	}

	public static void drawUpString(String[] str, int x, int y, int w, int h, int col, int layer) {
		Tools.addClip(x, y, w, h, layer);

		// Visible rows are h divided by the 20-pixel row pitch; scrolling starts only when there
		// are more rows than that.
		int showRow = h / strWidth;
		int allRows = str.length;
		// A key press restarts the wait and jumps back to the top.
		if (GCanvas.keyPressed) {
			waitTime = STR_WAIT_TIME;
			offY = 0;
		}
		if (allRows > showRow) {
			if (waitTime > 0) {
				--waitTime;
			}
			if (waitTime == 0) {
				offY += 1;
				// After scrolling past every row, the offset wraps to just below the box, so the
				// text comes back in from the bottom. Example: 10 rows wrap at offY 200.
				if (offY >= allRows * strWidth) {
					offY = -h - 5;
				}
			}
		}
		int i;
		for (i = 0; i < allRows; ++i) {
			// Every row is drawn; the clip hides the rows outside the box.
			Tools.addString(str[i], x, i * strWidth + y - offY, (byte) 0, col, layer, 18);
		}
		Tools.restoreClip(layer);
	}

	public static void drawUpString(char[][] str, int x, int y, int w, int h, int max, int layer) {
		Tools.addClip(x, y, w, h, layer);

		int showRow = h / strWidth;
		// Row count is the number of characters divided by max, rounded up. Example: 45 characters
		// with max 20 give 3 rows.
		int allRows = (str[0].length + max - 1) / max;
		if (GCanvas.keyPressed) {
			waitTime = STR_WAIT_TIME;
			offY = 0;
		}
		if (allRows > showRow) {
			if (waitTime > 0) {
				--waitTime;
			}
			if (waitTime == 0) {
				offY += 1;
				if (offY >= allRows * strWidth) {
					offY = -h - 5;
				}
			}
		}
		Tools.addChars(str, x, y - offY, GCanvas.strHeight, strWidth, max, GCanvas.strHeight, (byte) 0, layer);

		Tools.restoreClip(layer);
	}

	static String[] helpInfo;
	static String[] aboutInfo;

	final static byte colOff = 20;
	final static int disH = 44;
	final static byte equipTop = 2;
	final static byte equipLeft = 2;
	static int equipH = 87;
	final static int equipW = 160;
	final static byte equipRowOff = 1;

	final static int equipRow = 4;
	final static byte itemTop = 3;
	final static byte itemLeft = 6;
	static int itemH = 114;
	/**
	 * 176 minus 2 × 6, which is 164.
	 */
	final static int itemW = W - itemLeft * 2;
	final static byte itemRowOff = 2;

	final static int itemRow = 5;

	final static int ahiRow = 4;

	static int disX = 4;
	static int disY = 159;
	static int[] curItem;

	/**
	 * Id of the button hit on press, or -1. A release fires a button only when its id matches this
	 * value.
	 */
	static int pressButtonId = -1;

	/**
	 * The first button in list order whose getButtonId claims the point receives pressedEvent; a
	 * miss leaves -1.
	 */
	static void buttonPressed(int x, int y) {
		if (bnList == null) {
			return;
		}
		
		for (int i = 0; i < bnList.size(); i++) {
			pressButtonId = getButton(i).getButtonId(x, y);
			if (pressButtonId != -1) {
				getButton(i).pressedEvent();
				return;
			}
		}
		pressButtonId = -1;
	}

	static void buttonReleased(int x, int y)
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (bnList.size() == 0) {
			return;
		}
		// The pressed button's look is restored (normal status, scale 1) whether or not the
		// release lands on it.
		if (pressButtonId != -1) {
			int tempid = searchButtonIndex();
			if (tempid != -1) {
				getButton( tempid).status = Button.BST_NORMAL;
				getButton( tempid).scaleX = 1f;
				getButton( tempid).scaleY = 1f;
			}
		}
		for (int i = 0; i < bnList.size(); i++) {
			int id = getButton(i).getButtonId(x, y);
			if (id != -1) {
				if (id == pressButtonId) {
					getButton(i).releasedEvent();
					return;
				}
			}
		}
		// A release that hit no matching button clears both the press and buttonIsReleased, so
		// ctrlGame_Released goes on to the map tap rules.
		pressButtonId = -1;
		buttonIsReleased = false;

	}

	/**
	 * Calls draggedEvent on the pressed button once the finger is outside its rectangle.
	 */
	static void buttonDragged(int x, int y) {
		if (bnList.size() == 0 || pressButtonId == -1) {
			return;
		}
		byte i = searchButtonIndex();
		Button bn= getButton(i);
			if (i != -1) {
				int[] data = new int[] { bn.x, bn.y, bn.w,
						bn.h };
				if (!Tools.inArea(data, new int[] { x, y })) {
					bn.draggedEvent();
				}
			}
		}

	public static void initSeasonButton() {
		// Slot 0 is left at 0, so button id 0 is also added and comes first in hit order.
		short[] ss = new short[20];
		ss[1] = 2;
		ss[2] = 45;
		ss[3] = 46;
		ss[4] = 47;
		ss[5] = 48;
		ss[6] = 49;
		ss[7] = 50;
		ss[8] = 51;
		ss[9] = 52;
		ss[10] = 53;
		ss[11] = 54;
		ss[12] = 55;
		ss[13] = 56;
		ss[14] = 57;
		ss[15] = 58;
		ss[16] = 59;
		ss[17] = 60;
		ss[18] = 61;
		ss[19] = 65;
		initButton(ss);
	}

	/**
	 * Each init method below replaces the list with that screen's ids from Data.buttonData; the
	 * menu version also starts the menu music and unmutes both channels.
	 */
	public static void initChooseBossButton() {
		initButton(new short[] { 20, 18, 16, 17, 19 });
	}

	public static void initChooseRankButton() {
		initButton(new short[] { 6, 13, 12, 14, 44 });
	}

	public static void initMenuButton() {
		initButton(new short[] { 33, 36, 62, 64 });
		SSound.playMusic("bgm_open.ogg");
		SSound.silence_sound = false;
		SSound.silence_music = false;
	}

	public static void initMenuStepButton() {
		initButton(new short[] { 33, 8, 9, 21, 22, 36, 62, 64 });
	}

	public static void initHelpButton() {
		initButton(new short[] { 23 });
	}

	public static void initAboutButton() {
		initButton(new short[] { 32 });
	}

}
