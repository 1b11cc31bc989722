package com.zenvinor.android.persistence.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause, its arguments and an ORDER BY clause for one table. Conditions are
 * written in the order they are added; {@link #and()} joins them. Values always go in as
 * arguments, never into the SQL text.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private static final String EQ = "=?";
    private static final String NOT_EQ = "<>?";
    private static final String IS_NULL = " IS NULL";
    private static final String IS_NOT_NULL = " IS NOT NULL";
    private static final String IN = " IN (";
    private static final String NOT_IN = " NOT IN (";
    private static final String LIKE = " LIKE ?";
    private static final String GT = ">?";
    private static final String GT_EQ = ">=?";
    private static final String LT = "<?";
    private static final String LT_EQ = "<=?";
    private static final String AND = " AND ";
    private static final String OR = " OR ";
    private static final String DESC = " DESC";

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>(5);
    private final StringBuilder mOrderBy = new StringBuilder();

    /**
     * The content URI of the table this selection reads.
     */
    protected abstract Uri baseUri();

    /**
     * Equality with each value; several values become an IN list, a null array or a null value
     * becomes IS NULL.
     */
    protected void addEquals(String column, Object[] value) {
        addEqualsOrNot(column, value, false);
    }

    protected void addNotEquals(String column, Object[] value) {
        addEqualsOrNot(column, value, true);
    }

    private void addEqualsOrNot(String column, Object[] value, boolean not) {
        mSelection.append(column);
        if (value == null || (value.length == 1 && value[0] == null)) {
            mSelection.append(not ? IS_NOT_NULL : IS_NULL);
        } else if (value.length == 1) {
            mSelection.append(not ? NOT_EQ : EQ);
            mSelectionArgs.add(valueOf(value[0]));
        } else {
            mSelection.append(not ? NOT_IN : IN);
            for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    mSelection.append(",");
                }
                mSelection.append("?");
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(")");
        }
    }

    /**
     * LIKE with each pattern as given; several patterns are joined with OR.
     */
    protected void addLike(String column, String[] values) {
        addLikeWith(column, values, "", "");
    }

    protected void addContains(String column, String[] values) {
        addLikeWith(column, values, "%", "%");
    }

    protected void addStartsWith(String column, String[] values) {
        addLikeWith(column, values, "", "%");
    }

    protected void addEndsWith(String column, String[] values) {
        addLikeWith(column, values, "%", "");
    }

    private void addLikeWith(String column, String[] values, String before, String after) {
        mSelection.append("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mSelection.append(OR);
            }
            mSelection.append(column).append(LIKE);
            mSelectionArgs.add(before + values[i] + after);
        }
        mSelection.append(")");
    }

    protected void addGreaterThan(String column, Object value) {
        addCompare(column, GT, value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCompare(column, GT_EQ, value);
    }

    protected void addLessThan(String column, Object value) {
        addCompare(column, LT, value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCompare(column, LT_EQ, value);
    }

    private void addCompare(String column, String operator, Object value) {
        mSelection.append(column).append(operator);
        mSelectionArgs.add(valueOf(value));
    }

    /**
     * Booleans are stored as 1 and 0.
     */
    private String valueOf(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj ? "1" : "0";
        }
        return String.valueOf(obj);
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    protected Object[] toObjectArray(Boolean value) {
        return new Object[] {value};
    }

    @SuppressWarnings("unchecked")
    public T and() {
        mSelection.append(AND);
        return (T) this;
    }

    /**
     * Adds a sort column; earlier calls sort first.
     */
    @SuppressWarnings("unchecked")
    public T orderBy(String order, boolean desc) {
        if (mOrderBy.length() > 0) {
            mOrderBy.append(",");
        }
        mOrderBy.append(order);
        if (desc) {
            mOrderBy.append(DESC);
        }
        return (T) this;
    }

    /**
     * The WHERE clause, or null when no condition was added.
     */
    public String sel() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    /**
     * The ORDER BY clause, or null so that the provider's default order applies.
     */
    public String order() {
        return mOrderBy.length() == 0 ? null : mOrderBy.toString();
    }

    public Uri uri() {
        return baseUri();
    }

    /**
     * Deletes the rows matching this selection.
     *
     * @return The number of rows deleted.
     */
    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
