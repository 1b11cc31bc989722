// Stand-in for com.urbanairship.google.PlayServicesUtils (Urban Airship Android SDK): Play Store and Play services checks.
package com.urbanairship.google;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.urbanairship.UAirship;

public final class PlayServicesUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final int RESOLUTION_REQUEST = 9000;

    private PlayServicesUtils() {
    }

    /**
     * @return whether the Play Store app is installed (false before UAirship.takeOff)
     */
    public static boolean isGooglePlayStoreAvailable() {
        Context context = UAirship.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows Play services' own recovery dialog when Play services is missing or out of date and
     * the user can fix it; otherwise does nothing.
     */
    public static void handleAnyPlayServicesError(Activity activity) {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(result)) {
            GooglePlayServicesUtil.getErrorDialog(result, activity, RESOLUTION_REQUEST).show();
        }
    }
}
