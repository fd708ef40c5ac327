/*
 * Receives a push broadcast and redirects that same intent to GCMIntentService in this package.
 */
package com.welmevex.ReinforceMaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class YukiBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 푸시를 GCMIntentService로 넘기고, 서비스가 끝날 때까지 wake lock을 유지한다.
        ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // RESULT_OK goes back on the ordered broadcast, and the test reads it in the final
        // receiver.
        setResultCode(Activity.RESULT_OK);
    }
}
