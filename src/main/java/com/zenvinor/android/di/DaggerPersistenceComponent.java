/*
 * Builds a smaller object graph from PersistenceModule and ApplicationModule that serves nine
 * injection targets. initialize creates an unscoped Context provider and two scoped providers, for
 * the Datastore and the AnalyticsManager, then gives each MembersInjector the providers it needs.
 * Each inject method forwards its target to the matching injector. Every injector takes the
 * Datastore, and only TocFragment also takes the AnalyticsManager. The cached values belong to
 * this component instance, except the Datastore: PersistenceModule keeps it in a static field, so
 * it is the same object DaggerApplicationComponent hands out.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelperCallbacks;
import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelperCallbacks_MembersInjector;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity_MembersInjector;
import com.zenvinor.android.ui.book.reader.nav.TocFragment;
import com.zenvinor.android.ui.book.reader.nav.TocFragment_MembersInjector;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView_MembersInjector;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.common.views.AssetCollectionView_MembersInjector;
import com.zenvinor.android.ui.common.views.AssetView;
import com.zenvinor.android.ui.common.views.AssetView_MembersInjector;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView_MembersInjector;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity_MembersInjector;
import com.zenvinor.android.ui.interests.view.HierarchicalTopicView;
import com.zenvinor.android.ui.interests.view.HierarchicalTopicView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerPersistenceComponent implements PersistenceComponent {
  /**
   * Not scoped, so each get() goes back to ApplicationModule.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached per component, and the object itself is the static one PersistenceModule holds.
   */
  private Provider<Datastore> provideDatastoreProvider;

  private MembersInjector<SingleAssetCollectionView> singleAssetCollectionViewMembersInjector;

  private MembersInjector<ViewInterestActivity> viewInterestActivityMembersInjector;

  private MembersInjector<ReaderWebView> readerWebViewMembersInjector;

  private MembersInjector<ReaderNavActivity> readerNavActivityMembersInjector;

  /**
   * Separate from DaggerApplicationComponent's cache. This component's ScopedProvider calls
   * ApplicationModule on its own first get().
   */
  private Provider<AnalyticsManager> providesManagerProvider;

  private MembersInjector<TocFragment> tocFragmentMembersInjector;

  private MembersInjector<AssetView> assetViewMembersInjector;

  private MembersInjector<AssetCollectionView> assetCollectionViewMembersInjector;

  private MembersInjector<HierarchicalTopicView> hierarchicalTopicViewMembersInjector;

  private MembersInjector<ZenvinorSQLiteOpenHelperCallbacks>
      zenvinorSQLiteOpenHelperCallbacksMembersInjector;

  /**
   * Reachable only through Builder.build(), which has already set both modules.
   */
  private DaggerPersistenceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    this.singleAssetCollectionViewMembersInjector =
        SingleAssetCollectionView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.viewInterestActivityMembersInjector =
        ViewInterestActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.readerWebViewMembersInjector =
        ReaderWebView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.readerNavActivityMembersInjector =
        ReaderNavActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    // Assigned before TocFragment's injector because that create call captures this field's
    // current value.
    this.providesManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesManagerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // TocFragment is the only class in this component that receives the AnalyticsManager.
    this.tocFragmentMembersInjector =
        TocFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider, providesManagerProvider);

    this.assetViewMembersInjector =
        AssetView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.assetCollectionViewMembersInjector =
        AssetCollectionView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.hierarchicalTopicViewMembersInjector =
        HierarchicalTopicView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    // Unlike the other injectors here, this create takes no supertype injector, only the Datastore
    // provider.
    this.zenvinorSQLiteOpenHelperCallbacksMembersInjector =
        ZenvinorSQLiteOpenHelperCallbacks_MembersInjector.create(provideDatastoreProvider);
  }

  /**
   * Each inject call sets the target's fields from the providers. Scoped providers return the same
   * instance on every call.
   */
  @Override
  public void inject(SingleAssetCollectionView singleAssetCollectionView) {
    singleAssetCollectionViewMembersInjector.injectMembers(singleAssetCollectionView);
  }

  @Override
  public void inject(ViewInterestActivity viewInterestActivity) {
    viewInterestActivityMembersInjector.injectMembers(viewInterestActivity);
  }

  @Override
  public void inject(ReaderWebView readerWebView) {
    readerWebViewMembersInjector.injectMembers(readerWebView);
  }

  @Override
  public void inject(ReaderNavActivity readerNavActivity) {
    readerNavActivityMembersInjector.injectMembers(readerNavActivity);
  }

  @Override
  public void inject(TocFragment tocFragment) {
    tocFragmentMembersInjector.injectMembers(tocFragment);
  }

  @Override
  public void inject(AssetView assetView) {
    assetViewMembersInjector.injectMembers(assetView);
  }

  @Override
  public void inject(AssetCollectionView assetCollectionView) {
    assetCollectionViewMembersInjector.injectMembers(assetCollectionView);
  }

  @Override
  public void inject(HierarchicalTopicView hierarchicalTopicView) {
    hierarchicalTopicViewMembersInjector.injectMembers(hierarchicalTopicView);
  }

  @Override
  public void inject(ZenvinorSQLiteOpenHelperCallbacks zenvinorSQLiteOpenHelperCallbacks) {
    zenvinorSQLiteOpenHelperCallbacksMembersInjector.injectMembers(zenvinorSQLiteOpenHelperCallbacks);
  }

  /**
   * Has no apiModule setter because nothing in this component uses ApiModule.
   */
  public static final class Builder {
    private PersistenceModule persistenceModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Checks persistenceModule first, so builder().build() stores a default PersistenceModule
     * before it throws IllegalStateException. A later call that sets applicationModule then reuses
     * that default.
     */
    public PersistenceComponent build() {
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerPersistenceComponent(this);
    }

    /**
     * Null is rejected immediately, and a later call replaces the earlier module.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
