/*
 * Holds one Topic row backed by an ArrangeItemView and changes its look while it is dragged.
 * onItemSelected gives the row a light gray background, shows its shadow child and raises it to
 * 10dp elevation. onItemClear undoes this with a white background, a hidden shadow and zero
 * elevation.
 */
package com.zenvinor.android.ui.home.arrange;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.itemdrag.ItemTouchHelperViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.UiUtils;

public class DraggableViewHolder extends BaseViewHolder<Topic> implements ItemTouchHelperViewHolder {
    ArrangeItemView view;

    public DraggableViewHolder(View itemView) {
        super(itemView);
        // Any item view that is not an ArrangeItemView makes this cast throw a ClassCastException.
        view = (ArrangeItemView) itemView;
    }

    @Override public void setContent(Topic topic) {
        view.setContent(topic);
    }

    public View getHandle() {
        return view.getHandle();
    }

    public View getView() {
        return view;
    }

    @Override public void onItemSelected() {
        view.findViewById(R.id.container).setBackgroundColor(view.getResources().getColor(R.color.lightGray));
        view.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
        // ViewCompat is used so this call also compiles and runs on API levels without native
        // elevation.
        ViewCompat.setElevation(view, UiUtils.dpToPx(10));
    }

    @Override public void onItemClear() {
        view.findViewById(R.id.container).setBackgroundColor(view.getResources().getColor(R.color.white));
        // GONE rather than INVISIBLE, so the shadow takes no space in the layout.
        view.findViewById(R.id.shadow).setVisibility(View.GONE);
        ViewCompat.setElevation(view, UiUtils.dpToPx(0));
    }
}
