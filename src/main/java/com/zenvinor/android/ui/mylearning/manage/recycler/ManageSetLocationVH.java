/*
 * Binds the row that shows where the set will live: the parent set's title, or the my_learning
 * string when the parent is null. Taps on the wrapper, the change container and the title text all
 * fire the same location listener. When the tooltip flag given at construction is false, each bind
 * places a location tip near the wrapper and forwards taps on it to the tooltip listener.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ViewManageSetLocation;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class ManageSetLocationVH extends BaseViewHolder<MyLearningSet>{

    private Holdr_ViewManageSetLocation holdr;
    private View.OnClickListener setLocationClickListener;
    private View.OnClickListener setLocationToolTipClickListener;

    private boolean isLocationToolTipShown;

    public ManageSetLocationVH(View itemView, View.OnClickListener setLocationChangeClickListener, View.OnClickListener setLocationTootipClickListener, boolean isLocationToolTipShown) {
        super(itemView);
        holdr = new Holdr_ViewManageSetLocation(itemView);
        setLocationClickListener = setLocationChangeClickListener;
        setLocationToolTipClickListener = setLocationTootipClickListener;
        this.isLocationToolTipShown = isLocationToolTipShown;
    }

    @Override
    public void setContent(MyLearningSet data) {

        holdr.createSetCurrentSetLocation.setText(data == null ? itemView.getContext().getString(R.string.my_learning) : data.getTitle());

        if (!isLocationToolTipShown) {
            // The tip is offset by 50 from the wrapper's current x and y. Its click is forwarded
            // with a null view, so the tooltip listener gets no view argument to use.
            holdr.tooltipsLocation.createToolTip(itemView.getContext().getString(R.string.tip_location), (int) holdr.locationWrapper.getX() + 50, (int) holdr.locationWrapper.getY() + 50, new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setLocationToolTipClickListener.onClick(null);
                }
            });
        }

        holdr.locationWrapper.setOnClickListener(setLocationClickListener);
        holdr.createSetChangeLocationContainer.setOnClickListener(setLocationClickListener);
        holdr.createSetCurrentSetLocation.setOnClickListener(setLocationClickListener);


    }
}
