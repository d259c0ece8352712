package com.sg.lorlevia.qihu;

public final class Rank{

	int[] scale = {10, 5, 3, 1};
	int index;
	static int showIndex;
	
	static int musicStartTime;
	private static int menuSpeed; //显示动画速度

	private static int menuSkewMax = 10; //演算动画停留时间
	
	static boolean isSYS_GO = Boolean.valueOf("false");
	static int musicdEndTime = 150;
	static Boolean isLijiQiangGouBoolean = Boolean.valueOf("true");
	static boolean isFail =Boolean.valueOf("false");
	private static byte menuEvent;
	
	private static int menuSkew;
	private static int menuIndex;
	private static boolean finishEvent = false;
	static byte failPassIndex = 0;
	static boolean bossUseVIP = false; // 展示BOSS提示信息时是否显示VIP
	
	static int winIndex = 0;
	static float winScale;
	static short[][][] path;
	static int lastWaveIndex;

	public static void drawMidButton(int systemEvent, int lev){
		
		//需要显示出的按钮序列
		byte[] buttonIndex = null;
		//各个按钮的描述信息的图片id与按钮均匀变换borderId
		byte[] strImg = null;
		byte[] bgImg = null;	

		byte[][] strClip = new byte[Engine.sysBn.length][];
		byte[][] bgClip = new byte[Engine.sysBn.length][];
		float allScale = 1.0f;
		int alf = 0;
		
		switch (systemEvent) {
			//战斗菜单
		case 11:			
			buttonIndex = new byte[]{2, 0, 1, 3, 4, 5};
			strImg = new byte[]{21, 23, 22, 35, 1, -1};
			bgImg = new byte[]{13, 15, 15, -1, -1, -1, 13, 15, 15, -1, -1, -1};

			strClip = new byte[6][];
			// The clip for button slot 3 starts at 0 or 52 depending on SSound.silence_music, so
			// one image shows either state.
			strClip[3] = new byte[]{(byte) (SSound.silence_music?0:52), 0, 52, 52};
			break;
		case 18:			
			buttonIndex = new byte[]{0, 1, 2};	
			strImg = new byte[]{22, 23, 21};
			bgImg = new byte[]{15, 13, 13, 15, 13, 15};
			allScale = winScale;
			break;
		case 19:			
			buttonIndex = new byte[]{0, 1};
			strImg = new byte[]{22, 23};
			bgImg = new byte[]{15, 13, 15, 13};
			break;
		case 23:
			buttonIndex = new byte[]{3, 4};
			bgImg = new byte[]{-1, 13};
			strImg = new byte[]{56,57};
			allScale = 1.0f;
			break;
		case 35://游戏帮助直接棒子弹
			buttonIndex = new byte[]{0};
			strImg = new byte[]{68};	
			bgImg = new byte[]{-1, -1};
			break;
		case 7://游戏开始，点击开始战斗
			buttonIndex = new byte[]{0};
			strImg = new byte[]{69};	
			bgImg = new byte[]{13,13};
			break;
		}		
		
		// An event code not listed above draws no buttons.
		if(buttonIndex == null) return;
		
		boolean isChangeStr = false;
		boolean isChangeBg = false;	
		
		// A style array twice as long as buttonIndex holds the normal images first and the pressed
		// images second. Case 11 has 6 buttons and 12 backgrounds, so a pressed button i uses
		// bgImg[6 + i].
		if(strImg != null && strImg.length == buttonIndex.length*2){
			isChangeStr = true;
		}
		
		if(bgImg != null && bgImg.length == buttonIndex.length*2){
			isChangeBg = true;
		}
		
		for(int i=0; i < buttonIndex.length; i++){
			int index = buttonIndex[i];
			boolean isPressed = (Engine.sysBn[index].status == 1);
			// A pressed button (status 1) shrinks to 95% and is drawn around its centre.
			float scale = (isPressed?0.95f:1.0f)*allScale;
			int bw = Engine.sysBn[index].w;
			int bh = Engine.sysBn[index].h;
			int bx = Engine.sysBn[index].x + bw/2;
			int by = Engine.sysBn[index].y + bh/2;
			
			if(bgImg != null){
				// A -1 background means that button draws no background.
				if(bgImg[i] != -1){
					if(isPressed && isChangeBg){
						Tools.addImage(31,bgImg[buttonIndex.length + i], bx, by, alf, scale, scale, bgClip[i], (byte)4, (byte)0, lev, null);
					}
					else{
						Tools.addImage(31,bgImg[i], bx, by, alf, scale, scale, bgClip[i], (byte)4, (byte)0, lev, null);
					}
				}
			}
			
			if(strImg != null){
				if(isPressed && isChangeStr){
					Tools.addImage(31,strImg[buttonIndex.length + i], bx, by-3, alf, scale, scale, strClip[i], (byte)4, (byte)0, lev, null);
				}
				else{
					Tools.addImage(31,strImg[i], bx, by-3, alf, scale, scale, strClip[i], (byte)4, (byte)0, lev, null);
				}
			}
		}
	}
	
	public void drawSystemEvent(){
		int systemEvent = GCanvas.getSystemEvent();
		boolean hasButton = true;
		
		switch (systemEvent) {
		
		case 23:
			drawShop2();
			break;
		case 27:
			drawUseGoldCoin(3000);
			break;
		case 28:
			drawUseUpgradeCard(3000);
			break;
		case 25:
			drawUseTower(3000);
			break;
		case 7:
			if(Bullet.kaishizhanduo1.effect.isComplete()){
				drawShowTower2(1, null,5000);
				drawMidButton(systemEvent, 8000);
			}
			if(isSYS_GO){
				if(musicStartTime == 50){
					isSYS_GO = false;
					  SSound.playSound(SSound.sound[13]);
				}
			}
			musicStartTime++;
			// The buttons for event 7 are already drawn above, and only after the start effect
			// completes.
			hasButton = false;
			break;
		case 35:
			break;
		case 11:
			midMenuBG();
			drawMidMenu(5000);
			break;
		case 18:
			showWinPass(5000);
			break;
		case 29:
			drawLuckGooddess(5000);
			break;
		case 30:
			drawFruitHelp( 5000);
			break;
		case 31:
			drawgoldSoliderHelp(5000);
			break;
		case 15:
		case 16:
		case 33:
			drawEnemyRemind( 5000);
			break;
		case 12:
			bossUseVIP = true;
			drawEnemyRemind( 5000);
			break;
		case 19:
			showFailPass(5000);
			break;
		case 21:
			drawTeach();			
			break;
		case 26:
			drawNewPayPoint( 5000);		
			break;
		case 8:
			drawBuyMoney(3000);
			break;
		case 14:
			drawMenuEffect(5000);
			if(isSYS_GO){
				// musicdEndTime/2 is 75. The counter steps once per frame, so the sound plays once
				// even though isSYS_GO stays set until frame 100.
				if(musicStartTime == musicdEndTime/2){
	     		    SSound.playSound(SSound.sound[13]);
				}
			}
			if(musicStartTime == 100){
				isSYS_GO = false;
				Engine.shakeTime = 8;			
			}
			// 关卡数为5的倍数时显示boss对话界面
			if(Engine.gameRank%5 == 0 && musicStartTime == 100){
				isSYS_GO = false;
				GCanvas.ui_bigbutton = true;
				GCanvas.initBossRemind = true;
				setPause();
				GCanvas.setBossRankGiving(new String[]{""});
			}
			musicStartTime++;
			break;
		case 24:
			drawMenuEffect(5000);
			break;
		case 17:
			drawMenuEffect(5000);
			break;
		case 13:
			calGameRank(5000);
			break;
		default:
			return;
		}
		
		if(!hasButton){
			return;
		}
		
		drawMidButton(systemEvent, 8000);
	}
	
	//计算游戏结果
	void calGameRank(int lev){
		
		//卷轴的索引，相当于透明度
		float alfIndex;
		float scale;
		float[] skew = null;

		//计算卷轴的透明度
		alfIndex = (menuSkewMax - Math.abs(menuSkew))*2;
		scale = Math.abs(menuSkew);
		//播放卷轴动画 抖动	
		if(menuIndex > 5){
			showGameRank(Tools.ALPHA[(int)alfIndex], skew, lev, scale, 1.0f);
			if(menuSkew < 0)
			{
				menuSkew += menuSpeed;
			}
		}
		// Arms the sound and restarts the frame counter that event 14 in drawSystemEvent counts
		// from.
		if(menuIndex == 20 && menuEvent == 14){
			isSYS_GO = true;
			musicStartTime = 0;
		}
		menuIndex++;//卷轴的起始动画
		if(menuIndex > 20){	
				
			if(menuSkew < menuSkewMax)
			{
				menuSkew += menuSpeed;	
			}
			else{
				// Once menuSkew reaches menuSkewMax, the event ends and either chains into the
				// next menu effect or unpauses. Only the unpause branch runs the pending finish,
				// and only once.
				GCanvas.clearSystemEvent();
				if(menuEvent != 0){
					initMenuEffect(menuEvent, (byte)0, menuSpeed, false);
				}
				else{
					relievePause();
					if(finishEvent){
						finish();
						finishEvent = false;
					}
				}
			}
		}	
		return;
	}
	
	void showGameRank(int alf, float[] skew, int lev, float scale, float scaleByM) {
		//背景
		Tools.addImage(31, 60, 400, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null);
		Tools.addImage(31, 59,  400, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null);
		//关卡
		if(!Engine.isChallengeMode()){
			Tools.addGridImage(31, 58,  400, 200,1,8,0, Engine.gameSeason, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, null, null);
			Tools.addGridImage(31, 58,  400, 200,1,8,0, Engine.gameSeason, alf, scale, scale, (byte)4, (byte)0, lev, null, null, null);
		}else{
			Tools.addGridImage(31, 67,  400, 200,1,16,0, Engine.gameSeason, alf, 0f, 0f, (byte)4, (byte)0, lev, null, null, null);
		}

		//章节
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255 , 10, 0, alf, 0f, 0f, (byte)7, lev, null, skew);
		//帕子上号码
		Tools.addImage(31, 55, 442, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255 , 10, 0, alf, 0f, 0f, (byte)1, lev, null, skew);
		//普通:
		Tools.addImage(31, 54,  360, 255, alf, 0.0f, 0.0f, (byte)4, (byte)0, lev, null, skew);

		//放大的帕子
		//章节
		Tools.addNum(Engine.gameSeason + 1, 31, 61, 432, 255 , 10, 0, alf, scale, scale, (byte)7, lev, null, skew);
		//帕子上号码
		Tools.addImage(31, 55, 442, 255, alf, scale, scale, (byte)4, (byte)0, lev, null, skew);
		Tools.addNum(Engine.getRankIndex() + 1, 31, 61, 452, 255 , 10, 0, alf, scale, scale, (byte)1, lev, null, skew);
		//普通:
		Tools.addImage(31, 54,  360, 255, alf, scale, scale, (byte)4, (byte)0, lev, null, skew);
	}

	static int titbitsX[];
	static int titbitsY[];
	static int titbitsSpeedX[];
	static int titbitsSpeedY[];
	static int titbitsDegrees;
	
	static boolean[] rankLock;
	static int[] highScore;

	/** 
	 * 进入菜单，初始化系统事件
	 */
	static void initMidMenu(){
		initMidMenuButton();
		GCanvas.setSystemEvent((byte) 11, false, true);
	}
	/*
	 * 横杠
	 */
	public static void midMenuBG(){
		Tools.addImage(31, 11, 239, 53, (byte)0, (byte)0, 5000);
		//关卡
		Tools.addImage(31, 8, 362, 77, (byte)0, (byte)0, 5000);
		Tools.addImage(31, 9, 412, 76, (byte)0, (byte)0, 5000);
		//背景
		Tools.addImage(31, 0, 0, 326, (byte)0, (byte)0, 5001);
		//立即抢购效果
		if(isLijiQiangGouBoolean){
		Bullet.particleBulletSystem_lijiqianggou.create(675, 438, 0f, 1f, 5003);
		isLijiQiangGouBoolean = false;
		}else if(!isLijiQiangGouBoolean && Bullet.particleBulletSystem_lijiqianggou.effect.isComplete()){
			Bullet.particleBulletSystem_lijiqianggou.create(675, 438, 0f, 1f, 5003);
		}
		
	}
	
	/**
	 * 显示菜单
	 */
	private void drawMidMenu(int lev)
	{
		drawMidBG(lev);
	}
	
	//初始化屑
	static void initTitbits(int num){
		titbitsX = new int[num];
		titbitsY = new int[num];
		titbitsSpeedX = new int[num];
		titbitsSpeedY = new int[num];
		titbitsDegrees = 0;
		for(int i=0; i < num; i++){
			initTitbit(i);
		}
	}
	/**
	 * 初始化碎屑
	 * @param i
	 */
	static void initTitbit(int i){
		titbitsX[i] = 400;
		titbitsY[i] = 100;
		titbitsSpeedX[i] = Tools.nextInt(-5,5);
		titbitsSpeedY[i] = Tools.nextInt(-5,5);
		// Rerolls until at least one speed is nonzero. A motionless piece would never leave the
		// area and never respawn.
		while(titbitsSpeedX[i] == 0 && titbitsSpeedY[i] == 0){
			titbitsSpeedX[i] = Tools.nextInt(-5,5);
			titbitsSpeedY[i] = Tools.nextInt(-5,5);
		}
	}
	/**
	 * 创建屑
	 * @param lev
	 */
	static void drawTitbits(int lev){
		//角度及旋转中心
		int[] pos = new int[]{titbitsDegrees, 400, 240};
		// Requires initTitbits to have run. Pieces that leave the area respawn at (400,100), so
		// the count stays constant.
		for(int i=0; i < titbitsX.length; i++){
			titbitsX[i] += titbitsSpeedX[i];
			titbitsY[i] += titbitsSpeedY[i];
			byte anchor = (byte)Tools.nextInt(3);
			//清除出去范围的碎屑
			boolean isDraw = (Tools.isDraw(titbitsX[i], titbitsY[i], 8, 8, anchor));
			if(!isDraw){
				initTitbit(i);
			}
			else{
				Tools.addGridImage(31, 45, titbitsX[i], 
						titbitsY[i], 7, 1, Tools.nextInt(6), 0, 0, 0, (byte)4, anchor, lev, pos);	
			}
		}
		// All pieces share one rotation, turning 2 degrees per frame.
		titbitsDegrees -= 2;
	}
	
	/**
	 * 过关界面初始化
	 */
	static void initWinPass()
	{
		initPassButton();
		GCanvas.setSystemEvent((byte) 18, false, true);	
		winScale = 0.1f;
		winIndex = 0;
		scoreIndex = 0;
		initTitbits(140);
		if(!isThroughRank()){
			GCanvas.setInfo(new String[]{"恭喜你完成本关卡 ！"});		
		}
		if(Engine.gameRank ==80){
			GCanvas.setInfo(new String[]{"恭喜你已通关,敬请期待下一部,感谢使用！"});
		}
	}
	
	static boolean isThroughRank(){
		boolean r = false;
		int i;
		for(i=0; i < Engine.seasonLock.length; i++){
			if(!Engine.seasonLock[i]){
				return r;
			}
		}
		// highScore must be at least as long as rankLock. The result is true only if every season
		// is unlocked and every rank is unlocked with a nonzero score.
		for(i=0; i < rankLock.length; i++){
			if(highScore[i] == 0){
				return r;
			}
			else if(!rankLock[i]){
				return r;
			}
		}
		r = true;
		return r;
	}
	/**
	 * 显示过关界面
	 * @param lev
	 */
	private void showWinPass(int lev)
	{
		winIndex++;
		Tools.addMask(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 855638016, lev);
		drawWinPassUI2(winScale, lev);
		drawGameRank(lev);
		drawResult(curScore, 12, 9, lev);
		drawTitbits(lev);
		// winScale grows 0.1, 0.3, 0.5, 0.7, 0.9, then about 1.1 for one frame before it is
		// clamped to 1.0.
		if(winScale < 1.0f){
			winScale += 0.2;
		}
		else{
			winScale  = 1.0f;
		}
	}
	/**
	 * 绘制过关界面的UI2
	 * @param scale
	 * @param lev
	 */

	private void drawWinPassUI2(float scale, int lev){
		
		drawMidBG(lev);
		Tools.addImage(31, 34, 205, 179, 0, (byte)0, (byte)0, lev);
	}
	
	
	private void drawResult(int result, int offTime, int stopTime, int lev)
	{
		int[][] starPos = {
				{343, 136}, {415, 108}, {482, 136}
		};
		
		// starPos has three entries, so result must not exceed 3 or starPos[i] overruns.
		for(int i=0; i < starPos.length; i++){
			Tools.addImage(31, 100, starPos[i][0], starPos[i][1], 0, winScale, winScale, (byte)4, (byte)0, lev+2, null, null);
		}
		
		// Stars begin after 10 frames of the win screen.
		if(winIndex > 10){
			
			for(int i =0; i < result; i++)
			{
				if(scoreIndex > offTime*i)
				{
					float s;
					int alfId;
					float[] skew = null;
					// On its landing frame a star fires the effect and a 4-frame shake exactly
					// once, because scoreIndex only grows.
					if(scoreIndex >= i*offTime + offTime - stopTime)
					{
						if(scoreIndex == i*offTime + offTime - stopTime){
							Effect.addEffect(starPos[i][0],starPos[i][1], 29, 0, lev+1);
							Engine.shakeTime = 4;
						}
						s = 0.0f;
						alfId = 20;
					}
					else
					{
						// Before landing, temp counts down to 0 while the star shrinks and fades
						// in. With offTime 12 and stopTime 9, star i starts at scoreIndex 12i+1
						// (temp 2, scale 3, alpha index 16), then 12i+2 (temp 1, scale 2, index
						// 18), and lands at 12i+3.
						int temp = offTime - scoreIndex%offTime - stopTime;
						s = 1 + temp *3.0f/ (offTime - stopTime);
						alfId = (offTime - temp)*20 / offTime;
						skew = new float[]{temp*0.1f, -temp*0.1f, 2};
					}
					
					Tools.addImage(31, i+1 <= result?7:100, starPos[i][0], starPos[i][1], Tools.ALPHA[alfId], s, s, (byte)4, (byte)0, lev+2, null, skew);
				}
			}
			
			scoreIndex++;
				
		}
	}
	
	/** 得分指针*/
	static int scoreIndex;
	static int curScore;
	/** 通关失败指针*/
	static int failIndex;
	static void initFailPass(){
		failIndex = 0;
		failPassIndex = 0;
		isFail = true;
		initPassButton();
		SSound.playSound(SSound.sound[9]);
		GCanvas.setSystemEvent((byte) 19, false, true);	
	}
	/**
	 * 显示失败界面
	 * @param lev
	 */
	private void showFailPass(int lev){
		drawFailPassUI2(lev);
	}
	
	static void drawMidBG(int lev){
		Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 800, 480, true, (byte)0, Tools.ALPHA[15], 4000);		
	}
	
	public void drawGameRank(int lev) {
		Tools.addImage(31, 73, 325, 212, (byte)0, (byte)0, lev);
		int x = 385 + 25;
		// Seasons from index 9 show two digits, so the number shifts 15 pixels left.
		if(Engine.gameSeason>=9){
			x -= 15;
		}
		Tools.addNum(Engine.gameSeason + 1, 31, 50, x, 207, 10, 0, (byte)0, lev);
		Tools.addImage(31, 55, 432, 207, (byte)0, (byte)0, lev);
		Tools.addNum(Engine.getRankIndex()+1, 31, 50, 459, 207, 10, 0, 0, (byte)0, lev);
	}
	

	private void drawFailPassUI2(int lev) {
		drawMidBG(lev);
		Tools.addImage(31, 6, 173, 141, (byte)0, (byte)0, lev);
		Tools.addImage(31, 32, 273, 70, (byte)0, (byte)0, 9000);
		drawGameRank(lev);
	}
	

	static void initLastWave(){
		SSound.playSound(SSound.sound[8]);
		initMenuEffect((byte)15, (byte)0, 2, true);
		lastWaveIndex = 0;
		// Makes calGameRank call finish() once the menu effect ends.
		finishEvent = true;
	}
	
	private void drawLastWave(int alf, int lev) {
		int aimX = GMap.getFullTileX(path[0][0][0]);
		int aimY = GMap.getFullTileY(path[0][0][1]) - 30;
		Tools.atArea(aimX, 49, 751);
		Tools.atArea(Math.max(aimY - lastWaveIndex*3,0), 21, 459);
		if(menuSkew < 0){
			int x = 240 - (240-aimX)*(menuSkewMax - Math.abs(menuSkew))/menuSkewMax;
			int y = 160 - (160-aimY)*(menuSkewMax - Math.abs(menuSkew))/menuSkewMax;

		}
		// lastWaveIndex advances only after menuSkew turns positive, and aimY then rises 3 per
		// frame down to 0.
		if(menuSkew > 0){
			lastWaveIndex++;
		}
	}
	
	static void initShowTower(int towerIndex){
		showIndex = towerIndex;
		initShowTowerButton();
		GCanvas.setSystemEvent((byte) 7, false, true);	
	}
	
	public static void initShowTowerButton() {
		short[] buttonData = new short[5];
		
		buttonData[0] = 324;
		buttonData[1] = 433;
		buttonData[2] = 146;
		buttonData[3] = 49;
		// Button 0 is the one drawn for event 7. Its centre is (397,457).
		Engine.sysBn[0].init(0, buttonData[0], buttonData[1], buttonData[2], buttonData[3], 0);
		
	}
}
