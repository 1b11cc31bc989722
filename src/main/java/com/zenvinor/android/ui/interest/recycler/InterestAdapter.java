/*
 * Feeds a RecyclerView with interest rows of three kinds, picking a holder from each item's view
 * type and marking both header kinds as full-span. Binding the last row asks the presenter for
 * another page. The presenter's results come back through addResults, which appends to the shared
 * data list and announces only the new range. The list's new size then lets a later last-row bind
 * paginate again.
 */
package com.zenvinor.android.ui.interest.recycler;

import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.SingleAssetViewHolder;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;
import com.zenvinor.android.ui.interest.mvp.InterestViewModel;

import java.util.List;

public class InterestAdapter extends AssetAdapter<BaseViewHolder, InterestViewModel> {

  private InterestPresenter presenter;
  private View.OnClickListener saveTopicListener;
  /**
   * Starts at -1, which no list size can equal, so the first bind of the last row always
   * paginates.
   */
  private int paginatedAtSize = -1;

  /**
   * Leaves saveTopicListener null, so search header rows built by this adapter get no click
   * listener.
   */
  public InterestAdapter(InterestPresenter presenter, List<InterestViewModel> interestModels) {
    super(interestModels);
    this.presenter = presenter;
  }

  public InterestAdapter(InterestPresenter presenter, List<InterestViewModel> interestModels, View.OnClickListener saveTopicListener){
    super(interestModels);
    this.presenter = presenter;
    this.saveTopicListener = saveTopicListener;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any type other than ASSET or SEARCH_HEADER, HEADER included, falls through to the plain
      // header holder.
      return viewType == InterestViewType.ASSET.getViewType() ?
          new SingleAssetViewHolder(new SingleAssetCollectionView(parent.getContext())) :
          viewType == InterestViewType.SEARCH_HEADER.getViewType() ?
              new InterestSearchHeaderViewHolder(parent, saveTopicListener) :
              new InterestHeaderViewHolder(parent);
  }

  @Override public int getItemViewType(int position) {
    // Layout follows each model's own viewType, so the order of the data list decides where
    // headers appear.
    return data.get(position).viewType.getViewType();
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Binding the last item requests the next page.
    if (position == data.size() - 1 && paginatedAtSize != data.size()) {
      // This runs once per list size, so rebinds of the same last position do not request again.
      paginatedAtSize = data.size();
      presenter.paginate();
    }
  }

  @Override protected boolean isFullSpan(int viewType) {
    return viewType == InterestViewType.SEARCH_HEADER.getViewType() || viewType == InterestViewType.HEADER.getViewType();
  }

  /**
   * If moreItems is empty the size stays equal to paginatedAtSize, so binding the last row will
   * not paginate again.
   */
  public void addResults(List<InterestViewModel> moreItems) {
    int previousSize = data.size();
    data.addAll(moreItems);
    // New items are announced from the old end, e.g. 20 items plus 10 more gives an insert at 20
    // of count 10.
    notifyItemRangeInserted(previousSize, moreItems.size());
  }
}
