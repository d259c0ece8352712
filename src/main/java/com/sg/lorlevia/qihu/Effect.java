/*
 * Keeps two global lists of effects as plain int arrays and advances them once per call from the
 * game loop. addEffect appends a 13-slot record laid out by the EFT_ constants. drawEffect walks
 * that list on each call: it counts down the delay, queues the current motion frame for its
 * animation, times the frames, and ends or restarts each round through sub. addEffectGroup appends
 * a shorter 6-slot record whose EFT_INDEX slot is a tick counter. runEffectGroup replays each
 * group's script rows whose time matches that tick; the rows add effects, remove them by flag, or
 * flash or shake the screen. Both lists are static and shared by every caller.
 */
package com.sg.lorlevia.qihu;

import com.sg.lorlevia.qihu.animation.GSimpleAnimation;

import java.util.Vector;

public final class Effect {
    /**
     * Slot offsets into each effect's int array; their order matches the array literals in
     * addEffect, so adding a slot means changing both. Group records reuse the first six offsets.
     */
    public final static byte EFT_X = 0;			//X坐标
    public final static byte EFT_Y = 1;			//Y坐标
    public final static byte EFT_INDEX = 2;		//帧顺序
    public final static byte EFT_TYPE = 3;		//特效类型
    public final static byte EFT_TRANS = 4;		//特效翻转
    public final static byte EFT_LEVEL = 5;		//绘制优先级
    public final static byte EFT_FRAME = 6;		//帧计时
    public final static byte EFT_COUNT = 7;		//生存轮数
    public final static byte EFT_DELFLAG = 8;	//删除标志
    public final static byte EFT_DELAY = 9;		//特效延迟
    public final static byte EFT_TIME = 10;		//特效循环
    public final static byte EFT_DEGREES = 11;	//旋转角度
    public final static byte EFT_SCALE = 12;		//缩放比例

    /**
     * Each entry is an int[13] built by addEffect; sub removes entries while drawEffect iterates,
     * so indices shift during the loop.
     */
    public static Vector<int[]> EffectV = new Vector<int[]>();//特效对象
    /**
     * Entries are int[6] holding x, y, tick, script index, flip and level at the first six EFT_
     * offsets.
     */
    public static Vector<int[]> EffectGroupV = new Vector<int[]>();//组合技能特效

    /**
     * Scratch reference to the effect that drawEffect is currently processing.
     */
    static int[] temp;

    /**
     * 特效一轮结束: 生存轮数用完则删除, 否则从头播放
     *
     * @param m 特效数据
     * @param i 特效在列表中的位置
     * @return 调整后的位置
     */
    private static int sub(int[] m, int i) {
        // A count of -1 means loop forever: only the frame index is rewound.
        if (m[EFT_COUNT] == -1)
            m[EFT_INDEX] = 0;
        else {
            m[EFT_COUNT]--;
            // Removing shifts the next effect into slot i, so returning i-1 lets the caller's i++
            // revisit that slot instead of skipping it. With the count 1 set by the short
            // addEffect forms, an effect plays once.
            if (m[EFT_COUNT] == 0) {
                EffectV.removeElementAt(i);
                i--;
            } else
                m[EFT_INDEX] = 0;
        }
        return i;
    }

    static short imgID = 0;

    /**
     * 绘制特效
     */
    public static void drawEffect() {
        for (int i = 0; i < EffectV.size(); i++) {
            temp = EffectV.elementAt(i);
            // Delay is counted in drawEffect calls: a delay of 3 hides the effect for three calls,
            // and it starts on the fourth.
            if (temp[EFT_DELAY] > 0) {
                temp[EFT_DELAY] -= 1;
                continue;
            }

            short id = (short) temp[EFT_TYPE];
            // Only the type's first motion set is used; each row is one frame, read through
            // Tools.getMotionValue.
            byte[][] data = Data.effectMotionData[id][0];

            // Past the last frame the effect idles until EFT_TIME. With 5 frames and a time of 8,
            // the index goes 5→6→7→8 over three calls that draw nothing, and the round ends when
            // it reaches 8.
            if (temp[EFT_INDEX] >= data.length) {
                if (++temp[EFT_INDEX] >= temp[EFT_TIME]) {
                    i = sub(temp, i);
                    continue;
                }
            } else {
                imgID = id;
                int DL = temp[EFT_LEVEL];
                // Frame columns are: 0 image frame, 1 flip, 2 duration, 3 x offset, 4 x offset
                // when flipped, 5 y offset. The offsets are negated before use.
                int curIndex = Tools.getMotionValue(data[temp[EFT_INDEX]], 0);
                byte trans = (byte) Tools.getMotionValue(data[temp[EFT_INDEX]], 1);
                // A flipped effect toggles bit 0 of the frame's own flip, so a frame that is
                // already flipped is drawn unflipped.
                if (temp[EFT_TRANS] == 1) {
                    trans = (byte) (trans ^ 1);
                }

                int adx = Tools.getMotionValue(data[temp[EFT_INDEX]], 3) * -1;
                int adxDGX = Tools.getMotionValue(data[temp[EFT_INDEX]], 4) * -1;
                int ady = Tools.getMotionValue(data[temp[EFT_INDEX]], 5) * -1;
                // EFT_SCALE is a percentage, so 150 gives 1.5. A value of 0, which the short
                // addEffect form stores, means unscaled.
                float scale = temp[EFT_SCALE] / 100f;
                if (scale == 0) {
                    scale = 1.0f;
                }

                // Each type draws its own animation at fixed pixel offsets. Type 19 and any type
                // without a case draw nothing but still advance their frames below.
                switch (imgID) {
                    case 13:
                        Tools.addFrame(Engine.gSimpleAnimation13, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? (adx) : (adxDGX)) + 60,
                                temp[EFT_Y] + ady - 60, curIndex, trans != 0,
                                (byte) 2, DL, 0, scale, scale, new int[]{temp[EFT_DEGREES], temp[EFT_X], temp[EFT_Y]});
                        break;

                    case 14:
                        Tools.addFrame(Engine.gSimpleAnimation14, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? (adx) : (adxDGX)) + 60,
                                temp[EFT_Y] + ady - 60, curIndex, trans != 0,
                                (byte) 2, DL, 0, scale, scale, new int[]{temp[EFT_DEGREES], temp[EFT_X], temp[EFT_Y]});
                        break;
                    case 23:
                        Tools.addFrame(Engine.gSimpleAnimation, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? (adx) : (adxDGX)) + 15,
                                temp[EFT_Y] + ady - 75, curIndex, trans != 0, (byte) 2, DL, 0, scale, scale, new int[]{temp[EFT_DEGREES], temp[EFT_X], temp[EFT_Y]});
                        break;
                    // Instead of drawing a frame, these types create a laser bullet on every
                    // drawEffect call while the game is not paused.
                    case 25:
                    case 24:
                        if(!Rank.pause) {
                            Bullet.laserfire.create(temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx - 10 + 60 : adxDGX - 10 + 60), temp[EFT_Y] + ady - 60, 0f, 1.5f, 2000);
                        }
                        break;
                    case 16:
                    case 30:
                        Tools.addFrame(Engine.gSimpleAnimation30, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? (adx) : (adxDGX)) + 60,
                                temp[EFT_Y] + ady - 60, curIndex, trans != 0,
                                (byte) 2, DL, 0, scale, scale, new int[]{temp[EFT_DEGREES], temp[EFT_X], temp[EFT_Y]});
                        break;
                    case 19:
                        break;
                }

                // The timer is reloaded from the frame's duration once it runs out. A duration of
                // 3 shows the frame for three calls (3→2→1→0) before the index advances; a
                // duration of 0 or 1 advances on every call.
                if (temp[EFT_FRAME] <= 0)
                    temp[EFT_FRAME] = Tools.getMotionValue(data[temp[EFT_INDEX]], 2);

                if (--temp[EFT_FRAME] <= 0) {
                    // The round ends at the larger of EFT_TIME and the frame count, so a time at
                    // or below the frame count ends the round right after the last frame.
                    if (++temp[EFT_INDEX] >= Math.max(temp[EFT_TIME], data.length)) {
                        i = sub(temp, i);
                        continue;
                    }
                }
            }
        }
    }


    /**
     * 添加特效
     *
     * @param x      X坐标
     * @param y      Y坐标
     * @param index  特效类型
     * @param trans  特效翻转
     * @param DL     绘制优先级
     */
    public static void addEffect(int x, int y, int index, int trans, int DL) {
        // Defaults are: play once (count 1), delete flag -1, no delay, no idle time, and zero
        // degrees and scale.
        addEffect(x, y, index, trans, DL, 1, -1, 0, 0);
    }

    public static void addEffect(int x, int y, int index,
                                 int trans, int DL, int count, int delFlag, int delay, int time) {

        // Values go into the slots in EFT_ order; the frame index and timer start at 0.
        EffectV.addElement(new int[]{
                x, y, 0, index, trans, DL, 0, count, delFlag, delay, time, 0, 0
        });
    }

    public static void addEffect(int x, int y, int index, int degrees, int scale,
                                 int trans, int DL) {
        addEffect(x, y, index, trans, DL, 1, -1, 0, 0, degrees, scale);
    }

    public static void addEffect(int x, int y, int index,
                                 int trans, int DL, int count, int delFlag, int delay, int time, int degrees, int scale) {

        EffectV.addElement(new int[]{
                x, y, 0, index, trans, DL, 0, count, delFlag, delay, time, degrees, scale
        });
    }

    /**
     * Walks backwards so that a removal does not skip the next element. Every effect whose delete
     * flag equals flag is removed, so -1 also removes all effects made by the short addEffect
     * forms.
     */
    public static void removeEff(int flag) {
        for (int i = EffectV.size() - 1; i >= 0; i--) {
            if (EffectV.elementAt(i)[EFT_DELFLAG] == flag) {
                EffectV.removeElementAt(i);
            }
        }
    }


    /**
     * 特效组合脚本
     */
    private static final byte EG_ADDCOMEFT = 0;
    private static final byte EG_ADDSPEEFT = 1;
    private static final byte EG_ADDGRAIN = 2;
    private static final byte EG_REMOVEEFT = 3;
    private static final byte EG_REMOVEGRAIN = 4;
    private static final byte EG_BLINK = 5;
    private static final byte EG_SHANKE = 6;
    private static final byte EG_END = 7;

    /**
     * 特效组合技能
     */
    public final static byte EFTGROUP_PILLARFOUNTAIN = 0;//水柱
    public final static byte EFTGROUP_THUNDER = 1;//雷
    public final static byte EFTGROUP_PILLARBOMB = 2;//柱爆炸

    /**
     * 添加特效组合
     *
     * @param x      X坐标
     * @param y      Y坐标
     * @param index  组合序号
     * @param trans  特效翻转
     * @param DL     绘制优先级
     */
    public static void addEffectGroup(int x, int y, int index,
                                      int trans, int DL) {
        // The tick starts at 0, so script rows with time 0 run on the next runEffectGroup call.
        EffectGroupV.addElement(new int[]{
                x, y, 0, index, trans, DL
        });
    }

    /*运行特效组合脚本*/
    public static void runEffectGroup() {
        short[][] data;
        boolean isMir;//特效第一元素方向
        int DL;//特效第一个元素 绘制优先级
        System.err.println(" // 运行组合特效脚本----------------------------");
        for (int i = 0; i < EffectGroupV.size(); i++) {
            int[] temp = EffectGroupV.elementAt(i);
            data = Data.effectGroupScript[temp[EFT_TYPE]];
            if (temp[EFT_TRANS] == 1)
                isMir = true;
            else
                isMir = false;
            DL = temp[EFT_LEVEL];
            for (int j = 0; j < data.length; j++) {
                // Each script row is [op, time, args...]. Only rows whose time equals the group's
                // tick run on this call, and several rows may share a tick.
                short op = data[j][0];
                short time = data[j][1];
                if (temp[EFT_INDEX] == time) {
                    switch (op) {
                        case EG_ADDCOMEFT:
                            int id = data[j][2];
                            // A mirrored group negates the child's x offset and inverts the
                            // child's flip flag from the script.
                            int addx = temp[EFT_X] + ((isMir ? -1 : 1) * data[j][3]);
                            int addy = temp[EFT_Y] + data[j][4];
                            boolean mir = (data[j][5] == 1) ^ isMir;
                            // The child's draw level is the group's level plus the row's offset.
                            int dl = DL + data[j][6];
                            addEffect(addx, addy, id, mir ? 1 : 0, dl);
                            break;

                        case EG_ADDSPEEFT:
                            id = data[j][2];
                            addx = temp[EFT_X] + ((isMir ? -1 : 1) * data[j][3]);
                            addy = temp[EFT_Y] + data[j][4];
                            mir = (data[j][5] == 1) ^ isMir;
                            dl = DL + data[j][6];
                            int count = data[j][7];    //生存轮数
                            int delFlag = data[j][8];//删除标志
                            int delay = data[j][9];	//特效延迟
                            int cycle = data[j][10];    //特效循环
                            addEffect(addx, addy, id, mir ? 1 : 0, dl,
                                    count, delFlag, delay, cycle);
                            break;

                        case EG_ADDGRAIN:
                            break;
                        case EG_REMOVEEFT:
                            removeEff(data[j][2]);
                            break;
                        case EG_REMOVEGRAIN:
                            break;
                        case EG_BLINK:
                            // Passes column 3 first and column 2 second to setScreenFlash.
                            Engine.setScreenFlash(data[j][3], data[j][2]);
                            break;
                        case EG_SHANKE:
                            Engine.shakeTime = data[j][2];
                            Engine.shakeWave = data[j][3];
                            break;
                        case EG_END:
                            // Removal shifts the next group into slot i, and i-- keeps the outer
                            // loop from skipping it.
                            EffectGroupV.removeElementAt(i);
                            i--;
                            break;
                    }
                }
            }
            // The tick advances by one on every call, whether or not any row matched.
            temp[EFT_INDEX] += 1;
        }

    }

}
