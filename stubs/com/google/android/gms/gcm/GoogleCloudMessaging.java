/*
 * Stand-in for Google Play services' GCM client, which no reachable registry serves.
 * Google's push servers are not rebuilt: a push is the com.google.android.c2dm.intent.RECEIVE
 * broadcast they would deliver, its type in the "message_type" extra (a plain message where absent).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) sInstance = new GoogleCloudMessaging();
        return sInstance;
    }

    public String getMessageType(Intent intent) {
        // Unlike the real client, a non-RECEIVE action is not rejected.
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
