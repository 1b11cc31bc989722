/*
 * Shows the saved bookmarks for one asset as a list and lets the user jump to one or delete one.
 * onCreate builds a bookmarks component whose module receives this fragment as the view, then
 * reads the asset id and table of contents from the arguments. onViewCreated binds the views and
 * asks the presenter to load bookmarks, and onBookmarksLoaded swaps between the list and an empty
 * state. A tap sets an OK result on the host activity with the bookmark's chunk, row and paragraph
 * ids, then finishes it. A long press opens a one-item popup whose choice deletes the bookmark
 * through the presenter and removes the row from the adapter.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvinor.android.R;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.book.bookmarks.BookmarksModule;
import com.zenvinor.android.di.book.bookmarks.BookmarksView;
import com.zenvinor.android.di.book.bookmarks.DaggerBookmarksComponent;
import com.zenvinor.android.holdr.Holdr_FragmentBookmarks;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkAdapter;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkItemViewModel;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewModel;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BookmarksFragment extends Fragment implements BookmarksView, BookmarkClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ID = "com.zenvinor.android.ID";
    public static final String TOC = "com.zenvinor.android.TOC";

    /**
     * Set only when the arguments contain the TOC key; otherwise both fields stay null and are
     * passed as null to loadBookmarks.
     */
    private String assetId;
    private TableOfContents toc;

    Holdr_FragmentBookmarks holdr;

    /**
     * Built with a BookmarksModule given this fragment, which is how the presenter gets the view
     * to call onBookmarksLoaded on.
     */
    @Inject BookmarksPresenter presenter;
    @Inject Datastore store;
    @Inject AnalyticsManager analytics;

    /**
     * Instantiate a BookmarksFragment.
     *
     * @param assetId The asset ID we are presenting bookmarks for.
     * @param toc The TableOfContents to help present the chapters and sections.
     * @return A reference to a BookmarksFragment.
     */
    public static BookmarksFragment newInstance(String assetId, TableOfContents toc) {
        BookmarksFragment fragment = new BookmarksFragment();
        Bundle args = new Bundle();
        args.putString(ID, assetId);
        args.putParcelable(TOC, toc);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component must be built and injected before onViewCreated uses presenter and store.
        DaggerBookmarksComponent.builder()
                .bookmarksModule(new BookmarksModule(this))
                .applicationModule(new ApplicationModule(getActivity()))
                .persistenceModule(new PersistenceModule())
                .apiModule(new ApiModule())
                .build()
                .inject(this);

        if (getArguments() != null && getArguments().containsKey(TOC)) {
            toc = getArguments().getParcelable(TOC);
            assetId = getArguments().getString(ID);
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // analytics may still be null if ViewPager calls this before onCreate, so screen tracking
        // is skipped then.
        if (isVisibleToUser && analytics != null)
            analytics.trackScreen("Book Reader Screen - Bookmarks");
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmarks, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_FragmentBookmarks(view);
        holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that content changes do not alter its own size, letting it skip some
        // layout passes.
        holdr.recycler.setHasFixedSize(true);
        holdr.recycler.addItemDecoration(new DividerItemDecoration(getActivity(), null));

        // Called after holdr is assigned, because onBookmarksLoaded reads holdr to toggle the
        // progress, empty and list views.
        presenter.loadBookmarks(assetId, toc);

        // Theme 1 is the dark reader theme
        if (store.getSettings().getTheme() == 1) {
            // Dark-theme recoloring covers the empty-state panel, its two text lines, the list and
            // the progress overlay.
            holdr.empty.setBackgroundColor(getResources().getColor(R.color.darkGray));
            holdr.title.setTextColor(getResources().getColor(R.color.white));
            holdr.subtitle.setTextColor(getResources().getColor(R.color.white));
            holdr.recycler.setBackgroundColor(getResources().getColor(R.color.darkGray));
            holdr.progress.getView().setBackgroundColor(getResources().getColor(R.color.darkGray));
        }
    }

    @Override public void onBookmarksLoaded(List<BookmarkViewModel> models) {
        // The progress indicator is hidden in both branches, whether or not any bookmarks came
        // back.
        holdr.progress.progress.setVisibility(View.GONE);
        // A null list is treated the same as an empty one: the empty panel is shown and the list
        // hidden.
        if (models == null || models.isEmpty()) {
            holdr.empty.setVisibility(View.VISIBLE);
            holdr.recycler.setVisibility(View.GONE);

        } else {
            // The adapter gets this fragment as its click listener, so row taps come back to
            // bookmarkClicked and bookmarkLongClicked.
            holdr.recycler.setAdapter(new BookmarkAdapter(
                    models, store.getSettings().getTheme() == 1, this));
            holdr.recycler.setVisibility(View.VISIBLE);
            holdr.empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void bookmarkClicked(View view, BookmarkItemViewModel data) {
        Intent intent = new Intent();
        // These extras form the result data the host activity returns to whoever started it for a
        // result.
        intent.putExtra("com.zenvinor.android.EXT_CHUNK_ID", data.extChunkId);
        intent.putExtra("com.zenvinor.android.ROW_ID", data.rowId);
        intent.putExtra("com.zenvinor.android.PARA_ID", data.paraId);
        // setResult must come before finish, or the result would not reach the caller.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override public void bookmarkLongClicked(final View view, final BookmarkItemViewModel data,
                                              final int position) {
        // Built fresh on each long press and closed by the item listener.
        final ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
        // The listener ignores which item was picked, which fits the single-entry action list
        // below.
        AdapterView.OnItemClickListener listener = (parent, viewInner, pos, id) -> {
            popupWindow.dismiss();

            // The bookmark is deleted through the presenter, and the row is also removed from the
            // adapter at the position captured when the long press happened.
            presenter.deleteBookmark(data.assetId, data.location);
            BookmarkAdapter adapter = (BookmarkAdapter) holdr.recycler.getAdapter();
            adapter.remove(position);
        };

        popupWindow.setOnItemClickListener(listener);
        popupWindow.setAnchorView(view);
        // A modal popup takes touch focus until it is dismissed.
        popupWindow.setModal(true);
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.asset_overflow_popup_width));
        // Only one action is offered, so any pick from the popup means remove.
        final List<String> assetActions = Collections.singletonList(getString(R.string.remove_bookmark));
        popupWindow.setAdapter(new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_list_item_activated_1, android.R.id.text1,
                assetActions.toArray()));
        popupWindow.show();
    }
}
