/*
 * Empties the app's internal and external cache directories by walking each tree depth first, so
 * every entry is deleted after its children.
 */
package com.example.administrator.jtxcapp.Utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches (internal and external cache dirs).
 */
public class CacheTools {

    public static void cleanApplicationData(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
    }

    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recursing before deleting is needed because File.delete fails on a directory
                // that still holds entries; for a plain file listFiles returns null, which ends
                // the recursion.
                deleteFiles(file);
                file.delete();
            }
        }
    }
}
