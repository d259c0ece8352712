// Stand-in for the phone's GPU driver (a device, not rebuilt): answers the IntBuffer status queries
// and the extension string that libGDX's shaders ask for. Nothing is really drawn.
package com.sg.lorlevia.qihu.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Status extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}
}
