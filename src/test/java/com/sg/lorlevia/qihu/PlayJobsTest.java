package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.sg.lorlevia.qihu.device.Device;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Season map, rank choice and a rank played to its end, as a player taps through them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayJobsTest {
	static boolean until(Device d, BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i += 10) {
			d.frames(10);
		}
		return done.getAsBoolean();
	}

	/** Menu, start, season 0 (through the daily gift and the first-visit tour), rank 1. */
	static Device toRank() {
		Device d = MenuJobsTest.menu().tap(400, 240);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_SEASON, 600));
		for (int i = 0; i < 40 && GCanvas.gameStatus == GCanvas.ST_SEASON; i++) {
			d.tap(181, 270).frames(40);
		}
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 400));
		d.tap(400, 388);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_RANK && GCanvas.systemEvent == 0, 600));
		assertEquals(1, Engine.gameRank);
		return d;
	}

	@Test
	public void midMenuPasswordWinsTheRankAndRefusesOthers() {
		Device d = toRank();
		d.tap(775, 450).frames(5);
		assertEquals(11, GCanvas.systemEvent);
		for (int i = 0; i < 10; i++) {
			d.tap(360, 100);
		}
		d.frames(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText password = (EditText) shadowOf(dialog).getView();
		password.setText("abc");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		password.setText("atm");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(d, () -> GCanvas.systemEvent == GCanvas.SYS_WIN, 200));
	}
}
