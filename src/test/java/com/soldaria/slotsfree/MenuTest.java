/*
 * Tests the free menu through TestApp: the splash and main menu, the buy offer, the machine list,
 * its description and Play, Resume with a saved game, the preferences and Back. Assertions read
 * which drawable a view was inflated from, the colours drawn in screen rectangles, the activities
 * started and the fields of SlotsMain. saveGame writes a saved game into the "SlotsMain"
 * preferences before launch, and relaunching after destroy checks what persists.
 */
package com.soldaria.slotsfree;

import static com.soldaria.slotsfree.TestApp.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.soldaria.slotsfree.gamecore.SlotView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The qualifiers give a 480x320 landscape mdpi screen, where one dp is one pixel, so the pixel
 * rectangles used with colours match the layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MenuTest {
	/**
	 * Compares pictures by the resource they were created from rather than by their pixels.
	 */
	static int resOf(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/**
	 * The flipper keeps the main menu at child 0; sub screens are added after it, so child count
	 * and displayed child show how deep the user is.
	 */
	static ViewFlipper flipper(SlotsMain main) {
		return (ViewFlipper) main.findViewById(R.id.MainViewFlipper);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launchShowsSplashThenMainMenu() throws Exception {
		SlotsMain main = TestApp.launch();
		assertNotNull(main.findViewById(R.id.BtNewGame));
		assertNull(main.findViewById(R.id.ImageShine));
		assertFalse(main.isShine);
		// ShadowAlertDialog returns null when no dialog has been shown.
		assertNull("no buy dialog on the first launch", ShadowAlertDialog.getLatestAlertDialog());
		TestApp.screenshot(main, "main_menu");
	}

	@Test
	public void everySecondLaunchOffersTheFullVersion() throws Exception {
		TestApp.launch();
		// Destroying the first activity makes the next launch a second, separate start of the
		// menu.
		TestApp.controller.pause().stop().destroy();
		SlotsMain main = TestApp.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive answer must open the market's details page with a VIEW intent.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getData().toString().startsWith("https://market.android.com/details"));
	}

	/** Pixels of the 480x320 menu frame in the given rectangle, drawn as the screen shows them. */
	static java.util.Set<Integer> colours(View frame, int left, int top, int right, int bottom) {
		// Returns the set of distinct colours; a size of 1 means the rectangle is blank, more
		// means something is drawn there.
		Bitmap bmp = TestApp.draw(frame);
		java.util.Set<Integer> found = new java.util.HashSet<>();
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				found.add(bmp.getPixel(x, y));
		return found;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newGameListsMachinesThenDescriptionThenPlay() throws Exception {
		SlotsMain main = TestApp.launch();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.BtResume).getVisibility());
		View box = main.findViewById(R.id.ButtonDEBUG);
		// The rectangle 340..420 x 274..306 of the box's parent is where the Debug label is drawn.
		assertTrue("the word Debug beside its box", colours((View) box.getParent(), 340, 274, 420, 306).size() > 1);
		tap(main, R.id.BtNewGame);
		assertNull("no saved game, no question", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.drawable.title_newgame, resOf(main.findViewById(R.id.title).getBackground()));
		assertEquals("nothing at the bottom right of the list", 1,
				colours((View) main.findViewById(R.id.back).getParent(), 340, 260, 480, 320).size());
		// The third machine row opens its description as flipper child 2.
		tap(main, R.id.LinearLayoutFrame03);
		View description = flipper(main).getChildAt(2);
		assertEquals(2, flipper(main).getDisplayedChild());
		assertTrue(((TextView) description.findViewById(R.id.TextView01)).getText().toString().startsWith("Hot Sevens"));
		assertEquals(R.drawable.game_7shot_descr, resOf(description.findViewById(R.id.ImageViewGM).getBackground()));
		// The 5 credits set here must be replaced by a new game's 10000 credits, bet 10 and one
		// line once Play is tapped.
		main.gamestate.currentCredits = 5;
		tap(main, R.id.play);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SlotView.class.getName(), started.intent.getComponent().getClassName());
		// The slot screen is started for a result with request code 1.
		assertEquals(1, started.requestCode);
		assertEquals("hot", main.gameID);
		assertEquals(10000, main.gamestate.currentCredits);
		assertEquals(10, main.gamestate.getCurrentBet());
		assertEquals(1, main.gamestate.currentNumberOfLines);
	}

	/**
	 * Seeds a saved game: its machine id, 700 credits and two more values; the resume test reads
	 * them back as 3 lines and a bet of 3.
	 */
	static void saveGame(String gameID, int credits) {
		SharedPreferences.Editor e = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("SlotsMain", 0).edit();
		e.putString("gameID", gameID).putInt("p1", credits).putInt("p2", 3).putInt("p3", 2).commit();
	}

	@Test
	public void newGameWithASavedGameAsksFirst() throws Exception {
		saveGame("maya", 700);
		SlotsMain main = TestApp.launch();
		tap(main, R.id.BtNewGame);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the question keeps the saved game: no list is pushed and the credits stay 700.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertEquals(1, flipper(main).getChildCount());
		assertEquals(700, main.gamestate.currentCredits);
		tap(main, R.id.BtNewGame);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertEquals(R.drawable.title_newgame, resOf(main.findViewById(R.id.title).getBackground()));
	}

	@Test
	public void resumeStartsThePickedMachineWithTheSavedGame() throws Exception {
		saveGame("maya", 700);
		SlotsMain main = TestApp.launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.BtResume).getVisibility());
		tap(main, R.id.BtResume);
		assertEquals(R.drawable.title_resume, resOf(main.findViewById(R.id.title).getBackground()));
		// The fifth row is picked although "maya" was saved: the picked machine ("luxor") runs
		// with the saved credits, lines and bet.
		tap(main, R.id.LinearLayoutFrame05);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SlotView.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("luxor", main.gameID);
		assertEquals(700, main.gamestate.currentCredits);
		assertEquals(3, main.gamestate.currentNumberOfLines);
		assertEquals(3, main.gamestate.getCurrentBet());
	}

	/**
	 * Image buttons show their mark as the drawable, other buttons as the background; the flag
	 * picks which one is read.
	 */
	static int checked(View v, boolean image) {
		return resOf(image ? ((ImageButton) v).getDrawable() : v.getBackground());
	}

	@Test
	public void preferencesFollowTheTapsAndAreKept() throws Exception {
		SlotsMain main = TestApp.launch();
		tap(main, R.id.BtPreferences);
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton01), true));
		tap(main, R.id.ImageButton02);
		tap(main, R.id.ImageButton05);
		tap(main, R.id.ImageButton07);
		// Checking 02 clears 01, so these two act as a pair.
		assertEquals(R.drawable.prefs_checkbox_clear, checked(main.findViewById(R.id.ImageButton01), true));
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton02), true));
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton05), true));
		assertEquals(R.drawable.prefs_checkbox_clear, checked(main.findViewById(R.id.ImageButton04), true));
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton07), false));
		assertEquals(R.drawable.prefs_checkbox_clear, checked(main.findViewById(R.id.ImageButton06), false));
		// The new settings are read after a pause/resume cycle, then again after a full relaunch
		// to show they are stored.
		TestApp.controller.pause().resume();
		assertEquals(SlotsMain.MUSIC_OFF, main.musicMode);
		assertFalse(main.isSound);
		assertFalse(main.isShake);
		TestApp.controller.pause().stop().destroy();
		main = TestApp.launch();
		assertFalse(main.isSound);
		assertFalse(main.isShake);
		assertEquals(SlotsMain.MUSIC_OFF, main.musicMode);
	}

	@Test
	public void aTrackPickedInTheChooserBecomesTheMusic() throws Exception {
		// Without the media info, MediaPlayer could not open the picked track on the host.
		TestApp.withMedia();
		SlotsMain main = TestApp.launch();
		tap(main, R.id.BtPreferences);
		tap(main, R.id.ImageButton03);
		IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals(10, chooser.requestCode);
		Uri track = Uri.parse("content://media/external/audio/media/7");
		// -1 is Activity.RESULT_OK with the track's URI as data; the chooser was started with
		// request code 10.
		shadowOf(main).receiveResult(chooser.intent, -1, new Intent().setData(track));
		TestApp.controller.pause().resume();
		assertEquals(SlotsMain.MUSIC_CHOSEN, main.musicMode);
		assertEquals(track, main.uri);
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton03), true));
	}

	@Test
	public void leavingTheChooserWithoutAPickTurnsMusicOff() throws Exception {
		SlotsMain main = TestApp.launch();
		tap(main, R.id.BtPreferences);
		tap(main, R.id.ImageButton03);
		IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		// Android pauses the menu while the chooser is shown and resumes it after the result.
		TestApp.controller.pause();
		// Result code 0 is Activity.RESULT_CANCELED with no data.
		shadowOf(main).receiveResult(chooser.intent, 0, null);
		TestApp.controller.resume();
		assertEquals(SlotsMain.MUSIC_OFF, main.musicMode);
		// A cancelled chooser leaves music off with 02 marked, and this survives a relaunch.
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ImageButton02), true));
		TestApp.controller.pause().stop().destroy();
		assertEquals(SlotsMain.MUSIC_OFF, TestApp.launch().musicMode);
	}

	@Test
	public void backOnEverySubScreenReturnsToTheFreeMenu() throws Exception {
		SlotsMain main = TestApp.launch();
		// Each of these buttons pushes one screen at index 1, and Back must pop it so only the
		// menu stays.
		for (int button : new int[] { R.id.BtHelp, R.id.BtPreferences, R.id.BtNewGame }) {
			tap(main, button);
			assertEquals(1, flipper(main).getDisplayedChild());
			tap(main, R.id.back);
			assertEquals(1, flipper(main).getChildCount());
			assertEquals(0, flipper(main).getDisplayedChild());
		}
		tap(main, R.id.BtNewGame);
		tap(main, R.id.LinearLayoutFrame01);
		// Back on the description returns to the list (two children), and a second Back to the
		// menu; Help afterwards gives two children again, so no popped screen remains.
		flipper(main).getChildAt(2).findViewById(R.id.back).performClick();
		TestApp.idle();
		assertEquals(2, flipper(main).getChildCount());
		tap(main, R.id.back);
		assertEquals(1, flipper(main).getChildCount());
		tap(main, R.id.BtHelp);
		assertEquals(2, flipper(main).getChildCount());
	}

	@Test
	public void buyOpensTheMarketAndDebugTogglesItsMark() throws Exception {
		SlotsMain main = TestApp.launch();
		tap(main, R.id.ImageButtonBuy);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// Each tap flips the Debug background between the checked and clear pictures.
		tap(main, R.id.ButtonDEBUG);
		assertEquals(R.drawable.prefs_checkbox_checked, checked(main.findViewById(R.id.ButtonDEBUG), false));
		tap(main, R.id.ButtonDEBUG);
		assertEquals(R.drawable.prefs_checkbox_clear, checked(main.findViewById(R.id.ButtonDEBUG), false));
	}
}
