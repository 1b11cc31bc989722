/*
 * Lists a book's table of contents as one flat scrolling list. newInstance puts the
 * TableOfContents in the arguments, and onCreate injects Datastore and AnalyticsManager, then
 * reads the arguments back. onViewCreated walks parts, then their chapters, then their sections,
 * depth-first. It emits one typed TocViewModel per row for TocAdapter, which also receives whether
 * the dark theme is set. A screen view is reported when the page becomes visible.
 */
package com.zenvinor.android.ui.book.reader.nav;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.model.BookChapter;
import com.zenvinor.android.api.model.BookPart;
import com.zenvinor.android.api.model.BookSection;
import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.holdr.Holdr_Recycler;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.nav.toc.TocAdapter;
import com.zenvinor.android.ui.book.reader.nav.toc.TocViewModel;
import com.zenvinor.android.ui.book.reader.nav.toc.TocViewType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TocFragment extends Fragment {

    /**
     * The same key string as BookmarksFragment.TOC; the two never clash because each fragment has
     * its own argument bundle.
     */
    public static final String TOC = "com.zenvinor.android.TOC";

    Holdr_Recycler holdr;
    /**
     * Stays null when the arguments carry no TOC entry, and then onViewCreated leaves the list
     * without an adapter.
     */
    TableOfContents toc;

    /**
     * Both fields are null until onCreate runs the injection.
     */
    @Inject Datastore store;
    @Inject AnalyticsManager analytics;

    /**
     * Instantiate a TocFragment.
     *
     * @param toc The TableOfContents object from the Asset payload.
     * @return A reference to a TocFragment.
     */
    public static TocFragment newInstance(TableOfContents toc) {
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        args.putParcelable(TOC, toc);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can call this before onCreate has injected analytics, so the null check avoids
        // a crash on that early call.
        if (isVisibleToUser && analytics != null) analytics.trackScreen("Table of Contents");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerPersistenceComponent.builder()
                .applicationModule(new ApplicationModule(getActivity()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        // Missing arguments are tolerated here; the null toc is handled later in onViewCreated.
        if (getArguments() != null && getArguments().containsKey(TOC)) {
            toc = getArguments().getParcelable(TOC);
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the ViewPager adds the returned view itself.
        return inflater.inflate(R.layout.recycler, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_Recycler(view);
        holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Example: part "I" with chapter A (sections a1, a2) and chapter B (no sections) yields
        // PART I, CHAPTER A, SECTION a1, SECTION a2, CHAPTER B.
        if (toc != null) {
            List<TocViewModel> models = new ArrayList<>();
            // A null parts list gives an empty model list, so the adapter shows no rows.
            if (toc.parts != null) {
                for (BookPart part : toc.parts) {
                    // A part with a null or empty title gets no header row, but its chapters are
                    // still listed.
                    if (!TextUtils.isEmpty(part.title)) {
                        models.add(new TocViewModel(part, TocViewType.PART));
                    }

                    // Null chapter or section lists are skipped and add no rows.
                    if (part.chapters != null) {
                        for (BookChapter chapter : part.chapters) {
                            models.add(new TocViewModel(chapter, TocViewType.CHAPTER));

                            if (chapter.sections != null) {
                                for (BookSection section : chapter.sections) {
                                    models.add(new TocViewModel(section, TocViewType.SECTION));
                                }
                            }
                        }
                    }
                }
            }

            // Theme 1 is the dark reader theme
            holdr.recycler.setAdapter(new TocAdapter(models, store.getSettings().getTheme() == 1));
        }
    }
}
