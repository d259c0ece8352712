/*
 * Saves and loads numbered records, each as one whole file in the app's local storage. The caller
 * supplies a RecordWriter or RecordReader callback that streams the fields through Data streams,
 * and GRecord picks the file and does the file I/O. A save builds the full byte array in memory,
 * writes it to a ".tmp" sibling, and then moves that over the record file. Both methods lock the
 * GRecord class, so a read cannot interleave with a write to any record.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 存档: 每条记录是应用本地存储中的一个文件。记录 0 为游戏进度 (Record.filename), 记录 1 为计费点数据
 * (GMessage.filename_pp)。读写互斥, 因为 MainActivity 在 UI 线程存档, 游戏线程也会存档。
 */
public final class GRecord {
	public interface RecordWriter {
		void write(DataOutputStream dos) throws IOException;
	}

	public interface RecordReader {
		void read(DataInputStream dis) throws IOException;
	}

	/**
	 * Ids other than 0 and 1 use Record.filename with the id appended; for example, record 2 is
	 * Record.filename + "2".
	 */
	static FileHandle file(int id) {
		return Gdx.files.local(id == 0 ? Record.filename : id == 1 ? GMessage.filename_pp : Record.filename + id);
	}

	/** 记录不存在时 (第一次启动) 什么也不做, 保留默认值 */
	public static synchronized void readRecord(int id, RecordReader reader) {
		FileHandle f = file(id);
		if (!f.exists()) {
			return;
		}
		// The whole file is read into memory before the reader runs. An IOException, such as
		// EOFException when the file is shorter than the reader expects, is only logged, and
		// fields the reader already set keep their new values.
		try {
			reader.read(new DataInputStream(new ByteArrayInputStream(f.readBytes())));
		} catch (IOException e) {
			System.out.println("GRecord: record " + id + " ends early: " + e);
		}
	}

	public static synchronized void writeRecord(int id, RecordWriter writer) {
		// The writer fills a memory buffer first, so if it throws, nothing reaches disk and the
		// old record file is untouched.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			writer.write(new DataOutputStream(bytes));
			FileHandle tmp = Gdx.files.local(file(id).path() + ".tmp");
			tmp.writeBytes(bytes.toByteArray(), false);
			// The record file is replaced only after the complete temporary file has been written.
			tmp.moveTo(file(id));
		} catch (IOException e) {
			System.out.println("GRecord: can't write record " + id + ": " + e);
		}
	}
}
