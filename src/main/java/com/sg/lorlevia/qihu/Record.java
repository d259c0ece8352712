/*
 * Saves and restores game progress through GRecord in two slots. Slot 0 holds ranking, unlock,
 * script-variable, shop and date state gathered from several classes; slot 1 holds the raw
 * GMessage.PPData bytes. Each slot pairs a writer with a reader that must visit the same fields in
 * the same order and types, since the stream carries no names or lengths. Array lengths come from
 * the live arrays, so a saved record reads back correctly only while those lengths stay the same.
 */
package com.sg.lorlevia.qihu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

public final class Record {
	
	static final String filename = "songgesgrecord";
	
	/**数据库中记录的条数*/
	static byte RECORDMAX = 2;
	
	/**每条记录的信息*/
	static byte[][] saveTime = new byte[RECORDMAX][4];

	/** 每条记录中的地图名 */
	static String[] saveMapName = new String[RECORDMAX];

	/**
	 * Writes slot 0: arrays first, each element in index order, then single fields. An int takes
	 * four bytes; a boolean or byte takes one.
	 */
	static GRecord.RecordWriter writer = new GRecord.RecordWriter() {
		@Override
		public void write(DataOutputStream dos) throws IOException {
			int i;
			for (i = 0; i < Rank.highScore.length; i++)
				dos.writeInt(Rank.highScore[i]);
			for (i = 0; i < Rank.isFirstOpenRank.length; i++)
				dos.writeInt(Rank.isFirstOpenRank[i]);
			for (i = 0; i < Rank.rankLock.length; i++)
				dos.writeBoolean(Rank.rankLock[i]);
			for (i = 0; i < Rank.clearDeck.length; i++)
				dos.writeBoolean(Rank.clearDeck[i]);
			for (i = 0; i < Variable.scriptVar.length; i++)
				dos.writeByte(Variable.scriptVar[i]);
			for (i = 0; i < Engine.seasonLock.length; i++)
				dos.writeBoolean(Engine.seasonLock[i]);
			for (i = 0; i < Rank.shopNum.length; i++)
				dos.writeInt(Rank.shopNum[i]);
			dos.writeInt(GCanvas.takeIndex);
			dos.writeInt(GMIDlet.lastYear);
			dos.writeInt(GMIDlet.lastMonth);
			dos.writeInt(GMIDlet.lastDay);
			dos.writeBoolean(GCanvas.seasonTeachButton);
			dos.writeBoolean(GCanvas.seasonTeach);
			dos.writeInt(Rank.openSeason);
			dos.writeInt(Button.drawBossFlag);
			dos.writeBoolean(EnemyTD.isBossFirstWriteDB);
			dos.writeBoolean(Rank.IsGameRankHP);
			dos.writeBoolean(EnemyTD.IsGameRank4);
			dos.writeBoolean(EnemyTD.IsGameRank5);
			dos.writeBoolean(EnemyTD.IsGameRank7);
		}
	};
	static GRecord.RecordWriter smsWriter = new GRecord.RecordWriter() {
		@Override
		public void write(DataOutputStream dos) throws IOException {
			// Writes the whole PPData array with no length prefix, so reading it back needs an
			// array of the same size.
			dos.write(GMessage.PPData);
		}
	};
	/**
	 * 设置N条记录时需要保存的信息
	 */
	static void setRecordInfo(int num){
		// Stores month 1 to 12 (Calendar counts months from 0), day, hour 0 to 23 and minute as
		// bytes in row num, which must be below RECORDMAX.
		Calendar cd = Calendar.getInstance();
		saveTime[num][0] = (byte)(cd.get(Calendar.MONTH)+1);
		saveTime[num][1] = (byte)cd.get(Calendar.DATE);
		saveTime[num][2] = (byte)(cd.get(Calendar.HOUR_OF_DAY));
		saveTime[num][3] = (byte)cd.get(Calendar.MINUTE);
		// A null map name is only logged, and the null is still stored.
		if( Rank.mapDat==null ){
			System.out.println("mapName null");
		}
		saveMapName[num] = Rank.mapDat;
	}
	/**
	 * 从数据库中读入信息
	 */
	static GRecord.RecordReader reader = new GRecord.RecordReader() {
		@Override
		public void read(DataInputStream dis) throws IOException {
			int i;
			for (i = 0; i < Rank.highScore.length; i++)
				Rank.highScore[i] = dis.readInt();
			for (i = 0; i < Rank.isFirstOpenRank.length; i++)
				Rank.isFirstOpenRank[i] = dis.readInt();
			for (i = 0; i < Rank.rankLock.length; i++)
				Rank.rankLock[i] = dis.readBoolean();
			for (i = 0; i < Rank.clearDeck.length; i++)
				Rank.clearDeck[i] = dis.readBoolean();
			for (i = 0; i < Variable.scriptVar.length; i++)
				Variable.scriptVar[i] = dis.readByte();
			for (i = 0; i < Engine.seasonLock.length; i++)
				Engine.seasonLock[i] = dis.readBoolean();
			for (i = 0; i < Rank.shopNum.length; i++)
				Rank.shopNum[i] = dis.readInt();
			GCanvas.takeIndex = dis.readInt();
			GMIDlet.lastYear = dis.readInt();
			GMIDlet.lastMonth = dis.readInt();
			GMIDlet.lastDay = dis.readInt();
			GCanvas.seasonTeachButton = dis.readBoolean();
			GCanvas.seasonTeach = dis.readBoolean();
			Rank.openSeason = dis.readInt();
			Button.drawBossFlag = dis.readInt();
			EnemyTD.isBossFirstWriteDB = dis.readBoolean();
			Rank.IsGameRankHP = dis.readBoolean();
			EnemyTD.IsGameRank4 = dis.readBoolean();
			EnemyTD.IsGameRank5 = dis.readBoolean();
			EnemyTD.IsGameRank7 = dis.readBoolean();

		}
	};
	static GRecord.RecordReader smsReader = new GRecord.RecordReader() {
		@Override
		public void read(DataInputStream dis) throws IOException {
			// read fills at most PPData.length bytes; entries the stream doesn't supply keep their
			// previous values.
			dis.read(GMessage.PPData);
		}
	};
	
	static void readSmsDB(){
		GRecord.readRecord(1, smsReader);		
	}

	/**
	 * 将信息写入数据库中
	 * @throws FileNotFoundException 
	 */
	public static void writeSmsDB() throws FileNotFoundException{
		GRecord.writeRecord(1, smsWriter);
	}
	
	public static void deleteFile(){
	}
	
	/**
	 * Always returns true, whatever happens inside GRecord.writeRecord.
	 */
	static boolean writeDB(){		
		GRecord.writeRecord(0, writer);		
		return true;
	}
	
	static boolean readDB(){	
		GRecord.readRecord(0, reader);		
		return true;
	}
	

}
