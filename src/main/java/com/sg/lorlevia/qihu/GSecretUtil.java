/*
 * Tracks which gift-code groups have been redeemed, as a 64-entry flag table. The table is loaded
 * lazily from record 2 on first use and rewritten in full on every setGiftGet. Callers get a group
 * from checkNum, then query or mark it. All flag access goes through gifts() under the GSecretUtil
 * class lock.
 */
package com.sg.lorlevia.qihu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 激活码检查。游戏没有发放任何激活码, 也没有校验用的密钥, 所以 checkNum 拒绝所有激活码。
 * 已兑换的组号由本类自己存在记录 2 中。
 */
public final class GSecretUtil {
	private static final int GIFT_RECORD = 2;
	/**
	 * Null until the first isGiftGet or setGiftGet. After that it holds 64 flags, stored in record
	 * 2 as one byte each, in index order.
	 */
	private static boolean[] giftGet;

	/** 激活码所属的组号 (>= 0), 无法验证时为负数 */
	public static int checkNum(String code) {
		return -1;
	}

	/**
	 * The group must be in 0..63; any other value makes the array access throw.
	 */
	public static synchronized boolean isGiftGet(int group) {
		return gifts()[group];
	}

	public static synchronized void setGiftGet(int group) {
		gifts()[group] = true;
		// Every call rewrites all 64 flags, not just the changed one, so the file always matches
		// the in-memory table.
		GRecord.writeRecord(GIFT_RECORD, new GRecord.RecordWriter() {
			public void write(DataOutputStream dos) throws IOException {
				for (int i = 0; i < giftGet.length; i++) {
					dos.writeBoolean(giftGet[i]);
				}
			}
		});
	}

	private static boolean[] gifts() {
		if (giftGet == null) {
			// The array is allocated before readRecord runs. If the record is missing (first
			// launch) or ends early, the flags not read stay false.
			giftGet = new boolean[64];
			GRecord.readRecord(GIFT_RECORD, new GRecord.RecordReader() {
				public void read(DataInputStream dis) throws IOException {
					for (int i = 0; i < giftGet.length; i++) {
						giftGet[i] = dis.readBoolean();
					}
				}
			});
		}
		return giftGet;
	}
}
