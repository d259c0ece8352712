/*
 * Drives one animated game unit, such as a tower, boss or other sprite, whose mode number picks
 * the animation tables it draws from in Engine. Callers set a pending status with setStatus, and
 * each run() call applies it, picks an animation row and mirror flag from status, facing, level
 * and mode through setMotionVaules, then steps the frame index with the frameTimes countdown.
 * setFace aims the unit: it updates dir and, in the degree flash modes, turns the rotation angle
 * in bounded steps. The paint methods and drawAttackEffect queue frames and images through Tools,
 * using the sx, sy, index and trans values that run() leaves behind.
 */
package com.sg.lorlevia.qihu;

import com.sg.lorlevia.qihu.animation.GSimpleAnimation;

public class Sprite {
	/**
	 * run() handles only ST_STOP, ST_ATTACK, ST_CHANNELING, ST_MOVE, ST_SHOW, ST_PUT and ST_RUSH;
	 * any other status leaves index and frameTimes unchanged.
	 */
	public static final byte ST_STOP_DOWN = 0;
	public static final byte ST_STOP_UP = 1;
	public static final byte ST_STOP_LEFT = 2;
	public static final byte ST_STOP_RIGHT = 3;
	public static final byte ST_MOVE_DOWN = 4;
	public static final byte ST_MOVE_UP = 5;
	public static final byte ST_MOVE_LEFT = 6;
	public static final byte ST_MOVE_RIGHT = 7;
	public static final byte ST_ATTACK_DOWN = 8;
	public static final byte ST_ATTACK_UP = 9;
	public static final byte ST_ATTACK_LEFT = 10;
	public static final byte ST_ATTACK_RIGHT = 11;
	public static final byte ST_JUMP_RIGHT = 12;
	public static final byte ST_DEAD = 13;
	public static final byte ST_PUT = 14;
	public static final byte ST_CREATEING = 15;
	public static final byte ST_SHOW = 16;
	public static final byte ST_RUSH = 17;
	public static final byte ST_BACK = 18;
	public static final byte ST_CHANNELING = 19;
	public static final byte ST_ATTACKTURN = -5;
	public static final byte ST_DEADTRUN = -6;
	public static final byte ST_INCURE = -7;
	public static final byte ST_ATTACK = -3;
	public static final byte ST_STOPTURN = -4;
	public static final byte ST_MOVE = -2;
	public static final byte ST_STOP = -1;
	public static final byte FM_FLASH = 0;
	public static final byte FM_DEGREES = 1;
	public static final byte FM_TRANS = 2;
	public static final byte FM_CHANNELING = 3;
	public static final byte FM_DEGREESCHANNELING = 4;
	/**
	 * M_CURINDEX and M_TRANS are passed to setMotionVaules as animation row numbers 0 and 1.
	 */
	public static final byte M_CURINDEX = 0;
	public static final byte M_TRANS = 1;
	public static final byte M_FRAMETIMES = 2;
	public static final byte M_ADJUSTX = 3;
	public static final byte M_ADJUSTXDGX = 4;
	public static final byte M_ADJUSTY = 5;
	public static final byte M_ADJUSTYDGX = 6;
	public final static byte MT_NONE = 0;

	/**
	 * getDir only yields DIR_RIGHT, DIR_LEFT, DIR_UP_LEFT and DIR_UP_RIGHT; DIR_UP and DIR_DOWN
	 * arrive only if dir is set directly.
	 */
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;
	public static final byte DIR_UP_LEFT = 4;
	public static final byte DIR_UP_RIGHT = 5;
	public static final byte DIR_UP = 0;
	/**
	 * Selects the animation source in setMotionVaules: 40..53 boss table, 13..38 sprite table,
	 * 70..81 per-status table, anything else the tower table indexed by level.
	 */
	short mode;
	int x = 60;
	int y = -50;
	int sx, sy;
	int w = 50;
	int h;
	int index;
	byte trans;
	boolean visible;
	byte curStatus;
	/**
	 * Pending status; run() copies it into curStatus at the start of the next tick and restarts
	 * the frame counters.
	 */
	byte nextStatus;
	byte level;
	/**
	 * True only on the tick in which an attack or rush animation ran past its last frame.
	 */
	boolean attackFrame;
	GSimpleAnimation animation;
	GSimpleAnimation animationButtle;
	byte[] moveXY;
	byte moveType;
	final byte FRAME_W = 60;
	final byte FRAME_H = 60;
	/**
	 * Frame counter for the bullet effect, stepped once per drawAttackEffect call and separate
	 * from index.
	 */
	byte curIndex;
	private int motionLen;
	/**
	 * Holds angle, rotation centre x and y; setDegrees writes into it, so it must be non-null
	 * before a degree flash mode is used.
	 */
	int[] degrees;
	int dir;
	int faceDir;
	int nextDegrees;
	int offDegrees;
	final byte degreesSpeed = 20;
	byte rushX;
	byte rushY;
	boolean isUpdata = false;
	int alf;
	byte flashMode;
	float scale;
	/**
	 * Ticks left on the current frame; setMotionVaules reloads it from the animation delay only
	 * once it reaches zero or below.
	 */
	byte frameTimes;
	boolean isGeneral;
	Boolean shanDian = true;
	short shadowImg;

	public Sprite(short mode) {
		this.mode = mode;
		index = 0;
		frameTimes = 0;
	}

	void setRushXY(int rx, int ry) {
		this.rushX = (byte) rx;
		this.rushY = (byte) ry;
	}

	void run() {
		// Reset then added to x and y at the end, so sx and sy always equal x and y after a tick.
		sx = 0;
		sy = 0;
		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}
		// Cleared every tick so only finishAttack can raise it, and only for that one tick.
		attackFrame = false;
		boolean isTrans;
		switch (curStatus) {
		case ST_STOP:
			// Level 3 always uses row 0 and mirrors for down, left and up-left.
			if (level == 3) {
				isTrans = false;
				switch (dir) {
				case DIR_UP:
					isTrans = false;
					break;
				case DIR_RIGHT:
					isTrans = false;
					break;
				case DIR_DOWN:
					isTrans = true;
					break;
				case DIR_LEFT:
					isTrans = true;
					break;
				case DIR_UP_LEFT:
					isTrans = true;
					break;
				case DIR_UP_RIGHT:
					isTrans = false;
					break;
				}
				setMotionVaules(Sprite.M_CURINDEX, isTrans);
			} else {
				byte motionIndex = Sprite.M_CURINDEX;
				// These modes use row 1 when facing any upward direction.
				if (mode == 0 || mode == 1 || mode == 4 || mode == 7
						|| mode == 9 || mode == 10 || mode == 11)
					switch (this.dir) {
					case DIR_UP:
						motionIndex = (byte) 1;
						break;
					case DIR_RIGHT:
						motionIndex = Sprite.M_CURINDEX;
						break;
					case DIR_DOWN:
						motionIndex = Sprite.M_CURINDEX;
						break;
					case DIR_LEFT:
						motionIndex = Sprite.M_CURINDEX;
						break;
					case DIR_UP_LEFT:
						motionIndex = (byte) 1;
						break;
					case DIR_UP_RIGHT:
						motionIndex = (byte) 1;
						break;
					}
				switch (dir) {
				case DIR_UP:
					setMotionVaules(motionIndex, false);
					break;
				case DIR_RIGHT:
					setMotionVaules(motionIndex, true);
					break;
				case DIR_DOWN:
					setMotionVaules(motionIndex, false);
					break;
				case DIR_LEFT:
					setMotionVaules(motionIndex, false);
					break;
				case DIR_UP_LEFT:
					setMotionVaules(motionIndex, false);
					break;
				case DIR_UP_RIGHT:
					setMotionVaules(motionIndex, true);
					break;
				}
			}
			// Example with a delay of 3: frameTimes goes 3, 2, 1, 0, so the frame shows for three
			// ticks before index advances and the next delay is loaded.
			if (--frameTimes <= 0)
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			break;
		case ST_ATTACK:
		case ST_CHANNELING:
			boolean mir = false;
			if (level == 3) {
				mir = false;
				switch (dir) {
				case DIR_UP:
					mir = false;
					break;
				case DIR_RIGHT:
					mir = false;
					break;
				case DIR_DOWN:
					mir = true;
					break;
				case DIR_LEFT:
					mir = true;
					break;
				case DIR_UP_LEFT:
					mir = true;
					break;
				case DIR_UP_RIGHT:
					mir = false;
					break;
				}
				// Level 3 attacks always use row 8, mirrored the same way as its stop row.
				setMotionVaules((byte) 8, mir);
			} else {
				mir = false;
				if (mode == 0 || mode == 1 || mode == 4 || mode == 7
						|| mode == 9 || mode == 10 || mode == 11) {
					switch (dir) {
					case DIR_RIGHT:
						mir = true;
						break;
					case DIR_DOWN:
						mir = false;
						break;
					case DIR_LEFT:
						mir = false;
						break;
					case DIR_UP_LEFT:
						mir = false;
						break;
					case DIR_UP_RIGHT:
						mir = true;
						break;
					}
				}
				// Row 9 holds the upward attack for the listed modes; all others use row 8.
				byte motionIndex = 8;
				if (mode == 0 || mode == 1 || mode == 4 || mode == 7
						|| mode == 9 || mode == 10 || mode == 11)
					switch (this.dir) {
					case DIR_UP:
						motionIndex = (byte) 9;
						break;
					case DIR_RIGHT:
						motionIndex = (byte) 8;
						break;
					case DIR_DOWN:
						motionIndex = (byte) 8;
						break;
					case DIR_LEFT:
						motionIndex = (byte) 8;
						break;
					case DIR_UP_LEFT:
						motionIndex = (byte) 9;
						break;
					case DIR_UP_RIGHT:
						motionIndex = (byte) 9;
						break;
					}
				setMotionVaules(motionIndex, mir);
			}

			// only a running attack advances its frames
			if (--frameTimes <= 0)
				if (curStatus == ST_ATTACK) {
					// At game speed 3 two frames are skipped per step, so an attack ends in half
					// the ticks.
					this.index += (Rank.gameSpeed == 3) ? 2 : 1;
					if (this.index >= motionLen) {
						finishAttack();
					}
				}
			break;
		case ST_MOVE:
		case ST_SHOW:
			switch (dir) {
			case DIR_DOWN:
				setMotionVaules(M_TRANS, false);
				break;
			case DIR_LEFT:
				setMotionVaules(M_TRANS, true);
				break;
			case DIR_RIGHT:
				setMotionVaules(M_TRANS, false);
				break;
			case DIR_UP:
				setMotionVaules(M_TRANS, false);
				break;
			case DIR_UP_LEFT:
				setMotionVaules(M_TRANS, true);
				break;
			case DIR_UP_RIGHT:
				setMotionVaules(M_TRANS, false);
				break;
			}
			if (--frameTimes <= 0)
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			break;
		case ST_PUT:
			setMotionVaules(M_CURINDEX, false);
			if (--frameTimes <= 0)
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			break;
		case ST_RUSH:
			// Passes 9 as a row number, unmirrored; frames step like an attack and the end goes
			// through finishAttack.
			setMotionVaules(ST_ATTACK_UP, false);
			if (--frameTimes <= 0) {

				index += (Rank.gameSpeed == 3) ? 2 : 1;
				if (index >= motionLen) {
					finishAttack();
				}
			}
			break;
		}
		sx += x;
		sy += y;
	}

	/**
	 * Channeling flash modes move on into ST_CHANNELING, others to ST_STOP; the switch itself
	 * happens on the next run() through nextStatus.
	 */
	private void finishAttack() {
		switch (flashMode) {
		case Sprite.FM_CHANNELING:
		case Sprite.FM_DEGREESCHANNELING:
			setStatus(Sprite.ST_CHANNELING);
			attackFrame = true;
			break;
		default:
			setStatus(Sprite.ST_STOP);
			attackFrame = true;
		}
	}

	/**
	 * The status argument picks a row only for the 70..81 range and the tower table; the boss and
	 * sprite ranges use one animation per mode. A missing entry falls back to row 0 of the tower
	 * table.
	 */
	public void setMotionVaules(byte status, boolean mir) {
		if (this.mode >= 40 && this.mode <= 53) {
			animation = Engine.bossAnimations[this.mode - 40];
			if (animation == null) {
				animation = Engine.towerAnimations[mode][level][M_CURINDEX];
			}
		} else if (this.mode >= 13 && this.mode <= 38) {
			animation = Engine.spriteAnimations[this.mode - 13];
			if (animation == null) {
				animation = Engine.towerAnimations[mode][level][M_CURINDEX];
			}
		} else if (this.mode >= 70 && this.mode <= 81) {
			animation = Engine.ultramanAnimations[this.mode - 70][status];
			if (animation == null) {
				animation = Engine.towerAnimations[mode][level][M_CURINDEX];
			}
		} else {
			animation = Engine.towerAnimations[mode][level][status];

			if (animation == null) {
				animation = Engine.towerAnimations[mode][level][M_CURINDEX];
			}
		}

		// Loading the delay only when the countdown has expired keeps run() from restarting the
		// same frame's delay on every tick.
		if (frameTimes <= 0)
			frameTimes = (byte) animation.getDelay(index);
		motionLen = animation.getLength();
		this.trans = (byte) ((mir) ? 1 : 0);
	}

	/**
	 * index resets at once, but curStatus and frameTimes change only on the next run().
	 */
	void setStatus(byte st) {
		this.index = 0;
		this.nextStatus = st;
	}

	/**
	 * Returns a new array with the angle shifted by offDegrees and wrapped into 0..359, leaving
	 * the argument untouched; example: 350 with offset 20 gives (350+20+360)%360 = 10. With no
	 * offset the same array is returned.
	 */
	private int[] resiveDegrees(int[] degrees) {

		if (offDegrees != 0) {
			if (degrees == null) {
				degrees = null;
			} else {
				degrees = new int[] {
						(degrees[0] + offDegrees + 360) % 360,
						degrees[1],
						degrees[2]
				};
			}
		}
		return degrees;
	}

	/**
	 * Draws only when visible: shadow first, then the frame, with the boss table read directly for
	 * modes 40 and above.
	 */
	void paint(int drawLevel) {
		if (visible) {
			this.drawShandow();

			if (this.mode >= 13 && this.mode <= 38) {
				Tools.addFrame(this.animation, sx, sy, index, (trans != 0),
						(byte) 5, drawLevel, alf, 1, 1, degrees);
			}
			if (this.mode >= 40) {
				Tools.addFrame(Engine.bossAnimations[this.mode - 40], sx, sy,
						index, (trans != 0), (byte) 5, drawLevel, alf, 1, 1,
						degrees);
			}
		}
	}

	void paint(int level, int drawLevel) {
		// Modes 2 and 6 draw a base, then a rotated frame; mode 6 adds 180 degrees (90 becomes
		// 270) and is raised 5 pixels.
		if (mode == 2 || mode == 6) {
			drawBase(drawLevel);
			if (mode == 2) {
				Tools.addFrame(this.animation, sx, sy, index, false,
						(byte) 2, drawLevel,
						alf, 1, 1, resiveDegrees(degrees));
			} else {

				Tools.addFrame(
						this.animation,
						sx,
						sy - 5,
						index,
						false,
						(byte) 2,
						drawLevel,
						alf,
						1,
						1,
						new int[] { (degrees[0] + offDegrees + 180) % 360,
								degrees[1], degrees[2] });
			}
		} else {
			if (mode <= 11) {
				Tools.addFrame(this.animation, sx, sy, index, (trans == 1),
						(byte) 2, drawLevel, alf, 1, 1, null);
			} else {
				// Modes above 11 are drawn 22 pixels lower than the sprite position.
				Tools.addFrame(this.animation, sx, sy + 22, index,
						(trans == 1), (byte) 2, drawLevel,
						alf, 1, 1, null);
			}
			if (visible) {
				// trans is set after drawing, so it applies to later draws unless run() overwrites
				// it first; modes 70 and above mirror the opposite way.
				if (dir == DIR_RIGHT || dir == DIR_UP_RIGHT) {
					trans = (byte) ((mode >= 70) ? 0 : 1);
				} else {
					trans = (byte) ((mode >= 70) ? 1 : 0);
				}
				if (mode == 3)
					trans = 0;

				if (mode == 5)
					trans = 0;
				if (mode == 8)
					trans = 0;
				if (mode == 2) {
					trans = 0;
				}
				// Image 80 is placed at the tile position, offset by -30 in x and +30 in y, 100
				// layers under the unit.
				Tools.addImage(0, 80, GMap.getFullTileX(x) - 30,
						GMap.getFullTileY(y) + 30, (byte) 0x02, (byte) 0x00,
						drawLevel - 100);
			}
		}
	}

	void drawBase(int layer) {
		int baseImg = -1;
		// Mode 6 draws image 61 eight pixels lower; mode 11 sets image 60 and falls through to
		// draw it at x, y; other modes draw nothing.
		switch (mode) {
		case 6: {
			baseImg = 61;
			Tools.addImage(0, baseImg, x, y + 8,
					(byte) 4, (byte) 0,
					layer);
			break;
		}
		case 11: {
			baseImg = 60;
		}
		default:
			if (baseImg != -1) {
				Tools.addImage(0, baseImg, x, y,
						(byte) 4, (byte) 0,
						layer);
			}
		}
	}

	/**
	 * In the degree flash modes the angle turns stepwise toward the target around the unit's own
	 * position; dir is updated in every mode.
	 */
	void setFace(int ex, int ey) {
		switch (flashMode) {
		case Sprite.FM_DEGREES:
		case Sprite.FM_DEGREESCHANNELING:
			int[] nextDegrees = new int[] { Tools.getDegrees(x, y, ex, ey), x,
					y };
			setDegrees(nextDegrees);
			break;
		}

		dir = getDir(x, y, ex, ey);
	}

	byte getDir(int x, int y, int aimX, int aimY) {
		// Screen y grows downward, so a smaller aimY means the target is above; equal x counts as
		// left, e.g. from (100,100) to (100,50) gives DIR_UP_LEFT.
		if (aimY < y) {
			if (aimX <= x)
				return DIR_UP_LEFT;
			return DIR_UP_RIGHT;
		}
		if (aimX <= x)
			return DIR_LEFT;
		return DIR_RIGHT;
	}

	// turns towards the target angle by at most degreesSpeed * gameSpeed per call
	private void setDegrees(int[] nextDegrees2) {

		nextDegrees = nextDegrees2[0];
		degrees[1] = nextDegrees2[1];
		degrees[2] = nextDegrees2[2];
		// off is the raw difference, so values within one step of ±360 also snap, as they are
		// nearly aligned across the wrap; example at speed 1: 350 to 10 gives off -340, |off| =
		// 340 is not below 340, so it snaps.
		int off = nextDegrees2[0] - degrees[0];
		int degreesSpeed = this.degreesSpeed * Rank.gameSpeed;
		if (Math.abs(off) > degreesSpeed && Math.abs(off) < 360 - degreesSpeed) {
			if (off < 0) {
				// An off at or below -180 means turning upward through 360 is shorter; example:
				// 300 to 10 gives off -290, so the angle becomes 320, not 280.
				if (off <= -180) {
					degrees[0] += degreesSpeed;
				} else {
					degrees[0] -= degreesSpeed;
				}
			} else if (off > 0) {
				if (off > 180) {
					degrees[0] -= degreesSpeed;
				} else {
					degrees[0] += degreesSpeed;
				}
			}
		} else {
			degrees[0] = nextDegrees2[0];
		}
		// Adding 360 before the modulo keeps a step below zero in range, e.g. 10 minus 20 becomes
		// 350.
		degrees[0] = (degrees[0] + 360) % 360;
	}

	void drawAttackEffect(int space, int drawLevel) {

		// Modes 0, 1, 70 and 71 loop a bullet animation at the unit's position on layer 2000; mode
		// 3 draws it rotated, offset by (+2,-19); modes 4 and 11 draw nothing.
		if (isAttack()) {
			int ex = x;
			int ey = y;
			switch (this.mode) {
			case 0:
				animationButtle = Engine.gbullte30;
				Tools.addFrame(animationButtle, ex, ey, this.curIndex, false,
						(byte) 2, 2000, 0, 1, 1, null);
				if (++this.curIndex >= animationButtle.getLength()) {
					this.curIndex = 0;
				}
				break;
			case 1:
				ex = x;
				ey = y;
				animationButtle = Engine.gbullte31;
				Tools.addFrame(animationButtle, ex, ey, this.curIndex, false,
						(byte) 2, 2000, 0, 1, 1, null);
				if (++this.curIndex >= animationButtle.getLength()) {
					this.curIndex = 0;
				}
				break;
			case 3:
				if (isAttack()) {
					ex = x + 2;
					ey = y - 19;
					animationButtle = Engine.gbullte099;

					Tools.addFrame(animationButtle, ex, ey, this.curIndex,
							false, (byte) 2, 2000, 0, 1, 1, degrees);
					if (++this.curIndex >= animationButtle.getLength()) {
						this.curIndex = 0;
					}
				}
				break;
			case 4:
				if (curStatus == ST_CHANNELING) {
					isAttack();
				}

				break;
			case 70:
				animationButtle = Engine.gbullte30;
				Tools.addFrame(animationButtle, ex, ey, this.curIndex, false,
						(byte) 2, 2000, 0, 1, 1, null);
				if (++this.curIndex >= animationButtle.getLength()) {
					this.curIndex = 0;
				}
				break;
			case 71:
				animationButtle = Engine.gbullte31;
				Tools.addFrame(animationButtle, ex, ey, this.curIndex, false,
						(byte) 2, 2000, 0, 1, 1, null);
				if (++this.curIndex >= animationButtle.getLength()) {
					this.curIndex = 0;
				}
				break;
			case 11:
				if (curStatus == ST_ATTACK) {
				}
				break;
			}

		}
	}

	void drawShandow() {
		// Draws nothing when shadowImg is zero or negative; otherwise the image is scaled by scale
		// on both axes at layer 0.
		if (this.shadowImg > 0) {
			Tools.addImage(0, this.shadowImg, x, y, 0, this.scale, this.scale,
					(byte) 4, (byte) 0, 0,
					null);
		}
	}

	boolean isAttack() {
		// Includes ST_ATTACKTURN, which run() never handles, so such a unit counts as attacking
		// while its frames stay still.
		return curStatus == ST_ATTACK || curStatus == ST_CHANNELING
				|| curStatus == ST_ATTACKTURN;
	}

	boolean degreesToAim() {
		// Non-degree flash modes count as always aimed.
		switch (flashMode) {
		case FM_DEGREES:
		case FM_DEGREESCHANNELING:
			return degrees[0] == nextDegrees;
		}
		return true;
	}

	/**
	 * True once the unit is in state and index has reached the last frame of Engine's motion
	 * length; with length 6 that is index 5, and with length 0 or 1 it is true at once.
	 */
	boolean endThisState(byte state, byte mottionState) {
		if (curStatus == state) {
			int mottionLen = Engine.getMotionLength(mode, mottionState);
			if (index >= mottionLen - 1) {
				return true;
			}
		}
		return false;
	}
}
