// Stand-in for the phone (a device, not rebuilt): starts MainActivity under Robolectric and plays the
// GL thread's part, one onDrawFrame per frame, with taps sent to the game's view as MotionEvents.
package com.sg.lorlevia.qihu.device;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.sg.lorlevia.qihu.MainActivity;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> method.getName().equals("glGetString") ? "" : null);

	/** Starts the activity and the game (GMIDlet.create) on an 800x480 surface. */
	public Device() {
		// Each sound lasts an hour: a looping player's completions would otherwise pile up on the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(new AndroidGL20());
		graphics.onSurfaceChanged(gl10, 800, 480);
	}

	public Device frames(int n) {
		for (int i = 0; i < n; i++) {
			graphics.onDrawFrame(gl10);
			// Robolectric's clock drives System.nanoTime here: each frame lasts 25 ms, the game's pace.
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		return this;
	}

	/** A touch down and up at (x, y) in view pixels, each followed by a frame. */
	public Device tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	public Device touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
		return frames(1);
	}
}
