/*
 * Keeps the text view of the offline message layout, found once under root so the message can be
 * set without another search.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewOfflineMessage extends Holdr {
    public static final int LAYOUT = R.layout.view_offline_message;

    public TextViewWithFont offlineMessageText;

    public Holdr_ViewOfflineMessage(View root) {
        super(root);
        offlineMessageText = (TextViewWithFont) root.findViewById(R.id.offline_message_text);
    }
}
