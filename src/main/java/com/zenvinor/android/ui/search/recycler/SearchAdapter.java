/*
 * Adapter for the search results list. Each model's SearchViewType picks the row holder, header
 * and topic rows span the full width, and binding the last row asks the presenter for the next
 * page. addSearchResults appends a page with a ranged insert, and removeTopic drops a topic row
 * along with the row before it.
 */
package com.zenvinor.android.ui.search.recycler;

import android.view.ViewGroup;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.SingleAssetViewHolder;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;
import com.zenvinor.android.ui.search.recent_queries.RecentQueryViewHolder;
import com.zenvinor.android.ui.search.recycler.vh.SearchHeaderViewHolder;
import com.zenvinor.android.ui.search.recycler.vh.SearchTopicViewHolder;

import java.util.List;
import java.util.ListIterator;

public class SearchAdapter extends AssetAdapter<BaseViewHolder, SearchViewModel> {

    SearchPresenter presenter;

    public SearchAdapter(List<SearchViewModel> data, SearchPresenter presenter) {
        super(data);
        this.presenter = presenter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type outside the four enum values yields null.
        return  viewType == SearchViewType.ASSET.getViewType() ? new SingleAssetViewHolder(new SingleAssetCollectionView(parent.getContext())) :
                viewType == SearchViewType.RECENT.getViewType() ? new RecentQueryViewHolder(parent) :
                viewType == SearchViewType.HEADER.getViewType() ? new SearchHeaderViewHolder(parent) :
                viewType == SearchViewType.TOPIC.getViewType() ? new SearchTopicViewHolder(parent) : null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder h, int position) {
        super.onBindViewHolder(h, position);

        // Fires on every bind of the last position, including rebinds; only paginate's page check
        // stops requests once the last page has loaded.
        if (position == data.size()-1) {
            presenter.paginate();
        }
    }

    @Override
    protected boolean isFullSpan(int viewType) {
        return viewType == SearchViewType.HEADER.getViewType() ||
                viewType == SearchViewType.TOPIC.getViewType();
    }

    @Override
    public int getItemViewType(int position) {
        // View type codes are SearchViewType's numbers, which onCreateViewHolder maps back to
        // holders.
        return data.get(position).viewType.getViewType();
    }

    public void addSearchResults(List<SearchViewModel> models) {
        // Empty pages are skipped so no zero-length insert is notified. Example: 20 rows plus 10
        // new ones notify an insert at 20 with count 10.
        if (!models.isEmpty()) {
            int previousSize = data.size();
            data.addAll(models);
            notifyItemRangeInserted(previousSize, models.size());
        }
    }

    public void removeTopic(Topic topic) {
        ListIterator<SearchViewModel> iter = data.listIterator();
        int i = 0;
        while (iter.hasNext()) {
            SearchViewModel model = iter.next();
            // Only TOPIC rows are checked; their data is cast to HierarchicalTopic and ids are
            // compared ignoring case.
            if (model.viewType == SearchViewType.TOPIC) {
                HierarchicalTopic currentTopic = (HierarchicalTopic) model.data;
                if (currentTopic.getId().equalsIgnoreCase(topic.id)) {
                    // Remove the matching topic together with the item before it
                    iter.remove();
                    // After the first remove, previous steps back onto the preceding row so the
                    // second remove deletes it. Example: a topic at i = 5 removes rows 5 and 4,
                    // notified as a range starting at 4 with count 2.
                    iter.previous();
                    iter.remove();
                    notifyItemRangeRemoved(i - 1, 2);
                    break;
                }
            }
            // i tracks the current row's position for the removal notification.
            i++;
        }
    }
}
