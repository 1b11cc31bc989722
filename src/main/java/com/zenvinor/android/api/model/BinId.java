/*
 * Enumerates content bin types, mapping each to its wire string for Gson and toString, to a
 * display string resource, to a filter position and to the overview screen that opens it. from
 * looks up a type by its wire string and falls back to UNKNOWN. The position methods map list
 * indices to types or to labels.
 */
package com.zenvinor.android.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinor.android.R;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;

import java.util.ArrayList;
import java.util.Arrays;

public enum BinId {
    @SerializedName("rapi_book")
    BOOK("rapi_book"),
    @SerializedName("rapi_video")
    VIDEO("rapi_video"),
    @SerializedName("rapi_audio")
    AUDIO("rapi_audio"),
    @SerializedName("all")
    ALL("all"),
    @SerializedName("rapi_summary")
    SUMMARY("rapi_summary"),
    @SerializedName("unknown")
    UNKNOWN("unknown"),
    @SerializedName("mp3")
    MP3("mp3"),
    @SerializedName("bookchunk")
    BOOKCHUNK("bookchunk"),
    @SerializedName("rapi_course")
    COURSE("rapi_course"),
    @SerializedName("rapi_business_impact")
    BUSINESS_IMPACT("rapi_business_impact");

    static {
        // Only the seven filter types get labels; UNKNOWN, MP3 and BOOKCHUNK keep stringRes 0.
        ALL.stringRes = R.string.all;
        BOOK.stringRes = R.string.books;
        VIDEO.stringRes = R.string.videos;
        AUDIO.stringRes = R.string.audiobooks;
        SUMMARY.stringRes = R.string.summaries;
        COURSE.stringRes = R.string.courses;
        BUSINESS_IMPACT.stringRes = R.string.business_impact;
    }

    private String name;
    private int stringRes;

    BinId(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static BinId from(String binId) {
        for (BinId id : values()) {
            // Linear scan over all constants: "rapi_course" gives COURSE, while null or an
            // unrecognized string such as "pdf" gives UNKNOWN.
            if (id.name != null && id.name.equals(binId)) {
                return id;
            }
        }
        return UNKNOWN;
    }

    public static BinId getBinIdFromPosition(int position) {
        // Positions follow the order of getAll: 0 is ALL and 6 is BUSINESS_IMPACT. Any other
        // position, including negatives, gives ALL.
        switch (position) {
            case 0:
                return ALL;
            case 1:
                return BOOK;
            case 2:
                return VIDEO;
            case 3:
                return AUDIO;
            case 4:
                return SUMMARY;
            case 5:
                return COURSE;
            case 6:
                return BUSINESS_IMPACT;
            default:
                return ALL;
        }
    }

    public static int getBinIdResourceIdFromPosition(int position) {
        // Positions here follow the resource names in alphabetical order, not the order of getAll,
        // so position 1 gives the audiobooks label here but BOOK in getBinIdFromPosition.
        // Out-of-range positions give the all label.
        switch (position) {
            case 0:
                return R.string.all;
            case 1:
                return R.string.audiobooks;
            case 2:
                return R.string.books;
            case 3:
                return R.string.business_impact;
            case 4:
                return R.string.courses;
            case 5:
                return R.string.summaries;
            case 6:
                return R.string.videos;
            default:
                return R.string.all;
        }
    }

    public int getStringRes() {
        return stringRes;
    }

    public static ArrayList<BinId> getAll() {
        // Returns a new mutable list on each call, in the same order as getBinIdFromPosition.
        return new ArrayList<BinId>(Arrays.asList(ALL, BOOK, VIDEO, AUDIO, SUMMARY, COURSE, BUSINESS_IMPACT));
    }

    public static Class getHandlingActivity(BinId binId) {
        // SUMMARY opens the book screen. Any unmatched type, including ALL, UNKNOWN, MP3,
        // BOOKCHUNK and null, falls through to the video screen.
        if (binId == BOOK || binId == SUMMARY) {
            return BookOverviewActivity.class;
        } else if (binId == AUDIO) {
            return AudioBookActivity.class;
        } else if (binId == COURSE || binId == BUSINESS_IMPACT) {
            return CourseOverviewActivity.class;
        } else {
            return VideoOverviewActivity.class;
        }
    }
}
