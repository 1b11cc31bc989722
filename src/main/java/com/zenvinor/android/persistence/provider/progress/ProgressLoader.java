/*
 * Loads the progress rows for one asset id and one user as a typed ProgressCursor, using a
 * selection that is fixed at construction.
 */
package com.zenvinor.android.persistence.provider.progress;

import android.content.Context;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.CursorWrapperLoader;

public class ProgressLoader extends CursorWrapperLoader<ProgressCursor> {
    private ProgressSelection mSelection;

    public ProgressLoader(Context ctx, String username, String id) {
        super(ctx);
        // The selection is built once here, so every later load reuses the same asset and user
        // filter.
        mSelection = new ProgressSelection().assetid(id).and().user(username);
    }

    @Override
    public ProgressCursor loadInBackground() {
        return mSelection.query(getContentResolver());
    }

    @Override
    protected Uri getUri() {
        return mSelection.uri();
    }
}
