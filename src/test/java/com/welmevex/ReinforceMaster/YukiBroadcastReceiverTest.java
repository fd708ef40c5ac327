/*
 * Sends pushes to the receiver through the ordered broadcast path and runs the started
 * GCMIntentService by hand. Then checks the wake lock, the posted notification, and the coins and
 * tickets the application hands out. deliver, handle and noticeFor build on one another.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class YukiBroadcastReceiverTest {
	private final ReinforceMasterApp app = (ReinforceMasterApp) RuntimeEnvironment.getApplication();
	private final Locale initialLocale = Locale.getDefault();
	/**
	 * Set by the ordered broadcast's last receiver, so it holds the code that the receiver under
	 * test left.
	 */
	private int resultCode;

	@After
	public void restoreLocale() {
		// Tests switch the default locale, and restoring it keeps later tests from inheriting
		// Korean or English.
		Locale.setDefault(initialLocale);
	}

	// 구글 서버가 보내듯 RECEIVE 브로드캐스트를 순서 있게 보내고, 시작된 서비스의 intent를 돌려준다.
	private Intent deliver(String... extras) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.welmevex.ReinforceDungeonV2");
		// Extras come as key/value pairs, so an odd count would index past the end of the array.
		for (int i = 0; i < extras.length; i += 2) push.putExtra(extras[i], extras[i + 1]);
		app.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				resultCode = getResultCode();
			}
		}, null, 0, null, null);
		// Idling the main looper runs the broadcast, so the service start and resultCode exist
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private Notification handle(Intent started) {
		// The service runs on the started intent itself, which carries the wake-lock id that the
		// release needs.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(ReinforceMasterApp.game_Notification_Id);
	}

	private String noticeFor(String... extras) {
		return handle(deliver(extras)).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void pushGrantsCoinsAndTicketsOnceAndShowsANotice() {
		Intent started = deliver("coin", "5", "ticket", "2", "msg", "Coins arrived");
		assertEquals(Activity.RESULT_OK, resultCode);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		Notification notice = handle(started);
		// The lock is released only after handling, which shows the service completes the wakeful
		// intent it was given.
		assertFalse(lock.isHeld());
		assertEquals("ReinforceMaster", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Coins arrived", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(ReinforceMasterActivity.class.getName(), tap.getComponent().getClassName());

		assertEquals(5, app.getReceivedCoin());
		// Each getter hands back the pending amount and resets it, so a second read gives 0.
		assertEquals(0, app.getReceivedCoin());
		assertEquals(2, app.getReceivedTicket());
		assertEquals(0, app.getReceivedTicket());
	}

	@Test
	public void noticeFollowsTheLanguageAndTheMessageType() {
		Locale.setDefault(Locale.KOREAN);
		assertEquals("코인 도착", noticeFor("msg", "Coins arrived", "msgkr", "코인 도착"));
		// An empty Korean text falls back to msg, even under a Korean locale.
		assertEquals("Coins arrived", noticeFor("msg", "Coins arrived", "msgkr", ""));
		Locale.setDefault(Locale.ENGLISH);
		assertEquals("Coins arrived", noticeFor("msg", "Coins arrived", "msgkr", "코인 도착"));

		assertTrue(noticeFor("message_type", "send_error", "coin", "5").startsWith("Send error: "));
		assertTrue(noticeFor("message_type", "deleted_messages", "total_deleted", "3").startsWith("Deleted messages on server: "));
		// Neither error push granted its coin extra.
		assertEquals(0, app.getReceivedCoin());
	}

	@Test
	public void coinsPushedWhileTheGameCollectsAreNotLost() throws Exception {
		GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("coin", "1").putExtra("msg", "Coin");
		Thread pusher = new Thread(() -> { for (int i = 0; i < 300; i++) service.onHandleIntent(push); });
		pusher.start();
		int collected = 0;
		while (pusher.isAlive()) collected += app.getReceivedCoin();
		pusher.join();
		// Coins drained plus coins left over must be exactly 300, so an update lost between a read
		// and its reset would show as a smaller sum.
		assertEquals(300, collected + app.getReceivedCoin());
	}

	@Test
	public void coinThatIsNotANumberGrantsNothingButTheNoticeShows() {
		// A coin value of five cannot be parsed, yet the ticket is still granted and the notice
		// still shows.
		assertEquals("Gift", noticeFor("coin", "five", "ticket", "2", "msg", "Gift"));
		assertEquals(0, app.getReceivedCoin());
		assertEquals(2, app.getReceivedTicket());
	}
}
