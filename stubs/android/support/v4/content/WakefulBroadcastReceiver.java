/*
 * Stand-in for the Android Support Library v4's WakefulBroadcastReceiver, which no reachable
 * registry serves (Maven Central has only support-v4 r6/r7, without it). Only the members
 * this project calls: a partial PowerManager wake lock is held from the start of the service
 * until the service hands the same intent back to completeWakefulIntent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK = "android.support.v4.content.wakelock";
    private static final Map<Integer, PowerManager.WakeLock> sHeld = new HashMap<>();
    private static int sLastId;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + intent.getAction());
        synchronized (sHeld) {
            int id = ++sLastId;
            intent.putExtra(EXTRA_WAKE_LOCK, id);
            ComponentName started = context.startService(intent);
            if (started != null) {
                // No timeout here, unlike the support library, which acquires it for at most 60
                // seconds.
                lock.acquire();
                sHeld.put(id, lock);
            }
            return started;
        }
    }

    public static void completeWakefulIntent(Intent intent) {
        synchronized (sHeld) {
            PowerManager.WakeLock lock = sHeld.remove(intent.getIntExtra(EXTRA_WAKE_LOCK, 0));
            if (lock != null) lock.release();
        }
    }
}
