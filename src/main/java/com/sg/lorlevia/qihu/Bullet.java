/*
 * Models one projectile or beam fired by a tower. The Tower constructor copies the tower's target,
 * sound, muzzle offset and damage, then init reads a template Bullet from Engine.bullet and sets
 * the start point, sprite data, velocity, target lists and muzzle offset, in that order. Each
 * frame, move() picks a hit routine by atkType to damage Rank.enemy or Rank.deck entries, then a
 * movement routine, then advances the animation counter and drops the bullet once it leaves the
 * drawable area. paint() separately chooses an Engine animation by imgIndex. Live bullets are the
 * entries of the shared Rank.bullet list. The static particle systems are shared by every bullet
 * and must be built by initBulletParticleEffectSystem before any bullet exists, because initXY and
 * paint call create on them.
 */
package com.sg.lorlevia.qihu;

import com.sg.lorlevia.qihu.animation.GSimpleAnimation;

import java.util.ArrayList;

/**
 * <p>
 * 子弹攻击模式 atkType
 * <p>
 * 1: 自身半径内作用
 * <p>
 * 2: 直线跟踪攻击
 * <p>
 * 3: 穿透(直线攻击)
 * <p>
 * 4: 跟踪攻击(命中后范围伤害)
 * <p>
 * 5: 直线碰撞攻击
 * <p>
 * 6: 链接射击(镭射)
 * <p>
 * 7: 直线跟踪攻击
 * <p>
 * 8: 直线穿透(特殊动画)
 * <p>
 * 9: 穿透(直线爆)
 * <p>
 * 10: 链接射击(镭射爆)
 * <p>
 * 11: 跟踪攻击(命中后范围伤害)
 * <p>
 * 12: 穿透(直线爆)
 */
public class Bullet {
	/**
	 * Shared particle systems, one per effect name. All are null until
	 * initBulletParticleEffectSystem runs, and every bullet draws through the same instances.
	 */
	public static ParticleSystem particleSystem_jingbao; 
	public static ParticleSystem particleSystem_boss;
	public static ParticleSystem particleSystem_zuohou;
	static ParticleSystem jianta;
	public static ParticleSystem particleBulletSystem_pohuai;
	static ParticleSystem teach;
	static ParticleSystem VIP;
	static ParticleSystem bingdong;
	static ParticleSystem chaozhilibao;
	static ParticleSystem shengji;
	public static ParticleSystem particleBulletSystem_shoplihgt;
	static ParticleSystem ui_bigbutton;
	static ParticleSystem shandianqiured;
	static ParticleSystem mingzhong1;
	static ParticleSystem hongpaotai;
	static ParticleSystem lanpaotai;
	static ParticleSystem huanxing_zi;
	static ParticleSystem huanxing_lan;
	static ParticleSystem jiguangbofashe;
	static ParticleSystem jiguangbodaji;
	static ParticleSystem xiaoshi;
	static ParticleSystem chukou;
	static ParticleSystem kaishizhanduo; 
	public static ParticleSystem particleBulletSystem_fanhui;
	public static ParticleSystem particleBulletSystem_huoyan;
	static ParticleSystem laserfire;
	//激光
	public static ParticleSystem particleBulletSystem_jiguang03,particleBulletSystem_jiguang01;
	public static ParticleSystem particleBulletSystem_lijiqianggou;
	static ParticleSystem kaiji;
	public static ParticleSystem particleBulletSystem_huo1;
	/**
	 * Creates every shared system once, with both sizes set to 1. The last flag is true only for
	 * teach, VIP, chaozhilibao, shoplihgt, ui_bigbutton and fanhui. Call it before constructing
	 * any bullet, or initXY will dereference null systems for laser, ring and freeze types.
	 */
	public static void initBulletParticleEffectSystem() {
		kaiji=new ParticleSystem("ok", 1,
				1, false);
		particleSystem_jingbao = new ParticleSystem("jingbao", 1,
				1, false);
		particleSystem_boss = new ParticleSystem("boss", 1,
				1, false);
		particleSystem_zuohou = new ParticleSystem("zuohou", 1,
				1, false);
		jianta = new ParticleSystem("jianta", 1,
				1, false);
		particleBulletSystem_pohuai = new ParticleSystem("pohuai", 1,
				1, false);
		teach=new ParticleSystem("teach", 1, 1, true);
		VIP=new ParticleSystem("VIP", 1, 1, true);
		bingdong=new ParticleSystem("bingdong", 1, 1, false);
		chaozhilibao=new ParticleSystem("chaozhilibao", 1, 1, true);
		shengji =new ParticleSystem("shengji", 1, 1, false);
		particleBulletSystem_shoplihgt =new ParticleSystem("shoplihgt", 1, 1, true);
		ui_bigbutton =new ParticleSystem("ui_bigbutton", 1, 1, true);
		shandianqiured =new ParticleSystem("shandianqiured", 1, 1, false);
		mingzhong1=new ParticleSystem("mingzhong1", 1, 1, false);
		hongpaotai=new ParticleSystem("hongpaotai", 1, 1, false);
		lanpaotai=new ParticleSystem("lanpaotai", 1, 1, false);
		huanxing_zi=new ParticleSystem("huanxing-zi", 1, 1, false);
		huanxing_lan=new ParticleSystem("huanxing-lan", 1, 1, false);
		jiguangbofashe=new ParticleSystem("jiguangbofashe", 1, 1, false);
		jiguangbodaji=new ParticleSystem("jiguangbodaji", 1, 1, false);
		laserfire=new ParticleSystem("laserfire", 1, 1, false);
		xiaoshi=new ParticleSystem("xiaoshi", 1, 1, false);
		chukou=new ParticleSystem("chukou", 1, 1, false);
		kaishizhanduo=new ParticleSystem("kaishizhanduo", 1, 1, false);
		kaishizhanduo1=new ParticleSystem("kaishizhanduo1", 1, 1, false);
		particleBulletSystem_huoyan=new ParticleSystem("huoyan", 1, 1, false);
		particleBulletSystem_fanhui=new ParticleSystem("fanhui", 1, 1, true);
		particleBulletSystem_lijiqianggou=new ParticleSystem("lijiqianggou", 1, 1, false);
		particleBulletSystem_jiguang01=new ParticleSystem("jiguang01", 1, 1, false);
		particleBulletSystem_jiguang03=new ParticleSystem("jiguang03", 1, 1, false);
		particleBulletSystem_huo1=new ParticleSystem("huo1", 1, 1, false);
	}
	/**
	 * Declared after the initializer, but it is assigned there along with the other systems.
	 */
	static ParticleSystem kaishizhanduo1;
	
	/**
	 * Indexed by the template's speed value, so that value must be 0..2. init multiplies the
	 * chosen step by Rank.gameSpeed: index 1 at gameSpeed 2 gives 24 units per frame.
	 */
	static byte[] SPEED={8, 12,16};//速度档位
	static boolean Huo=false;
	Boolean isTen=false;
	static Boolean isNine=true;
	
	/**
	 * Firing tower. It is read after construction for level, position and direction, so bullets
	 * made with the no-argument constructor must never be moved or painted.
	 */
	Tower tower;
	/**
	 * Used as the slot in Rank.tower, so the tower's id must equal its position in that array.
	 */
	int towerIndex;//塔下标
	/**
	 * aimType chooses between Rank.enemy (AT_ENEMY) and Rank.deck (AT_DECK), and aimIndex is the
	 * index into that array; both must stay valid while the bullet flies.
	 */
	int aimIndex, aimType;//目标下标，目标类型
	/**
	 * Indices of targets that can still be hit. They are filled only for the attack types listed
	 * in initAimArray. An entry is dropped once its target is hit or dead, so each target takes at
	 * most one hit.
	 */
	ArrayList<Integer> aimArray, deckArray;//目标列表
	int x, y, w, h, aimX, aimY;//当前位置，目标点
	int tx, ty;//塔坐标
	String name;
	/**
	 * Muzzle distance from the tower point, applied by overridesXY; 0 leaves the start point as
	 * initXY set it.
	 */
	short space;//枪口偏移距离
	/**
	 * Per-frame displacement whose length is about speed. It stays 0 for the link and fixed-line
	 * types.
	 */
	int moveX, moveY;//移动方向和速度(最大单轴速度)
	int speed;

	/**
	 * initXY copies the start point into every slot.
	 */
	int[][] bulletXY=new int[4][2];//子弹群
	int imgIndex, clipData[][];//索引，剪切数据(动画时有效)
	byte anchor;//锚点（动画时有效）
	GSimpleAnimation animationButtle;
	
	/**
	 * curIndex wraps at frameLen, or at mottionData's length when that is set, and serves as a
	 * timer for run_self and run_line_through_degrees. curIndexframe is paint's own counter and
	 * wraps at the animation length.
	 */
	int curIndex, curIndexframe, frameLen, mottionData[];//当前索引,图片索引，帧数 ，动作索引
	float scaleX, scaleY;//横向缩放，纵向缩放
	/**
	 * Element [0] is the heading in degrees, and [1],[2] hold the position passed to
	 * Tools.addFrame. null means no heading: getDegrees returns 0 and resetMove moves straight
	 * along +y. setDegrees and addDegrees keep [0] within 0..359.
	 */
	int degrees[];//角度
	byte hitEffId;//打中效果
	short range;//攻击范围
	short type;//类型
	byte atkType;//攻击模式
	private int attack;//攻击伤害
	private int buffId;
	int frameData[];//画面数据
	/**
	 * Used only by link beams. hurtIndex grows by Rank.gameSpeed each frame, and run_link deals
	 * damage once it passes hurtInterval.
	 */
	short hurtIndex, hurtInterval;//伤害计时，伤害间隔时间
	short effIndex;

	/**
	 * Flame particle for imgIndex 27 and 28. paint creates it lazily and then reuses it.
	 */
	ParticleSystem.ParticleEffectEx effect;
	
	/**
	 * Copies attack and buffId from the tower at firing time. A tower upgrade made after firing
	 * does not change a bullet already in flight.
	 */
	private void initTowerData(Tower t) {
		attack = t.getAttack();
		buffId = t.buffId;
	}
	
	/**
	 * Leaves every field at its default. Template entries in Engine.bullet are read only for type,
	 * imgIndex, atkType, speed and range.
	 */
	public Bullet() {
	}

	/**
	 * The aim fields and towerIndex must be copied before init, because initXY reads towerIndex
	 * and initMoveData reaches getAimX and getAimY through aimType and aimIndex.
	 */
	Bullet(Tower t) {
		tower = t;
		towerIndex = t.id;
		aimIndex = t.aimIndex;
		aimType = t.aimType;
		hitSound = t.hitSound;
		space = t.space;
		
		initTowerData(t);
		init(Engine.bullet[t.biuIndex],tower.level,tower.s.x, tower.s.y);
	}
	
	/**
	 * Template image indices come in groups of three. Tower level 2 or lower uses the first of the
	 * group and higher levels the second: template 7 gives 6 at level 2 and 7 at level 3. A value
	 * of -1 means no sprite. The calls below depend on their order. initXY sets x,y, which the
	 * effects in initImageData and the direction in initMoveData both use. overridesXY runs last
	 * so it can write into the degrees array that initMoveData created.
	 */
	private void init(Bullet b,int level, int towerX, int towerY) {
		type = b.type;
		if (b.imgIndex != -1) {
			if (level <=2) {
				imgIndex = b.imgIndex / 3 * 3;
			} else {
				imgIndex =b.imgIndex / 3 * 3+1;
			}
		} else {
			imgIndex = -1;
		}
		atkType = b.atkType;
		speed = SPEED[b.speed] * Rank.gameSpeed;
		range = b.range;
		initXY(towerX, towerY);

		initImageData();
		
		initMoveData();
		
		initAimArray(atkType);
		
		overridesXY();
		
	}
	/**
	 * 根据塔的位置、等级和子弹类型确定子弹起点
	 */
	private void initXY(int towerX, int towerY) {
		// The tower sprite's direction array. It is read only for laser type 4, where it must be
		// non-null.
		int degreesu[] = Rank.tower[towerIndex].s.degrees;
		
		// From level 3, the start point defaults to the tower's full tile position, and the switch
		// then adjusts it per type. Below level 3, types not in the switch start exactly at the
		// tower point. tx,ty keep the start point and later serve as the origin for overridesXY
		// and paint's flame direction.
		if (tower.s.level >= 3) {
			tx = x = GMap.getFullTileX(towerX);
			ty = y = GMap.getFullTileY(towerY);
			switch (type) {
			case 1://火焰
				x = towerX;
				tx = towerX;
				ty = y = towerY - 30;
				break;
			case 2://散弹
				tx = x = GMap.getFullTileX(towerX);
				ty = y = GMap.getFullTileY(towerY);
				break;
			case 13:
				x = towerX;
				tx = towerX;
				ty = y = towerY + 5;
				huanxing_zi.create(tx, ty, 0,1, 2000);
				break;
			case 4:
				tx = x = GMap.getFullTileX(towerX);
				ty = y = GMap.getFullTileY(towerY);
				// Particles are skipped while paused. At level 3 the laser is rotated by
				// degreesu[0]-90 at scale 1. Lower levels use degreesu[0] and scale 1+level*0.3,
				// so level 2 gives 1.6.
				if ( !Rank.pause) {
					particleBulletSystem_jiguang03.create(tx,ty,degreesu[0]-90, 1f, 1500);
					laserfire.create(tx,ty, 0, 1.5f, 2000);
				}
				break;
			case 9://炮弹
				x = towerX;
				tx = towerX;
				ty = y = towerY -10;
				break;
			case 16://冰冻（引擎）
				x = towerX;
				tx = towerX;
				ty = y = towerY +5;
				huanxing_lan.create(tx, ty,  0,1, 2000);
				break;
			}
			// Runs for every type in this branch, but only for the default case in the lower-level
			// branch.
			for (int j = 0; j < bulletXY.length; j++) {
				bulletXY[j][0] = x;
				bulletXY[j][1] = y;
			}
		} else {
			switch (type) {
			case 1://火焰
				x = towerX;
				tx = towerX;
				ty = y = towerY - 25;
				break;
			case 4:
				tx = x = GMap.getFullTileX(towerX);
				ty = y = GMap.getFullTileY(towerY);
				if ( !Rank.pause) {
					particleBulletSystem_jiguang01.create(tx,ty,degreesu[0], 1+tower.s.level*0.3f, 1500);
					laserfire.create(tx,ty, 0, 1.5f, 2000);
				}
				break;
			case 9://炮弹
				x = towerX;
				tx = towerX;
				ty = y = towerY + 5;
				break;
			case 11:
			case 12:
			case 13:
				x = towerX;
				tx = towerX;
				ty = y = towerY + 5;
				huanxing_zi.create(tx, ty, 0,1, 2000);
				break;
			case 14:
			case 15:
			case 16://冰冻（引擎）
				x = towerX;
				tx = towerX;
				ty = y = towerY + 5;
				huanxing_lan.create(tx, ty,  0, 1, 2000);
				break;
			default:
				x = towerX;
				tx = towerX;
				y = towerY;
				ty = towerY;
				for (int j = 0; j < bulletXY.length; j++) {
					bulletXY[j][0] = x;
					bulletXY[j][1] = y;
				}
		        break;
			}
		}
		
		
	}
	/**
	 * 按塔（或子弹）的朝向把子弹起点从塔坐标偏移 space 距离
	 */
	private void overridesXY() {
		// Direction comes from the tower sprite's degrees, else the bullet's own heading, else 0.
		// The new x,y are computed from tx,ty rather than the current position, so move_link can
		// call this every frame without the offset piling up. Because initMoveData ran first, the
		// initial heading was measured from the start point before the offset.
		if (space != 0) {
			int d = 0;
			if (Rank.tower[towerIndex].s.degrees != null) {
				d = Rank.tower[towerIndex].s.degrees[0];
			} else if (degrees != null) {
				d = degrees[0];
			}
			int off[] = Tools.getDegreesXYOfSpace(d, space);
			x = tx + off[0];
			y = ty + off[1];
			
			if (this.degrees != null) {
				this.degrees[1] = x;
				this.degrees[2] = y;
			}
		}
	}
	
	/**
	 * Snapshots living, visible enemies and deck entries at firing time; targets that appear later
	 * are never added. Other attack types leave both lists null. move() reaches the list-based
	 * routines only for these same types.
	 */
	private void initAimArray(int atkType) {
		switch (atkType) {
			  case Data.AT_SELF:
			 	case Data.AT_LINE_THROW:
			 	case Data.AT_LINE_THROUGH_DEGREES:
			 	case Data.AT_LINE_THROW_BOMB:
			   case Data.AT_LINE_THROW_BOMB1:
				aimArray = new ArrayList<Integer>();
				deckArray = new ArrayList<Integer>();

				if (Rank.enemy != null) {
					for (int i = 0; i < Rank.enemy.length; i++) {
						if (!Rank.enemy[i].isDead() && Rank.enemy[i].s.visible) {
							aimArray.add(i);
						}
					}
				}
				
				if (Rank.deck != null) {
					for (int i = 0; i < Rank.deck.length; i++) {
						if (!Rank.deck[i].isDead() && Rank.deck[i].visible) {
							deckArray.add(i);
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Aims at getAimX/getAimY and sets a heading and a velocity per attack type. Link and
	 * fixed-line types return early, so moveX/moveY stay 0 and their scale values are kept. The
	 * rest fall through to a velocity proportional to the offset: speed 16 toward dx 30, dy 40
	 * (distance 50) gives moveX 9 and moveY 12 after truncation. A zero component leaves that axis
	 * at 0.
	 */
	private void initMoveData() {
		aimX = getAimX();
		aimY = getAimY();
		int dx = aimX - x;
		int dy = aimY - y;
		float space = (float) Math.sqrt(dx * dx + dy * dy);//目标位置距离子弹位置的距离
		switch (atkType) { 
		case Data.AT_LINE_THROW:
			//默认求角度
			degrees = new int[] {
				Tools.getDegrees(x, y, aimX, aimY, space), x, y
			};
			break;
		case Data.AT_LINE_RANGE:
			degrees = new int[3];
			break;
		case Data.AT_LINE_MORE:
		case Data.AT_LINE_DEGREES:
		case Data.AT_LINE_RANGE_DEGREES:
			degrees = new int[] {
				Tools.getDegrees(x, y, aimX, aimY, space), x, y
			};	
			break;
		// The beam sprite is stretched vertically to the target distance, and the first hurt comes
		// after the counter passes 7.
		case Data.AT_LINK:
			hurtInterval = 7; //伤害间隔
			scaleX = 1;
			scaleY = space / h;
			//角度数据中第一个角度为当前角度，第二，三个为枪口位置
			degrees = new int[] {
				Tools.getDegrees(x, y, aimX, aimY, space), x, y
			};
			return;		
		// scaleY is not set here; move_link recomputes it every frame.
		case Data.AT_LINK_RANGE:
			hurtInterval = 9; //伤害间隔
			degrees = new int[] {
					Tools.getDegrees(x, y, aimX, aimY, space), x, y
				};
			return;		
		// The sprite is stretched to the fixed 800-unit reach that move_line_through_degrees uses
		// to place the segment end in aimX,aimY.
		case Data.AT_LINE_THROUGH_DEGREES: 
			scaleX = 1;
			scaleY = 800f / h;
			degrees = new int[] {
				Tools.getDegrees(x, y, aimX, aimY, space), x, y
			};
			move_line_through_degrees();
			return;		
		// The -5 changes only the drawn heading. The velocity below still follows the exact dx,dy.
		case Data.AT_LINE_THROW_BOMB:
		case Data.AT_LINE_THROW_BOMB1:
			degrees = new int[] {
					Tools.getDegrees(x, y, aimX, aimY, space) - 5, x, y
			};
			break;
		}
		scaleX = 1;
		scaleY = 1;
		if (dx != 0) {
			moveX = (int) (speed * dx / space);//通过求出X方向行走路程占总路程因子来分配最大移速。
		}
		if (dy != 0) {
			moveY = (int) (speed * dy / space);//通过求出Y方向行走路程占总路程因子来分配最大移速。
		}
	}
	
	/**
	 * 设置帧数、锚点和打中效果。
	 *     frameLen为动画帧数；mottionData不为空时按其长度循环。
	 */  
	private void initImageData() {
		// Sets the animation cycle length, anchor and hit effect by type. runCurIndex divides by
		// frameLen when mottionData is null, so every type that reaches move needs a nonzero
		// frameLen. Types 11–13 size their effect as range*2*100/193, so range 100 gives 103.
		// Types 14–16 scale by (1+level*0.2)*100 up to level 2 (140 at level 2) and use 280 above
		// that. The frame counts for types 11–16 come from Data.effectClipData.
		switch (type) {        
		case 0: //法师弹
			frameLen = 3;
			anchor = 4;
			hitEffId = 1;
			break;

		case 1: //法师
			frameLen = 3;
			anchor = 5;
			hitEffId = -1; //效果 自带效果
			break;

		case 2: //弓箭
			frameLen = 4;
			anchor = 4;
			hitEffId = 14; //效果
			break;

		case 3: //空军
			frameLen = 3;
			anchor = 4;
			hitEffId = 1; //效果
			break;

		case 4: //犀牛
			frameLen = 4;
			anchor = 5;
			hitEffId = 5; //效果
			// Only this type sets mottionData, and run_line_through_degrees reads its length to
			// decide when to finish.
			mottionData = new int[] {
				0, 1, 2, 3
			};
			break;

		case 5: //盾
			frameLen = 4;
			anchor = 4;
			hitEffId = 20; //效果
			break;

		case 6: //冰冻
			frameLen = 3;
			anchor = 4;
			hitEffId = 4; //效果
			break;

		case 7: //范围攻击    Tsunami
		case 17:
			if (tower.level <= 2) {
				frameLen = 3;
			} else {
				frameLen = 4;
			}
			anchor = 4;
			hitEffId = 10; //效果
			break;

		case 8:
		case 18:
			if (tower.level <= 2) {
				frameLen = 3;
			} else {
				frameLen = 4;
			}
			anchor = 4;
			hitEffId = 11; //效果
			break;

		case 9: //磨血
			frameLen = 4;
			anchor = 5;
			hitEffId = 9; //效果
			break;

		case 10: //发电
			frameLen = 3;
			anchor = 4;
			hitEffId = 12; //效果
			break;

		case 11:
		case 12:
		case 13: //维京
			effIndex = 2;
			Effect.addEffect(x, y + 10, effIndex, 0, range * 2 * 100 / 193, 0, y + 1000);
			frameLen = Data.effectClipData[effIndex].length;
			hitEffId = 15; //效果
			break;

		case 14://竖
		case 15://横竖
		case 16://引擎
			effIndex = 3;
			int scale = 280;
			if (tower.level <= 2) {
				scale = (int) ((1 + tower.level * 0.2) * 100);
			}
			Effect.addEffect(x, y, effIndex, 0, 2000, 1, 0, 0, 0, 0, scale);

			frameLen = Data.effectClipData[effIndex].length;
			hitEffId = 16; //效果
			break;
		}
	
	}
		
	/**
	 * Adding 360 before the modulo maps inputs down to -360 into 0..359, so -20 becomes 340.
	 * Creates the array with the current position when there is no heading yet.
	 */
	public void setDegrees(int d) {
		d = (d + 360) % 360;
		if (degrees == null) {
			degrees = new int[] {
				d, x, y
			};
		} else {
			degrees[0] = d;
		}
	}

	
	/**
	 * Rebuilds the velocity from degrees[0], keeping |move| at about speed. Only the angle within
	 * the quadrant goes to cos and sin, after the 0.017 factor, and the code returned by
	 * Tools.getExactQD chooses signs and axis swap. Codes 5–8 give exact axis moves: -y, +x, +y
	 * and -x. If the code is 1 at 30 degrees with speed 16, moveX is 13 and moveY is 7.
	 */
	private void resetMove() {
		if (degrees == null) {
			moveX = 0;
			moveY = speed;
		} else {
			float sdegress = degrees[0] % 90 * 0.017f;
			byte qd = Tools.getExactQD(degrees[0]);
			switch (qd) {
			case 1:
				moveX = (int) (speed * Math.cos(sdegress));
				moveY = (int) (speed * Math.sin(sdegress));
				break;
			case 2:
				moveX = (int) (-speed * Math.sin(sdegress));
				moveY = (int) (speed * Math.cos(sdegress));
				break;
			case 3:
				moveX = (int) (-speed * Math.cos(sdegress));
				moveY = (int) (-speed * Math.sin(sdegress));
				break;
			case 4:
				moveX = (int) (speed * Math.sin(sdegress));
				moveY = (int) (-speed * Math.cos(sdegress));
				break;
			case 5:
				moveX = 0;
				moveY = -speed;
				break;
			case 6:
				moveX = speed;
				moveY = 0;
				break;
			case 7:
				moveX = 0;
				moveY = speed;
				break;
			case 8:
				moveX = -speed;
				moveY = 0;
				break;
			}
		}
	}
	
	public int getAttack() {
		return attack;
	}
	
	public short getRange() {
		return range;
	}
	
	/**
	 * Returns false and changes nothing when there is no heading. Otherwise the result wraps: 350
	 * plus 20 gives 10.
	 */
	public boolean addDegrees(int degress) {
		boolean isSucess=false;

		if (degrees != null) {
			degrees[0] = (degrees[0] + degress + 360) % 360;
			isSucess=true;
		}
		return isSucess;
	}
	
	/**
	 * addBullet relies on the 0 returned here, so bullets without a heading take the spread
	 * offsets as absolute angles.
	 */
	public int getDegrees() {
		return degrees != null ? degrees[0] : 0;
	}
	
	/**
	 * Enemies are aimed 5 units right of the sprite x, while deck targets use their hit point.
	 */
	public int getAimX() {
			switch (aimType) {
			case Tower.AT_ENEMY:
				return Rank.enemy[aimIndex].s.x+5;
			case Tower.AT_DECK:
				return Rank.deck[aimIndex].hitX;
			}
			
			// Any aimType other than AT_ENEMY or AT_DECK aims at the origin.
			return 0;
	}
	
	/**
	 * Enemies in modes 40 through 53 are aimed 60 units higher: mode 45 at y 300 gives 240.
	 */
	public int getAimY() {
			switch (aimType) {
			case Tower.AT_ENEMY:
				if (Rank.enemy[aimIndex].s.mode >= 40
						&& Rank.enemy[aimIndex].s.mode <= 53) {
					return Rank.enemy[aimIndex].s.y - 60;
				}
				return Rank.enemy[aimIndex].s.y;
			case Tower.AT_DECK:
				return Rank.deck[aimIndex].hitY;
			}
			return 0;
	}

	/**
	 * Uses the given index with this bullet's aimType, and neither overload adds the offsets of
	 * the no-argument versions.
	 */
	public int getAimX(int aimIndex1) {
		switch (aimType) {
		case Tower.AT_ENEMY:
			return Rank.enemy[aimIndex1].s.x;
		case Tower.AT_DECK:
			return Rank.deck[aimIndex1].hitX;
		}
		
		return 0;
	}
	
	public int getAimY(int aimIndex1) {
		switch (aimType) {
		case Tower.AT_ENEMY:
			return Rank.enemy[aimIndex1].s.y;
		case Tower.AT_DECK:
			return Rank.deck[aimIndex1].hitY;
		}
		return 0;
	}
	/**
	 * The frame index for this animation is the static dianIndex, so every bullet advances the
	 * same counter.
	 */
	GSimpleAnimation animationButtleDian;	
	/**
	 * Draws nothing when imgIndex is negative. Each case queues the current frame of one Engine
	 * animation with this heading, then advances curIndexframe and wraps it at the animation
	 * length. Unlisted indices draw only the attack effect. Cases 3–5 stretch the sprite by
	 * distance over height: a target 120 away with a 40-high sprite gives scale 3. Cases 4 and 5
	 * shift 12 units toward the target's side.
	 */
	void paint() {
		if (imgIndex >= 0) {
			drawAttackEffect();
			switch (imgIndex) {
			case 0:
				animationButtle=Engine.gbullte0;
				Tools.addFrame(animationButtle, x, y,curIndexframe,true,(byte)2, 1500, 0, 1,1,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 1://火焰
				animationButtle=Engine.gbullte1;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, true, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 3://空军
				float h,r;
				animationButtle=Engine.gbullte3;
				h=animationButtle.getHeight();
				aimX =getAimX();
				aimY =getAimY();
				r =(float) Math.sqrt((aimX - x) * (aimX - x) + (aimY - y) * (aimY - y));
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0,  r/h,  r/h,degrees);
				
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 4:
			case 5:
				animationButtle=Engine.gbullte5;
				h=animationButtle.getHeight();
				aimX =getAimX();
				aimY =getAimY();
				r =(float) Math.sqrt((aimX - x) * (aimX - x) + (aimY - y) * (aimY - y));
				int dx=x;
				if (aimX<=dx) {
					dx=dx-12;
				}
				else {
					dx=dx+12;
				}
				Tools.addFrame(animationButtle, dx, y, curIndexframe, false, (byte)2, 1500, 0,  r/h,  r/h,degrees);
				
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 6://冰冻
				animationButtle=Engine.gbullte6;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 7://小范围冰冻
				animationButtle=Engine.gbullte7;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 9://炮弹
				animationButtle=Engine.gbullte9;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 10://发电
				animationButtle=Engine.gbullte10;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 15://竖
				animationButtle=Engine.gbullte16;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			case 16://引擎
				animationButtle=Engine.gbullte15;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
		

			case 18://炸弹
				animationButtle=Engine.gbullte18;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, true, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;

			case 19://炸弹
				animationButtle=Engine.gbullte19;
				scaleX=1;
				Tools.addFrame(animationButtle, x, y, curIndexframe, true, (byte)2, 1500, 0, scaleX,scaleX,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;
			
			case 21://折叠箭
				animationButtle=Engine.gbullte32;
				Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, 1+tower.s.level*0.3f, 1+tower.s.level*0.3f,degrees);
				if (++curIndexframe>=animationButtle.getLength()) {
					curIndexframe=0;
				}
				break;

				case 22://急速凝冻
					animationButtle=Engine.gbullte22;
					scaleX=1.5f;
					Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, scaleX,scaleX,degrees);
					if (++curIndexframe>=animationButtle.getLength()) {
						curIndexframe=0;
					}
					break;

				case 24:
					animationButtle=Engine.gbullte33;
					Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0, 1+tower.s.level*0.3f, 1+tower.s.level*0.3f,degrees);
					if (++curIndexframe>=animationButtle.getLength()) {
						curIndexframe=0;
					}
					break;

					case 25:
						animationButtle=Engine.gbullte25;
						scaleX=3;
						Tools.addFrame(animationButtle, x, y, curIndexframe, false, (byte)2, 1500, 0,scaleX,scaleX,degrees);
						if (++curIndexframe>=animationButtle.getLength()) {
							curIndexframe=0;
						}
						break;
			case 27://喷火粒子
			case 28://喷火粒子
			// The flame points from the start point tx,ty toward the current target. The effect is
			// created once and restarted through reset when it completes, and its rotation is
			// refreshed every frame.
			float degree = Tools.getTargetDegree(getAimX(), getAimY(),tx, ty);
				if (effect == null) {
					effect =particleBulletSystem_huo1.create(x, y, degree,1+tower.s.level*0.3f, 1500);
				} else {
					if (effect.isComplete()) {
						System.out.println("x");
						particleBulletSystem_huo1.reset(effect, x, y, degree,1+tower.s.level*0.3f, 1500);
					}
					effect.rotation = degree;
				}
				break;
			}
		}

	}
	/**
	 * 等级3时的子弹特效
	 */
	void drawBulletEffect() {
		switch (type) {
		case 0: //L
			if (tower.level == 3) {
				Effect.addEffect(x, y, 28, 0, 2000);
			} 
			break;
			
		}
	}
	
	/**
	 * 画攻击范围
	 */
	void drawRange() {
		// Skipped when range is 0 or negative. Draws a filled mask and a white outline, both of
		// radius range, around the bullet.
		if (range > 0) {
			Tools.addMaskCircle(x, y, range, 536870912, 1501);
			Tools.addARC(x - range, y - range, range * 2, range * 2, 0, 360, false, (byte) 0, 0xFFFFFFFF, 1501);
		}
	}
	
	/**
	 * Acts only for type 1. At level 3 and not paused, the static dianRed flag makes the first
	 * call spawn the lightning particle at the target right away, and later calls spawn a new one
	 * whenever the shared system's effect completes. Lower levels draw gbullte099 at the target.
	 */
	void drawAttackEffect() {
		switch (type) {
		case 1:
			if (tower.s.level == 3) {
				if ( !Rank.pause) {
					if (dianRed) {
						shandianqiured.create(getAimX(), getAimY(), 0,1.5f, 2000);
						dianRed = false;
					}
					if (!dianRed && shandianqiured.effect.isComplete()) {
						shandianqiured.create(getAimX(), getAimY(), 0, 1.5f, 2000);
					}
				}
			} else {
				animationButtleDian=Engine.gbullte099;
				Tools.addFrame(animationButtleDian, getAimX(), getAimY(), dianIndex, false, (byte)2, 2000, 0, 1,1,degrees);
				if (++dianIndex>=animationButtleDian.getLength()) {
					dianIndex=0;
				}
			}
			break;
		}
	}
	
	static int dianIndex;

	/**
	 * Static and shared. Only drawAttackEffect writes it, and only to false, so after the first
	 * level-3 spawn every bullet waits on effect completion.
	 */
	static Boolean dianRed = true;
	
	/**
	 * Each frame runs the hit routine before the movement routine, so hits are tested at the
	 * previous frame's position. The frame counter then advances and a 50x90 visibility check
	 * runs. A hit routine may already have called remove, and the rest of this method still runs;
	 * a second remove changes nothing. The fixed-line type has no movement routine and stays where
	 * it started.
	 */
	void move() {
		switch (atkType) {
		case Data.AT_SELF: //自身半径内作用
			run_self();
			break;
		case Data.AT_LINE_DEGREES: //2: 直线跟踪攻击
		case Data.AT_LINE: //2: 直线跟踪攻击
			run_line();
			move_line_follow();
			break;

		case Data.AT_LINE_THROW: //3 穿透(直线攻击)
			run_through();
			move_line();
			break;

		case Data.AT_LINE_THROW_BOMB1: //12 穿透(直线爆)
		case Data.AT_LINE_THROW_BOMB: //9 穿透(直线爆)
			run_through_bomb();
			move_line();
			break;

		case Data.AT_LINE_RANGE: //4: 跟踪攻击(命中后范围伤害)
		case Data.AT_LINE_RANGE_DEGREES: //11 跟踪攻击(命中后范围伤害)
			run_line_range();
			move_line_follow();
			break;

		case Data.AT_LINE_MORE: //5: 直线碰撞攻击
			run_line_more();
			move_line_more();
			break;

		case Data.AT_LINE_THROUGH_DEGREES: //8: 直线穿透(特殊动画)
			run_line_through_degrees();
			break;

		case Data.AT_LINK: //6: 链接射击(镭射)
			run_link();
			move_link();
			break;

		case Data.AT_LINK_RANGE: //10: 链接射击(镭射爆)
			run_link_range();
			move_link();
			break;
		}

		runCurIndex();

		if (!Tools.isDraw(x, y, 50, 90, (byte) 2)) {
			remove();
		}
	}

	/**
	 * With frameLen 3 the counter goes 0, 1, 2, 0. With the four-entry mottionData it goes 0
	 * through 3.
	 */
	void runCurIndex() {
		int length = mottionData == null ? frameLen : mottionData.length;
		curIndex = (++curIndex) % length;
	}

	/**
	 * 自身半径内作用
	 */
	private void run_self() {
		/**
		 * 敌方
		 */
		for (int i = 0; i < aimArray.size(); i++) {
			int index = aimArray.get(i);
			if (Rank.enemy[index].isDead()) {
				aimArray.remove(i--);
			} else {
				// The radius grows with the frame: range*(curIndex+1)/frameLen plus half a tile.
				// With frameLen 3 the sweeps cover range/3, 2range/3 and then the full range.
				// Removing an entry and then decrementing i keeps the loop on the element that
				// slid into place.
				if (Tools.pointAndCircle(Rank.enemy[index].s.x, Rank.enemy[index].s.y, x, y, getRange() * (curIndex + 1) / frameLen + GMap.tileWidth / 2)) {
					hurtEnemy(0, index, hitEffId);
					aimArray.remove(i--);
				}
			}
		}

		/**
		 * 我方
		 */
		for (int i = 0; i < deckArray.size(); i++) {
			int index = deckArray.get(i);
			if (Rank.deck[index].isDead()) {
				deckArray.remove(i--);
			} else {
				// Deck entries use their own offRange in place of half a tile.
				if (Tools.pointAndCircle(Rank.deck[index].hitX, Rank.deck[index].hitY, x, y, getRange() * (curIndex + 1) / frameLen + Rank.deck[index].offRange)) {
					hurtEnemy(1, index, hitEffId);
					deckArray.remove(i--);
				}
			}
		}

		// Because this runs before runCurIndex, the full-range sweep happens on the last frame
		// before removal.
		if (curIndex >= frameLen - 1) {
			remove();
		}
	}
	/**
     *　跟踪攻击
	 */
	private void run_line() {
		// aimX,aimY are the point move_line_follow chased on the previous frame. A hit deals full
		// damage once and ends the bullet.
		if (followHit(aimX, aimY)) {
			hurtEnemy(aimType, aimIndex, hitEffId);
			remove();
		}else if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
			remove();
		}
		
	}
	/**
	 * 直线移动
	 */
	private void move_line() {
		// Constant velocity, with degrees[1],[2] kept in step with the position.
		x += moveX;
		y += moveY;

		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}
	/**
	 * 跟踪攻击（跟踪）
	 */
	private void move_line_follow() {
		// Re-aims every frame at 10 units above the target's aim point, so the bullet tracks
		// moving targets. When the remaining offset fits within one step on both axes, the bullet
		// snaps onto the point. With speed 16, dx 6 and dy 8 give steps 9 and 12, which cover 6
		// and 8, so it lands exactly.
		aimX = getAimX();
		aimY = getAimY() - 10;

		int dx = aimX - x;
		int dy = aimY - y;
		float space = (float) Math.sqrt(dx * dx + dy * dy);

		if (dx != 0) {
			moveX = (int) (speed * dx / space);
		} else {
			moveX = 0;
		}
		if (dy != 0) {
			moveY = (int) (speed * dy / space);
		} else {
			moveY = 0;
		}

		if (Math.abs(dx) <= Math.abs(moveX) && Math.abs(dy) <= Math.abs(moveY)) {
			x = aimX;
			y = aimY;
		} else {
			x += moveX;
			y += moveY;
		}

		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}
	/**
	 * 命中目标后造成范围伤害
	 */
	private void run_line_range() {
		// The direct target takes half damage. hurtRange(-1) then gives another half-damage hit to
		// everything inside range plus half a tile around the bullet, which can include the direct
		// target.
		if (followHit(aimX, aimY)) {
			hurtEnemy(aimType, aimIndex, hitEffId, 50);
			hurtRange(-1);
			remove();
			
		}
	}
	
	
	/**
	 * 穿透攻击
	 */
	private void run_through() {
		// A piercing bullet is not removed on contact. Every listed target it touches is hurt once
		// and dropped, and move's visibility check ends the bullet.
		int index;
		/**
		 * 敌方
		 */
		for (int i = 0; i < aimArray.size(); i++) {
			index = aimArray.get(i);
			if (Rank.enemy[index].isDead()) {
				aimArray.remove(i--);
			} else {
				if (hit(0, index, Rank.enemy[index].s.x, Rank.enemy[index].s.y)) {
					hurtEnemy(0, index, hitEffId);
					aimArray.remove(i--);
				}
			}
		}

		/**
		 * 我方
		 */
		for (int i = 0; i < deckArray.size(); i++) {
			index = deckArray.get(i);
			if (Rank.deck[index].isDead()) {
				deckArray.remove(i--);
			} else {
				if (hit(1, index, Rank.deck[index].hitX, Rank.deck[index].hitY)) {
					hurtEnemy(1, index, hitEffId);
					deckArray.remove(i--);
				}
			}
		}
	}
	
	/**
	 * Each contact deals half damage to the touched target and then a half-damage splash, with
	 * effect 13, around the bullet. Touching several targets in one frame splashes once per
	 * target.
	 */
	private void run_through_bomb() {
		int index;
		/**
		 * 敌方
		 */
		for (int i = 0; i < aimArray.size(); i++) {
			index = aimArray.get(i);
			if (Rank.enemy[index].isDead()) {
				aimArray.remove(i--);
			} else {
				if (hit(0, index, Rank.enemy[index].s.x, Rank.enemy[index].s.y)) {
					hurtEnemy(0, index, hitEffId,50);
					hurtRange(13);
					aimArray.remove(i--);
				}
			}
		}

		/**
		 * 我方
		 */
		for (int i = 0; i < deckArray.size(); i++) {
			index = deckArray.get(i);
			if (Rank.deck[index].isDead()) {
				deckArray.remove(i--);
			} else {
				if (hit(1, index, Rank.deck[index].hitX, Rank.deck[index].hitY)) {
					hurtEnemy(1, index, hitEffId,50);
					hurtRange(13);
					deckArray.remove(i--);
				}
			}
		}
		
		// Uses a 60x60 box here, on top of the 50x90 check in move.
		if (!Tools.isDraw(x, y, 60, 60, (byte) 2)) {
			remove();
		}
		
		
	}
	/**
	 * 犀牛
	 */
	private void run_line_through_degrees() {
		// Damage lands only on the frame where curIndex is 2. It hits targets closer than
		// EnemyTD.OFFRANGE (or the deck entry's offRange) to the segment from the bullet to
		// aimX,aimY, the 800-unit end point. With four entries in mottionData, the bullet is
		// hurt-free on 0 and 1, hits on 2, and is removed on 3.
		if (curIndex == 2) {
			int index;
			/**
			 * 敌方
			 */
			for (int i = 0; i < aimArray.size(); i++) {
				index = aimArray.get(i);
				if (Rank.enemy[index].isDead()) {
					aimArray.remove(i--);
				} else {
					float d = Tools.pointToSegment(x, y, aimX, aimY, Rank.enemy[index].s.x, Rank.enemy[index].s.y);
					if (d < EnemyTD.OFFRANGE) {
						hurtEnemy(0, index, hitEffId);
						aimArray.remove(i--);
					}
				}
			}

			/**
			 * 我方
			 */
			for (int i = 0; i < deckArray.size(); i++) {
				index = deckArray.get(i);
				if (Rank.deck[index].isDead()) {
					deckArray.remove(i--);
				} else {
					float d = Tools.pointToSegment(x, y, aimX, aimY, Rank.deck[index].hitX, Rank.deck[index].hitY);
					if (d < Rank.deck[index].offRange) {
						hurtEnemy(1, index, hitEffId);
						deckArray.remove(i--);
					}
				}
			}
		}

		if (curIndex >= mottionData.length - 1) {
			remove();
		}
	}

	/**
	 * Runs once, from initMoveData. The local moveX/moveY shadow the fields, so the bullet's own
	 * velocity stays 0 and only aimX,aimY change: at heading 0 with code 6, the end point is 800
	 * units to the right.
	 */
	private void move_line_through_degrees() {
		float sdegress = degrees[0] % 90 * 0.017f;
		byte qd = Tools.getExactQD(degrees[0]);
		int space = 800;

		int moveX = 0;
		int moveY = 0;

		switch (qd) {
		case 1:
			moveX = (int) (space * Math.cos(sdegress));
			moveY = (int) (space * Math.sin(sdegress));
			break;
		case 2:
			moveX = (int) (-space * Math.sin(sdegress));
			moveY = (int) (space * Math.cos(sdegress));
			break;
		case 3:
			moveX = (int) (-space * Math.cos(sdegress));
			moveY = (int) (-space * Math.sin(sdegress));
			break;
		case 4:
			moveX = (int) (space * Math.sin(sdegress));
			moveY = (int) (-space * Math.cos(sdegress));
			break;
		case 5:
			moveX = 0;
			moveY = -space;
			break;
		case 6:
			moveX = space;
			moveY = 0;
			break;
		case 7:
			moveX = 0;
			moveY = space;
			break;
		case 8:
			moveX = -space;
			moveY = 0;
			break;
		}

		aimX = x + moveX;
		aimY = y + moveY;
	}

	/**
	 * 盾
	 */
	private void run_line_more() {
		// Contact damage; the bullet disappears on its first hit or when it leaves view.
		touch();

		if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
			remove();
		}
	}

	private void move_line_more() {
		x += moveX;
		y += moveY;

		if (degrees != null) {
			degrees[1] = x;
			degrees[2] = y;
		}
	}

	/**
	 * 冰冻
	 */
	private void move_link() {
		// run_link has already removed the beam of a tower that is gone.
		if (Rank.tower[towerIndex] == null) {
			return;
		}
		// Recomputes the heading from the current position to 10 units above the target.
		// overridesXY then resets x,y to the muzzle point and writes it into the new array, and
		// scaleY stretches the beam over the distance.
		aimX = getAimX();
		aimY = getAimY() - 10;

		float space = Tools.getSpace(x, y, aimX, aimY);
		degrees = new int[] {
			Tools.getDegrees(x, y, aimX, aimY, space), x, y
		};
		overridesXY();
		scaleY = space / h;
	}

	/**
	 * 冰（攻击方式）
	 */
	private void run_link() {
		// The null check must come first, because every later branch dereferences the tower. The
		// beam ends, and the tower is set to ST_STOP, when the tower stops attacking, the target
		// leaves the tower's range or dies, or the tower switches target.
		if (Rank.tower[towerIndex] == null) {
			remove();
		} else if (!Rank.tower[towerIndex].s.isAttack()) {
			remove();
			Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
		} else if (!Tower.inAttackRange(getAimX(), getAimY(), Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y, Rank.tower[towerIndex].getRange(),
				aimType == Tower.AT_DECK ? Rank.deck[aimIndex].offRange : (int) EnemyTD.OFFRANGE)) {
			remove();
			Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
		} else {
			switch (aimType) {
			case Tower.AT_DECK:
				if (Rank.deck[aimIndex].isDead()) {
					Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
					remove();
					return;
				}
				break;
			default:
				if (Rank.enemy[aimIndex].isDead()) {
					Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
					remove();
					return;
				}
			}

			// With interval 7 and gameSpeed 1, the counter runs 0 to 8, then damage lands and the
			// counter resets: one hit every nine frames. hurtEnemy1 deducts 10 from attack for
			// enemies.
			if (hurtIndex > hurtInterval) {
				hurtIndex = 0;
				hurtEnemy1(aimType, aimIndex, hitEffId);
			} else {
				hurtIndex += Rank.gameSpeed;
			}

			if (aimType != Rank.tower[towerIndex].aimType || aimIndex != Rank.tower[towerIndex].aimIndex) {
				System.out.println("remove 6");
				remove();
				Rank.tower[towerIndex].s.setStatus(Sprite.ST_STOP);
			}
		}
	}
	
	/**
	 * 冰（带扇形范围伤害的攻击方式）
	 */
	private void run_link_range() {
		// The fan fires only when the counter equals hurtInterval+1 exactly, which is the frame
		// where run_link then deals damage and resets. It aims at the aimX,aimY stored by the
		// previous move_link.
		if (hurtIndex == (hurtInterval + 1)) {
			hurtRange1(aimX, aimY, -1);
		}
		run_link();
	}

	/**
	 * Returns the new bullet's current index. Removing any earlier bullet shifts it, so the index
	 * stays valid only until then.
	 */
	static int addBullet(Tower tower) {
		Bullet newB = new Bullet(tower);
		Rank.bullet.add(newB);
		return Rank.bullet.size() - 1;
	}
	
	/**
	 * Spreads num bullets evenly around each bullet's own heading. num 3 with sDegrees 15 gives
	 * -15, 0 and +15. num 4 with sDegrees 10 gives -15, -5, 5 and 15. resetMove then turns each
	 * heading into a velocity.
	 */
	static void addBullet(Tower tower, int num, int sDegrees) {
		int startDegrees = -sDegrees * (num - 1) / 2;
		for (int i = 0; i < num; i++) {
			Bullet newB = new Bullet(tower);
			newB.setDegrees(startDegrees + sDegrees * i + newB.getDegrees());
			newB.resetMove();
			Rank.bullet.add(newB);
		}
	}
	
	/**
	 * Returns null for indices outside the list instead of throwing.
	 */
	static Bullet getBullet(int index) {
		if (index > -1 && index < Rank.bullet.size()) {
			return Rank.bullet.get(index);
		}

		return null;
	}

	/**
	 * ArrayList.remove returns false when the bullet is already gone, so repeated calls do
	 * nothing.
	 */
	void remove() {
		Rank.bullet.remove(this);
	}
	
	/**
	 * 碰撞攻击
	 */
	private void touch() {
		// Enemies are checked before deck entries, and each check stops at its first hit. The deck
		// check still runs after an enemy hit, so one frame can hurt one of each.
		touchEnemy();

		touchDeck();
		
		if (!Tools.isDraw(x, y, w, h, (byte) 2)) {
			remove();
		}
	}
	/**
	 * 敌人
	 */
	private void touchEnemy() {
		// Scans the live Rank.enemy array rather than a snapshot, so the first hit in array order
		// wins.
		if (Rank.enemy != null) {
			for (int i = 0; i < Rank.enemy.length; i++) {
				if (!Rank.enemy[i].isDead()) {
					if (hit(0, i, Rank.enemy[i].s.x, Rank.enemy[i].s.y)) {
						hurtEnemy(0, i, hitEffId);
						remove();
						return;
					}
				}
			}
		}
	}

	/**
	 * 塔
	 */
	private void touchDeck() {
		if (Rank.deck != null) {
			for (int i = 0; i < Rank.deck.length; i++) {
				if (!Rank.deck[i].isDead()) {
					if (hit(1, i, Rank.deck[i].hitX, Rank.deck[i].hitY)) {
						hurtEnemy(1, i, hitEffId);
						remove();
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Exceptions, such as a stale index, are printed and swallowed so the frame continues.
	 */
	void hurtEnemy1(int aimType, int index, int effId) {
		try {
			switch (aimType) {
			case Tower.AT_ENEMY:
				Rank.enemy[index].hurt(Tower.getHurtVaule(getAttack() - 10, Rank.enemy[index].getDefense()), effId, hitSound, buffId);
				break;
			case Tower.AT_DECK:
				Rank.deck[index].hurt(Tower.getHurtVaule(getAttack(), Rank.deck[index].defense), effId, hitSound, buffId);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void hurtEnemy(int aimType, int index, int effId) {
		try {
			switch (aimType) {
			case Tower.AT_ENEMY:
				Rank.enemy[index].hurt(Tower.getHurtVaule(getAttack(), Rank.enemy[index].getDefense()), effId, hitSound, buffId);
				break;
			case Tower.AT_DECK:
				Rank.deck[index].hurt(Tower.getHurtVaule(getAttack(), Rank.deck[index].defense), effId, hitSound, buffId);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * p is a percentage applied after getHurtVaule with integer division: 45 at p 50 gives 22.
	 */
	void hurtEnemy(int aimType, int index, int effId, int p) {
		try {
			switch (aimType) {
			case Tower.AT_ENEMY:
				Rank.enemy[index].hurt(Tower.getHurtVaule(getAttack(), Rank.enemy[index].getDefense()) * p / 100, effId, hitSound, buffId);
				break;
			case Tower.AT_DECK:
				Rank.deck[index].hurt(Tower.getHurtVaule(getAttack(), Rank.deck[index].defense) * p / 100, effId, hitSound, buffId);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Centres the splash on the bullet's current position.
	 */
	void hurtRange(int effId) {
		hurtRange(x, y, effId);
	}
	
	void hurtRange(int xx, int yy, int effId) {
		hurtRangeEnemy(xx, yy, effId);
		hurtRangeDeck(xx, yy, effId);
	}
	
	void hurtRange1(int xx, int yy, int effId) {
		hurtRangeEnemy1(xx, yy, effId);
		hurtRangeDeck1(xx, yy, effId);
	}
	
	private void hurtRangeEnemy1(int xx, int yy, int effId) {
		if (Rank.enemy != null) {
			for (int i = 0; i < Rank.enemy.length; i++) {
				if (!Rank.enemy[i].isDead()) {
						// The fan has its apex at the tower, radius range plus half a tile, and
						// points from the tower toward (xx, yy). Everything inside takes half
						// damage.
						if (Tools.fan(Rank.enemy[i].s.x, Rank.enemy[i].s.y, Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y,
								getRange() + GMap.tileWidth / 2, Tools.getTargetDegree(xx, yy, Rank.tower[towerIndex].s.x,
										Rank.tower[towerIndex].s.y))) {
							hurtEnemy(0, i, effId, 50);
						}
				}
			}
		}
	}

	
	private void hurtRangeDeck1(int xx, int yy, int effId) {
		if (Rank.deck != null) {
			for (int i = 0; i < Rank.deck.length; i++) {
				if (!Rank.deck[i].isDead()) {
					if (Tools.fan(Rank.deck[i].hitX, Rank.deck[i].hitY, Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y, getRange()
							+ Rank.deck[i].offRange, Tools.getTargetDegree(xx, yy, Rank.tower[towerIndex].s.x, Rank.tower[towerIndex].s.y))) {
						hurtEnemy(1, i, effId, 50);
					}
				}
			}
		}
	}
	
	private void hurtRangeEnemy(int xx, int yy, int effId) {
		if (Rank.enemy != null) {
			for (int i = 0; i < Rank.enemy.length; i++) {
				if (!Rank.enemy[i].isDead()) {
					// Circle test with radius range plus half a tile; deck entries use their
					// offRange instead.
					if (Tools.pointAndCircle(Rank.enemy[i].s.x, Rank.enemy[i].s.y, xx, yy, getRange() + GMap.tileWidth / 2)) {
						hurtEnemy(0, i, effId, 50);
					}
				}
			}
		}
	}
	
	private void hurtRangeDeck(int xx, int yy, int effId) {
		if (Rank.deck != null) {
			for (int i = 0; i < Rank.deck.length; i++) {
				if (!Rank.deck[i].isDead()) {
					if (Tools.pointAndCircle(Rank.deck[i].hitX, Rank.deck[i].hitY, xx, yy, getRange() + Rank.deck[i].offRange)) {
						hurtEnemy(1, i, effId, 50);
					}
				}
			}
		}
	}

	/**
	 * Copied from the tower and passed along with every hurt call.
	 */
	String hitSound;

	/**
	 * Enemies are tested as a 15-radius circle against a circle of half the sprite width. Square
	 * deck entries use a radius-1 circle against half their width, and other deck entries a
	 * 15-radius circle against their rectangle centred on (x1, y1). Any other aimType never hits.
	 */
	boolean hit(int aimType, int index, int x1, int y1) {
		boolean isHit = false;
		switch (aimType) {
		case Tower.AT_ENEMY:
			isHit = Tools.circleAndCircle(x, y, 15, x1, y1, Rank.enemy[index].s.w / 2);
			break;
		case Tower.AT_DECK:
			if (Rank.deck[index].w == Rank.deck[index].h) {
				isHit = Tools.circleAndCircle(x, y, 1, x1, y1, Rank.deck[index].w / 2);
			} else {
				isHit = Tools.circleAndRect(x, y, 15, x1 - Rank.deck[index].w / 2, y1
						- Rank.deck[index].h / 2, Rank.deck[index].w, Rank.deck[index].h);
			}
			break;
		}
		return isHit;
	}
	
	boolean followHit(int x1, int y1) {
		// Compares 10x10 boxes; the target box spans y1-10 to y1, while the bullet box is centred
		// on the bullet.
		return Tools.hit(x - 5, y - 5, 10, 10, x1 - 5, y1 - 10, 10, 10);
	}
	
	/**
	 * True when a 120x120 box centred on the bullet is no longer drawable under mode 0.
	 */
	boolean outScreen() {
		return !Tools.isDraw(x - 60, y - 60, 120, 120, (byte) 0);
	}
	
}
