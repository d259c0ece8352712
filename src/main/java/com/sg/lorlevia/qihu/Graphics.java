/*
 * Byte constants naming horizontal and vertical alignment anchors.
 */
package com.sg.lorlevia.qihu;

public class Graphics {
	public static final byte LEFT = 0, TOP = 1, HCENTER = 2, BOTTOM = 3, VCENTER = 4, RIGHT = 5;
}
