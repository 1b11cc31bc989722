/*
 * Backs a reorderable list of mixed rows: name field, location, header, assignments and child
 * sets. Each row is a ManageSetViewModel whose view type picks the holder and whose data is bound
 * into it. During a drag, onItemMove swaps models one call at a time. When the drag ends,
 * onItemDragFinished reports the final spot to the assignment or child-set listener as either
 * "moved to top" or "moved below" the row now above it. Title edits and location changes are
 * written back into the models, so rebinding shows current values.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.itemdrag.ItemTouchHelperAdapter;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.contents.AssignmentView;
import com.zenvinor.android.ui.mylearning.manage.OnAssignmentsRearrangedListener;
import com.zenvinor.android.ui.mylearning.manage.OnChildSetsRearrangedListener;
import com.zenvinor.android.ui.mylearning.manage.OnSetTitleEditedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageSetAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Shared by every method. With the full constructor this is the caller's list itself, so
     * changes made here also appear there.
     */
    List<ManageSetViewModel> models;

    private OnSetTitleEditedListener editTitleListener;
    private OnStartDragListener dragListener;
    private OnAssignmentsRearrangedListener assignmentsRearrangedListener;
    private OnChildSetsRearrangedListener childSetsRearrangedListener;
    private View.OnClickListener setLocationClickListener;

    private boolean newSet;

    private View.OnClickListener setLocationTooltopClickListener;
    private boolean isLocationToolTipShown;

    /**
     * Starts with an empty row list that setViewModels fills later, and leaves the title,
     * assignment-move and location listeners null.
     */
    public ManageSetAdapter(OnStartDragListener dragListener, OnChildSetsRearrangedListener childSetsRearrangedListener) {
        this.models = new ArrayList<>();
        this.dragListener = dragListener;
        this.childSetsRearrangedListener = childSetsRearrangedListener;
    }

    public ManageSetAdapter(List<ManageSetViewModel> models, boolean newSet, OnSetTitleEditedListener editTitleListener, OnStartDragListener dragListener, OnAssignmentsRearrangedListener assignmentsRearrangedListener, OnChildSetsRearrangedListener childSetsRearrangedListener, View.OnClickListener setLocationClickListener, View.OnClickListener setLocationTooltipClickInterface, boolean isLocationToolTipShown) {
        this.models = models;
        this.editTitleListener = editTitleListener;
        this.dragListener = dragListener;
        this.childSetsRearrangedListener = childSetsRearrangedListener;
        this.assignmentsRearrangedListener = assignmentsRearrangedListener;
        this.setLocationClickListener = setLocationClickListener;
        this.newSet = newSet;

        this.setLocationTooltopClickListener = setLocationTooltipClickInterface;
        this.isLocationToolTipShown = isLocationToolTipShown;
    }

    public void setViewModels(List<ManageSetViewModel> models){
        // The argument is copied first because it may be this adapter's own list from
        // getViewModels; clearing before copying would then wipe the incoming data.
        List<ManageSetViewModel> incoming = new ArrayList<>(models);
        this.models.clear();
        this.models.addAll(incoming);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ManageSetViewType.NAME_FIELD.getViewType()) {
            return new ManageSetNameVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_manage_set_name, parent, false), newSet, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is written into every NAME_FIELD model so that a rebound name row
                    // shows the edit rather than the old title. The listener hears the text once
                    // per such model.
                    for (ManageSetViewModel model: models){
                        if (model.getViewType() == ManageSetViewType.NAME_FIELD.getViewType()){
                            model.data = s.toString();
                            if (editTitleListener != null) {
                                editTitleListener.onSetTitleEdited(s.toString());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (viewType == ManageSetViewType.SET_LOCATION.getViewType()){
            return new ManageSetLocationVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_manage_set_location, parent, false), setLocationClickListener, setLocationTooltopClickListener, isLocationToolTipShown);
        } else if (viewType == ManageSetViewType.ASSIGNMENT.getViewType()){
            return new ManageAssignmentVH(new AssignmentView(parent.getContext()), dragListener);
        } else if (viewType == ManageSetViewType.CHILD_SET.getViewType()){
            return new ManageChildSetVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_child_set, parent, false), dragListener);
        } else if (viewType == ManageSetViewType.HEADER.getViewType()) {
            return new ManageSetHeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_set_content_header, parent, false));
        }
        // A view type not listed above gets no holder.
        return null;
    }

    public void changeLocation(MyLearningSet parentSet){
        // Only the first SET_LOCATION row is updated. A null parentSet is stored as is, and the
        // location holder then shows the my_learning string.
        for (ManageSetViewModel viewModel: models){
            if (viewModel.getViewType() == ManageSetViewType.SET_LOCATION.getViewType()){
                viewModel.data = parentSet;
                // notifyItemChanged would need the row's index, which this loop does not track, so
                // the whole list is refreshed.
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setContent(models.get(position).data);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Example: with rows [header, childA, childB], dragging childB over childA gives
        // onItemMove(2,1). Both rows are CHILD_SET and the positions differ, so they swap to give
        // [header, childB, childA]. onItemMove(1,0), childA onto the header, is refused and
        // nothing moves.
        boolean allowMove = false;

        if (models.get(fromPosition).getViewType() == ManageSetViewType.ASSIGNMENT.getViewType() && models.get(toPosition).getViewType() == ManageSetViewType.ASSIGNMENT.getViewType()){
            // Assignments can only be moved between other assignments
            allowMove = true;
        }

        if (allowMove || (models.get(fromPosition).getViewType() == ManageSetViewType.CHILD_SET.getViewType() && models.get(toPosition).getViewType() == ManageSetViewType.CHILD_SET.getViewType())){
            // Child sets can only be moved between other child sets
            allowMove = true;
        }

        // A same-position move is refused too, so true is returned only when a swap really
        // happens.
        if (allowMove && fromPosition != toPosition){
            allowMove = true;
        } else {
            allowMove = false;
        }

        if (!allowMove){
            return false;
        } else {
            // Each call swaps just these two rows; over a drag the swaps carry the row to its
            // spot, and no listener hears of it until onItemDragFinished.
            Collections.swap(models, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

    }

    @Override
    public void onItemDismiss(int position) {
        // Swipe-dismiss does nothing, so rows are never removed here.
        return;
    }

    @Override
    public void onItemDragFinished(int oldPosition, int newPosition) {

        // onItemMove has already swapped the models, so newPosition holds the dragged row and the
        // row above it decides what is reported. Example: with [header, a0, a1, a2], dragging a2
        // from 3 to 1 gives [header, a2, a0, a1]; row 0 is a header, so onAssignmentMovedToTop(a2)
        // is called. Dragging a0 from 1 to 2 gives [header, a1, a0, a2], which reports a0 moved
        // below a1. If the positions are equal, nothing is reported.
        if (oldPosition != newPosition){
            if (models.get(newPosition).getViewType() == ManageSetViewType.ASSIGNMENT.getViewType()){
                if (newPosition != 0 && models.get(newPosition-1).getViewType() == ManageSetViewType.ASSIGNMENT.getViewType()){
                    assignmentsRearrangedListener.onAssignmentMovedBelowOther((Assignment) models.get(newPosition).data, (Assignment) models.get(newPosition - 1).data);
                } else {
                    assignmentsRearrangedListener.onAssignmentMovedToTop((Assignment) models.get(newPosition).data);
                }
            } else if (models.get(newPosition).getViewType() == ManageSetViewType.CHILD_SET.getViewType()){
                if (newPosition != 0 && models.get(newPosition-1).getViewType() == ManageSetViewType.CHILD_SET.getViewType()){
                    childSetsRearrangedListener.onChildSetMovedBelowOther((MyLearningSet) models.get(newPosition).data, (MyLearningSet) models.get(newPosition - 1).data);
                } else {
                    childSetsRearrangedListener.onChildSetMovedToTop((MyLearningSet) models.get(newPosition).data);
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see drags and edits already applied.
     */
    public List<ManageSetViewModel> getViewModels(){
        return models;
    }

}
