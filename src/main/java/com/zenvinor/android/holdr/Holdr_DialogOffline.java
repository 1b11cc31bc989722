/*
 * Binds the offline dialog: a button bar with retry and stay-offline controls, plus an offline
 * message section wrapped in its own Holdr_ViewOfflineMessage holder.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.dialog_offline
 */
public class Holdr_DialogOffline extends Holdr {
    public static final int LAYOUT = R.layout.dialog_offline;

    public LinearLayout buttonBar;
    public TextViewWithFont stayOfflineButton;
    public TextViewWithFont retryConnectionButton;
    public Holdr_ViewOfflineMessage offlineMessage;

    public Holdr_DialogOffline(View view) {
        super(view);
        // The nested holder is built from the sub-view found by R.id.offline_message, not from the
        // dialog root.
        offlineMessage = new Holdr_ViewOfflineMessage(view.findViewById(R.id.offline_message));
        buttonBar = (LinearLayout) view.findViewById(R.id.buttonBar);
        retryConnectionButton = (TextViewWithFont) view.findViewById(R.id.retry_connection_button);
        stayOfflineButton = (TextViewWithFont) view.findViewById(R.id.stay_offline_button);
    }
}
