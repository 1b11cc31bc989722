/*
 * Binds a topic's asset list to an AssetCollectionView, passing it a page total, a header title
 * and a click action that opens either the recents screen or the topic's interest screen.
 */
package com.zenvinor.android.ui.common.recycler.viewholders;

import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.recents.RecentsActivity;

public class CollectionHomeViewHolder extends BaseViewHolder<TopicAssetList> {

    private AssetCollectionView itemView;

    public CollectionHomeViewHolder(View itemView) {
        super(itemView);
        // The item view must be an AssetCollectionView, or this cast throws.
        this.itemView = (AssetCollectionView) itemView;
    }

    @Override
    public void setContent(TopicAssetList content) {

        // Without page info the total passed on stays -1.
        int total = -1;
        if (content.page != null) {
            total = content.page.getTotalCount();
        }

        // A null display name falls back to the recently-viewed label, and a null topic sends the
        // click to the recents screen instead of an interest screen.
        itemView.setContent(content.assets, total,
                content.topicDisplayName == null
                        ? itemView.getContext().getString(R.string.recently_viewed)
                        : content.topicDisplayName,
                v -> {
            if (content.topic == null) {
                RecentsActivity.start(itemView.getContext());
            } else {
                ViewInterestActivity.start(itemView.getContext(), content.topic);
            }

        });
    }
}
