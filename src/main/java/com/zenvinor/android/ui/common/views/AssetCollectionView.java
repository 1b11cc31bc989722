/*
 * Shows a titled collection of assets as up to three rows of asset tiles, with a header, a
 * view-all or show-all action and a more/less button that reveals rows two and three. The
 * constructor picks the layout and builds page_size tiles per row according to the host activity,
 * orientation and device type. setContent then clears every tile, fills the rows in order from the
 * asset list and restores each row's expanded state. That state is kept in two places shared with
 * the more click handler: static title lists, used by every instance, and string tags on the rows,
 * used for three specific titles. The more button's image and view id also carry state from
 * setContent to its click handler.
 */
package com.zenvinor.android.ui.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.holdr.Holdr_ViewHomeCollection;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import oak.viewswithfont.widget.TextViewWithFont;

@SuppressWarnings("unused")
public class AssetCollectionView extends FrameLayout {

	/**
	 * Header titles whose second row is expanded; being static, the list is shared by every
	 * instance and outlives view recycling, so a collection reopens expanded when its title is
	 * bound again.
	 */
	public static ArrayList<String> selectedListTwo = new ArrayList<>();
	/**
	 * Same as the list above but for the third row; when all three rows toggle, titles are added
	 * to or removed from both lists together.
	 */
	public static ArrayList<String> selectedListThree = new ArrayList<>();
	
	/**
	 * Filled by the Dagger injection in the three-argument constructor; setContent and the more
	 * click handler read trial mode from it.
	 */
	@Inject Datastore store;

    /**
     * Generated holder bound to the inflated layout; it exposes the rows, header, buttons, empty
     * view and dummy row as fields.
     */
    Holdr_ViewHomeCollection mHoldr;

	/**
	 * Tiles per row, taken from page_size; it stays 0 if the orientation is neither landscape nor
	 * portrait, in which case setContent fills no tiles.
	 */
	private int mNumAssets;
	private Context context;

	/**
	 * Delegates with no attributes.
	 */
	public AssetCollectionView(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * Delegates with default style 0.
	 */
	public AssetCollectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * Every constructor ends up here, so the layout, holder, injection and tiles are always set
	 * up.
	 */
	public AssetCollectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// view inflates based on orientation and device type
		if (ZenvinorApp.isTablet() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			// Only video and audiobook screens on a landscape tablet get the landscape layout; all
			// other cases use the standard one.
			if (context instanceof VideoOverviewActivity || context instanceof AudioBookActivity) {
				inflate(context, R.layout.view_home_collection_landscape, this);
			} else {
				inflate(context, R.layout.view_home_collection, this);
			}
		} else {
			inflate(context, R.layout.view_home_collection, this);
		}
		// Must come after inflate, since the holder binds to views the layout has just added.
		mHoldr = new Holdr_ViewHomeCollection(this);
		DaggerPersistenceComponent.builder().persistenceModule(new PersistenceModule()).applicationModule(new ApplicationModule(getContext().getApplicationContext())).build().inject(this);

		int mWidth, newWidth;

        // asset views are laid out based on video/audiobook screen and orientation
		if (context instanceof VideoOverviewActivity || context instanceof AudioBookActivity) {
			// Landscape video and audiobook screens get a single row, because setContent hides
			// rows two and three there.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// A zero height with weight 1 lets the weight, not the content, size each tile;
				// one params object is shared by every tile in the row.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
				lp.weight = 1;
				mNumAssets = getResources().getInteger(R.integer.page_size);
				for (int i = 0; i < mNumAssets; i++) {
					AssetView assetView = new AssetView(getContext());
					assetView.setLayoutParams(lp);
					mHoldr.assetCollectionRowone.addView(assetView);
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Tile width is the screen width split into page_size slots, minus 9% using
				// integer math: a 1080 px screen with page_size 4 gives 270, minus 24, so 246 px.
				// The cast requires the context to be an Activity.
				mWidth = UiUtils.getScreenSize((Activity) getContext()).x / getResources().getInteger(R.integer.page_size);
				newWidth = mWidth - (mWidth * 9 / 100);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, LayoutParams.WRAP_CONTENT);
				mNumAssets = getResources().getInteger(R.integer.page_size);
				// Each pass adds one tile to each of the three rows, so every row holds page_size
				// tiles and the rows share column indexes.
				for (int i = 0; i < mNumAssets; i++) {
					AssetView assetView = new AssetView(getContext());
					assetView.setLayoutParams(lp);
					mHoldr.assetCollectionRowone.addView(assetView);
					AssetView assetTwoView = new AssetView(getContext());
					assetTwoView.setLayoutParams(lp);
					mHoldr.assetCollectionRowtwo.addView(assetTwoView);
					AssetView assetThreeView = new AssetView(getContext());
					assetThreeView.setLayoutParams(lp);
					mHoldr.assetCollectionRowthree.addView(assetThreeView);
				}
			}
		} else {
			// Same width rule as the portrait branch; here the shared params also carry weight 1.
			mWidth = UiUtils.getScreenSize((Activity) getContext()).x / getResources().getInteger(R.integer.page_size);
			newWidth = mWidth - (mWidth * 9 / 100);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;

			mNumAssets = getResources().getInteger(R.integer.page_size);

			for (int i = 0; i < mNumAssets; i++) {
				AssetView assetView = new AssetView(getContext());
				assetView.setLayoutParams(lp);
				mHoldr.assetCollectionRowone.addView(assetView);
				AssetView assetTwoView = new AssetView(getContext());
				assetTwoView.setLayoutParams(lp);
				mHoldr.assetCollectionRowtwo.addView(assetTwoView);
				AssetView assetThreeView = new AssetView(getContext());
				assetThreeView.setLayoutParams(lp);
				mHoldr.assetCollectionRowthree.addView(assetThreeView);
			}
		}
	}

	/**
	 * Binds a collection in order: the header, a reset of all tiles, row filling, then the
	 * visibility of rows, empty view, buttons and dummy row. The title must not be null, since it
	 * is compared with equalsIgnoreCase.
	 */
	public void setContent(List<Asset> assets, int total, String title, View.OnClickListener viewAllClick) {

		//Change header name
		if (!(context instanceof VideoOverviewActivity || context instanceof AudioBookActivity)) {
			mHoldr.collectionName.setText(title);
		} else {
			// On video and audiobook screens the more_by_author title is displayed as
			// more_by_speaker, but the later checks still compare against the title that was
			// passed in.
			if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author))) {
				mHoldr.collectionName.setText(R.string.more_by_speaker);
			} else {
				mHoldr.collectionName.setText(title);
			}
		}

		// asset views are filled based on video/audiobook screen and orientation
		int viewCount = Math.min(assets.size(), mNumAssets);
		int mCurrentPageSize = getResources().getInteger(R.integer.page_size);

		// Clears every tile first so that tiles filled by an earlier binding with more assets
		// don't keep stale content; afterwards rows two and three hold only GONE tiles until they
		// are refilled.
		resetViews();

		if ((context instanceof VideoOverviewActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || (context instanceof AudioBookActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			// On landscape video and audiobook screens only row one is filled, one asset per tile,
			// up to viewCount.
			for (int i = 0; i < viewCount; i++) {
				Asset asset = assets.get(i);
				AssetView assetView = (AssetView) mHoldr.assetCollectionRowone.getChildAt(i);
				assetView.setContent(asset);
				assetView.setVisibility(View.VISIBLE);
			}
		} else {
			// position carries the last used asset index across the three row loops, so row two
			// continues at viewCount and row three at twice viewCount.
			int position = 0;
			for (int i = 0; i < viewCount; i++) {
				position = i;
				if (position < assets.size()) {
					Asset asset = assets.get(i);
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowone.getChildAt(i);
					assetView.setContent(asset);
					// The tile id is its column index within the row.
					assetView.setId(i);
					assetView.setVisibility(View.VISIBLE);
				} else {
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowone.getChildAt(i);
					Asset asset = assets.get(0);
					assetView.setContent(asset);
					assetView.setVisibility(View.INVISIBLE);
				}
			}

			// With 10 assets and page_size 4, viewCount is 4: row one gets assets 0-3, row two
			// gets 4-7, and row three gets assets 8 and 9 plus two invisible tiles.
			for (int i = 0; i < viewCount; i++) {
				position++;
				if (position < assets.size()) {
					Asset asset = assets.get(position);
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowtwo.getChildAt(i);
					assetView.setContent(asset);
					assetView.setId(i);
					assetView.setVisibility(View.VISIBLE);
				} else {
					// A row with no asset for its first column is left as resetViews set it, with
					// all tiles GONE.
					if (i == 0) {
						break;
					}
					// Later empty columns are given asset 0 but stay INVISIBLE, so they keep their
					// width and the real tiles stay in their columns.
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowtwo.getChildAt(i);
					Asset asset = assets.get(0);
					assetView.setContent(asset);
					assetView.setVisibility(View.INVISIBLE);
				}
			}

			// Row three follows the same rules as row two, starting where row two stopped.
			for (int i = 0; i < viewCount; i++) {
				position++;
				if (position < assets.size()) {
					Asset asset = assets.get(position);
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowthree.getChildAt(i);
					assetView.setContent(asset);
					assetView.setId(i);
					assetView.setVisibility(View.VISIBLE);
				} else {
					if (i == 0) {
						break;
					}
					AssetView assetView = (AssetView) mHoldr.assetCollectionRowthree.getChildAt(i);
					Asset asset = assets.get(0);
					assetView.setContent(asset);
					assetView.setVisibility(View.INVISIBLE);
				}
			}
		}

		// show / hide rows based on number of assets shown
		if (assets.isEmpty()) {
			// With no assets, the empty view replaces row one and view-all is hidden.
			mHoldr.assetCollectionRowone.setVisibility(GONE);
			mHoldr.emptyView.setVisibility(View.VISIBLE);
			mHoldr.viewAll.setVisibility(View.INVISIBLE);
		} else {
			mHoldr.assetCollectionRowone.setVisibility(VISIBLE);
			// Rows two and three never show on landscape video and audiobook screens.
			if ((context instanceof VideoOverviewActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || (context instanceof AudioBookActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
				mHoldr.assetCollectionRowtwo.setVisibility(GONE);
				mHoldr.assetCollectionRowthree.setVisibility(GONE);
			} else {
				// Once if user clicks on 'more' expanded rows will stays as it is
				if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author)) || title.equalsIgnoreCase(getResources().getString(R.string.related)) || title.equalsIgnoreCase(getResources().getString(R.string.in_this_series))) {
					// For the more_by_author, related and in_this_series titles, expansion is
					// remembered per view by a "1" tag on the row rather than by the shared title
					// lists.
					if (mHoldr.assetCollectionRowtwo.getTag() != null && mHoldr.assetCollectionRowtwo.getTag().equals("1")) {
						mHoldr.assetCollectionRowtwo.setVisibility(View.VISIBLE);
					} else {
						mHoldr.assetCollectionRowtwo.setVisibility(View.GONE);
					}
					if (mHoldr.assetCollectionRowthree.getTag() != null && mHoldr.assetCollectionRowthree.getTag().equals("1")) {
						mHoldr.assetCollectionRowthree.setVisibility(View.VISIBLE);
					} else {
						mHoldr.assetCollectionRowthree.setVisibility(View.GONE);
					}
				} else {
					// Other titles are looked up in the static lists, so any instance bound to a
					// title that was expanded earlier reopens expanded.
					if (selectedListTwo.contains(title)) {
						mHoldr.assetCollectionRowtwo.setVisibility(VISIBLE);
					} else {
						mHoldr.assetCollectionRowtwo.setVisibility(GONE);
					}
					if (selectedListThree.contains(title)) {
						mHoldr.assetCollectionRowthree.setVisibility(VISIBLE);
					} else {
						mHoldr.assetCollectionRowthree.setVisibility(GONE);
					}
				}
			}
			// View-all shows for any non-empty collection, though trial mode hides it again below.
			mHoldr.viewAll.setVisibility(VISIBLE);
			mHoldr.emptyView.setVisibility(INVISIBLE);

		}

		//Show or hide more/less button based on number of assets shown
		if ((context instanceof VideoOverviewActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || (context instanceof AudioBookActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			// Landscape video and audiobook screens swap view-all for show-all, and the more
			// button gets no listener.
			mHoldr.viewAll.setVisibility(View.GONE);
			mHoldr.showAll.setVisibility(View.VISIBLE);
			mHoldr.showAll.setOnClickListener(viewAllClick);
		} else {
			if (store.inTryTheAppMode()) {
				mHoldr.viewAll.setVisibility(View.INVISIBLE);
			}
			// The asset count is stored as the more button's view id so the click handler can read
			// it later; each binding installs a new listener in place of the old one.
			mHoldr.more.setId(assets.size());
			mHoldr.more.setOnClickListener(v -> {
				int pageSize = getResources().getInteger(R.integer.page_size);
				int mCurrentPageSizeTwo = 0, mCurrentPageSizeThree = 0;
				mCurrentPageSizeTwo = pageSize * 2;
				mCurrentPageSizeThree = pageSize * 3;
				// The handler walks the view tree by position: the button's parent LinearLayout
				// holds a header RelativeLayout at index 0, whose child 1 is the header text, and
				// the grid at index 1, whose children 1 and 2 are toggled as the extra rows.
				LinearLayout linearLayout = (LinearLayout) v.getParent();
				RelativeLayout relativeLayoutOne = (RelativeLayout) linearLayout.getChildAt(0);
				TextViewWithFont textView = (TextViewWithFont) relativeLayoutOne.getChildAt(1);
				RelativeLayout grid = (RelativeLayout) linearLayout.getChildAt(1);
				// Row-two and Row-three blocks of assets settings in Collection View
				int currentAsset = mHoldr.more.getId();
				// In trial mode every click shows the dummy row.
				if (store.inTryTheAppMode()) {
					mHoldr.dummyRow.setVisibility(View.VISIBLE);
				}
				// The button's current image is the toggle state: home_more means collapsed, so
				// this branch expands. Images are compared by constant state.
				if (mHoldr.more.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.home_more).getConstantState())) {
					// With page size p, the two tests reduce to p+1 to 2p assets, which opens only
					// the second row. With page_size 4, 6 assets open row two only, 9 or more fall
					// to the else branch and open both rows, and 4 or fewer open nothing.
					if (currentAsset < mCurrentPageSizeTwo + 1 && currentAsset < mCurrentPageSizeThree) {
						if (currentAsset >= pageSize + 1 || currentAsset >= mCurrentPageSizeTwo) {
							grid.getChildAt(1).setVisibility(View.VISIBLE);

							if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author)) || title.equalsIgnoreCase(getResources().getString(R.string.related)) || title.equalsIgnoreCase(getResources().getString(R.string.in_this_series))) {
								mHoldr.assetCollectionRowtwo.setTag("1");              //Tag for view two
							}

							// The header text is used as the list key; outside the three tagged
							// titles it equals the title that setContent looks up.
							selectedListTwo.add(textView.getText().toString());
						}
					} else {
						grid.getChildAt(1).setVisibility(View.VISIBLE);

						if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author)) || title.equalsIgnoreCase(getResources().getString(R.string.related)) || title.equalsIgnoreCase(getResources().getString(R.string.in_this_series))) {
							mHoldr.assetCollectionRowtwo.setTag("1");               //Tag for view two
							mHoldr.assetCollectionRowthree.setTag("1");           //Tag for view three
						}

						selectedListThree.add(textView.getText().toString());
						selectedListTwo.add(textView.getText().toString());
						grid.getChildAt(2).setVisibility(View.VISIBLE);
					}

					//Change more / less button state based on number of assets
					if (currentAsset == pageSize) {
						mHoldr.more.setVisibility(View.GONE);
					} else {
						mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more_collapse));
						mHoldr.more.setVisibility(View.VISIBLE);
					}
				} else {
					// Collapse mirrors expand with the same asset-count thresholds: it hides the
					// same rows, resets the tags to "0" and removes the header text from the
					// lists.
					if (currentAsset < mCurrentPageSizeTwo + 1 && currentAsset < mCurrentPageSizeThree) {
						if (currentAsset >= pageSize + 1 || currentAsset >= mCurrentPageSizeTwo) {
							grid.getChildAt(1).setVisibility(View.GONE);

							if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author)) || title.equalsIgnoreCase(getResources().getString(R.string.related)) || title.equalsIgnoreCase(getResources().getString(R.string.in_this_series))) {
								mHoldr.assetCollectionRowtwo.setTag("0");
							}

							selectedListTwo.remove(textView.getText().toString());
						}
					} else {
						grid.getChildAt(1).setVisibility(View.GONE);

						if (title.equalsIgnoreCase(getResources().getString(R.string.more_by_author)) || title.equalsIgnoreCase(getResources().getString(R.string.related)) || title.equalsIgnoreCase(getResources().getString(R.string.in_this_series))) {
							mHoldr.assetCollectionRowtwo.setTag("0");
							mHoldr.assetCollectionRowthree.setTag("0");
						}

						selectedListThree.remove(textView.getText().toString());
						selectedListTwo.remove(textView.getText().toString());
						grid.getChildAt(2).setVisibility(View.GONE);
					}
					//Change more / less button state based on number of assets
					if (currentAsset == pageSize) {
						// Unlike the expand branch, an exact page_size count leaves the button
						// INVISIBLE rather than GONE.
						mHoldr.more.setVisibility(View.INVISIBLE);
					} else {
						mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more));
						mHoldr.more.setVisibility(View.VISIBLE);
					}
				}
			});
			mHoldr.viewAll.setOnClickListener(viewAllClick);
			mCurrentPageSize = getResources().getInteger(R.integer.page_size);
			// A collapse image left from an earlier binding hides the dummy row; any other image
			// is reset to home_more.
			if (mHoldr.more.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.home_more_collapse).getConstantState())) {
				mHoldr.dummyRow.setVisibility(View.GONE);
			} else {
				mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more));
			}
			// A collection that fits in one row needs no toggle, so the button hides and the dummy
			// row shows.
			if (assets.size() <= mCurrentPageSize) {
				mHoldr.more.setVisibility(View.GONE);
				mHoldr.dummyRow.setVisibility(View.VISIBLE);
			} else {
				// Here the id was just set to assets.size(), which exceeds the page size, so the
				// expand image is chosen; the button is then shown and the dummy row hidden.
				int currentAsset = mHoldr.more.getId();
				if (currentAsset == mCurrentPageSize) {
					mHoldr.more.setVisibility(View.GONE);
				} else if (currentAsset > mCurrentPageSize) {
					mHoldr.more.setVisibility(View.VISIBLE);
					mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more));
				} else {
					mHoldr.more.setVisibility(View.VISIBLE);
					mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more_collapse));
				}
				mHoldr.more.setVisibility(View.VISIBLE);
				mHoldr.dummyRow.setVisibility(View.GONE);
			}

			// If either extra row was reopened from saved state, the button shows the collapse
			// image so that the next click collapses; it stays hidden when the assets fit in one
			// row.
			if (mHoldr.assetCollectionRowthree.getVisibility() == VISIBLE || (mHoldr.assetCollectionRowtwo.getVisibility() == VISIBLE && assets.size() > 0)) {
				mHoldr.dummyRow.setVisibility(View.GONE);
				mHoldr.more.setImageDrawable(getResources().getDrawable(R.drawable.home_more_collapse));
				if (assets.size() <= mCurrentPageSize) {
					mHoldr.more.setVisibility(View.GONE);
				} else {
					mHoldr.more.setVisibility(View.VISIBLE);
				}
			}
			//Keep the dummy row visible in trial mode
			if (store.inTryTheAppMode()) {
				// Trial mode keeps the dummy row visible, whatever the steps above chose.
				mHoldr.dummyRow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Takes the title as a string resource; a list of exactly nine assets is passed on with a
	 * total of 10, and any other list with its own size.
	 */
	public void setContent(List<Asset> assets, @StringRes int title, View.OnClickListener viewAllClick) {
		int count = assets.size() == 9 ? 10 : assets.size();
		setContent(assets, count, getContext().getString(title), viewAllClick);
	}

	/**
	 * Blanks every tile in all rows, giving each null content: row-one tiles become INVISIBLE,
	 * which keeps the row's height, and tiles in rows two and three become GONE.
	 */
	private void resetViews() {
		//Row-one
		for (int i = 0; i < mHoldr.assetCollectionRowone.getChildCount(); i++) {
			mHoldr.assetCollectionRowone.getChildAt(i).setVisibility(View.INVISIBLE);
			((AssetView) mHoldr.assetCollectionRowone.getChildAt(i)).setContent(null);
		}
		//Row-Two
		for (int i = 0; i < mHoldr.assetCollectionRowtwo.getChildCount(); i++) {
			mHoldr.assetCollectionRowtwo.getChildAt(i).setVisibility(View.GONE);
			((AssetView) mHoldr.assetCollectionRowtwo.getChildAt(i)).setContent(null);
		}
		//Row-Three
		for (int i = 0; i < mHoldr.assetCollectionRowthree.getChildCount(); i++) {
			mHoldr.assetCollectionRowthree.getChildAt(i).setVisibility(View.GONE);
			((AssetView) mHoldr.assetCollectionRowthree.getChildAt(i)).setContent(null);
		}
	}
}
