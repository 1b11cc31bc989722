package com.zenvinor.android.ui.authorsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;
import com.zenvinor.android.ui.common.assetbin.AssetPagerAdapter;
import com.zenvinor.android.ui.search.SearchFragment;

import java.util.List;

import javax.inject.Inject;

public class MoreByAuthorActivity extends AssetBinActivity {

  /** Constants */

  private static final String KEY_AUTHORS =
    "com.zenvinor.android.AUTHORS_KEY";

  /**
   * Starts the {@link MoreByAuthorActivity}
   *
   * @param context
   *    Context object used for starting an activity
   * @param authors
   *    comma-separated string of authors
   */
  public static void start(Context context, String authors) {
    Intent intent = new Intent(context, MoreByAuthorActivity.class);
    // The authors string is stored as given. A missing extra reaches the adapter as null.
    intent.putExtra(KEY_AUTHORS, authors);
    context.startActivity(intent);
  }

  /** Fields */

  @Inject Datastore store;

  /** Lifecycle Methods */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // inject dependencies
    ZenvinorApp.injector().inject(this);

    // get authors and set up view pager
    String authors = getIntent().getStringExtra(KEY_AUTHORS);
    // One page per user bin, and every page searches for the same authors.
    setupViewPager(new AuthorAssetPagerAdapter(getSupportFragmentManager(), this, store.getUserBins(), authors));
  }

  /**
   * View Pager Adapter
   */

   private static class AuthorAssetPagerAdapter extends AssetPagerAdapter {

    /** Fields */

     private List<BinId> mBins;
     private String mAuthors;

    /**
     * Constructor
     *
     * @param fm the fragment manager used to manage fragments
     * @param context Context used to interact with the system
     */
     public AuthorAssetPagerAdapter(FragmentManager fm, Context context,
                                    List<BinId> bins, String authors) {
       super(fm, context);
       mBins = bins;
       mAuthors = authors;
     }

     @Override
     public Fragment getItem(int position) {
       // position ranges from 0 to getCount() - 1, so it always indexes within mBins.
       return SearchFragment.newInstance(mBins.get(position), mAuthors);
     }

     @Override
     public int getCount() {
       return mBins.size();
     }

     @Override
     public CharSequence getPageTitle(int position) {
       return context.getString(mBins.get(position).getStringRes());
     }
  }
}
