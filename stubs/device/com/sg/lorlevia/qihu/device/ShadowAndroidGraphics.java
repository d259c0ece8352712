// Stand-in for the phone's GPU (a device, not rebuilt): Robolectric has no EGL, so libGDX's check for
// GLES 2.0 answers yes instead of reaching EGL natives.
package com.sg.lorlevia.qihu.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
