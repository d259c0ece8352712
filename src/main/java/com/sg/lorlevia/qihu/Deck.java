/*
 * A destructible map block with hit points that towers damage; when its hp runs out it pays money,
 * plays a fading money popup, may drop towers onto the tiles it covered and, once every entry of
 * Rank.deck is dead, calls Rank.initClearDeck. Each frame run ticks the alpha timer, applies
 * damage-over-time buffs and checks for death, while paint queues the hp bar, buff sprites,
 * selection marker, death popup and body image. hurt and checkDead run the same death sequence,
 * guarded by visible so the reward is paid once. The buff table holds value, remaining ticks and
 * interval per buff type and is dropped on death.
 */
package com.sg.lorlevia.qihu;

import java.util.ArrayList;

/**
 * 能量层
 */
public class Deck {

    /**
     * x and y are the anchor for drawing; init treats y as the bottom edge, so the hit point sits
     * half a height above it.
     */
    short x;
    short y;
    short imgIndex;
    int hp;
    int hpMax;
    int type;
    int index;

    int hitX;
    int hitY;
    boolean visible;
    short w;
    short h;
    short addX;
    short addY;

    short defense;
    int objIndex;
    int drawLevel;
    byte trans;
    /**
     * Half the width, set in init.
     */
    int offRange;
    // showHpTime>0时显示血条（专指受攻击后进度条）
    int showHpTime;
    int alfTime;
    int alf;

    // 被消灭后获得的金钱
    int getMoney;
    // 掉落塔的等级
    byte[] dropLevel;
    // 掉落几率
    byte dropOdds;
    Tower tower;
    Boolean isXiaoshiBoolean;

    /***************消失动画用到****************/
    /** 受到致命攻击后，消失特效的index 该值不为-1时，显示特效 每次+1 */
    private int deadIndex;

    /** 闪光 */
    private int deadMottion;
    private int deadIndexMax;

    /** 显示获取的金钱 */
    private boolean isGetMoney;

    
    
    
    /***********************************/
    
    
    Deck() {
        // One row per buff type of {value, remaining ticks, interval}, so buff types must be below
        // 8.
        buff = new int[8][3];
        // -1 means no death popup is running; initDeadFlash sets it to 0 to start one.
        deadIndex = -1;
        deadMottion = 3;
        deadIndexMax = 8;
        // Lets drawDeadFlash create the disappearance effect only once per deck.
        isXiaoshiBoolean = true;
    }

    /** 放置能量层时 */
    void init(int index) {
        // x, y, w, h and type must already be set, because the hit point, range and hp come from
        // them; e.g. x=120, y=300, w=120, h=60 gives hitX=180, hitY=270, offRange=60.
        this.index = index;
        hitX = x + w / 2;
        hitY = y - h / 2;
        offRange = w / 2;
        visible = true;
        initDeckProperty(type);
    }

    /** 当前能量层index和type不变，hp，dropLevel变化 */
    void initDeckProperty(int type) {
        // An unknown type leaves hp, money and drop fields as they were.
        if (type >= Engine.deck.length) {
            System.out.println("Deck[initDeckProperty]:no info ! type = " + type);
            return;
        } else {
            // 能量层血量是Rank.deckHp/100
            short tempHpRate = Rank.deckHp <= 0 ? 100 : Rank.deckHp;
            hp = Engine.deck[type].hp * tempHpRate / 100;
            hpMax = hp;
            getMoney = Engine.deck[type].getMoney;
            dropLevel = Engine.deck[type].dropLevel;
            dropOdds = Engine.deck[type].dropOdds;
        }

    }

    /**
     * Buffs run before checkDead, so fire damage dealt this frame kills the deck in the same
     * frame.
     */
    void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        runARGB();
        runBuff();
        // 每帧判断是否死亡
        checkDead();
    }

    void paint() {

    	/** 血条*/
        drawHpLine(y + 3000 + 10);
        
        /** buff效果显示*/
        drawBuff();
        
        /** 选中标记*/
        drawSelected(3000);
        
        drawDeadFlash(y + 2000);

        if (visible) {
        	/** 能量层图片显示*/
            Tools.addImage(2, imgIndex, x + addX, y + addY, alf, (byte) 2, trans,
                    1000);
        }
    }

    /*****************************************
     * 闪光
     *****************************************/

    /** 开始死亡特效 */
    void initDeadFlash(boolean isGetMoney) {
        deadIndex = 0;
        this.isGetMoney = isGetMoney;
    }

    /**
     * deadIndex steps from 0 to deadIndexMax (8) once per paint and then returns to -1; the alpha
     * index is 0 until step 5, then (8-step)*20/3, giving 20, 13, 6 and 0 for steps 5 to 8.
     */
    void drawDeadFlash(int lev) {
        if (deadIndex == -1)
            return;
        if (deadIndex > deadIndexMax) {
            deadIndex = -1;
        } else {
            int alf = 0;
            if (deadIndex >= 5) {
                alf = Tools.ALPHA[((deadIndexMax - deadIndex) * 20) / (deadIndexMax - 5)];
            }
            // The money text rises 5 pixels per step for the first three steps and then holds 15
            // pixels higher.
            int tempMottion = Math.min(deadMottion, deadIndex);
            if(isXiaoshiBoolean){
            	if (!Rank.pause) {
                    // The flag is cleared even while paused, so a deck that dies during a pause
                    // gets no disappearance effect.
                    Bullet.xiaoshi.create(hitX, hitY, 0, 1, 1500);
                }
            	isXiaoshiBoolean=false;
            }
            if (isGetMoney) {
                drawGetMoney(getMoney, hitX, hitY - tempMottion * 5 - 15, alf, lev);
            }

            deadIndex++;
        }
    }

    /** 增加金钱显示 */
    void drawGetMoney(int money, int x, int y, int alf, int lev) {
        // Keeps the money icon from being drawn above the top of the screen.
        int drawY = Math.max(0, y - 30);
        Tools.addImage(0, 51, x, drawY, alf, (byte) 3, (byte) 0, lev);
        Tools.addNum(money, 0, 2, x + 9, drawY + 15, 10, -1, alf, (byte) 3, lev);
    }

    /*****************************************
     * VISIBLE FALSE后执行
     *****************************************/

    /**
     * 血量耗尽即视为死亡
     */
    boolean isDead() {
        return hp <= 0;
    }

    void checkDead() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
        // The visible check makes this a one-time event, since setDead hides the deck.
        if (hp <= 0 && visible) {
            Rank.money += getMoney;
            Rank.flashTime = 1;

            initDeadFlash(true);
            setDead();
            checkClearDeck();
            dropTower();
        }
    }

    /**
     * 设置死亡，隐藏并清除buff与选中状态
     */
    void setDead() {
        // Rank.curDeck counts destroyed blocks.
        Rank.curDeck++;
        hp = 0;
        visible = false;
        // A null buff table makes runBuff, drawBuff and canAddBuff stop early from now on.
        buff = null;
        clearSelected(index);
    }

    void clearSelected(int index) {
        if (isFocus()) {
            Rank.focus = -1;
            Rank.focusType = Rank.FT_NULL;
        }
    }

    /*****************************************
     * 本能量层是否是选中状态
     *****************************************/
    boolean isFocus() {
        return (Rank.focusType == Rank.FT_DECK && Rank.focus == index);
    }

    /*****************************************
     * 被选中
     *****************************************/
    void drawSelected(int lev) {
        if (visible && isFocus()) {
            // The marker is raised 10 more pixels while the hp bar is showing, and clamped to
            // GMap.setOffY.
            int targetY = y - h - (showHpTime > 0 ? 27 : 17);
            int tempY = Math.max(targetY, GMap.setOffY);
            // gameTime/3%4 cycles through four frames, each held for three ticks.
            Tools.addGridImage(0, 23, x + w / 2, tempY - 10, 4, 1, GCanvas.gameTime
                    / 3 % 4, 0, (byte) 3, (byte) 0, lev);
        }
    }

    /*****************************************
     * BUFF
     *****************************************/
    int[][] buff;

    /**
     * Deck要添加的buff
     * @param buffType 添加buff的类型
     * @param buffVaule buff的数值，指生命持续减少多少
     * @param buffTime buff的持续时间，根据哪种buff
     * @param interval 每次持续buff生命减少的间隔
     * */
    void addBuff(short buffType, short buffVaule, short buffTime, short interval) {
        if (canAddBuff(buffType, buffVaule)) {
            buff[buffType][0] = buffVaule;
            // 新buff时间叠加原有buff时间对间隔取余的部分
            buff[buffType][1] = (short) (buffTime * 48 + getCoverBuffTime(buffType));
            buff[buffType][2] = interval;

            setARGB(buffType);
        }
    }

    /**
     * 获得原有buff时间对间隔取余的部分
     */
    int getCoverBuffTime(int buffType) {
        if (buff[buffType][1] > 0 && buff[buffType][2] > 0) {
            return buff[buffType][1] % buff[buffType][2];
        }
        return 0;
    }

    /**
     * 判断是否能添加现在的buff，不能添加的话则退出方法 时间 >0且本次buff数值<前面数值，则不能添加buff
     */
    boolean canAddBuff(int buffType, int buffVaule) {
        // A new buff is refused on a hidden or dead deck, or when the same type is still running
        // with a larger value; an equal or larger value replaces it and restarts the timer.
        if (visible == false || buff == null || (buff[buffType][1] > 0 && buff[buffType][0] > buffVaule)) {
            return false;
        }

        return true;
    }

    /**
     * 执行buff
     */
    void runBuff() {
        // 暂停游戏/死亡则直接退出方法
        if (Rank.isPause() || isDead() || buff == null) {
            return;
        }

        for (int i = 0; i < buff.length; i++) {
            if (buff[i][1] > 0) {// buff时间减去游戏倍数
            	
                // The timer falls by gameSpeed per frame, so faster play ends buffs sooner in
                // frames.
                buff[i][1] -= Rank.gameSpeed;

                int tempBuffInterval = buff[i][2];
                switch (i) {
                case Data.BUFF_FIRE:
                    // 每到一个间隔扣一次血
                    if (buff[i][1] % tempBuffInterval < Rank.gameSpeed) {
                        // Death from this damage is handled by checkDead, which run calls right
                        // after.
                        hp -= buff[i][0];
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    void drawBuff() {
        if (isDead() || buff == null) {
            return;
        }

        for (int i = 0; i < buff.length; i++) {
            if (buff[i][1] <= 0) {
                continue;
            }
            switch (i) {
                case Data.BUFF_FIRE:
                    // Only BUFF_FIRE and BUFF_POISON have a visual.
                    Tools.addGridImage(0, 15, hitX, hitY, 4, 1, GCanvas.gameTime % 4, 0, (byte) 4,
                            (byte) 0, y + 1000);
                    break;
                case Data.BUFF_POISON:
                    Tools.addGridImage(0, 16, hitX, hitY, 1, 2, 0, GCanvas.gameTime
                            / 3 % 2, (byte) 4, (byte) 0, y + 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /** 血条 */
    void drawHpLine(int lev) {
        // hurt sets showHpTime to 192, so the bar shows for that many paints after a hit, and
        // never at full or zero hp.
        showHpTime--;
        if (showHpTime <= 0 || visible == false || hp <= 0 || hp >= hpMax) {
            return;
        }
        int lineW = 40;
        int lineH = 8;
        int x0 = x + w / 2 - lineW / 2;
        int tempY = y - h - lineH;
        int y0 = Math.max(0, tempY);
        Tools.addRect(x0, y0, lineW, lineH, true, (byte) 0, 0xff000000, lev);
        int tempMidY = y - h - lineH + 2;
        int midY = Math.max(2, tempMidY);
        // The green fill scales to hp; e.g. hp 30 of 120 gives 38*30/120 = 9 pixels.
        Tools.addRect(x0 + 2, midY, (lineW - 2) * hp / hpMax, lineH - 4, true, (byte) 0, 0xff00ff00, lev);
    }

    /*****************************************
     * 调色板效果
     *****************************************/

    void setARGB(int buffType) {
        // No buff type has a case, so this has no effect for any type.
        switch (buffType) {
        default:
            break;
        }
    }

    /** 闪光计时结束后清除透明度 */
    void runARGB() {
        // alfTime counts down by gameSpeed, and alf is reset to 0 once it has run out.
        if (alfTime > 0) {
            alfTime -= Rank.gameSpeed;
        } else if (alf != 0) {
            alf = 0;
        }
    }

    /*****************************************
     * 掉落
     *****************************************/
    void hurt(int hurt, int type, String sound, int addBuff) throws IllegalArgumentException, SecurityException,
            IllegalAccessException, NoSuchFieldException {
        // Hits on a hidden or dead deck are ignored.
        if (visible) {
            hp -= hurt;
            showHpTime = 192;

            // 小于0表示没有受击效果
            if (type > -1) {
                // type picks the hit effect: negative values show none, the listed cases create a
                // Bullet effect or nothing, and any other value is passed to Effect.addEffect as
                // an effect index.
                switch (type) {
                case 4:
                    if (!Rank.pause) {
                        Bullet.bingdong.create(hitX, hitY, 0, 1, 2000);
                    }
                    break;

                case 5:
                    break;
                case 1:
                    if (!Rank.pause) {
                        Bullet.mingzhong1.create(hitX, hitY, 0, 1, 2000);
                    }
                    break;
                case 10:
                    if (!Rank.pause) {
                    	Bullet.hongpaotai.create(hitX, hitY, 0, 3.1f, 2000);
                    }
                    break;
                case 11:
                    if (!Rank.pause) {
                    	Bullet.lanpaotai.create(hitX, hitY, 0, 3.1f, 2000);
                    }
                    break;
                case 14:
                    Effect.addEffect(hitX, hitY, type, 0, 2000);
                case 15:
                    break;
                case 21:
                    break;
                case 22:
                    break;
                default://默认作为效果序列
                    Effect.addEffect(hitX, hitY, type, 0, 2000);
                    break;
                }
            }

            if (sound != null) {
                SSound.playSound(sound);
            }

            // 被控处理
            if (hp > 0) {
                if (addBuff > 0) {
                    addBuff(Engine.buffData[addBuff][Data.BUFFDATA_TYPE], Engine.buffData[addBuff][Data.BUFFDATA_VALUE],
                            Engine.buffData[addBuff][Data.BUFFDATA_TIME], Engine.buffData[addBuff][Data.BUFFDATA_INTERVAL]);
                }
            } else if (visible) {
                Rank.money += getMoney;
                Rank.flashTime = 1;
                initDeadFlash(true);
                setDead();
                checkClearDeck();
                dropTower();
            }

        }
    }

    /**
     * 所有能量层都被消灭时触发清除
     */
    void checkClearDeck() {
        // Any living block ends the check, so initClearDeck runs only on the death that leaves all
        // of them dead.
        for (int i = 0; i < Rank.deck.length; i++) {
            if (!Rank.deck[i].isDead()) {
                return;
            }
        }
        Rank.initClearDeck();
    }
    
    /**
     * Each covered tile is one drop slot; in teaching step 4, the fruit-help event or for type 43
     * every slot gets a fixed tower, otherwise each slot rolls Tools.nextInt(99) against dropOdds
     * and picks from getDropList.
     */
    void dropTower() {
        // 掉落塔
        ArrayList<Integer> dropList = getDropList();
        int[][] pos = getDropPos();
        // Only the first four entries get soldier indices; the rest stay 0.
        int[] dropIndexs = new int[9];
        dropIndexs[0] = 8;
        dropIndexs[1] = 40;
        dropIndexs[2] = 32;
        dropIndexs[3] = 24;
        for (int i = 0; i < pos.length; i++) {
			if (Rank.teachId == 4 || GCanvas.getSystemEvent() == GCanvas.SYS_FRUIT_HELP || type == 43) {
				dropList = getDropList();
                int dropIndex = dropIndexs[i];
                Rank.createTowerIndex = Rank.getEmptyTowerIndex();
                Rank.createTower(Rank.createTowerIndex, dropIndex, (byte) -1, pos[i][0], pos[i][1]);
            } else {
                int random = Tools.nextInt(99);
                boolean irandom = random < dropOdds;
                if (irandom) {
                    SSound.playSound(SSound.sound[SSound.DROPTOWER]);
                    int dropIndex = dropList.get(Tools
                            .nextInt(dropList.size()- 1));
                    Rank.createTowerIndex = Rank.getEmptyTowerIndex();
                    Rank.createTower(Rank.createTowerIndex, dropIndex, (byte) -1, pos[i][0],
                            pos[i][1]);
                }
            }
        }
    }

    /** 按能量层占据的格子计算掉落位置 */
    private int[][] getDropPos() {
        // Integer division gives the tile count; e.g. w=120 with 60-pixel tiles gives 2 columns.
        int offXNum = w / GMap.tileWidth;
        int offYNum = (h) / GMap.tileHight;
        int[][] pos = new int[offXNum * offYNum][2];
        for (int i = 0; i < pos.length; i++) {
            pos[i][0] = x + GMap.tileWidth / 2 + i % offXNum * GMap.tileWidth;
            // h/60*60 is evaluated before the subtraction, giving the top edge; e.g. y=300, h=120
            // and 60-pixel tiles put row 0 at 210 and row 1 at 270.
            pos[i][1] = y-h / 60 * 60 + GMap.tileHight / 2 + i / offXNum * GMap.tileHight;
        }
        return pos;
    }

    /**
     * Collects the soldier indices whose dropLevel matches any of this block's levels; a level
     * listed twice adds its soldiers twice, raising their odds.
     */
    public ArrayList<Integer> getDropList() {
        ArrayList<Integer> dropList = new ArrayList<Integer>();
        for (int i = 0; i < dropLevel.length; i++) {
            byte rank = dropLevel[i];
            for (int j = 0; j < Engine.soldier.length; j++) {
                if (Engine.soldier[j].dropLevel == rank) {
                    dropList.add(j);
                }
            }
        }
        return dropList;
    }
}
