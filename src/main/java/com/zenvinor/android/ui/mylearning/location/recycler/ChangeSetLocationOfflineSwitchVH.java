/*
 * Binds the offline-save switch row: an enabled state shows a live switch wired to the shared
 * listener, while a disabled state greys the row, unchecks and locks the switch, and shows the
 * unavailable note.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewAssignmentLocationOfflineSwitch;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.location.OfflineSwitchState;

public class ChangeSetLocationOfflineSwitchVH extends BaseViewHolder<OfflineSwitchState> {

    private Holdr_ViewAssignmentLocationOfflineSwitch holdr;
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * Used only as the context for LocalBroadcastManager.
     */
    private Context toolTip;

    public ChangeSetLocationOfflineSwitchVH(View itemView, CompoundButton.OnCheckedChangeListener listener, Context toolTip ) {
        super(itemView);
        this.holdr = new Holdr_ViewAssignmentLocationOfflineSwitch(itemView);
        this.listener = listener;
        this.toolTip = toolTip;
    }

    @Override
    public void setContent( final OfflineSwitchState state ) {
        // Both branches first send the local broadcast "state_results", so it goes out on every
        // bind, including rebinds of a recycled row.
        if (state.enabled) {
            LocalBroadcastManager.getInstance(toolTip).sendBroadcast(new Intent("state_results"));
            holdr.offlineSaveUnavailableText.setVisibility(View.GONE);
            // The checked state follows state.selected only while enabled; a disabled switch
            // always shows unchecked.
            holdr.myLearningLocationOfflineSwitch.setChecked(state.selected);
            holdr.myLearningLocationOfflineSwitch.setEnabled(true);
            holdr.myLearningLocationOfflineSwitch.setOnCheckedChangeListener(listener);
            // Text colour is set in both branches so a recycled row does not keep the other
            // state's colour.
            holdr.myLearningLocationOfflineText.setTextColor(itemView.getContext().getResources().getColor(R.color.ssBlack));
        } else {
            LocalBroadcastManager.getInstance(toolTip).sendBroadcast(new Intent("state_results"));
            holdr.offlineSaveUnavailableText.setVisibility(View.VISIBLE);
            holdr.myLearningLocationOfflineSwitch.setChecked(false);
            holdr.myLearningLocationOfflineSwitch.setEnabled(false);
            // With the listener cleared, the disabled switch reports no changes.
            holdr.myLearningLocationOfflineSwitch.setOnCheckedChangeListener(null);
            holdr.myLearningLocationOfflineText.setTextColor(itemView.getContext().getResources().getColor( R.color.mediumGray ));
        }
    }
}
