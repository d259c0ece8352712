/*
 * Holds the in-game purchase points and runs one purchase at a time. The constructor loads a
 * '#'-separated table from payPoint.txt into parallel static arrays. toSendState opens the confirm
 * dialog and passes the id to GMIDlet.payInterface. The static sendSucess or sendfaile then
 * applies the result for the id held in the shared static index. While sendpp is set, paint draws
 * the item's info text one page at a time with confirm and back buttons, and the press and release
 * handlers react to taps on those buttons.
 */
package com.sg.lorlevia.qihu;

import java.io.FileNotFoundException;
import java.io.IOException;

public class GMessage {

	/**
	 * Parallel arrays: row i of each comes from line i+1 of payPoint.txt and is addressed by the
	 * pay point ids below.
	 */
	public static String[] PPContext;	//消息内容
	public static byte[] reBuy;
	public static String[] PPName;	//消息名称
	public static String[] PPPrice;	//消息金额
	public static String[] PPVacode;
	public static String[] PPInfo;
	/**
	 * Purchases still allowed for each row: every row starts at 1 except row 0, which starts at 0.
	 * sendSucess lowers the count and reSetPP puts repeatable rows back to 1.
	 */
	static byte[] PPData;
	
	/**
	 * Column positions within each '#'-separated line, in the same order initPPData reads them.
	 */
	public static final byte PP_CONTEXT = 0;		//道具描述
	public static final byte PP_REBUY = 1;			//是否重复购买 0代表不能重复购买 其他数值代表能重复购买
	public static final byte PP_NAME = 2;			//道具名
	public static final byte PP_PRICE = 3;			//道具金额	
	public static final byte PP_VACODE = 4;			//道具计费点
	public static final byte PP_INFO = 5;			//计费提示信息
	
	/**
	 * Row ids of the pay points; sendSucess and sendfaile compare index against these.
	 */
	static final byte PP_RANK = 0;					//获得关卡评级
	static final byte PP_GOLD_COINS = 1;			//购买金币
	static final byte PP_MONEY = 2;					//购买令牌
	static final byte PP_TOWER = 3;					//购买防御塔
	static final byte PP_KILL = 4;					//战场消滅敌人
	static final byte PP_UPGRADE_CARD = 5;
	
	static final byte PP_RETURN_CARD = 6;			//返回卡片选择点
	static final byte PP_OPEN_GOLD_TOWER = 7;		//打开点金货狗
	static final byte PP_MANY = 8;					//批量购买
	static final byte PP_BIG_VIP = 9;				//超值礼包
	static final byte PP_OPEN_BOSS = 10;			//打开招喚boss
	static final byte PP_Value_Combination = 11;	//超值组合
	
	static String[] str_DX = { //电信计资code
							   "DX_PAYCODE_01","DX_PAYCODE_02","DX_PAYCODE_03",
							   "DX_PAYCODE_04","DX_PAYCODE_05","DX_PAYCODE_06",
							   "DX_PAYCODE_07","DX_PAYCODE_08","DX_PAYCODE_09",
							   "DX_PAYCODE_10","DX_PAYCODE_11","DX_PAYCODE_12"};
	
	static String[] str_LT = { //联通计资code
							  "001","002","003","004",
							  "005","006","007","008",
							  "009","010","011","012"};
	
	static String[] str_newmm = { //移动计费code
								 "MM_PAYCODE_12","MM_PAYCODE_01","MM_PAYCODE_02",
								 "MM_PAYCODE_03","MM_PAYCODE_04","MM_PAYCODE_05",
			                     "MM_PAYCODE_06","MM_PAYCODE_07","MM_PAYCODE_08",
								 "MM_PAYCODE_09","MM_PAYCODE_10","MM_PAYCODE_11"};
	
	static final String filename_pp = "td_ppdata";
	
	/**
	 * The pay point in progress, read by paint and by the static result handlers, so a single
	 * pending purchase is tracked at a time.
	 */
	static int index;
	
	static GMessage me;
	
	/**
	 * Makes paint draw the dialog. toSendState sets it only for rows whose PPData allows another
	 * purchase, and either result handler clears it.
	 */
	static boolean sendpp = false;
	
	/**
	 * While true, paint draws no text or buttons and the touch handlers ignore input.
	 */
	boolean  isKey;
	
	/**
	 * Button rectangles as x, y, width, height: slot 0 is confirm and slot 1 is back. drawButton
	 * centres each label in its rectangle.
	 */
	final private int[][] POSITION_ST_PAY = {
			{136,205,50,46},
		    {294,205,50,46}
		};
	
	/**
	 * The button slot under the last press, or -1 for none; a release counts only on the slot that
	 * was pressed.
	 */
	private byte ppctrlindex = -1;
	
    int pageIndex; // 当前页数, 从0开始
	int pages;// 总页数
	
	private int rowMax = 20; //最多20行
	private int charLineMax = 20; // 每行最多显示20个字	
	
	/**
	 * Sets the static me and runs initPPData, so the data table is loaded as soon as an instance
	 * exists.
	 */
	public GMessage() throws IOException {
		me = this;
		initPPData();
	}
	
	private void loadSendRes(){
		Tools.loadImages(1,new String[]{"1"});
	}	
	
	/**
	 * The dialog flag is set only when the row may be bought again, but the request is sent either
	 * way, after the sound is paused.
	 */
	public void toSendState(int id){
		loadSendRes();
		if(id != -1){
			if(canSendAgian(id)){
				//1、该功能能重复购买，2、还能继续购买
				sendpp = true;
			}
		}
		index = id;
		SSound.pause();
		send(id);
	}
	
	public void send(int id){
		// index is set here as well, so a direct call to send also updates the row that the result
		// handlers use.
		index = id;
		byte repeat = reBuy[index];
		
		String smsName = PPName[index];
		if(repeat == 1){//0不能重复，1能重复
			smsName += System.currentTimeMillis();
		}
		GMIDlet.payInterface.send(id);
	}
	
	private void initPPData() throws IOException{
		String mstr = Script.loadTxt("payPoint.txt");
		String[] mstr_data = Variable.splitString(mstr,"\n");
		PPData = new byte[mstr_data.length - 1];
		PPContext = new String[mstr_data.length - 1];
		reBuy = new byte[mstr_data.length - 1];
		PPName = new String[mstr_data.length - 1];
		PPPrice = new String[mstr_data.length - 1];
		PPVacode = new String[mstr_data.length - 1];
		PPInfo = new String[mstr_data.length - 1];
		for(int i = 0;i < mstr_data.length - 1;i ++){
			String[] mstr_data1 = Variable.splitString(mstr_data[i + 1],"#");
			int count = 0;
			PPContext[i] = mstr_data1[count ++];
			reBuy[i] = Byte.parseByte(mstr_data1[count ++]);
			PPName[i] = mstr_data1[count ++];
			PPPrice[i] = mstr_data1[count ++];
			PPVacode[i] = mstr_data1[count ++];
			PPInfo[i] = mstr_data1[count ++];
			// Every row starts with one allowed purchase, except row 0 (PP_RANK), which starts
			// with none.
			PPData[i] = 1;
			if(i == 0){
				PPData[i] = 0;
			}
		}
	}
	
	/**
	 * 重新设置购买道具信息
	 */
	private static void reSetPP(){
		// Rows that cannot be bought again keep the count that sendSucess lowered; any other reBuy
		// value restores one purchase.
		if(reBuy[index] == Byte.valueOf("0")){
			return ;
		}else{
			PPData[index] = 1;
		}
	}
	
	static boolean canSendAgian(int id){
		//0代表被禁止重买 1可重买
		return PPData[id] > 0;
	}
	
	/**
	 * Runs in this order: lower the row's count, grant the goods, cap the shop counts, then call
	 * reSetPP and save. The stored records therefore hold the capped counts and the restored
	 * purchase count.
	 */
	static void sendSucess() throws FileNotFoundException{
		sendpp = false;
		PPData[index] --;
		switch (index) {
			case PP_RANK:
				Rank.freePayPoint();
				SSound.stopMusic();
				GCanvas.me.showNotify();
				SSound.playMusic("bgm_01.ogg");
				break;
			case PP_GOLD_COINS:
				Rank.shopNum[0] += 5;
				break;
			case PP_MONEY:
				Rank.shopNum[1] += 5;
				break;
			case PP_TOWER:
				Rank.shopNum[2] += 5;
				break;
			case PP_KILL:
				Rank.shopNum[3] += 5;
				break;
			case PP_UPGRADE_CARD:
				Rank.shopNum[4] += 5;
				break;
			case PP_RETURN_CARD:{
				Rank.shopNum[5] += 5;
				}break;
			case PP_OPEN_GOLD_TOWER:{
				Rank.shopNum[0] += 3;
				if(Rank.pause){//当需要打开
					Rank.pause = false;
				}
				if(Engine.reStartToShop && GCanvas.gameStatus == GCanvas.ST_LOADNEXT){//如果是背景商店跳转量开游戏
					Engine.reStartToShop = false;
					Engine.restart = false;
					GCanvas.setST(GCanvas.ST_RANK,1);
				}
				}break;
			case PP_MANY:{
				if(Rank.pause){//当需要打开
					Rank.pause = false;
				}
				}break;
			case PP_BIG_VIP:{
				// Every shop slot except the last gets the bonus.
				for(int i = 0;i<Rank.shopNum.length - 1;i ++){
					Rank.shopNum[i] += 15;
				}
				if(GCanvas.gameStatus == GCanvas.ST_SEASON || GCanvas.gameStatus == GCanvas.ST_CHOOSERANK){
					//当客户从商店购买实体后将重置出界面
					Rank.initShop();
				}
				}break;
			case PP_OPEN_BOSS:{
					Rank.shopNum[6] ++;
				}break;
			case PP_Value_Combination:{
				for(int i = 0;i<Rank.shopNum.length - 1;i ++){
					Rank.shopNum[i] += 7;
				}
				if(Engine.reStartToShop && GCanvas.gameStatus == GCanvas.ST_LOADNEXT){//如果是背景商店跳转重开游戏
					Engine.reStartToShop = false;
					Engine.restart = false;
					GCanvas.setST(GCanvas.ST_RANK,1);
				}
				if(Rank.pause){//当需要打开
					Rank.pause = false;
				}
				}break;
			default:break;
		}
		// Caps every slot except the last at 99, so 97 + 5 becomes 99.
		for(int i = 0;i < Rank.shopNum.length - 1;i ++){
			if(Rank.shopNum[i] >= 99){//计费后不能超过99个
				Rank.shopNum[i] = 99;
			}
		}
		// On levels that are multiples of 5, a boss reminder that is still pending is set up here
		// once; sendfaile does the same.
		if(Engine.gameRank % 5 == 0 && GCanvas.initBossRemind){//如果是BOSS关卡未初始化Boss出现排队
			GCanvas.initBossRemind = false;
			Rank.initBossRemind();
			Rank.bossOrStrongComing = true;
		}
		GCanvas.me.showNotify();
		reSetPP();
		Record.writeSmsDB();
		Record.writeDB();
		SSound.playMusic();
	}
	
	/**
	 * Undoes the per-row UI state left by a failed purchase or a press of the back button, then
	 * always clears sendpp and resumes music.
	 */
	static void sendfaile(){
		switch (index) {
		case PP_RANK:
			SSound.stopMusic();
			GCanvas.clearSystemEvent();
			// The rank pay point is offered again only while its PPData count is above 0.
			if(canSendAgian(PP_RANK)){
				Rank.setPause();
				Rank.initPayPoint();
			}
			break;
		case PP_OPEN_GOLD_TOWER:
			if(Rank.pause){//当需要打开
				Rank.pause = false;
			}
			break;
		case PP_MANY:
			if(Rank.pause){//当需要打开
				Rank.pause = false;
			}
			break;
		case PP_BIG_VIP:
			if(Button.SEASONORRANK){//如果从背景界面进来在计费失败后退出
				Button.SEASONORRANK = false;
				Rank.initShop();
			}
			break;
		case PP_OPEN_BOSS:
			GCanvas.setInfo(new String[]{"本关获得的星数不足"});
			break;
		case PP_Value_Combination:{
			if(Engine.reStartToShop && GCanvas.gameStatus == GCanvas.ST_LOADNEXT){//如果是背景商店跳转量开游戏
				Engine.reStartToShop = false;
				Engine.restart = false;
				GCanvas.setST(GCanvas.ST_RANK,1);
			}
			if(UI.SYS_MIDMENUTOBUYVIP && Rank.pause){
				Rank.pause = false;
			}
			UI.SYS_MIDMENUTOBUYVIP = true;
			if(Rank.pause){//当需要打开
				Rank.pause = false;
			}
			}break;
		default:break;
		}
		if(Engine.gameRank % 5 == 0 && GCanvas.initBossRemind){//如果是BOSS关卡未初始化Boss出现排队
			GCanvas.initBossRemind = false;
			Rank.initBossRemind();
			Rank.bossOrStrongComing = true;
		}
		sendpp = false;
		SSound.playMusic();
	}
	
	/**
	 * Draws only while sendpp is set: a mask over an 800x480 area, the image, then one page of the
	 * info text and both buttons.
	 */
	public void paint(int layer) throws FileNotFoundException{
		if(sendpp){
			int cx = GMap.setOffX + 400;
			int cy = GMap.setOffY + 240;
			Tools.addMask(GMap.setOffX,GMap.setOffY,800,480,Tools.ALPHA[14],layer);
			Tools.addImage(1,1,GMap.setOffX + GMap.screenWidth / 2,GMap.setOffY + GMap.screenHeight / 2-10,0,2f,1f,(byte) 4,(byte) 0,layer,null);
			String context = PPInfo[index];
			String[] cs = GCanvas.changeString(context,charLineMax);
			// Text is wrapped at charLineMax characters, and each page holds rowMax lines, so 25
			// lines give (24/20)+1 = 2 pages.
			pages = ((cs.length - 1) / rowMax) + 1; // 总页数
			if (pageIndex >= pages || pageIndex < 0) {
				// Brings an out-of-range page back into range: with two pages, -1 becomes 1 and 2
				// becomes 0.
				pageIndex= (pageIndex + pages) % pages;//页数修正
			}
			int start = pageIndex * rowMax;
			if(!isKey){
				for(int i=0;i<rowMax&&start + i<cs.length;i++){
					// The vertical start depends on the total line count, not on the lines of this
					// page. With 3 lines the first sits at cy-50 and each next line is 21 pixels
					// lower.
					Tools.addColorString(cs[start+i],cx,cy-cs.length/2*20-cs.length%2*10+i*21-20,(byte) 4,0xFF000000,0xFFffffff,layer,18);
				}
				drawButton(0,layer);
				drawButton(1,layer);
			}
		}
	}
	
	/**
	 * index here is the button slot, not the pay point index.
	 */
	private void drawButton(int index,int layer){
		Tools.addString(index==0?"确定":"返回",POSITION_ST_PAY[index][0] + POSITION_ST_PAY[index][2] / 2,POSITION_ST_PAY[index][1] + POSITION_ST_PAY[index][3] / 2,(byte) 4,0xFFffffff,layer,20);
	}
	
	public void ctrl_pressed(int[] pos){
		if(!isKey){
			// Stops at the first button hit; ppctrlindex ends at -1 when no button contains pos.
			for (int i = 0; i < POSITION_ST_PAY.length; i++) {
				if(Tools.inArea(POSITION_ST_PAY[i], pos)){
					ppctrlindex=(byte) i;
					break;
				}else{
					ppctrlindex = -1;
				}
			}
		}
	}
	
	public void ctrl_released(int[] pos) throws FileNotFoundException{
		if(!isKey){
			for (int i = 0; i < POSITION_ST_PAY.length; i++) {
				// Only the back button (slot 1) acts, and it treats the release as a failed
				// purchase; a release on confirm does nothing here.
				if(ppctrlindex==i&&Tools.inArea(POSITION_ST_PAY[i], pos)){
					switch (i) {
						case 1:
							sendfaile();
							sendpp = false;
							break;					
						default:break;
					}
			    }		
			}
		}
	}
}
