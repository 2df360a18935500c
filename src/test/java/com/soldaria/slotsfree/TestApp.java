package com.soldaria.slotsfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user does: launched from the manifest's launcher, taps, waits. */
public class TestApp {
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static ActivityController<? extends Activity> controller;

	/** Waits in real time, as the game's own timers and threads do, while the main looper runs. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("waited 10 s in vain");
	}

	/** The host has no codecs: media info lets MediaPlayer open the app's sounds and tracks. */
	public static void withMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	/** Starts the launcher activity and waits through the splash to the main menu. */
	public static SlotsMain launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.soldaria.slotsfree");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(cls, launcher).setup();
		SlotsMain main = (SlotsMain) controller.get();
		for (int i = 0; i < 100 && main.findViewById(R.id.MainViewFlipper) == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return main;
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** New Game (or Resume), the machine at index in the list, then Play on its description. */
	public static Intent pickMachine(SlotsMain main, int button, int index) {
		tap(main, button);
		main.findViewById(new int[] { R.id.LinearLayoutFrame01, R.id.LinearLayoutFrame02, R.id.LinearLayoutFrame03,
				R.id.LinearLayoutFrame04, R.id.LinearLayoutFrame05 }[index]).performClick();
		idle();
		if (main.gameID == null || !main.isGameStart)
			tap(main, R.id.play);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** The view drawn as the screen shows it. */
	public static Bitmap draw(View v) {
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	public static File screenshot(Activity a, String name) throws Exception {
		Bitmap bmp = draw(a.getWindow().getDecorView());
		File out = new File("target/screenshots/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}
}
