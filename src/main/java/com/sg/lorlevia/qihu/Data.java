/*
 * Builds the game's fixed tables (id constants, on-screen button rectangles, boss description
 * strings and a hand-written clip/frame/motion animation set) in a static initialiser, and reads
 * binary pack files into static arrays. Each pack has a header of entry names and end offsets,
 * which openPack stores in the shared fields files and offsetArray. The sprite, effect and head
 * loaders then read tagged clip/frame/motion records through getSpecialData. loadDB instead sends
 * each named entry to an init method that fills Engine and Data tables. Every loader relies on
 * those two header fields being filled just before it reads and clears them afterwards, so the
 * loaders must run one at a time.
 */
package com.sg.lorlevia.qihu;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data {

	/**
	 * The L_ values are not listed in size order; by value they run BG 0, ROLE 1000, BULLET 1500,
	 * EFECT 2000, FG 3000, MASK 4000, INTERFACE 5000, TALK 6000, INFO 7000, MAX 8000.
	 */
	static final short L_BG = 0;// 背景层
	static final short L_BULLET = 1500;
	static final short L_EFECT = 2000;// 效果层
	static final short L_FG = 3000;
	static final short L_INFO = 7000;
	static final short L_INTERFACE = 5000;
	static final short L_MASK = 4000;// 遮罩层
	static final short L_MAX = 8000;
	static final short L_ROLE = 1000;
	static final short L_TALK = 6000;

	/**
	 * The EFF_ ids are not contiguous: values such as 6–8, 13, 17–19 and 21–23 have no constant
	 * here.
	 */
	public static final byte EFF_HIT = 1;
	public static final byte EFF_DIAN =0;
	public static final byte EFF_ICENOVA = 3;
	public static final byte EFF_ICENOVAHIT = 16;
	public static final byte EFF_FIRENOVA = 2;
	public static final byte EFF_FIRENOVAHIT = 15;
	public static final byte EFF_JIGUANGHIT = 5;
	public static final byte EFF_ICE = 4;
	public static final byte EFF_HUOZHU = 9;
	public static final byte EFF_BLUESTAR = 11;
	public static final byte EFF_YELLOWSTAR = 10;
	public static final byte EFF_LVQIU = 12;
	public static final byte EFF_YUMI = 14;
	public static final byte EFF_JIGUANGSTART = 24;
	public static final byte EFF_JIGUANGSTART_H = 25;
	public static final byte EFF_YEZI = 20;
	

	/**
	 * The nineteen BIU_ ids use every value from 0 to 18 exactly once.
	 */
	public static final byte BIU_WANDOU = 0;
	public static final byte BIU_DIAN = 1;
	public static final byte BIU_JIGUANG = 4;
	public static final byte BIU_ICE = 6;
	public static final byte BIU_HUODOU = 3;
	public static final byte BIU_HUOZHU = 9;
	public static final byte BIU_FIRENOVA1 = 11;
	public static final byte BIU_FIRENOVA2 = 12;
	public static final byte BIU_FIRENOVA3 = 13;
	public static final byte BIU_ICENOVA1 = 14;
	public static final byte BIU_ICENOVA2 = 15;
	public static final byte BIU_ICENOVA3 = 16;
	public static final byte BIU_YELLOWSTAR = 7;
	public static final byte BIU_YELLOWSTAR2 = 17;
	public static final byte BIU_BLUESTAR = 8;
	public static final byte BIU_BLUESTAR2 = 18;
	public static final byte BIU_YUMI = 2;
	public static final byte BIU_LVQIU = 10;
	public static final byte BIU_YEZI = 5;

	public static final byte BUFF_FIRE = 4;
	public static final byte BUFF_HOLD = 3;
	public static final byte BUFF_MAX = 8;
	public static final byte BUFF_POISON = 2;
	public static final byte BUFF_SLOW = 1;

	/**
	 * Column positions inside each Engine.buffData row as initBuffData fills it, so a row reads
	 * value, time, interval, type, whatever order the file stores them in.
	 */
	public static final byte BUFFDATA_INTERVAL = 2;
	public static final byte BUFFDATA_TIME = 1;
	public static final byte BUFFDATA_TYPE = 3;
	public static final byte BUFFDATA_VALUE = 0;
	/**
	 * The thirteen AT_ ids use every value from 0 to 12 exactly once.
	 */
	public static final byte AT_LINE = 2;
	public static final byte AT_LINE_DEGREES = 7;
	public static final byte AT_LINE_MORE = 5;
	public static final byte AT_LINE_RANGE = 4;
	public static final byte AT_LINE_RANGE_DEGREES = 11;
	public static final byte AT_LINE_THROUGH_DEGREES = 8;
	public static final byte AT_LINE_THROW = 3;
	public static final byte AT_LINK = 6;
	public static final byte AT_LINK_RANGE = 10;
	public static final byte AT_SELF = 1;
	public static final byte AT_SELF_ONLY = 0;
	public static final byte AT_LINE_THROW_BOMB = 9;
	public static final byte AT_LINE_THROW_BOMB1 =12;
	public static final float PI = 3.14f;

	/**
	 * Slot positions in the four-element array that getSpecialData returns; the loaders cast slots
	 * CLIP and FRAME to byte[][] and MOTION to byte[][][].
	 */
	static final byte DATA_CLIP = 0;
	static final byte DATA_FRAME = 1;
	static final byte DATA_MOTION = 2;
	static final byte DATA_OFFSET = 3;

	public static final byte AS_APPEAR = 1;
	public static final byte AS_NON = 0;
	public static final byte TILESIZE =60;
	public static final byte POS_X = 0;
	public static final byte POS_Y = 1;
	public static final byte PERFRAME = 48;

	public static final byte B_ABOUT_MENU = 32;
	public static final byte B_CHOOSEBOSS_HELP = 18;
	public static final byte B_CHOOSEBOSS_LEFT = 16;
	public static final byte B_CHOOSEBOSS_MENU = 20;
	public static final byte B_CHOOSEBOSS_RANK = 19;
	public static final byte B_CHOOSEBOSS_RIGHT = 17;
	public static final byte B_HELP_LEFT = 24;
	public static final byte B_HELP_MENU = 23;
	public static final byte B_HELP_RANK = 63;
	public static final byte B_HELP_RIGHT = 25;
	public static final byte B_INPUT_CODE = 64;
	public static final byte B_MENU_ABOUT = 22;
	public static final byte B_MENU_CHOOSEBOSS = 15;
	public static final byte B_MENU_HELP = 21;
	public static final byte B_RANKCHOOSE_TO_HELP = 13;
	public static final byte B_RANKCHOOSE_TO_LEFT = 10;
	public static final byte B_RANKCHOOSE_TO_RANK = 6;
	public static final byte B_RANKCHOOSE_TO_RIGHT = 11;
	public static final byte B_RANKCHOOSE_TO_SEASON = 12;
	public static final byte B_RANKCHOOSE_TO_START = 14;
	public static final byte B_RANK_KILL=41;
	public static final byte B_RANK_MONEY=39;
	public static final byte B_SEASONCHOOSE_TO_SHOP=61;
	public static final byte B_SEASON_INPUT_CODE = 65;
	public static final byte B_SEASON_TO_HELP = 2;
	public static final byte B_SEASON_TO_LEFT = 3;
	public static final byte B_SEASON_TO_MENU = 0;
	public static final byte B_SEASON_TO_RIGHT = 4;
	public static final byte B_RANKCHOOSE_TO_SHOP=44;
	public static final byte B_SEASON_TO_RANKCHOOSE = 5;
	public static final byte B_SEASON_TO_RANKCHOOSE1 = 45;
	public static final byte B_SEASON_TO_RANKCHOOSE2 = 46;
	public static final byte B_SEASON_TO_RANKCHOOSE3 = 47;
	public static final byte B_SEASON_TO_RANKCHOOSE4 = 48;
	public static final byte B_SEASON_TO_RANKCHOOSE10 = 54;
	public static final byte B_SEASON_TO_RANKCHOOSE11 = 55;
	public static final byte B_SEASON_TO_RANKCHOOSE12 = 56;
	public static final byte B_SEASON_TO_RANKCHOOSE13 = 57;
	public static final byte B_SEASON_TO_RANKCHOOSE14 = 58;
	public static final byte B_SEASON_TO_RANKCHOOSE15 = 59;
	public static final byte B_SEASON_TO_RANKCHOOSE16 = 60;
	public static final byte B_SEASON_TO_RANKCHOOSE5 = 49;
	public static final byte B_SEASON_TO_RANKCHOOSE6 = 50;
	public static final byte B_SEASON_TO_RANKCHOOSE7 = 51;
	public static final byte B_SEASON_TO_RANKCHOOSE8 = 52;
	public static final byte B_SEASON_TO_RANKCHOOSE9 = 53;
	public static final byte B_RANK_SHOP2=37;
	public static final byte B_RANK_TOWER=40;
	public static final byte B_RANK_GOLD_COINS=38;
	public static final byte B_SOUND_CLOSE = 35;
	public static final byte B_SOUND_OPEN = 34;
	public static final byte B_MENU_EXIT = 36;
	public static final byte B_MENU_MORE = 7;
	public static final byte B_MENU_MUSIC = 8;
	public static final byte B_MENU_SOUND = 9;
	public static final byte B_MENU_STEP = 33;
	/**
	 * The literal 01 is octal in Java; its value is 1, the same as decimal.
	 */
	public static final byte B_MENU_TO_SEASON = 01;
	public static final byte B_MENU_TO_SEASON2 = 62;
	public static final byte B_RANK_MIDMENU=28;
	public static final byte B_RANK_SHOP=31;
	public static final byte B_RANK_SPEED=29;
	public static final byte B_RANK_STOP=30;
	public static final byte B_RANK_UPGRADE_CARD=42;
	public static final byte B_RANK_RETURN_CARD=43;
	static final byte DROP_TYPE = 1;
	static final byte DROP_COUNT = 2;
	static final byte DROP_CHANCE = 3;
	/**
	 * 66 rows (0–65) of five shorts each; rows 2 and 13 are all zeros, and rows 49–60 have
	 * negative second values. The B_ constants fall in the same 0–65 range.
	 */
	static short[][] buttonData;
	/**
	 * Filled in the static block with 16 escaped strings, each split into parts by literal '|'
	 * characters.
	 */
	static String[] bossInfo;
	/**
	 * One row of nine ints per enemy record, filled by initEnemyTDData: column 0 from an int,
	 * columns 1–5 from shorts and columns 6–8 from signed bytes.
	 */
	static int[][] enenmyTDData;
	public static short[][] ultramanClip;
	public static short[][] ultramanFrame;
	public static short[][] ultramanMotion;
	/**
	 * Set to null in the static block; no code in this class gives it another value.
	 */
	public static short[][] realUltramanMotion;
	static {

		/************** button data **************/
		buttonData = new short[][] {
/* 0 */new short[] { 0, 0, 50, 50, 0 },
				new short[] { 0, 0, 800, 480, 0 },
				new short[5],
				new short[] { 10, 150, 50, 50, 10 },
				new short[] { 420, 150, 50, 50, 10 },
				new short[] { 84, 96, 304, 205, 2 },
				new short[] { 128, 80, 224, 180, 0 },
				new short[] { 708, 280, 106, 47, 0 },
				new short[] { 689, 70, 124, 47, 0 },
				new short[] { 689, 120, 124, 47, 0 },
/* 10 */new short[] { 10, 150, 50, 50, 10 },
				new short[] { 420, 150, 50, 50, 10 },
				new short[] { 0, 0, 50, 50, 0 },
				new short[5],
				new short[] { 350, 363, 103, 50, 0 },
				new short[] { 228, 270, 150, 40, 0 },
				new short[] { 10, 150, 50, 50, 0 },
				new short[] { 420, 150, 50, 50, 0 },
				new short[] { 430, 0, 50, 50, 0 },
				new short[] { 128, 80, 224, 180, 0 },
/* 20 */new short[] { 0, 0, 50, 50, 0 },
				new short[] { 708, 170, 106, 47, 0 },
				new short[] { 708, 222, 106, 47, 0 },
				new short[] { 0, 0, 50, 50, 0 },
				new short[] { 10, 150, 50, 50, 0 },
				new short[] { 420, 150, 50, 50, 0 },
				new short[] { 709, 283, 89, 58, 0 },
				new short[] { 709, 347, 89, 60, 0 },
				new short[] { 745, 420, 60, 60, 0 },
				new short[] { 650, 430, 50, 50, 0 },
/* 30 */new short[] { 702, 430, 50, 50, 0 },
				new short[] { 0, 0, 60, 60, 0 },
				new short[] { 0, 0, 50, 50, 0 },
				new short[] { 735, 0, 70, 70, 0 },
				new short[] { 0, 430, 100, 60, 0 },
				new short[] { 700, 430, 100, 60, 0 },
				new short[] { 0, 0, 60, 60, 0 },
				new short[] { 0, 420, 150, 60, 0 },
				new short[] { 185, 420, 60, 60, 0 },
				new short[] { 261, 420, 60, 60, 0 },
/* 40 */new short[] { 337, 420, 60, 60, 0 },
				new short[] { 413, 420, 60, 60, 0 },
				new short[] { 489, 420, 60, 60, 0 },
				new short[] { 565, 420, 60, 60, 0 },
				new short[] { 440, 330, 90, 80, 0 },
				new short[] { 150, 210, 62, 120, 0 },
				new short[] { 295, 330, 61, 120, 0 },
				new short[] { 490, 330, 59, 120, 0 },
				new short[] { 625, 210, 61, 120, 0 },
				new short[] { 539, -5, 71, 120, 0 },
/* 50 */new short[] { 337, -90, 68, 120, 0 },
				new short[] { 165, -217, 65, 120, 0 },
				new short[] { 369, -352, 69, 120, 0 },
				new short[] { 674, -318, 69, 120, 0 },
				new short[] { 573, -538, 62, 120, 0 },
				new short[] { 342, -660, 61, 120, 0 },
				new short[] { 98, -720, 59, 120, 0 },
				new short[] { 85, -963, 61, 120, 0 },
				new short[] { 266, -1083, 71, 120, 0 },
				new short[] { 518, -1078, 68, 120, 0 },
/* 60 */new short[] { 693, -890, 65, 120, 0 },
				new short[] { 682, 5, 147, 110, 0 },
				new short[] { 100, 30, 550, 450, 0 },
				new short[] { 0, 430, 50, 50, 0 },
				new short[] { 700, 400, 70, 70, 0 },
				new short[] { 682, 150, 100, 100, 0 },
		};

		bossInfo = new String[] { 
				"\u80f6\u56ca\u602a\u517d-\u7c73\u514b\u62c9\u65af|\u8eab\u9ad8\uff1a40\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u6765\u81ea\u5df4\u6cd5\u7f57\u661f\u7684\u91cd\u91cf\u7ea7\u602a\u517d\uff0c|\u4f7f\u7528\u4e24\u53ea\u5de8\u5927\u7684\u89d2\u653b\u51fb",
				"\u53cc\u5c3e\u602a-\u8328\u56e0\u7279\u5c14|\u8eab\u9ad8\uff1a45\u7c73|\u4f53\u91cd\uff1a15000\u5428|\u4ece\u6d77\u5e95\u88ab\u53d1\u73b0\u7684\u86cb\u4e2d\u5b75\u5316\uff0c|\u80fd\u5728\u5730\u5e95\u548c\u6d77\u6d0b\u4e2d\u81ea\u7531\u79fb\u52a8",
				"\u65f6\u95f4\u602a\u517d-\u5e93\u6d1b\u8bfa\u59c6|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a45000\u5428|\u53ef\u81ea\u7531\u5730\u64cd\u7eb5\u65f6\u95f4\uff0c|\u5fc5\u6740\u6280\u662f\u7834\u574f\u5149\u5f39",
				"\u9ed1\u6697\u795e-\u90aa\u795e\u52a0\u5766\u6770\u5384|\u8eab\u9ad8\uff1a200\u7c73|\u4f53\u91cd\uff1a200000\u5428|\u9ed1\u6697\u90aa\u795e\uff0c\u662f\u4e09\u5343\u4e07\u5e74\u524d\u8d85\u53e4|\u4ee3\u6587\u660e\u706d\u4ea1\u7684\u5143\u51f6\u3002",
				"\u53cc\u5c3e\u738b-\u53cc\u5c3e\u602a\u8fea\u5c14|\u8eab\u9ad8\uff1a45\u7c73|\u4f53\u91cd\uff1a15000\u5428|\u4e24\u6761\u5982\u540c\u97ad\u5b50\u4e00\u6837\u7684\u5c3e\u5df4\uff0c|\u675f\u7f1a\u653b\u51fb\u975e\u5e38\u5389\u5bb3",
				"\u6606\u866b\u578b\u7532\u58f3\u602a\u517d-\u56e0\u585e\u514b\u5854\u65af|\u4f53\u957f\uff1a45\u7c73|\u4f53\u91cd\uff1a40000\u5428|\u81ea\u7531\u4f7f\u7528\u9ad8\u9891\u64cd\u7eb5\u6606\u866b\u7fa4\uff0c|\u53d1\u6012\u65f6\u4ece\u5927\u89d2\u91ca\u653e\u5f3a\u70c8\u7535\u51fb\u3002",
				"\u5929\u7a7a\u9738\u4e3b-\u4e9a\u5229\u76d6\u62c9|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a11000\u5428|\u9760\u58f0\u6ce2\u4ee3\u66ff\u89c6\u89c9\u6765\u611f\u77e5\u4e16\u754c\uff0c|\u98de\u884c\u80fd\u529b\u8d85\u8d8a\u6218\u6597\u673a\u3002",
				"\u5065\u98df\u5b87\u5b99\u4eba-\u68b5\u987f\u661f\u4eba|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a16000\u5428|\u5bf9\u98df\u7269\u7684\u6e34\u671b\u53ef\u8c13\u4e27\u5fc3\u75c5\u72c2\uff0c|\u5fc5\u6740\u6280\u662f\u5de8\u53e3\u541e\u98df\u3002",
				"\u690d\u7269\u602a\u517d\u738b-\u7d22\u5229\u4e18\u62c9|\u8eab\u9ad8\uff1a50\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u4f1a\u55b7\u51fa\u795e\u7ecf\u9ebb\u75f9\u7684\u82b1\u7c89\uff0c|\u8fd8\u4f1a\u7a81\u7136\u4ece\u5730\u4e0b\u4f38\u51fa\u89e6\u624b\u653b\u51fb",
				"\u7ea2\u8272\u6b7b\u795e-\u5706\u76d8\u751f\u7269\u8bfa\u8d1d|\u8eab\u9ad8\uff1a57 \u7c73|\u4f53\u91cd\uff1a10000\u5428|\u7528\u53f3\u624b\u7684\u89e6\u89d2\u548c\u5de6\u624b\u7684\u9570\u5200|\u653b\u51fb\u654c\u4eba\uff0c\u53e3\u55b7\u7ea2\u96fe\u548c\u706b\u6d41\u661f",
				"\u5b87\u5b99\u4e00\u9738-\u5b87\u5b99\u602a\u517d\u76d6\u62c9|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a11000\u5428|\u80a9\u90e8\u8109\u51b2\u5b54\u91cc\u5c04\u51fa\u7535\u78c1\u5149\u7ebf\uff0c|\u4ece\u5c3e\u5df4\u7684\u5c16\u7aef\u5c04\u51fa\u7535\u5b50\u675f",
				"\u80f6\u56ca\u602a\u517d-\u8d85\u5de8\u5927\u7c73\u514b\u62c9\u65af|\u8eab\u9ad8\uff1a40\u7c73|\u4f53\u91cd\uff1a20000\u5428|\u6765\u81ea\u5df4\u6cd5\u7f57\u661f\u7684\u91cd\u91cf\u7ea7\u602a\u517d\uff0c|\u4f7f\u7528\u4e24\u53ea\u5de8\u5927\u7684\u89d2\u653b\u51fb",
				"\u9ed1\u8272\u6b7b\u795e-\u9ed1\u6697\u8bfa\u8d1d|\u8eab\u9ad8\uff1a 57 \u7c73|\u4f53\u91cd\uff1a12000\u5428|\u80fd\u77ac\u95f4\u9020\u51fa\u5de8\u5927\u7684\u66ff\u8eab\uff0c|\u7528\u66ff\u8eab\u6765\u6df7\u6dc6\u76ee\u6807\u75af\u72c2\u653b\u51fb",
				"\u5b87\u5b99\u7ea2\u7ffc-\u8d85\u5de8\u5927\u4e9a\u5229\u76d6\u62c9|\u8eab\u9ad8\uff1a57 \u7c73|\u4f53\u91cd\uff1a10000\u5428|\u6709\u7740\u60ca\u4eba\u7684\u98de\u884c\u80fd\u529b\uff0c\u575a\u97e7|\u9510\u5229\u7684\u7ffc\u53ef\u5212\u788e\u6700\u575a\u786c\u7684\u91d1\u5c5e",
				"\u9ed1\u6697\u6597\u58eb-\u8d1d\u5229\u4e9a\u5965\u7279\u66fc|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a60000\u5428|\u672a\u80fd\u5f97\u5230\u5149\u4e4b\u56fd\u80fd\u91cf\uff0c|\u4e3a\u4e86\u8ffd\u6c42\u529b\u91cf\u8d70\u5411\u5815\u843d\u4e4b\u8def",
				"\u9ed1\u6697\u6597\u795e-\u771f\u8d1d\u5229\u4e9a|\u8eab\u9ad8\uff1a55\u7c73|\u4f53\u91cd\uff1a60000\u5428|\u62e5\u6709\u9738\u738b\u6218\u6597\u4eea\uff0c\u53ef\u81ea\u7531\u64cd\u7eb5|\u767e\u5934\u602a\u517d" };
		
		// 31 rows of four shorts; the trailing comments give some row numbers in hexadecimal (0x1e
		// is row 30). Literals such as 00 are octal zero, so a digit 8 or 9 after a leading zero
		// would not compile.
		ultramanClip = new short[][] { 
				{ 00, 00, 55, 44 }, // 0
				{ 00, 48, 81, 54 }, { 81, 00, 157, 174 }, { 1, 103, 71, 70 }, // 3
				{ 240, 1, 88, 75 }, { 239, 77, 118, 134 }, { 536, 189, 119, 132 },
				{ 11, 176, 109, 57 },// 7
				{ 358, 00, 159, 89 }, { 162, 211, 192, 321 }, { 00, 345, 161, 143 },
				{ 00, 599, 143, 108 },// 0x0b
				{ 692, 213, 193, 141 }, { 640, 531, 262, 169 }, { 718, 384, 149, 146 },
				{ 679, 1, 225, 210 },// f
				{ 518, 00, 157, 183 }, { 357, 90, 165, 184 }, { 355, 276, 148, 211 },
				{ 354, 497, 280, 210 },// 0x13
				{ 504, 321, 198, 175 }, { 18, 488, 120, 42 }, { 18, 531, 119, 42 },
				{ 180, 646, 115, 45 },// 0x17
				{ 147, 533, 131, 52 }, { 148, 588, 96, 44 }, { 250, 589, 82, 42 },
				{ 3, 237, 86, 83 },// 0x1b
				{ 94, 235, 63, 49 }, { 97, 291, 20, 19 }, { 126, 289, 22, 22 },// 0x1e
		};

		realUltramanMotion = null;
		// 13 rows; each row holds two leading values followed by groups of five, so every row
		// length is 2 plus a multiple of 5. For example, row 0 has 17 values, which is 2 + 3×5.
		// The first value of each group is always between 1 and 30, inside ultramanClip's 31 rows.
		ultramanFrame = new short[][] { { 238, 206, 3, 81, 0, 86, 0, 2, 81, 32, 0, 0, 1, 0, 140, 157, 0, },//1
				{ 357, 194, 7, 225, 86, 23, 0, 11, 214, 86, 0, 0, 4, 218, 89, 51, 0, 6, 186, 21, 52, 0, 2, 81, 0, 119, 0, 1, 0, 108, 276, 0, }, // 02
				{ 375, 204, 7, 225, 86, 41, 0, 12, 182, 63, 0, 0, 4, 218, 89, 69, 0, 5, 183, 22, 74, 0, 2, 81, 0, 137, 0, 1, 0, 108, 294, 0, }, // 03
				{ 400, 213, 7, 225, 86, 66, 0, 13, 138, 44, 0, 0, 4, 218, 89, 94, 0, 2, 81, 0, 162, 0, 1, 0, 108, 319, 0, }, // 04
				{ 334, 174, 7, 225, 86, 0, 0, 4, 218, 89, 28, 0, 2, 81, 0, 96, 0, 1, 0, 108, 253, 0, }, // 05
				{ 764, 321, 7, 225, 119, 430, 0, 4, 218, 122, 458, 0, 2, 81, 33, 526, 0, 1, 0, 141, 683, 0, 10, 411, 135, 192, 0, 9, 572, 0, 0, 0, },// 06
				{ 618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 14, 83, 132, 386, 0, 8, 459, 80, 0, 0, },// 07
				{ 618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 8, 459, 80, 0, 0, 15, 46, 94, 347, 0, },// 08
				{ 618, 321, 7, 225, 119, 284, 0, 4, 218, 122, 312, 0, 2, 81, 33, 380, 0, 1, 0, 141, 537, 0, 10, 106, 135, 351, 0, 9, 267, 0, 159, 0, 8, 459, 80, 0, 0, },// 09
				{ 664, 433, 7, 271, 119, 284, 0, 4, 264, 122, 312, 0, 2, 127, 33, 380, 0, 1, 46, 141, 537, 0, 10, 152, 135, 351, 0, 9, 313, 0, 159, 0, 8, 505, 80, 0, 0, 17, 72, 249, 427, 3, 18, 0, 212, 516, 0, 16, 171, 244, 336, 0, },// 10
				{ 664, 427, 7, 271, 119, 284, 0, 4, 264, 122, 312, 0, 2, 127, 33, 380, 0, 1, 46, 141, 537, 0, 10, 152, 135, 351, 0, 9, 313, 0, 159, 0, 8, 505, 80, 0, 0, 17, 70, 241, 429, 0, 18, 0, 212, 516, 0, 16, 171, 244, 336, 0, },// 11
				{ 667, 482, 7, 271, 119, 287, 0, 4, 264, 122, 315, 0, 2, 127, 33, 383, 0, 1, 46, 141, 540, 0, 10, 152, 135, 354, 0, 9, 313, 0, 162, 0, 8, 505, 80, 3, 0, 17, 72, 249, 430, 3, 18, 0, 212, 519, 0, 16, 171, 244, 339, 0, 21, 547, 331, 0, 0, 22, 429, 361, 119, 0, 23, 318, 389, 234, 0, 19, 348, 272, 39, 0, 29, 478, 336, 169, 0, 30, 484, 392, 161, 0, 28, 517, 393, 87, 0, 27, 529, 304, 52, 0, 20, 383, 291, 86, 0, },// 12
				{ 666, 482, 7, 271, 119, 286, 0, 4, 264, 122, 314, 0, 2, 127, 33, 382, 0, 1, 46, 141, 539, 0, 25, 490, 360, 80, 0, 10, 152, 135, 353, 0, 9, 313, 0, 161, 0, 24, 361, 325, 174, 0, 26, 584, 387, 0, 0, 8, 505, 80, 2, 0, 17, 72, 249, 429, 3, 18, 0, 212, 518, 0, 16, 171, 244, 338, 0, 19, 348, 272, 38, 0, 29, 478, 336, 168, 0, 30, 484, 392, 160, 0, 28, 517, 393, 86, 0, 27, 529, 304, 51, 0, 20, 405, 290, 63, 1, }, // 13
		};
		// 38 rows of seven shorts. The first value (0–12) is within ultramanFrame's 13 rows, and
		// the third value (1, 2, 3, 5 or 20) is the count that getRealFrame uses to repeat each
		// row.
		ultramanMotion = new short[][] { 
				{ 0, 0, 1, 34, 204, 276, -482 }, { 0, 0, 1, -116, 354, 274, -480 },// 02
				{ 1, 0, 2, -115, 472, 251, -445 }, { 2, 0, 2, -116, 491, 244, -448 }, { 3, 0, 2, -116, 516, 235, -448 },// 04
				{ 4, 0, 3, -116, 450, 271, -445 }, { 4, 0, 3, -116, 450, 274, -448 },// 06
				{ 5, 0, 1, -116, 880, 160, -481 },// 07
				{ 6, 0, 1, -102, 720, 160, -481 },// 08
				{ 7, 0, 1, -102, 720, 160, -481 },// 09
				{ 8, 0, 3, -110, 728, 160, -481 }, { 8, 0, 3, -116, 734, 160, -481 },// 11
				{ 8, 0, 3, -110, 728, 160, -481 }, { 8, 0, 5, -116, 734, 160, -481 },// 13
				{ 9, 0, 1, -70, 734, 48, -481 }, { 10, 0, 1, -70, 734, 54, -481 },// 15
				{ 9, 0, 1, -70, 734, 48, -481 }, { 10, 0, 1, -70, 734, 54, -481 },// 17
				{ 9, 0, 1, -70, 734, 48, -481 }, { 10, 0, 1, -70, 734, 54, -481 },// 19
				{ 9, 0, 1, -70, 734, 48, -481 }, { 10, 0, 5, -70, 734, 54, -481 },// 21
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 23
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 25
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 27
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 29
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 31
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 33
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 1, -70, 736, -1, -481 },// 35
				{ 11, 0, 1, -70, 737, -1, -481 }, { 12, 0, 20, -70, 736, -1, -481 }
		};
	}

	/**
	 * Nulls every element but keeps the outer array and its length, so a later load sees a
	 * non-null array and refills it without reallocating.
	 */
	private static void freeData(Object[] obj) {
		if (obj != null) {
			for (int i = 0; i < obj.length; i++) {
				obj[i] = null;
			}
		}
	}

	// free sprite data
	static void freeSpriteData() {
		// Because only the elements are cleared, the next loadSpriteData keeps the slot count
		// taken from the first pack it read. A later pack with a higher entry name would then
		// index past the end.
		freeData(spriteClipData);
		freeData(spriteFrameData);
		freeData(spriteMotionData);
	}

	static void freeEffectData() {
		freeData(effectClipData);
		freeData(effectFrameData);
		freeData(effectMotionData);
	}

	static short curMapFileName;
	static short[][] dropData;
	static short[][][] effectGroupScript;
	static byte[][][] spriteClipData;
	static byte[][][] spriteFrameData;
	static byte[][][][] spriteMotionData;
	static byte[][][] effectClipData;
	static byte[][][] effectFrameData;
	static byte[][][][] effectMotionData;
	static byte[][][] headClipData;
	static byte[][][] headFrameData;
	static byte[][][][] headMotionData;
	static String[] files;
	static int[] offsetArray;

	/**
	 * <p>
	 * 加载精灵数据
	 * </p>
	 * 
	 * @throws IOException
	 */
	static void loadSpriteData() throws IOException {
		// Reads every numbered entry of sprite.pak into the slot named by its number. It visits
		// the entries in ascending pack order and skips the gaps between them using the end
		// offsets from the header.
		DataInputStream in = Tools.openFile("data/sprite.pak");
		try {
			openPack(in);
			// The three arrays are sized max entry name + 1 only on the first load. For example,
			// names "0", "4" and "9" give 10 slots, and slots without an entry stay null.
			if (spriteClipData == null) {
				int len = getPackLen(Data.files);
				Data.spriteClipData = new byte[len][][];
				Data.spriteFrameData = new byte[len][][];
				Data.spriteMotionData = new byte[len][][][];
			}
			// Builds the names "0" to "length-1", so strOrder picks every pack entry whose number
			// fits in the arrays.
			String[] s = new String[Data.spriteClipData.length];
			for (int i = 0; i < s.length; i++) {
				s[i] = "" + i;
			}
			// Ascending pack positions let the stream move forward only, because a DataInputStream
			// here is never rewound.
			int[] oIndex = strOrder(Data.files, s);
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int pos = Integer.parseInt(Data.files[index]);
				// Offsets count from the first byte after the header. Entry k starts at the end
				// offset of entry k-1, and entry 0 starts at 0.
				int posdata = index == 0 ? 0 : Data.offsetArray[index - 1];
				// The skip is the gap between where the stream is and where this entry starts. For
				// example, with end offsets {120, 300, 450} and entries 0 and 2 selected, the
				// first skip is 0, and after entry 0 the second skip is 300 - 120 = 180 bytes.
				in.skip(posdata - skip);
				Object[] obj = getSpecialData(in);
				Data.spriteClipData[pos] = (byte[][]) obj[Data.DATA_CLIP];
				Data.spriteFrameData[pos] = (byte[][]) obj[Data.DATA_FRAME];
				Data.spriteMotionData[pos] = (byte[][][]) obj[Data.DATA_MOTION];
				// This assumes getSpecialData consumed the whole entry, so the stream now sits at
				// this entry's end offset.
				skip = Data.offsetArray[index];
			}
			in.close();
		} catch (Exception e) {
			System.out.println("read sprite.pak error!!!!!");
			e.printStackTrace();
		}
		// The header fields are cleared on both the success and the exception path, so callers see
		// the same state afterwards.
		Data.files = null;
		Data.offsetArray = null;
	}

	/**
	 * <p>
	 * load effect data
	 * </p>
	 * 
	 * @throws IOException
	 */
	static void loadEffData() throws IOException {
		DataInputStream in = Tools.openFile("data/effect.pak");
		try {
			openPack(in);
			if (effectClipData == null) {
				int len = getPackLen(Data.files);
				Data.effectClipData = new byte[len][][];
				Data.effectFrameData = new byte[len][][];
				Data.effectMotionData = new byte[len][][][];
			}
			// Unlike the sprite and head loaders, this reads every entry back to back without
			// skipping. Each record must therefore end exactly where the next one begins.
			for (int i = 0; i < Data.files.length; i++) {
				Object[] obj = getSpecialData(in);
				int index = Integer.parseInt(Data.files[i]);
				Data.effectClipData[index] = (byte[][]) obj[Data.DATA_CLIP];
				Data.effectFrameData[index] = (byte[][]) obj[Data.DATA_FRAME];
				Data.effectMotionData[index] = (byte[][][]) obj[Data.DATA_MOTION];
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Data loadEffData() error!");
		}
		Data.files = null;
		Data.offsetArray = null;
	}

	/**
	 * <p>
	 * 加载头像数据
	 * </p>
	 * 
	 * @param s
	 *            文件头名索引数组
	 * @throws IOException
	 */
	static void loadHeadData(String[] s) throws IOException {
		// Loads only the head entries named in s; the numeric names are the slot indices. Names in
		// s with no matching pack entry are dropped by strOrder.
		DataInputStream in = Tools.openFile("data/head.pak");
		try {
			openPack(in);
			if (Data.headClipData == null) {
				int len = getPackLen(Data.files);
				Data.headClipData = new byte[len][][];
				Data.headFrameData = new byte[len][][];
				Data.headMotionData = new byte[len][][][];
			}
			// Same ascending walk and gap skipping as loadSpriteData; any exception here is
			// swallowed silently.
			int[] oIndex = strOrder(Data.files, s);
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int pos = Integer.parseInt(Data.files[index]);
				int posdata = index == 0 ? 0 : Data.offsetArray[index - 1];
				in.skip(posdata - skip);
				Object[] obj = getSpecialData(in);
				Data.headClipData[pos] = (byte[][]) obj[Data.DATA_CLIP];
				Data.headFrameData[pos] = (byte[][]) obj[Data.DATA_FRAME];
				Data.headMotionData[pos] = (byte[][][]) obj[Data.DATA_MOTION];
				skip = Data.offsetArray[index];
			}
			in.close();
		} catch (Exception e) {
		}
		Data.files = null;
		Data.offsetArray = null;
	}

	/**
	 * <p>
	 * 读取基本数据
	 * </p>
	 * 
	 * @throws IOException
	 */
	static void loadDB() throws IOException {
		System.out.println("load db");
		DataInputStream in = Tools.openFile("data/db.pak");
		try {
			openPack(in);
			// Entries are handled in the order they are stored. Each init method must consume
			// exactly its entry's bytes, or every later entry is read from the wrong position.
			for (int i = 0; i < Data.files.length; i++) {
				if (Data.files[i].equals("unlockTower")) {
					// Each init method catches its own exceptions, so a bad entry does not stop
					// this loop; the loop keeps going from wherever the stream was left.
					initUnlockTower(in);
				} else if (Data.files[i].equals("deck")) {
					initDeckData(in);
				} else if (files[i].equals("drop")) {
					initDropData(in);
				} else if (files[i].equals("buff")) {
					initBuffData(in);
				} else if (files[i].equals("tower")) {
					initSoldier(in);
				} else if (files[i].equals("bullet")) {
					initBulletData(in);
				} else if (files[i].equals("enemyTD")) {
					initEnemyTDData(in);
				} else {
					// Unknown entries, and enemyTrials, trialsRankInfo, endLessEmyData and rankInfo,
					// which are not read here, are skipped by their size: end offset minus the
					// previous end offset.
					int previousEnd = i == 0 ? 0 : Data.offsetArray[i - 1];
					in.skip(Data.offsetArray[i] - previousEnd);
				}
			}
			in.close();
		} catch (Exception e) {
		}
		Data.files = null;
		Data.offsetArray = null;
	}

	/**
	 * <p>
	 * open dat file
	 * </p>
	 * 
	 * @param in
	 * @throws Exception
	 */
	public static int openPack(DataInputStream in) throws Exception {
		// keep the fileName index and it's data's offset in arrays
		boolean isPak = (char) in.readShort() == 'A';
		// The first two bytes must form the 16-bit value of 'A'. Then come a short entry count,
		// the names, and one int end offset per entry.
		if (isPak) {
			short len = in.readShort();// file numbers
			Data.files = new String[len];// fileNames index
			Data.offsetArray = new int[len];// end offset of each file's data
			byte[] b;
			for (int i = 0; i < len; i++) {
				// read() returns the length as an unsigned byte, so names can be up to 255 bytes
				// of UTF-8.
				int l = in.read();
				b = new byte[l];
				in.readFully(b);
				Data.files[i] = new String(b, "UTF-8");
				b = null;
			}
			// The offsets are cumulative end positions measured from the end of this header; entry
			// sizes are differences between neighbours.
			for (int i = 0; i < len; i++) {
				Data.offsetArray[i] = in.readInt();
			}
			return len;
		}
		// For a bad marker nothing else is read, and files and offsetArray keep whatever they held
		// before.
		System.out.println("file format error");
		return -1;
	}

	/**
	 * <p>
	 * get the Max filename(index)
	 * </p>
	 * 
	 * @param names
	 *            string index array
	 * @return length
	 */
	static int getPackLen(String[] names) {
		// Every name must parse as an int, or NumberFormatException is thrown. For example,
		// {"0","3","7"} gives 8, and an empty array gives 1.
		int v;
		int max = 0;
		for (int i = 0; i < names.length; i++) {
			v = Integer.parseInt(names[i]);
			if (v > max) {
				max = v;
			}
		}
		return max + 1;
	}

	/**
	 * <p>
	 * 查找str数组中各项在modle中的下标，并按升序排列
	 * </p>
	 * 
	 * @param modle
	 *            模版数组
	 * @param str
	 *            要查找的字符串数组
	 * @return 升序排列的modle数组下标
	 */
	static int[] strOrder(String[] modle, String[] str) {
		int i, j;
		// For every value in str, this collects the position of each modle entry that is
		// numerically equal to it. Values with no match add nothing, and duplicates add one
		// position per match.
		Vector v = new Vector();
		for (i = 0; i < str.length; i++) {
			for (j = 0; j < modle.length; j++) {
				if (Integer.parseInt(modle[j]) == Integer.parseInt(str[i])) {
					// Positions are stored as strings in the raw Vector and parsed back into ints
					// below.
					v.addElement(j + "");
				}
			}
		}
		int[] index = new int[v.size()];
		for (i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(v.elementAt(i).toString());
		}
		// An exchange sort into ascending order. For example, modle {"5","2","9"} with str
		// {"9","5"} collects [2, 0] and returns [0, 2].
		for (i = 0; i < index.length; i++) {
			for (j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					// An XOR swap works here because j > i, so the two elements are always
					// different slots.
					index[i] ^= index[j];
					index[j] = index[i] ^ index[j];
					index[i] ^= index[j];
				}
			}
		}
		return index;
	}

	/**
	 * <p>
	 * 查找是否有这个文件名
	 * </p>
	 * 
	 * @param in
	 * @param fileName
	 * @return -1 未找到; 找到时返回数据大小，并移动指针至数据起始位置
	 */
	public static int searchFile(DataInputStream in, String fileName) {
		// Returns the size of the named entry and leaves the stream at its first byte, or returns
		// -1 if the name is absent or any read fails. It leaves files and offsetArray filled for
		// this pack.
		int i = -1;
		try {
			openPack(in);
			int index = -1;
			for (int k = 0; k < Data.files.length; k++) {
				if (Data.files[k].equals(fileName)) {
					index = k;
					break;
				}
			}
			if (index == -1) {
				return -1;
			}
			// For example, with end offsets {120, 300, 450} and the name found at position 1, the
			// data starts at 120 and the size is 300 - 120 = 180.
			int start = index == 0 ? 0 : Data.offsetArray[index - 1];// data start offset
			i = Data.offsetArray[index] - start;// files size
			Tools.skip(in, start);
			return i;
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	/**
	 * <p>
	 * 读取特定数据，角色精灵，籁效精灵
	 * </p>
	 * 
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static Object[] getSpecialData(DataInputStream in) throws Exception {
		// A record is a count byte followed by that many sections, each with a two-byte readChar
		// tag. Slots for sections that are not present stay null, and an unrecognised tag reads no
		// body, so the bytes that follow it are misread.
		byte len = in.readByte();// data type numbers
		Object[] obj = new Object[4];
		char flag;
		for (int i = 0; i < len; i++) {
			flag = in.readChar();
			switch (flag) {
			case 'c':
				obj[DATA_CLIP] = readClipData(in);
				break;
			case 'f':
				obj[DATA_FRAME] = readFrameData(in);
				break;
			case 'm':
				obj[DATA_MOTION] = readMotionData(in);
				break;
			// Offset sections use the same layout as clip sections, so readClipData parses them.
			case 'o':
				obj[DATA_OFFSET] = readClipData(in);
			default:
				break;
			}
		}
		return obj;
	}

	/**
	 * <p>
	 * 读取素材裁剪数据
	 * </p>
	 * 
	 * @param in
	 * @return
	 */
	static byte[][] readClipData(DataInputStream in) {
		byte[][] clip = null;
		try {
			byte mark = in.readByte();
			// A mark of 0 means 4 bytes per clip, and any other mark means 8. For example, mark 0
			// with a count of 3 reads 12 bytes.
			int perLen = mark == 0 ? 4 : 8;
			clip = new byte[in.readShort()][perLen];
			for (int i = 0; i < clip.length; i++) {
				for (int j = 0; j < perLen; j++) {
					clip[i][j] = in.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	/**
	 * <p>
	 * 读取桢数据
	 * </p>
	 * 
	 * @param in
	 * @return
	 */
	static byte[][] readFrameData(DataInputStream in) {
		byte[][] frame = null;
		try {
			// The group count is a signed byte, so a stored value above 127 is negative and the
			// allocation throws, leaving the result null.
			int len = in.readByte();// number of all frame groups
			frame = new byte[len][];

			for (int i = 0; i < len; i++) {
				// The stored byte b gives (b - 4) × 5 + 4 bytes. For example, b = 6 reads 14 bytes
				// and b = 4 reads 4, while b below 4 gives a negative size and ends reading by
				// exception.
				int groupLen = (in.readByte()-4) * 5 + 4;
				frame[i] = new byte[groupLen];
				for (int j = 0; j < groupLen; j++) {
					frame[i][j] = in.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	/**
	 * <p>
	 * 读取动作数据
	 * </p>
	 * 
	 * @return
	 */
	static byte[][][] readMotionData(DataInputStream in) {
		byte[][][] motion = null;
		try {
			int motionLen = in.readByte();
			// There are always 20 slots, so motion ids must be 0–19; ids with no motion in the
			// record leave their slot null.
			motion = new byte[20][][];
			byte motionId;
			for (int i = 0; i < motionLen; i++) {
				motionId = in.readByte();// motion id
				// 7 bytes per motion step
				motion[motionId] = new byte[in.readByte()][7];
				for (int j = 0; j < motion[motionId].length; j++) {
					for (int m = 0; m < 7; m++) {
						motion[motionId][j][m] = in.readByte();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}

	/**
	 * Opens a pack file and positions it at the named entry through searchFile. It returns null if
	 * the file cannot be opened or the entry is absent.
	 */
	static short[][] readArray(String fileName, String name) {
		short[][] dat = null;
		DataInputStream in = Tools.openFile(fileName);
		if (in == null) {
			return dat;
		} else if (Data.searchFile(in, name) == -1) {
			return dat;
		}
		try {
			// The entry holds a short row count, then for each row a signed byte length followed
			// by that many shorts.
			int len = in.readShort();
			byte gLen;
			dat = new short[len][];
			for (int i = 0; i < len; i++) {
				gLen = in.readByte();
				dat[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					dat[i][j] = in.readShort();
				}
			}
			in.close();
			return dat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dat;
	}

	// read one byte as int [0~127],[128,255]
	public static int bToi(int b) {
		// Maps a signed byte to 0–255: -1 becomes 255, -128 becomes 128, and 0–127 are unchanged.
		return (b < 0 ? (256 + b) : b);
	}

	/**
	 * Reads a plain (non-pack) file holding two unsigned dimension bytes followed by x × y shorts
	 * in row order. It returns null if the file cannot be opened or an IOException occurs.
	 */
	static short[][] readArray(String filePath) throws IOException {

		short[][] temp;
		DataInputStream dis = Tools.openFile(filePath);
		if (dis != null) {
			try {
				int i, j;
				int x = dis.readByte();// x
				int y = dis.readByte();// y
				// Without this, a dimension of 200 would be read as -56 and the allocation would
				// fail. For example, header bytes read as 10 and -56 give a 10 × 200 table.
				y = bToi(y);
				x = bToi(x);
				temp = new short[x][y];
				for (i = 0; i < x; i++) {
					for (j = 0; j < y; j++) {
						temp[i][j] = dis.readShort();
					}
				}
				dis.close();
				return temp;
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the tile index block for the map named by curMapFileName, which must be set before
	 * the call. If no map entry matches, the result is an empty array; if the file is missing, the
	 * null stream throws and the result is null.
	 */
	public static short[] getMIndex() throws IOException {
		short[] tileIndices = null;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");
		try {
			short len = dis.readShort();
			int i, arrayLen = 0, curOffset = 0;
			short mapName, offset = 0;
			// Each table entry is a short map name followed by the short end offset of that map's
			// block. Offsets count shorts from the end of the table, and the whole table is read
			// before any data.
			for (i = 0; i < len; i++) {
				mapName = dis.readShort();
				if (curMapFileName == mapName) {
					// The block length is this entry's end minus the end of the last non-matching
					// entry seen, which is the block's start. If the match is the first entry,
					// that start is 0.
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				} else {
					offset = dis.readShort();
				}
			}
			// Here curOffset - arrayLen is the block's start in shorts, and ×2 turns it into
			// bytes. For example, entries (1,100), (2,250), (3,400) with map 2 give arrayLen 150
			// and skip 200 bytes.
			dis.skip((curOffset - arrayLen) * 2);// position
			tileIndices = new short[arrayLen];
			for (i = 0; i < arrayLen; i++) {
				tileIndices[i] = dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("tileIndices error!!!!!");
			e.printStackTrace();
		}
		return tileIndices;
	}

	static DropItems[] dropItems;
	static short[] rankTime;
	static short[][] unlockTower;

	/**
	 * Each record is stored at the slot given by its own rankId byte, not at the loop index.
	 * Records may therefore come in any order, but each rankId must be below the count; a rankId
	 * repeated leaves some other slot null.
	 */
	private static void initUnlockTower(DataInputStream dis) {
		try {
			int i;
			int len = dis.readShort();
			unlockTower = new short[len][];
			rankTime = new short[len];
			byte[] strBuff;
			int rankId;
			for (i = 0; i < Data.unlockTower.length; i++) {
				rankId = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				// The UTF-8 text is a comma-separated list that Variable.parseShortArray turns
				// into this rank's short array.
				Data.unlockTower[rankId] = Variable.parseShortArray(new String(
						strBuff, "UTF-8"), ",");
				Data.rankTime[rankId] = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each deck record is: short hp, short getMoney, a length-prefixed UTF-8 comma list parsed
	 * into dropLevel bytes, then a byte dropOdds.
	 */
	private static void initDeckData(DataInputStream dis) {
		try {
			short i;
			byte[] strBuff;
			short len = dis.readShort();
			Engine.deck = new Deck[len];
			for (i = 0; i < len; i++) {
				Engine.deck[i] = new Deck();
				Engine.deck[i].hp = dis.readShort();
				Engine.deck[i].getMoney = dis.readShort();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				Engine.deck[i].dropLevel= Variable.parseByteArray(new String(
						strBuff, "UTF-8"), ",");
				Engine.deck[i].dropOdds = dis.readByte();
			}
		} catch (Exception e) {
			System.out.println("initDeckData data error!");
			e.printStackTrace();
		}
	}

	/**
	 * Each record starts with a length-prefixed UTF-8 string that is read only to move past it,
	 * followed by 7 bytes: a byte and three shorts.
	 */
	private static void initBuffData(DataInputStream dis) {
		try {
			short i;
			byte[] strBuff;
			short len = dis.readShort();
			Engine.buffData = new short[len][];
			for (i = 0; i < Engine.buffData.length; i++) {
				Engine.buffData[i] = new short[4];
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				// The stored order is type, value, time, interval.
				Engine.buffData[i][BUFFDATA_TYPE] = dis.readByte();
				Engine.buffData[i][BUFFDATA_VALUE] = dis.readShort();
				Engine.buffData[i][BUFFDATA_TIME] = dis.readShort();
				Engine.buffData[i][BUFFDATA_INTERVAL] = dis.readShort();
			}
		} catch (Exception e) {
			// This prints no stack trace; the rows that were already filled stay, and any rows
			// after the failure stay null.
			System.out.println("initBuffData data error!");
		}
	}

	/**
	 * Each bullet's type is its index in the entry. The record is a length-prefixed UTF-8 name,
	 * short imgIndex, byte atkType, byte speed and short range.
	 */
	static void initBulletData(DataInputStream dis) {
		try {
			short i;
			byte[] strBuff;
			short len = dis.readShort();
			Engine.bullet = new Bullet[len];
			for (i = 0; i < Engine.bullet.length; i++) {
				Engine.bullet[i] = new Bullet();
				Engine.bullet[i].type = i;
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				Engine.bullet[i].name = new String(strBuff, "UTF-8");
				Engine.bullet[i].imgIndex = dis.readShort();
				Engine.bullet[i].atkType = dis.readByte();
				Engine.bullet[i].speed = dis.readByte();
				Engine.bullet[i].range = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("initBulletData data error!");
		}
	}

	/**
	 * Each soldier's type is its index in the entry. The fields are read in the file's fixed
	 * order, so a field added to the format must be read at the same position here.
	 */
	static void initSoldier(DataInputStream dis) {
		try {
			int i;
			byte[] strBuff;
			Engine.soldier = new Tower[dis.readShort()];
			for (i = 0; i < Engine.soldier.length; i++) {
				Engine.soldier[i] = new Tower();
				Engine.soldier[i].type = i;
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				Engine.soldier[i].name = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				Engine.soldier[i].info = new String(strBuff, "UTF-8");
				Engine.soldier[i].level = dis.readByte();
				Engine.soldier[i].mode = dis.readShort();
				Engine.soldier[i].upgrade = dis.readShort();
				Engine.soldier[i].buffId = dis.readByte();
				Engine.soldier[i].biuIndex = dis.readByte();
				Engine.soldier[i].flashMode = dis.readByte();
				Engine.soldier[i].attack = dis.readShort();
				Engine.soldier[i].aspe = dis.readShort();
				Engine.soldier[i].range = dis.readShort();
				Engine.soldier[i].priceCreate = dis.readShort();
				Engine.soldier[i].priceSell = dis.readShort();
				Engine.soldier[i].dropLevel = dis.readByte();
				Engine.soldier[i].icon = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				// The last string sets atkPow, rangePow and speedPow only when it has exactly
				// three comma parts. A part that is not a byte number throws and stops the whole
				// loop, so later soldiers stay null.
				String[] s = Variable.splitString(new String(strBuff, "UTF-8"),
						",");
				if (s.length == 3) {
					Engine.soldier[i].atkPow = Byte.parseByte(s[0]);
					Engine.soldier[i].rangePow = Byte.parseByte(s[1]);
					Engine.soldier[i].speedPow = Byte.parseByte(s[2]);
				}
			}
		} catch (Exception e) {
			System.err.println("Soldier data error!");
			e.printStackTrace();
		}
	}

	/**
	 * A leading length-prefixed string is skipped, then each record fills the nine columns from
	 * one int, five shorts and three signed bytes, 17 bytes after the string.
	 */
	static void initEnemyTDData(DataInputStream dis) {
		try {
			int i;
			byte[] strBuff;
			enenmyTDData = new int[dis.readShort()][9];
			for (i = 0; i < enenmyTDData.length; i++) {
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				enenmyTDData[i][0] = dis.readInt();
				enenmyTDData[i][1] = dis.readShort();
				enenmyTDData[i][2] = dis.readShort();
				enenmyTDData[i][3] = dis.readShort();
				enenmyTDData[i][4] = dis.readShort();
				enenmyTDData[i][5] = dis.readShort();
				enenmyTDData[i][6] = dis.readByte();
				enenmyTDData[i][7] = dis.readByte();
				enenmyTDData[i][8] = dis.readByte();
			}
		} catch (Exception e) {
			System.out.println("Soldier data error!");
		}
	}

	/**
	 * A leading length-prefixed string is skipped. Each item then takes its index from the loop
	 * and reads five shorts: type, count, chance, icon and locaX.
	 */
	static void initDropData(DataInputStream dis) {
		try {
			int i;
			byte[] strBuff;
			short len = dis.readShort();
			dropItems = new DropItems[len];
			for (i = 0; i < len; i++) {
				dropItems[i] = new DropItems();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				dropItems[i].index = i;
				dropItems[i].dropType = dis.readShort();
				dropItems[i].dropCount = dis.readShort();
				dropItems[i].dropChance = dis.readShort();
				dropItems[i].icon = dis.readShort();
				dropItems[i].locaX = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initDropData data error!");
		}
	}

	/**
	 * Expands a table by repeating each row as many times as its third value says; a row with 0 is
	 * dropped. For example, rows with counts 1, 3 and 20 become 24 entries.
	 */
	public static short[][] getRealFrame(short[][] frames) {
		com.badlogic.gdx.utils.Array<short[]> buff = new com.badlogic.gdx.utils.Array<short[]>();
		for (int i = 0; i < frames.length; i++) {
			// repeat each frame by its delay count
			int delay = frames[i][2];
			int length = frames[i].length;
			// Math.abs lets a negative count repeat as many times as the positive one. The same
			// row array is added each time, so all copies share one array and a change to one
			// shows in every copy.
			for (int j = 0; j < Math.abs(delay); j++) {
				buff.add(frames[i]);
			}
		}
		return buff.toArray(short[].class);
	}
}
