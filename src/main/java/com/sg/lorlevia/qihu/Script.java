/*
 * Loads event scripts from binary scene packs and runs them tick by tick. loadScript reads one
 * rank's entry from scene/sPackage.dat and loadGlobalScript reads scene/global.dat; both call
 * loadScriptDat, which fills the tmp fields. The caller then copies these into the rank fields
 * (events, eventIndex, exp, bInt, array) or the global ones (gEvents, gEventIndex, gExp, gBInt,
 * gArray), and freeTemp clears them. runScript drives the loaded events on each tick, and all
 * state is static, so one rank script and one global script are held at a time.
 */
package com.sg.lorlevia.qihu;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**脚本执行类
 */
public final class Script {
	//event对象数组
	static Event[] events;
	static Event[] gEvents;
	static Event[] tmpEvent;
	//资源
	static short[][] resData;
	//事件开始索引数组
	static byte [] eventIndex;
	static byte [] gEventIndex;
	/**
	 * Position in events of the rank's type-0 event, or -1 when it has none.
	 */
	static int initEventIndex=-1;
	
	//tmp索引数组
	static byte[] tmpIndex;
	//文本数组
	static String[] exp;
	static String[] gExp;
	static String[] tmpExp;
	//number数组
	static int[] bInt;
	static int[] gBInt;
	static int[] tmpBInt;
	//二维数组
	static short[][] array;
	static short[][] gArray;
	static short[][] tmpArray;
	//关卡数据
	static short[] rankInfo;
	//敌人信息数组
	static short[][] enemyInfo;
	//全局事件能否被用户控制
	static boolean isUserCtrl=true;
	//当前运行的事件索引
	static int curEvent=-1;
	/**
	 * runRankScript is called only while this is -1.
	 */
	static int curGEvent=-1;
	//释放资源
	public static void free(){
		// Releases the rank script but keeps the global one.
		freeTemp();
		eventIndex = null;
		events = null;
	}
	/**脚本变量初始化*/
	public static void initScriptVar(){
		for(int i=0;i<Variable.scriptVar.length;i++){
			Variable.scriptVar[i]=0;
		}
	}
	/**运行脚本*/
	public static void runScript()throws IllegalArgumentException,
	 SecurityException, IllegalAccessException, NoSuchFieldException{
		// Counts ticks to skip: with 3, the next three calls only count down and the fourth runs
		// events.
		if(Event.waitTime>0){
			Event.waitTime--;
		}else{
			//运行同步事件
			if(curGEvent==-1){
				runRankScript();
			}
			//运行异步事件
			if(curEvent==-1){
				// curEvent is as runRankScript left it, so this runs only when no indexed rank
				// event is alive.
				runGlobalScript();
			}
		}
	}
	/**
	 * 运行当前关卡脚本
	 * @throws NoSuchFieldException 
	 * @throws IllegalAccessException 
	 * @throws SecurityException 
	 * @throws IllegalArgumentException */
	private static void runRankScript()throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		// curEvent is a position in eventIndex, not in events. If any indexed event is alive, only
		// the first such event runs; otherwise all indexed events run. With no eventIndex (no
		// event of type 1 or 3, or no script for the rank) nothing runs.
		curEvent=-1;
		if(eventIndex==null) return;
		//event索引数数组
		for(int i = 0;i<eventIndex.length;i++){
			if(events[eventIndex[i]].eventIsAlive){
				curEvent= i;
				break;
			}
		}
		//遍历事件并运行
		if(curEvent==-1){
			for(int i = 0;i< eventIndex.length;i++){
				events[eventIndex[i]].run();
			}
		}else{
			events[eventIndex[curEvent]].run();
		}
	}
	/**
	 * 运行全局脚本 	*/
	private static void runGlobalScript()throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
	}
	/**
	 * 执行初始化事件
	 * @return*/
	public static boolean runInitEvent(){
		// With no type-0 event, initialisation counts as done; otherwise that event's own
		// runInitEvent decides.
		if(initEventIndex==-1) return true;
		return events[initEventIndex].runInitEvent();
	}
	
	/**
	 * 加载资源，这个可以放到loading中
	 * @throws IOException
	 */
	public static void loadRes() throws IOException{
		//取得资源信息
		for(int i=0;i<resData.length;i++){
			//数据维数
			int len=resData[i].length-1;
			// The first short is the row's type code, and the rest become strings, e.g. {33, 5, 7}
			// gives {"5", "7"}.
			String[] temp=new String[len];
			//去除第一维类型数据
			for(int j=0;j<len;j++){
				temp[j]=resData[i][j+1]+"";
			}
			//加载每个资源
			switch(resData[i][0]){
			// Only type-33 rows are passed on; rows of any other type are read but ignored.
			case 33://头部数据
				Data.loadHeadData(temp);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 加载脚本
	 * @param gameRank
	 * @throws Exception
	 */
	public static void loadScript(int gameRank)throws Exception{
		isUserCtrl=true;
		//取得脚本在文件中位置
		eventIndex = null;
		initEventIndex=-1;
		DataInputStream dis = Tools.openFile("scene/sPackage.dat");
		int fileLen = Data.searchFile(dis, gameRank+"");
		// No entry for this rank: eventIndex stays null and initEventIndex -1, so runRankScript
		// and runInitEvent do nothing.
		if(fileLen==-1){
			dis.close();
			return;
		}
		
		//读出资源数据
		byte resLen = dis.readByte();
		resData= new short[resLen][];
		for(int i=0;i<resLen;i++){
			byte tmpLen = dis.readByte();
			resData[i]=new short[tmpLen];
			for(int j=0;j<tmpLen;j++){
				resData[i][j]=dis.readShort();
			}
		}
		// A rank entry must hold all three optional sections.
		loadScriptDat(dis,true,true,true);
		eventIndex = tmpIndex;
		exp = tmpExp;
		bInt = tmpBInt;
		array = tmpArray;
		for(int i=0;i<array.length;i++){
			for (int j = 0; j < array[i].length; j++) {
				
			}
		}
		//初始化关卡数据
		Rank.initRank(rankInfo);
		Rank.initEnemyData(enemyInfo);
		// dataType 0 marks rank events (global ones get 1); endInit runs once the rank strings,
		// numbers and arrays are in place.
		events = tmpEvent;
		for(int i=0;i<events.length;i++){
			events[i].dataType=0;
			events[i].endInit();
		}
		//释放数据
		dis.close();
		freeTemp();
	}
	/**
	 * 过滤数组中重复的索引
	 * @param str
	 * @return
	 */
	public static String[] filter(String[] str){
		// Keeps the first copy of each string, compared with equals, in first-seen order, e.g.
		// {"a", "b", "a"} gives {"a", "b"}.
		Vector v = new Vector();
		for(int i=0;i<str.length;i++){
			if(!v.contains(str[i])){
				v.addElement(str[i]);
			}
		}
		String[] temp = new String[v.size()];
		v.copyInto(temp);
		return temp;
	}
	/**
	 * 取出游戏统一脚本数据
	 * @throws Exception
	 */
	public static void loadGlobalScript() throws Exception{
		DataInputStream dis = Tools.openFile("scene/global.dat");
		if(dis==null) return;
		//读数据
		boolean hasProp = (dis.readByte()==1)?true:false;
		boolean hasDat = (dis.readByte()==1)?true:false;
		boolean hasEvent = (dis.readByte()==1)?true:false;
		loadScriptDat(dis,hasProp,hasDat,hasEvent);
		//赋值
		gExp = tmpExp;
		gBInt = tmpBInt;
		gArray = tmpArray;
		//初始化游戏
		if(hasProp){
			Engine.initGame(rankInfo);
		}
		if(hasDat){
			int len = enemyInfo.length;
			String[] names = new String[len];
			short[] levels = new short[len];
			for(int i=0;i<len;i++){
				names[i] = Variable.getString(enemyInfo[i][0], gExp);
				levels[i] = (short) Variable.getInt(enemyInfo[i][1], gExp, gBInt);
			}
		}
		if(hasEvent){
			// gEventIndex stays null when no global event is of type 1 or 3.
			gEvents= tmpEvent;
			for(int i=0;i<gEvents.length;i++){
				gEvents[i].dataType=1;
				gEvents[i].endInit();
			}
			gEventIndex = tmpIndex;
		}
		dis.close();
		freeTemp();
	}
	//临时变量释放
	private static void freeTemp(){
		// Callers must copy what they need first, since the rank and global fields share these
		// arrays by reference.
		rankInfo=null;
		enemyInfo = null;
		tmpEvent= null;
		tmpIndex= null;
		tmpExp = null;
		tmpBInt = null;
		tmpArray= null;
	}
	/**
	 * 数据读取操作
	 * @param dis
	 * @throws Exception
	 */
	private static void loadScriptDat(DataInputStream dis,boolean hasDat1,boolean hasDat2,boolean hasEvent) throws Exception{
		// Stream order is rank shorts, enemy rows and events, each only when flagged, then
		// strings, ints and short rows, which are always present; every count is a short.
		if(hasDat1){
			int len = dis.readShort();
			rankInfo = new short[len];
			for(int i=0;i<len;i++){
				rankInfo[i]=dis.readShort();
			}
		}
		//create array help
		if(hasDat2){
			int len = dis.readShort();
			enemyInfo = new short[len][];
			int tmpLen;
			for(int i=0;i<enemyInfo.length;i++){
				tmpLen = dis.readShort();
				enemyInfo[i]= new short[tmpLen];
				for(int j=0;j<enemyInfo[i].length;j++){
					enemyInfo[i][j]= dis.readShort();
				}
			}
		}
		//获取事件数据
		if(hasEvent){
			int len = dis.readShort();
			Vector v = new Vector();
			tmpEvent = new Event[len];
			for(int i=0;i<len;i++){
				tmpEvent[i] = new Event();
				int tLen = dis.readShort();
				tmpEvent[i].prop = new short[tLen];
				for(int j=0;j<tLen;j++){
					tmpEvent[i].prop[j] = dis.readShort();
				}
				int orderLen = dis.readShort();
				short[][] orders = new short[orderLen][];
				for(int j=0;j<orderLen;j++){
					int pLen = dis.readShort();
					orders[j]= new short[pLen];
					for(int k=0;k<pLen;k++){
						orders[j][k]= dis.readShort();
					}
				}
				tmpEvent[i].init(orders);
				// The first prop value is the type: 0 marks the init event (a later one replaces
				// an earlier one), 1 and 3 join the run index.
				switch(tmpEvent[i].getInt(tmpEvent[i].prop[0])){
					case 0:
						initEventIndex=i;
						break;
					case 3:
					case 1:
						v.addElement(i+"");
						break;
				}
			}
			if(!v.isEmpty()){
				// An indexed event past position 127 makes Byte.parseByte throw
				// NumberFormatException; with none indexed, tmpIndex is left unset.
				tmpIndex = new byte[v.size()];
				for(int i=0;i<tmpIndex.length;i++){
					tmpIndex[i] = Byte.parseByte(v.elementAt(i).toString());
				}
			}
		}
		//获取字符串
		int len = dis.readShort();
		tmpExp = new String[len];
		for(int i=0;i<len;i++){
			int bLen = dis.readShort();
			byte[] buff = new byte[bLen];
			dis.readFully(buff);
			tmpExp[i] = new String(buff,"UTF-8");
		}
		//获取数字
		len = dis.readShort();
		tmpBInt = new int[len];
		for(int i=0;i<len;i++){
			tmpBInt[i] = dis.readInt();
		}
		//获取二维数组
		len = dis.readShort();
		tmpArray = new short[len][];
		for(int i=0;i<len;i++){
			int aLen = dis.readShort();
			tmpArray[i]= new short[aLen];
			for(int j=0;j<aLen;j++){
				tmpArray[i][j]=dis.readShort();
			}
		}
	}
	
	/**
	 * 根据类型读取脚本
	 * @param name
	 * @return
	 * @throws IOException
	 */
	static String loadTxt(String name)throws IOException{
				 InputStream is= 
					GRes.openInputStream(name);
				 
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 DataOutputStream dos = new DataOutputStream(baos);
				 
				 String strReturn = null;
				 byte[] buffer = new byte[2048];
				 // 分配数组空间
				 int len;
				 try {
					 while (true) {
						 // Reads 2048-byte chunks until read returns 0 or -1, then decodes
						 // everything as UTF-8.
						 if ( (len = is.read(buffer)) <= 0){ 
							break;
						 
						}
						dos.write(buffer, 0, len);
					}
					strReturn = new String(baos.toByteArray(), "UTF-8");
					is.close();
					dos.close();
					baos.close();
				} catch (Exception e) {
					// Any failure is only printed, and null is returned.
					e.printStackTrace();
				}
		return strReturn;
	}
	
	

}
