/*
 * Empties the app's data directories (cache, external cache, databases, shared prefs, files) and
 * any extra paths given, while keeping the directories themselves. Each public method resolves one
 * directory and passes it to the recursive deleteChildren, and clearAll calls them all in turn.
 */
package com.zenreren.zxyd.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        // The path is built from the package name under /data/data, not taken from a Context
        // getter.
        deleteChildren(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    public static void clearSharedPrefs(Context context) {
        deleteChildren(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    public static void clearFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is touched only while external storage reports the mounted state.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String path) {
        deleteChildren(new File(path));
    }

    public static void clearAll(Context context, String... paths) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        // The varargs array is null only when a caller passes null explicitly; empty or null means
        // no extra paths.
        if (paths != null && paths.length > 0) {
            for (String path : paths)
                clearPath(path);
        }
    }

    /**
     * delete files in the folder.
     */
    private static void deleteChildren(File fileOrDirectory) {
        // A null, missing or non-directory argument does nothing, so passing a plain file never
        // deletes it.
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated the same as an empty
            // folder.
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    // The child is emptied depth-first before its own delete, because File.delete
                    // fails on a non-empty directory; the boolean results are ignored, so a failed
                    // delete is silent.
                    deleteChildren(child);
                    child.delete();
                }
            }
        }
    }

}
