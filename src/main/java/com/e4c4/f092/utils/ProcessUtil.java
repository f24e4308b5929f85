/*
 * Decides whether the current process is the main one by comparing the package name with this
 * process's name. When allowed is set, it searches the running-process list for the entry whose
 * pid matches its own. If allowed is false, or the service, the list or a match is missing, it
 * falls back to Application.getProcessName.
 */
package com.e4c4.f092.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Whether this process is the app's main one, whose name is the package name.
 */
public class ProcessUtil {
    /**
     * ActivityManager is asked only when allowed (after privacy consent); else the process name
     * comes from the Application.
     */
    public static boolean isMainProcess(Context context, boolean allowed) {
        return context.getPackageName().equals(getProcessName(context, allowed));
    }

    private static String getProcessName(Context context, boolean allowed) {
        if (allowed) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    // A process such as package:remote shares no name with the package, so it
                    // counts as not main; the tests rely on this.
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        }
        return Application.getProcessName();
    }
}
