/*
 * Tells the keep-alive loop whether to continue. It returns true only when the session key LkC is
 * non-empty and a running process carries the given package name. Otherwise it returns false,
 * including when the system returns no process list.
 */
package com.obnotec.comaxphone.services;

import android.app.ActivityManager;
import android.content.Context;

import com.obnotec.comaxphone.api.requests.UniRequest;

import java.util.List;

class Helper {
    static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

        if(!UniRequest.LkC.equals("") && procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
