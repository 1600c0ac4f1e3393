/*
 * Reports whether a package is in the stopped state by testing one flag bit of the info that
 * my.b(context).a(packageName, 0) returns; because a() returns false, only p.b() decides whether
 * the check runs.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.my;

public class d {
    public static boolean a() {
        return false;
    }

    @TargetApi(12)
    public static boolean a(Context context, String packageName) {
        boolean stopped = false;
        if (p.b() && !("com.google.android.gms".equals(packageName) && a())) {
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((my.b(context).a(packageName, 0).flags & 2097152) != 0) {
                    stopped = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return stopped;
    }
}
