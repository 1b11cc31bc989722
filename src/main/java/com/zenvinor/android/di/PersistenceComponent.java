/*
 * Declares a component built from PersistenceModule and ApplicationModule with nine injection
 * targets, each a void inject method that fills the target's fields. The @Singleton scope lets
 * each component instance cache @Singleton bindings once, as DaggerPersistenceComponent does with
 * ScopedProvider. There are no provision methods, so callers reach objects only through injected
 * fields.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelperCallbacks;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.nav.TocFragment;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.common.views.AssetView;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.interests.view.HierarchicalTopicView;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        PersistenceModule.class,
        ApplicationModule.class
})
public interface PersistenceComponent {
    void inject(SingleAssetCollectionView singleAssetCollectionView);

    void inject(ViewInterestActivity viewInterestActivity);

    void inject(ReaderWebView readerWebView);

    void inject(ReaderNavActivity readerNavActivity);

    void inject(TocFragment tocFragment);

    void inject(AssetView assetView);

    void inject(AssetCollectionView assetCollectionView);

    void inject(HierarchicalTopicView hierarchicalTopicView);

    void inject(ZenvinorSQLiteOpenHelperCallbacks zenvinorSQLiteOpenHelperCallbacks);
}
