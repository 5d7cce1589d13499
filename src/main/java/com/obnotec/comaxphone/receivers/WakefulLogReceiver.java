/*
 * Turns the log-cleanup alarm broadcast into a start of LogService with the alarm flag set, so the
 * service only prunes old log files.
 */
package com.obnotec.comaxphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.services.LogService;

public class WakefulLogReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.obnotec.comaxphone.wakeup";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = LogService.getAlarmIntent(context);
        context.startService(service);
    }
}
