/*
 * Wraps a query cursor so that typed subclasses can read columns by name. Each name's index is
 * cached after its first lookup, and SQL NULL comes back as a Java null instead of a default
 * value.
 */
package com.zenvinor.android.persistence.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

/**
 * Reads the current row's columns by name; a null column gives null.
 */
public abstract class AbstractCursor extends CursorWrapper {
    /**
     * Column name to index, filled lazily; this relies on the wrapped cursor keeping the same
     * columns for its lifetime.
     */
    private final HashMap<String, Integer> mColumnIndexes = new HashMap<>();

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public abstract long getId();

    /**
     * An unknown column throws IllegalArgumentException from getColumnIndexOrThrow, and a failed
     * lookup is never cached.
     */
    protected int getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }

    public String getStringOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        if (isNull(index)) {
            return null;
        }
        return getString(index);
    }

    public Integer getIntegerOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        // isNull is checked first because the primitive getters cannot express NULL.
        if (isNull(index)) {
            return null;
        }
        return getInt(index);
    }

    public Long getLongOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        if (isNull(index)) {
            return null;
        }
        return getLong(index);
    }

    /**
     * Booleans are stored as integers: anything but 0 is true.
     */
    public Boolean getBooleanOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        if (isNull(index)) {
            return null;
        }
        return getInt(index) != 0;
    }
}
