/*
 * A fixed stack of ten drawing states, each holding a pivot, scale, rotation angle, alpha and RGB
 * tint, with a static cursor on the top entry. save pushes a copy of the current state, restore
 * pops it, and the static setters change only the top entry. init must run first, because gInfo is
 * null until then. Packed int colors are stored as floats from 0 to 1.
 */
package com.sg.lorlevia.qihu;

public class GraphicsInfo {
	public static GraphicsInfo[] gInfo;
	private static int index;
	float ox = 0, oy = 0, // 旋转，缩放中心
			scaleX = 1, scaleY = 1, angle = 0, // 缩放、旋转
			a = 1, // alpha 0-1
			red = 1, green = 1, blue = 1; // 色彩 0.0-1.0

	private GraphicsInfo() {

	}

	private void setAlpha_(int argb) {
		// Shifting and then masking with 0xff gives the top byte even for negative ints;
		// 0x80FFFFFF gives 128/255, about 0.50.
		a = ((argb >> 24) & 0xff) / 255f;
	}

	private void setRotate_(float px, float py, float angle) {
		ox = px;
		oy = py;
		this.angle = angle;
	}

	private void setScale_(float px, float py, float scaleX, float scaleY) {
		ox = px;
		oy = py;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	private void setColor_(int col) {
		// The alpha byte is ignored here, so 0xFF8000 gives red 1, green about 0.50 and blue 0.
		red = ((col >> 16) & 0xff) / 255f;
		green = ((col >> 8) & 0xff) / 255f;
		blue = ((col >> 0) & 0xff) / 255f;

	}

	public void reset() {
		ox = 0;
		oy = 0;
		scaleX = 1;
		scaleY = 1;
		angle = 0;
		a = 1;
		red = 1;
		green = 1;
		blue = 1;
	}

	public static void init() {

		gInfo = new GraphicsInfo[10];
		for (int i = 0; i < gInfo.length; i++) {
			gInfo[i] = new GraphicsInfo();
		}
	}

	public static void save() {
		// Depth is bounded by the array: index can reach at most 9, so no more than nine saves may
		// be outstanding at once.
		index++;
		gInfo[index].ox = gInfo[index - 1].ox;
		gInfo[index].oy = gInfo[index - 1].oy;
		gInfo[index].scaleX = gInfo[index - 1].scaleX;
		gInfo[index].scaleY = gInfo[index - 1].scaleY;
		gInfo[index].angle = gInfo[index - 1].angle;
		gInfo[index].a = gInfo[index - 1].a;
		gInfo[index].red = gInfo[index - 1].red;
		gInfo[index].green = gInfo[index - 1].green;
		gInfo[index].blue = gInfo[index - 1].blue;
	}

	public static void restore() {
		// A restore at the base entry does nothing; a popped entry keeps its values until the next
		// save overwrites them.
		if (index > 0) {
			index--;
		}
	}

	public static GraphicsInfo getInfo() {
		return gInfo[index];

	}

	public static void setAlpha(int argb) {
		getInfo().setAlpha_(argb);
	}

	public static void setRotate(float px, float py, float angle) {
		getInfo().setRotate_(px, py, angle);
	}

	public static void setScale(float px, float py, float scaleX, float scaleY) {
		getInfo().setScale_(px, py, scaleX, scaleY);
	}

	public static void setColor(int col) {
		getInfo().setColor_(col);
	}
}
