package com.soldaria.slotsfree.gamecore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.soldaria.slotsfree.R;
import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.slotsfree.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
	static final String[] MACHINES = { "empires", "maya", "hot", "unicorn", "luxor" };

	/** Plays a new game on the machine at index and waits for the board. */
	static SlotView play(int index) throws Exception {
		SlotsMain main = TestApp.launch();
		Intent intent = TestApp.pickMachine(main, R.id.BtNewGame, index);
		SlotView sv = Robolectric.buildActivity(SlotView.class, intent).setup().get();
		sv.aThread.join();
		TestApp.idle();
		return sv;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyMachineLoadsItsBoard() throws Exception {
		for (int i = 0; i < MACHINES.length; i++) {
			SlotView sv = play(i);
			assertEquals(MACHINES[i], sv.gameId);
			assertEquals("10000", sv.creditsFV.text);
			TestApp.screenshot(sv, "board_" + MACHINES[i]);
		}
	}
}
