package com.zenvinor.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded content lives: one folder per asset under an app-private "offline" folder.
 */
public class DiskUtils {
    private static final String OFFLINE_DIRECTORY = "offline";

    /**
     * The offline folder, created when missing and readable by other apps (the media players).
     */
    public static File getOfflineDirectory(Context context) {
        File dir = new File(context.getFilesDir(), OFFLINE_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir.setReadable(true, false);
        return dir;
    }

    /**
     * Deletes everything downloaded, keeping the empty offline folder.
     */
    public static void clearOfflineFiles(Context context) {
        File[] files = getOfflineDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        AssetUtils.invalidateOfflineAssetFilesCache();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
