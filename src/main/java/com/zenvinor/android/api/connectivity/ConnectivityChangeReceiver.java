/*
 * Abstract broadcast receiver that turns connectivity broadcasts into one of three connection
 * states and reports only changes to subclasses. On each CONNECTIVITY_ACTION it reads the active
 * network from the system ConnectivityManager and classifies it. It calls
 * onNetworkConnectionChanged only when the result differs from the last state seen, then stores
 * it.
 */
package com.zenvinor.android.api.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Null until the first connectivity broadcast, so the first one always reports a change with a
     * null old state.
     */
    private NetworkConnectionState state;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            NetworkConnectionState newState;
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                // Any connected type other than Wi-Fi is reported as MOBILE.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    newState = NetworkConnectionState.WIFI;
                } else {
                    newState = NetworkConnectionState.MOBILE;
                }
            } else {
                newState = NetworkConnectionState.NOT_CONNECTED;
            }

            if (!newState.equals(state)) {
                // Called before state is replaced, so the callback receives the previous value.
                onNetworkConnectionChanged(state, newState);
                state = newState;
            }
        }
    }

    public abstract void onNetworkConnectionChanged(final NetworkConnectionState oldState, final NetworkConnectionState newState);

}
