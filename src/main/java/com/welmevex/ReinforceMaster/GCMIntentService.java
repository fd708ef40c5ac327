/*
 * Handles push-message intents handed over by a wakeful broadcast receiver, running each one on
 * the service's worker thread. Send-error and deleted-message types only post a notification built
 * from the extras. Regular messages may carry "coin" and "ticket" counts: positive ones are added
 * to the application's pending-reward counters under a lock on the application object and written
 * to shared preferences, where the game later collects them. A notification is then posted, in
 * Korean or the default text depending on the device language, and finally the receiver's wake
 * lock is released.
 */
package com.welmevex.ReinforceMaster;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welmevex.ReinforceDungeonV2.R;

import java.util.Locale;

public class GCMIntentService extends IntentService {

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // 구글 클라우드 서버로부터 넘어오는 메시지 타입를 가져 온다.
        String messageType = gcm.getMessageType(intent);

        boolean inLaunched = false;

        // An intent with empty extras skips all handling and goes straight to releasing the wake
        // lock.
        if (!extras.isEmpty()) {

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

                sendNotification("Send error: " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

                sendNotification("Deleted messages on server: " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // Any parse failure is swallowed, so a bad coin value such as "abc" does not stop
                // the ticket or the notification; zero or negative counts are ignored.
                try
                {	// game gcm에서 보내준 게임내 보상을 갱신
                    String strcoin = extras.getString("coin");
                    if(strcoin!=null) {
                        int coin = Integer.parseInt(strcoin);
                        if (coin > 0) saveCoin(coin);
                    }
                }
                catch (Exception exc) {}
                try {
                    String strticket = extras.getString("ticket");
                    if(strticket!=null)
                    {
                        int ticket = Integer.parseInt(strticket);
                        if(ticket>0) saveTicket(ticket);
                    }
                }
                catch (Exception exc) {}

                // The Korean text is used only when it is present, non-empty and the device
                // language starts with "ko"; otherwise the "msg" extra is shown.
                if(!inLaunched) {
                    String krmsg = extras.getString("msgkr");
                    String msg = extras.getString("msg");
                    String locale = Locale.getDefault().getLanguage();
                    if (krmsg != null && krmsg.length() > 0 && locale.startsWith(Locale.KOREAN.toString()))
                        sendNotification(krmsg);
                    else
                        sendNotification(msg);
                }
            }
        }
        // 브로드캐스트 리시버가 wake lock을 가지고 있는 상태이므로 서비스가 끝났음을 알려야 한다.
        YukiBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Adds to the application's pending coin counter while holding the application lock, so a game
     * thread taking the reward cannot interleave. savePrefForce then commits both pending counters
     * to preferences.
     */
    private void saveCoin( int coin)
    {
        ReinforceMasterApp app = (ReinforceMasterApp) getApplicationContext();
        if (app != null) {
            synchronized (app) {	// 게임 스레드가 받은 보상을 가져가는 동안 덮어쓰지 않도록
                app.m_nReceivedCoin += coin;
                app.savePrefForce();
            }
        }else { //앱이 켜있지 않을 때는 기존에 있는거 가져와서 수정하는 수 밖에 없다.
            
            // With no application object, the stored value is read and the sum written back. For
            // example, a stored 30 plus 20 received gives 50.
            SharedPreferences settings;
            // From Honeycomb on, multi-process mode makes the preferences reload values that
            // another process wrote to disk.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, Context.MODE_MULTI_PROCESS);
            }
            else
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, Context.MODE_PRIVATE);
            }
                // 쁘레프런스를 읽고 쓰기 위한 메모리로 로딩
            if(settings!=null) {
                int preRcvedCoin = settings.getInt(ReinforceMasterApp.pref_id_receivedCoin, 0);
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt(ReinforceMasterApp.pref_id_receivedCoin, preRcvedCoin + coin);
                // commit writes synchronously, which is acceptable here because this runs on the
                // worker thread.
                prefEditor.commit();
            }
        }
    }
    /**
     * Mirrors saveCoin for the ticket counter and its preference key.
     */
    private void saveTicket( int ticket)
    {
        ReinforceMasterApp app = (ReinforceMasterApp) getApplicationContext();
        if (app != null) {
            synchronized (app) {	// 게임 스레드가 받은 보상을 가져가는 동안 덮어쓰지 않도록
                app.m_nReceivedTicket += ticket;
                app.savePrefForce();
            }
        }else { //앱이 켜있지 않을 때는 기존에 있는거 가져와서 수정하는 수 밖에 없다.
            SharedPreferences settings;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, Context.MODE_MULTI_PROCESS);
            }
            else
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, Context.MODE_PRIVATE);
            }// 쁘레프런스를 읽고 쓰기 위한 메모리로 로딩
            if(settings!=null) {
                int preRcvedTicket = settings.getInt(ReinforceMasterApp.pref_id_receivedTicket, 0);
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt(ReinforceMasterApp.pref_id_receivedTicket, preRcvedTicket+ticket);
                prefEditor.commit();
            }
        }
    }
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent actvIntent = new Intent(this,ReinforceMasterActivity.class);
        // These flags bring an existing game activity to the front and reuse it rather than
        // stacking a new instance.
        actvIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no flags yields the same PendingIntent for every notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, actvIntent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_noti)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        // 알림을 누르면 게임 화면을 연다.
        mBuilder.setContentIntent(contentIntent);
        // A fixed notification id means each new message replaces the one already shown instead of
        // adding another.
        mNotificationManager.notify(ReinforceMasterApp.game_Notification_Id,mBuilder.build());
    }
}
