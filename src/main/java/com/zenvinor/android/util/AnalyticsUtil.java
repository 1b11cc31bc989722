/*
 * Holds the fixed strings used as analytics screen names, event categories and event actions, plus
 * two lookups that turn content into a category string. getAnalyticsLabelFromBin maps a BinId to a
 * plain content-type category, while getAnalyticsCategoryFromAsset maps an AssetBin to the
 * matching "Asset - ..." category. Both lookups return null when nothing matches, so callers must
 * be ready for a null category. Every field is a static final constant, so there is no mutable
 * state and no call order to keep.
 */
package com.zenvinor.android.util;

import com.zenvinor.android.api.model.AssetBin;
import com.zenvinor.android.api.model.BinId;

public class AnalyticsUtil {

    public static final String ANALYTICS_ID = "UA-00000000-0";

    // pages
    public static final String SCREEN_ARRANGE = "Arrange Interests Screen";
    /**
     * Screen names for the main app pages; the onboarding and book reader groups below follow the
     * same pattern.
     */
    public static final String SCREEN_LANGUAGE = "Language Setting Screen";
    public static final String SCREEN_RECENTS = "Recently Viewed Screen";
    public static final String SCREEN_LEGAL = "Legal Screen";
    public static final String SCREEN_SETTINGS = "Settings Screen";
    public static final String SCREEN_HOME = "Home Screen";
    public static final String SCREEN_PREF = "Pref";
    public static final String SCREEN_MANAGE = "Manage Interests Screen";
    public static final String SCREEN_NOTIFICATIONS = "Notification Setting Screen";
    public static final String SCREEN_SEARCH = "Global Search Screen";
    public static final String SCREEN_VIEW_ALL = "View All Screen";
    public static final String SCREEN_BOOK = "Book Detail Screen";
    public static final String SCREEN_VIDEO = "Video Detail Screen";
    public static final String SCREEN_AUDIO = "Audio Detail Screen";
    public static final String SCREEN_SUMMARY = "Summary Detail Screen";
    public static final String SCREEN_VIDEO_PLAYER = "Video Player Screen";
    public static final String SCREEN_AUDIO_PLAYER = "Audio Player Screen";
    public static final String SCREEN_PRIVACY = "Privacy Policy Screen";
    // onboarding pages
    public static final String SCREEN_ONBOARDING_INTEREST = "Onboarding Interest Screen";
    public static final String SCREEN_ONBOARDING_OVERVIEW = "Onboarding Overview Screen";
    public static final String SCREEN_ONBOARDING_PREPARING = "Onboarding Preparing Screen";
    // book reader pages
    public static final String SCREEN_TOC = "Table of Contents";
    public static final String SCREEN_BOOKMARKS = "Book Reader Screen - Bookmarks";
    public static final String SCREEN_READER = "Book Reader Screen";

    /**
     * Event categories
     */
    public static final String ALL_CONTENT = "All Content";
    /**
     * Plain content-type categories, one per bin type, returned by getAnalyticsLabelFromBin.
     */
    public static final String VIDEO = "Video";
    public static final String AUDIO = "Audio book";
    public static final String BOOK = "Book";
    public static final String SUMMARY = "Summary";
    public static final String COURSE = "Course";
    public static final String BUSINESS_IMPACT = "Business Impact";
    /* event categories -  assets */
    public static final String ASSET_VIDEO = "Asset - Video";
    public static final String ASSET_AUDIO = "Asset - Audio";
    public static final String ASSET_SUMMARY = "Asset - Summary";
    public static final String ASSET_COURSE = "Asset - Course";
    public static final String ASSET_BUSINESS_IMPACT = "Asset - Business Impact";
    public static final String ASSET_BOOK = "Asset - Book";

    public static final String LANGUAGE = "Language";
    public static final String INTEREST = "Interest";

    public static final String LEGAL = "Legal";
    public static final String PRIVACY = "Privacy Policy";
    public static final String SUPPORT = "Support";

    public static final String MY_FAVORITES = "My Favorites";
    public static final String VIEW_ALL = "View All";
    public static final String SEARCH = "Search";
    public static final String SETTINGS = "Settings";

    /**
     * Event actions
     */
    public static final String VIEW = "View";

    /* actions - asset */
    public static final String DOWNLOADED = "Asset Downloaded";
    public static final String SAVED = "Asset Favorited";
    public static final String ABANDON = "Asset Abandoned";
    public static final String PLAY = "Asset Played";
    public static final String PAUSE = "Asset Paused";

    public static final String SEARCH_INTEREST = "Interest Search";
    public static final String SEARCH_GENERAL = "General Search";
    public static final String FILTER = "Filter";

    public static final String BOOKMARK = "Bookmark";
    public static final String CHUNK_LOADED = "Chunk Loaded";

    public static final String FULLSCREEN = "Fullscreen";
    public static final String FONT_DECREASE = "Font Decrease";
    public static final String FONT_INCREASE = "Font Increase";
    public static final String CELL_SYNC = "Cellular Sync";
    public static final String CHANGE_THEME = "Change Theme";
    public static final String CHANGE_SCROLL = "Change Scroll";
    public static final String ADD = "Add";
    public static final String REMOVE = "Remove";


    /**
     * Maps each listed BinId constant to its category, so BinId.VIDEO gives "Video" and BinId.ALL
     * gives "All Content". A null binId throws NullPointerException, because switching on a null
     * enum does that.
     */
    public static String getAnalyticsLabelFromBin(BinId binId) {
        String analyticsLabel = null;
        switch (binId) {
            case ALL:
                analyticsLabel = AnalyticsUtil.ALL_CONTENT;
                break;
            case VIDEO:
                analyticsLabel = AnalyticsUtil.VIDEO;
                break;
            case BOOK:
                analyticsLabel = AnalyticsUtil.BOOK;
                break;
            case SUMMARY:
                analyticsLabel = AnalyticsUtil.SUMMARY;
                break;
            case AUDIO:
                analyticsLabel = AnalyticsUtil.AUDIO;
                break;
            case COURSE:
                analyticsLabel = AnalyticsUtil.COURSE;
                break;
            case BUSINESS_IMPACT:
                analyticsLabel = AnalyticsUtil.BUSINESS_IMPACT;
                break;
            // Any BinId constant not listed above lands here and leaves the label null.
            default:
        }

        return analyticsLabel;
    }

    /**
     * Tests the asset's type flags in a fixed order (video, audio, summary, book, business impact,
     * course) and returns the category for the first one that is true. If two flags were both
     * true, the earlier one wins, so an asset that is both video and course gives "Asset - Video".
     * If no flag is true, the result is null. The asset must not be null.
     */
    public static String getAnalyticsCategoryFromAsset(AssetBin asset) {
        String analyticsLabel = null;

        if (asset.isVideo()) {
            analyticsLabel = AnalyticsUtil.ASSET_VIDEO;
        } else if(asset.isAudio()) {
            analyticsLabel = AnalyticsUtil.ASSET_AUDIO;
        } else if(asset.isSummary()) {
            analyticsLabel = AnalyticsUtil.ASSET_SUMMARY;
        } else if(asset.isBook()) {
            analyticsLabel = AnalyticsUtil.ASSET_BOOK;
        } else if(asset.isBusinessImpact()) {
            analyticsLabel = AnalyticsUtil.ASSET_BUSINESS_IMPACT;
        } else if(asset.isCourse()) {
            analyticsLabel = AnalyticsUtil.ASSET_COURSE;
        }

        return analyticsLabel;
    }
}
