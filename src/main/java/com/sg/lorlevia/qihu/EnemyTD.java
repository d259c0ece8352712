/*
 * Models one tower-defense enemy that walks a Rank.path route, takes damage and buffs, dies with a
 * reward and may drop items. The full init loads stats from Data.enenmyTDData by id and places a
 * Sprite at the route's first point; run is then called each frame to recompute speed, move, tick
 * buffs, check death and count down the reveal. Distance on the current segment is rebuilt each
 * frame as tempMovePos plus stepNum*step/1000, so a speed change keeps the ground already covered.
 * A kill in hurt or checkDead pays Rank.money, starts the floating money flash and calls
 * createEnemyItem, while reaching the route end calls hurtHome, or setStart in challenge mode.
 * paint queues the sprite, buff icons, HP bar, focus marker and death flash on layers keyed to
 * s.y.
 */
package com.sg.lorlevia.qihu;

import java.util.Random;

public final class EnemyTD {
	/**
	 * Recomputed in run each frame so gameSpeed changes apply at once; with gameSpeed 2 it is 56,
	 * and a visible speed-50 enemy gets step 80*56 = 4480, about 4.48 pixels per frame.
	 */
	static short STEPSCALE = (short) (Rank.gameSpeed * 281 / 10);

	final static byte T_LAND = 0;
	final static byte T_FLY = 1;

	/**
	 * With refresh, gates the enemy: run does nothing while ready is true and refresh false, and
	 * setShow reveals only in the other cases; init clears both.
	 */
	boolean ready;
	boolean refresh;
	int id;
	/**
	 * Compared with Rank.focus to tell whether this enemy is the selected one.
	 */
	int index;
	/**
	 * Passed to Rank.setAtStart when setShow does not reveal the enemy.
	 */
	int wave;
	String name;
	/**
	 * Read by canAttack only for hiding enemies.
	 */
	boolean isShow;
	boolean isHiding;
	boolean isGeneral;
	boolean isFly;
	boolean isUnique;
	short speed;
	int hpMax;
	int hp;
	short defense;
	short scale;
	short damage;
	short getMoney;

	Sprite s;
	Tower tower;

	byte path;

	/**
	 * Start coordinate for the walk before reveal: move goes from base toward the first path point
	 * along s.dir and calls setShow on arrival.
	 */
	int base;
	/**
	 * Distance covered on the current segment; reset to 0 at each path point.
	 */
	int movePos;
	/**
	 * movePos at the last speed change; later distance is measured on from it.
	 */
	int tempMovePos;
	short step;
	short nextStep;
	/**
	 * Frames since the last speed change or segment start.
	 */
	short stepNum;

	/**
	 * Index of the segment's start point in Rank.path[path].
	 */
	byte curPoint;
	/**
	 * Laps completed; raised by setStart in challenge mode.
	 */
	short curRing;

	static byte GAP = 72;
	static byte OFFRANGE = 30;

	/**
	 * Remaining tint time in gameSpeed units; when it runs out runARGB clears s.alf.
	 */
	int alfTime;
	/**
	 * Frames the HP bar stays up after a hit; hurt sets 192 and drawHpLine counts down.
	 */
	int showHpTime;

	/**
	 * Read by editEnemyVaule: first index is the getVauleLevel band 0 to 4, second the per
	 * argument 0 to 3, and each pair is taken as hp then d.
	 */
	static short[][][] vauleSoldier = {
			{ { 100, 100 }, { 140, 120 }, { 200, 150 }, { 300, 200 } },
			{ { 140, 120 }, { 200, 150 }, { 300, 200 }, { 400, 250 } },
			{ { 170, 135 }, { 250, 175 }, { 350, 225 }, { 450, 275 } },
			{ { 200, 150 }, { 300, 200 }, { 400, 250 }, { 500, 300 } },
			{ { 250, 200 }, { 400, 250 }, { 500, 300 }, { 600, 400 } } };
	/**
	 * Same layout as vauleSoldier, used instead for generals.
	 */
	static short[][][] vauleGeneral = {
			{ { 100, 100 }, { 130, 120 }, { 160, 140 }, { 190, 160 } },
			{ { 130, 120 }, { 160, 140 }, { 190, 160 }, { 220, 180 } },
			{ { 145, 130 }, { 175, 150 }, { 205, 170 }, { 235, 190 } },
			{ { 160, 140 }, { 190, 160 }, { 220, 180 }, { 250, 200 } },
			{ { 190, 160 }, { 220, 180 }, { 250, 200 }, { 280, 220 } } };

	/**
	 * While set, move gives an enemy entering the area {240, 300, 60, 60} hp 0, scatters ten drop
	 * items, sets UI.pointPay and clears the flag; checkDead then handles the death.
	 */
	static boolean isCheckPath = false;
	
	/**
	 * Rows are buff types; init replaces this with an 8x3 table whose columns are value, remaining
	 * time and damage interval. setDead sets it to null, so the buff readers check for null first.
	 */
	int[][] buff = new int[8][2];

	/**
	 * Amount of the last hit, shown by drawHurtNum.
	 */
	private int hurtValue = 0;

	/**
	 * Death-flash step, -1 when idle; deadMottion caps the money text's rise at 3 steps and
	 * deadIndexMax ends the flash.
	 */
	private int deadIndex = -1;
	private int deadMottion = 3;
	private int deadIndexMax = 30;

	/**
	 * Whether drawDeadFlash shows the reward amount; false for enemies that reached home.
	 */
	private boolean isGetMoney;

	// 记录消失效果是否播放如果播放完成无需在播放
	Boolean isXiaoshiBoolean = true;

	int tempFrame = 0;

	/**
	 * Builds only a visible moving sprite at scale 1.1, without loading stats or a path.
	 */
	void init(short mode) {
		s = new Sprite(mode);
		s.visible = true;
		s.nextStatus = s.curStatus = Sprite.ST_MOVE;
		s.scale = 1.1f;
	}

	public EnemyTD() {
	}

	/**
	 * Sets up an enemy for play. getEnemyData must run before hp = hpMax and before the sprite
	 * copies isGeneral and scale. step is computed before the new sprite exists, so when s is null
	 * getSpeed takes its hidden branch of 40.
	 */
	void init(short enemyID, short mode, byte pathID, String enemyNames,
			int index, int wave) {
		this.index = index;
		this.wave = wave;
		refresh = false;
		ready = false;
		id = enemyID;
		name = enemyNames;

		path = pathID;
		this.getEnemyData();
		// A fresh table, so no buff carries over from an earlier use of this object; getSpeed just
		// below reads it.
		buff = new int[8][3];
		hp = hpMax;

		// step equals nextStep so move does not treat the first frame as a speed change.
		step = nextStep = (short) (this.getSpeed() * STEPSCALE);
		stepNum = 0;
		curPoint = 0;
		curRing = 0;

		s = new Sprite(mode);
		s.visible = false;
		isShow = true;
		s.nextStatus = s.curStatus = Sprite.ST_MOVE;
		s.x = Rank.path[path][curPoint][0];
		s.y = Rank.path[path][curPoint][1];
		s.isGeneral = isGeneral;
		s.flashMode = Sprite.FM_FLASH;
		// scale is stored in percent: 120 becomes 1.2f.
		s.scale = scale / 100F;
		this.initShadowType();
		// -1 means no reveal is pending; see runShow.
		showWait = -1;
		// Aims the sprite along the first segment.
		getNextDir();
	}

	/**
	 * First match wins in the order general, flyer, unique, so an enemy that is both general and
	 * flyer gets the general shadow.
	 */
	void initShadowType() {
		if (isGeneral) {
			s.shadowImg = 70;
			return;
		}
		if (isFly) {
			s.shadowImg = 71;
			return;
		}
		if (isUnique) {
			s.shadowImg = 72;
			return;
		}
		s.shadowImg = 73;

	}

	/**
	 * Damage 3 marks a general, damage 2 a unique, and speed above 60 a flyer; for example speed
	 * 70 with damage 1 makes a plain flyer.
	 */
	void getEnemyData() {
		hpMax = Data.enenmyTDData[id][0];
		defense = (short) Data.enenmyTDData[id][1];
		speed = (short) Data.enenmyTDData[id][2];
		damage = (short) Data.enenmyTDData[id][3];
		getMoney = (short) Data.enenmyTDData[id][4];
		scale = (short) Data.enenmyTDData[id][5];
		isGeneral = damage == 3;
		isFly = speed > 60;
		isUnique = damage == 2;
		isHiding = Data.enenmyTDData[id][8] == 1;
	}

	void editEnemyVaule(int per) {
		byte lev = getVauleLevel();
		short hp = vauleSoldier[lev][per][0];
		short d = vauleSoldier[lev][per][1];
		if (isGeneral) {
			hp = vauleGeneral[lev][per][0];
			d = vauleGeneral[lev][per][1];
		}
	}

	/**
	 * Bands of Engine.gameRank: below 5 gives 0, 5 to 9 gives 1, 10 to 14 gives 2, 15 to 18 gives
	 * 3, 19 to 21 gives 4, and 22 or more falls back to 0. Rank 16 gives 3.
	 */
	static byte getVauleLevel() {
		byte level = 0;
		if (Engine.gameRank < 22) {
			if (Engine.gameRank >= 19)
				level = 4;
			else if (Engine.gameRank >= 15)
				level = 3;
			else if (Engine.gameRank >= 10)
				level = 2;
			else if (Engine.gameRank >= 5)
				level = 1;
		}
		return level;
	}

	/**
	 * Order matters: runBuff comes before checkDead, so a fire tick that kills is paid out in the
	 * same frame, and runShow comes last so a reveal set in move starts counting at once.
	 */
	void run() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (!refresh && ready)
			return;
		STEPSCALE = (short) (Rank.gameSpeed * 281 / 10);
		nextStep = (short) (this.getSpeed() * STEPSCALE);
		runARGB();

		if (s.curStatus == Sprite.ST_MOVE)
			move();
		checkIsHiding();
		s.run();
		runBuff();
		checkDead();
		runShow();
	}

	/**
	 * Paused or dead enemies keep their tint, because the countdown is skipped.
	 */
	private void runARGB() {
		if (Rank.isPause())
			return;
		if (isDead())
			return;

		if (alfTime > 0) {
			alfTime -= Rank.gameSpeed;
		} else {
			if (s.alf != 0) {
				s.alf = 0;
			}
		}
	}

	/**
	 * Blue for slow and green for poison, lasting as long as that buff; other types leave the tint
	 * unchanged.
	 */
	void setARGB(int buffType) {
		switch (buffType) {
		case Data.BUFF_SLOW:
			s.alf = 0xFF0000FF;
			this.alfTime = buff[buffType][1];
			break;
		case Data.BUFF_POISON:
			s.alf = 0xFF00FF00;
			this.alfTime = buff[buffType][1];
			break;
		}
	}

	/**
	 * Forces isShow on hiding enemies each frame, the flag canAttack checks for them.
	 */
	private void checkIsHiding() {
		if (isHiding) {
			isShow = true;
		}
	}

	/**
	 * Shown only while the hit timer runs and the enemy is damaged but alive. The fill is
	 * 38*hp/hpMax pixels, so hp 50 of 200 draws 9. The timer drops on every call.
	 */
	void drawHpLine(int lev) {
		if (--showHpTime > 0 && s.visible && hp > 0 && hp < hpMax) {
			Tools.addRect(s.x - 20, s.y - 58, 40, 8, true, (byte) 0, 0xFF000000, lev);
			Tools.addRect(s.x - 18, s.y - 56, 38 * hp / hpMax, 4, true, (byte) 0, 0xFF00FF00, lev);
		}
	}

	boolean isFocus() {
		return Rank.focusType == Rank.FT_ENEMY && Rank.focus == index;
	}

	/**
	 * The marker sits 67 pixels above the sprite, clamped to GMap.setOffY, and changes frame every
	 * 3 ticks over 4 frames.
	 */
	void drawSelected(int lev) {
		if (!s.visible)
			return;
		if (isFocus()) {
			int y = Math.max(s.y - 67, GMap.setOffY);
			Tools.addGridImage(0, 23, s.x, y, 4, 1,
					(GCanvas.gameTime / 3) % 4, 0, (byte) 3, (byte) 0, lev);
		}
	}

	/**
	 * Spawns a hit effect by eftType; none for negative values or 15, 21 and 22, and the bullet
	 * effects are skipped while paused. Damage applies only to a visible sprite. A survivor gets
	 * the Engine.buffData row buffId when buffId is positive. A killing hit does the death work
	 * here, and the ST_DEAD check stops a second payout.
	 */
	void hurt(int value, int eftType, String hitSound, int buffId) {
		if (eftType > -1) {
			switch (eftType) {
			case 1:
				if (!Rank.pause) {
					Bullet.mingzhong1.create(s.x, s.y, 0.0f, 1.0f, 2000);
				}
				break;
			case 4:
				if (!Rank.pause) {
					Bullet.bingdong.create(s.x, s.y, 0.0f, 1.0f, 2000);
				}
				break;
			case 5:
				if (!Rank.pause) {
					Bullet.jiguangbofashe.create(s.x, s.y - 18, 0.0f, 1.0f,
							2000);
				}
				if (!Rank.pause) {
					Bullet.jiguangbodaji.create(s.x, s.y - 18, 0.0f, 1.0f, 2000);
				}
				break;
			case 10:
				if (!Rank.pause) {
					Bullet.hongpaotai.create(s.x, s.y - 18, 0.0f, 3.0f, 2000);
				}
				break;
			case 11:
				if (!Rank.pause) {
					Bullet.lanpaotai.create(s.x, s.y - 18, 0.0f, 3.0f, 2000);
				}
				break;
			case 14:
				Effect.addEffect(s.x, s.y, eftType, 0, 2000);
				break;
			case 15:
			case 21:
			case 22:
				break;
			default:
				Effect.addEffect(s.x, s.y - 18, eftType, 0, 2000);
			}
		}

		if (s.visible) {
			hurtValue = value;
			hp -= value;
			showHpTime = 192;
			if (hitSound != null) {
				SSound.playSound(hitSound);
			}
			if (hp > 0) {
				if (buffId > 0)
					addBuff(Engine.buffData[buffId][Data.BUFFDATA_TYPE],
							Engine.buffData[buffId][Data.BUFFDATA_VALUE],
							Engine.buffData[buffId][Data.BUFFDATA_TIME],
							Engine.buffData[buffId][Data.BUFFDATA_INTERVAL]);
			} else if (s.curStatus != Sprite.ST_DEAD) {
				Rank.money += getMoney;
				Rank.flashTime = 1;
				if (isGeneral)
					SSound.playSound(SSound.sound[SSound.BOSS_DEAD]);
				else if (isFly)
					SSound.playSound(SSound.sound[SSound.FLY_DAED]);
				else
					SSound.playSound(SSound.sound[SSound.DEAD]);
				// The flash must start before setDead hides the sprite; it is still drawn from s.x
				// and s.y.
				initDeadFlash(true);
				setDead();

				// 创建掉落道具
				createEnemyItem();
			}
		}

	}

	void initDeadFlash(boolean isGetMoney) {
		deadIndex = 0;
		this.isGetMoney = isGetMoney;
	}

	/**
	 * Advances one step per draw for deadIndex 0 to 30, then returns to -1. Alpha is 0 before step
	 * 20, then Tools.ALPHA[20*(30-i)/25]: step 20 gives index 8, step 30 gives 0. The money text
	 * rises 5 pixels per step for 3 steps and then holds.
	 */
	void drawDeadFlash(int lev) {
		if (deadIndex == -1) {
			return;
		}

		if (deadIndex > deadIndexMax) {
			deadIndex = -1;
		} else {
			int alf = 0;
			if (deadIndex >= 20) {
				alf = Tools.ALPHA[20 * (deadIndexMax - deadIndex)
						/ (deadIndexMax - 5)];
			}
			int index = Math.min(deadMottion, deadIndex);

			if (isXiaoshiBoolean) {
				if (!Rank.pause) {
					Bullet.xiaoshi.create(s.x, s.y, 0.0f, 1.0f, 1500);
				}
				isXiaoshiBoolean = false;
			}

			if (isGetMoney)
				this.drawGetMoney(getMoney, s.x, s.y - 15 - 5 * index, alf, lev);

			deadIndex++;
		}
	}

	/**
	 * The coin image goes 20 pixels above y, clamped at 0, with the amount beside it.
	 */
	void drawGetMoney(int money, int x, int y, int alf, int lev) {
		y = Math.max(0, y - 20);
		Tools.addImage(0, 51, x, y, alf, (byte) 3, (byte) 0, lev);
		Tools.addNum(money, 0, 2, x + 9, y + 15, 10, -1, alf, (byte) 3, lev);
	}

	/**
	 * Works on axis-aligned segments only: dir comes from curPoint to curPoint+1 and stays -1 for
	 * a diagonal one, which move then does not advance. Vertical segments take faceDir from the
	 * next point's x; when curPoint+2 is the last point or beyond, it looks only at curPoint+1, so
	 * ox2 equals ox1 and gives 2 going down or 3 going up. Does nothing at the last point.
	 */
	void getNextDir() {
		if (curPoint >= Rank.path[path].length - 1) {
			return;
		}
		s.dir = -1;
		s.faceDir = -1;

		int ox = Rank.path[path][curPoint][0];
		int oy = Rank.path[path][curPoint][1];
		int ox1 = Rank.path[path][curPoint + 1][0];
		int oy1 = Rank.path[path][curPoint + 1][1];
		int ox2 = Rank.path[path][(curPoint + 2 >= Rank.path[path].length - 1) ? (curPoint + 1)
						: (curPoint + 2)][0];

		// 方向
		if (ox == ox1) {
			s.dir = (oy1 > oy) ? Sprite.DIR_DOWN : Sprite.DIR_UP;
		} else if (oy == oy1) {
			s.dir = (ox1 > ox) ? Sprite.DIR_RIGHT : Sprite.DIR_LEFT;
		}

		// 朝向
		if (oy == oy1) {
			s.faceDir = (ox1 > ox) ? 1 : 2;
		} else if (ox == ox1) {
			if (oy1 > oy) {
				s.faceDir = (ox2 > ox1) ? 1 : 2;
			} else {
				s.faceDir = (ox2 > ox1) ? 0 : 3;
			}
		}
	}

	/**
	 * Advances along the current segment unless paused, not running, held, or GMessage.sendpp is
	 * set. At the last point a living enemy hurts home in normal mode and restarts the route in
	 * challenge mode.
	 */
	void move() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (Rank.isPause() || !Rank.running)
			return;

		// BUFF_HOLD stops movement for its whole duration.
		if (hasBuff(Data.BUFF_HOLD))
			return;

		if (GMessage.sendpp)
			return;

		// 到家选择
		if (!(curPoint < Rank.path[path].length - 1) && !isDead()) {
			if (!Engine.isChallengeMode()) {
				hurtHome();
				return;
			} else {
				// 登塔模式转圈
				setStart();
			}
		}

		// On a speed change the distance so far is frozen into tempMovePos, so movePos carries on
		// instead of jumping: 10 frames at 4480 give 44, then step 2240 gives 46 on the next
		// frame.
		if (step != nextStep) {
			tempMovePos = movePos;
			stepNum = 0;
			step = nextStep;
		}

		stepNum++;
		movePos = tempMovePos
				+ stepNum * step / 1000;

		// 祈愿检测

		if (Event.pay) {
			// Each moving enemy raises the shared counter, so with several enemies it reaches 100
			// sooner; the flag clears even when canSendAgian refuses.
			Event.payTime++;
			if (Event.payTime >= 100) {
				if (GMessage.canSendAgian(0)) {
					Rank.initPayPoint();
				}
				Event.pay = false;
			}
		}

		// 按方向沿路径移动，未出现时先移到起点
		if (s.dir == Sprite.DIR_UP) {
			// Each direction has two phases. Once visible, or with a reveal pending, position is
			// measured from the current point and clamped to the next, calling setWheel there.
			// Before that the enemy walks from base and calls setShow on reaching the first point.
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][1] - movePos <= Rank.path[path][curPoint + 1][1]) {
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}
				s.y = Rank.path[path][curPoint][1] - movePos;
			} else {
				if (base - movePos <= Rank.path[path][curPoint][1]) {
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}
				s.y = base - movePos;
			}

		}
		if (s.dir == Sprite.DIR_DOWN) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][1] + movePos >= Rank.path[path][curPoint + 1][1]) {
					s.y = Rank.path[path][curPoint + 1][1];
					setWheel();
					return;
				}
				s.y = Rank.path[path][curPoint][1] + movePos;
			} else {
				if (base + movePos >= Rank.path[path][curPoint][1]) {
					s.y = Rank.path[path][curPoint][1];
					setShow();
					return;
				}
				s.y = base + movePos;
			}

		}
		if (s.dir == Sprite.DIR_LEFT) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][0] - movePos <= Rank.path[path][curPoint + 1][0]) {
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
					return;
				}
				s.x = Rank.path[path][curPoint][0] - movePos;
			} else {
				if (base - movePos <= Rank.path[path][curPoint][0]) {
					s.x = Rank.path[path][curPoint][0];
					setShow();
					return;
				}
				s.x = base - movePos;
			}
		}
		if (s.dir == Sprite.DIR_RIGHT) {
			if (s.visible || showWait >= 0) {
				if (Rank.path[path][curPoint][0] + movePos >= Rank.path[path][curPoint + 1][0]) {
					s.x = Rank.path[path][curPoint + 1][0];
					setWheel();
					return;
				}
				s.x = Rank.path[path][curPoint][0] + movePos;
			} else {
				if (base + movePos >= Rank.path[path][curPoint][0]) {
					s.x = Rank.path[path][curPoint][0];
					setShow();
					return;
				}
				s.x = base + movePos;
			}
		}

		// 作弊
		if (isCheckPath) {
			if (Tools.inArea(new int[] { 240, 300, 60, 60 }, new int[] { s.x,
					s.y })) {
				hp = 0;
				creatDropItems();
				UI.pointPay = true;
				UI.pointTime = 0;
				isCheckPath = false;
			}
		}
	}

	/**
	 * Ten items from Data.dropItems rows 6, 7 and 8 in the fixed order given, each offset sideways
	 * by Tools.nextInt(-20, 60).
	 */
	void creatDropItems() {
		int[] index = new int[] { 6, 7, 8, 6, 7, 6, 8, 6, 7, 8 };
		for (int i = 0; i < index.length; i++) {
			DropItems items = new DropItems();
			items.x = GMap.getFullTileX(s.x) + Tools.nextInt(-20, 60);
			items.y = GMap.getFullTileX(s.y) + 20;
			int seq = index[i];
			items.init(Data.dropItems[seq], items.x, items.y);
			Rank.dropItems.addElement(items);
		}
	}

	/**
	 * Home HP falls by damage and is clamped at 0, and at 0 selection is cleared and the fail
	 * screen starts. Vibrates only when SSound.silence_sound is set. setDead leaves status ST_DEAD
	 * with hp 0, so the following checkDead pays nothing.
	 */
	void hurtHome() {
		SSound.playSound(SSound.sound[SSound.HURTHOME]);
		Rank.curHomeHp -= damage;
		Rank.initTouchMe();
		if (SSound.silence_sound) {
			GMIDlet.vibrate();
		}
		if (Rank.curHomeHp <= 0) {
			Rank.curHomeHp = 0;
			ParticleSystem.clearAll();
			Rank.isSelectedFloor = false;
			Rank.isSelectedTower = false;
			Rank.selectUnitReleased();
			Rank.selectUnitIndex = -1;
			Rank.initFailPass();
		}
		initDeadFlash(false);
		setDead();
	}

	/**
	 * Sum 1 + 2 + ... + (wave-1): wave 5 gives 10, and wave 1 or less gives 0.
	 */
	static int getendlessMoney(int wave) {
		int tot = 0;
		int baseMoney = 0;
		for (int i = 1; i < wave; i++) {
			baseMoney = i * 1;
			tot += baseMoney;
		}
		return tot;
	}

	/**
	 * -1 idle, 5 down to 1 counting, 0 reveal due.
	 */
	int showWait;

	/**
	 * Reached at the end of the hidden walk. When a reveal is allowed it starts a 5-frame
	 * countdown and zeroes the distance so the route proper starts fresh. Otherwise the wave goes
	 * to Rank.setAtStart.
	 */
	void setShow() {
		if (refresh || !ready) {
			showWait = 5;
			stepNum = 0;
			tempMovePos = 0;
			movePos = 0;
			this.drawShowEffect();

			if (s.isGeneral)
				SSound.playSound(SSound.sound[SSound.BOSS]);
		} else {
			Rank.setAtStart(wave);
		}
	}

	/**
	 * The sprite turns visible on the sixth run, counting the one that called setShow; meanwhile
	 * move already follows the route, since it treats showWait >= 0 like visible.
	 */
	void runShow() {
		if (showWait > 0)
			showWait--;
		else if (showWait == 0) {
			if (!s.visible) {
				s.visible = true;
				showWait = -1;
			}
		}
	}

	void drawShowEffect() {
		if (!Rank.pause) {
			Bullet.chukou.create(s.x, s.y - 25, 0.0f, 1.0f, 2000);
		}
	}

	/**
	 * The sprite is not moved here; the next move places it relative to point 0, so it jumps back
	 * to the start.
	 */
	void setStart() {
		curRing++;
		curPoint = 0;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}

	/**
	 * Next segment from zero distance, with the sprite re-aimed.
	 */
	void setWheel() {
		curPoint++;
		stepNum = 0;
		tempMovePos = 0;
		movePos = 0;
		getNextDir();
	}

	void startRun() {
		s.setStatus(Sprite.ST_MOVE);
		s.visible = true;
	}

	/**
	 * Layers grow with s.y, so enemies lower on screen get larger values; the HP bar adds 10 and
	 * the death flash 1000.
	 */
	void paint() {
		s.paint(s.y + 1000);		
		drawBuff();
		drawHpLine(s.y + 1000 + 10);
		drawSelected(s.y + 1000);
		drawDeadFlash(s.y + 2000);
	}

	void drawNum(int num, int offY, int layer) {
		Tools.addString(num + "", s.x, s.y + offY, (byte) 5, 0xFFFFFFFF, layer, 0x10);
	}

	void drawHurtNum(int layer) {
		Tools.addString(hurtValue + "", s.x, s.y - 40, (byte) 5, 0xFFFFFFFF, layer, 0x10);
	}

	/**
	 * Shared end for kills and home hits. It hides the sprite, zeroes hp, drops the buff table,
	 * clears focus and lowers Rank.enemyNum, so callers check ST_DEAD or isDead first to count
	 * each enemy once.
	 */
	void setDead() {
		s.nextStatus = s.curStatus = Sprite.ST_DEAD;
		s.frameTimes = 0;
		s.index = 0;
		hp = 0;
		s.visible = false;
		buff = null;
		clearSelectedEnemy(index);
		Rank.enemyNum--;

	}

	void clearSelectedEnemy(int index) {
		if (this.isFocus()) {
			Rank.focus = -1;
			Rank.focusType = Rank.FT_NULL;
		}
	}

	/**
	 * Handles deaths made outside hurt, such as fire ticks or hp set to 0 in move, with the same
	 * reward, sound, flash and drop.
	 */
	void checkDead() throws IllegalArgumentException, SecurityException,
			IllegalAccessException, NoSuchFieldException {
		if (hp <= 0 && s.curStatus != Sprite.ST_DEAD) {
			Rank.money += getMoney;
			Rank.flashTime = 1;
			if (isGeneral)
				SSound.playSound(SSound.sound[SSound.BOSS_DEAD]);
			else if (isFly)
				SSound.playSound(SSound.sound[SSound.FLY_DAED]);
			else
				SSound.playSound(SSound.sound[SSound.DEAD]);
			this.initDeadFlash(true);
			setDead();

			// 创建掉落道具
			createEnemyItem();

		}
	}

	/**
	 * One-shot guards for the gifts that fallProp gives at ranks 4, 5 and 7.
	 */
	public static boolean IsGameRank4 = true;
	public static boolean IsGameRank5 = true;
	public static boolean IsGameRank7 = true;

	static int[][] itemDropMission0 = new int[][] { { 15, 22, 100 },
			{ 1, 2, 7, 4, 5, 10, 415, 210, 105 } };
	static int[][] itemDropMission1 = new int[][] { { 6, 10, 100 },
			{ 1, 2, 5, 4, 5, 7, 415, 210, 100 } };
	static int[][] itemDropMission2 = new int[][] { { 4, 7, 100 },
			{ 1, 1, 5, 4, 5, 6, 410, 210, 100 } };
	static int[][] itemDropMission3 = new int[][] { { 2, 5, 100 },
			{ 1, 1, 7, 4, 5, 6, 410, 210, 100 } };
	/**
	 * createEnemyItem gives the rank gift only when this is 1 and then sets it to 0; dropItem also
	 * reads it.
	 */
	static byte dieOrder = -1;
	static boolean isBossFirst = false;
	static boolean isBossFirstWriteDB = true;

	static Boolean bingdong = true;
	static Boolean isNine = true;
	/**
	 * Drops are skipped only in challenge mode with home HP 10 or less. The switch has only a
	 * default, so every rank takes it. At ranks 1, 4, 5 and 7 with dieOrder 1 the fixed gift
	 * drops. Otherwise, on multiples of 5 other than 5, generals use dropItem and the rest isDrop
	 * with the chance lowered by gameRank+1, and elsewhere each type uses its own chance.
	 */
	void createEnemyItem() {
		if(!Engine.isChallengeMode() || Rank.curHomeHp > 10 ){
			int[][] itemDropProbability = new int[][] { new int[3], // 依次为：陆地，飞行，巨兽兵
					{ 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 } };
			switch ((Engine.gameRank - 1) / 5) {
			default:
				if ( (Engine.gameRank == 1||Engine.gameRank == 5||Engine.gameRank == 7||Engine.gameRank == 4) && dieOrder == 1) {
					fallProp(Engine.gameRank);
					if(Engine.gameRank == 1){
						Rank.initTeach(12, 2);
					}
					dieOrder = 0;
				} else {
					if (Engine.gameRank % 5 == 0 && Engine.gameRank != 5) {
						if (isGeneral) {
							dropItem(itemDropProbability[1]);
							return;
						} else if (isFly) {
							isDrop(itemDropProbability[0][1] - (Engine.gameRank + 1));
							return;
						} else {
							isDrop(itemDropProbability[0][0] - (Engine.gameRank + 1));
							return;
						}
					} else {
						if (isGeneral) {
							isDrop(itemDropProbability[0][2]);
							return;
						}
					}
					if (isFly) {
						isDrop(itemDropProbability[0][1]);
						return;
					}
					isDrop(itemDropProbability[0][0]);
				}
			}
		}
	}

	/**
	 * Rank 1 drops item 2 at the enemy's tile on every call. Ranks 4, 5 and 7 drop their item once
	 * at the tile of 325,342, show the gift text and save. Each positions the shared
	 * Data.dropItems entry and then builds a new DropItems from it.
	 */
	public void fallProp(int gameRank) {
		switch (gameRank) {
		case 1:
			propSeq = 2;
			DropItems item1 = Data.dropItems[propSeq];
			item1.x = GMap.getFullTileX(s.x);
			item1.y = GMap.getFullTileY(s.y);
			DropItems items1 = new DropItems();
			items1.init(item1);
			Rank.dropItems.addElement(items1);
			break;
		case 4:
			if (!IsGameRank4) {
				break;
			}
			propSeq = 4;
			DropItems.setPropGivingInfo(new String[] {
					"赠送急速升级1个！|功能：让战士立刻升到满级|前期快速升级，迅速清理|障碍物，能很快建立优势" });
			IsGameRank4 = false;
			DropItems item44 = Data.dropItems[propSeq];
			item44.x = GMap.getFullTileX(325);
			item44.y = GMap.getFullTileY(342);
			DropItems items44 = new DropItems();
			items44.init(item44);
			Rank.dropItems.addElement(items44);

			Record.writeDB();
			break;
		case 7:
			if (!IsGameRank7) {
				break;
			}
			propSeq = 1;
			DropItems.setPropGivingInfo(new String[] { "赠送能量补充包1个!|功能:立刻增加1000能量|使用能量补充包，|让你随心所欲完成任何关卡！" });
			IsGameRank7 = false;
			DropItems item7 = Data.dropItems[propSeq];
			item7.x = GMap.getFullTileX(325);
			item7.y = GMap.getFullTileY(342);
			DropItems items7 = new DropItems();
			items7.init(item7);
			Rank.dropItems.addElement(items7);

			Record.writeDB();
			break;
		case 5:
			if (!IsGameRank5) {
				break;
			}
			propSeq = 3;
			DropItems.setPropGivingInfo(new String[] { "赠送星际导弹1个!|功能:对所有怪物造成巨大的伤害|遇到强力的怪兽，|推荐使用星际导弹清场！" });
			DropItems item5 = Data.dropItems[propSeq];
			item5.x = GMap.getFullTileX(325);
			item5.y = GMap.getFullTileY(342);
			// 道具
			DropItems items5 = new DropItems();
			items5.init(item5);
			Rank.dropItems.addElement(items5);

			IsGameRank5 = false;
			Record.writeDB();
			break;
		}
	}

	int propSeq;

	/**
	 * Sets Engine.sysBn[0] from the first four values 324, 330, 146, 49.
	 */
	public static void initShowGivingButton() {
		short[] matrixRectangle = new short[5];
		matrixRectangle[0] = 324;
		matrixRectangle[1] = 330;
		matrixRectangle[2] = 146;
		matrixRectangle[3] = 49;
		Engine.sysBn[0].init((short) 0, matrixRectangle[0], matrixRectangle[1],
				matrixRectangle[2], matrixRectangle[3], (short) 0);
	}

	boolean isDrop(int dropChance) {
		return false;
	}

	/**
	 * Item 2 by default; on ranks 10 and above that are multiples of 5, one of rows 0 to 5 at
	 * random. Since && binds before ||, every rank but 1 goes on. There is no drop when the item
	 * is null or the enemy is inside the 120-pixel box around path 0's last point.
	 * isBossFirstWriteDB makes the extra save happen once.
	 */
	void dropItem(int[] itemDropProbability) {
		DropItems item = Data.dropItems[2];
		if (Engine.gameRank >= 10 && Engine.gameRank % 5 == 0) {
			Random random = new Random();
			int randomSeq = random.nextInt(6);
			System.err.println("randomSeq==" + randomSeq);
			item = Data.dropItems[randomSeq];
			System.out.println("item==" + item);
		}

		if (Engine.gameRank != 1 || dieOrder != -1
				&& (item == null || item.index > 5)) {
			short[][] tempVect = Rank.path[0];
			int x = GMap.getFullTileX(tempVect[tempVect.length - 1][0]);
			int y = GMap.getFullTileX(tempVect[tempVect.length - 1][1]);
			if (!Tools.inArea(new int[] { x - 60, y - 60, 120, 120 },
					new int[] { s.x, s.y }) && item != null) {
				DropItems item2 = new DropItems();
				item.x = GMap.getFullTileX(s.x);
				item.y = GMap.getFullTileX(s.y);
				item2.init(item);
				Rank.dropItems.addElement(item2);
				Record.writeDB();
				if (Engine.gameRank >= 10 && Engine.gameRank % 5 == 0
						&& !isBossFirstWriteDB) {
					isBossFirst = true;
				}
				if (Engine.gameRank >= 10 && isBossFirstWriteDB) {
					isBossFirstWriteDB = false;
					Record.writeDB();
				}
			}
		}

	}

	/**
	 * Weighted pick: column 3 is the weight and column 1 the value returned. With weights 1 and 3,
	 * a draw of 0 picks the first row and 1 to 3 the second. Returns 0 if no row matches.
	 */
	short getType(short[][] array) {
		int total = 0;
		for (int i = 0; i < array.length; ++i) {
			total += array[i][3];
		}
		int random = Tools.nextInt(total);
		for (int i = 0; i < array.length; ++i) {
			if (random < array[i][3]) {
				return array[i][1];
			}
			random -= array[i][3];
		}
		return 0;
	}

	/**
	 * Same weighted pick, with the weight's position used as the Data.dropItems index; null when
	 * nothing matches.
	 */
	DropItems getDropItem(int[] itemDropProbability) {
		int total = 0;
		for (int i = 0; i < itemDropProbability.length; ++i) {
			total += itemDropProbability[i];
		}
		int random = Tools.nextInt(total);
		for (int i = 0; i < itemDropProbability.length; ++i) {
			if (random < itemDropProbability[i]) {
				return Data.dropItems[i];
			}
			random -= itemDropProbability[i];
		}
		return null;
	}

	/**
	 * The weights come from each entry's own dropChance, not from the argument.
	 */
	DropItems getDropItem2(int[] itemDropProbability) {
		int total = 0;
		for (int i = 0; i < Data.dropItems.length; ++i) {
			total += Data.dropItems[i].dropChance;
		}
		int random = Tools.nextInt(total);
		for (int i = 0; i < Data.dropItems.length; ++i) {
			if (random < Data.dropItems[i].dropChance) {
				return Data.dropItems[i];
			}
			random -= Data.dropItems[i].dropChance;
		}
		return null;
	}

	/**
	 * hp alone counts, so an enemy at 0 hp is dead even before checkDead sets ST_DEAD.
	 */
	boolean isDead() {
		return s.curStatus == Sprite.ST_DEAD || hp <= 0;
	}

	short getExtraSoul() {
		return 0;
	}

	short getSpeed() {
		if (s == null || !s.visible) {
			// Before it shows, it moves at a fixed 40. Both branches are reduced by the slow
			// percentage in BUFF_SLOW. Speed 50 with a 30% slow gives 50 * 1.6 * 70 / 100 = 56.
			return (short) (40 * (100 - getBuffVaule(Data.BUFF_SLOW)) / 100);
		} else {
			return (short) (speed * 1.6 * (100 - getBuffVaule(Data.BUFF_SLOW)) / 100);
		}

	}

	short getDefense() {
		return defense;
	}

	int buffImageId;
	int lastBuffImageId;

	/**
	 * A buff counts only while both its value and its time are nonzero; with no table it gives 0.
	 */
	int getBuffVaule(byte buffType) {
		int val = (buff != null && buff[buffType][0] != 0 && buff[buffType][1] != 0) ? buff[buffType][0]
				: 0;

		return val;
	}

	/**
	 * Duration is 48*buffTime plus the carry-over from getCoverBuffTime, which keeps a damage
	 * buff's tick phase: remaining 100 with interval 48 carries 4, so a new time of 2 gives 100.
	 * BUFF_HOLD also spawns the freeze effect.
	 */
	void addBuff(short buffType, short buffVaule, short buffTime, short interval) {
		if (canAddBuff(buffType, buffVaule)) {
			buff[buffType][0] = buffVaule;
			buff[buffType][1] = (short) (48 * buffTime + getCoverBuffTime(buffType));
			buff[buffType][2] = interval;

			if (buffType == Data.BUFF_HOLD) {
				Bullet.bingdong.create(s.x, s.y - 30, 0.0f, 0.5f, 2000);
			}
			setARGB(buffType);
		}
	}

	int getCoverBuffTime(int buffType) {
		if (buff[buffType][1] > 0 && buff[buffType][2] > 0) {
			return (buff[buffType][1] % buff[buffType][2]);
		} else {
			return 0;
		}
	}

	/**
	 * Only visible enemies with a table take buffs. A running buff gives way only to an equal or
	 * stronger value, and an expired one to any: slow 30 blocks 20 but takes 40.
	 */
	boolean canAddBuff(int buffType, int buffVaule) {
		return s.visible && buff != null
				&& (buff[buffType][1] <= 0 || buff[buffType][0] <= buffVaule);
	}

	boolean hasBuff(int buffType) {
		return buff != null && buff[buffType][1] > 0;
	}

	/**
	 * Remaining times fall by gameSpeed each unpaused frame. BUFF_FIRE is the only one that deals
	 * damage, and checkDead in run turns its kills into payouts.
	 */
	void runBuff() {
		if (Rank.isPause())
			return;
		if (isDead())
			return;
		if (buff != null)
			for (int i = 0; i < buff.length; i++) {
				if (buff[i][1] > 0) {
					buff[i][1] -= Rank.gameSpeed;

					int interval = buff[i][2];
					switch (i) {
					case Data.BUFF_FIRE:
						// Time falls by gameSpeed a frame, so this fires once per interval even
						// when ticks are skipped. With interval 48 and gameSpeed 2, it fires when
						// the remainder is 0 or 1. BUFF_FIRE needs a positive interval.
						if (buff[i][1] % interval < Rank.gameSpeed)
							hp -= buff[i][0];
						break;
					}
				}
			}
	}

	/**
	 * One icon per active buff, on the sprite's layer. Slow and poison change between 2 frames
	 * every 3 ticks, and fire cycles 4 frames, one per tick.
	 */
	void drawBuff() {
		if (isDead() || buff == null)
			return;
		for (int i = 0; i < buff.length; i++) {
			if (buff[i][1] > 0) {
				switch (i) {
				case Data.BUFF_SLOW:
					Tools.addGridImage(0, 16, s.x + 3, s.y + 10,
							1, 2, 0, (GCanvas.gameTime / 3) % 2, (byte) 5,(byte) 0, s.y + 1000);
					break;
				case Data.BUFF_POISON:
					Tools.addGridImage(0, 17, s.x, s.y - 10,
							1, 2, 0, (GCanvas.gameTime / 3) % 2, (byte) 4,(byte) 0, s.y + 1000);
					break;
				case Data.BUFF_HOLD:
					Tools.addImage(0, 14, s.x, s.y + 7, (byte) 5, (byte) 0,
							s.y + 1000);
					break;
				case Data.BUFF_FIRE:
					Tools.addGridImage(0, 15, s.x, s.y - 10, 4, 1,
							(GCanvas.gameTime) % 4, 0,(byte) 4, (byte) 0, s.y + 1000);
					break;
				}
			}
		}
	}

	/**
	 * Hiding enemies must also be marked shown.
	 */
	public boolean canAttack() {
		return s.visible && !isDead() && (!isHiding || this.isShow);
	}
}
