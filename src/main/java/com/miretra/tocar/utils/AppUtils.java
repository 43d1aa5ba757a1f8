/*
 * Reads the versionName of the installed package with the given name through PackageManager, using
 * flags 0, and returns an empty string when no package by that name is installed.
 */
package com.miretra.tocar.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * 获取版本名
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
