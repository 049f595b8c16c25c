/*
 * Sends the user to an app's page in an app market through a market: intent, and shows a toast
 * when no installed app can open it.
 */
package com.example.administrator.jtxcapp.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class ScoreUtils {

    /**
     * Opens the app's page in the device's app market: appPkg is the app to show (this app when
     * empty), marketPkg the market to open it in (any market when empty).
     */
    public static void launchAppDetail(String marketPkg, String appPkg, Activity activity) {
        if (TextUtils.isEmpty(appPkg)) {
            appPkg = activity.getPackageName();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A value without a dot is not taken as a package name, so Android lets any app that
        // handles the link open it.
        if (!TextUtils.isEmpty(marketPkg) && marketPkg.contains(".")) {
            intent.setPackage(marketPkg);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles the link, or when the chosen market isn't installed.
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
