/*
 * Game code calls the add* methods during a frame; each builds a Cmd in a static queue that
 * drawAll later sorts, turns into SpriteBatch calls through draw and drawRegion, and clears.
 * Textures are cached per (group, index) in images and loaded the first time a command needs them.
 * GraphicsInfo holds the alpha, scale and rotation state used for each sprite. The rest are
 * standalone helpers for asset files, random numbers, collision tests, angles and timed phases.
 * None of the static state is synchronized.
 */
package com.sg.lorlevia.qihu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.sg.lorlevia.qihu.animation.GSimpleAnimation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * 绘制队列、图片组、文件与几何工具。所有 add* 方法只把一条绘制命令放进队列，drawAll 每帧一次按层级
 * (从小到大，同层按加入顺序) 画出并清空队列。
 */
public final class Tools {
	/** 渐变表: ALPHA[0] 几乎透明, ALPHA[20] 不透明; 也作半透明黑色的填充色 */
	public static int[] ALPHA = new int[21];
	/**
	 * A shared generator behind nextInt and percent, so replacing or seeding it changes every
	 * random value drawn through Tools.
	 */
	public static Random rnd = new Random();
	/**
	 * Set by loadMapTextureAtlas and disposed and cleared by freeMapTextureAtlas.
	 */
	public static TextureAtlas mapTextureAtlas;

	private static final byte C_IMAGE = 0, C_GRID = 1, C_NUM = 2, C_FRAME = 3, C_FRAME2 = 4, C_RECT = 5,
			C_ARC = 6, C_STRING = 7, C_CHARS = 8, C_CLIP = 9, C_UNCLIP = 10, C_PARTICLE = 11;

	/** 一条绘制命令 */
	private static final class Cmd {
		/**
		 * Fields are reused per kind. For C_NUM, cols is the digit-cell count and w the spacing.
		 * For C_FRAME, index is the frame number; for C_FRAME2, num is. In trans, bit 0 flips
		 * horizontally and bit 1 vertically.
		 */
		byte kind, anchor, trans;
		int layer, group, index, x, y, w, h, alpha, color, color2, size, num, cols, rows, col, row;
		int[] clip, degrees, ref;
		/**
		 * Scales of zero or less are drawn as 1.
		 */
		float scaleX = 1, scaleY = 1;
		boolean fill, light;
		String text;
		char[][] chars;
		GSimpleAnimation anim;
		short[][] frames, clips;
	}

	/**
	 * Grows by one Cmd per add* call until drawAll clears it, so commands queued in a frame
	 * without a drawAll pile up.
	 */
	private static final ArrayList<Cmd> queue = new ArrayList<Cmd>();
	/**
	 * Collections.sort is stable, which is what keeps commands on the same layer in the order they
	 * were added.
	 */
	private static final Comparator<Cmd> BY_LAYER = new Comparator<Cmd>() {
		public int compare(Cmd a, Cmd b) {
			return a.layer < b.layer ? -1 : (a.layer == b.layer ? 0 : 1);
		}
	};
	/** group -> index -> texture (null 表示加载失败, 不再重试) */
	private static final HashMap<Integer, HashMap<Integer, Texture>> images = new HashMap<Integer, HashMap<Integer, Texture>>();
	/**
	 * Created on the first drawAll. white is a 1x1 pixel stretched for rectangles, circle a filled
	 * 64px disc and ring a 1px circle outline, all tinted through the batch colour.
	 */
	private static Texture white, circle, ring;
	/** 中文点阵字体 (assets/font/), 读不出时退回 libGDX 内置字体 */
	private static final String FONT = "wqy-microhei.fnt";
	/**
	 * Null until the first drawAll, so C_STRING and C_CHARS commands must only be drawn through
	 * drawAll.
	 */
	private static BitmapFont font;
	private static final GlyphLayout layout = new GlyphLayout();

	static {
		// GraphicsInfo must be initialised first, because initOverallAlpha ends with
		// GraphicsInfo.getInfo().reset().
		GraphicsInfo.init();
		initOverallAlpha();
	}

	public static void initOverallAlpha() {
		for (int i = 0; i < ALPHA.length; i++) {
			// The alpha byte is i*255/20, so i=10 gives 0x7F000000 and i=20 gives 0xFF000000.
			// Index 0 uses 1 instead of 0 because drawRegion treats a zero alpha byte as fully
			// opaque.
			ALPHA[i] = i == 0 ? 0x01000000 : (i * 255 / 20) << 24;
		}
		GraphicsInfo.getInfo().reset();
	}

	// ------------------------------------------------------------------ 图片
	private static Cmd image(int group, int index, int x, int y, int alpha, float scaleX, float scaleY,
			byte anchor, byte trans, int layer, int[] degrees, int[] ref) {
		// Every image-like command starts here; the grid, number and frame builders then overwrite
		// kind and reuse its fields.
		Cmd c = add(C_IMAGE, x, y, anchor, layer);
		c.group = group;
		c.index = index;
		c.alpha = alpha;
		c.scaleX = scaleX;
		c.scaleY = scaleY;
		c.trans = trans;
		c.degrees = degrees;
		c.ref = ref;
		return c;
	}

	private static Cmd add(byte kind, int x, int y, byte anchor, int layer) {
		// A fresh Cmd per call; the queue owns it until drawAll clears the queue.
		Cmd c = new Cmd();
		c.kind = kind;
		c.x = x;
		c.y = y;
		c.anchor = anchor;
		c.layer = layer;
		queue.add(c);
		return c;
	}

	public static void addImage(int group, int index, int x, int y, byte anchor, byte trans, int layer) {
		// Alpha 0 here means fully opaque, because drawRegion replaces a zero alpha byte with
		// 0xff000000.
		image(group, index, x, y, 0, 1, 1, anchor, trans, layer, null, null);
	}

	public static void addImage(int group, int index, int x, int y, byte anchor, byte trans, int layer, boolean flag) {
		// light makes drawRegion switch to additive blending (GL_ONE destination) for this sprite
		// only; drawAll restores normal blending afterwards.
		image(group, index, x, y, 0, 1, 1, anchor, trans, layer, null, null).light = flag;
	}

	public static void addImage(int group, int index, int x, int y, byte anchor, byte trans, int layer, int[] degrees) {
		// degrees is {angle, pivotX, pivotY}.
		image(group, index, x, y, 0, 1, 1, anchor, trans, layer, degrees, null);
	}

	public static void addImage(int group, int index, int x, int y, byte[] clip, byte anchor, byte trans, int layer) {
		addImage(group, index, x, y, 0, 1, 1, clip, anchor, trans, layer, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, byte anchor, byte trans, int layer) {
		image(group, index, x, y, alpha, 1, 1, anchor, trans, layer, null, null);
	}

	public static void addImage(int group, int index, int x, int y, float scaleX, float scaleY, byte anchor, byte trans, int layer) {
		image(group, index, x, y, 0, scaleX, scaleY, anchor, trans, layer, null, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, byte anchor, byte trans, int layer, int mode) {
		image(group, index, x, y, alpha, 1, 1, anchor, trans, layer, null, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor,
			byte trans, int layer, int[] degrees) {
		image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor,
			byte trans, int layer, int[] degrees, float[] skew) {
		image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor,
			byte trans, int layer, int[] degrees, int mode) {
		image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
	}

	public static void addImage(int group, int index, int x, int y, int alpha, float scaleX, float scaleY, byte[] clip,
			byte anchor, byte trans, int layer, int[] degrees) {
		Cmd c = image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
		if (clip != null) {
			// Masking with 0xff reads each byte as 0..255, so a stored -56 becomes a clip value of
			// 200 pixels.
			c.clip = new int[] { clip[0] & 0xff, clip[1] & 0xff, clip[2] & 0xff, clip[3] & 0xff };
		}
	}

	public static void addImage(int group, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor,
			byte trans, int layer, int[] degrees, float[] skew, int[] ref) {
		image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, ref);
	}

	public static void addImage(int group, int index, int x, int y, int clipX, int clipY, int clipW, int clipH,
			byte anchor, byte trans, int layer) {
		addImage(group, index, x, y, clipX, clipY, clipW, clipH, 1, 1, anchor, trans, layer);
	}

	public static void addImage(int group, int index, int x, int y, int clipX, int clipY, int clipW, int clipH,
			float scaleX, float scaleY, byte anchor, byte trans, int layer) {
		// The clip is the texture's source rectangle {x, y, w, h} in pixels, not a screen area.
		image(group, index, x, y, 0, scaleX, scaleY, anchor, trans, layer, null, null).clip = new int[] { clipX, clipY,
				clipW, clipH };
	}

	private static Cmd grid(int group, int index, int x, int y, int cols, int rows, int col, int row, int alpha,
			float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees, int[] ref) {
		// A grid command picks one equal cell of a sheet split into cols by rows. For example, a
		// 200x100 texture with cols 4, rows 2, col 1, row 1 draws the 50x50 region at (50, 50).
		Cmd c = image(group, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, ref);
		c.kind = C_GRID;
		c.cols = cols;
		c.rows = rows;
		c.col = col;
		c.row = row;
		return c;
	}

	public static void addGridImage(int group, int index, int x, int y, int cols, int rows, int col, int row,
			byte anchor, byte trans, int layer) {
		grid(group, index, x, y, cols, rows, col, row, 0, 1, 1, anchor, trans, layer, null, null);
	}

	public static void addGridImage(int group, int index, int x, int y, int cols, int rows, int col, int row,
			int alpha, byte anchor, byte trans, int layer) {
		grid(group, index, x, y, cols, rows, col, row, alpha, 1, 1, anchor, trans, layer, null, null);
	}

	public static void addGridImage(int group, int index, int x, int y, int cols, int rows, int col, int row,
			float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees) {
		grid(group, index, x, y, cols, rows, col, row, 0, scaleX, scaleY, anchor, trans, layer, degrees, null);
	}

	public static void addGridImage(int group, int index, int x, int y, int cols, int rows, int col, int row,
			int alpha, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees, float[] skew,
			int[] ref) {
		grid(group, index, x, y, cols, rows, col, row, alpha, scaleX, scaleY, anchor, trans, layer, degrees, ref);
	}

	public static void addNum(int num, int group, int index, int x, int y, int cells, int spacing, byte anchor, int layer) {
		addNum(num, group, index, x, y, cells, spacing, 0, 1, 1, anchor, layer, null, null, null);
	}

	public static void addNum(int num, int group, int index, int x, int y, int cells, int spacing, int alpha,
			byte anchor, int layer) {
		addNum(num, group, index, x, y, cells, spacing, alpha, 1, 1, anchor, layer, null, null, null);
	}

	public static void addNum(int num, int group, int index, int x, int y, int cells, int spacing, float scaleX,
			float scaleY, byte anchor, int layer, int[] degrees) {
		addNum(num, group, index, x, y, cells, spacing, 0, scaleX, scaleY, anchor, layer, degrees, null, null);
	}

	public static void addNum(int num, int group, int index, int x, int y, int cells, int spacing, int alpha,
			float scaleX, float scaleY, byte anchor, int layer, int[] degrees, float[] skew) {
		addNum(num, group, index, x, y, cells, spacing, alpha, scaleX, scaleY, anchor, layer, degrees, skew, null);
	}

	public static void addNum(int num, int group, int index, int x, int y, int cells, int spacing, int alpha,
			float scaleX, float scaleY, byte anchor, int layer, int[] degrees, float[] skew, int[] ref) {
		// The texture is a strip of cells equal-width digit images, with digit d in cell d. The
		// sign of num is dropped when drawn.
		Cmd c = image(group, index, x, y, alpha, scaleX, scaleY, anchor, (byte) 0, layer, degrees, ref);
		c.kind = C_NUM;
		c.num = num;
		c.cols = cells;
		c.w = spacing;
	}

	public static void addFrame(GSimpleAnimation anim, int x, int y, int frame, boolean mirror, byte anchor,
			int layer, int alpha, float scaleX, float scaleY, int[] degrees) {
		// Group -1 never reaches texture(); the frame comes from anim. Mirroring is stored as
		// trans 1, the horizontal-flip bit.
		Cmd c = image(-1, frame, x, y, alpha, scaleX, scaleY, anchor, (byte) (mirror ? 1 : 0), layer, degrees, null);
		c.kind = C_FRAME;
		c.anim = anim;
	}

	public static void addFrame2(int group, int index, short[][] frames, short[][] clips, int x, int y, int frame,
			boolean mirror, byte anchor, int layer, int alpha, float scale, int[] degrees) {
		// frames[frame] is {width, height} followed by 5-short entries {clip index, x, y, mirrored
		// x, trans}. clips[i] is a {x, y, w, h} source rectangle in the texture.
		Cmd c = image(group, index, x, y, alpha, scale, scale, anchor, (byte) (mirror ? 1 : 0), layer, degrees, null);
		c.kind = C_FRAME2;
		c.num = frame;
		c.frames = frames;
		c.clips = clips;
	}

	// ------------------------------------------------------------------ 图形与文字
	public static void addRect(int x, int y, int w, int h, boolean fill, byte anchor, int color, int layer) {
		addRect(x, y, w, h, 1, 1, fill, anchor, color, layer);
	}

	public static void addRect(int x, int y, int w, int h, float scaleX, float scaleY, boolean fill, byte anchor,
			int color, int layer) {
		// Width and height are multiplied by the scales when drawn, and the anchor is applied to
		// the scaled size.
		Cmd c = add(C_RECT, x, y, anchor, layer);
		c.w = w;
		c.h = h;
		c.scaleX = scaleX;
		c.scaleY = scaleY;
		c.fill = fill;
		c.color = color;
	}

	public static void addARC(int x, int y, int w, int h, int startAngle, int arcAngle, boolean fill, byte anchor,
			int color, int layer) {
		Cmd c = add(C_ARC, x, y, anchor, layer);
		c.w = w;
		c.h = h;
		c.fill = fill;
		c.color = color;
	}

	public static void addMask(int x, int y, int w, int h, int color, int layer) {
		addRect(x, y, w, h, true, (byte) 0, color, layer);
	}

	public static void addMask(int x, int y, int w, int h, int color, int layer, int[] degrees, float[] skew) {
		addRect(x, y, w, h, true, (byte) 0, color, layer);
	}

	public static void addMaskCircle(int x, int y, int r, int color, int layer) {
		// Anchor 4 centres both ways (4/3 = 1 and 4%3 = 1), so the disc of diameter 2r is centred
		// on (x, y).
		addARC(x, y, r * 2, r * 2, 0, 360, true, (byte) 4, color, layer);
	}

	public static void addString(String s, int x, int y, byte anchor, int color, int layer, int size) {
		// An outline colour of 0 has a zero alpha byte, so C_STRING draws no outline.
		addColorString(s, x, y, anchor, color, 0, layer, size);
	}

	public static void addColorString(String s, int x, int y, byte anchor, int color, int outlineColor, int layer,
			int size) {
		// A null string queues nothing.
		if (s == null) {
			return;
		}
		Cmd c = add(C_STRING, x, y, anchor, layer);
		c.text = s;
		c.color = color;
		c.color2 = outlineColor;
		c.size = size;
	}

	public static void addChars(char[][] text, int x, int y, int charWidth, int lineHeight, int perLine, int size,
			byte anchor, int layer) {
		Cmd c = add(C_CHARS, x, y, anchor, layer);
		c.chars = text;
		c.w = charWidth;
		c.h = lineHeight;
		// perLine is kept at 1 or more because draw divides the character index by it.
		c.cols = Math.max(1, perLine);
		c.size = size;
	}

	public static void addClip(int x, int y, int w, int h, int layer) {
		// Each clip is pushed on ScissorStack when drawn and stays until a C_UNCLIP pops it. Each
		// addClip therefore needs a restoreClip on the same or a later layer, added after it, or
		// the scissor leaks into the rest of the frame.
		Cmd c = add(C_CLIP, x, y, (byte) 0, layer);
		c.w = w;
		c.h = h;
	}

	public static void restoreClip(int layer) {
		add(C_UNCLIP, 0, 0, (byte) 0, layer);
	}

	public static void addParticle(String key, int x, int y, int layer) {
		// Only the effect key is used when drawing; the effect is looked up in ParticleSystem each
		// frame.
		add(C_PARTICLE, x, y, (byte) 0, layer).text = key;
	}

	// ------------------------------------------------------------------ 绘制
	/** 每帧在 GCanvas.paint 的最后调用一次 (batch 已 begin, 800x480 y 向下) */
	public static void drawAll(SpriteBatch batch) {
		// Textures and the font are built here rather than at class load, so they are created from
		// inside the render call.
		if (white == null) {
			Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			p.setColor(1, 1, 1, 1);
			p.fill();
			white = new Texture(p);
			p.dispose();
			p = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
			p.setColor(1, 1, 1, 1);
			p.fillCircle(32, 32, 31);
			circle = new Texture(p);
			p.dispose();
			p = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
			p.setColor(1, 1, 1, 1);
			p.drawCircle(32, 32, 31);
			ring = new Texture(p);
			p.dispose();
			// If the bitmap font fails to load, the default font from GRes is used so text
			// commands still draw.
			try {
				font = GRes.loadFont(FONT);
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			} catch (RuntimeException e) {
				System.out.println("Tools: can't load font " + FONT + ": " + e);
				font = GRes.loadDefaultFont();
			}
		}
		// Sorting every frame puts lower layers first, so later, higher layers are painted over
		// them.
		Collections.sort(queue, BY_LAYER);
		// Shifts the projection by the map offset so commands can use map coordinates. Setting the
		// matrix again makes the batch apply the change.
		batch.getProjectionMatrix().translate(-GMap.setOffX, -GMap.setOffY, 0);
		batch.setProjectionMatrix(batch.getProjectionMatrix());
		for (int i = 0; i < queue.size(); i++) {
			// Each command is isolated: an exception is printed and the remaining commands still
			// draw.
			try {
				draw(batch, queue.get(i));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Colour and blend are reset after every command because setColor, drawRegion and
			// light commands leave them changed.
			batch.setColor(1, 1, 1, 1);
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		queue.clear();
		// Undoes the earlier translation so the projection matrix is unchanged for the next frame.
		batch.getProjectionMatrix().translate(GMap.setOffX, GMap.setOffY, 0);
		batch.setProjectionMatrix(batch.getProjectionMatrix());
	}

	private static void draw(SpriteBatch batch, Cmd c) {
		switch (c.kind) {
		case C_IMAGE: {
			Texture t = texture(c.group, c.index);
			if (t != null) {
				// With no clip, the whole texture is the source region.
				int[] r = c.clip != null ? c.clip : new int[] { 0, 0, t.getWidth(), t.getHeight() };
				drawRegion(batch, t, r[0], r[1], r[2], r[3], c.x, c.y, c);
			}
			break;
		}
		case C_GRID: {
			Texture t = texture(c.group, c.index);
			// Out-of-range cells are silently skipped. For example, col 4 with cols 4 draws
			// nothing.
			if (t != null && c.cols > 0 && c.rows > 0 && c.col >= 0 && c.col < c.cols && c.row >= 0 && c.row < c.rows) {
				int w = t.getWidth() / c.cols, h = t.getHeight() / c.rows;
				drawRegion(batch, t, c.col * w, c.row * h, w, h, c.x, c.y, c);
			}
			break;
		}
		case C_NUM: {
			Texture t = texture(c.group, c.index);
			if (t != null && c.cols > 0) {
				// Example: num -305 becomes "305". With a 110-px texture and cells 10, w is 11,
				// and with spacing 2 the total is 3*11 + 2*2 = 37 px, which is anchored as one
				// block.
				String s = String.valueOf(Math.abs(c.num));
				int w = t.getWidth() / c.cols, h = t.getHeight();
				int total = s.length() * w + (s.length() - 1) * c.w;
				int left = c.x - hOff(c.anchor, total), top = c.y - vOff(c.anchor, h);
				for (int i = 0; i < s.length(); i++) {
					// Each digit gets anchor 0 (top-left) because its position is already
					// computed. ref makes all digits scale and rotate around the whole number's
					// point, not their own corners.
					Cmd d = part(c, (byte) 0);
					d.ref = c.ref != null ? c.ref : new int[] { c.x, c.y };
					drawRegion(batch, t, (s.charAt(i) - '0') * w, 0, w, h, left + i * (w + c.w), top, d);
				}
			}
			break;
		}
		case C_FRAME:
			if (c.anim != null && c.anim.getLength() > 0) {
				// floorMod wraps any frame number into range. For example, with 8 frames, -1
				// becomes 7 and 9 becomes 1.
				int f = Math.floorMod(c.index, c.anim.getLength());
				TextureRegion r = c.anim.getFrame(f);
				if (r != null) {
					// When mirrored, the frame's x offset is negated so the offset flips with the
					// image.
					drawRegion(batch, r, c.x + (c.trans == 1 ? -c.anim.getOffsetX(f) : c.anim.getOffsetX(f)),
							c.y + c.anim.getOffsetY(f), c);
				}
			}
			break;
		case C_FRAME2: {
			Texture t = texture(c.group, c.index);
			// An out-of-range frame number draws nothing.
			if (t != null && c.num >= 0 && c.num < c.frames.length) {
				short[] f = c.frames[c.num];
				boolean mirror = c.trans == 1;
				int left = c.x - hOff(c.anchor, f[0]), top = c.y - vOff(c.anchor, f[1]);
				// Entries start at index 2, after width and height. The k+4 test skips any
				// trailing partial entry.
				for (int k = 2; k + 4 < f.length; k += 5) {
					short[] r = c.clips[f[k]];
					// Mirroring toggles each piece's own horizontal-flip bit, and the piece uses
					// the mirrored x column from its entry.
					Cmd d = part(c, (byte) (f[k + 4] ^ (mirror ? 1 : 0)));
					d.ref = new int[] { c.x, c.y };
					drawRegion(batch, t, r[0], r[1], r[2], r[3], left + (mirror ? f[k + 3] : f[k + 1]), top + f[k + 2], d);
				}
			}
			break;
		}
		case C_RECT: {
			setColor(batch, c.color);
			// Anchoring uses the scaled size, truncated to int.
			float sx = c.scaleX <= 0 ? 1 : c.scaleX, sy = c.scaleY <= 0 ? 1 : c.scaleY;
			float w = c.w * sx, h = c.h * sy;
			float left = c.x - hOff(c.anchor, (int) w), top = c.y - vOff(c.anchor, (int) h);
			if (c.fill) {
				batch.draw(white, left, top, w, h);
			} else {
				// The outline is four 1-px strips along the edges of the scaled box.
				batch.draw(white, left, top, w, 1);
				batch.draw(white, left, top + h - 1, w, 1);
				batch.draw(white, left, top, 1, h);
				batch.draw(white, left + w - 1, top, 1, h);
			}
			break;
		}
		case C_ARC:
			setColor(batch, c.color);
			// Always a full disc or ring stretched to w by h; the command stores no angles.
			batch.draw(c.fill ? circle : ring, c.x - hOff(c.anchor, c.w), c.y - vOff(c.anchor, c.h), c.w, c.h);
			break;
		case C_STRING: {
			// The font is scaled so a line is size pixels tall. For example, size 16 with a line
			// height of 32 gives scale 0.5.
			float scale = c.size > 0 ? c.size / font.getLineHeight() : 1;
			font.getData().setScale(scale);
			layout.setText(font, c.text);
			// Anchor 3 is drawn as top-left (0).
			byte a = c.anchor == 3 ? 0 : c.anchor;
			float left = c.x - hOff(a, (int) layout.width), top = c.y - vOff(a, (int) layout.height);
			// An outline is drawn only when its alpha byte is non-zero. The text is drawn at the 8
			// neighbouring 1-px offsets, then overdrawn in the main colour.
			if ((c.color2 >>> 24) != 0) {
				font.setColor(color(c.color2));
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						if (dx != 0 || dy != 0) {
							font.draw(batch, c.text, left + dx, top + dy);
						}
					}
				}
			}
			font.setColor(color(c.color));
			font.draw(batch, c.text, left, top);
			// The font is shared, so its scale goes back to 1 for the next text command.
			font.getData().setScale(1);
			break;
		}
		case C_CHARS: {
			font.getData().setScale(c.size > 0 ? c.size / font.getLineHeight() : 1);
			font.setColor(1, 1, 1, 1);
			// Only chars[0] is drawn, wrapped every cols characters. For example, with cols 10,
			// character 13 goes to column 3 of row 1.
			for (int i = 0; i < c.chars[0].length; i++) {
				font.draw(batch, String.valueOf(c.chars[0][i]), c.x + (i % c.cols) * c.w, c.y + (i / c.cols) * c.h);
			}
			font.getData().setScale(1);
			break;
		}
		case C_CLIP: {
			// Flushing first makes sprites already batched draw under the previous scissor.
			batch.flush();
			Rectangle scissor = new Rectangle();
			// The rectangle is shifted back by the same map offset that drawAll added to the batch
			// projection.
			ScissorStack.calculateScissors(GMIDlet.camera, batch.getTransformMatrix(),
					new Rectangle(c.x - GMap.setOffX, c.y - GMap.setOffY, c.w, c.h), scissor);
			ScissorStack.pushScissors(scissor);
			break;
		}
		case C_UNCLIP:
			// The flush draws the clipped sprites before their scissor is popped.
			batch.flush();
			ScissorStack.popScissors();
			break;
		case C_PARTICLE: {
			ParticleSystem.ParticleEffectEx e = ParticleSystem.getEffectEx(c.text);
			if (e != null) {
				// The effect is drawn and advanced by the frame's delta time; the command's x and
				// y are not used.
				e.draw(batch, Gdx.graphics.getDeltaTime());
			}
			break;
		}
		}
	}

	/**
	 * A per-piece copy keeps the parent's alpha, scale and rotation. Anchor, ref, light and clip
	 * are left at their defaults for the caller to set.
	 */
	private static Cmd part(Cmd c, byte trans) {
		Cmd d = new Cmd();
		d.alpha = c.alpha;
		d.scaleX = c.scaleX;
		d.scaleY = c.scaleY;
		d.trans = trans;
		d.degrees = c.degrees;
		return d;
	}

	/** 画一张图的 (cx,cy,cw,ch) 区域, 以锚点放在 (x,y) */
	private static void drawRegion(SpriteBatch batch, Texture t, int cx, int cy, int cw, int ch, int x, int y, Cmd c) {
		TextureRegion r = new TextureRegion(t, cx, cy, cw, ch);
		// Flipped vertically so the texture reads upright in the y-down coordinates used here.
		r.flip(false, true);
		drawRegion(batch, r, x, y, c);
	}

	private static void drawRegion(SpriteBatch batch, TextureRegion r, int x, int y, Cmd c) {
		float w = r.getRegionWidth(), h = r.getRegionHeight();
		// left and top come from the unscaled region size. Scaling then happens around the pivot,
		// not the corner.
		float left = x - hOff(c.anchor, (int) w), top = y - vOff(c.anchor, (int) h);
		float px = x, py = y, angle = 0;
		// The pivot defaults to the anchor point (x, y). A degrees array overrides it with its own
		// pivot, and ref overrides both.
		if (c.degrees != null) {
			angle = c.degrees[0];
			px = c.degrees[1];
			py = c.degrees[2];
		}
		if (c.ref != null) {
			px = c.ref[0];
			py = c.ref[1];
		}
		GraphicsInfo.save();
		// A zero alpha byte means unset and is drawn fully opaque.
		GraphicsInfo.setAlpha((c.alpha >>> 24) != 0 ? c.alpha : 0xff000000);
		GraphicsInfo.setScale(px, py, c.scaleX <= 0 ? 1 : c.scaleX, c.scaleY <= 0 ? 1 : c.scaleY);
		GraphicsInfo.setRotate(px, py, angle);
		GraphicsInfo g = GraphicsInfo.getInfo();
		batch.setColor(1, 1, 1, g.a);
		if (c.light) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		boolean fx = (c.trans & 1) != 0, fy = (c.trans & 2) != 0;
		r.flip(fx, fy);
		// The origin is passed relative to the sprite's corner, which is why GraphicsInfo's pivot
		// is offset by left and top.
		batch.draw(r, left, top, g.ox - left, g.oy - top, w, h, g.scaleX, g.scaleY, g.angle);
		// The flip is undone because the region may be reused, for example an animation frame
		// drawn again later.
		r.flip(fx, fy);
		GraphicsInfo.restore();
	}

	private static int hOff(byte anchor, int w) {
		// anchor/3 picks the horizontal position: 0 left, 1 centre, 2 right. For example, anchor 5
		// gives 1 and is centred. Anchors 9 and above count as left.
		int a = anchor >= 9 ? 0 : anchor / 3;
		return a == 1 ? w / 2 : (a == 2 ? w : 0);
	}

	private static int vOff(byte anchor, int h) {
		// anchor%3 picks the vertical position: 0 top, 1 middle, 2 bottom. For example, anchor 5
		// gives 2, the bottom.
		int a = anchor % 3;
		return a == 1 ? h / 2 : (a == 2 ? h : 0);
	}

	private static com.badlogic.gdx.graphics.Color color(int argb) {
		// The colour is converted through GraphicsInfo inside save/restore, so the shared drawing
		// state is left as it was.
		GraphicsInfo.save();
		GraphicsInfo.setColor(argb);
		GraphicsInfo.setAlpha(argb);
		GraphicsInfo g = GraphicsInfo.getInfo();
		GraphicsInfo.restore();
		return new com.badlogic.gdx.graphics.Color(g.red, g.green, g.blue, g.a);
	}

	private static void setColor(SpriteBatch batch, int argb) {
		batch.setColor(color(argb));
	}

	// ------------------------------------------------------------------ 资源
	/** 取得 (group,index) 的图片, 第一次使用时加载 */
	private static Texture texture(int group, int index) {
		// Negative indices return null without touching the cache.
		if (index < 0) {
			return null;
		}
		HashMap<Integer, Texture> g = images.get(group);
		// containsKey rather than a null check, because a failed load is cached as null and must
		// not be retried every frame.
		if (g == null || !g.containsKey(index)) {
			loadImage(group, index);
			g = images.get(group);
		}
		return g.get(index);
	}

	private static void loadImage(int group, int index) {
		HashMap<Integer, Texture> g = images.get(group);
		if (g == null) {
			images.put(group, g = new HashMap<Integer, Texture>());
		}
		if (g.containsKey(index)) {
			return;
		}
		Texture t = null;
		// Images live at FILE_PATH_TEXTURE/<group>/<index>.png.
		String path = GRes.FILE_PATH_TEXTURE + group + "/" + index + ".png";
		try {
			if (GRes.openFileHandle(path).exists()) {
				t = GRes.loadTexture(path);
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			} else {
				System.out.println("Tools: no image " + path);
			}
		} catch (RuntimeException e) {
			System.out.println("Tools: can't load " + path + ": " + e);
		}
		// Stored even when null, so a missing or broken image is reported once and then skipped.
		g.put(index, t);
	}

	public static void loadImages(int group) {
		// Preloads every PNG in the group's folder. A file whose name is not an integer is logged
		// and skipped.
		for (FileHandle f : GRes.openFileHandle(GRes.FILE_PATH_TEXTURE + group).list(".png")) {
			try {
				loadImage(group, Integer.parseInt(f.nameWithoutExtension()));
			} catch (NumberFormatException e) {
				System.out.println("Tools: skip " + f.path());
			}
		}
	}

	public static void loadImages(int group, String[] names) {
		for (int i = 0; i < names.length; i++) {
			try {
				// Names are trimmed and parsed as indices. A bad or null name is logged and the
				// rest still load.
				loadImage(group, Integer.parseInt(names[i].trim()));
			} catch (RuntimeException e) {
				System.out.println("Tools: skip image name " + names[i]);
			}
		}
	}

	public static void removeImageGroup(int group) {
		// Disposes the group's textures. A later draw of that group reloads them from disk.
		HashMap<Integer, Texture> g = images.remove(group);
		if (g != null) {
			for (Texture t : g.values()) {
				if (t != null) {
					t.dispose();
				}
			}
		}
	}

	/** 已加载的图片, 未加载时为 null (不加载) */
	public static TextureRegion getImage(int group, int index) {
		HashMap<Integer, Texture> g = images.get(group);
		Texture t = g == null ? null : g.get(index);
		// The region wraps the cached texture, so it becomes invalid once removeImageGroup
		// disposes that group.
		return t == null ? null : new TextureRegion(t);
	}

	public static void freeTranImage() {
	}

	public static void printImageGroup() {
		System.out.println("Tools: image groups " + images.keySet());
	}

	public static void loadMapTextureAtlas(String packName) {
		// Any previous atlas is disposed first, so only one map atlas is held at a time.
		freeMapTextureAtlas();
		mapTextureAtlas = GRes.loadTextureAtlas(packName);
	}

	public static void freeMapTextureAtlas() {
		if (mapTextureAtlas != null) {
			mapTextureAtlas.dispose();
			mapTextureAtlas = null;
		}
	}

	// ------------------------------------------------------------------ 文件
	/** 打开 assets 中的文件, 不存在或读不出时返回 null */
	public static DataInputStream openFile(String path) {
		try {
			FileHandle f = GRes.openFileHandle(path);
			// The whole file is read into memory, so the returned stream holds no open file. Any
			// load failure gives null, the same as a missing file.
			return f.exists() ? new DataInputStream(new ByteArrayInputStream(f.readBytes())) : null;
		} catch (RuntimeException e) {
			System.out.println("Tools: can't open " + path + ": " + e);
			return null;
		}
	}

	/** 跳过整整 n 个字节 */
	public static void skip(DataInputStream in, int n) {
		try {
			// readFully throws EOFException when fewer than n bytes remain; this is rethrown
			// unchecked.
			in.readFully(new byte[n]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ------------------------------------------------------------------ 随机数
	/** [0, n] 之间的随机数 */
	public static int nextInt(int n) {
		// The upper bound is inclusive, and n of 0 or less always gives 0.
		return n <= 0 ? 0 : rnd.nextInt(n + 1);
	}

	/** [min, max] 之间的随机数 */
	public static int nextInt(int min, int max) {
		// The bounds are swapped if reversed. For example, (3, 7) gives 3 + nextInt(4), which is
		// 3..7.
		return min > max ? nextInt(max, min) : min + nextInt(max - min);
	}

	public static boolean percent(int p) {
		// nextInt(99) gives 100 values, 0..99, so this is true p% of the time: never for p of 0 or
		// less, always for p of 100 or more.
		return nextInt(99) < p;
	}

	// ------------------------------------------------------------------ 几何
	/** rect = {x, y, w, h}, point = {px, py} */
	public static boolean inArea(int[] rect, int[] point) {
		// Half-open: the left and top edges are inside, the right and bottom edges are not.
		return point[0] >= rect[0] && point[0] < rect[0] + rect[2] && point[1] >= rect[1]
				&& point[1] < rect[1] + rect[3];
	}

	public static int atArea(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}

	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Strict comparisons, so boxes that only touch do not hit. For example, (0, 0, 10, 10) and
		// (10, 0, 5, 5) gives false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean pointAndCircle(int px, int py, int cx, int cy, int r) {
		// long arithmetic keeps the squares from overflowing for large coordinates. A point on the
		// circle counts as inside.
		long dx = px - cx, dy = py - cy;
		return dx * dx + dy * dy <= (long) r * r;
	}

	public static boolean circleAndCircle(int x1, int y1, int r1, int x2, int y2, int r2) {
		// Two circles meet when their centres are no farther apart than r1 + r2.
		return pointAndCircle(x1, y1, x2, y2, r1 + r2);
	}

	public static boolean circleAndRect(int cx, int cy, int r, int rx, int ry, int rw, int rh) {
		// Clamping the centre to the rectangle finds the rectangle's closest point. A centre
		// inside the rectangle has distance 0 and always hits.
		return pointAndCircle(atArea(cx, rx, rx + rw), atArea(cy, ry, ry + rh), cx, cy, r);
	}

	public static float pointToSegment(int x1, int y1, int x2, int y2, int px, int py) {
		float dx = x2 - x1, dy = y2 - y1, len = dx * dx + dy * dy;
		// t is the projection of P onto the segment, clamped to 0..1. For example, segment (0,
		// 0)-(10, 0) with P (15, 3) gives t 1.5, clamped to 1, so the distance is to (10, 0):
		// about 5.83. A zero-length segment measures to its start.
		float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / len));
		return (float) Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
	}

	public static float getSpace(int x1, int y1, int x2, int y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** P1 到 P2 的方向, 0 = +x, 90 = +y (向下), 结果在 [0,360) */
	public static int getDegrees(int x1, int y1, int x2, int y2) {
		// Rounded, then shifted into 0..359. For example, from (0, 0) to (0, -5), atan2 gives -90,
		// which becomes 270, pointing up on screen.
		return ((int) Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1))) + 360) % 360;
	}

	public static int getDegrees(int x1, int y1, int x2, int y2, float space) {
		return getDegrees(x1, y1, x2, y2);
	}

	/** 从 C 看 T 的角度 */
	public static float getTargetDegree(int tx, int ty, int cx, int cy) {
		// The arguments are swapped so the angle points from C toward T.
		return getDegrees(cx, cy, tx, ty);
	}

	public static int[] getDegreesXYOfSpace(int degrees, int space) {
		double r = Math.toRadians(degrees);
		// The inverse of getDegrees: for example, 90 degrees with space 10 gives (0, 10).
		return new int[] { (int) Math.round(space * Math.cos(r)), (int) Math.round(space * Math.sin(r)) };
	}

	/** 象限: 1..4, 正方向 0→6, 90→7, 180→8, 270→5 */
	public static byte getExactQD(int degrees) {
		// Negative angles are wrapped first. For example, -30 becomes 330, and 330/90 + 1 gives
		// quadrant 4.
		int d = Math.floorMod(degrees, 360);
		if (d % 90 == 0) {
			return (byte) (d == 270 ? 5 : 6 + d / 90);
		}
		return (byte) (d / 90 + 1);
	}

	/** P 是否在圆心 C、半径 r、朝向 degrees 的扇形内 */
	public static boolean fan(int px, int py, int cx, int cy, int r, float degrees) {
		// The sector is 60 degrees wide, 30 on each side of the facing. Taking min(diff, 360 -
		// diff) handles wrap-around: a target at 350 with facing 10 gives diff 340, then 20, so it
		// is inside.
		float diff = Math.abs((getTargetDegree(px, py, cx, cy) - degrees) % 360);
		return pointAndCircle(px, py, cx, cy, r) && Math.min(diff, 360 - diff) <= 30;
	}

	public static int nearToNum(int cur, int target, int step) {
		step = Math.abs(step);
		// Steps toward target without overshooting. For example, (7, 10, 5) returns 10, and (0,
		// 10, 3) returns 3.
		return Math.abs(target - cur) <= step ? target : (cur < target ? cur + step : cur - step);
	}

	public static float nearToNum(float cur, float target, float step) {
		step = Math.abs(step);
		return Math.abs(target - cur) <= step ? target : (cur < target ? cur + step : cur - step);
	}

	/** 锚点框是否与屏幕视口相交 */
	public static boolean isDraw(int x, int y, int w, int h, byte anchor) {
		// The viewport is (GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight) in map
		// coordinates, tested with hit, so boxes that only touch are not drawn.
		int left = x - hOff(anchor, w), top = y - vOff(anchor, h);
		return hit(left, top, w, h, GMap.setOffX, GMap.setOffY, GMap.screenWidth, GMap.screenHeight);
	}

	/** 动作步骤的第 column 列, 帧号与帧时间无符号 */
	public static int getMotionValue(byte[] row, int column) {
		// In columns 0 and 2, a stored -56 reads as 200. Other columns keep their sign.
		return column == 0 || column == 2 ? row[column] & 0xff : row[column];
	}

	public static int getBetweenPhase(int t, int[] data) {
		// data holds phase durations, and the first running total above t picks the phase. For
		// example, with {10, 20, 5} and t 25, the result is phase 1. t of 35 or more gives
		// data.length, meaning past the end.
		int sum = 0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
			if (t < sum) {
				return i;
			}
		}
		return data.length;
	}

	public static int getBetweenIndex(int phase, int t, int[] data) {
		// Subtracts the durations before phase, giving the time inside it. For example, phase 1
		// with t 25 and {10, 20, 5} gives 15.
		for (int i = 0; i < phase && i < data.length; i++) {
			t -= data[i];
		}
		return t;
	}

	public static int getPhaseTimeMax(int phase, int[] data) {
		// Out-of-range phases have duration 0.
		return phase >= 0 && phase < data.length ? data[phase] : 0;
	}

	/** 在 +max 与 -max 之间往返的三角波, 周期 4*period */
	public static int getFloatOff(int t, int max, int period) {
		// t 0 gives +max, t 2*period gives -max, and t period gives 0. For example, with period 10
		// and max 4, t 0 gives |0 - 20|*4/10 - 4 = 4. Integer division truncates the steps in
		// between.
		return Math.abs(Math.floorMod(t, 4 * period) - 2 * period) * max / period - max;
	}
}
