/*
 * Renders one Asset as a card with image, title, author, an options menu button and a download
 * badge, and routes taps to the overview screen matching the asset's bin id. The constructor picks
 * a layout, fills store through a newly built persistence component and binds the holder.
 * setContent then keeps the asset as the view tag, which both click paths read back. Card taps are
 * throttled to one per second, and both tap paths fall back to offline handling without a network.
 * The hosting Context is cast to Activity and BaseActivity, so the view needs a BaseActivity host.
 */
package com.zenvinor.android.ui.common.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ViewAsset;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.ViewHolderView;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.ui.video.player.VideoPlayerFragment;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class AssetView extends FrameLayout implements ViewHolderView<Asset>, View.OnClickListener {
  /**
   * Spins the download badge; it is created lazily the first time a download in progress is shown,
   * then reused when the view is rebound to other assets.
   */
  ObjectAnimator mAnimator;
  Holdr_ViewAsset mHoldr;
  @Inject Datastore store;
  /**
   * Set only when the host Context implements NetworkErrorResponder; when null, offline taps do
   * nothing.
   */
  private NetworkErrorResponder mErrorResponder;
  // adding a delay between two clicks
  private static final long CLICK_WAIT_TIME = 1000; //milliseconds
  /**
   * Time of the last accepted card tap; it starts at zero, so the first tap passes.
   */
  private long mLastClickTime;

  public AssetView(Context context) {
    this(context, null);
  }

  public AssetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AssetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The video landscape layout is used only on landscape tablets hosted by the video or
    // audiobook overview screens.
    if (ZenvinorApp.isTablet()
        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (context instanceof VideoOverviewActivity || context instanceof AudioBookActivity) {
        inflate(context, R.layout.view_asset_video_landscape, this);
      } else {
        inflate(context, R.layout.view_asset, this);
      }
    } else {
      inflate(context, R.layout.view_asset, this);
    }
    // store must be filled here, before setContent reads inTryTheAppMode().
    DaggerPersistenceComponent.builder()
        .applicationModule(new ApplicationModule(context.getApplicationContext()))
        .persistenceModule(new PersistenceModule())
        .build()
        .inject(this);

    // The holder looks up children of the inflated layout, so it must come after inflate.
    mHoldr = new Holdr_ViewAsset(this);
    if (context instanceof NetworkErrorResponder) {
      mErrorResponder = (NetworkErrorResponder) context;
    }
  }

  @Override public void setContent(Asset data) {
    // A null asset clears only the image and card listener, leaving title, author, menu and badge
    // as they were.
    setTag(data);
    if (data == null) {
      mHoldr.assetImage.setImageDrawable(null);
      setOnClickListener(null);
    } else {
      // Width is screen width divided by page_size, and height 0 lets Picasso keep the aspect
      // ratio; e.g. 1080 px with page_size 3 loads 360 px wide.
      Picasso.with(getContext())
          .load(data.imageUrl)
          .placeholder(R.drawable.illustration_collection_empty)
          .resize(UiUtils.getScreenSize((Activity) getContext()).x / getResources().getInteger(R.integer.page_size), 0)
          .error(R.drawable.ic_notif_large)
          .into(mHoldr.assetImage);
      mHoldr.title.setText(data.title);
      mHoldr.author.setText(data.author);
      if (store.inTryTheAppMode()) {
        mHoldr.assetMenu.setVisibility(INVISIBLE);
        mHoldr.assetMenu.setOnClickListener(null);
      } else {
        mHoldr.assetMenu.setVisibility(VISIBLE);
        mHoldr.assetMenu.setOnClickListener(this);
      }
      setOnClickListener(this);
      // 100 = download completed, -2 = marked available offline, 0..99 = download in progress
      if (data.downloadStatus == Asset.DOWNLOAD_STATUS_COMPLETE || (data.downloadStatus == Asset.DOWNLOAD_STATUS_NOT_SPECIFIED && AssetUtils.isDownloaded(getContext(), data.id))) {
        data.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
        mHoldr.assetOffline.setVisibility(VISIBLE);
        mHoldr.assetOffline.setImageResource(R.drawable.card_ic_offline);
        mHoldr.assetOffline.animate().cancel();
        if (mAnimator != null) {
          mAnimator.end();
          mAnimator.cancel();
        }
      } else if (data.downloadStatus > -1 && data.downloadStatus < 100) {
        mHoldr.assetOffline.setVisibility(VISIBLE);
        mHoldr.assetOffline.setImageResource(R.drawable.card_ic_downloading);
        if (mAnimator == null) {
          mAnimator = ObjectAnimator.ofFloat(mHoldr.assetOffline, View.ROTATION, 360);
          mAnimator.setDuration(1000);
          mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
          mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        // Rotation is reset only when starting, so rebinding mid-download keeps the spin smooth.
        if (!mAnimator.isStarted()) {
          mHoldr.assetOffline.setRotation(0);
          mAnimator.start();
        }
      } else {
        // Every other status hides the badge and stops the spin.
        mHoldr.assetOffline.setVisibility(INVISIBLE);
        mHoldr.assetOffline.animate().cancel();
        if (mAnimator != null) {
          mAnimator.end();
          mAnimator.cancel();
        }
      }
      UiUtils.addTouchDelegate(mHoldr.assetMenu);
    }
  }

  @Override public void onClick(View v) {
    long currClickTime;
    // Menu taps bypass the throttle; every other tap on this listener is throttled.
    if (v.getId() == mHoldr.assetMenu.getId()) {
      handleMenuClick();
    }else {
      currClickTime = System.currentTimeMillis();
      // E.g. with the last accepted tap at 5000 ms, a tap at 5600 is ignored and one at 6000 opens
      // the asset.
      if ((currClickTime - mLastClickTime) >= CLICK_WAIT_TIME) {
        mLastClickTime = System.currentTimeMillis();
        handleAssetClick();
      }
    }
  }

  @TargetApi(21) private void handleAssetClick() {
    if (ApiUtils.isNetworkAvailable(getContext())) {
      //Stop playing video
      Intent intent = new Intent(VideoPlayerFragment.ACTION_STOP_PLAYER);
      // Stops any playing video before leaving for another screen.
      LocalBroadcastManager.getInstance((BaseActivity) getContext()).sendBroadcast(intent);
      Asset asset = (Asset) getTag();
      BinId id = BinId.from(asset.binId);
      // The transition name is set only from Lollipop, where shared element transitions exist.
      if(UiUtils.isLollipop()){
        mHoldr.assetImage.setTransitionName("asset_item");
      }
      // Books and summaries share one screen, as do courses and business impact; video passes no
      // shared image, and other bin ids do nothing.
      if (id == BinId.BOOK || id == BinId.SUMMARY) {
        BookOverviewActivity.start(getContext(), asset,mHoldr.assetImage);
      } else if (id == BinId.VIDEO) {
        VideoOverviewActivity.start(getContext(), asset);
      } else if (id == BinId.AUDIO) {
        AudioBookActivity.start(getContext(), asset,mHoldr.assetImage);
      } else if (id == BinId.COURSE || id == BinId.BUSINESS_IMPACT) {
        CourseOverviewActivity.start(getContext(), asset,mHoldr.assetImage);
      }
    } else {
      if (mErrorResponder != null) {
        ApiUtils.onNetworkOffline((BaseActivity) getContext(), mErrorResponder);
      }
    }
  }

  private void handleMenuClick() {
    Asset asset = (Asset) getTag();
    BaseActivity activity = (BaseActivity) getContext();
    if (ApiUtils.isNetworkAvailable(getContext())) {
      AssetUtils.openAddAssignmentScreen(activity, asset, activity.getSupportFragmentManager());
    } else {
      if (mErrorResponder != null) {
        ApiUtils.onNetworkOffline(activity, mErrorResponder);
      }
    }
  }
}
