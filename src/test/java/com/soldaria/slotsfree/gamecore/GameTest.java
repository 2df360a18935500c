/*
 * Drives the slot machine screen under Robolectric. Each test opens the menu, picks a machine from
 * the new game list and builds the SlotView activity for that intent. It then waits for the loader
 * thread and the main looper, works the board through the static button handles or by writing the
 * wheels and cells directly, and checks credits, texts and state. The picked intent is kept in the
 * static slotIntent, which the load-error, reload and menu-result tests reuse, so a machine must
 * be picked before those run.
 */
package com.soldaria.slotsfree.gamecore;

import static com.soldaria.slotsfree.gamecore.SlotView.ButtonName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.soldaria.slotsfree.Preferences;
import com.soldaria.slotsfree.PropertyForAutospinSettings;
import com.soldaria.slotsfree.R;
import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.slotsfree.TestApp;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest {
	/**
	 * Listed in menu order: play(i) expects the i-th entry as the game id, and EMPIRES, HOT and
	 * UNICORN are indexes into this list.
	 */
	static final String[] MACHINES = { "empires", "maya", "hot", "unicorn", "luxor" };
	static final int EMPIRES = 0, HOT = 2, UNICORN = 3;

	/**
	 * The autospin conditions live in the Preferences singleton and outlive a single activity, so
	 * each test starts from fresh ones rather than the limits the autospin test wrote.
	 */
	@Before
	public void clearAutospinConditions() {
		Preferences.getInstance().propertyForAutospinSettings = new PropertyForAutospinSettings();
	}

	/**
	 * Intent of the machine last picked from the menu; load, loadError and the tests that hand a
	 * result back to the menu reuse it.
	 */
	static Intent slotIntent;

	/** Starts a machine from the menu's new game list; returns once its board is shown. */
	static SlotView play(int index) throws Exception {
		slotIntent = TestApp.pickMachine(TestApp.launch(), R.id.BtNewGame, index);
		return load(slotIntent);
	}

	static SlotView load(Intent intent) throws Exception {
		// setup runs the activity up to resume; joining aThread waits for the loader thread, and
		// idle then drains the main looper tasks it posted.
		SlotView sv = Robolectric.buildActivity(SlotView.class, intent).setup().get();
		sv.aThread.join();
		TestApp.idle();
		return sv;
	}

	/** Gives each wheel a strip of one symbol, so that every spin shows these columns. */
	static void wheels(SlotView sv, int... columns) {
		// Each strip becomes eight copies of one symbol, so wherever a wheel stops, its three rows
		// show that symbol; wheels past columns.length keep their own strips.
		for (int i = 0; i < columns.length; i++)
			sv.gameModel.wheelsElements.put(i, new ArrayList<>(Collections.nCopies(8, columns[i])));
	}

	/** Sets the shown cells column by column, rows from the bottom. */
	static void grid(SlotView sv, int[][] columns) {
		// The board is fixed at five columns of three rows, so every inner array needs at least
		// three entries.
		for (int c = 0; c < 5; c++)
			for (int r = 0; r < 3; r++)
				sv.wheel.setSymbol(c, r, columns[c][r]);
	}

	static String message(AlertDialog dialog) {
		return ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString();
	}

	static void spin(SlotView sv) {
		// SpinButton.button is a static handle to the spin button of the latest board; 3000 ms of
		// idling lets the spin stop and be scored.
		SpinButton.button.performClick();
		TestApp.idleFor(3000);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyMachineLoadsItsSmallBoard() throws Exception {
		for (int i = 0; i < MACHINES.length; i++) {
			SlotView sv = play(i);
			assertEquals(MACHINES[i], sv.gameId);
			assertFalse(SlotsMain.isBigRes);
			assertEquals(5, sv.wheel.gameField.length);
			assertEquals("10000", sv.creditsFV.text);
			// Nine lines at a line bet of 10 give the total of 90 shown below.
			assertEquals("9", sv.linesFV.text);
			assertEquals("10", sv.lineBetFV.text);
			assertEquals("90", sv.totalFV.text);
			assertEquals("Make Spin", sv.alertText.text);
			TestApp.screenshot(sv, "board_" + MACHINES[i]);
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyMachineLoadsItsBigBoard() throws Exception {
		for (int i = 0; i < MACHINES.length; i++) {
			SlotView sv = play(i);
			// The 800 by 480 qualifiers select the big board: the game id gains "_h" and the
			// background is 800 pixels wide.
			assertTrue(SlotsMain.isBigRes);
			assertEquals(MACHINES[i] + "_h", SlotsMain._SlotsMain.gameID);
			assertEquals(800, sv.backgroundBitmap.getBitmap().getWidth());
			assertEquals("10000", sv.creditsFV.text);
			TestApp.screenshot(sv, "board_" + MACHINES[i] + "_h");
		}
	}

	/**
	 * Runs the main looper one task at a time until the condition holds. The splash's pulsing
	 * shine hangs Robolectric's Choreographer when the clock is advanced in bulk.
	 */
	static void stepUntil(java.util.function.BooleanSupplier condition) {
		// At most 1000 tasks are run; if the condition still fails, the assert below fails the
		// test rather than looping forever.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void loadingShowsItsProgress() throws Exception {
		slotIntent = TestApp.pickMachine(TestApp.launch(), R.id.BtNewGame, HOT);
		// Only create is run, so the progress view can be read while the machine is still loading.
		SlotView sv = Robolectric.buildActivity(SlotView.class, slotIntent).create().get();
		TextView progress = (TextView) sv.getProgressView();
		sv.aThread.join();
		stepUntil(() -> progress.getText().toString().startsWith("Slot machine is now downloading :"));
		stepUntil(() -> sv.wheel.gameField != null);
	}

	/** Starts the machine, which fails to load, and returns the dialog it shows. */
	static AlertDialog loadError(SlotsMain main) throws Exception {
		// Create only: the failing load posts its dialog, which is reached by stepping the looper
		// one task at a time.
		SlotView sv = Robolectric.buildActivity(SlotView.class, slotIntent).create().get();
		sv.aThread.join();
		stepUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aMissingPackShowsTheLoadErrorAndCancelCloses() throws Exception {
		SlotsMain main = TestApp.launch();
		slotIntent = TestApp.pickMachine(main, R.id.BtNewGame, HOT);
		// Renaming the game after the intent is picked makes the loader look for a pack that does
		// not exist.
		main.gameID = "no_such_machine";
		AlertDialog dialog = loadError(main);
		assertEquals(main.getString(R.string.alert), message(dialog));
		// The negative button closes the machine screen.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		stepUntil(() -> SlotView._SlotView.isFinishing());
	}

	@Test
	public void soundsThatCantBeStoredShowTheStorageError() throws Exception {
		// A directory at the sound file's path keeps the sound from being written, so loading
		// reports the storage error.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "hot_bump.wav").mkdirs();
		SlotsMain main = TestApp.launch();
		slotIntent = TestApp.pickMachine(main, R.id.BtNewGame, HOT);
		assertEquals(main.getString(R.string.error_on_sdcard), message(loadError(main)));
	}

	@Test
	public void aSpinTakesTheBetAndPaysTheLinesWithTheWildMultiplier() throws Exception {
		SlotView sv = play(HOT);
		// One press takes the lines from 9 to 1, so a spin costs one line bet of 10.
		LinesButton.button.performClick();
		wheels(sv, 1, 7, 1, 1, 1);
		SpinButton.button.performClick();
		assertTrue(sv.wheel.spinning);
		// The bet is taken when the spin starts, before any win is paid.
		assertEquals(10000 - 10, sv.gamestate.currentCredits);
		TestApp.idleFor(3000);
		// five cherries with the wild: 25 x 2 x line bet 10
		assertEquals(10000 - 10 + 500, sv.gamestate.currentCredits);
		assertEquals("Line 1 wins 500 credits", sv.alertText.text);
		TestApp.waitFor(() -> sv.wheel.winningLines == null);
		assertEquals("Total win 500 credits", sv.alertText.text);
		assertEquals("10490", sv.creditsFV.text);
	}

	@Test
	public void aShortRunPaysAndABrokenOneDoesNot() throws Exception {
		SlotView sv = play(HOT);
		// every line reads 1,1,1,2,3: a run of three cherries pays 5 x 10
		grid(sv, new int[][] { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 }, { 2, 2, 2 }, { 3, 3, 3 } });
		// endSpin scores the cells written by grid without running a spin, so no bet is taken.
		sv.wheel.endSpin();
		// All nine lines pay 50, which adds 450.
		assertEquals(10000 + 9 * 50, sv.gamestate.currentCredits);
		// Stops the wheel's timer and drops the first grid's winning lines before the second grid
		// is scored.
		sv.wheel.timer.cancel();
		sv.wheel.winningLines = null;
		// 1,2,1,1,1: the run stops at two
		grid(sv, new int[][] { { 1, 1, 1 }, { 2, 2, 2 }, { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } });
		sv.wheel.endSpin();
		// Credits stay unchanged, so the two-symbol run pays nothing.
		assertEquals(10000 + 9 * 50, sv.gamestate.currentCredits);
	}

	@Test
	public void scattersPayAnywhereTimesTheTotalBet() throws Exception {
		SlotView sv = play(HOT);
		// Three 8s on different rows of columns 0, 2 and 4 lie on no common line and still pay 2
		// times the total bet of 90, which is 180.
		grid(sv, new int[][] { { 8, 1, 1 }, { 2, 2, 2 }, { 3, 8, 3 }, { 4, 4, 4 }, { 5, 5, 8 } });
		sv.wheel.endSpin();
		assertEquals(10000 + 2 * 90, sv.gamestate.currentCredits);
		assertEquals("Field wins 180 credits", sv.alertText.text);
	}

	@Test
	public void anExpandingWildFillsItsWheelBeforeTheWinsAreCounted() throws Exception {
		SlotView sv = play(UNICORN);
		// The 7 sits only in the bottom row of column 2; after endSpin and 600 ms it must fill
		// that whole column.
		grid(sv, new int[][] { { 1, 1, 1 }, { 1, 1, 1 }, { 7, 3, 3 }, { 4, 4, 4 }, { 5, 5, 5 } });
		sv.wheel.endSpin();
		TestApp.idleFor(600);
		for (int r = 0; r < 3; r++)
			assertEquals(7, (int) sv.wheel.getSymbol(2, r));
		// all nine lines now read rose, rose, wild: 5 x 2 x 10 each
		assertEquals(10000 + 9 * 100, sv.gamestate.currentCredits);
	}

	@Test
	public void linesBetAndMaxBetCycleAndWaitForTheSpin() throws Exception {
		SlotView sv = play(HOT);
		LinesButton.button.performClick();
		// From 9, one press wraps the lines to 1, and the line bet likewise wraps from 10 to 1, so
		// the total is 1 times 1.
		assertEquals("1", sv.linesFV.text);
		BetLineButton.button.performClick();
		assertEquals("1", sv.lineBetFV.text);
		assertEquals("1", sv.totalFV.text);
		BetMaxButton.button.performClick();
		assertEquals("9", sv.linesFV.text);
		assertEquals("10", sv.lineBetFV.text);
		assertEquals("90", sv.totalFV.text);
		// While the wheels spin, and later during free spins, presses on Lines and BetLine must
		// leave the total bet at 90.
		sv.wheel.spinning = true;
		LinesButton.button.performClick();
		BetLineButton.button.performClick();
		sv.wheel.spinning = false;
		sv.freeSpins = true;
		BetLineButton.button.performClick();
		LinesButton.button.performClick();
		assertEquals(90, sv.gamestate.getTotalBet());
	}

	@Test
	public void aLineButtonShadesTheOtherCellsUntilTappedAgain() throws Exception {
		SlotView sv = play(HOT);
		LineButton third = sv.linesB[2];
		// Tapping the left marker switches it to bgA and shades every cell off the line. That is
		// 10 of the 15 cells, none in row 0, so the line's five cells are the bottom row.
		third.left.performClick();
		assertSame(third.bgA, third.left.getBackground());
		int shaded = 0;
		for (int c = 0; c < 5; c++)
			for (int r = 0; r < 3; r++)
				if (sv.wheel.gameField[c].slotsView[r].isShadow) {
					shaded++;
					assertNotEquals("line 3 is the bottom row", 0, r);
				}
		assertEquals(10, shaded);
		// A second tap restores bgI and clears every shade.
		third.left.performClick();
		assertSame(third.bgI, third.left.getBackground());
		for (int c = 0; c < 5; c++)
			for (int r = 0; r < 3; r++)
				assertFalse(sv.wheel.gameField[c].slotsView[r].isShadow);
	}

	@Test
	public void tooFewCreditsRefuseTheSpinAndNoneEndTheGame() throws Exception {
		SlotView sv = play(HOT);
		SlotsMain main = SlotsMain._SlotsMain;
		// 50 is below the total bet of 90, so the spin is refused and nothing is taken.
		sv.gamestate.currentCredits = 50;
		SpinButton.button.performClick();
		assertEquals("Not enough credits", sv.alertText.text);
		assertEquals(50, sv.gamestate.currentCredits);
		assertFalse(sv.wheel.spinning);
		// Exactly 90 credits and a grid of 1 to 5 with no paying run leave 0 credits, and the game
		// id is cleared.
		sv.gamestate.currentCredits = 90;
		wheels(sv, 1, 2, 3, 4, 5);
		spin(sv);
		assertEquals(0, sv.gamestate.currentCredits);
		assertNull(main.gameID);
		TestApp.tap(sv, R.id.back);
		assertTrue(sv.isFinishing());
		// A result code of 0 from the finished game keeps Resume hidden.
		shadowOf(main).receiveResult(slotIntent, 0, null);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.BtResume).getVisibility());
	}

	@Test
	public void autospinGoesOnUntilItsConditionHolds() throws Exception {
		SlotView sv = play(HOT);
		ToSettingsButton.button.performClick();
		IntentForResult settings = shadowOf(sv).getNextStartedActivityForResult();
		// The autospin settings are opened for a result with request code 220.
		assertEquals(220, settings.requestCode);
		AutoSpinSettings screen = Robolectric.buildActivity(AutoSpinSettings.class, settings.intent).setup().get();
		// An eleven-digit entry exceeds the int range, and each field is read as
		// Integer.MAX_VALUE.
		for (int i = 0; i < 3; i++)
			screen.et[i].setText("99999999999");
		PropertyForAutospinSettings conditions = Preferences.getInstance().propertyForAutospinSettings;
		assertEquals("a number above the int range stands as the largest int", Integer.MAX_VALUE,
				conditions.singleWinExceeds);
		assertEquals(Integer.MAX_VALUE, conditions.minBalance);
		assertEquals(Integer.MAX_VALUE, conditions.maxBalance);
		screen.et[0].setText("500");
		assertEquals(255, screen.im[2].getBackground().getAlpha());
		assertEquals(500, Preferences.getInstance().propertyForAutospinSettings.singleWinExceeds);
		// Tapping im[2] and then im[0] leaves only im[0] selected, shown fully opaque, while im[2]
		// turns transparent.
		screen.im[2].performClick();
		screen.im[0].performClick();
		assertEquals(255, screen.im[0].getBackground().getAlpha());
		assertEquals(0, screen.im[2].getBackground().getAlpha());
		((ViewGroup) screen.dialog.getChildAt(0)).getChildAt(0).performClick();
		TestApp.idleFor(600);
		assertTrue(screen.isFinishing());
		// The settings screen's result, code 111, is handed back to the board.
		shadowOf(sv).receiveResult(settings.intent, 111, settings.intent);

		// One line makes each autospin cost 10.
		LinesButton.button.performClick();
		wheels(sv, 1, 2, 3, 4, 5);
		AutoSpinButton.button.performClick();
		TestApp.idleFor(3000);
		assertEquals(10000 - 10, sv.gamestate.currentCredits);
		// The second spin shows 1,1,1,2,3 on every line and pays 50 on the single line played;
		// that win stops autospin, and no further bet follows.
		wheels(sv, 1, 1, 1, 2, 3);
		TestApp.idleFor(5000);
		assertEquals("a second spin, which wins", 10000 - 20 + 50, sv.gamestate.currentCredits);
		TestApp.waitFor(() -> sv.wheel.winningLines == null);
		assertFalse(sv.wheel.isAutoSpin);
		TestApp.idleFor(2000);
		assertEquals(10000 - 20 + 50, sv.gamestate.currentCredits);
		wheels(sv, 1, 2, 3, 4, 5);
		AutoSpinButton.button.performClick();
		// Waits up to five seconds for the spin to stop, then presses autospin again during the
		// pause before the next spin.
		for (int i = 0; i < 50 && sv.wheel.spinning; i++)
			TestApp.idleFor(100);
		AutoSpinButton.button.performClick();
		TestApp.idleFor(3000);
		assertEquals("a stop in the pause between spins takes no further bet", 10000 - 30 + 50,
				sv.gamestate.currentCredits);
		assertFalse(sv.wheel.spinning);
	}

	@Test
	public void drawsLandWhereTheRandomValuePoints() throws Exception {
		SlotView sv = play(EMPIRES);
		assertEquals(WheelField.EMPIRES_BONUS, sv.gameId);
		for (int i = 0; i < 5; i++) {
			ArrayList<Integer> strip = new ArrayList<>(Collections.nCopies(10, 1));
			strip.set(0, 7); // the special symbol: only windows starting at 1 to 5 miss it
			sv.gameModel.wheelsElements.put(i, strip);
		}
		// wheel 0 stops at 1 and its first filler lands on 0, then wheel 1 draws 0
		int[] draws = { 1, 0, 1, 1, 1, 1, 1, 0 };
		// Each nextInt call returns the next entry of draws, then 1 once the array is used up.
		sv.wheel.rnd = new Random() {
			int next;

			public int nextInt() {
				return next < draws.length ? draws[next++] : 1;
			}
		};
		spin(sv);
		// Wheel 1 stopped at 0, where its window shows the special symbol from index 0.
		assertEquals("a filler's special symbol is not counted", 0, sv.wheel.currentPositions.get(1));

		// Cumulative bounds are 0.25, 0.5 and 0.75. A draw at 0.4 of the range falls in the second
		// slot, giving 1, and a draw at 0.6 falls in the third, giving 2.
		ArrayList<Double> quarters = new ArrayList<>(Collections.nCopies(4, 0.25));
		sv.wheel.rnd = BonusTest.fixed(0x33333333); // 0.4 of the range
		assertEquals(1, sv.wheel.countProbability(quarters));
		sv.wheel.rnd = BonusTest.fixed(0x4ccccccc); // 0.6 of the range
		assertEquals(2, sv.wheel.countProbability(quarters));
	}

	@Test
	public void thePaytableSlidesInAndItsBackButtonClosesIt() throws Exception {
		SlotView sv = play(HOT);
		PaytableButton.button.performClick();
		IntentForResult started = shadowOf(sv).getNextStartedActivityForResult();
		// The paytable is opened for a result with request code 222.
		assertEquals(222, started.requestCode);
		PayTable table = Robolectric.buildActivity(PayTable.class, started.intent).setup().get();
		// The back press finishes the paytable once its 600 ms slide has run.
		BackButton.button.performClick();
		TestApp.idleFor(600);
		assertTrue(table.isFinishing());
	}

	@Test
	public void backToTheMenuKeepsTheCreditsAndShowsResume() throws Exception {
		SlotView sv = play(HOT);
		SlotsMain main = SlotsMain._SlotsMain;
		wheels(sv, 1, 2, 3, 4, 5);
		spin(sv);
		ToMainMenuButton.button.performClick();
		assertTrue(sv.isFinishing());
		// Pausing by hand stores the game, so the menu's preferences can be read after the result
		// arrives.
		sv.onPause();
		shadowOf(main).receiveResult(slotIntent, -1, new Intent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.BtResume).getVisibility());
		// A losing spin at the full bet leaves 10000 - 90 under key "p1", and "hot" is kept as
		// gameID.
		assertEquals(10000 - 90, main.getPreferences(0).getInt("p1", 0));
		assertEquals("hot", main.getPreferences(0).getString("gameID", null));
	}

	@Test
	public void soundsFollowTheGame() throws Exception {
		TestApp.withMedia();
		SlotView sv = play(HOT);
		assertTrue(sv.music.isPlaying());
		LinesButton.button.performClick();
		wheels(sv, 1, 1, 1, 2, 3);
		spin(sv);
		// A single winning line plays soundWin1, not soundWin3.
		assertTrue("one win", sv.soundWin1.isPlaying());
		assertFalse(sv.soundWin3.isPlaying());
	}

	@Test
	public void aShakeSpinsOnlyWhenShakeIsOn() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// A reading of 30 on the x axis counts as a shake.
		SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 0 }).build();
		SlotView sv = play(HOT);
		shadowOf(sensors).sendSensorEventToListeners(shake);
		assertTrue(sv.wheel.spinning);
		// A shake spins at the full bet of 90.
		assertEquals(10000 - 90, sv.gamestate.currentCredits);
		TestApp.idleFor(3000);
		sv.backToMainMenu();
		// With shaking turned off in the menu, the reloaded board ignores the same event.
		SlotsMain._SlotsMain.isShake = false;
		sv = load(slotIntent);
		shadowOf(sensors).sendSensorEventToListeners(shake);
		assertFalse(sv.wheel.spinning);
	}

	@Test
	public void aBannerPlacedByThePackStartsOnTheScreen() throws Exception {
		slotIntent = TestApp.pickMachine(TestApp.launch(), R.id.BtNewGame, HOT);
		SlotView sv = Robolectric.buildActivity(SlotView.class, slotIntent).create().get();
		sv.aThread.join();
		// adsPos is set after loading but before the main looper builds the board, and the first
		// banner takes it as its left margin.
		sv.adsPos = 40;
		stepUntil(() -> sv.adView != null); // the first banner comes before the board's layout
		assertEquals(40, ((FrameLayout.LayoutParams) sv.adView.getLayoutParams()).leftMargin);
	}

	@Test
	public void theAdMobBannerFailsOverToMobclixAndTheOwnBannerOpensTheMarket() throws Exception {
		SlotView sv = play(HOT);
		// The AdMob view's load fails, so adView is left null and the Mobclix banner is used.
		assertNull(sv.adView);
		assertNotNull(sv.adview_banner);
		TestApp.waitFor(() -> sv.soldariaBanner.isClickable()); // its rotation thread shows the first banner
		sv.soldariaBanner.performClick();
		// Tapping the own banner opens a market search.
		assertTrue(shadowOf(sv).getNextStartedActivity().getData().toString().startsWith("market://search?q="));
	}
}
