// Stand-in for com.welsavel.saguaro.android.Saguaro (Saguaro Android library): app version, OS version and device name for feedback mails, and the open-source licences dialog.
package com.welsavel.saguaro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Saguaro {

    private Saguaro() {
    }

    /**
     * The full version text, for example "Version 1.2.3 (45)", from the app's PackageInfo and the
     * string saguaro__full_version_text_dynamic.
     */
    public static String getFullVersionString(Context context) {
        return getVersionString(context, R.string.saguaro__full_version_text_dynamic);
    }

    /**
     * For example "Android 9".
     */
    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, for example "Google Pixel 3"; the model alone when it already
     * starts with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (manufacturer.isEmpty() || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * The acknowledgments dialog: the projects the app uses, from the app's string arrays, under
     * the name of their licence.
     */
    public static void showOpenSourceDialog(Context context) {
        Resources res = context.getResources();
        StringBuilder text = new StringBuilder();
        appendLicence(text, res.getString(R.string.apache2_name), res.getStringArray(R.array.apache_2_0_licensed_projects));
        appendLicence(text, res.getString(R.string.mit_name), res.getStringArray(R.array.mit_licensed_projects));
        new AlertDialog.Builder(context)
                .setTitle(R.string.saguaro__acknowledgments)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.saguaro__close, null)
                .show();
    }

    private static void appendLicence(StringBuilder text, String licence, String[] projects) {
        if (projects.length == 0) {
            return;
        }
        text.append(licence).append('\n');
        for (String project : projects) {
            text.append("  ").append(project).append('\n');
        }
        text.append('\n');
    }

    /**
     * Formats the string {@code formatRes} with the version name (%1$s) and version code (%2$d).
     */
    public static String getVersionString(Context context, int formatRes) {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app always finds itself; the empty name and code 0 stay otherwise.
        }
        return context.getString(formatRes, versionName, versionCode);
    }

    private static String capitalize(String s) {
        if (s.isEmpty() || Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
