package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.util.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

/**
 * Holds the table of contents for a book.
 */
public class TableOfContents implements Parcelable {
    public List<BookPart> parts;

    public static final Creator<TableOfContents> CREATOR
            = new Creator<TableOfContents>() {
        @Override
        public TableOfContents createFromParcel(Parcel in) {
            return new TableOfContents(in);
        }

        @Override
        public TableOfContents[] newArray(int size) {
            return new TableOfContents[size];
        }
    };

    public TableOfContents() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null parts list comes back as null from the Parcel constructor.
        dest.writeTypedList(this.parts);
    }

    private TableOfContents(Parcel in) {
        this.parts = in.createTypedArrayList(BookPart.CREATOR);
    }

    /**
     * Given a row id, find the table of contents entry which includes that row
     * Returns the blurb from the first toc which has the first row-id below
     * the id in question or returns the first toc row.
     *
     * @param rowId the row id string from a highlight
     * @return the blurb from the toc entry
     */
    @Nullable
    public String findBlurbForRow(String rowId) {
        int row;
        try {
            // A row id that is not a number gives null after logging.
            row = Integer.parseInt(rowId);
        } catch (NumberFormatException e) {
            LogUtils.log("Not a number.", e);
            return null;
        }
        Map.Entry<Integer, String> blurbRow = null;
        // Chapters and sections are merged into one map keyed by numeric row id. A later entry
        // with the same row id replaces an earlier one. A chapter or section rowId that is not an
        // integer throws from here. parts must not be null.
        TreeMap<Integer, String> flattenedTOC = new TreeMap<>();
        for (BookPart tocPart : parts) {
            if (tocPart.chapters != null) {
                for (BookChapter chapter : tocPart.chapters) {
                    flattenedTOC.put(Integer.parseInt(chapter.rowId), chapter.chapterTitle);
                    if (chapter.sections != null) {
                        for (BookSection section : chapter.sections) {
                            flattenedTOC.put(Integer.parseInt(section.rowId), section.title);
                        }
                    }
                }
            }
        }
        // Takes the entry at or below the row, or else the first entry above it. For entries at
        // rows 10 and 20, row 15 gives the row-10 title and row 5 also gives the row-10 title. An
        // empty table gives null.
        blurbRow = flattenedTOC.floorEntry(row);
        if (blurbRow != null) {
            return blurbRow.getValue();
        } else {
            blurbRow = flattenedTOC.ceilingEntry(row);
            return blurbRow != null ? blurbRow.getValue() : null;
        }
    }
}
