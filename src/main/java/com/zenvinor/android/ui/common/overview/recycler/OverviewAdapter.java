/*
 * Drives the asset overview list in a RecyclerView from a list of OverviewViewModel entries, each
 * pairing a data object with an OverviewViewType. For each position getItemViewType reports the
 * entry's enum code, onCreateViewHolder turns that code into the matching holder and view, and
 * onBindViewHolder hands the entry's data to that holder's setContent. The expanded flag, the
 * listener and the MP3 flag are fixed at construction and reach only the holders created
 * afterwards.
 */
package com.zenvinor.android.ui.common.overview.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.overview.OverviewExpandedListener;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.AssetInfoViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.AuthorBioHeaderViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.AuthorBioViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.MoreByAuthorViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.MyLearningViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.OverviewViewHolder;
import com.zenvinor.android.ui.common.overview.recycler.viewholders.TitleViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.CollectionHomeViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.ShadowViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.SpacerViewHolder;
import com.zenvinor.android.ui.common.views.AssetCollectionView;

import java.util.ArrayList;
import java.util.List;

public class OverviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Rows in display order; the constructor swaps this empty list for the caller's list
     * reference, so later edits to that list appear only once the adapter is notified.
     */
    List<OverviewViewModel>                models                  = new ArrayList<>();
    OverviewExpandedListener               mOverviewExpandedListener;
    /**
     * Initial expanded state given to each new OverviewViewHolder; changing it later does not
     * reach holders already built.
     */
    boolean                                isOverviewExpanded;
    /**
     * Passed only to TitleViewHolder.
     */
    boolean                                isMp3available;

    public OverviewAdapter(List<OverviewViewModel> models, OverviewExpandedListener listener, boolean isViewExpanded,boolean isMp3available) {
        this.models = models;
        this.mOverviewExpandedListener = listener;
        this.isOverviewExpanded = isViewExpanded;
        this.isMp3available = isMp3available;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Maps each view type code to a holder: most inflate a layout without attaching it to the
        // parent, since RecyclerView attaches rows itself, while RELATED and MORE_BY_AUTHOR build
        // an AssetCollectionView in code and SPACER and SHADOW build their own views from the
        // context or parent. Each entry's data must be the type its holder's setContent takes,
        // such as an Author for AUTHOR_BIO, or the cast into setContent fails.
        return viewType == OverviewViewType.TITLE.getViewType() ? new TitleViewHolder(inflater.inflate(R.layout.view_asset_title, parent, false),isMp3available) :
                viewType == OverviewViewType.ASSET_INFO.getViewType() ? new AssetInfoViewHolder(inflater.inflate(R.layout.view_asset_info, parent, false)) :
                        viewType == OverviewViewType.MY_LEARNING.getViewType() ? new MyLearningViewHolder(inflater.inflate(R.layout.view_my_learning_overview, parent, false)) :
                                viewType == OverviewViewType.OVERVIEW.getViewType() ? new OverviewViewHolder(inflater.inflate(R.layout.view_asset_overview, parent, false), mOverviewExpandedListener, isOverviewExpanded) :
                                        viewType == OverviewViewType.AUTHOR_BIO_HEADER.getViewType() ? new AuthorBioHeaderViewHolder(inflater.inflate(R.layout.view_asset_author_header, parent, false)) :
                                                viewType == OverviewViewType.AUTHOR_BIO.getViewType() ? new AuthorBioViewHolder(inflater.inflate(R.layout.view_asset_author, parent, false)) :
                                                        viewType == OverviewViewType.RELATED.getViewType() ? new CollectionHomeViewHolder(new AssetCollectionView(parent.getContext())) :
                                                                viewType == OverviewViewType.MORE_BY_AUTHOR.getViewType() ? new MoreByAuthorViewHolder(new AssetCollectionView(parent.getContext())) :
                                                                        viewType == OverviewViewType.SPACER.getViewType() ? new SpacerViewHolder(parent.getContext()) :
                                                                                viewType == OverviewViewType.SHADOW.getViewType() ? new ShadowViewHolder(parent) :
                                                                                        null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding only forwards the entry's data; all view updates happen inside the holder's
        // setContent.
        holder.setContent(models.get(position).data);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum's fixed integer, e.g. an AUTHOR_BIO entry yields 5, which
        // onCreateViewHolder matches back to AuthorBioViewHolder.
        return models.get(position).type.getViewType();
    }
}
