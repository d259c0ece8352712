/*
 * An item or money pickup kept in Rank.dropItems; paint both draws it and advances its state each
 * frame. A normal drop bounces through the height table, then bobs with ty while paintTime counts
 * unpaused frames, blinks near the end and removes itself at 1800 without any reward. A special
 * drop (isSpoint) instead flies from its position to (locaX, locaY), and on arrival freeDropItem
 * removes it and credits money (type 6) or an item count in Rank.shopNum. Types 5 and below use
 * grid icons and, in ranks 2 to 9, a fixed panel built from infoString, which setPropGivingInfo
 * must fill first.
 */
package com.sg.lorlevia.qihu;

public class DropItems {
	/** 道具赠送信息的字符串 */
	private static String[] infoString;
	/** 掉落类型，6为金钱 */
	short dropType;
	short dropChance;
	short dropCount;// 掉落的个数
	short icon;// 掉落图标的帧索引
	// 消失的地点坐标
	short locaX, locaY;
	int x, y;// 显示的地点坐标
	int index;

	/** 出现在屏幕中的时间 */
	int paintTime = 0;

	int skipTime = 0;
	
	
	
	/** 控制显示时间和是否显示 */
	int upDownTime = 0;
	boolean isVisiable = true;
	
	
	/** 飞向消失地点的动画帧 */
	int buyMoneyIndex;
	
	/** 赠送道具索引 */
	int propSeq;

	/** 道具出现时的弹跳高度 */
	int[] height = new int[] { -20, -40, -60, 0, -20, 0 };
	static int tempLocalX;

	/**
	 * A 14-step bob cycle of offsets indexed by upDownTime%14.
	 */
	static int[] ty = new int[] { -3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3 };


	// 是否是特殊掉落,如BOSS掉落
	boolean isSpoint = false;

	public DropItems() {
	}

	public void init(short type, short count, int objX, int objY) {
		dropType = type;
		dropCount = count;
		x = objX;
		// The drop is drawn 2 pixels below the given object position.
		y = objY + 2;

	}

	public void init(short type, short count, short chance, int objX, int objY) {
		dropType = type;
		dropCount = count;
		dropChance = chance;
		x = objX;
		y = objY + 2;

	}

	public void init(DropItems p) {
		dropType = p.dropType;
		dropCount = p.dropCount;
		dropChance = p.dropChance;

		icon = p.icon;
		locaX = p.locaX;
		// The fly-away target row is always 420 for copied drops.
		locaY = 420;
		x = p.x;
		y = p.y + 2;

		paintTime = 0;
		skipTime = 0;
		upDownTime = 0;
		isVisiable = true;
		SSound.playSound(SSound.sound[SSound.ENTERMENU]);

	}

	/**
	 * Like the copy above, but placed at the given point with no 2-pixel shift.
	 */
	public void init(DropItems p, int ox, int oy) {
		dropType = p.dropType;
		dropCount = p.dropCount;
		dropChance = p.dropChance;

		icon = p.icon;
		locaX = p.locaX;
		locaY = 420;
		x = ox;
		y = oy;

		paintTime = 0;
		skipTime = 0;
		upDownTime = 0;
		isVisiable = true;

		SSound.playSound(SSound.sound[SSound.ENTERMENU]);

	}

	public static void setPropGivingInfo(String[] info) {
		infoString = info;
		// 将每行的字符串进行msg的转换
		infoStr = new char[info.length][2][];
		for (int i = 0; i < infoStr.length; i++) {
			UI.changeString(info[i], infoStr[i]);
		}

		EnemyTD.initShowGivingButton();
		GCanvas.setSystemEvent(GCanvas.SYS_GIVING, false, true);

	}

	static int tempTime = 0;
	/** 显示赠送信息的字符串 **/
	static char[][][] infoStr;

	public void paint() {

		// 开启boss第一次击杀引导
		if (EnemyTD.isBossFirst && Engine.gameRank % 5 == 0 && EnemyTD.isBossFirstWriteDB == false) {

			isSpoint = true;
		}

		if (isSpoint) {

			// This runs on every paint while flying: rank 1 sets propSeq, other ranks pass an
			// empty line to GCanvas.setPropGivingInfo.
			if (dropType <= 5) {
				switch (Engine.gameRank) {

				case 1:
					propSeq = 2;
					break;

				default:
					GCanvas.setPropGivingInfo(new String[] { "" }, locaX, locaY);
					break;
				}
			}

			drawBuyMoney(1500, x, y, locaX, locaY);
		} else {
			// 开始掉落的动画过程
			if (skipTime < height.length) {

				if (dropType <= 5) {

					// Ranks 2 to 9 draw the icon and panel at fixed screen positions rather than
					// at the drop, one text row every 22 pixels from 231.
					if (Engine.gameRank > 1 && Engine.gameRank < 10) {
						String[] str = Variable.splitString(infoString[0], "|");

						Tools.addGridImage(0, 84, 456, 210 + height[skipTime], 6, 1, icon, 0, (byte) 5, (byte) 0, 8001);
						for (int i = 0; i < str.length; i++) {
							int disHeight = 22;
							Tools.addString(str[i], 280,  i * disHeight + 231, (byte) 3, 0xff000000, 8100, 16);// 16是字体的大小
						}
						Tools.addImage(31, 47, 220,  60, (byte) 0, (byte) 0, 8000);
						Tools.addImage(10, 3, 265,  164, (byte) 0, (byte) 0, 8000);

					} else {
						// Holds only when gameRank is exactly 10.
						if (Engine.gameRank >= 10 && Engine.gameRank == 10) {
							// (gameIndex%12)/4 cycles frames 0, 1 and 2, each for four ticks.
							Tools.addGridImage(34, 11, x, y + 30, 4, 1, (GMIDlet.gameIndex % 12) / 4, 0, 1.5f, 1.5f, (byte) 5, (byte) 0, 8000, null);
							Tools.addImage(0, 31, x + 30, y - 80, (byte) 0, (byte) 0, 8000);
						}
						Tools.addGridImage(0, 84, x, y + height[skipTime], 6, 1, icon, 0, (byte) 5, (byte) 0, 1500);
					}
				} else {
					// Other types draw a base image with icon+1 shown as a number above it.
					Tools.addImage(0, 78, x, y + height[skipTime], (byte) 5, (byte) 0, 1500);
					Tools.addNum(icon + 1, 0, 2, x, y + height[skipTime] - 25, 10, 1, 5, (byte) 0, 1500);
				}

				skipTime++;
			} else {// 下落的显示

				// 延时后再进行掉落道具的删除
				if(!Rank.pause){
					// The lifetime stops while paused, so 1800 means unpaused frames.
					paintTime++;
				}
				if (paintTime < 1800) {
					// 在最后逐渐极限的隐藏和显示
					if (paintTime > 1620) {
						if (paintTime > 1650) {
							if (paintTime % 1 == 0) {
								isVisiable = !isVisiable;
							}
						} else {
							if (paintTime % 4 == 0) {
								isVisiable = !isVisiable;
							}
						}

					} 
					if (isVisiable) {

						if (dropType <= 5) {

							if (Engine.gameRank > 1 && Engine.gameRank < 10) {
								String[] str = Variable.splitString(infoString[0], "|");
								Tools.addGridImage(0, 84, 456, 210 + ty[upDownTime % 14], 6, 1, icon, 0, (byte) 5, (byte) 0, 8001);
								for (int i = 0; i < str.length; i++) {
									int disHeight=22;
									Tools.addString(str[i], 280,  i * disHeight + 231, (byte) 3, 0xff000000, 8100, 16);// 16是字体的大小
								}
								Tools.addImage(31, 47, 220,  60, (byte) 0, (byte) 0, 8000);
								Tools.addImage(10, 3, 265,  164, (byte) 0, (byte) 0, 8000);
							} else {
								if (Engine.gameRank >= 10 && Engine.gameRank == 10) {
									Tools.addGridImage(34, 11, x, y + 30, 4, 1, (GMIDlet.gameIndex % 12) / 4, 0, 1.5f, 1.5f, (byte) 5, (byte) 0, 8000, null);
									Tools.addImage(0, 31, x + 30, y - 80, (byte) 0, (byte) 0, 8000);
								}
								Tools.addGridImage(0, 84, x, y + ty[upDownTime % 14], 6, 1, icon, 0, (byte) 5, (byte) 0, 1500);

							}
						} else {

							Tools.addImage(0, 78, x, y + ty[upDownTime % 14], (byte) 5, (byte) 0, 1500);
							Tools.addNum(icon + 1, 0, 2, x, y + ty[upDownTime % 14] - 25, 10, 1, 5, (byte) 0, 1500);
						}
					}
					// 超过上限时重置

					upDownTime++;

					// Wrapping 1401 back to 1 keeps the bob smooth, as both give step 1 of 14.
					if (upDownTime > 1400) {
						upDownTime = 1;
					}

				} else {
					Rank.dropItems.removeElement(this);

				}

			}

		}

	}

	/** 道具飞向消失地点的动画 */
	void drawBuyMoney(int lev, int locaX, int locaY, int offPx, int offPy) {

		// The parameters are the current position and the target, so at step m the point is target
		// + (10-m)/10 of the gap, from the start at m=0 to the target at m=10.
		int startX = locaX;
		int startY = locaY;
		int screenMaxX = offPx;
		int screenMaxY = offPy;
		int offX = startX - screenMaxX;
		int offY = startY - screenMaxY;
		int mottion = 10;
		for (int i = 0; i < 1; i++) {

			int tempMottion = buyMoneyIndex - i * 4;

			if (i == 9 && tempMottion > mottion) {
				return;
			}

			if (tempMottion > mottion || tempMottion < 0) {
				continue;
			}

			// Reaching step 10 plays the sell sound and credits the drop; later steps are skipped
			// but buyMoneyIndex keeps counting.
			if (tempMottion == mottion) {
				SSound.playSound(SSound.sound[SSound.SELL]);
				freeDropItem();
			}

			int x = screenMaxX + (mottion - tempMottion) * offX / mottion;
			int y = screenMaxY + (mottion - tempMottion) * offY / mottion;
			// Alpha index falls from 20 to 0 over the flight; e.g. step 5 uses ALPHA[10].
			int alf = Tools.ALPHA[(mottion - tempMottion) * 20 / mottion];
			drawGetItems(x, y, alf, lev, dropType);

			if (buyMoneyIndex == 10) {
				int tempLev = Engine.gameRank;
			}

		}
		buyMoneyIndex++;
	}

	void drawGetItems(int x, int y, int alf, int lev, int type) {

		int drawY = Math.max(0, y - 20);
		if (this.dropType <= 5) {
			Tools.addGridImage(0, 84, x, drawY, 6, 1, this.icon, 0, alf, (byte) 0, (byte) 0, lev);
		} else {
			Tools.addImage(0, 78, x, drawY, (byte) 0, (byte) 0, 1500);
			Tools.addNum(this.icon + 1, 0, 2, x + 21, drawY + 18, 10, 1, 0, (byte) 0, 1500);
		}

	}

	/**
	 * 释放掉道具
	 */
	void freeDropItem() {
		// The item is removed before crediting, so a capped item is still taken off the field.
		Rank.dropItems.removeElement(this);
		// 记录道具的获取量
		if (dropType == 6) {
			Rank.money += dropCount;
			Rank.flashTime = 3;
		} else {
			// Ranks 1 to 9 set fixed counts for certain teaching pairs and keep dropCount
			// otherwise; rank 1 type 2 also counts in teachShopNum, and rank 1 type 5 returns
			// without counting.
			if (Engine.gameRank >= 1 && Engine.gameRank < 10) {
				if (Engine.gameRank == 1 && dropType == 2) {
					Rank.teachShopNum[dropType]++;
				} else if (Engine.gameRank == 5 && dropType == 3) {
					dropCount = 1;
				} else if (Engine.gameRank == 7 && dropType == 1) {
					dropCount = 1;
				} else if (Engine.gameRank == 4 && dropType == 4) {
					dropCount = 1;
				} else if (dropType == 5 && Engine.gameRank == 1) {
					// 此情况不计入道具数量
					dropCount = 1;
					return;
				}

			} else {
				// From rank 10 on every type counts as one item.
				switch (dropType) {
				case 0:
					dropCount = 1;

					break;
				case 1:

					dropCount = 1;

					break;
				case 2:

					dropCount = 1;

					break;
				case 3:

					dropCount = 1;

					break;
				case 4:

					dropCount = 1;

					break;
				default:

					dropCount = 1;

					break;
				}
			}

			// 记录状态
			if (Rank.shopNum[dropType] < 99) {
				Rank.shopNum[dropType] += dropCount;
			} else {
				GCanvas.setInfo(new String[] { "\u6b64\u9053\u5177\u6570\u91cf\u5df2\u6ee1\uff0c\u9886\u53d6\u5931\u8d25\uff01" });
				Rank.initItemFilled((short) (locaX + 30), (short) (locaY + 30));
			}

		}

	}
}
