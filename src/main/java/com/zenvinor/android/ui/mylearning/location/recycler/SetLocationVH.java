/*
 * Binds one set in the location tree: indents its icon by depth, picks the divider and icon, and
 * makes the row clickable only when the set is enabled.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewSetLocation;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.location.MyLearningSetLocationViewModel;
import com.zenvinor.android.ui.mylearning.location.OnLocationSelectedListener;

public class SetLocationVH extends BaseViewHolder<MyLearningSetLocationViewModel> {

    private Holdr_ViewSetLocation holdr;
    private OnLocationSelectedListener listener;

    public SetLocationVH(View itemView, OnLocationSelectedListener listener) {
        super(itemView);
        this.holdr = new Holdr_ViewSetLocation(itemView);
        this.listener = listener;
    }

    @Override
    public void setContent( final MyLearningSetLocationViewModel data ) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdr.setLocationIcon.getLayoutParams();
        // The margin is depth times the indent dimension; with an indent of 16 px, depth 2 gives
        // 32 px, and depth 0 gets none.
        params.leftMargin = data.getTreeDepth() * itemView.getResources().getDimensionPixelSize( R.dimen.set_location_indent_width);

        // The last row gets the full-width divider, and every other row gets the indented one.
        if (data.isLast) {
            holdr.fullDivider.setVisibility(View.VISIBLE);
            holdr.indentDivider.setVisibility(View.GONE);
        } else {
            holdr.fullDivider.setVisibility(View.GONE);
            holdr.indentDivider.setVisibility(View.VISIBLE);
        }

        holdr.setLocationTitle.setText(data.getSetTitle());

        // containsTarget wins over isEnabled, so a disabled set holding the target still shows the
        // selected icon.
        if (data.containsTarget) {
            holdr.setLocationIcon.setImageResource(R.drawable.ic_set_selected);
        } else if (data.isEnabled) {
            holdr.setLocationIcon.setImageResource(R.drawable.ic_set);
        } else {
            holdr.setLocationIcon.setImageResource(R.drawable.ic_set_inactive);
        }

        if (data.isEnabled) {
            // The listener receives the bound model itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLocationSelected(data);
                }
            });
            itemView.setEnabled( true );
            holdr.setLocationTitle.setTextColor(itemView.getResources().getColor(R.color.ssBlack));
        } else {
            // The click handler and enabled flag are set in both branches so a recycled row never
            // keeps an earlier binding's handler.
            itemView.setOnClickListener(null);
            itemView.setEnabled(false);
            holdr.setLocationTitle.setTextColor(itemView.getResources().getColor(R.color.my_learning_set_inactive));
        }
    }
}
