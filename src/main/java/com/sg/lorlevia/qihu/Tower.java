/*
 * Runs one placed defence unit: it copies its stats from a template unit, then each frame it picks
 * a target, turns toward it and fires bullets or effects on a cooldown worked out from its attack
 * speed. Control per frame goes through run: dead targets are dropped, then getAim, setFace,
 * runAttackFrequency, and attackEnemy when the sprite reaches its attack frame. Targets, the
 * global focus, money and the other towers live in shared static state on Rank, and several
 * methods change that state. initFromSoldier must come before init, because only initFromSoldier
 * creates the sprite; paint draws the unit, its upgrade icon, its selection ring menu and its buff
 * marker.
 */
package com.sg.lorlevia.qihu;

/**单位类
 */

public class Tower {
    /**
     * Level 0 is the first; code checks LEVEL_MAX - 2 (2) for the special right-hand icon and
     * LEVEL_MAX - 1 (3) as the top level, and attackEnemy indexes a 4-entry array by level.
     */
    public static final byte LEVEL_MAX = 4;

    static final byte AT_ENEMY = 0;//攻击敌人
    static final byte AT_DECK = 1;//攻击甲板上的敌人
    String name;
    String info;
    short mode;
    int type;
    short priceCreate;
    short priceSell;
    byte icon;
    short rangeSpace = 60;
    Sprite s;

    short upgrade;
    byte level;
    byte dropLevel;
    byte flashMode;
    short attack;
    byte atkPow;//攻击系数
    short range;
    byte rangePow;//攻击范围系数
    short aspe;
    byte speedPow; //攻速系数
    int attackFrequency;
    /**
     * Eight buff slots, each {value, remaining ticks}; addBuff stores time as buffTime * 48, and
     * drawBuff counts it down by Rank.gameSpeed.
     */
    short[][] buff = new short[8][2];
    short pathIndex;
    byte biuIndex;
    /**
     * Tick counter for specialPalnRun; it is put back to 1 on reaching 900 so it stays within
     * short range.
     */
    short attactTime = 0;

    int buffImage = -1;
    int tempFrame = 0;
    int buffImageId = 0;

    int lastBuffImageId = 0;
    /**
     * Bonus damage written by a mode 62 unit in addAttact and added in getAttack.
     */
    short addAttack; //加伤的值

    /**
     * -1 means no target; otherwise an index into Rank.enemy or Rank.deck, chosen by aimType.
     */
    int aimIndex = -1;
    byte aimType;//0:enemyTD,1:deck;
    short buffId;
    boolean isSelect;
    Event event;

    int towerIndex;
    byte leftIcon;
    short leftMoney;
    byte rightIcon;
    short rightMoney;
    byte space;
    String biuSound;
    String hitSound;
    int id;
    /**
     * Number of animation steps for the selection ring; rangeIndex moves between 0 and this value.
     */
    int rangeMax = 6;

    int rangeIndex;
    int rightOffX;
    int rightOffY;
    int leftOffX;
    int leftOffY;

    public Tower() {
    }

    public Tower(int id) {
        this.id = id;
    }

    /**
     * Stats are copied with speed scaled up by 4/3 and range down to 3/4 in integer math, e.g.
     * aspe 90 -> 120 and range 100 -> 75; sounds are then looked up from biuIndex and loaded.
     */
    public void initFromSoldier(Tower soldier) {
        s = new Sprite(soldier.mode);
        name = soldier.name;
        info = soldier.info;
        mode = soldier.mode;
        type = soldier.type;
        attack = soldier.attack;
        aspe = (short) (soldier.aspe * 4 / 3);
        range = (short) (soldier.range * 3 / 4);
        priceCreate = soldier.priceCreate;
        priceSell = soldier.priceSell;
        upgrade = soldier.upgrade;
        level = soldier.level;
        flashMode = soldier.flashMode;
        buffId = soldier.buffId;
        dropLevel = soldier.dropLevel;
        biuIndex = soldier.biuIndex;
        initBiuSound();
        if (biuSound != null) {
            SSound.loadSound(biuSound);
        }
        if (hitSound != null) {
            SSound.loadSound(hitSound);
        }
        
        // One-shot flag: only the next unit built gets attack 150 and +80 range (added after the
        // 3/4 scaling), and then the flag is cleared.
        if (Rank.obtainEnemyMove) {
            attack = 150;
            range += 80;
            Rank.obtainEnemyMove = false;
        }
    }

    /**
     * Maps biuIndex to shot and hit sound names and to space, the distance ahead of the sprite
     * used for attack effects; cases that don't set space keep the earlier value, and cases 14 to
     * 16 leave hitSound unchanged.
     */
    private void initBiuSound() {

        switch (biuIndex) {
            case 0://MDZ
                biuSound = SSound.sounds[SSound.SOUND_WANDOU];
                hitSound = SSound.sounds[SSound.HIT];
                space = 15;
                break;
            case 1://看热闹
                biuSound = SSound.sounds[SSound.SOUND_DIANJI];
                hitSound = SSound.sounds[SSound.SOUND_DIANJI];
                break;
            case 2://FSH_;
                biuSound = SSound.sounds[SSound.SOUND_YUMI];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                space = 15;
                break;
            case 3://HBLKD
                biuSound = SSound.sounds[SSound.SOUND_DUOCHONGJIAN];
                hitSound = SSound.sounds[SSound.HIT_SANYECAO];
                space = 15;
                break;
            case 4://RYFS
                biuSound = SSound.sounds[SSound.SOUND_JIGUANG];
                hitSound = null;
                space = 15;
                break;
            case 5://SD_
                biuSound = SSound.sounds[SSound.SOUND_SANYECAO];
                hitSound = SSound.sounds[SSound.HIT_SANYECAO];
                break;
            case 6://貂蝉
                biuSound = SSound.sounds[SSound.SOUND_BINGWANDOU];
                hitSound = SSound.sounds[SSound.HIT_DOUZI];
                break;
            case 7:
                biuSound = SSound.sounds[SSound.SOUND_WANDOU];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            case 8:
                biuSound = SSound.sounds[SSound.SOUND_WANDOU];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            case 9://赵云
                biuSound = SSound.sounds[SSound.SOUND_LAJIAO];
                hitSound = SSound.sounds[SSound.SOUND_LAJIAO];
                space = 0;
                break;
            case 10://关羽
                biuSound = SSound.sounds[SSound.SOUND_BINGWANDOU];
                hitSound = SSound.sounds[SSound.HIT_DOUZI];
                break;
            case 11:
            case 12:
            case 13:
                biuSound = SSound.sounds[SSound.SOUND_MOGU];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            case 14://黄忠
            case 15:
            case 16://OTC
                biuSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            case 17://藤甲
                biuSound = SSound.sounds[SSound.SOUND_WANDOU];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            case 18://加亮
                biuSound = SSound.sounds[SSound.SOUND_WANDOU];
                hitSound = SSound.sounds[SSound.HIT_FIRENOVA];
                break;
            default:
                biuSound = null;
                hitSound = null;
                space = 0;
                break;


        }
    }

    short getRange() {
        return range;
    }

    short getSpeed() {
        return aspe;
    }

    /**
     * The bonus is added to the base attack and the sum is narrowed to short.
     */
    short getAttack() {
        return (short) (attack + addAttack);
    }

    int getDegrees() {
        // degrees[0] holds the facing angle; 0 is returned when there is no sprite or no angle
        // array.
        return s != null && s.degrees != null ? s.degrees[0] : 0;
    }
    short getBuffVaule(int buffType) {
        // A slot counts only while both its value and its remaining time are nonzero; otherwise 0
        // is returned.
        return buff != null && buff[buffType][0] != 0 && buff[buffType][1] != 0 ? buff[buffType][0] : 0;
    }

    void addBuff(byte buffType, int buffVaule, int buffTime) {
        // Time is turned into ticks at 48 each, e.g. buffTime 3 -> 144 ticks.
        if (canAddBuff(buffType, buffVaule)) {
            buff[buffType][0] = (short) buffVaule;
            buff[buffType][1] = (short) (buffTime * 48);

        }
    }

    boolean canAddBuff(byte buffType, int buffVaule) {
        // Allowed when the slot has run out (time <= 0) or the new value is at least the current
        // one; e.g. with 20 active, 15 is refused while 20 or 25 replaces it and restarts the
        // timer.
        return buff != null && (buff[buffType][1] <= 0 || buff[buffType][0] <= buffVaule);
    }

    public void init(byte st, int sx, int sy) {
        // Needs s from initFromSoldier; the motion offsets sx/sy are shifted into world position
        // after setMotionVaules.
        s.x = sx;
        s.y = sy;
        s.setMotionVaules((byte) 0, false);
        s.sx += s.x;
        s.sy += s.y;
        s.level = level;
        s.curStatus = s.nextStatus = st;
        s.dir = Sprite.DIR_DOWN;
        s.index = 0;
        s.visible = true;
        s.isGeneral = false;
        s.frameTimes = 0;
        s.flashMode = flashMode;
        // A cooldown of zero lets the unit start attacking as soon as it has an aimed target.
        attackFrequency = 0;
        switch (flashMode) {
            // Flash modes 1 and 4 keep a rotating angle {angle, x, y}, starting at 180.
            case 1:
            case 4:
                s.degrees = new int[]{180, s.x, s.y};
                break;
        }
        setOffDegrees();
    }

    private void setOffDegrees() {
        int i = type / 4;
        s.offDegrees = 180;
    }

    //单位状态机
    void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        // The order matters: dead targets are cleared first so getAim can search again, and facing
        // is updated before the cooldown check because firing waits until degreesToAim reports the
        // sprite is turned.
        if (Rank.isPause()) {
            return;
        }
        clearDeadTarget();
        getAim();
        setFace();
        runAttackFrequency();
        if (s.attackFrame) {
            attackEnemy();
        }
        s.run();

    }

    void specialPalnRun() {
        // Mode 61 collects dropped items and mode 62 boosts nearby units; neither uses the normal
        // targeting in run.
        if (mode == 61) {
            if (setItemAim()) {
                s.setStatus(Sprite.ST_ATTACK);
                attackFrequency = getAttackFrequency();
            }
        }
        if (mode == 62) {
            addAttact();
        }
        byte effectID;
        effectID = mode == 61 ? (byte) 2 : 3;

        // Triggers on the first call and then whenever the counter is a multiple of 90; the effect
        // size comes from range, e.g. range 96 -> 96*2*100/193 = 99.
        if (attactTime++ % 90 == 0) {
            Effect.addEffect(s.x, s.y + 10, effectID, 0, range * 2 * 100 / 0xc1, 0, s.y + 1000);
        }
        if (attactTime >= 900) {
            attactTime = 1;
        }
        s.run();
    }

    private boolean setItemAim() {
        // Claims the first drop in range that no one has claimed yet and marks it so other units
        // skip it; its target point is 30 px up and left of this unit.
        for (int i = 0; i < Rank.dropItems.size(); i++) {
            DropItems drop = Rank.dropItems.elementAt(i);
            boolean iSExit = Tower.inAttackRange(drop.x, drop.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE);
            if (iSExit&&!drop.isSpoint) {
                drop.isSpoint = true;
                drop.locaX = (short) (s.x - 30);
                drop.locaY = (short) (s.y - 30);
                return true;
            }
        }
        return false;
    }

    void addAttact() {
        // Every other unit in range, of any mode, gets attack times 0.2, 0.4, 0.8 or 1 by level;
        // e.g. attack 50 at level 1 gives 20. The value is assigned, not added, so a later
        // assignment replaces it.
        for (int i = 0; i < Rank.tower.length; i++) {

            boolean iSExit = Rank.tower[i] != null && inAttackRange(Rank.tower[i].s.x, Rank.tower[i].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE);
            if (iSExit && Rank.tower[i] != this) {
                if (level == 0) {
                    Rank.tower[i].addAttack = (short) (attack * 0.2);
                } else if (level == 1) {
                    Rank.tower[i].addAttack = (short) (attack * 0.4);
                } else if (level == 2) {
                    Rank.tower[i].addAttack = (short) (attack * 0.8);
                } else {
                    Rank.tower[i].addAttack = (short) (attack * 1);
                }
            }
        }
    }

    //清除死亡目标
    void clearDeadTarget() {
        // Setting the sprite to stop matters because getAim only searches for a new target while
        // the sprite is stopped.
        if (aimIsDeck()) {
            if (Rank.deck[aimIndex].isDead()) {
                s.setStatus(Sprite.ST_STOP);
                aimIndex = -1;
            }
        } else if (aimIsEnemy()) {

            System.out.println();
            if (Rank.enemy[aimIndex].isDead()) {
                s.setStatus(Sprite.ST_STOP);
                aimIndex = -1;
            }
        }
    }

    //转向敌人
    void setFace() {
        if (aimIndex != -1) {
            if (aimIsDeck()) {
                // Deck targets are faced by their hit point; enemies by their sprite position.
                s.setFace(Rank.deck[aimIndex].hitX, Rank.deck[aimIndex].hitY);
            } else if (aimIsEnemy()) {
                s.setFace(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y);
            }
        }
    }

    void drawBuff() {
        // Besides drawing, this counts active buff timers down unless paused, so buffs expire only
        // while painting goes on.
        if (buff != null) {
            int num = 0;
            int i = 0;
            int buffImageIndex = -1;
            for (; i < buff.length; i++) {
                if (buff[i][0] != 0 && buff[i][1] > 0) {
                    num++;
                    if (!Rank.isPause() && buff[i][1] > 0) {
                        buff[i][1] -= Rank.gameSpeed;
                    }
                }
            }
            // The marker image offset depends on the count of active buffs: one -> 0, two or three
            // -> 41, four or more -> 82, matching 41-px-wide cells.
            if (num == 1) {
                buffImageIndex = 0;
            } else if (num > 1 && num < 4) {
                buffImageIndex = 41;
            } else if (num >= 4) {
                buffImageIndex = 82;
            }
            if (buffImageIndex != -1) {
                Tools.addImage(0, 26, s.x + 12, s.y - GMap.tileHight / 2 - 45, buffImageIndex, 0, 41, 49, (byte) 0, (byte) 0, s.y + 1000);
            }
        }
    }

    public static int getNum(int[] array) {
        // Counts entries other than -1; null gives -1 and an empty array gives 0, e.g. {3, -1, 5}
        // -> 2.
        int temp;
        if (array == null) {
            temp = -1;
        } else {
            temp = 0;
            for (int i = 0; i < array.length; i++) {
                if (array[i] != -1) {
                    temp++;
                }
            }
        }
        return temp;
    }

    //判断是否为单位目标类型
    boolean aimIsEnemy() {
        return aimType == AT_ENEMY && aimIndex != -1;
    }

    //判断是否为甲板目标类型
    boolean aimIsDeck() {
        // A deck stays a valid target only while it is still the global focus.
        return aimType == AT_DECK && aimIndex != -1 && aimIndex == Rank.focus;
    }

    private void targetFocus(byte aimType) {
        // Acts only when the focus target differs from the current one; an attack in progress is
        // then cut short so the unit re-aims.
        if (aimIndex != Rank.focus || this.aimType != aimType) {
            this.aimType = aimType;
            this.aimIndex = Rank.focus;
            if (s.isAttack()) {
                s.setStatus(Sprite.ST_STOP);
            }
        }
    }

    //是否可以集火
    private boolean canTargetFocus() {
        // Deck focus is tried first and short-circuits the enemy check.
        return targetDeckFocus() || targetEnemyFocus();
    }

    private boolean targetDeckFocus() {
        if (!Rank.isDeckFocus()) {
            return false;
        }
        // A focused deck that can no longer be attacked clears the global focus for every unit.
        if (!canAttack(Rank.deck[Rank.focus])) {
            Rank.focusType = Rank.FT_NULL;
            Rank.focus = -1;
            return false;
        }
        // The range test adds the deck's own offRange instead of the enemy offset.
        if (inAttackRange(Rank.deck[Rank.focus].hitX, Rank.deck[Rank.focus].hitY, s.x, s.y, getRange(), Rank.deck[Rank.focus].offRange)) {
            targetFocus(AT_DECK);
            return true;
        }
        return false;
    }

    private boolean targetEnemyFocus() {
        if (!Rank.isEnemyFocus()) {
            return false;
        }
        if (!canAttack(Rank.enemy[Rank.focus])) {
            Rank.focusType = Rank.FT_NULL;
            Rank.focus = -1;
            return false;
        }
        if (inAttackRange(Rank.enemy[Rank.focus].s.x, Rank.enemy[Rank.focus].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
            targetFocus(AT_ENEMY);
            return true;
        }
        return false;
    }

    //获取目标
    void getAim() {
        // A reachable focus target always wins; otherwise a new target is searched for only while
        // the sprite is stopped, so a unit keeps its target during an attack.
        if (canTargetFocus() || s.curStatus != Sprite.ST_STOP) {
            return;
        }
        if (Rank.enemy == null) {
            aimIndex = -1;
            return;
        }
        boolean hasAim;
        if (mode != 12) {
            hasAim = setNormalAim();
        } else {
            hasAim = setNoBuffAim();
        }

        if (!hasAim) {
            aimIndex = -1;
        }
    }

    private boolean setNormalAim() {
        // Walks enemies in Rank.enemySort order and takes the first that isn't focused, can be
        // attacked and is in range; the local aimIndex hides the field until it is assigned.
        for (int i = 0; i < Rank.enemySort.length; i++) {
            int aimIndex = Rank.enemySort[i];
            if (!Rank.enemy[aimIndex].isFocus() && canAttack(Rank.enemy[aimIndex])) {
                if (mode == 3) {
                    if (!inAttackRange(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
                        continue;
                    }
                } else {
                    if (!inAttackRange(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
                        continue;
                    }
                }
                this.aimIndex = aimIndex;
                this.aimType = AT_ENEMY;
                return true;
            }
        }
        return false;
    }

    private boolean setNoBuffAim() {
        // aim keeps the first enemy in range as a fallback; false is returned only when no enemy
        // is in range.
        int aim = -1;
        for (int i = 0; i < Rank.enemySort.length; i++) {
            int aimIndex = Rank.enemySort[i];
            if (Rank.enemy[aimIndex].isFocus() || !canAttack(Rank.enemy[aimIndex])) {
                continue;
            }
            if (!inAttackRange(Rank.enemy[aimIndex].s.x, Rank.enemy[aimIndex].s.y, s.x, s.y, getRange(), EnemyTD.OFFRANGE)) {
                continue;
            }
            if (aim == -1) {
                aim = aimIndex;
            }
            // Prefers the first enemy in range whose poison buff is unset or run out. It falls
            // back to the first enemy in range.
            int[] buff_poison = Rank.enemy[aimIndex].buff[Data.BUFF_POISON];
            if (buff_poison == null || buff_poison[1] <= 0) {
                this.aimIndex = aimIndex;
                this.aimType = AT_ENEMY;
                return true;
            }
        }
        if (aim > -1) {
            this.aimIndex = aim;
            this.aimType = AT_ENEMY;
            return true;
        }
        return false;
    }

    //判断是否可攻击
    public static boolean canAttack(EnemyTD enemyTD) {
        // Hidden or dead enemies are never targeted.
        return enemyTD.s.visible && !enemyTD.isDead();
    }

    public static boolean canAttack(Deck deck) {
        return deck.visible && !deck.isDead();
    }

    //判断是否为攻击范围
    static boolean inAttackRange(int ex, int ey, int tx, int ty, int trange, int offSetRange) {
        // Circle test centred on the unit with radius trange + offSetRange, e.g. range 75 and
        // offset 20 give 95.
        return Tools.pointAndCircle(ex, ey, tx, ty, trange + offSetRange);
    }

    //攻击敌人
    void attackEnemy() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (Rank.isPause()) {
			return;
		}
        // Reaching the attack frame without a target returns the sprite to stopped.
        if (aimIndex == -1) {
            s.setStatus(Sprite.ST_STOP);
            return;
        }
        if (biuSound != null) {
            SSound.playSound(biuSound);
        }
        switch (biuIndex) {
            case 3:
                // Multi-shot fires {2, 3, 5, 5}[level] bullets with a third argument of 30 -
                // level*5 (30 at level 0, 15 at level 3), so level must be 0 to 3; it returns
                // without the single bullet.
                byte biuNumer = new byte[]{2, 3, 5, 5}[level];
                Bullet.addBullet(this, biuNumer, 30 - level * 5);
                return;
            case 4:
                // Adds an effect placed space px ahead along the facing angle, then falls through
                // to the normal bullet.
                int effID = level == 0 ? 24 : 25;
                int i = s.degrees == null ? 0 : s.degrees[0];
                int[] offXY = Tools.getDegreesXYOfSpace(i, space);
                Effect.addEffect(s.x + offXY[0], s.y + offXY[1], effID, i, 0, s.trans, 2000);
                break;
        }
        Bullet.addBullet(this);
    }

    static int getHurtVaule(int att, int def) {
        // Damage is attack minus defence, but never below 5: 30 vs 28 -> 5, 40 vs 10 -> 30.
        return Math.max(att - def, 5);
    }

    int getAttackFrequency() {
        // Ticks between attacks, worked left to right in integers: gameSpeed 1, speed 120 ->
        // 48*100/120 = 40; gameSpeed 2 -> 24*100/120 = 20; at least 1. Speed and gameSpeed must be
        // nonzero.
        return Math.max(48 / Rank.gameSpeed * 100 / getSpeed(), 1);
    }

    void runAttackFrequency() {
        if (attackFrequency > 0) {
            attackFrequency--;
        } else {
            // With the cooldown spent, an attack starts only with a target, the aim angle reached
            // and no attack already playing; the cooldown then restarts.
            if (aimIndex != -1 && s.degreesToAim() && !s.isAttack()) {
                s.setStatus(Sprite.ST_ATTACK);
                attackFrequency = getAttackFrequency();
            }
        }
    }

    void paint() {
        int drawLevel = s.y + 1000;
        // A selected unit is drawn at layer 3002 instead of y + 1000, so it sits above other units
        // with y below 2002.
        if (isSelect) {
            drawLevel = 3002;
        }
        s.paint(level, drawLevel);
        s.drawAttackEffect(space, drawLevel);
        drawUpgradeIcon();
        drawSelect();
        drawBuff();
    }

    void drawUpgradeIcon() {
        if (upgrade != -1) {
            Tower nextTower = Engine.soldier[upgrade];
            // The animated arrow shows when an upgrade is affordable and the level is at most 1;
            // the frame cycles 0 to 3 every 4 ticks, offset by id so units don't blink in step.
            if (nextTower.priceCreate <= Rank.money && (s.level <= 1)) {
                // The icon's y is kept at 0 or above so it stays on screen for units near the top.
                int y = Math.max(s.y - GMap.tileHight / 2 - 31, 0);
                Tools.addGridImage(0, 19, s.x, y - 10, 4, 1, (GCanvas.gameTime + id) / 4 % 4 + 0, 0, (byte) 3, (byte) 0, 2000);
            }
            if (s.level == LEVEL_MAX - 2) {
                if (GMessage.PPData[0] <= 0) {
                    int y = Math.max(s.y - GMap.tileHight / 2 - 41, 0);
                    Tools.addGridImage(0, 82, s.x, y, 4, 1, (GCanvas.gameTime + id) / 4 % 4 + 0, 0, (byte) 3, (byte) 0, 2000);
                }
            }
        }
    }

    static boolean isAllreadyExist(Tower tower) {
        for (int i = 0; i < Rank.tower.length; i++) {
            // True when a different unit of the same mode is already at the top level (3).
            if (Rank.tower[i] != null && Rank.tower[i] != tower && Rank.tower[i].mode == tower.mode && Rank.tower[i].s.level == LEVEL_MAX - 1) {
                return true;
            }
        }
        return false;
    }

    void initSelect() {
        // initRange sets towerIndex and the button offsets that drawRange relies on.
        isSelect = true;
        initRange();
    }

    void drawSelect() {
        drawRange(isSelect, 4000);
    }

    public void sender(Event event, short pathIndex) {
        this.event = event;
        this.pathIndex = pathIndex;
    }

    public void finish() {
        // The event is told the path index once and then dropped, so a second call does nothing.
        if (event != null) {
            event.setEnd(pathIndex);
            event = null;
        }
    }

    public void initRange() {
        towerIndex = Rank.selectUnitIndex;
        // The left button shows the sell price; the right icon is 3 with no upgrade, else 1 if the
        // upgrade is affordable and 2 if not.
        leftMoney = Rank.tower[Rank.selectUnitIndex].priceSell;
        leftIcon = 0;
        if (Rank.tower[Rank.selectUnitIndex].upgrade == -1) {
            rightIcon = 3;
        } else {
            rightIcon = Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate <= Rank.money ? (byte) 1 : (byte) 2;
            rightMoney = Engine.soldier[Rank.tower[Rank.selectUnitIndex].upgrade].priceCreate;
        }
        // Each offset is Tools.atArea's result for bounds 30 and 770 minus the unit's x; when that
        // offset is 0 the button moves 60 px down for units with y < 240 and 60 px up otherwise.
        leftOffX = Tools.atArea(s.x - rangeSpace, 30, 770) - s.x;
        leftOffY = leftOffX == 0 ? s.y < 240 ? 60 : -60 : 0;
        rightOffX = Tools.atArea(s.x + rangeSpace, 30, 770) - s.x;
        rightOffY = rightOffX == 0 ? s.y < 240 ? 60 : -60 : 0;
    }

    private void drawRange(boolean isShow, int drawLevel) {
        // Keeps drawing after deselection until the ring has shrunk back to rangeIndex 0.
        if (isShow || rangeIndex != 0) {
            // The radius grows with the animation step, e.g. range 75 and tileWidth 60 give 95, so
            // step 3 of 6 draws 95*3/6 + 1 = 48.
            int r = ((getRange() + GMap.tileWidth / 3) * rangeIndex / rangeMax) + 1;
            Tools.addARC(s.x, s.y, r, r, 0, 360, true, (byte) 4, Tools.ALPHA[6], drawLevel + 1);
            Tools.addARC(s.x, s.y, r, r, 0, 360, false, (byte) 4, -1, drawLevel + 1);
            float scale = Math.max(rangeIndex * 1f / rangeMax, 0.1f);
            // Buttons rotate in while opening and out while closing; at step 3 of 6 while opening,
            // (3 - 6)*60 = -180 becomes angle 180.
            int index = (isShow ? rangeIndex - rangeMax : rangeMax - rangeIndex) * 60;
            int angle = (index + 360) % 360;
            int[] degrees = {angle, s.x, s.y};
            // The right icon is worked out again each frame so it follows changes in money.
            if (Rank.tower[towerIndex].upgrade == -1) {
                rightIcon = 3;
            } else {
                rightIcon = (byte) (Engine.soldier[Rank.tower[towerIndex].upgrade].priceCreate <= Rank.money ? 1 : 2);
            }
            if (isAllreadyExist(this) && s.level == LEVEL_MAX - 2) {
                rightIcon = 3;
            }
            drawRangeIcon(leftIcon, leftMoney, s.x + leftOffX * rangeIndex / rangeMax, s.y + leftOffY, scale, degrees, drawLevel);
            // At level 2 the right slot shows image 79, or image 95 when another top-level unit of
            // this mode exists and PPData[8] is nonzero.
            if (s.level == LEVEL_MAX - 2) {
                if (!isAllreadyExist(this)) {
                    Tools.addGridImage(0, 79, s.x + rightOffX * rangeIndex / rangeMax, s.y + rightOffY, 2, 1, 0 + GMIDlet.gameIndex / 2 % 2, 0, scale, scale, (byte) 4, (byte) 0, drawLevel + 1, degrees);
                } else {

                    if (GMessage.PPData[8] != 0) {
                        Tools.addGridImage(0, 95, s.x + rightOffX * rangeIndex / rangeMax, s.y + rightOffY, 2, 1, 0 + GMIDlet.gameIndex / 2 % 2, 0, scale, scale, (byte) 4, (byte) 0, drawLevel + 1, degrees);
                    } else {
                        Tools.addGridImage(0, 79, s.x + rightOffX * rangeIndex / rangeMax, s.y + rightOffY, 2, 1, 0 + GMIDlet.gameIndex / 2 % 2, 0, scale, scale, (byte) 4, (byte) 0, drawLevel + 1, degrees);
                    }
                }
            } else {
                drawRangeIcon(rightIcon, rightMoney, s.x + rightOffX * rangeIndex / rangeMax, s.y + rightOffY, scale, degrees, drawLevel);
            }

            // The step changes after drawing, so the first frame opens at radius 1.
            if (isShow && rangeIndex < rangeMax) {
                rangeIndex++;
            }
            if (!isShow && rangeIndex > 0) {
                rangeIndex--;
            }
        }
    }

    private void drawRangeIcon(int icon, short money, int x, int y, float scale, int[] degrees, int drawLevel) {
        Tools.addGridImage(0, 9, x, y, 4, 1, icon, 0, scale, scale, (byte) 4, (byte) 0, drawLevel + 1, degrees);
        // The price is drawn 15 px below the icon only when it is positive.
        if (money > 0) {
            Tools.addNum(money, 0, 2, x, y + 15, 10, 0, scale, scale, (byte) 3, drawLevel + 1, degrees);
        }
    }

    static int growFormula(int base, int exponent, int lev) {
        // Applies exponent as a percentage lev - 1 times with integer truncation, e.g. base 100,
        // exponent 110, lev 3: 100 -> 110 -> 121; exponent 0 or lev of 1 or less returns base
        // unchanged.
        int pro = 1;
        int temp = base;
        if (exponent != 0) {
            while (pro < lev) {
                temp = temp * exponent / 100;
                pro++;


            }
            base = temp;
        }

        return base;

    }
}
