package com.sg.lorlevia.qihu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class Rank {

	//save data

	static int[] highScore;//最大分数
	static short award_perfect;
	static boolean[] rankLock;//未解锁：false，已解锁：true
	static boolean[] clearDeck;
	static short[] unlocked_rank;//解锁关卡

	//存档
	static int curScore;//SAVE当前分数
	static int allScore;//SAVE总分数
	static int curDeck;

	
	static int curWave = 0;//当前波数
	static byte gameSpeed = 1;


	
	//state
	static int curHomeHp;//当前基地血量
	static Vector<DropItems> dropItems = new Vector<DropItems>();//场上掉落物
	static int drawHomeHpX;
	static int drawHomeHpY;
	
	
	static boolean isSelected;
	static Deck[] deck;
	static int deckMax;
	static boolean isSelectedFloor;//选中地板？
	
	static int gestureIndex;
	static short[] appoint;//指定点
	static byte selectUnitIndex;//选中防御单位
	
	static EnemyTD[] enemy;
	
	static Tower[] tower;
	public static ArrayList<Bullet> bullet;

	//新手引导
	static int teachId;//新手引导 ID
	
	static boolean selectTower(int x, int y){
		
		for (int i = 0; i < tower.length; i++) {
			if(tower[i] == null)continue;
			if(tower[i].s.x == x && tower[i].s.y == y){ 
				
				//有指定点，点选错误时返回
				if(appoint != null && (tower[i].s.x != appoint[0] || tower[i].s.y != appoint[1]))continue;
				
				//锁定时不能升级
				if(GMessage.PPData[0] > 0 && tower[i].upgrade % 4 == 3){
					// A tower in the last step of its upgrade cycle (upgrade % 4 == 3) takes the
					// touch without being selected, except in guide steps 5 and 15.
					if((teachId != 15 && teachId != 5))return true;
				}
				selectUnitIndex = (byte) i;
				tower[i].initSelect();
				if(appoint != null)isSelected = true;
				
				return true;
			}
		}
		return false;
	}
	
	static void selectUnitReleased(){
		
		if(selectUnitIndex != -1 && tower[selectUnitIndex] != null){
			tower[selectUnitIndex].isSelect = false;
			selectUnitIndex = -1;
		}
	}
	
	static Event event;
	static short pathIndex;
	/**
	 * Only one pending event is held. finish() reports to it once and then clears it, so later
	 * calls do nothing.
	 */
	static void sender(Event e, short path){
		event = e;
		pathIndex = path;
	}
	static void finish(){
		if(event != null)event.setEnd(pathIndex);
		event = null;
	}
	
	
	//run wave end
	void checkWaveOver(){
		if(!running || enemy == null)return;
		
		for (int i = 0; i < enemy.length; i++) {
			// Any living enemy keeps the wave running. Every entry of enemy must be non-null.
			if(enemy[i].isDead() == false){
				return;
			}
		}
		
		bossOrStrongComing = false;
		resetTowerDir();
		
		finish();
		running = false;
		
	}
	
	static void rankEnd(){

		
		SSound.pause();
        SSound.playSound(SSound.sound[19]);
        
        addAward();
        initWinPass();
	}


	private static int getHighScore(int gamerank) {

		return curScore > highScore[gamerank] ? curScore : highScore[gamerank];
	}
	
	//获取开放的关卡
	public static byte getOpenRank(){
		// Returns the 1-based number of the first rank with no score. Once ranks 24 or 25 already
		// hold a score it returns 21. If every checked rank has a score, it returns 0.
		for (int i = 0; i < highScore.length; i++) {
			if(highScore[i]==0)
				return (byte) (i+1);
			if(i==23 || i==24) return 21;
		}
		return 0;
	}

	static void addAward(){
		award_perfect = -1;

		curScore = getScore();
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		// clearDeck only ever turns true. A later run with fewer decks cannot clear it. With
		// deckMax 0, any completion sets it.
		if(!clearDeck[Engine.gameRank])clearDeck[Engine.gameRank] = curDeck >= deckMax;
		
		openRank();
		Record.writeDB();
	}
	static void testAddAward(int Score){
		award_perfect = -1;

		curScore = Score;
		highScore[Engine.gameRank] = getHighScore(Engine.gameRank);
		allScore = getAllScore();
		if(!clearDeck[Engine.gameRank])clearDeck[Engine.gameRank] = curDeck >= deckMax;
		
		openRank();
		Record.writeDB();
	}
	public static int getAllScore() {
		
		int score = 0;
		// Only unlocked ranks count toward the total. highScore must be at least as long as
		// rankLock.
		for (int i = 0; i < rankLock.length; i++) {

			if(rankLock[i]){
				score += highScore[i];
			}
		}
		return score;
	}
	
	private static void openRank() {

		for (int i = 0; i < unlocked_rank.length; i++) {

			rankLock[unlocked_rank[i]] = true;
			openSeason(unlocked_rank[i]);
		}
		System.out.println("Engine.gameRank:"+Engine.gameRank);
		// Ranks 0, 5, 10 and so on, but not 80, also unlock the next rank. rankLock must be longer
		// than gameRank+1.
		if(Engine.gameRank%5==0 && Engine.gameRank!=80){//关卡为5的倍数时解锁下一关
			rankLock[Engine.gameRank+1] = true;
			openSeason(Engine.gameRank+1);//季节解锁
		}
	}
	static int openSeason; //当前解锁季节
	static Boolean seasonLock; //季节解锁状态
	private static void openSeason(int gameRank) {
		System.out.println("季节解锁关卡 >> gameRank = "+gameRank);
		openSeason = Engine.getSeasonIndex(gameRank); //获取季节索引
		seasonLock = true; //季节解锁
		System.out.println("season:"+openSeason);
		Engine.seasonLock[openSeason] = true;
		System.out.println("季节解锁 >> season = "+openSeason);
		
		// Every season unlock saves, so addAward writes the record once per unlocked rank and then
		// once more.
		Record.writeDB();
	}
	
	
	
	//pathID, curPoint, dir, x, y
	static short[][] moveData;
	static short[][][] moveShandowData;
	static short[][][] path;
	
	static void initMoveData(short[] pathID){
		moveData = new short[pathID.length][5];
		// Each path keeps three shadow copies, all seeded with the starting dir, x and y.
		moveShandowData = new short[pathID.length][3][3];
		
		for (int i = 0; i < moveData.length; i++) {
			
			moveData[i][0] = pathID[i];
			resetMoveData(i);
		}
		for (int i = 0; i < moveShandowData.length; i++) {
			
			for (int j = 0; j < moveShandowData[i].length; j++) {
			
				moveShandowData[i][j][0] = moveData[i][2];//dir
				moveShandowData[i][j][1] = moveData[i][3];//x
				moveShandowData[i][j][2] = moveData[i][4];//y
			}
		}
	}
	static void resetMoveData(int i){
		moveData[i][1] = 0;
		moveData[i][3] = path[moveData[i][0]][0][0];
		moveData[i][4] = path[moveData[i][0]][0][1];
		getNextDir(i);
	}
	private static void getNextDir(int i){
		int curPoint = moveData[i][1];
		int pathID = moveData[i][0];
		
		// Directions are 0 north, 1 east, 2 south and 3 west, with y growing downward. -1 marks
		// the last point. When two points differ on both axes, the previous direction stays.
		if(curPoint >= path[pathID].length - 1){//终点
			moveData[i][2] = -1;
		}else{//非终点
			
			//north, east, south, west
			int ox = path[pathID][curPoint][0];
			int oy = path[pathID][curPoint][1];
			int ox1 = path[pathID][curPoint + 1][0];
			int oy1 = path[pathID][curPoint + 1][1];
			
			if(ox == ox1){//上右下左相邻
				
				moveData[i][2] = oy1 > oy ? (short)2 : 0;
			}else if(oy == oy1){//上右下左相邻
				
				moveData[i][2] = ox1 > ox ? (short)1 : 3;
			}
		}
	}
	
	static Sprite start;
	private int[] homeMottion;
	private int homeIndex;//序列帧
	public static void showStart(){
		//放定轴特效
		int x = GMap.getFullTileX(path[0][0][0]);
		int y = GMap.getFullTileY(path[0][0][1]);
		
		//north, east, south, west
		byte dir = 0;
		int ox = path[0][0][0];
		int oy = path[0][0][1];
		int ox1 = path[0][1][0];
		int oy1 = path[0][1][1];
		if(ox == ox1){//上右下左相邻
			
			dir = (byte) (oy1 > oy ? 2 : 0);
		}else if(oy == oy1){//上右下左相邻
			
			dir = (byte) (ox1 > ox ? 1 : 3);
		}
		// The effect angle is the path direction turned 180 degrees. For example, east (1) gives
		// 270.
		Effect.addEffect(x, y, 23, (dir * 90 + 180) % 360, 0, 0, 1000);
		
	}
	
	
	
	public static int changeRankIndex;//关卡加载
	public static int changeRankMax;
	static boolean rankEnd;
	static boolean runStart;
	int[] scale = { 10, 5, 3, 1 };
	public void initShowTimeBar() throws IOException{
		
		showTimeBarIndex = 0;
		initMenuEffect((byte) 24, (byte) 14, 1, true);
	}
	
	static void initStartSprite(){
		short[][] pathLine = path[0];
		int x = GMap.getFullTileX(pathLine[0][0]);
		int y = GMap.getFullTileX(pathLine[0][1]);
		start = new Sprite((short) 50);
		start.x = x;
		start.y = y;
		start.visible = false;
	}
	
	static void runStart(){
		// Ends when either of the two states started by startBeginRun reaches its end frame, then
		// passes control back through finish().
		if(runStart && (start.endThisState((byte) -3, (byte) 8) || start.endThisState((byte) 17, (byte) 9))){
			runStart = false;
			finish();
		}
	}
	
	static void startBeginRun(){
		// Challenge mode shows no start marker, so the event is released at once.
		if(Engine.isChallengeMode()){
			finish();
			return;
		}
		runStart = true;
		if(start.visible){
			start.setStatus((byte) 17);
		}else{
			start.setStatus((byte) -3);
			start.visible = true;
		}
	}
	
	private void drawStartAndHome(){
		if(Engine.isChallengeMode() || moveData == null)return;
		
		for (int i = 0; i < moveData.length; i++) {
			short[][] pathLine = path[moveData[i][0]];
			//起点
			int x = GMap.getFullTileX(pathLine[0][0]);
			int y = GMap.getFullTileY(pathLine[0][1]);
			drawStart(x, y, x > 400, y + 1000);
			//终点
			x = GMap.getFullTileX(pathLine[pathLine.length - 1][0]);
			y = GMap.getFullTileX(pathLine[pathLine.length - 1][1]);
			drawHome(x, y);
		}
	}
	
	private void drawStart(int x, int y, boolean trans, int layer){
		if(start != null){
			runStart();
			start.run();
		}
		if(start.visible){
			drawChangeRank(waveMax - curWave, x, y, layer);
		}
	}
	
	private static int menuIndex;
	private static int menuSkew;
	private static int menuSkewMax = 10;
	public static boolean IsGameRankHP;
	static int waveMax;
	
	static int layer = 6080;
	public static boolean isChangeRank;//星级加载
	public static void initChangeRank(){
		if(Engine.isChallengeMode()){
			curWave ++;
			return;
		}
		changeRankIndex = 0;
		isChangeRank = true;
	}
	
	int homeDegrees;
	int homeDegreesReverse;
	static boolean isGesture;//检测手势完成
	
	static int homeHpMax;
	static boolean bossOrStrongComing;
	/**
	 * The curWave parameter hides the static field. The count is drawn from the parameter, while
	 * this.curWave++ below advances the static wave counter.
	 */
	private void drawChangeRank(int curWave, int x, int y, int layer){
		if(changeRankIndex == -1){
			
			Tools.addNum(curWave, 0, 5, x, y, 10, -3, 0, 0.0F, 0.0F, (byte) 0x04, 2005, null, null);
			return;
			
		}
		
		// Animation example: with changeRankMax 10 and changeRankIndex 5, the scale is 5*0.2+1 =
		// 2.0 and the alpha index is 5*20/10 = 10. The index climbs to changeRankMax, the wave
		// advances once at the peak, the index falls back to 0, and then it rests at -1.
		// changeRankMax must be above zero.
		int temp = changeRankIndex;
		float f = 0;
		int alf = 0;
		if(changeRankIndex > 0){
			
			f = temp * 0.2f +1;
			alf = Tools.ALPHA[(changeRankIndex * 20) / changeRankMax];
		}
		Tools.addNum(curWave, 0, 5, x, y, 10, -5, alf, f, f, (byte) 0x04, 2005, null, null);
		
		if(isChangeRank) {
			if(changeRankIndex < changeRankMax){
				
				changeRankIndex++;
			}else{
				isChangeRank = false;
				this.curWave++;
			}
		}
		if(!isChangeRank){
			if(changeRankIndex > 0){
				
				changeRankIndex--;
			}else{
				System.out.println("drawChangeRank finish");
				changeRankIndex = -1;
			}
		}
	}

	
	private void drawHomeBg(int x, int y, int layer){
		homeDegrees += 3;
		int[] degrees = {homeDegrees, x, y};
		Tools.addImage(0, 4, degrees[1], degrees[2], 0, 0.0F, 0.0F, (byte) 0x04, (byte) 0, layer, degrees);
		homeDegreesReverse -= 3;
		int[] degrees1 = {homeDegreesReverse, x, y};
		Tools.addImage(0, 4, degrees1[1], degrees1[2], 0, 0.0F, 0.0F, (byte) 0x04, (byte) 0, layer, degrees1);
	}
	
	private void drawHome(int x, int y){
		int homeImageIndex = 0;
		if (Engine.gameSeason == 0 || Engine.gameSeason == 3) {
			homeImageIndex+=84;
		}else if(Engine.gameSeason==1 || Engine.gameSeason==2){
			homeImageIndex+=21;
		}else if(Engine.gameSeason==4 || Engine.gameSeason==5){
			homeImageIndex+=31;
		}else if(Engine.gameSeason==6 || Engine.gameSeason==7){
			homeImageIndex+=41;
		}else if(Engine.gameSeason==8 || Engine.gameSeason==9){
			homeImageIndex+=21;
		}else if(Engine.gameSeason==10 || Engine.gameSeason==11){
			homeImageIndex+=31;
		}else if(Engine.gameSeason==12 || Engine.gameSeason==13){
			homeImageIndex+=41;
		}else if(Engine.gameSeason==14 || Engine.gameSeason==15){
			homeImageIndex+=84;
		}
		int state = 0;
		int speed = 4;
		// HP 10 or more gives state 0 and advances a frame every 4 ticks. HP 7-9 gives state 1,
		// 5-6 gives state 2, and 0-4 gives state 3, all at every 2 ticks.
		if((curHomeHp  >= 7) && (curHomeHp <= 9)){
			state = 1;
			speed = 2;
		}else if((curHomeHp  >= 5) && (curHomeHp <= 6)){
			state = 2;
			speed = 2;
		}else if((curHomeHp  >= 0) && (curHomeHp <= 4)){
			state = 3;
			speed = 2;
		}
		
		// States 0 and 1 animate only during the first 48 ticks of each 80. States 2 and 3 animate
		// all the time.
		if((GCanvas.gameTime % 80 < 48 || state >= 2) && GCanvas.gameTime % speed == 0){
			if(++homeIndex >= homeMottion.length)
				homeIndex = 0;
			
		}
		
		//基地
		drawHomeBg(x, y - 15, y + 1000);
		Tools.addGridImage(30,  homeImageIndex + state, x, GMap.tileHight / 2 + y - 4 + 10, 4, 1, homeMottion[homeIndex], 0, (byte) 0x05, (byte) 0, y + 1000);
		drawHomeHp(x, y + 30, y + 1000);

		
		
		if(curHomeHp < 10){
			if(IsGameRankHP && Engine.gameRank>1){//基地受损时赠送修复机
				// The repair gift is granted only once, because IsGameRankHP is cleared. It is
				// never granted when one wave or fewer remain.
				if(waveMax-curWave<=1) return;
				DropItems.setPropGivingInfo(new String[] { "赠送修复机1个!|功能：恢复你的基地血量|基地遭到了怪兽的破坏,|为了保证3星过关用修复机吧!" });
				
				IsGameRankHP = false;
				
				DropItems item = Data.dropItems[5];
				item.x = GMap.getFullTileX(325);
				item.y = GMap.getFullTileY(342);
				
				DropItems items = new DropItems();
				items.init(item);
				dropItems.addElement(items);
				
				UI.isUICurHomeHp = true;
				
				Record.writeDB();
			}
		}

		
		drawHomeHpX = x;
		drawHomeHpY = y;
	}
	
	/**
	 * 画基地血量
	 * @param x
	 * @param y
	 * @param layer
	 */
	private void drawHomeHp(int x, int y, int layer){
		// The names are crossed: y2 is the horizontal position, clamped to 45..755, and x2 is the
		// vertical one, kept at 2 or more.
		int x2 = Math.max(2, y);
		int y2 = Math.max(Math.min(755, x), 45);

		Tools.addImage(0, 92, y2, x2, (byte) 0x04,
				(byte) 0, layer);

		Tools.addNum(curHomeHp, 0, 94, y2 - 33, x2, 10,
				-8, (byte) 0x04, layer);

		// One pip per point of home HP, spaced 6 pixels apart.
		for (int j = 0; j < curHomeHp; j++) {
			Tools.addImage(0, 93, (y2 - 18) + j * 6, x2 + 3,
					(byte) 0x04, (byte) 0, layer);
		}
	}
	
	static int timeIndex;//地基血
	/**
	 * run game effect
	 */
	void runTime(){

		

		if(Engine.isChallengeMode()){
			if(isPause())return;

			if(timeIndex > 0){
				// In challenge mode the home loses 1 HP every 48 ticks. timeIndex drops by
				// gameSpeed, so speed 2 drains it twice as fast. At zero, HP is clamped and the
				// rank fails.
				timeIndex -= gameSpeed;
			}else{
				curHomeHp--;
				timeIndex = 48;
				if(curHomeHp <= 0){
					curHomeHp = 0;
					initFailPass();
				}
			}
		}
	}
	
	static boolean isDrawMask;
	private void drawGradualMask(){
		if(isDrawMask){
			Tools.addRect(GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight, 0.0F, 0.0F, true, (byte) 0x00, 0x96000000, maskLevel);
		}
	}
	static int maskLevel;

	private void drawShowTimeBar(float[] skew, int layer) {
		float os = 0;
		int alf = 0;
		int y = 25;
		if(menuIndex <= 10){
			
			float skewPlus = Math.abs(menuSkew);
			os = skewPlus * 0.25f;
			// The alpha index runs from 0 when |menuSkew| is 10 up to 20 when menuSkew is 0.
			alf = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];
		}
		
			int[] degrees = null;
			if(menuIndex == 11){
				
				Engine.shakeTime = 4;
			}
			
			Tools.addImage(0, 86, 368, y, alf, os,
					os, (byte) 0x04, (byte) 0, layer, degrees, null);
			Tools.addNum(curHomeHp, 0, 87, 432, y, 11,
					0, alf, os,
					os, (byte) 0x04, layer, degrees, null);
		
		if(menuIndex > 15 && showTimeBarIndex < 10){
			showTimeBarIndex++;
		}
	}
	static int showTimeBarIndex;
	public void drawTimeBar(){
		if(Engine.isChallengeMode() && GCanvas.getSystemEvent() != 24){
			int y = 25;
			int layer = 5000;
			int alf = 0;
			
			int scale = 0;
			int[] degrees = null;
				Tools.addImage(0, 86, 368, y, alf, scale,
						scale, (byte) 0x04, (byte) 0, layer, degrees, null);
				Tools.addNum(curHomeHp, 0, 87, 432, y, 11,
						0, alf, scale,
						scale, (byte) 0x04, layer, degrees, null);
		}
	}
	
	
	
	
	
	static boolean checkReleased; 
	static short releasedButtonId;
	static boolean checkSelected;
	static short[] createPos; 	//(x, y)
	static String towerName;	//name
	static boolean isCheckCreated;
	static boolean isCheckRes;
	static int energy;
	static int money;
	static short[] res;
	static boolean running;
	static boolean isCreateing;//创建塔中
	
	private void checkCreated(){
		
		if(Rank.isCheckCreated == false || Rank.isCreateing)return;
		
		for (int i = 0; i < Rank.tower.length; i++) {

			if(Rank.tower[i] == null || Rank.tower[i].s.curStatus == 14)continue;
		
			// Towers in status 14 are skipped, so the build counts only once a tower outside that
			// status stands at createPos with the expected name.
			if(Rank.tower[i].s.x == Rank.createPos[0] && Rank.tower[i].s.y == Rank.createPos[1] && Rank.tower[i].name.equals(Rank.towerName)){//碰撞
				
				//建造完成
				finish();
				Rank.isCheckCreated = false;
				Rank.isGesture = false;
				Rank.gestureIndex = 0;
				return;
			}
		}

	}

	private void checkReleasedButton(){
		if(Rank.checkReleased && Button.releasedIndex == Rank.releasedButtonId){
			//释放按键完成
			Rank.checkReleased = false;
			
				Rank.isGesture = false;
			Rank.isSelected = false;//初始化可点击所有塔防图层
			Rank.isSelectedFloor = false;//初始化地板 isClick 
			for (int i = 0; i < Rank.tower.length; i++) {
				if(Rank.tower[i] != null)Rank.tower[i].isSelect = false;
			}
			Rank.selectUnitIndex = -1;
			
			finish();
			return;
		}
	}

	private void checkSelected(){
		if(Rank.checkSelected && Rank.appoint != null && Rank.isSelected){
			//检测选中防御单位
			Rank.checkSelected = false;

			Rank.isGesture = false;
			
			finish();
		}
	}

	private void checkRes(){
		// The check passes only when money, energy and home HP are all below their requirements.
		if(Rank.isCheckRes && (Rank.money < Rank.res[0] && Rank.energy < Rank.res[1] && curHomeHp < res[2])){
			//res不足
			Rank.isCheckRes = false;
			
			finish();
		}
	}

	
	

	private void resetTowerDir(){

		for (int i = 0; i < tower.length; i++) {
			// Towers with dir 2 keep their state. All others are reset with status -1.
			if(tower[i] == null || tower[i].s.dir == 2)continue;
			tower[i].s.setStatus((byte) -1);
		}
	}
	
	//按基地剩余血量计算星级
	private static int getScore(){
		int[] value = new int[4];
		value[1] = 1;
		if(Engine.isChallengeMode()){
			value[2] = homeHpMax / 10;
			value[3] = homeHpMax / 5;
		}else{
			value[2] = homeHpMax / 2;
			value[3] = homeHpMax;
		}
		// Star thresholds are value[0..3], checked from the top. Outside challenge mode with
		// homeHpMax 10 they are 0, 1, 5 and 10, so curHomeHp 7 gives 2 stars. In challenge mode
		// with homeHpMax 50 they are 0, 1, 5 and 10. The final return 0 is reached only when
		// curHomeHp is negative.
		for (int i = value.length - 1; i >= 0; i--) {
			if(curHomeHp >= value[i])return i;
		}
		return 0;
	}
	

	//敌人序列
	static int[] enemySort;
	static void initEnemySort() {

		if(enemy == null)return;
		
		enemySort = new int[enemy.length];
		for (int i = 0; i < enemy.length; i++) {
			
			enemySort[i] = enemy[i].index;
		}
	}
	/**
	 * 敌人run排序算法
	 */
	static void runEnemySort() {
		if(isPause() || enemy == null)return;

		for (int i = 0; i < enemySort.length - 1; i++) {
			
			for (int j = i + 1; j < enemySort.length; j++) {
				
				if(enemy[enemySort[i]].curRing <= enemy[enemySort[j]].curRing){
					
					if(enemy[enemySort[i]].curRing != enemy[enemySort[j]].curRing){
						//层不相同交换
						
					}else{
						//同层次
						if(enemy[enemySort[i]].curPoint <= enemy[enemySort[j]].curPoint){
						
							if(enemy[enemySort[i]].curPoint != enemy[enemySort[j]].curPoint){
								//转折点不相同交换
								
							}else{
								//同一个转折点
								if(enemy[enemySort[i]].movePos >= enemy[enemySort[j]].movePos){

									//movePos不小于时不交换
									continue;
								}
							}
						}else{
							//i转折点大
							continue;
						}
					}
				}else{
					//i层级大
					continue;
				}

				int temp = enemySort[i];
				enemySort[i] = enemySort[j];
				enemySort[j] = temp;
			}
			
		}
	}

	

	static void freeBullet(){
		bullet = new ArrayList<Bullet>();
	}
	static void runBullet(){
		if(isPause())return;
		
		for (int i = 0; i < bullet.size(); i++) {
			
			// After a removal, the next bullet shifts into slot i, so i steps back to avoid
			// skipping it.
			if(bullet.get(i).outScreen()){
				bullet.remove(i);
				i--;
			}else
				bullet.get(i).move();
		}
	}
	static void drawBullet(){
		for (int i = 0; i < bullet.size(); i++) {
			

			bullet.get(i).paint();
		}
	}

	
	static void initDeckNum(int num){
		curDeck = 0;
		deckMax = num;
	}
	static void initDeck(short[][] drum, short[][] objData){
		if(drum == null){
			
			return;
		}
		deck = new Deck[drum.length];
		for (int i = 0; i < deck.length; i++) {
			
			deck[i] = new Deck();
			deck[i].type = drum[i][0];
			// Deck x is stored 60 pixels right of the map data. The draw level below depends on
			// the final y.
			deck[i].x = (short) (drum[i][1] + 60);
			deck[i].y = drum[i][2];
			deck[i].trans = (byte) drum[i][3];
			int objIndex = GMap.getObjIndex(deck[i].type);
			deck[i].objIndex = objIndex;
			deck[i].imgIndex = objData[objIndex][1];
			deck[i].drawLevel = GMap.getDeckDrawLevel(objData[objIndex][2], deck[i].y);
			deck[i].addX = objData[objIndex][3];
			deck[i].addY = objData[objIndex][4];
			deck[i].w = objData[objIndex][5];
			deck[i].h = objData[objIndex][6];				
			deck[i].init(i);
		}
	}
	static void runDeck() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		if(deck == null)return;
		for (int i = 0; i < deck.length; i++) {
			deck[i].run();
		}
	}
	static void drawDeck(){
		if(deck == null)return;
		for (int i = 0; i < deck.length; i++) {
			deck[i].paint();
		}
	}
}
