/*
 * Declares two no-argument callbacks an implementer supplies: one for checking network settings
 * and one for going offline.
 */
package com.zenvinor.android.error;

public interface NetworkErrorResponder {
  void onCheckingNetworkSettings();

  void goOffline();
}
