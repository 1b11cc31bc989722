/*
 * Hosts a paginated book reader for the book passed in the intent. A Dagger component injects the
 * preferences store and the presenter, and the presenter paginates chunks in a hidden headless web
 * view while a ReaderAdapter shows them in whichever of two pagers the settings select. Every jump
 * waits through runWhenLaidOut until the headless page has a nonzero size; the start position
 * comes from saved state, else from the intent extras. The presenter answers through the
 * ReaderView callbacks, which toggle the loading cover and paging and move the adapter to new
 * chunks. Each page selection or added chunk hands the adapter's missing chunks back to the
 * presenter.
 */
package com.zenvinor.android.ui.book.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.BookPart;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.book.reader.DaggerReaderComponent;
import com.zenvinor.android.di.book.reader.ReaderModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityReader;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.pages.OnReaderDataSetChangedListener;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.pages.ReaderAdapter;
import com.zenvinor.android.ui.book.reader.settings.ReaderSettingsChangeListener;
import com.zenvinor.android.ui.book.reader.settings.ReaderSettingsDialogFragment;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

/**
 * Paginated book reader. Chunks are loaded and paginated by the presenter in the hidden headless
 * page, and the pages of the previous, current and next chunk are shown in the horizontal or the
 * vertical pager, as the reader settings choose.
 */
public class ReaderActivity extends BaseActivity implements ReaderView, ReaderSettingsChangeListener,
        ReaderWebView.OnReaderClickListener, ReaderWebView.OnReaderImageClickListener,
        OnReaderDataSetChangedListener, ViewPager.OnPageChangeListener, NetworkErrorResponder {

    private static final String EXTRA_ASSET = "com.zenvinor.android.ASSET";
    /**
     * When true, the contents screen opens over the first row; the flag is removed after
     * recreation so it opens only once.
     */
    private static final String EXTRA_OPEN_TOC = "com.zenvinor.android.OPEN_TOC";
    /**
     * EXTRA_ROW_ID, EXTRA_EXT_CHUNK_ID and EXTRA_PARA_ID are also read from the contents screen's
     * result, so that result has to use these same keys.
     */
    private static final String EXTRA_ROW_ID = "com.zenvinor.android.ROW_ID";
    private static final String EXTRA_LOCATION = "com.zenvinor.android.LOCATION";
    private static final String EXTRA_EXT_CHUNK_ID = "com.zenvinor.android.EXT_CHUNK_ID";
    private static final String EXTRA_PARA_ID = "com.zenvinor.android.PARA_ID";

    /**
     * Saved-state keys for the presenter's chunk cache and the page being shown.
     */
    private static final String STATE_CACHED_CHUNKS = "ReaderActivity.state_cached_chunks";
    private static final String STATE_CURRENT_PAGE = "ReaderActivity.state_current_page";

    /**
     * Request code for the contents screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_NAV = 7301;
    private static final String TAG_SETTINGS = "ReaderActivity.settings";

    /**
     * Both are filled by inject in onCreate and cannot be used before it.
     */
    @Inject Datastore data;
    @Inject ReaderPresenter presenter;

    /**
     * View holder built over the decor view in onCreate; every view access goes through it.
     */
    Holdr_ActivityReader holdr;
    AssetDetailViewModel model;
    private SettingsModel settings;
    /**
     * The one adapter, shared by whichever pager is active.
     */
    private ReaderAdapter adapter;

    /**
     * The page the reader shows; null until the first chunk arrives.
     */
    private PagedBookChunk currentPage;

    /**
     * True while a page turn rebuilds the adapter; the pager re-selects an index then on its own.
     */
    private boolean rebuildingPages;

    /**
     * Jumps wait until the headless page has its size, because pagination reads it.
     */
    private boolean pageLaidOut;
    /**
     * The single jump waiting for layout; the layout listener runs and clears it.
     */
    private Runnable pendingJump;

    private boolean toolbarShown;
    /**
     * Set on the first onReaderReady, so the tip check runs once per Activity.
     */
    private boolean tipsChecked;

    /**
     * Get the {@link Intent} that opens the reader where the presenter's default start is.
     *
     * @param context The {@link Context} to launch from.
     * @param model   The book to read.
     * @return An Intent to start this Activity.
     */
    public static Intent getStartIntent(Context context, AssetDetailViewModel model) {
        // Only the book goes in, so with no position extra the reader starts at the first chapter.
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_ASSET, model);
        return intent;
    }

    /**
     * Opens the reader at a bookmark location ("assetId:extChunkId[:paraId]"); a null location
     * opens the book at its start.
     */
    public static void startFromBookmarkLocation(Context context, AssetDetailViewModel model, String location) {
        Intent intent = getStartIntent(context, model);
        intent.putExtra(EXTRA_LOCATION, location);
        context.startActivity(intent);
    }

    /**
     * Opens the reader at a table of contents row.
     */
    public static void startFromRowId(Context context, AssetDetailViewModel model, String rowId) {
        Intent intent = getStartIntent(context, model);
        intent.putExtra(EXTRA_ROW_ID, rowId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        holdr = new Holdr_ActivityReader(getWindow().getDecorView());
        // Every later step reads model, so the intent has to be built by getStartIntent.
        model = getIntent().getParcelableExtra(EXTRA_ASSET);

        // Injection has to happen here, before presenter and data are used below.
        DaggerReaderComponent.builder()
                .applicationModule(new ApplicationModule(getApp()))
                .persistenceModule(new PersistenceModule())
                .readerModule(new ReaderModule(this))
                .apiModule(new ApiModule())
                .build()
                .inject(this);

        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(model.title);
        // The toolbar and its overlay start visible; tapping the overlay hides them.
        showToolbar();

        // The presenter gets the book id and the headless web view before any jump is queued.
        presenter.setAssetId(model.id);
        presenter.setJSWebView(holdr.readerHeadlessPage.getWebView());

        settings = data.getSettings();
        // Brightness comes from the stored settings, so it matches the settings before any change.
        applyBrightness(settings);

        // The adapter starts from the stored settings, and attachAdapterToPager uses them to pick
        // the pager.
        adapter = new ReaderAdapter(this, settings, model, data);
        adapter.setOnReaderClickListener(this);
        adapter.setOnReaderImageClickListener(this);
        adapter.setDataSetChangedListener(this);

        // Both pagers report selections here, but only the one holding the adapter has pages.
        holdr.readerHorzPager.addOnPageChangeListener(this);
        holdr.readerVertPager.setOnPageChangeListener(this);
        attachAdapterToPager();

        holdr.overlay.setOnClickListener(v -> hideToolbar());
        holdr.readerActionbartouchTopOverlay.setOnClickListener(v -> showToolbar());
        holdr.readerActionbartouchBottomOverlay.setOnClickListener(v -> showToolbar());
        holdr.bookmarkTouchBox.setOnClickListener(v -> toggleBookmark());

        // Paging stays off until onReaderReady or onReaderError.
        showLoading();

        // The first jump waits for the headless page to be measured, because pagination sizes its
        // columns from it.
        holdr.readerHeadlessPage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout can run before the page has a size, so only a nonzero
                        // width and height count. The listener then removes itself, so this block
                        // runs once.
                        if (holdr.readerHeadlessPage.getWidth() > 0 && holdr.readerHeadlessPage.getHeight() > 0) {
                            UiUtils.removeOnGlobalLayoutListener(holdr.readerHeadlessPage, this);
                            pageLaidOut = true;
                            if (pendingJump != null) {
                                // Cleared before it runs, so the same jump cannot run twice.
                                Runnable jump = pendingJump;
                                pendingJump = null;
                                jump.run();
                            }
                        }
                    }
                });

        PagedBookChunk savedPage = null;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_CACHED_CHUNKS)) {
                // The chunk cache is restored before the saved page's jump is queued.
                presenter.restoreCachedChunks(savedInstanceState.getParcelableArrayList(STATE_CACHED_CHUNKS));
            }
            savedPage = savedInstanceState.getParcelable(STATE_CURRENT_PAGE);
        }

        if (savedPage != null) {
            final PagedBookChunk page = savedPage;
            // After recreation the reader reopens at the saved paragraph and ignores the intent's
            // start extras.
            runWhenLaidOut(() -> presenter.jumpToParaIdInChunk(page.getChunkId(), page.getParaId()));
        } else {
            if (savedInstanceState != null) {
                // The contents screen was already opened before the Activity was recreated.
                getIntent().removeExtra(EXTRA_OPEN_TOC);
            }
            startAtRequestedPosition();
        }
    }

    /**
     * Chooses the start from the extras: the contents screen over the first row, a row id, a
     * bookmark location, or else the first row of the book.
     */
    private void startAtRequestedPosition() {
        // The first match wins: open contents, then row id, then a location whose chunk id can be
        // read. A location without a readable chunk id falls through to the first row.
        final String rowId = getIntent().getStringExtra(EXTRA_ROW_ID);
        final String location = getIntent().getStringExtra(EXTRA_LOCATION);

        if (getIntent().getBooleanExtra(EXTRA_OPEN_TOC, false)) {
            openNav();
            // The first row is still queued under the contents screen, so a page is ready if the
            // screen closes without a choice.
            runWhenLaidOut(() -> presenter.jumpToRowId(getFirstRowId()));
        } else if (rowId != null) {
            runWhenLaidOut(() -> presenter.jumpToRowId(rowId));
        } else if (location != null && ApiUtils.getExtChunkIdFromBookmark(location) != null) {
            final String extChunkId = ApiUtils.getExtChunkIdFromBookmark(location);
            final String paraId = ApiUtils.getParaIdFromBookmark(location);
            if (paraId != null) {
                runWhenLaidOut(() -> presenter.jumpToParaIdInExtChunk(extChunkId, paraId));
            } else {
                runWhenLaidOut(() -> presenter.jumpToExtChunkId(extChunkId));
            }
        } else {
            // getFirstRowId gives null for a book with no chapters, and that null is passed on as
            // is.
            runWhenLaidOut(() -> presenter.jumpToRowId(getFirstRowId()));
        }
    }

    /**
     * The row of the first chapter in the contents, or null when the book has none.
     */
    private String getFirstRowId() {
        // Parts are scanned in order and empty ones are skipped, e.g. parts [[], [c1, c2]] give
        // c1's row.
        if (model.toc != null && model.toc.parts != null) {
            for (BookPart part : model.toc.parts) {
                if (part.chapters != null && !part.chapters.isEmpty()) {
                    return part.chapters.get(0).rowId;
                }
            }
        }
        return null;
    }

    private void runWhenLaidOut(Runnable jump) {
        // Once layout is done, jumps run at once; before it, only the last request survives.
        if (pageLaidOut) {
            jump.run();
        } else {
            // A later request replaces one still waiting.
            pendingJump = jump;
        }
    }

    private void openNav() {
        // Without contents, both the menu item and the open-contents extra do nothing.
        if (model.toc != null) {
            ReaderNavActivity.start(this, model, REQUEST_NAV);
        }
    }

    /**
     * Link in a page: the same book (or no book id) jumps to the row, another book is opened at
     * that row.
     */
    public void goToRowId(String bookId, String rowId) {
        // A link counts as this book when it matches the full id or the id without prefix.
        if (bookId == null || bookId.equals(model.id) || bookId.equals(model.getIdWithoutPrefix())) {
            presenter.jumpToRowId(rowId);
        } else {
            presenter.jumpToBookAtSection(bookId, rowId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Book Reader Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved at the current chunk and paragraph on every pause; nothing is saved
        // before the first page arrives.
        if (currentPage != null) {
            presenter.updateProgress(model, currentPage.getExtChunkId(), currentPage.getParaId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are what onCreate reads back to restore the cache and jump to the page.
        presenter.saveCachedChunks(outState, STATE_CACHED_CHUNKS);
        if (currentPage != null) {
            outState.putParcelable(STATE_CURRENT_PAGE, currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class's onDestroy.
        presenter.tearDown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_NAV && resultCode == Activity.RESULT_OK && intent != null) {
            // A bookmark result carries a null row id, so the values are tested, not the keys.
            final String extChunkId = intent.getStringExtra(EXTRA_EXT_CHUNK_ID);
            final String paraId = intent.getStringExtra(EXTRA_PARA_ID);
            final String rowId = intent.getStringExtra(EXTRA_ROW_ID);
            if (extChunkId != null) {
                // paraId may be null here and is passed on unchanged.
                runWhenLaidOut(() -> presenter.jumpToParaIdInExtChunk(extChunkId, paraId));
            } else if (rowId != null) {
                runWhenLaidOut(() -> presenter.jumpToRowId(rowId));
            }
        }
        // Runs for any result code from the contents screen, a cancel included.
        if (requestCode == REQUEST_NAV) {
            // Bookmarks may have been removed on the contents screen.
            adapter.invalidateBookmarks();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reader, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like back.
                onBackPressed();
                return true;
            case R.id.action_reader_contents:
                openNav();
                return true;
            case R.id.action_reader_settings:
                // The dialog is shown on the framework fragment manager under TAG_SETTINGS.
                ReaderSettingsDialogFragment.newInstance().show(getFragmentManager(), TAG_SETTINGS);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- pagers

    private void attachAdapterToPager() {
        // Only one pager holds the adapter at a time. The other one is detached and hidden first,
        // so the adapter is never attached to both.
        if (settings.isVertical()) {
            holdr.readerHorzPager.setAdapter(null);
            holdr.readerHorzPager.setVisibility(View.GONE);
            holdr.readerVertPager.setVisibility(View.VISIBLE);
            holdr.readerVertPager.setAdapter(adapter);
        } else {
            holdr.readerVertPager.setAdapter(null);
            holdr.readerVertPager.setVisibility(View.GONE);
            holdr.readerHorzPager.setVisibility(View.VISIBLE);
            holdr.readerHorzPager.setAdapter(adapter);
        }
    }

    private int getCurrentItem() {
        // Reads the pager the settings make active, matching attachAdapterToPager.
        return settings.isVertical() ? holdr.readerVertPager.getCurrentItem() : holdr.readerHorzPager.getCurrentItem();
    }

    private void setCurrentItem(int index) {
        if (settings.isVertical()) {
            // Programmatic moves are never animated.
            holdr.readerVertPager.setCurrentItem(index, false);
        } else {
            holdr.readerHorzPager.setCurrentItem(index, false);
        }
    }

    private void setPagingEnabled(boolean enabled) {
        // Both pagers are set, so the state carries over when the orientation setting swaps them.
        holdr.readerHorzPager.setPagingEnabled(enabled);
        holdr.readerVertPager.setPagingEnabled(enabled);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selections made during a rebuild, or outside the adapter's range, are ignored.
        if (rebuildingPages || position < 0 || position >= adapter.getCount()) {
            return;
        }
        PagedBookChunk page = adapter.getPageAtIndex(position);
        currentPage = page;
        rebuildingPages = true;
        // The selected page becomes the center of the adapter's content. The flag drops the
        // selections this rebuild causes, and the chunks it still lacks then go to the presenter's
        // readiness check.
        adapter.setCurrentChunk(page, false);
        rebuildingPages = false;
        presenter.checkIfReaderReady(adapter.getMissingChunks());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDataSetChanged() {
        // The window of pages moved, so the current page may now sit at another index.
        if (currentPage != null) {
            // E.g. a page at index 5 with three pages removed before it is found at 2, and the
            // pager moves there. An index of -1 means the page left the adapter, so the pager
            // stays put.
            int index = adapter.getIndexOf(currentPage);
            if (index != -1 && index != getCurrentItem()) {
                setCurrentItem(index);
            }
        }
    }

    // ---- ReaderView

    @Override
    public void showLoading() {
        // Shows the cover and progress and stops both pagers from paging.
        holdr.readerLoading.setVisibility(View.VISIBLE);
        holdr.progress.setVisibility(View.VISIBLE);
        setPagingEnabled(false);
    }

    @Override
    public void onWaitingForRepagination() {
        // Every wait the presenter reports looks the same to the user.
        showLoading();
    }

    @Override
    public void onWaitingForMoreContent() {
        showLoading();
    }

    @Override
    public void onWaitingToJumpToSection() {
        showLoading();
    }

    @Override
    public void onReaderReady() {
        // Paging resumes and, the first time, the bookmark tip may appear.
        holdr.readerLoading.setVisibility(View.GONE);
        setPagingEnabled(true);
        showTips();
    }

    @Override
    public void onAdjacentChunkLoaded(PagedBookChunk newChunk) {
        // A chunk the adapter already holds is not added again; readiness is rechecked with
        // whatever is still missing.
        adapter.addChunkIfMissing(newChunk);
        presenter.checkIfReaderReady(adapter.getMissingChunks());
    }

    @Override
    public void onShouldJumpToSection(PagedBookChunk newChunk) {
        // Cleared first: pages compare equal across settings, so old views would be kept.
        adapter.clearContent();
        // The chunk becomes current, the adapter is rebuilt around it with true, and the pager
        // then moves to its index.
        currentPage = newChunk;
        adapter.setCurrentChunk(newChunk, true);
        setCurrentItem(adapter.getIndexOf(newChunk));
        presenter.checkIfReaderReady(adapter.getMissingChunks());
    }

    @Override
    public void onNewBookLoaded(AssetDetailViewModel newAsset, String section) {
        // The other book is added to recents and opened at the section, and this reader finishes.
        UiUtils.recordAssetLaunch = true;
        AssetUtils.addToRecents(this, newAsset, data);
        startFromRowId(this, newAsset, section);
        finish();
    }

    @Override
    public void onNetworkError() {
        // This Activity serves as both the context and the responder.
        ApiUtils.onNetworkOffline(this, this);
    }

    @Override
    public void onReaderError(Throwable error) {
        // An error drops the cover and re-enables paging, so pages already shown stay usable.
        LogUtils.log("Reader error", error);
        holdr.readerLoading.setVisibility(View.GONE);
        setPagingEnabled(true);
        Toast.makeText(this, R.string.reader_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBookmarkAdded() {
        Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBookmarkRemoved() {
        Toast.makeText(this, R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshAdapter() {
        // Bookmark state is reloaded, then every page is redrawn.
        adapter.invalidateBookmarks();
        adapter.notifyDataSetChanged();
    }

    // ---- NetworkErrorResponder

    @Override
    public void onCheckingNetworkSettings() {
        // Both choices close the reader with RESULT_NETWORK_ERROR for the caller to act on.
        setResult(RESULT_NETWORK_ERROR);
        finish();
    }

    @Override
    public void goOffline() {
        setResult(RESULT_NETWORK_ERROR);
        finish();
    }

    // ---- bookmarks and tips

    private void toggleBookmark() {
        // Nothing to mark before the first page arrives.
        if (currentPage == null) {
            return;
        }
        PagedBookChunk page = currentPage;
        // The current page's chunk and paragraph identify the bookmark: an existing one is
        // removed, otherwise one is added with the page's blurb.
        if (presenter.checkBookmarkExists(model.id, page.getExtChunkId(), page.getParaId())) {
            presenter.removeBookmark(model.id, BinId.BOOKCHUNK.toString(), page.getExtChunkId(), page.getParaId());
        } else {
            presenter.addBookmark(model.id, BinId.BOOKCHUNK.toString(), page.getExtChunkId(), page.getParaId(), page.getBlurb());
        }
    }

    private void showTips() {
        if (tipsChecked) {
            return;
        }
        tipsChecked = true;
        if (!data.haveBookmarkTipsBeenShown()) {
            // The tip points at the middle of the bookmark box's bottom edge, e.g. left 300 and
            // width 80 give x 340.
            holdr.tooltipsFrame.createToolTip(getString(R.string.bookmark_tip),
                    holdr.bookmarkTouchBox.getLeft() + holdr.bookmarkTouchBox.getWidth() / 2,
                    holdr.bookmarkTouchBox.getBottom());
            // In try-the-app mode the tip is shown again next time.
            if (!data.inTryTheAppMode()) {
                data.bookmarkTipsShown();
            }
        }
    }

    // ---- toolbar

    private void showToolbar() {
        // toolbarShown mirrors visibility, so onReaderClick can toggle it.
        toolbarShown = true;
        holdr.toolbar.setVisibility(View.VISIBLE);
        holdr.overlay.setVisibility(View.VISIBLE);
    }

    private void hideToolbar() {
        toolbarShown = false;
        holdr.toolbar.setVisibility(View.GONE);
        holdr.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onReaderClick() {
        if (toolbarShown) {
            hideToolbar();
        } else {
            showToolbar();
        }
    }

    @Override
    public void onReaderImageClick(String src) {
        // A tapped image opens full screen by its source URL.
        ReaderImageActivity.startWithImageUrl(this, src);
    }

    // ---- settings

    private void applyBrightness(SettingsModel settings) {
        // BRIGHTNESS_NOT_CHANGED leaves the window alone; otherwise the percent maps to 0 to 1,
        // e.g. 40 gives 0.4.
        if (settings.brightnessPercent != SettingsModel.BRIGHTNESS_NOT_CHANGED) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = settings.brightnessPercent / 100.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Pages depend on every text setting, so each change repaginates and reopens on the current
     * paragraph.
     */
    private void repaginate(SettingsModel settings) {
        // The settings reach the adapter before the presenter repaginates from the current page;
        // with no page yet, only the stored settings change.
        this.settings = settings;
        adapter.changeSettings(settings);
        if (currentPage != null) {
            presenter.changeReaderSettings(settings, currentPage);
        }
    }

    @Override
    public void onFontChanged(SettingsModel settings) {
        repaginate(settings);
    }

    @Override
    public void onTextSizeChanged(SettingsModel settings) {
        repaginate(settings);
    }

    @Override
    public void onAlignmentChanged(SettingsModel settings) {
        repaginate(settings);
    }

    @Override
    public void onLineSpacingChanged(SettingsModel settings) {
        repaginate(settings);
    }

    @Override
    public void onThemeChanged(SettingsModel settings) {
        // The theme's style sheet is part of each page's HTML, so pages are rebuilt as well.
        repaginate(settings);
    }

    @Override
    public void onOrientationChanged(SettingsModel settings) {
        // Page size is the same in both pagers; the adapter only moves to the other one.
        this.settings = settings;
        adapter.changeSettings(settings);
        // The newly attached pager is then moved, unanimated, to the current page's index.
        attachAdapterToPager();
        if (currentPage != null) {
            int index = adapter.getIndexOf(currentPage);
            if (index != -1) {
                setCurrentItem(index);
            }
        }
    }

    @Override
    public void onBrightnessChanged(SettingsModel settings) {
        // Brightness alone needs no repagination.
        this.settings = settings;
        applyBrightness(settings);
    }
}
