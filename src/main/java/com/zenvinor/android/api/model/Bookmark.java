package com.zenvinor.android.api.model;

import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.util.ApiUtils;

import java.io.Serializable;

/**
 * A bookmark as the server sends and takes it. In a book, chunkId and paragraphId give the place;
 * in audio and video, time ("HH:MM:SS") and, for multi-part audio, part do. The resume bookmark
 * marks where the user stopped.
 */
public class Bookmark implements Serializable {
    public String assetId;
    public String chunkId;
    public String paragraphId;
    public String time;
    public String part;
    public String location;
    public boolean resume;

    /**
     * The bookmark at the cursor's current row; chunk and paragraph come from its location
     * "assetId:chunk[:paragraph]".
     */
    public static Bookmark fromCursor(BookmarksCursor cursor) {
        Bookmark bookmark = new Bookmark();
        bookmark.assetId = cursor.getAssetid();
        bookmark.location = cursor.getLocation();
        if (bookmark.location != null) {
            bookmark.chunkId = ApiUtils.getExtChunkIdFromBookmark(bookmark.location);
            bookmark.paragraphId = ApiUtils.getParaIdFromBookmark(bookmark.location);
        }
        bookmark.resume = false;
        return bookmark;
    }
}
