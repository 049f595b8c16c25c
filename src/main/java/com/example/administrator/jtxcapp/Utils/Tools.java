/*
 * Keeps the logged-in user between runs and removes it on logout. The user bean is Java-serialized
 * to a private file and read back into the shared UserBean at start; it is removed along with the
 * chat history when the server rejects the token or the user logs out. The avatar is downloaded
 * and cached as image.png in the external cache, and a helper turns date text into timestamps.
 */
package com.example.administrator.jtxcapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Beans.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Tools {

    private static final String USER_FILE = "userbean";

    /**
     * Both the read and the write side use this path in the app's private files directory.
     */
    private static File userFile(Context context) {
        return new File(context.getFilesDir(), USER_FILE);
    }

    /**
     * The server said the access_token is no longer valid (code 499): the stored login is
     * cleared and the login screen is opened.
     */
    public static void token(final Activity activity) {
        // The login is cleared before the screen opens, so requests made meanwhile already carry
        // an empty token.
        deleteUserBean(activity);
        // token is called from OkHttp's threads, so the toast and the start of the login screen
        // are moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, Activity_login.class));
            }
        });
    }

    /**
     * Reads the login kept by outputUserBeanDesk into the shared UserBean and returns it; with none
     * kept, the shared bean is returned as it is (a null UID when nobody logged in).
     */
    public static UserBean inputUserBeanDesk(Context context) {
        File file = userFile(context);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Replaces the shared bean. readObject throws if the stored form no longer matches
                // the UserBean class.
                UserBean.setUserBean((UserBean) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // A file that can't be read back is deleted, so the next start doesn't fail the
                // same way; the shared bean is left unchanged.
                file.delete();
            }
        }
        return UserBean.getInstance();
    }

    public static void outputUserBeanDesk(UserBean userBean, Context context) {
        // Overwrites the earlier file. A write that fails midway leaves a partial file, which
        // inputUserBeanDesk later fails to read and then deletes.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile(context)))) {
            out.writeObject(userBean);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // saves the bitmap as PNG under the app's cache dir on the SD card (image.png is the avatar)
    public boolean saveBitmapToSDCardPrivateCacheDir(Bitmap bitmap, String fileName, Context context) {
        File dir = context.getExternalCacheDir();
        // A null bitmap, as getHttpImageHeader returns on failure, or missing external storage
        // gives false without writing anything.
        if (bitmap == null || dir == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so the quality value of 100 has no effect; the result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // "2017-3-5" to milliseconds
    public static long dateToStamplong(String date) throws ParseException {
        // Parses in the device's default time zone, so the same text gives different stamps in
        // different zones; the lenient default parser also accepts single-digit months and days.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
    }

    // downloads the avatar into the cache as image.png, where the Me tab looks first
    public static boolean getBitMapFromUrl(String url, Context context) {
        if (context == null) {
            return false;
        }
        // A blocking download, so this method must not run on the main thread.
        Bitmap bitmap = OkHttpManager.getInstance(context).getHttpImageHeader(url);
        return new Tools().saveBitmapToSDCardPrivateCacheDir(bitmap, "image.png", context);
    }

    // log out: the stored login, the shared UserBean's login and the online service's chat history are gone
    public static boolean deleteUserBean(Context context) {
        // The in-memory login is cleared first, so no later request carries the token even if the
        // file can't be deleted.
        UserBean.setUserBean(null);
        // Overwrites the chat history with an empty string.
        outputKeFuRecode("", context);
        File file = userFile(context);
        // True when the file was already gone or was just deleted.
        return !file.exists() || file.delete();
    }

    // the cached avatar (image.png in the external cache dir)
    public static boolean deleteImageHeader(Context context) {
        File file = new File(context.getExternalCacheDir(), "image.png");
        return !file.exists() || file.delete();
    }

    // online customer service: the chat history as kept by Activity_online ("" when none)
    private static final String KEFU_FILE = "kefu_recode";

    public static void outputKeFuRecode(String recode, Context context) {
        // apply writes in the background; later reads in the same process see the new value at
        // once.
        context.getSharedPreferences(KEFU_FILE, Context.MODE_PRIVATE).edit().putString("recode", recode).apply();
    }

    public static String inputKeFuRecode(Context context) {
        // Gives an empty string when nothing has been stored.
        return context.getSharedPreferences(KEFU_FILE, Context.MODE_PRIVATE).getString("recode", "");
    }
}
