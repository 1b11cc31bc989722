/*
 * Declares the search injection graph over the API, application, persistence and search modules,
 * with one entry point each for SearchFragment and RecentQueriesFragment. @Singleton is the scope
 * under which the component holds its scoped bindings once.
 */
package com.zenvinor.android.di.search;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.search.SearchFragment;
import com.zenvinor.android.ui.search.recent_queries.RecentQueriesFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ApiModule.class,
    ApplicationModule.class,
    PersistenceModule.class,
    SearchModule.class
  }
)
public interface SearchComponent {

    // The overload is chosen by the argument's static type, so pass the concrete fragment type.
    void inject(SearchFragment fragment);
    void inject(RecentQueriesFragment fragment);
}
