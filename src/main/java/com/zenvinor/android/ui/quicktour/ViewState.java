/*
 * Declares four sign-in view states: hidden, peeking, keyboard and full.
 */
package com.zenvinor.android.ui.quicktour;

public enum ViewState {
    SIGN_IN_HIDDEN,
    SIGN_IN_PEEKING,
    SIGN_IN_KEYBOARD,
    SIGN_IN_FULL
}
