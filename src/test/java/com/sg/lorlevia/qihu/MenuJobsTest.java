/*
 * Runs a simulated device through the main menu with taps and frames, and checks the game's static
 * state after each job. The jobs are settings and volume, help and about, the exit dialog, Android
 * pause, activation codes, purchases through the operator chosen by the subscriber id, the
 * more-games link and saved records. The payment classes answer unpaid unless a test sets them
 * paid, and every test that does so resets them in a finally block. menu() is the shared starting
 * point for these tests and for the other test classes.
 */
package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sg.lorlevia.qihu.device.Device;

import com.unicom.dcLoader.Utils;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's jobs, from MainActivity through GMIDlet and GCanvas. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {
	/**
	 * Returns the device already at the menu, so callers can chain taps and frames on it.
	 */
	static Device menu() {
		// A new process starts on the logo, with input on; static state outlives a test here.
		GCanvas.gameStatus = GCanvas.ST_SP;
		Script.isUserCtrl = true;
		GCanvas.systemEvent = 0;
		GCanvas.remindEvent = 0;
		// 120 frames are enough to pass the logo and reach the menu, which the assert confirms.
		Device d = new Device().frames(120);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		return d;
	}

	@Test
	public void settingsMuteAndUnmute() {
		// The top-right button opens settings. The next two taps mute the music, then restore it.
		Device d = menu().tap(770, 35).frames(20);
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
		d.tap(750, 93).frames(2);
		assertEquals(0f, SSound.volume_music, 0f);
		d.tap(750, 143).frames(2);
		assertEquals(1f, SSound.volume_music, 0f);
		GMIDlet game = (GMIDlet) Gdx.input.getInputProcessor();
		int volume = GCanvas.currentVol;
		// The input processor is the GMIDlet itself, and each volume key moves currentVol by one.
		game.keyDown(Input.Keys.VOLUME_UP);
		assertEquals(volume + 1, GCanvas.currentVol);
		game.keyDown(Input.Keys.VOLUME_DOWN);
		assertEquals(volume, GCanvas.currentVol);
		// A sound still queued when the sounds are released is not played from the empty pool.
		SSound.playSound(SSound.sound[4]);
		SSound.clear();
		d.frames(2);
	}

	@Test
	public void helpAndAboutOpenFromTheSettingsAndReturnToTheMenu() {
		Device d = menu();
		// Each row holds the tap x, the tap y and the game status the page should show: 5 for
		// help, 6 for about.
		int[][] pages = { { 761, 193, 5 }, { 761, 245, 6 } };
		for (int[] page : pages) {
			d.tap(770, 35).frames(20);
			d.tap(page[0], page[1]).frames(20);
			assertEquals(page[2], GCanvas.gameStatus);
			// A tap in the top-left corner returns to the menu.
			d.tap(25, 25).frames(20);
			assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		}
	}

	@Test
	public void exitDialogCancelPausesAndATapResumes() {
		// The top-left corner of the menu asks to exit. Cancelling pauses the game, and any tap
		// then returns to the menu.
		Device d = menu().tap(30, 30).frames(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		d.frames(20);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		d.tap(400, 240).frames(20);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void androidPauseShowsThePauseScreenAndATapResumes() throws InterruptedException {
		Device d = menu();
		d.controller.pause();
		// libGDX hands the pause to the view's own GL thread, which calls GMIDlet.pause on its own
		// time: wait for it (2 s at most) before the frames.
		for (int i = 0; i < 400 && GCanvas.gameStatus != GCanvas.ST_PAUSE; i++) {
			Thread.sleep(5);
		}
		d.frames(5);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		d.controller.resume();
		d.tap(400, 240).frames(5);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void activationCodeIsCheckedAndRefused() {
		// The bottom-right button opens the code dialog, whose view is its text field.
		Device d = menu().tap(735, 435).frames(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText code = (EditText) shadowOf(dialog).getView();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		// An empty field gives the "enter a code" toast. A wrong code gives the "incorrect code"
		// toast and leaves item 0's count unchanged.
		assertEquals("请输入激活码！", ShadowToast.getTextOfLatestToast());
		code.setText("ABCD-1234");
		int before = Rank.shopNum[0];
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		assertEquals("激活码不正确！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Rank.shopNum[0]);
	}

	/**
	 * A full-screen black rect at 14/20 alpha, drawn while an order is open.
	 */
	static final String DIALOG_SHADE = "rect0/14 800x480@0,0";

	@Test
	public void purchaseAnswersUnpaidUnlessATestSetsPaid() {
		Device d = menu();
		int before = Rank.shopNum[1];
		DrawQueueTest.RecordingBatch batch = new DrawQueueTest.RecordingBatch();
		SpriteBatch screen = GMIDlet.spriteBatch;
		GMIDlet.spriteBatch = batch;
		// One frame on the recording batch before the order shows that the shade is absent at
		// first.
		d.frames(1);
		assertFalse(batch.drawn.contains(DIALOG_SHADE));
		GCanvas.msg.toSendState(GMessage.PP_MONEY);
		d.frames(1);
		GMIDlet.spriteBatch = screen;
		assertTrue("the dialog shades the screen while the order is out", batch.drawn.contains(DIALOG_SHADE));
		// Back on the real batch, one more frame answers the order as unpaid: sendpp clears and
		// item 1 keeps its count.
		d.frames(1);
		assertFalse(GMessage.sendpp);
		assertEquals(before, Rank.shopNum[1]);
		SMSPurchase.setPaidForTest(true);
		try {
			GCanvas.msg.toSendState(GMessage.PP_MONEY);
			d.frames(2);
		} finally {
			SMSPurchase.setPaidForTest(false);
		}
		// A paid order adds 5 to item 1.
		assertEquals(before + 5, Rank.shopNum[1]);
	}

	@Test
	public void theImsiChoosesEgameOrUnicomAndEachAnswersUnpaidUnlessATestSetsPaid() {
		// Each row holds a subscriber id and part of the failure toast. The first id makes simId 1
		// and the second makes it 2.
		String[][] operators = { { "460030000000001", "支付失败" }, { "460010000000001", "支付失败" } };
		for (int op = 0; op < operators.length; op++) {
			Application app = RuntimeEnvironment.getApplication();
			// The permission and the subscriber id are set before menu(), so the new activity
			// reads them at start.
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(operators[op][0]);
			Device d = menu();
			assertEquals(op + 1, d.activity.simId);
			int before = Rank.shopNum[1];
			GCanvas.msg.toSendState(GMessage.PP_MONEY);
			d.frames(2);
			assertTrue(ShadowToast.getTextOfLatestToast().contains(operators[op][1]));
			assertEquals(before, Rank.shopNum[1]);
			// Both paid flags are set, whichever operator the id chose.
			EgamePay.setPaidForTest(true);
			Utils.setPaidForTest(true);
			try {
				GCanvas.msg.toSendState(GMessage.PP_MONEY);
				d.frames(2);
			} finally {
				EgamePay.setPaidForTest(false);
				Utils.setPaidForTest(false);
			}
			assertEquals(before + 5, Rank.shopNum[1]);
		}
	}

	@Test
	public void moreGamesOpensAViewIntent() {
		Device d = menu();
		// download starts a view intent, which the shadow activity records.
		GMIDlet.me.download();
		Intent intent = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
	}

	@Test
	public void recordsSurviveARestartAndAMissingOneKeepsTheDefaults() throws Exception {
		menu();
		// With record 0's file deleted, readDB leaves the value in memory as it was.
		GRecord.file(0).delete();
		Rank.shopNum[2] = 7;
		Record.readDB();
		assertEquals(7, Rank.shopNum[2]);
		Rank.shopNum[2] = 42;
		// A written record is read back after the field is cleared, as after a restart. The SMS
		// record does the same for PPData.
		Record.writeDB();
		Rank.shopNum[2] = 0;
		Record.readDB();
		assertEquals(42, Rank.shopNum[2]);
		GMessage.PPData[3] = 9;
		Record.writeSmsDB();
		GMessage.PPData[3] = 0;
		Record.readSmsDB();
		assertEquals(9, GMessage.PPData[3]);
	}
}
