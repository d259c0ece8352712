/*
 * Integer trigonometry in whole degrees, with values scaled so that RATIO (4096) stands for 1. sin
 * and cos read a lookup table with one entry per degree. angle turns two points into a bearing: it
 * computes the scaled sine of their offset, picks a 90-degree block of the table from the
 * direction, and searches that block. sqrt returns 100 times an integer square root, and angle
 * relies on that factor of 100 cancelling its own. All methods are static and share only the
 * table.
 */
package com.sg.lorlevia.qihu;

public class GMath {
	/**
	 * Fixed-point scale: a table value of RATIO means 1.0, so 2048 means 0.5.
	 */
	static final short RATIO = 4096;
	
	/**
	 * Indexed by degree from 0: RATIO sits at index 90 and -RATIO at index 270, so sin(90) returns
	 * 4096 and sin(270) returns -4096.
	 */
	static short[] sinTable = {
        0, 	71, 142,214,
        285,356,428,499,
        570,640,711,781,
        851,921,990,1060,
        1129,1197,1265,1333,
        1400,1467,1534,1600,
        1665,1731,1795,1859,
        1922,1985,2047,2109,
        2170,2230,2290,2349,
        2407,2465,2521,2577,
        2632,2687,2740,2793,
        2845,2896,2946,2995,
        3043,3091,3137,3183,
        3227,3271,3313,3355,
        3395,3435,3473,3510,
        3547,3582,3616,3649,
        3681,3712,3741,3770,
        3797,3823,3848,3872,
        3895,3917,3937,3956,
        3974,3991,4006,4020,
        4033,4045,4056,4065,
        4073,4080,4086,4090,
        4093,4095,RATIO,4095,
        4093,4090,4086,4080,
        4073,4065,4056,4045,
        4033,4020,4006,3991,
        3974,3956,3937,3917,
        3895,3872,3848,3823,
        3797,3770,3741,3712,
        3681,3649,3616,3582,
        3547,3510,3473,3435,
        3395,3355,3313,3271,
        3227,3183,3137,3091,
        3043,2995,2946,2896,
        2845,2793,2740,2687,
        2632,2577,2521,2465,
        2407,2349,2290,2230,
        2170,2109,2048,1985,
        1922,1859,1795,1731,
        1665,1600,1534,1467,
        1400,1333,1265,1197,
        1129,1060,990,921,
        851,781,711,640,
        570,499,428,356,
        285,214,142,71,
        0,  -71,-142,-214,
        -285,-356,-428,-499,
        -570,-640,-711,-781,
        -851,-921,-990,-1060,
        -1129,-1197,-1265,-1333,
        -1400,-1467,-1534,-1600,
        -1665,-1731,-1795,-1859,
        -1922,-1985,-2047,-2109,
        -2170,-2230,-2290,-2349,
        -2407,-2465,-2521,-2577,
        -2632,-2687,-2740,-2793,
        -2845,-2896,-2946,-2995,
        -3043,-3091,-3137,-3183,
        -3227,-3271,-3313,-3355,
        -3395,-3435,-3473,-3510,
        -3547,-3582,-3616,-3649,
        -3681,-3712,-3741,-3770,
        -3797,-3823,-3848,-3872,
        -3895,-3917,-3937,-3956,
        -3974,-3991,-4006,-4020,
        -4033,-4045,-4056,-4065,
        -4073,-4080,-4086,-4090,
        -4093,-4095,-RATIO,-4095,
        -4093,-4090,-4086,-4080,
        -4073,-4065,-4056,-4045,
        -4033,-4020,-4006,-3991,
        -3974,-3956,-3937,-3917,
        -3895,-3872,-3848,-3823,
        -3797,-3770,-3741,-3712,
        -3681,-3649,-3616,-3582,
        -3547,-3510,-3473,-3435,
        -3395,-3355,-3313,-3271,
        -3227,-3183,-3137,-3091,
        -3043,-2995,-2946,-2896,
        -2845,-2793,-2740,-2687,
        -2632,-2577,-2521,-2465,
        -2407,-2349,-2290,-2230,
        -2170,-2109,-2048,-1985,
        -1922,-1859,-1795,-1731,
        -1665,-1600,-1534,-1467,
        -1400,-1333,-1265,-1197,
        -1129,-1060,-990,-921,
        -851,-781,-711,-640,
        -570,-499,-428,-356,
        -285,-214,-142,-71};

	
	/*
	 * 角度值
	 * 根据所给角度获取该角度正弦值
	 */
	public static short sin(int ang) {
        /**
         * 计算角度对应正弦值
         */	
		while(ang < 0){
			// Negative angles are lifted by whole turns, so -30 becomes 330; the modulo below
			// folds 360 and above, so 450 reads index 90.
			ang += 360;
		}
		
		return sinTable[ang%360];
	}

	/*
	 * 角度值
	 *	根据所给角度获取该角度余弦值
	 */
	public static short cos(int ang) {
        /**
         * 计算角度对应余弦值
         */
		return sin(ang + 90);
	}
	
    /**
     * Returns the bearing from source to destination in degrees 0..359, clockwise from the
     * direction of decreasing y: decreasing y gives 0, increasing x gives 90, increasing y gives
     * 180 and decreasing x gives 270.
     */
    public static int 
    angle(int xSrc, int ySrc, int xDst, int yDst) {
        int xDiff = xDst - xSrc;
        // Flipped so that a destination with smaller y gives a positive yDiff.
        int yDiff = ySrc - yDst;
        // The same point has no bearing; 0 as when no entry matches.
        if (xDiff == 0 && yDiff == 0)
            return 0;
        // The quadrant code picks which 90-degree block of the table is searched.
        int qd = getExactQD(xSrc, ySrc, xDst, yDst);
        int area = getAngleArea(qd);
        // sqrt returns 100 times the distance, which cancels the 100 here, so sin is xDiff divided
        // by the distance, scaled by RATIO. Example: an offset of 10 in x and 10 toward smaller y
        // gives 4096000/1414 = 2896, which is found at index 45. The product is int arithmetic and
        // stays in range only while |xDiff| is at most 5242.
        int sin = xDiff * RATIO * 100 /
                GMath.sqrt(xDiff * xDiff + yDiff * yDiff);
        
        	int ang = 0;
        
        	// Within one block the table only rises or only falls. The first entry equal to sin,
        	// or the first pair of neighbours that brackets it, gives the angle rounded down to a
        	// whole degree; if no entry fits, ang stays 0.
        	for (int i = area; i < area + 90; i++) {
        		if(sin == sinTable[i]){
        			ang = i;
        			break;
        		}else if((i+1)<sinTable.length){
    			    if(sin > sinTable[i] && sin < sinTable[i+1]){
    			    	ang = i;
    			    	break;
    			    }else if(sin < sinTable[i] && sin > sinTable[i+1]){
    			    	ang = i;
    			    	break;
    			    }
        		}
        	}
        return ang;
    }

    /**
     * Maps quadrant codes to the first degree of their block: 1 (larger x, smaller y) gives 0, 4
     * gives 90, 3 gives 180 and 2 gives 270.
     */
    private static int getAngleArea(int qd) {
        int sX;
        switch (qd) {
        case 1: sX = 0; break;
        case 2: sX = 270; break;
        case 3: sX = 180; break;
        case 4: sX = 90; break;
        // (qd-1)%4*90 turns the axis codes 5, 6, 7, 8 into 0, 90, 180, 270. Code 0 would give -90,
        // but angle returns before it gets here.
        default: sX = (qd - 1) % 4 * 90;
        }
        return sX;
    }
    
    // 1~4 为四个象限, 5~8 为坐标轴方向, 0 为同一点
    static byte getExactQD(int xSrc, int ySrc, int xDst, int yDst) {
        // Axis cases are settled first, so the quadrant tests below only see points off both axes.
        // Code 5 means smaller y, 6 larger x, 7 larger y and 8 smaller x.
        if (xSrc == xDst || ySrc == yDst) {
            if (xSrc == xDst) {
                if (yDst > ySrc) {
                    return 7;
                } else if (yDst < ySrc) {
                    return 5;
                }
            }
            if (yDst == ySrc) {
                if (xDst > xSrc) {
                    return 6;
                } else if (xDst < xSrc) {
                    return 8;
                }
            }
            return 0;
        }
        if (xDst > xSrc) {
            return (byte) (yDst > ySrc? 4: 1);
        }
        
        return (byte) (yDst > ySrc? 3: 2);
    }
    
	private static short getAngleArea(int xSign, int ySign) {
        byte sign = (byte) (xSign >= 0 && ySign < 0? 1: 
                 (xSign < 0 && ySign < 0? 2:
                (xSign < 0 && ySign > 0? 3:
                0    )));
        return (short) (sign * 90);
    }
    
	/*
	 *	数值
	 *	根据所给数值返回平方根的100倍
	 */
    public static final int sqrt(long n) {
        // Zero and negative inputs give 0.
        if(n <= 0)
            return 0;
        
        // Scaling by 10000 makes the integer root 100 times the real one. The first estimate
        // must not lie below the root: 10000, or the input itself once it is above 10000.
        long div = Math.max(10000, n);
        n *= 10000;
        while(true) {
            long lastDiv = div;
            // A Newton step. The estimates fall toward the root, and the first step that does not
            // fall leaves lastDiv as the floor of the root of n*10000. Example: sqrt(200) walks
            // 10000, 5100, 2746, 1737, 1444, 1414 and returns 1414.
            div = (n / div + div) / 2;
            if(div >= lastDiv)
                return (int)lastDiv;
        }
    }


}
