/*
 * Presenter for the try-the-app reader that adds nothing to ReaderPresenterImpl. Its only
 * constructor passes the view, interactor, content resolver and datastore straight to the parent,
 * so all behaviour is inherited.
 */
package com.zenvinor.android.ui.book.reader.trytheapp;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.ReaderInteractor;
import com.zenvinor.android.ui.book.reader.ReaderPresenterImpl;
import com.zenvinor.android.ui.book.reader.ReaderView;

public class TryReaderPresenterImpl extends ReaderPresenterImpl {
    public TryReaderPresenterImpl(
            ReaderView view,
            ReaderInteractor interactor,
            ContentResolver contentResolver,
            Datastore dataStore) {
        super(view, interactor, contentResolver, dataStore);
    }
}
