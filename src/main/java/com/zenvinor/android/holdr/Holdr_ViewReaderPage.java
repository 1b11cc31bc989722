/*
 * Binds a reader page: the app's ReaderWebView and a bookmark image, looked up under root and cast
 * in the constructor; a view at webview of another class makes the cast throw.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;

public class Holdr_ViewReaderPage extends me.tatarka.holdr.Holdr {
    public static final int LAYOUT = R.layout.view_reader_page;

    public ReaderWebView webview;
    public ImageView bookmark;

    public Holdr_ViewReaderPage(View root) {
        super(root);
        webview = (ReaderWebView) root.findViewById(R.id.webview);
        bookmark = (ImageView) root.findViewById(R.id.bookmark);
    }
}
