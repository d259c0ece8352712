/*
 * Builds one action of an animation as two parallel lists, the atlas regions and their frame
 * definitions, taken from the cached definition. It answers per-frame questions by index.
 */
package com.sg.lorlevia.qihu.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/** 一个动画的一个动作: 帧序列, 区域来自给定的图集 (已按 y 向下翻转) */
public class GSimpleAnimation {
	private final ArrayList<TextureRegion> frames = new ArrayList<TextureRegion>();
	private final ArrayList<GAnimationManager.FrameDef> defs = new ArrayList<GAnimationManager.FrameDef>();
	private int height;

	public GSimpleAnimation(String animationName, String actionName, TextureAtlas atlas) {
		GAnimationManager.AnimationDef def = GAnimationManager.get(animationName);
		ArrayList<GAnimationManager.FrameDef> list = def.actions.get(actionName);
		if (list != null) {
			for (GAnimationManager.FrameDef fd : list) {
				// A negative index looks the region up by name alone. A region the atlas lacks
				// drops both the frame and its definition, which keeps the two lists aligned.
				TextureRegion r = fd.index < 0 ? atlas.findRegion(fd.region) : atlas.findRegion(fd.region, fd.index);
				if (r != null) {
					frames.add(r);
					defs.add(fd);
				}
			}
		}
		// A positive height from the file wins. Otherwise the first frame's region height is used,
		// for example 40 for a 40-pixel region, or the file value when no frame was found.
		height = def.height > 0 || frames.isEmpty() ? def.height : frames.get(0).getRegionHeight();
	}

	public int getLength() {
		return frames.size();
	}

	public int getDelay(int frame) {
		// The index wraps, so frame -1 gives the last frame's delay. An empty action answers 1.
		return defs.isEmpty() ? 1 : defs.get(Math.floorMod(frame, defs.size())).delay;
	}

	public int getHeight() {
		return height;
	}

	public TextureRegion getFrame(int frame) {
		// Unlike getDelay, this getter and the offset getters do not wrap, so the index must be
		// below getLength.
		return frames.get(frame);
	}

	public int getOffsetX(int frame) {
		return defs.get(frame).offsetX;
	}

	public int getOffsetY(int frame) {
		return defs.get(frame).offsetY;
	}
}
