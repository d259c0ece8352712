/*
 * Plays the game by tapping a simulated device from the main menu onward. It covers the season map
 * and its daily gift; choosing and starting ranks; building, upgrading and selling towers; items
 * and the shop; focus on enemies and obstacles; speed, pause and the mid menu; and winning or
 * failing a rank. The static helpers walk to a shared starting point, so each test begins with
 * toRankChoice or toRank and then waits on game state with until rather than a fixed number of
 * frames. Payment flags are reset in finally blocks so that other tests see unpaid.
 */
package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sg.lorlevia.qihu.device.Device;

import java.util.function.BooleanSupplier;

import mm.sms.purchasesdk.SMSPurchase;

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
	/**
	 * Runs frames in batches of 10, checking before each batch, until done holds or maxFrames is
	 * reached. It then returns done's last answer for the caller to assert. With maxFrames 25, at
	 * most 30 frames run.
	 */
	static boolean until(Device d, BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i += 10) {
			d.frames(10);
		}
		return done.getAsBoolean();
	}

	/** Menu, start, season 0 (through the daily gift and the first-visit tour): the rank choice. */
	static Device toRankChoice() {
		// The centre tap starts the game from the menu.
		Device d = MenuJobsTest.menu().tap(400, 240);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_SEASON, 600));
		// Taps season 0's spot every 40 frames, at most 40 times, while the season map is still
		// showing. The first taps get through the daily gift and the first-visit tour.
		for (int i = 0; i < 40 && GCanvas.gameStatus == GCanvas.ST_SEASON; i++) {
			d.tap(181, 270).frames(40);
		}
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 400));
		return d;
	}

	/** The rank choice, then rank 1 started. */
	static Device toRank() {
		Device d = toRankChoice();
		// The bottom-centre button starts the rank in the current window, which is rank 1 here.
		d.tap(400, 388);
		// Waits until no system event is showing, so the rank is ready for play.
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_RANK && GCanvas.systemEvent == 0, 600));
		assertEquals(1, Engine.gameRank);
		return d;
	}

	static Device press(Device d, Button b) {
		// Taps the button's centre, then runs five frames. A button at 100,200 sized 60x40 is
		// tapped at 130,220.
		return d.tap(b.x + b.w / 2, b.y + b.h / 2).frames(5);
	}

	static int towers() {
		int n = 0;
		// Counts the occupied tower slots; empty slots are null.
		for (Tower t : Rank.tower) {
			n += t == null ? 0 : 1;
		}
		return n;
	}

	/** The name of the map tile drawn at (x, y), a region of the season's map atlas. */
	static String tile(int x, int y) {
		// Layer 0 of the map data at the point gives a tile index, which mName[0] turns into a
		// name.
		String name = GMap.mName[0][GMap.getIndex(GMap.inMapData(x, y, 0))];
		assertTrue(Tools.mapTextureAtlas.findRegion(name) != null);
		return name;
	}

	/** Taps a tile, then the first icon of the build menu that opens there. */
	static Device build(Device d, int x, int y) {
		d.tap(x, y).frames(5);
		assertTrue(Rank.isSelectedFloor);
		int[] area = Rank.putTowerArea;
		// A point 30 pixels in from the area's top left lands on its first icon.
		return d.tap(area[0] + 30, area[1] + 30).frames(5);
	}

	@Test
	public void theSeasonMapGivesTheDailyGiftAndALockedSeasonOnlyShowsItsBoss() {
		// A first start today: no gift taken yet, season 1 still locked.
		GMIDlet.lastYear = 0;
		Engine.seasonLock[1] = false;
		Device d = MenuJobsTest.menu().tap(400, 240);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_SEASON, 600));
		assertFalse(GCanvas.haveGet);
		int items = Rank.shopNum[0];
		d.tap(400, 240).frames(5);
		// The first centre tap takes the gift, one of item 0. The second tap closes it.
		assertEquals("the first day's gift", items + 1, Rank.shopNum[0]);
		d.tap(400, 240).frames(5);
		assertTrue(GCanvas.haveGet);
		assertTrue(until(d, () -> !GCanvas.isFirstSeason && !GCanvas.seasonTeach, 900));
		// Season 1's spot, shifted by the map's scroll seasonY. A locked season shows only its
		// boss intro, and the map stays up.
		d.tap(655, 270 + GCanvas.seasonY - 480).frames(5);
		assertEquals(GCanvas.RMD_INTRO, GCanvas.remindEvent);
		d.frames(60);
		assertEquals(GCanvas.ST_SEASON, GCanvas.gameStatus);
	}

	@Test
	public void aLockedRankDoesNotStart() {
		Device d = toRankChoice();
		// Locks rank 2 so that the start tap below is refused.
		Rank.rankLock[2] = false;
		// A swipe from 600 to 400 in steps of 50 moves one window to the right.
		d.touch(MotionEvent.ACTION_DOWN, 600, 200);
		for (int x = 550; x >= 400; x -= 50) {
			d.touch(MotionEvent.ACTION_MOVE, x, 200);
		}
		d.touch(MotionEvent.ACTION_UP, 400, 200).frames(30);
		assertEquals("a swipe moves to rank 2's window", 1, UI.windowIndex);
		d.tap(400, 388).frames(60);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		assertEquals(GCanvas.RMD_INFO, GCanvas.remindEvent);
	}

	@Test
	public void towersBuiltBesideThePathAndTheDroppedCardWinTheRankByItsOwnWavesThenNextRank() {
		Device d = toRank();
		// Rank 2 is locked first, so the later assert shows that the win unlocks it.
		Rank.rankLock[2] = false;
		assertEquals("the map draws the path apart from the ground", "path", tile(450, 210));
		assertEquals("ground", tile(150, 270));
		d.tap(450, 210).frames(5);
		assertFalse("the path is no place for a tower", Rank.isSelectedFloor);
		build(d, 150, 270);
		build(d, 330, 270);
		build(d, 510, 270);
		// Three towers spend all of the starting money.
		assertEquals(0, Rank.money);
		build(d, 690, 270);
		assertEquals("too little money: no tower, the menu stays", 3, towers());
		assertTrue(Rank.isSelectedFloor);
		// A tap elsewhere closes the build menu.
		d.tap(400, 100).frames(2);
		assertFalse(Rank.isSelectedFloor);
		Sprite s = Rank.tower[0].s;
		// Over 40 frames, the tower's animation index stays below its length and reaches the last
		// frame.
		int length = s.animation.getLength(), max = 0;
		for (int i = 0; i < 40; i++) {
			d.frames(1);
			assertTrue(s.index < length);
			max = Math.max(max, s.index);
		}
		assertEquals(length - 1, max);
		// The first kill drops a rescue card, and the tutorial points at the card, then at its
		// slot in the item bar, then at a tile.
		int cards = Rank.shopNum[2];
		assertTrue(until(d, () -> GCanvas.systemEvent == 21, 900));
		assertEquals(2, Rank.dropItems.elementAt(0).dropType);
		// Three presses of the tutorial's button follow its three pointers. The card is gained and
		// then spent, so item 2's count returns to where it was, and the card builds the fourth
		// tower at 210,270.
		for (int step = 0; step < 3; step++) {
			press(d, Engine.sysBn[1]).frames(30);
		}
		assertTrue(until(d, () -> GCanvas.systemEvent == 0, 200));
		assertEquals(cards, Rank.shopNum[2]);
		assertEquals(4, towers());
		assertTrue(Rank.getTower(210, 270) != -1);
		assertTrue(until(d, () -> GCanvas.systemEvent == GCanvas.SYS_WIN, 1500));
		// The win leaves the home at full health.
		assertEquals(Rank.homeHpMax, Rank.curHomeHp);
		assertTrue("rank 2 unlocked", Rank.rankLock[2]);
		d.tap(400, 100).frames(10);
		assertFalse("a tap dismisses the win banner", GCanvas.isRmdEvent());
		// Button 2 on the win screen goes on to rank 2.
		press(d, Engine.sysBn[2]);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_RANK && Engine.gameRank == 2, 600));
	}

	@Test
	public void enemiesAtHomeFailTheRankAndReplayOffersTheComboFirst() {
		Device d = toRank();
		// With no towers built, the enemies reach the home.
		assertTrue(until(d, () -> GCanvas.systemEvent == GCanvas.SYS_FAIL, 2000));
		d.frames(100);
		// Button 1 on the fail screen replays the rank. Before the rank restarts, the combo offer
		// shows as remind event 6, and its button 1 closes it.
		press(d, Engine.sysBn[1]);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_LOADNEXT && GCanvas.remindEvent == 6, 300));
		press(d, GCanvas.remindButton[1]);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_RANK, 300));
		assertFalse(Engine.reStartToShop);
		// The replay goes straight back to the rank, not the shop, with the home restored.
		assertEquals(Rank.homeHpMax, Rank.curHomeHp);
	}

	@Test
	public void upgradingPaysTheNextLevelSellingRefundsAndTooLittleMoneyUpgradesNothing() {
		Device d = toRank();
		build(d, 150, 270);
		Tower t = Rank.tower[0];
		d.tap(150, 270).frames(3);
		// The ring's right button upgrades the tower to type 1, leaving 10 money.
		d.tap(t.s.x + t.rightOffX, t.s.y + t.rightOffY).frames(3);
		assertEquals(1, Rank.tower[0].type);
		assertEquals(10, Rank.money);
		// The second tower leaves too little money for the next upgrade.
		build(d, 330, 270);
		d.tap(150, 270).frames(3);
		d.tap(t.s.x + t.rightOffX, t.s.y + t.rightOffY).frames(3);
		assertEquals("no money, no upgrade", 1, Rank.tower[0].type);
		d.tap(150, 270).frames(3);
		// The left button sells the tower: the slot empties and the money equals type 1's sell
		// price.
		d.tap(t.s.x + t.leftOffX, t.s.y + t.leftOffY).frames(3);
		assertEquals(null, Rank.tower[0]);
		assertEquals(Engine.soldier[1].priceSell, Rank.money);
	}

	@Test
	public void itemBarOffersTheComboWhenEmptyRefusesWhatIsNotNeededAndSpendsEnergyAndAMissile() {
		Device d = toRank();
		// With every item at zero, tapping item 1's slot offers the combo instead.
		java.util.Arrays.fill(Rank.shopNum, 0);
		d.tap(291, 450).frames(5);
		assertEquals(6, GCanvas.remindEvent);
		press(d, GCanvas.remindButton[1]);
		Rank.shopNum[5] = 1;
		Rank.shopNum[1] = 1;
		// Tapping item 5's slot while the home is at full health keeps the repair kit.
		d.tap(595, 450).frames(5);
		assertEquals("full home: the repair kit is kept", 1, Rank.shopNum[5]);
		d.tap(400, 100).frames(10);
		int money = Rank.money;
		// Item 1 is spent and brings at least 1000 money within 300 frames.
		d.tap(291, 450).frames(5);
		assertEquals(0, Rank.shopNum[1]);
		assertTrue(until(d, () -> Rank.money >= money + 1000, 300));
		assertTrue(until(d, () -> GCanvas.systemEvent == 0 && !GCanvas.isRmdEvent(), 300));
		Rank.shopNum[4] = 1;
		// Tapping item 4's slot with no tower to upgrade keeps the card.
		d.tap(519, 450).frames(5);
		assertEquals("no tower to upgrade: the card is kept", 1, Rank.shopNum[4]);
		d.tap(400, 100).frames(10);
		Rank.shopNum[0] = 1;
		// Item 0's slot shows the relief offer first. Unpaid, dismissing it lets the game go on
		// unpaused with the item kept.
		d.tap(215, 450).frames(5);
		assertEquals("the gold tower is locked: its offer comes first", GCanvas.RMD_RELIEF, GCanvas.remindEvent);
		d.tap(400, 100).frames(10);
		assertFalse("unpaid: the game goes on", Rank.isPause());
		assertEquals(1, Rank.shopNum[0]);
		Rank.shopNum[3] = 1;
		// Waits until Rank.killAllEnemy() holds with no reminder open. Item 3's slot then spends
		// the missile, and the call must turn false.
		assertTrue(until(d, () -> Rank.killAllEnemy() && !GCanvas.isRmdEvent(), 300));
		d.tap(443, 450).frames(5);
		assertEquals(0, Rank.shopNum[3]);
		assertTrue("the missile leaves no enemy standing", until(d, () -> !Rank.killAllEnemy(), 200));
	}

	@Test
	public void tappingAnEnemyTogglesTheFocusAndAFocusedObstacleIsCleared() {
		Device d = toRank();
		// Waits for the first enemy to walk past x 100, so it is on screen to tap.
		assertTrue(until(d, () -> Rank.enemy != null && Rank.enemy[0].s.x > 100, 300));
		EnemyTD e = Rank.enemy[0];
		// Tapping the same enemy twice turns focus on, then off.
		d.tap(e.s.x, e.s.y);
		assertTrue(Rank.isEnemyFocus());
		d.tap(e.s.x, e.s.y);
		assertFalse(Rank.isEnemyFocus());
		// Walking up to the left it is drawn mirrored, as when walking left.
		Sprite walker = new Sprite(e.s.mode);
		walker.nextStatus = Sprite.ST_MOVE;
		walker.dir = Sprite.DIR_RIGHT;
		walker.run();
		walker.dir = Sprite.DIR_UP_LEFT;
		walker.run();
		assertEquals(1, walker.trans);
		// The obstacle in the top right: a tower beside it clears it once it is the focus.
		build(d, 630, 150);
		int money = Rank.money;
		Deck obstacle = Rank.deck[0];
		d.tap(obstacle.hitX, obstacle.hitY);
		assertTrue(Rank.isDeckFocus());
		assertTrue(until(d, obstacle::isDead, 400));
		assertTrue(until(d, () -> Rank.money >= money + obstacle.getMoney, 100));
	}

	@Test
	public void anObstacleBurntDownClearsTheDecksLikeOneShotDown() {
		Device d = toRank();
		Deck obstacle = Rank.deck[0];
		// Buff 4 is given the obstacle's full hp as its amount, so the obstacle burns down within
		// 100 frames.
		obstacle.addBuff((short) 4, (short) obstacle.hp, (short) 1, (short) 1);
		for (int i = 0; i < 100 && !obstacle.isDead(); i++) {
			d.frames(1);
		}
		assertTrue(obstacle.isDead());
		// Clearing the last obstacle sets the shake timer.
		assertTrue("the all-cleared shake", Engine.shakeTime > 0);
	}

	@Test
	public void rankFivesRepairGiftPointerLetsGoOnATapOnItsSlot() {
		Device d = toRank();
		// Rank 5, a damaged home, the CurHomeHp flag and a pointer at 580,420 together pause the
		// game for the gift.
		Engine.gameRank = 5;
		Rank.curHomeHp = 5;
		GCanvas.CurHomeHp = true;
		GCanvas.setPropGivingInfo(new String[] { "" }, 580, 420);
		d.frames(5);
		assertTrue(Rank.isPause());
		// A tap on another slot leaves remind event 5 up. Only the slot pointed at releases it.
		d.tap(420, 450).frames(5);
		assertEquals("the rank's own slot is not the one pointed at", 5, GCanvas.remindEvent);
		d.tap(600, 450);
		assertTrue(until(d, () -> GCanvas.remindEvent == 0, 100));
	}

	@Test
	public void theShopSellsThroughTheOperatorOnlyWhenPaidAndRefusesAFullItem() {
		Device d = toRank();
		Rank.shopNum[0] = 0;
		// The bottom-left shop button does nothing in rank 1 without item 0. With one held, it
		// opens the shop as system event 23.
		d.tap(75, 450).frames(10);
		assertEquals("rank 1 keeps the shop shut until a transform card is held", 0, GCanvas.systemEvent);
		Rank.shopNum[0] = 1;
		d.tap(75, 450).frames(10);
		assertEquals(23, GCanvas.systemEvent);
		// Button 1 in the shop, then button 4 buys item 1. Unpaid, the count stays the same.
		press(d, Engine.sysBn[1]);
		Rank.shopNum[1] = 3;
		press(d, Engine.sysBn[4]).frames(5);
		assertEquals("unpaid", 3, Rank.shopNum[1]);
		SMSPurchase.setPaidForTest(true);
		try {
			// At 92 the buy sends nothing. From 3, a paid buy adds 5, making 8.
			Rank.shopNum[1] = 92;
			press(d, Engine.sysBn[4]).frames(5);
			assertEquals("92 is full enough: nothing is sent", 92, Rank.shopNum[1]);
			d.tap(400, 100).frames(10);
			Rank.shopNum[1] = 3;
			press(d, Engine.sysBn[4]).frames(5);
		} finally {
			SMSPurchase.setPaidForTest(false);
		}
		assertEquals(8, Rank.shopNum[1]);
	}

	@Test
	public void speedPauseAndTheMidMenuSoundResumeAndBack() {
		Device d = toRank();
		// The speed button switches between 2 and 1, and the pause button turns pause on and off.
		d.tap(675, 455).frames(5);
		assertEquals(2, Rank.gameSpeed);
		d.tap(675, 455).frames(5);
		assertEquals(1, Rank.gameSpeed);
		d.tap(727, 455).frames(5);
		assertTrue(Rank.isPause());
		d.tap(727, 455).frames(5);
		assertFalse(Rank.isPause());
		// The menu button opens the mid menu as system event 11. Its button 3 flips the music,
		// button 2 resumes, and button 1 returns to rank choice.
		d.tap(775, 450).frames(5);
		assertEquals(11, GCanvas.systemEvent);
		boolean music = SSound.silence_music;
		press(d, Engine.sysBn[3]);
		assertEquals(!music, SSound.silence_music);
		press(d, Engine.sysBn[2]);
		assertEquals(0, GCanvas.systemEvent);
		assertFalse(Rank.isPause());
		d.tap(775, 450).frames(5);
		press(d, Engine.sysBn[1]);
		assertTrue(until(d, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK, 300));
	}

	@Test
	public void midMenuPasswordWinsTheRankAndRefusesOthers() {
		Device d = toRank();
		d.tap(775, 450).frames(5);
		assertEquals(11, GCanvas.systemEvent);
		// Ten taps at 360,100 in the mid menu open the password dialog.
		for (int i = 0; i < 10; i++) {
			d.tap(360, 100);
		}
		d.frames(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText password = (EditText) shadowOf(dialog).getView();
		password.setText("abc");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		// A wrong password gets the "incorrect password" toast, and the right one wins the rank.
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		password.setText("atm");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(d, () -> GCanvas.systemEvent == GCanvas.SYS_WIN, 200));
	}
}
