/*
 * Exercises ReinforceMasterApp's stored state directly: the Google Play sign-in flag, the last
 * purchase record, the platform and version strings, and the alarm hooks.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReinforceMasterAppTest {
	private final ReinforceMasterApp app = (ReinforceMasterApp) RuntimeEnvironment.getApplication();

	@Test
	public void googlePlaySigninIsSavedAndReadBackByLoadPref() {
		app.setGooglePlaySignin(true);
		// Zeroing the field first shows that loadPref reads the stored value back rather than
		// keeping what is already in memory.
		app.m_iGooglePlay = 0;
		app.loadPref();
		assertEquals(1, app.getGooglePlaySignin());

		app.setGooglePlaySignin(false);
		app.m_iGooglePlay = 0;
		app.loadPref();
		// A signed-in flag reads back as 1 and a signed-out flag as 2.
		assertEquals(2, app.getGooglePlaySignin());
	}

	@Test
	public void lastPurchaseIsKeptUntilCleared() {
		app.saveLastCash("Google_PlayStore", 1100, "tx-1", "gem_10", "receipt-1");
		assertArrayEquals(new String[]{"Google_PlayStore", "ReinforceMaster", "1100", "tx-1", "gem_10", "receipt-1"},
				app.getLastCashInfo());

		app.clearCashInfo("tx-1");
		// Clearing blanks the text fields and zeroes the amount, but the game name stays in the
		// second slot.
		assertArrayEquals(new String[]{"", "ReinforceMaster", "0", "", "", ""}, app.getLastCashInfo());
	}

	@Test
	public void platformAndVersionComeFromTheAppAndItsManifest() {
		assertEquals("Android", app.getPlatform());
		assertEquals("1.0", app.getVersion());
	}

	@Test
	public void alarmsAreNeitherRegisteredNorRemoved() {
		assertFalse(app.registAlarm());
		assertFalse(app.removeAlarm());
	}
}
