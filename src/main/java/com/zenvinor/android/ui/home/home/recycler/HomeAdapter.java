/*
 * Renders the home feed as a RecyclerView list of HomeViewModel items, each mapped through its
 * HomeViewType to a view holder. setContent replaces the whole list. Later calls edit the list in
 * place: they toggle a loading item at index 0, remove spacer, dynamic or featured items, and
 * insert or replace a recents collection built from a content provider query. Each edit reports
 * the exact changed positions to the RecyclerView, so those positions must match the list after
 * the change.
 */
package com.zenvinor.android.ui.home.home.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.recent.RecentCursor;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.CollectionHomeViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.SpacerViewHolder;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.common.views.FeaturedItemView;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertView;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertViewHolder;
import com.zenvinor.android.ui.home.home.recycler.viewholders.FeaturedViewHolder;
import com.zenvinor.android.ui.home.home.recycler.viewholders.HomeLoadingViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class HomeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Most recent assets placed in the recents collection, read from resources in the constructor.
     */
    public int pageSize;
    public List<HomeViewModel> models = new ArrayList<>();

    public HomeAdapter(Context context) {
        models = new ArrayList<>();
        pageSize = context.getResources().getInteger(R.integer.max_page_size);
    }

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list are
	 * not seen here.
	 */
	public void setContent(List<HomeViewModel> models) {
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	public void clear() {
		// These static selection lists belong to AssetCollectionView and may be unset, hence the
		// null checks.
		if (AssetCollectionView.selectedListThree != null) AssetCollectionView.selectedListThree.clear();
		if (AssetCollectionView.selectedListTwo != null) AssetCollectionView.selectedListTwo.clear();
		models.clear();
		notifyDataSetChanged();
	}


	/**
	 * The loading item only ever sits at index 0: true inserts it if absent, false removes it if
	 * present, and repeated calls change nothing.
	 */
	public void showLoadingItem(boolean showItem) {
		if (!models.isEmpty() && models.get(0).type == HomeViewType.LOADING) {
			if(!showItem) {
				models.remove(0);
				notifyItemRemoved(0);
			}
		} else if (showItem) {
			models.add(0, new HomeViewModel(null, HomeViewType.LOADING));
			notifyItemInserted(0);
		}
	}

	public void removeTrialBannerSpacing() {
	    // Walks from the end and removes only the last SPACER. position tracks the index
	    // previous() just returned: with size 5 and a spacer at index 3, index 4 is checked first,
	    // position drops to 3, and the spacer is removed and reported at 3.
	    ListIterator<HomeViewModel> listIterator = models.listIterator(models.size());
	    int position = models.size() - 1;
	    while (listIterator.hasPrevious()) {
	        if (listIterator.previous().type == HomeViewType.SPACER) {
	            listIterator.remove();
	            notifyItemRemoved(position);
	            break;
            }
            position--;
        }
    }

	public void removeDynamicCard() {
		int i = 0;
		// Removes every DYNAMIC_CARD. After a removal, i is decremented so the element that
		// shifted into that slot gets the same index: for [C, D, D, F], both D items are reported
		// as removed at index 1.
		for (Iterator<HomeViewModel> iterator = models.iterator(); iterator.hasNext(); i++) {
			HomeViewModel model = iterator.next();
			if (model.type == HomeViewType.DYNAMIC_CARD) {
				iterator.remove();
				notifyItemRemoved(i);
				i--;
			}
		}
	}

	public void removeFeaturedCard() {
		int i = 0;
		// Same index handling as removeDynamicCard, applied to FEATURED items.
		for (Iterator<HomeViewModel> iterator = models.iterator(); iterator.hasNext(); i++) {
			HomeViewModel model = iterator.next();
			if (model.type == HomeViewType.FEATURED) {
				iterator.remove();
				notifyItemRemoved(i);
				i--;
			}
		}
	}

	/**
	 * A COLLECTION whose TopicAssetList has a null topicDisplayName counts as the recents entry.
	 * The first such entry is replaced in place; if there is none, a new one is inserted at the
	 * top. The cast assumes every COLLECTION item holds a TopicAssetList.
	 */
	public void refreshRecents(Context context, Datastore datastore) {
		for (int i=0; i < models.size(); i++) {
			if ((models.get(i).type == HomeViewType.COLLECTION) &&
					((TopicAssetList)models.get(i).data).topicDisplayName == null) {
				addRecents(i, context, datastore, true);
				return;
			}
		}
		addRecents(0, context, datastore, false);
	}

	private void addRecents(int position, Context context, Datastore datastore, boolean modify) {
		// Only recents stored for the current datastore user name are queried.
		RecentSelection recentSelection = new RecentSelection().user(datastore.getUserName());
		RecentCursor recentCursor = recentSelection.query(context.getContentResolver());
		// An empty result leaves the list unchanged, including any existing recents entry; the
		// cursor is closed either way.
		if (recentCursor.getCount() > 0) {
			TopicAssetList topicCollection = new TopicAssetList();
			// Reads at most pageSize rows: with 30 rows and a pageSize of 20, 20 assets are added.
			// moveToNext comes before each read because the cursor starts before the first row.
			for (int i = 0; i < (recentCursor.getCount() > pageSize ? pageSize : recentCursor.getCount()); i++) {
				recentCursor.moveToNext();
				Asset asset = Asset.fromCursor(recentCursor);
				topicCollection.assets.add(asset);
			}
			// Replacing keeps the index and reports a change; inserting shifts later items down
			// and reports an insertion.
			if (modify) {
				models.remove(position);
				models.add(position, new HomeViewModel(topicCollection, HomeViewType.COLLECTION));
				notifyItemChanged(position);
			} else {
				models.add(position, new HomeViewModel(topicCollection, HomeViewType.COLLECTION));
				notifyItemInserted(position);
			}
		}
		recentCursor.close();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Maps each view type integer to a new holder; an unrecognised type returns null.
		if (viewType == HomeViewType.COLLECTION.getViewType()) {
			return new CollectionHomeViewHolder(new AssetCollectionView(parent.getContext()));
		} else if (viewType == HomeViewType.DYNAMIC_CARD.getViewType()) {
			return new DynamicInsertViewHolder(new DynamicInsertView(parent.getContext()));
		} else if (viewType == HomeViewType.FEATURED.getViewType()) {
			return new FeaturedViewHolder(new FeaturedItemView(parent.getContext()));
		} else if (viewType == HomeViewType.SPACER.getViewType()) {
			return new SpacerViewHolder(parent.getContext());
		} else if (viewType == HomeViewType.LOADING.getViewType()) {
			return new HomeLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_loading_item, parent, false));
		} else {
			return null;
		}
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The data is passed untyped, so each holder must accept the data type used with its view
		// type.
		holder.setContent(models.get(position).data);
	}

	@Override
	public int getItemViewType(int position) {
		return models.get(position).type.getViewType();
	}

	@Override
	public int getItemCount() {
		return models.size();
	}


}
