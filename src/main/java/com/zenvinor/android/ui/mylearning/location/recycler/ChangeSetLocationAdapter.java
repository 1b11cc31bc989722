/*
 * Feeds a flat list of view models to a RecyclerView, choosing one of four holder kinds by each
 * model's view type and passing the model's data to that holder.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.location.OnLocationSelectedListener;
import com.zenvinor.android.ui.mylearning.recycler.MyLearningCreateSetVH;

import java.util.ArrayList;
import java.util.List;

import static com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType.CREATE_SET_BUTTON;
import static com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType.HEADER;
import static com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType.LOCATION;
import static com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType.OFFLINE_SWITCH;

public class ChangeSetLocationAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private OnLocationSelectedListener listener;
    private CompoundButton.OnCheckedChangeListener offlineSwitchListener;
    private View.OnClickListener createSetClickedListener;
    private List<ChangeSetLocationViewModel> models = new ArrayList<>();
    /**
     * Passed on only to the offline switch holder, which uses it as the context for local
     * broadcasts.
     */
    private Context toolTip;

    public ChangeSetLocationAdapter( OnLocationSelectedListener listener, CompoundButton.OnCheckedChangeListener switchListener, View.OnClickListener createSetClickedListener, Context toolTip ) {
        this.listener = listener;
        this.offlineSwitchListener = switchListener;
        this.createSetClickedListener = createSetClickedListener;
        this.toolTip = toolTip;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type int to a holder with its layout and listener; any int outside the
        // four enum values yields null.
        return viewType == LOCATION.getViewType() ? new SetLocationVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_set_location, parent, false),listener)
                : viewType == HEADER.getViewType() ? new ChangeSetLocationHeaderVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_set_content_header, parent, false))
                : viewType == OFFLINE_SWITCH.getViewType() ? new ChangeSetLocationOfflineSwitchVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_assignment_location_offline_switch, parent, false), offlineSwitchListener, toolTip )
                : viewType == CREATE_SET_BUTTON.getViewType() ? new MyLearningCreateSetVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_my_learning_create_new, parent, false), createSetClickedListener) : null;
    }

    /**
     * Copies the given models into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter, then redraws every row.
     */
    public void resetSetTree(List<ChangeSetLocationViewModel> models ) {
        this.models.clear();
        this.models.addAll(models);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The data must match the holder type chosen for this position; for example a HEADER model
        // must carry a String, because ChangeSetLocationHeaderVH takes one.
        holder.setContent(models.get(position).data);
    }

    @Override
    public int getItemViewType( int position ) {
        // Each position's type comes from its model, which is what ties onCreateViewHolder to
        // onBindViewHolder.
        return models.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
