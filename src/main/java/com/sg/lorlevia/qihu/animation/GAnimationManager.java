/*
 * Reads animation definition files from the internal anim folder once per name and keeps them in a
 * static cache for the life of the process. Each file becomes an AnimationDef: a height and, for
 * each action name, its frames in file order. GSimpleAnimation calls get, which loads on first
 * use, and then looks the frames' regions up in its own atlas.
 */
package com.sg.lorlevia.qihu.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动画定义。anim/&lt;name&gt;.anim 是文本文件: 第一行 "height h", 之后每行一帧
 * "动作 区域名 区域序号 偏移x 偏移y 延时", 区域在 GSimpleAnimation 给出的图集中查找。
 */
public final class GAnimationManager {
	/** 一帧: 图集区域名与序号, 相对动画原点的偏移, 停留的帧数 */
	static final class FrameDef {
		String region;
		int index, offsetX, offsetY, delay;
	}

	static final class AnimationDef {
		int height;
		HashMap<String, ArrayList<FrameDef>> actions = new HashMap<String, ArrayList<FrameDef>>();
	}

	private static final HashMap<String, AnimationDef> defs = new HashMap<String, AnimationDef>();

	public static void load(String name) {
		if (defs.containsKey(name)) {
			return;
		}
		AnimationDef def = new AnimationDef();
		FileHandle f = Gdx.files.internal("anim/" + name + ".anim");
		if (f.exists()) {
			for (String line : f.readString("UTF-8").split("\n")) {
				// Trimming drops a trailing carriage return. Lines with any other token count,
				// blank lines included, are skipped. A non-numeric field throws before the
				// definition is cached, so the next load tries the file again.
				String[] p = line.trim().split("\\s+");
				if (p.length == 2 && p[0].equals("height")) {
					def.height = Integer.parseInt(p[1]);
				} else if (p.length == 6) {
					FrameDef fd = new FrameDef();
					fd.region = p[1];
					fd.index = Integer.parseInt(p[2]);
					fd.offsetX = Integer.parseInt(p[3]);
					fd.offsetY = Integer.parseInt(p[4]);
					// A delay of 0 or below becomes 1, so every frame stays for at least one tick.
					fd.delay = Math.max(1, Integer.parseInt(p[5]));
					ArrayList<FrameDef> frames = def.actions.get(p[0]);
					if (frames == null) {
						def.actions.put(p[0], frames = new ArrayList<FrameDef>());
					}
					frames.add(fd);
				}
			}
		} else {
			System.out.println("GAnimationManager: no animation " + name);
		}
		// A missing file is cached too, with height 0 and no actions, so it is looked for only
		// once and every action of it has no frames.
		defs.put(name, def);
	}

	static AnimationDef get(String name) {
		load(name);
		return defs.get(name);
	}
}
