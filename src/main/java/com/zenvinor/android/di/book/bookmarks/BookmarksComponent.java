/*
 * Declares a singleton-scoped graph, assembled from the bookmarks, persistence, application and
 * API modules, whose only entry point fills the injected fields of a bookmarks fragment.
 */
package com.zenvinor.android.di.book.bookmarks;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BookmarksModule.class, PersistenceModule.class, ApplicationModule.class, ApiModule.class})
public interface BookmarksComponent {
    void inject(BookmarksFragment target);
}
