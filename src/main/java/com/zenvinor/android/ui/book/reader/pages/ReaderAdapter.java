/*
 * Supplies a pager with a window of reader pages around the current chunk, with up to two pages
 * before it and two after, drawn from the previous, current and next chunks. setCurrentChunk and
 * addChunkIfMissing update the three chunk slots and the missingChunkIds array, then
 * fillMissingPages rebuilds the page list. That rebuild keeps the views for pages still listed and
 * moves the rest into a bounded scrap queue. instantiateItem reuses a cached or scrapped
 * ReaderPageView, applies the theme and looks up bookmark state through the content resolver.
 * getMissingChunks reports the neighbouring chunk ids still awaited, which the caller then feeds
 * to addChunkIfMissing.
 */
package com.zenvinor.android.ui.book.reader.pages;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderPageView;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ReaderAdapter extends PagerAdapter {
    /**
     * The scrap queue holds at most seven recycled views; any view beyond that is no longer kept
     * by the adapter.
     */
    private static final int SCRAP_LIMIT = 7;

    private Context context;
    private OnReaderDataSetChangedListener listener;

    /**
     * Chunk ids still awaited, where index 0 is previous, 1 is current and 2 is next, matching the
     * slots filled in addChunkIfMissing; null means nothing is awaited.
     */
    private String[] missingChunkIds;

    private PagedBookChunk currentChunk;
    private PagedBookChunk nextChunk;
    private PagedBookChunk prevChunk;

    private List<PagedBookChunk> pages;
    /**
     * Views cached by page, trimmed in fillMissingPages to the pages still present in the page
     * list.
     */
    private HashMap<PagedBookChunk, ReaderPageView> views;
    private Queue<ReaderPageView> scrapViews;

    private ReaderWebView.OnReaderClickListener clickListener;
    private ReaderWebView.OnReaderImageClickListener imageClickListener;
    private SettingsModel readerSettings;

    private AssetDetailViewModel model;
    private Datastore store;

    public ReaderAdapter(Context context, SettingsModel readerSettings, AssetDetailViewModel model, Datastore store) {
        this.context = context;
        this.model = model;
        this.pages = new ArrayList<>();
        this.missingChunkIds = new String[3];
        this.views = new HashMap<>();
        this.scrapViews = new LinkedList<>();
        this.readerSettings = readerSettings;
        this.store = store;
    }

    public void changeSettings(SettingsModel settings){
        this.readerSettings = settings;
    }

    public void setDataSetChangedListener(OnReaderDataSetChangedListener listener) {
        this.listener = listener;
    }

    public void setOnReaderClickListener(ReaderWebView.OnReaderClickListener listener) {
        clickListener = listener;
    }

    public void setOnReaderImageClickListener(ReaderWebView.OnReaderImageClickListener listener){
        imageClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view, so it can still be reused later from the views cache or the
        // scrap queue.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the two tags by chunk id and page marker rather than by identity.
        PagedBookChunk chunk1 = (PagedBookChunk) view.getTag();
        PagedBookChunk chunk2 = (PagedBookChunk) ((View) object).getTag();
        return chunk1.getChunkId().equals(chunk2.getChunkId()) && chunk1.getPageMarker() == chunk2.getPageMarker();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager recreate every item on notifyDataSetChanged,
        // since the page list is rebuilt as a whole.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReaderPageView view;
        if (views.containsKey(pages.get(position))) {
            view = views.get(pages.get(position));

            // A cached view may still sit in an old parent, and a view can have only one parent,
            // so it is detached before addView below.
            if (!(view.getParent() == null)) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // A scrapped or new view is tagged with its page and loads that page's content, so it
            // is cached under the new page.
            if (scrapViews.peek() != null) {
                view = scrapViews.poll();
            } else {
                view = new ReaderPageView(context);

            }

            view.setTag(pages.get(position));
            view.getWebView().loadPagedChunk(pages.get(position));
            views.put(pages.get(position), view);
        }

        // 0 = light theme, 1 = dark theme
        switch (readerSettings.getTheme()) {
            // Any other theme value leaves the background and icon as they were, which on a reused
            // view may come from an earlier page.
            case 0:
                view.setPageBackground(view.getResources().getColor(R.color.reader_light_color));
                view.getBookmark().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bookmark_blue));
                break;
            case 1:
                view.setPageBackground(view.getResources().getColor(R.color.reader_dark_color));
                view.getBookmark().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bookmark_white));
                break;
        }

        PagedBookChunk page = pages.get(position);
        // The content provider is queried only when the view's bookmark flag is invalid;
        // invalidateBookmarks and tryScrapView reset it, so the next instantiate reads it again.
        if (!view.isBookmarkValid()) {
            BookmarksSelection where = new BookmarksSelection();

            // The query matches the location built from the asset id, external chunk id and
            // paragraph of this page, filtered by the stored user name.
            Bookmark bookmark = ApiUtils.createBookmarkFromLocation(model.id, page.getExtChunkId(), page.getParaId(), false);
            where.location(ApiUtils.createBookmarkLocation(bookmark.assetId, bookmark.chunkId, bookmark.paragraphId))
                    .and().user(store.getUserName());
            BookmarksCursor cursor = where.query(context.getContentResolver());

            //Determine if this is the first page of the section
            boolean firstPage = page.getPageMarker() == 0
                    || !ApiUtils.createBookmarkLocation(model.id, page).equals(
                    ApiUtils.createBookmarkLocation(model.id, page.getExtChunkId(), page.getParaIdForPage(page.getPageMarker() - 1)));

            // A mark is shown only when a bookmark exists and this page is at marker 0 or its
            // location differs from that of the previous page's paragraph, so among consecutive
            // pages giving the same location only the earliest is marked.
            if (cursor.getCount() > 0 && firstPage) {
                view.setHasBookmark(true);
            } else {
                view.setHasBookmark(false);
            }
            cursor.close();
        }


        // The bookmark is hidden first, then shown after a delay only on the page equal to
        // currentChunk.
        view.hideBookmark();
        if (view.hasBookmark() && page.equals(currentChunk)) {
            view.showBookmarkAfterDelay();
        }


        container.addView(view);
        // The listeners are set on every instantiate, so listeners changed through the setters
        // reach views created earlier.
        view.setOnReaderClickListener(clickListener);
        view.setOnReaderImageClickListener(imageClickListener);
        return view;
    }

    /**
     * This only marks the cached views; the bookmarks are re-read the next time each page is
     * instantiated.
     */
    public void invalidateBookmarks() {
        for (PagedBookChunk page : views.keySet()) {
            views.get(page).invalidateBookmark();
        }
    }

    /**
     * Fills the slot awaiting this chunk id with the chunk's first page (marker 0) and clears that
     * slot; the page list is rebuilt even when no slot matched.
     */
    public void addChunkIfMissing(PagedBookChunk chunk) {
        for (int i = 0; i < missingChunkIds.length; i++) {
            if (missingChunkIds[i] != null && missingChunkIds[i].equals(chunk.getChunkId())) {
                switch (i) {
                    case 0:
                        prevChunk = new PagedBookChunk(chunk, 0);
                        missingChunkIds[0] = null;
                        break;
                    case 1:
                        currentChunk = new PagedBookChunk(chunk, 0);
                        missingChunkIds[1] = null;
                        break;
                    case 2:
                        nextChunk = new PagedBookChunk(chunk, 0);
                        missingChunkIds[2] = null;
                        break;
                }
            }
        }

        fillMissingPages();
    }

    /**
     * This needs currentChunk to be set. For example, if the current page has marker 0 and
     * prevChunk has 5 pages and a matching id, the backward walk adds prev marker 4, then prev
     * marker 3, giving [prev 3, prev 4, current 0].
     */
    private void fillMissingPages() {
        List<PagedBookChunk> oldPages = new ArrayList<>();
        oldPages.addAll(pages);

        pages.clear();
        pages.add(currentChunk);
        int pagesAdded = 0;

        while (pagesAdded < 2) {

            if (!pages.get(0).isFirstPage()) {
                pages.add(0, new PagedBookChunk(pages.get(0), pages.get(0).getPageMarker() - 1));
                pagesAdded++;
            } else if (prevChunk != null && pages.get(0).getPreviousChunkId().equals(prevChunk.getChunkId())) {
                // The walk enters the previous chunk at its last page.
                pages.add(0, new PagedBookChunk(prevChunk, prevChunk.getNumberOfPages() - 1));
                pagesAdded++;
            } else {
                break;
            }
        }

        pagesAdded = 0;
        while (pagesAdded < 2) {

            // The forward walk mirrors the backward one: it adds following pages first, then
            // enters nextChunk at page 0 when the ids link.
            if (!pages.get(pages.size() - 1).isLastPage()) {
                pages.add(new PagedBookChunk(pages.get(pages.size() - 1), pages.get(pages.size() - 1).getPageMarker() + 1));
                pagesAdded++;
            } else if (nextChunk != null && pages.get(pages.size() - 1).getNextChunkId().equals(nextChunk.getChunkId())) {
                pages.add(new PagedBookChunk(nextChunk, 0));
                pagesAdded++;
            } else {
                break;
            }
        }

        //trim views
        HashMap<PagedBookChunk, ReaderPageView> viewsToKeep = new HashMap<>();
        // A cached view is kept when its page's hashCode matches that of a listed page; the others
        // are offered to the scrap queue.
        for(PagedBookChunk pagedBookChunk:views.keySet()) {
            int hash = pagedBookChunk.hashCode();
            boolean keepPage = false;
            for (PagedBookChunk p : pages) {
                if (p.hashCode() == hash) {
                    keepPage = true;
                }
            }

            if (keepPage) {
                viewsToKeep.put(pagedBookChunk, views.get(pagedBookChunk));
            } else {
                tryScrapView(views.get(pagedBookChunk));
            }
        }
        views.clear();

        for (PagedBookChunk p : viewsToKeep.keySet()) {
            views.put(p, viewsToKeep.get(p));
        }

        //Update view if there are changes to the Adapter.
        boolean pagesChanged = false;
        // The lists are compared element by element, so a rebuild that gives the same sequence
        // triggers neither a redraw nor the listener.
        if (pages.size() != oldPages.size()) {
            pagesChanged = true;
        } else {
            for (int i = 0; i < pages.size(); i++) {
                if (!pages.get(i).equals(oldPages.get(i))) {
                    pagesChanged = true;
                }
            }
        }

        if (pagesChanged) {
            notifyDataSetChanged();
            if (listener != null) listener.onDataSetChanged();
        }
    }

    /**
     * A scrapped view has its bookmark invalidated, so a page that reuses it queries its own
     * bookmark state.
     */
    private void tryScrapView(ReaderPageView view) {
        if(scrapViews.size() < SCRAP_LIMIT) {
            view.invalidateBookmark();
            scrapViews.add(view);
        }
    }

    /**
     * Resets every slot, view and page. Unlike fillMissingPages, it notifies the pager but not the
     * data set listener.
     */
    public void clearContent() {
        prevChunk = null;
        currentChunk = null;
        nextChunk = null;

        for (int i = 0; i < missingChunkIds.length; i++) {
            missingChunkIds[i] = null;
        }

        for (PagedBookChunk p : views.keySet()) {
            tryScrapView(views.get(p));
        }

        views.clear();
        pages.clear();
        notifyDataSetChanged();
    }

    /**
     * On a jump, both neighbours are dropped and the neighbour ids named by chunk are awaited.
     * Otherwise, moving to the old previous chunk makes the old current chunk the next one and
     * awaits only the chunk before it, with the mirror case for next. A chunk that matches neither
     * slot leaves the neighbours unchanged.
     */
    public void setCurrentChunk(PagedBookChunk chunk, boolean requestForJump) {
        if (requestForJump) {
            prevChunk = null;
            nextChunk = null;
            missingChunkIds[2] = chunk.hasNext() ? chunk.getNextChunkId() : null;
            missingChunkIds[0] = chunk.hasPrevious() ? chunk.getPreviousChunkId() : null;
        } else {
            if (prevChunk != null && chunk.sameChunk(prevChunk)) {
                missingChunkIds[0] = prevChunk.hasPrevious() ? prevChunk.getPreviousChunkId() : null;
                missingChunkIds[2] = null;
                prevChunk = null;
                nextChunk = currentChunk;
            } else if (nextChunk != null && chunk.sameChunk(nextChunk)) {
                missingChunkIds[2] = nextChunk.hasNext() ? nextChunk.getNextChunkId() : null;
                missingChunkIds[0] = null;
                nextChunk = null;
                prevChunk = currentChunk;
            }
        }

        currentChunk = chunk;
        fillMissingPages();
    }

    /**
     * Returns the non-null awaited ids in the order previous, current, next.
     */
    public List<String> getMissingChunks() {
        List<String> missingChunks = new ArrayList<>();
        for (String s : missingChunkIds) {
            if (s != null) {
                missingChunks.add(s);
            }
        }

        return missingChunks;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public PagedBookChunk getPageAtIndex(int index) {
        return pages.get(index);
    }

    /**
     * Matches by chunk id and page marker, the same test as isViewFromObject, and returns -1 when
     * no page matches.
     */
    public int getIndexOf(PagedBookChunk page) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getChunkId().equals(page.getChunkId())
                    && pages.get(i).getPageMarker() == page.getPageMarker()) {
                return i;
            }
        }
        return -1;
    }
}
