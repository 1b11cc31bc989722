package com.zenvinor.android.holdr;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the offline switch, its label and the "offline saving unavailable" note.
 */
public class Holdr_ViewAssignmentLocationOfflineSwitch extends Holdr {
    public static final int LAYOUT = R.layout.view_assignment_location_offline_switch;

    public SwitchCompat myLearningLocationOfflineSwitch;
    public TextViewWithFont myLearningLocationOfflineText;
    public TextViewWithFont offlineSaveUnavailableText;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewAssignmentLocationOfflineSwitch(View root) {
        super(root);
        myLearningLocationOfflineSwitch = (SwitchCompat) root.findViewById(R.id.my_learning_location_offline_switch);
        myLearningLocationOfflineText = (TextViewWithFont) root.findViewById(R.id.my_learning_location_offline_text);
        offlineSaveUnavailableText = (TextViewWithFont) root.findViewById(R.id.offline_save_unavailable_text);
    }
}
