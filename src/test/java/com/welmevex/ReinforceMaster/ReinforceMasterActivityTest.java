/*
 * Launches the game screen as the launcher would, then checks that the application's foreground
 * flag follows setup, pause and resume.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReinforceMasterActivityTest {

	@Test
	public void launcherActivityTellsTheAppWhetherTheGameIsOnScreen() {
		ReinforceMasterApp app = (ReinforceMasterApp) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent is resolved from the manifest, so this also checks which activity is
		// the launcher entry.
		assertEquals(ReinforceMasterActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<ReinforceMasterActivity> controller =
				Robolectric.buildActivity(ReinforceMasterActivity.class, launch).setup();
		// The flag is read from the same application object that the activity casts and reports
		// to.
		assertSame(app, controller.get().getApplication());
		assertTrue(app.getIsForeground());

		// Setup left the activity resumed, so the pause alone has to clear the flag.
		controller.pause();
		assertFalse(app.getIsForeground());

		controller.resume();
		assertTrue(app.getIsForeground());
	}
}
