/*
 * Chooses between two search flavours from one integer mode fixed at construction. QUERY yields
 * SearchInteractorImpl and SearchPresenterImpl, and AUTHOR yields AuthorSearchInteractorImpl and
 * AuthorSearchPresenterImpl.
 */
package com.zenvinor.android.di.search;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.authorsearch.mvp.AuthorSearchInteractorImpl;
import com.zenvinor.android.ui.authorsearch.mvp.AuthorSearchPresenterImpl;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.SearchInteractorImpl;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;
import com.zenvinor.android.ui.search.mvp.SearchPresenterImpl;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@dagger.Module
public class SearchModule {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchMode {
    }

    /**
     * Mode values the constructor takes; the provides methods compare mSearchMode against exactly
     * these two.
     */
    public static final int QUERY = 0;
    public static final int AUTHOR = 1;

    private int mSearchMode;

    /**
     * Any int is stored as given, and the mode only takes effect when the provides methods run.
     */
    public SearchModule(@SearchMode int searchMode) {
        mSearchMode = searchMode;
    }

    /**
     * QUERY passes all three dependencies, while AUTHOR ignores the resolver. Any other mode
     * returns null, which SearchModule_ProvidesInteractorFactory.get turns into a
     * NullPointerException.
     */
    @Provides
    public SearchInteractor providesInteractor(
            ZenvinorApi api,
            Datastore datastore,
            ContentResolver resolver) {

        if (mSearchMode == QUERY) {
            return new SearchInteractorImpl(api, datastore, resolver);
        } else if (mSearchMode == AUTHOR) {
            return new AuthorSearchInteractorImpl(api, datastore);
        }
        return null;
    }

    /**
     * Wraps whichever interactor the component supplies, which was chosen by the same mode. Any
     * mode other than QUERY or AUTHOR returns null here.
     */
    @Provides
    public SearchPresenter providesPresenter(
            SearchInteractor interactor) {

        if (mSearchMode == QUERY) {
            return new SearchPresenterImpl(interactor);
        } else if (mSearchMode == AUTHOR) {
            return new AuthorSearchPresenterImpl(interactor);
        }
        return null;
    }
}
