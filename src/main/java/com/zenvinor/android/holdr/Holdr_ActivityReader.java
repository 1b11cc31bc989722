/*
 * Binds the reader activity's views to public fields once, at construction, so callers read fields
 * instead of repeating lookups. The constructor searches the given root view for each id and casts
 * the result to the field's type. A view of another type throws ClassCastException at once, while
 * an id missing from the layout leaves its field null.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.book.reader.view.ReaderHorizontalViewPager;
import com.zenvinor.android.ui.book.reader.view.ReaderPageView;
import com.zenvinor.android.ui.book.reader.view.ReaderVerticalViewPager;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityReader extends Holdr {
    /**
     * Resource id of the layout this holder matches; the view given to the constructor should come
     * from this layout, or the lookups find nothing.
     */
    public static final int LAYOUT = R.layout.activity_reader;

    public FrameLayout readerLoading;
    public ProgressBar progress;
    public ReaderPageView readerHeadlessPage;
    public ReaderHorizontalViewPager readerHorzPager;
    public ReaderVerticalViewPager readerVertPager;
    public View overlay;
    public View bookmarkTouchBox;
    public View readerActionbartouchTopOverlay;
    public View readerActionbartouchBottomOverlay;
    public Toolbar toolbar;
    public TooltipsFrameLayout tooltipsFrame;

    public Holdr_ActivityReader(View view) {
        super(view);
        // Each lookup only reads the view tree, so these assignments can run in any order and need
        // not follow the field order. Both pager fields are filled.
        readerHeadlessPage = (ReaderPageView) view.findViewById(R.id.reader_headless_page);
        readerHorzPager = (ReaderHorizontalViewPager) view.findViewById(R.id.reader_horz_pager);
        readerVertPager = (ReaderVerticalViewPager) view.findViewById(R.id.reader_vert_pager);
        readerLoading = (FrameLayout) view.findViewById(R.id.reader_loading);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        overlay = view.findViewById(R.id.overlay);
        readerActionbartouchTopOverlay = view.findViewById(R.id.reader_actionbartouch_top_overlay);
        readerActionbartouchBottomOverlay = view.findViewById(R.id.reader_actionbartouch_bottom_overlay);
        bookmarkTouchBox = view.findViewById(R.id.bookmark_touch_box);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tooltipsFrame = (TooltipsFrameLayout) view.findViewById(R.id.tooltips_frame);
    }
}
