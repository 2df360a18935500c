/*
 * Plays each bonus end to end on two screen sizes, from a rigged winning spin to the credits it
 * settles. A machine is started through GameTest.play, its wheel strips are replaced so a spin
 * shows three bonus scatters, and the bonus activity that the slot screen starts is built from
 * that intent. Random draws are made fixed, and results are handed back to the starting activity
 * as Android would.
 */
package com.soldaria.slotsfree.gamecore;

import static com.soldaria.slotsfree.gamecore.SlotView.ButtonName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.soldaria.slotsfree.R;
import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.slotsfree.TestApp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each bonus, won by a spin in its machine, played to its end, on both screen sizes. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BonusTest {
	/**
	 * Indexes of the machines in the menu list, passed to GameTest.play.
	 */
	static final int EMPIRES = 0, MAYA = 1, UNICORN = 3, LUXOR = 4;

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		// Each test runs once per screen; name adds "_h" on the 800-wide one so the screenshots of
		// both sizes get separate files.
		return Arrays.asList(new Object[][] { { "w480dp-h320dp-land-mdpi" }, { "w800dp-h480dp-land-mdpi" } });
	}

	final String screen;

	public BonusTest(String screen) {
		this.screen = screen;
	}

	@Before
	public void setScreen() {
		RuntimeEnvironment.setQualifiers(screen);
	}

	String name(String what) {
		return what + (screen.startsWith("w800") ? "_h" : "");
	}

	/** A new game on one line (total bet 10). */
	static SlotView play(int machine) throws Exception {
		SlotView sv = GameTest.play(machine);
		// Clicking the lines button here gives the one-line game with a total bet of 10.
		LinesButton.button.performClick();
		return sv;
	}

	/** Gives each wheel a strip that repeats its pattern, so every three rows show it once. */
	static void strips(SlotView sv, int[]... patterns) {
		// Five wheels, nine stops each: pattern {8, 1, 1} gives 8,1,1,8,1,1,8,1,1.
		for (int i = 0; i < 5; i++) {
			ArrayList<Integer> strip = new ArrayList<>();
			for (int k = 0; k < 9; k++)
				strip.add(patterns[i][k % 3]);
			sv.gameModel.wheelsElements.put(i, strip);
		}
	}

	/** Three bonus scatters (symbol 8) and nothing else that pays. */
	static void scatters(SlotView sv) {
		strips(sv, new int[] { 8, 1, 1 }, new int[] { 8, 2, 2 }, new int[] { 8, 3, 3 }, new int[] { 4, 4, 4 },
				new int[] { 5, 5, 5 });
	}

	/** A spin that shows the bonus combination, then the bonus screen that it starts. */
	static IntentForResult winBonus(SlotView sv) throws Exception {
		scatters(sv);
		GameTest.spin(sv);
		// The three scatters alone pay 20 credits.
		assertEquals("Field wins 20 credits", sv.alertText.text);
		// Waits until the win display ends, then 1.1 s more for the bonus screen to be started.
		TestApp.waitFor(() -> sv.wheel.winningLines == null);
		TestApp.idleFor(1100);
		// Null when the spin started no activity.
		return shadowOf(sv).getNextStartedActivityForResult();
	}

	static ActivityController<? extends Activity> opened;

	static <T extends Activity> T open(Class<T> cls, IntentForResult started) {
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume; opened keeps the controller
		// so a test can destroy it later.
		ActivityController<T> controller = Robolectric.buildActivity(cls, started.intent).setup();
		opened = controller;
		return controller.get();
	}

	/**
	 * Searches direct children only and fails when no button has this text.
	 */
	static Button button(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString()))
				return (Button) v;
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Only the no-argument nextInt() is fixed; nextInt(bound) and the other draws of
	 * java.util.Random go through next() and stay random.
	 */
	static Random fixed(int value) {
		return new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	@Test
	public void freeSpinsPickAnExpandingSymbolThatPaysAnywhereOnALine() throws Exception {
		SlotView sv = play(MAYA);
		FreeSpin pick = open(FreeSpin.class, winBonus(sv));
		assertTrue(sv.freeSpins);
		assertEquals(10, sv.freeSpinsLeft);
		// The pick screen chooses the expanding symbol, then finishes itself about 2 s later.
		TestApp.waitFor(() -> sv.freeGameExpandable != null);
		TestApp.screenshot(pick, name("free_spin_pick"));
		TestApp.idleFor(2100);
		assertTrue(pick.isFinishing());
		int x = sv.freeGameExpandable;
		assertTrue(Arrays.asList(1, 2, 3, 4).contains(x));
		// The picked symbol lands on wheels 1, 3 and 4 only, with wheel 0 showing 5, so it is on a
		// line but not in a run from the left.
		strips(sv, new int[] { 5, 5, 5 }, new int[] { x, 6, 6 }, new int[] { 6, 6, 6 }, new int[] { 7, 5, x },
				new int[] { 6, x, 6 });
		int credits = sv.gamestate.currentCredits;
		GameTest.spin(sv);
		// A free spin counts down from 10 to 9 and the expanding symbol fills columns 1, 3 and 4.
		assertEquals(9, sv.freeSpinsLeft);
		for (int c : new int[] { 1, 3, 4 })
			for (int r = 0; r < 3; r++)
				assertEquals(x, (int) sv.wheel.getSymbol(c, r));
		// three of the picked symbol on the line, not in a run from the left: 3-pay x free multiplier 2 x bet 10
		assertEquals(credits + (x <= 2 ? 5 : 10) * 2 * 10, sv.gamestate.currentCredits);
	}

	@Test
	public void freeSpinsCostNothingCountDownAndEnd() throws Exception {
		SlotView sv = play(UNICORN);
		// This machine goes straight to 8 free spins without a pick screen.
		assertNull("no pick screen without an expandable list", winBonus(sv));
		assertEquals(8, sv.freeSpinsLeft);
		int credits = sv.gamestate.currentCredits;
		strips(sv, new int[] { 1, 1, 1 }, new int[] { 2, 2, 2 }, new int[] { 3, 3, 3 }, new int[] { 4, 4, 4 },
				new int[] { 5, 5, 5 });
		// Each click shows the count before the spin; 3 s lets each spin end before the next.
		for (int left = 8; left > 0; left--) {
			SpinButton.button.performClick();
			assertEquals("Free spins left " + left, sv.alertText.text);
			TestApp.idleFor(3000);
		}
		// A different symbol on every wheel pays nothing, so unchanged credits show the free spins
		// took no stake.
		assertEquals(credits, sv.gamestate.currentCredits);
		assertFalse(sv.freeSpins);
		assertEquals("Free spins left 0", sv.alertText.text);
		SpinButton.button.performClick();
		// After the free spins a spin costs the bet of 10 again.
		assertEquals(credits - 10, sv.gamestate.currentCredits);
	}

	/** Makes a wish that lands on the pyramid at index target (0 to 5) and waits for it. */
	static void wish(Pyramid pyramid, int target) throws Exception {
		// New Wish turns a random value v into the pyramid 5 - (v % 51) / 10
		pyramid.rnd = fixed(target == 0 ? 50 : (5 - target) * 10);
		// Target 3 uses v = 20: 20 % 51 = 20, / 10 = 2, 5 - 2 = 3; target 0 uses v = 50 giving 5 -
		// 5 = 0, and target 5 uses v = 0.
		button(pyramid.fl, "New Wish").performClick();
		// countTimes reaches -1 when the cursor stops; the real-time sleep lets the game's own
		// threads finish before the main looper runs.
		TestApp.waitFor(() -> pyramid.countTimes == -1);
		Thread.sleep(400);
		TestApp.idle();
		assertEquals("the cursor stays on the win", target, pyramid.currentSelected);
		TestApp.idle();
	}

	@Test
	public void aWishPaysItsPyramidAndCollectAddsItOnce() throws Exception {
		SlotView sv = play(LUXOR);
		Pyramid pyramid = open(Pyramid.class, winBonus(sv));
		int credits = sv.gamestate.currentCredits;
		wish(pyramid, 3);
		// Pyramid 3 pays 150 and leaves 2 wishes.
		assertEquals("Win 150 credits!", pyramid.alertAtlas.getText().toString());
		assertEquals("2", pyramid.wishesAtlas.getText().toString());
		wish(pyramid, 5);
		assertEquals("the last wish replaces the one before", 100, pyramid.currentWin);
		TestApp.screenshot(pyramid, name("pyramid"));
		button(pyramid.fl, "Collect").performClick();
		assertTrue(pyramid.isFinishing());
		// Collect adds only the last wish, 100, once; passing the result back then makes the slot
		// screen show the new balance.
		assertEquals(credits + 100, sv.gamestate.currentCredits);
		shadowOf(sv).receiveResult(pyramid.getIntent(), 0, null);
		assertEquals("" + (credits + 100), sv.creditsFV.text);
	}

	@Test
	public void pyramidZeroLeadsToTheDiamondBonus() throws Exception {
		SlotView sv = play(LUXOR);
		Pyramid pyramid = open(Pyramid.class, winBonus(sv));
		wish(pyramid, 0);
		assertEquals("Daimond bonus!", pyramid.alertAtlas.getText().toString());
		TestApp.idleFor(2100);
		IntentForResult started = shadowOf(pyramid).getNextStartedActivityForResult();
		// The diamond bonus is started for a result with request code 888.
		assertEquals(888, started.requestCode);
		DiamondBonus diamond = open(DiamondBonus.class, started);
		int credits = sv.gamestate.currentCredits;
		// Clones give the rows known starting values without letting the bonus change the shared
		// initLines table.
		for (int row = 0; row < 5; row++)
			diamond.lines[row] = DiamondBonus.initLines[row].clone();
		int[] picks = { 0, 4, 0, 0 }; // All (10+11+12+14), 23, 25, Collect
		for (int row = 0; row < picks.length; row++) {
			// Each touch lands 2 pixels inside the top left corner of the picked column's cell.
			MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
					diamond.xF + diamond.wFieldItem * picks[row] + 2, diamond.yF + 2, 0);
			diamond.onTouchEvent(up);
		}
		// 10 + 11 + 12 + 14 = 47, + 23 = 70, + 25 = 95, times the bet of 10 gives 950.
		assertEquals("" + 95 * 10, diamond.winAtlas.getText().toString());
		TestApp.idleFor(1100);
		TestApp.screenshot(diamond, name("diamond"));
		TestApp.idleFor(4100);
		assertTrue(diamond.isFinishing());
		assertEquals(credits + 950, sv.gamestate.currentCredits);
		// Returning the diamond result also finishes the pyramid screen.
		shadowOf(pyramid).receiveResult(started.intent, 0, null);
		assertTrue(pyramid.isFinishing());
	}

	/** Guesses a colour against a drawn card; the card drawn is the two of hearts, a red one. */
	static void guess(CardBonus cards, Button colour) {
		// A draw of 0 is card 0 of Cards: rank "2", suit 0 / 13 = 0 (hearts), colour 0, red.
		cards.rnd = fixed(0);
		colour.performClick();
		TestApp.idleFor(1000);
	}

	@Test
	public void theCardBonusDoublesOrLosesAndKeepsItsHistory() throws Exception {
		SlotView sv = play(EMPIRES);
		IntentForResult started = winBonus(sv);
		CardBonus cards = open(CardBonus.class, started);
		assertEquals(20, sv.totalWin);
		int credits = sv.gamestate.currentCredits;
		// Red against a red card doubles the win from 20 to 40.
		guess(cards, cards.button_red);
		assertEquals(40, sv.totalWin);
		assertEquals("40", cards.textWin.getText().toString());
		TestApp.screenshot(cards, name("card_bonus"));
		cards.collect.performClick();
		// The balance rises by 20, the difference between the 40 held and the 20 already paid.
		assertEquals(credits + 20, sv.gamestate.currentCredits);
		// Destroying the bonus screen after Collect must not pay the win a second time.
		opened.pause().stop().destroy();
		assertEquals("settled once", credits + 20, sv.gamestate.currentCredits);
		shadowOf(sv).receiveResult(started.intent, 0, null);

		started = winBonus(sv);
		cards = open(CardBonus.class, started);
		// curSmall is static, so the first round's card stays in the history when the next bonus
		// opens.
		assertEquals(1, CardBonus.curSmall);
		assertEquals(255, cards.miniCards[0].getImageAlpha());
		credits = sv.gamestate.currentCredits;
		guess(cards, cards.button_black);
		// Black against the red card loses the 20 at stake, and Collect then adds nothing.
		assertEquals(credits - 20, sv.gamestate.currentCredits);
		assertEquals(0, sv.totalWin);
		cards.collect.performClick();
		assertEquals(credits - 20, sv.gamestate.currentCredits);
		assertEquals(2, CardBonus.curSmall);

		// Starting a new game from the menu, confirmed over the saved game, resets the static
		// history to 0.
		sv.backToMainMenu();
		SlotsMain main = SlotsMain._SlotsMain;
		TestApp.tap(main, R.id.BtNewGame);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertEquals("a new game clears the history", 0, CardBonus.curSmall);
	}
}
