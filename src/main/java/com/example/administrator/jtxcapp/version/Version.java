/*
 * Static helpers that read this app's own package info through PackageManager, plus a few static
 * configuration values. When the package lookup throws NameNotFoundException, getVersionCode
 * returns 0 and getVersionName returns an empty string. As a side effect, getVersionName also logs
 * every declared activity name through showActivities.
 */
package com.example.administrator.jtxcapp.version;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Version {

    public static String Web_Name = "http://203.0.113.10";

    public static int firstToWel = 1;

    public static int Jtxc_Version = 1;

    //获取versionCode
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    //获取VersionName
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES is needed so that packageInfo.activities is filled in for the logging
            // below.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            showActivities(activities);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void showActivities(ActivityInfo[] activityinfo){
        // Expects a non-null array, since a for-each loop over null throws NullPointerException.
        for (ActivityInfo i : activityinfo) {
            Log.d("lkw", i.name);        //输出包名下的所有activity
        }
    }
}
