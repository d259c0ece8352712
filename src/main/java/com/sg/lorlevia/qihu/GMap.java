/*
 * Loads a tile map and its decorations from packed data, then draws each frame's background, tiles
 * and effects. createMap reads map.pak into the static layer arrays (mData, mName, mProperties)
 * and picks a texture atlas from Engine.gameSeason, then builds decorations. panit draws the
 * background, the visible tiles, then the screen flash. Clouds, rain flashes and fireworks keep
 * their own per-frame state in fields and advance one step per call. Map state is static, so all
 * instances share the last loaded map.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**the Game Map
 * */
public final class GMap {
	/**ITEM
	 * */
	public final static byte 
	ITEM_TYPE=0,
	ITEM_X = 1,
	ITEM_Y =2,
	ITEM_TR = 3,
	
	OBJ_ID=0,
	OBJ_IMG=1,
	OBJ_DL=2,
	OBJ_ADDX =3,
	OBJ_ADDY=4,
	OBJ_W=5,
	OBJ_H=6;
	
	static final byte SS_STOP=0;
	static final byte SS_MOVE=1;

	static byte sceneState;
	static byte tileWidth=60,tileHight=60;
	static int offsetX;
	static int offsetY;
	static int mapW,mapH;
	static int weatherId=0;
	static short [][] flPos;	
	static int flStart=0;
	static int screenWidth , screenHeight ;
	static int mapSize_width,mapSize_hight;
	static int layer;
	static byte [][] mData;
	static short [][] mProperties;
	static String [][] mName;
	/**
	 * Object table rows are indexed by the OBJ_* constants, with the object id in column 0.
	 */
	static short[][] objData;
	public static byte CLNUM=8;
	byte[][] imgDat_cloud;
	public static int[][] clPos;
	public static int[][] clSpeed;
	int[] type;
	short[][] rainData;
	int rainIndex;
	byte []  rndNum;
	int weatherIndex;
	int bjIndex;
	static boolean isScreenFlash;
	static byte screenFlashTime=0;
	static int screenFlashColor = 0xff000000,setOffX,setOffY;

	
	/**
	 * Cached atlas region; free clears it so the next draw looks it up again in the newly loaded
	 * atlas.
	 */
	TextureRegion bg=null;
	
	/**
	 * Base draw level for a draw layer: 0 gives 0, 1 gives 1000, 2 gives 2000, any other value
	 * gives 8000.
	 */
	public static short getLayer(int dl){
		switch(dl){
		case 0:
			return 0;
		case 1:
			return 1000;
		case 2 :
			return 2000;
			
		default:
			return 8000;
		}
	}
	public GMap(int screenWidth,int screenHeight){
		GMap.screenWidth=screenWidth;
		GMap.screenHeight=screenHeight;
		setOff(0,0);
	}
	public void free(){
		bg=null;
		mData=null;
		mProperties=null;
		mName=null;
		Tools.freeMapTextureAtlas();
		System.gc();
	}
	/**
	 * The map must load before decorations so its atlas is in place; drawing starts with zero
	 * offsets.
	 */
	public void createMap(String mapData,String decData){
		loadMapDat(mapData);
		loadDecorationDat(decData);
		offsetX=0;
		offsetY=0;
	}
	static short[][] decData;
	void loadDecorationDat(String path){
		// decData must stay set until loadDeckImg has run, which reads it; it is cleared straight
		// after.
		decData=Data.readArray("data/deck.pak", path);
		Rank.initDeck(decData, objData);
		loadDeckImg();
		decData=null;
	}
	void loadMapDat(String path){
		loadMap(path);
		// Seasons share atlases in pairs or groups; a season outside 0 to 15 loads no atlas.
		switch(Engine.gameSeason){
		case 0:
		case 3:
			Tools.loadMapTextureAtlas("m01.pack");
			break;
		case 1:
		case 2:
			Tools.loadMapTextureAtlas("m02.pack");
			break;
		case 4:
		case 5:
			Tools.loadMapTextureAtlas("m03.pack");
			break;
			
		case 6:
		case 7:
			Tools.loadMapTextureAtlas("m04.pack");
			break;
			
		case 8:
		case 9:
			Tools.loadMapTextureAtlas("m05.pack");
			break;
		case 10:
			Tools.loadMapTextureAtlas("m08.pack");
			break;
		case 11:
		case 12:
			Tools.loadMapTextureAtlas("m06.pack");
			break;
		case 13:
		case 14:
		case 15:
			Tools.loadMapTextureAtlas("m07.pack");
			break;
		default:
		break;
		}
		
	}
	
	public void loadMap(String path) {
		DataInputStream is=Tools.openFile("data/map.pak");
		int offsize=Data.searchFile(is, path);
		try {
			if (offsize!=-1) {
				// Layer count and map width and height are read unsigned (0 to 255); tile sizes
				// are read signed.
				layer=bToi(is.readByte());
				mData=new byte[layer][];
				mProperties = new short[layer][];
				mName=new String [layer][];
				for (int i = 0; i < layer; i++) {
					mapSize_width=bToi(is.readByte());
					mapSize_hight=bToi(is.readByte());
					
					tileWidth = is.readByte();
					tileHight = is.readByte();
					// Size values are overwritten on each layer pass, so the last layer's width,
					// height and tile size stay in effect for all layers.
					mapW=mapSize_width*tileWidth;
					mapH=mapSize_hight*tileHight;
					int total = mapSize_width * mapSize_hight;
					mData[i] = new byte[total];
					is.readFully(mData[i]);
					int len = is.readShort();
					mName[i]=new String[len];

					mProperties[i] = new short[len];
					
					// Each tile name is a length byte, that many bytes, then a short property; the
					// tile byte's low six bits index this table.
					for (int j = 0; j < len; j++) {
						int size=is.readByte();
						byte [] temp=new byte[size];
						is.readFully(temp);
						mName[i][j]=new String(temp);
						mProperties[i][j] = is.readShort();
					}
				}
				is.close();
			}else{
				System.out.println("/data/map.pak\u6587\u4ef6\u4e0d\u5728~~~~");
				is.close();
			}
			
		} catch (IOException e) {
			System.out.println("************* Read Map Error !!! ******************");
		}
		
		
	}

	static int getFullTileX(int x){
		// Snaps to the centre of the tile: with tileWidth 60, x 130 gives 2*60+30 = 150.
		return x/tileWidth*tileWidth+tileWidth/2;
	}
	static int getFullTileY(int y){
		return y/tileHight*tileHight+tileHight/2;
	}
	public void panit(SpriteBatch g,int pWeather){
		if (mData!=null) {
			drawMapBG(g);
			setTile(g);
			drawMapFG();
		}
		
		
	}
	/**
	 * Draws alternating grid stripes over the map; with blankAlternate set,
	 * they are drawn on odd frames only.
	 */
	public void drawMapGrid(int tw,int th,int col,boolean blankAlternate){
		if (blankAlternate) {
			if (GCanvas.gameTime%2==0) {
				return ;
			}
		}
		int xNum=mapW/tw+1;
		int yNum=mapH/th+1;
		// Stripes are one tile wide, two tiles apart: mapW 600 and tw 60 give xNum 11 and six
		// stripes at x 0, 120, ... 600.
		for(int i=0;i<xNum/2+1;i++){
			Tools.addRect(tw*2*i+0, 0, tw, mapH, false, (byte)0, col,0);
		}
		for(int i=0;i<yNum/2+1;i++){
			Tools.addRect(0, th*2*i+0, mapW, th, false, (byte)0, col,0);
		}
	}
	
	public void drawMapBG(SpriteBatch g){
		if (bg==null) {
			bg=Tools.mapTextureAtlas.findRegion("bg");
		}
		g.draw(bg,0,0);
	}
	public void drawMapFG(){
		drawScreenFlash();
	}
	static int getObjIndex(int id){
		// Linear search on column 0; returns -1 when no row has the id.
		for (int i = 0; i < objData.length; i++){
			if (objData[i][0] == id)
				return i;
		}
		return -1;
	}
	
	/**
	 * Draw level of a decoration from its draw layer and y position.
	 */
	static int getDeckDrawLevel(int dl,int y){
		// With y 200, layer 1 gives 1200 and layer 3 gives 1182, while layers 0 and 2 ignore y and
		// give fixed levels 0 and 3000.
		switch(dl){
		case 0:
			return y=0;
			
		case 1:
			return y+=1000;
		case 2:
			return y=3000;

		case 3:
			return y+=1000-18;
		}
		return y;
	}

	/**
	 * Collects the distinct image ids used by the current decorations.
	 */
	void loadDeckImg(){
		if (decData!=null) {
			Vector<String> imgNames=new Vector<String>();
			for (int i = 0; i < decData.length; i++) {
				int index=getObjIndex(decData[i][0]);
				if(index>=0){
					String name=objData[index][OBJ_IMG]+"";
					if(!imgNames.contains(name)){
						imgNames.addElement(name);
					}
				}
			}
			String [] imgPaths=new String[imgNames.size()];
			imgNames.copyInto(imgPaths);
		}
	}
	void initWeather(){
	}
	void weatherFree(){	
		cloudFree();
		rainFree();
		flPos=null;
		flStart=0;
	}
	/**Returns a non-negative random number below bound.
	 */
	public static int random(int bound) {
		
		// The unsigned shift clears the sign bit so the remainder is never negative; a bound of 0
		// throws ArithmeticException.
		return (Tools.rnd.nextInt()>>>1)%bound;
	}
	
	public void initCloud() {
		
		clPos = new int[CLNUM][2];
		clSpeed = new int[CLNUM][2];
		type=new int[CLNUM];
		for (int i = 0; i < CLNUM; i++) {
			// Spreads clouds over eight screen-width slices, each at a random spot inside its
			// slice.
			clPos[i][0] = setOffX + screenWidth /8 *random(8)+ random(screenWidth/8);
			clPos[i][1] = setOffY + random(mapH);
			clSpeed[i][0] =Tools.nextInt(2, 3);
			clSpeed[i][1] = 0;
			type[i]=random(2); 
		}
		byte[][] dd=new byte[2][];
		dd[0]=new byte[]{0,0,120,35};
		dd[1]=new byte[]{120,0,84,25};
		imgDat_cloud=dd;
	}
	
	public void drawCloud(int dl) {
		// Clouds are set up on the first call, and again after initRainData resets weatherIndex to
		// 0.
		if (weatherIndex==0) {
			initCloud();
		}
		for (int i = 0; i < CLNUM; i++) {
			clPos[i][0] +=clSpeed[i][0] ;
			Tools.addImage(0, 6, clPos[i][0], clPos[i][1], imgDat_cloud[type[i]],(byte)0,(byte) 1, dl);
			
			// Once a cloud passes 120 pixels beyond the right edge it respawns a screen width plus
			// 120 further left, with new height, speed and shape.
			if (clPos[i][0] > setOffX + screenWidth+120) {
				clPos[i][0] = setOffX +screenWidth/8*random(8) +random(screenWidth/8)- screenWidth-120;
				clPos[i][1] = setOffY +random(mapH);
				clSpeed[i][0] =Tools.nextInt(2, 3);	
				type[i]=random(2);
			}
		}
		weatherIndex++;
	}
	public void cloudFree() {
		clPos = null;
		clSpeed = null;
		type=null;
		imgDat_cloud=null;
	}
	
	public void initRainData(){
		rainData = new short[60][3];
		weatherIndex=0;
		for (int i = 0; i < rainData.length; i++){
			rainData[i][0] = (short) (setOffX+Tools.nextInt(screenWidth));
			rainData[i][1] = (short) (setOffY+Tools.nextInt(screenHeight));
			rainData[i][2] = (short)(Tools.nextInt(2));
		}
		rndNum=new byte[]{1,1,1,1,2,2,2,2};
		bjIndex=0;
	}
	void rainFlash(){
		bjIndex++;
		if (bjIndex==40) {
			bjIndex=0;
			// Checked once every 40 calls; when the roll passes, the screen flashes once or twice.
			if(Tools.percent(Tools.nextInt(50))){
				setScreenFlash(rndNum[Tools.nextInt(7)],-1);
			}
		}
	}
	void rainFree(){
		rainData=null;
		rndNum=null;
		bjIndex=0;
	}
	public void drawScreenFlash(){
		if(screenFlashTime!=0){
			screenFlashTime--;
			// The counter starts at twice the flash count and the rectangle is drawn only on odd
			// counts: time 2 sets 4, so it draws at counts 3 and 1, giving two flashes.
			if (screenFlashTime%2!=0) {
			Tools.addRect(setOffX, setOffY, screenWidth, screenHeight, true,(byte) 0 , screenFlashColor, 3000);
			}
		}
	}
	static void setScreenFlash(int time,int color){
		screenFlashTime=(byte) (time*2);
		screenFlashColor=color;
	}
	
	/**
	 * Call this once per frame: frame 0 sets up the particles, frames 1 to 4 spread them outward
	 * and later frames drift them right as they fall.
	 */
	public static void drawProtechny(int initX,int initY){
		if (flStart==0) {
			// Per particle: x, y, animation frame 0 to 6, fall speed 1 to 5, horizontal burst,
			// drift -2 to 2, vertical burst.
			flPos=new short[40][7];
			for(int i=0;i<flPos.length;i++){
				flPos[i][0]=(short) initX;
				flPos[i][1]=(short) initY;
                flPos[i][2]=(short) Tools.nextInt(7);
                flPos[i][3]=(short) (Tools.nextInt(5) + 1);
                flPos[i][4]=(short) (screenWidth / 2 - Tools.nextInt(screenWidth));
                flPos[i][5]=(short) (2 - Tools.nextInt(5));
                flPos[i][6]=(short) ((screenWidth / 2 - Math.abs(flPos[i][4]) + 1) / 2 - Tools.nextInt(screenWidth / 2 - Math.abs(flPos[i][4]) + 1));
			}
		}else if(flStart<5){
				for(int i=0;i<flPos.length;i++){
					flPos[i][0]+=(flPos[i][4]/4);
					// Vertical move is the signed square of the burst value over 16, so bursts 4
					// and -4 move by 1 and -1.
					flPos[i][1]+=(flPos[i][6]*(flPos[i][6])*(flPos[i][6]>0?1:-1))/16;
				}
		}else{	
			for(int i=0;i<flPos.length;i++){
				flPos[i][0]+=(flPos[i][5]+(1-Tools.nextInt(3))+6+Tools.nextInt(4));
				flPos[i][1]+=flPos[i][3];
			}
		}
		
		if (flStart>0) {
			for(int i=0;i<flPos.length;i++){
				// Each animation frame is a 13-pixel-wide cell, picked by the frame counter, which
				// wraps from 6 back to 0.
				Tools.addImage(0, 19, flPos[i][0],flPos[i][1]-10,flPos[i][2]*13, 0, 13, 12,(byte) 0, (byte)0 , 2000);
				flPos[i][2]++;
				if(flPos[i][2]>=7)
					flPos[i][2]=0;
			}
		}
		flStart++;
		// The limit is re-rolled at each call from 200 to 240, so the burst ends at a slightly
		// random frame count.
		if(flStart>Tools.nextInt(200, 240)){
			flStart=0;
		}
	}
	public static void setOff(int x,int y){
		setOffX=0;
		setOffY=0;
	}
	public boolean canRun(int x,int y){
		return true;
	}	
	public static byte inMapData(int x,int y,int index){
		// Tiles are stored column by column: with tileWidth 60, tileHight 60 and mapSize_hight 10,
		// point (130, 70) gives 2*10+1 = 21; out of range gives -1.
		int i = x/tileWidth*mapSize_hight+y/tileHight;
		if (i >= 0 && i< mData[index].length)
			return mData[index][i];
		else 
			return -1;
	}
	
	public static void setMapData(int x,int y,int index){
		int i = x/tileWidth*mapSize_hight+y/tileHight;
		// Marks the tile as -1, which setTile then skips; the index is not bounds-checked.
		mData[index][i]=-1;
	}
	
	public static int getTrans(int data){
		// Bits 6 and 7 hold the flip mode; byte -59 (0xC5) gives 3 here and 5 from getLow.
		return (data>>6)&0x03;
	}
	public static int get2nd(int data){
		return data<<1>>7&0x01;
	}
	public static int getLow(int data){
		return data&0x3f;
	}
	/**
	 * Converts a signed byte to its unsigned value.
	 */
	static  int bToi(byte b){
		int i=b;
		// Adds 256 to negatives, so byte -1 gives 255.
		return i<0?i+256:i;
	}
	/**
	 * @param data byte value
	 * @return the true index of map Data
	 */
	public static int getIndex(int data){
		return data&0x3f;
	}
	public  int getIndex(int x, int y, int layer){
		return getIndex(inMapData(x,y,layer));
	}
	
	private int repaint(int index, int layer){
		return (index==-1?-1:0);
	}
	
	/**
	 * Draws the visible tiles of every layer; tiles are stored column by column.
	 */
	public void setTile(SpriteBatch g){
		// n is the tile index of the top-left visible cell, built from the same column-major
		// formula as inMapData.
		int n=setOffX/tileWidth*mapSize_hight+setOffY/tileHight;
		
		// Two extra columns and rows cover partly visible tiles, capped at the map size: a
		// 480-pixel screen with 60-pixel tiles gives 10.
		int xx=Math.min(screenWidth/tileWidth+2, mapSize_width);
		int yy=Math.min(screenHeight/tileHight+2, mapSize_hight);
		for(int j=0;j<xx;j++){
			int start=n+mapSize_hight*j;
			for(int i=start;i<start+yy;i++){
				if(i<mData[0].length&&i>=0){
					int x=offsetX+((i/mapSize_hight)*tileWidth);
			    	int y=offsetY+((i%mapSize_hight)*tileHight);
					for(int k=0;k<layer;k++){
						int dataTemp = mData[k][i];
						dataTemp=getLow(dataTemp);
						// Tiles holding -1 get -1 here and are skipped; every other tile is drawn.
						switch(repaint(mData[k][i],k)){
						case 0:
							String r=mName[k][dataTemp];
							TextureRegion reg=Tools.mapTextureAtlas.findRegion(r);
							Sprite draw=new Sprite(reg);
							draw.setRegion(reg);
							draw.setPosition(x,y);
							// Flip mode 1 flips horizontally, 2 vertically and 3 both ways.
							switch ((byte) getTrans(mData[k][i])) {
							case 1:
								draw.flip(true, false);
								break;

							case 2:
								draw.flip(false, true);
								break;
							case 3:
								draw.flip(true, true);
								break;
							default:
								break;
							}
							draw.draw(g);
							break;
						default:
							break;
						}
					}
				
				}
			}
		}
	}
	
	
}
