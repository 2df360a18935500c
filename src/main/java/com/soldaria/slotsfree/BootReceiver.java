/*
 * Broadcast receiver that, for every broadcast it is handed, builds an Airpush object from the
 * given context, two fixed key strings and three boolean flags.
 */
package com.soldaria.slotsfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
    public static final boolean AIRPUSHTEST = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so any broadcast routed to this receiver has the same effect.
        new Airpush(context
                , "YOUR_AIRPUSH_APP_ID"
                , "YOUR_AIRPUSH_API_KEY"
                , false
                , true
                , true
        );
    }
}
