/*
 * Shows the stored recent search queries as a list, or a no-results view when there are none.
 * onCreate injects the datastore through a search component. onCreateView then inflates the layout
 * and fills it straight away, so the queries are read again each time the view is created.
 */
package com.zenvinor.android.ui.search.recent_queries;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.search.DaggerSearchComponent;
import com.zenvinor.android.di.search.SearchModule;
import com.zenvinor.android.holdr.Holdr_FragmentSearch;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;
import com.zenvinor.android.ui.search.recycler.SearchViewType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecentQueriesFragment extends BaseFragment  {

    Holdr_FragmentSearch holdr;

    @Inject
    Datastore store;

    public static RecentQueriesFragment newInstance() {
        Bundle args = new Bundle();

        RecentQueriesFragment f = new RecentQueriesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills store, which fetchRecentQueries reads during onCreateView, so this must run first.
        DaggerSearchComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
                .persistenceModule(new PersistenceModule())
                .searchModule(new SearchModule(0))
                .apiModule(new ApiModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder wraps the suggestions layout and exposes the recycler and noResults views
        // used below.
        holdr = new Holdr_FragmentSearch(inflater.inflate(R.layout.fragment_suggestions, container, false));
        holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        fetchRecentQueries();

        return holdr.getView();
    }

    private void fetchRecentQueries() {


        // Read directly on the main thread as part of building the view.
        List<String> queries = store.getRecentQueries();
        List<SearchViewModel> models = new ArrayList<>();

        for (CharSequence query : queries) {
            // Each query is wrapped as a RECENT row for RecentQueriesAdapter.
            models.add(new SearchViewModel<>(query, SearchViewType.RECENT));
        }

        // With no queries, no adapter is set and only the no-results view is visible.
        if(models.isEmpty()) {
            holdr.noResults.setVisibility(View.VISIBLE);
            holdr.recycler.setVisibility(View.GONE);
        }else {
            holdr.noResults.setVisibility(View.GONE);
            holdr.recycler.setVisibility(View.VISIBLE);
            holdr.recycler.setAdapter(new RecentQueriesAdapter(models));
        }
    }
}
