/*
 * States that ConnectivityChangeReceiver passes to its subclasses when the connection changes.
 */
package com.zenvinor.android.api.connectivity;

public enum NetworkConnectionState {
    NOT_CONNECTED,
    WIFI,
    MOBILE
}
