/*
 * Keeps the app's per-device settings, flags, tokens and cached JSON models in one named
 * SharedPreferences file. That file is reached only through an EncryptedSharedPreferences wrapper.
 * Simple values are read straight from the wrapper, and every write goes through one lazily
 * created editor that is applied immediately. Larger objects (set and topic hierarchies, reader
 * settings, recent queries, flagged topics, user bins) are stored as Gson JSON strings. They are
 * also kept in an in-memory map keyed by the same preference key, so repeat reads skip parsing and
 * get the same instance back. signOut wipes content tables, preferences and that map together,
 * then writes back a small set of device-level values.
 */
package com.zenvinor.android.persistence.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.UserBin;
import com.zenvinor.android.persistence.provider.asset.AssetSelection;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.persistence.provider.topic.TopicSelection;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.location.SetHierarchy;
import com.zenvinor.android.util.DiskUtils;
import com.zenvinor.android.util.LangUtils;
import com.zenvinor.android.util.PushUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

/**
 * Marked as a javax.inject singleton, so within its injection scope the serialization cache and
 * the shared editor below belong to one instance.
 */
@Singleton
public class Datastore {
    /**
     * Upper bound on the stored search history; saveQuery trims the list so it never grows past
     * this count.
     */
    public static final int MAX_RECENT_QUERIES = 10;

    /**
     * Name of the private SharedPreferences file that the encrypted wrapper is built over.
     */
    private static final String PREFRENCES_NAME = "com.zenvinor.android.SHARED_PREFERENCES";

    //region Preference Keys
    private static final String OFFLINESYNC_STATE = "com.zenvinor.android.OFFLINESYNC_STATE";
    private static final String DEFAULT_OFFLINE_STATE = "com.zenvinor.android.DEFAULT_OFFLINE_STATE";
    private static final String HOME_TRIAL_BANNER_CLICKED = "com.zenvinor.android.HOME_TRIAL_BANNER_CLICKED";
    private static final String HOME_TIPS_SHOWN = "com.zenvinor.android.HOME_TIPS_SHOWN";
    private static final String USER_ACCOUNT = "com.zenvinor.android.USER_ACCOUNT";
    private static final String AUTH_TOKEN = "com.zenvinor.android.RAPI_TOKEN";
    private static final String LAST_ASKED_TO_RATE_TIME = "com.zenvinor.android.LAST_ASKED_RATE";
    private static final String ASK_TO_RATE_LAUNCH_COUNT = "com.zenvinor.android.RATE_LAUNCH_COUNT";
    private static final String RECOMMENDED_LAUNCH_COUNT = "com.zenvinor.android.RECOMMENDED_LAUNCH_COUNT";
    private static final String ASK_TO_RATE_APP = "com.zenvinor.android.RATE_APP";
    private static final String NON_MOBILE_CONTENT_ENABLED = "com.zenvinor.android.NON_MOBILE_CONTENT_ENABLED";
    private static final String NON_MOBILE_CONTENT_DIALOG_SHOWN = "com.zenvinor.android.NON_MOBILE_CONTENT_DIALOG_SHOWN";
    private static final String SIGNIN_COMPLETE = "com.zenvinor.android.SIGNIN_COMPLETE";
    private static final String NOTIFS_STATE = "com.zenvinor.android.NOTIFS_STATE";
    private static final String ONBOARDING_COMPLETE = "com.zenvinor.android.ONBOARDING_COMPLETE";
    private static final String SKILLPORT_URL = "com.zenvinor.android.SKILLPORT_URL";
    private static final String CONTENT_LANGUAGE = "com.zenvinor.android.CONTENT_LANGUAGE";
    private static final String CONTENT_LANGUAGE_NAME = "com.zenvinor.android.CONTENT_LANGUAGE_NAME";
    private static final String SKILLPORT_SITE_DOMAIN = "com.zenvinor.android.SITE_DOMAIN";
    private static final String SKILLPORT_SITE_NAME = "com.zenvinor.android.SITE_NAME";
    private static final String FAVORITE_TIPS_SHOWN = "com.zenvinor.android.FAVORITE_TIPS_SHOWN";
    private static final String FAVORITE_SAVED_TIPS_SHOWN = "com.zenvinor.android.FAVORITE_SAVED_TIPS_SHOWN";
    private static final String FAVOURITE_LOCATION_TIPS_SHOWN = "com.zenvinor.android.FAVOURITE_LOCATION_TIPS_SHOWN";
    private static final String IN_TRY_THE_APP_MODE = "com.zenvinor.android.TRY_APP_MODE";
    private static final String TRY_THE_APP_TIP = "com.zenvinor.android.TRY_THE_APP_TIP";
    private static final String SET_TIP = "com.zenvinor.android.SET_TIP";
    private static final String CREATE_SET_TIP = "com.zenvinor.android.CREATE_SET_TIP";
    private static final String ALL_CONTENT_TIP = "com.zenvinor.android.ALL_CONTENT_TIP";
    private static final String EDIT_TIP = "com.zenvinor.android.EDIT_TIP";
    private static final String EDIT_ASSET_TIP = "com.zenvinor.android.EDIT_ASSET_TIP";
    private static final String EDIT_ASSETBIN_TIP = "com.zenvinor.android.EDIT_ASSETBIN_TIP";
    private static final String SAVE_SET_TIP = "com.zenvinor.android.SAVE_SET_TIP";
    private static final String BOOKMARK_TIP = "com.zenvinor.android.BOOKMARK_TIP";
    /**
     * These invalidation keys use the shorter "com.zenvinor." prefix, unlike most keys here, so
     * they are distinct entries from any ".android."-prefixed key of similar name.
     */
    private static final String SET_TREE_INVALID = "com.zenvinor.SET_TREE_INVALID";
    private static final String SET_ASSIGNMENT_TREE_INVALID = "com.zenvinor.SET_ASSIGNMENT_TREE_INVALID";
    private static final String NEW_TOPIC = "com.zenvinor.android.NEW_TOPIC";


    private static final String EDIT_ASSET_COURSE_TIP = "com.zenvinor.android.EDIT_ASSET_COURSE_TIP";
    private static final String EDIT_ASSET_BOOK_TIP = "com.zenvinor.android.EDIT_ASSET_BOOK_TIP";
    private static final String EDIT_ASSET_VIDEO_TIP = "com.zenvinor.android.EDIT_ASSET_VIDEO_TIP";

    /**
     * Also handed out by getHomeTopicsInvalidKey, so change listeners can compare the key they are
     * told about against this exact string.
     */
    private static final String HOME_SCREEN_INVALID = "com.zenvinor.HOME_SCREEN_INVALID";

    /**
     * Written together with ENGLISH_LANG_NAME by setContentLanguageToEnglish, so the stored code
     * and display name stay in step.
     */
    public static final String ENGLISH_LANG = "en";
    public static final String ENGLISH_LANG_NAME = "English (All)";
    private static final String RECENT_QUERIES = "com.zenvinor.android.RECENT_QUERIES";
    private static final String SHOULD_MIGRATE_V2 = "com.zenvinor.android.SHOULD_MIGRATE_V2";
    private static final String PREV_DATABASE_VERSION = "com.zenvinor.android.PREV_DATABASE_VERSION";

    private static final String READER_SETTINGS = "com.zenvinor.android.READER_SETTINGS";
    private static final String SET_HIERARCHY = "com.zenvinor.android.SET_HIERARCHY";
    private static final String TOPIC_TREE = "com.zenvinor.android.TOPIC_TREE";
    private static final String FLAGGED_TOPICS = "com.zenvinor.android.FLAGGED_TOPICS";
    private static final String USER_BINS = "com.zenvinor.android.USER_BINS";

    private static final String ETAG = "com.zenvinor.android.ETAG";
    private static final String SET_IS_IN_MYLEARNING = "com.zenvinor.android.SET_IS_IN_MYLEARNING";

    //endregion

    private static final int DEFAULT_CACHE_SIZE = 5;
    /**
     * In-memory copies of deserialized preference values, keyed by the preference key string. A
     * present key wins over the stored JSON even when its value is null, so each save method must
     * update this map as well as the preferences. Objects handed out are the cached instances
     * themselves, and changing them changes later reads without persisting anything.
     */
    private ArrayMap<String, Object> mSerializationCache;
    private Context context;
    /**
     * Created on first use by getEditor and then reused for every write in this class except
     * saveQuery.
     */
    private CryptoSharedPreferences.Editor editor;
    private Gson gson;
    private EncryptedSharedPreferences encryptedSharedPreferences;

    /**
     * Opens the preferences file in MODE_PRIVATE and wraps it. The Context is kept for resource
     * lookups in the language and reader-settings defaults.
     */
    public Datastore(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFRENCES_NAME, Context.MODE_PRIVATE);
        encryptedSharedPreferences = new EncryptedSharedPreferences(context, sharedPreferences);

        this.context = context;
        gson = new Gson();
        mSerializationCache = new ArrayMap<>(DEFAULT_CACHE_SIZE);
    }

    /**
     * Lazily builds one editor from the wrapper and returns the same one on later calls. Each
     * caller chains a put with apply(), so writes are committed asynchronously one call at a time.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = encryptedSharedPreferences.edit();
        }
        return editor;
    }

    public void setHomeScreenInvalid(boolean set) {
        getEditor().putBoolean(HOME_SCREEN_INVALID, set).apply();
    }

    public boolean isHomeScreenInvalid() {
        return getPrefs().getBoolean(HOME_SCREEN_INVALID, false);
    }

    public void setAssignmentTreeInvalid(boolean set) {
        getEditor().putBoolean(SET_ASSIGNMENT_TREE_INVALID, set).apply();
    }

    public boolean isAssignmentTreeInvalid() {
        return getPrefs().getBoolean(SET_ASSIGNMENT_TREE_INVALID, false);
    }

    public void setTreeInvalid(boolean set) {
        getEditor().putBoolean(SET_TREE_INVALID, set).apply();
    }

    public boolean isTreeInvalid() {
        return getPrefs().getBoolean(SET_TREE_INVALID, false);
    }

    public void setNonMobileContentEnabled(boolean enabled) {
        getEditor().putBoolean(NON_MOBILE_CONTENT_ENABLED, enabled).apply();
    }

    public boolean isNonMobileContentEnabled() {
        return getPrefs().getBoolean(NON_MOBILE_CONTENT_ENABLED, false);
    }

    public void setMyFavoritesNonMobileContentDialogShown() {
        getEditor().putBoolean(NON_MOBILE_CONTENT_DIALOG_SHOWN, true).apply();
    }

    public boolean hasMyFavoritesNonMobileContentDialogBeenShown() {
        return getPrefs().getBoolean(NON_MOBILE_CONTENT_DIALOG_SHOWN, false);
    }

    public boolean isSigninComplete() {
        return getPrefs().getBoolean(SIGNIN_COMPLETE, false);
    }

    public void setSigninComplete(boolean isComplete) {
        getEditor().putBoolean(SIGNIN_COMPLETE, isComplete).apply();
    }

    public void setOnboardingComplete(boolean isComplete) {
        getEditor().putBoolean(ONBOARDING_COMPLETE, isComplete).apply();
    }

    public boolean isOnBoardingComplete() {
        return getPrefs().getBoolean(ONBOARDING_COMPLETE, false);
    }

    public boolean areNotificationsEnabled() {
        return getPrefs().getBoolean(NOTIFS_STATE, false);
    }

    public void setNotificationsEnabled(boolean notifStatus) {
        getEditor().putBoolean(NOTIFS_STATE, notifStatus).apply();
    }

    /**
     * Differs from areNotificationsEnabled, which reports false both when the key was stored as
     * false and when it was never written; contains tells those two cases apart.
     */
    public boolean hasNotificationsPreferenceBeenSet() {
        return getPrefs().contains(NOTIFS_STATE);
    }

    public boolean getOfflineSyncState() {
        return getPrefs().getBoolean(OFFLINESYNC_STATE, false);
    }

    /**
     * The Boolean is auto-unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public void setOfflineSyncState(Boolean value) {
        getEditor().putBoolean(OFFLINESYNC_STATE, value).apply();
    }

    public boolean getDefaultOfflineState() {
        return getPrefs().getBoolean(DEFAULT_OFFLINE_STATE, false);
    }

    public void setDefaultOfflineState(Boolean value) {
        getEditor().putBoolean(DEFAULT_OFFLINE_STATE, value).apply();
    }

    public void saveUserName(String userName) {
        getEditor().putString(USER_ACCOUNT, userName).apply();
    }

    public String getUserName() {
        return getPrefs().getString(USER_ACCOUNT, null);
    }

    public void saveAuthToken(String authToken) {
        getEditor().putString(AUTH_TOKEN, authToken).apply();
    }

    public String getAuthToken() {
        return getPrefs().getString(AUTH_TOKEN, null);
    }

    public void saveSkillportUrl(String url) {
        getEditor().putString(SKILLPORT_URL, url).apply();
    }

    public String getSkillportUrl() {
        return getPrefs().getString(SKILLPORT_URL, null);
    }

    public void saveContentLanguage(String lang) {
        getEditor().putString(CONTENT_LANGUAGE, lang).apply();
    }

    /**
     * Without a stored value, the fallback is derived from the device locale's language code
     * through LangUtils. It is computed on every call and not stored, so hasContentLangBeenSet
     * stays false until something is saved.
     */
    public String getContentLanguage() {
        return getPrefs().getString(CONTENT_LANGUAGE, LangUtils.getContentLangForLanguage(context.getResources().getConfiguration().locale.getLanguage()).getLangId());
    }

    public void setContentLanguageToEnglish() {
        saveContentLanguage(ENGLISH_LANG);
        saveContentLanguageName(ENGLISH_LANG_NAME);
    }

    public void saveContentLanguageName(String langName) {
        getEditor().putString(CONTENT_LANGUAGE_NAME, langName).apply();
    }

    /**
     * Same locale-derived fallback as getContentLanguage, but returning the display name of the
     * matched content language.
     */
    public String getContentLanguageName() {
        return getPrefs().getString(CONTENT_LANGUAGE_NAME, LangUtils.getContentLangForLanguage(context.getResources().getConfiguration().locale.getLanguage()).getDisplayName());
    }

    /**
     * The cache is updated before the JSON is written, so a following getSetHierarchy returns this
     * same instance without parsing.
     */
    public void saveSetHierarchy(SetHierarchy setHierarchy) {
        mSerializationCache.put(SET_HIERARCHY, setHierarchy);
        getEditor().putString(SET_HIERARCHY, gson.toJson(setHierarchy)).apply();
    }

    /**
     * On a cache miss, the stored string may be absent; Gson returns null for a null JSON string.
     * That null is cached too, so later calls return null straight from the map until
     * saveSetHierarchy runs.
     */
    public SetHierarchy getSetHierarchy() {
        SetHierarchy setHierarchy;
        if (mSerializationCache.containsKey(SET_HIERARCHY)) {
            setHierarchy = (SetHierarchy) mSerializationCache.get(SET_HIERARCHY);
        } else {
            setHierarchy = gson.fromJson(getPrefs().getString(SET_HIERARCHY, null), SetHierarchy.class);
            mSerializationCache.put(SET_HIERARCHY, setHierarchy);
        }
        return setHierarchy;
    }

    public void saveTopicHierarchy(HierarchicalTopic topicHierarchy) {
        mSerializationCache.put(TOPIC_TREE, topicHierarchy);
        getEditor().putString(TOPIC_TREE, gson.toJson(topicHierarchy)).apply();
    }

    /**
     * Same cache-then-parse path as getSetHierarchy, including caching a null result when no topic
     * tree has been stored.
     */
    public HierarchicalTopic getTopicHierarchy() {
        HierarchicalTopic hierarchicalTopic;
        if (mSerializationCache.containsKey(TOPIC_TREE)) {
            hierarchicalTopic = (HierarchicalTopic) mSerializationCache.get(TOPIC_TREE);
        } else {
            hierarchicalTopic = gson.fromJson(getPrefs().getString(TOPIC_TREE, null), HierarchicalTopic.class);
            mSerializationCache.put(TOPIC_TREE, hierarchicalTopic);
        }
        return hierarchicalTopic;
    }

    public void allowAskToRate(boolean canAsk){
        getEditor().putBoolean(ASK_TO_RATE_APP, canAsk).apply();
    }

    /**
     * Because && binds tighter than ||, the check is (count is a non-zero multiple of 7) OR (a
     * previous ask is recorded and more than 7 days, 604,800,000 ms, have passed). The result is
     * then gated by the ASK_TO_RATE_APP flag, which defaults to true. On a fresh install, count 0
     * and time 0 give false until incrementAskToRateLaunchCount has reached 7. With count 14 the
     * first clause is true; with count 3 and a last ask eight days ago the second clause is true.
     */
    public boolean shouldAskToRateApp() {
        int launchCount = getPrefs().getInt(ASK_TO_RATE_LAUNCH_COUNT, 0);
        boolean askRate = launchCount != 0 && launchCount % 7 == 0 || getLastAskedToRateTime() != 0 && (System.currentTimeMillis() - getLastAskedToRateTime()) > (7 * 24 * 60 * 60 * 1000);
        askRate = askRate && getPrefs().getBoolean(ASK_TO_RATE_APP, true);

        // Returning true also has side effects: the current time is recorded and the launch
        // counter is reset to 0, so the next prompt needs another seven launches or seven days.
        if (askRate) {
            getEditor()
                    .putLong(LAST_ASKED_TO_RATE_TIME, System.currentTimeMillis())
                    .putInt(ASK_TO_RATE_LAUNCH_COUNT, 0)
                    .apply();
        }

        return askRate;
    }

    public long getLastAskedToRateTime() {
        return getPrefs().getLong(LAST_ASKED_TO_RATE_TIME, 0);
    }

    /**
     * Read-modify-write of the stored counter: the read happens before the put, so two calls
     * interleaving on different threads could both write the same value.
     */
    public void incrementAskToRateLaunchCount(){
        getEditor()
                .putInt(ASK_TO_RATE_LAUNCH_COUNT, getPrefs().getInt(ASK_TO_RATE_LAUNCH_COUNT, 0) + 1)
                .apply();
    }

    public void incrementShowRecommendedLaunchCount(){
        getEditor()
                .putInt(RECOMMENDED_LAUNCH_COUNT, getPrefs().getInt(RECOMMENDED_LAUNCH_COUNT, 0) + 1)
                .apply();
    }

    /**
     * True whenever the counter is a multiple of 20, including 0 before the first increment, then
     * at 20, 40 and so on. Unlike the rating check, the counter is never reset here.
     */
    public boolean shouldShowRecommendedDynamicCard() {
        int launchCount = getPrefs().getInt(RECOMMENDED_LAUNCH_COUNT, 0);
        return launchCount % 20 == 0;
    }

    public void saveETag(String etag) {
        getEditor().putString(ETAG, etag).apply();
    }

    public String getETag() {
        return getPrefs().getString(ETAG, null);
    }

    /**
     * Cache-then-parse like the other JSON getters; returns null when no new topic has been stored
     * or after clearNewTopic.
     */
    public HierarchicalTopic getNewTopic() {
        HierarchicalTopic hierarchicalTopic;
        if (mSerializationCache.containsKey(NEW_TOPIC)) {
            hierarchicalTopic = (HierarchicalTopic) mSerializationCache.get(NEW_TOPIC);
        } else {
            hierarchicalTopic = gson.fromJson(getPrefs().getString(NEW_TOPIC, null), HierarchicalTopic.class);
            mSerializationCache.put(NEW_TOPIC, hierarchicalTopic);
        }
        return hierarchicalTopic;

    }

    public void putNewTopic(HierarchicalTopic topic) {
        mSerializationCache.put(NEW_TOPIC, topic);
        getEditor().putString(NEW_TOPIC, gson.toJson(topic)).apply();
    }

    /**
     * The cache entry is removed, not set to null, so the next getNewTopic falls through to the
     * preferences and parses whatever the editor left under NEW_TOPIC.
     */
    public void clearNewTopic() {
        mSerializationCache.remove(NEW_TOPIC);
        getEditor().putString(NEW_TOPIC, null).apply();
    }

    public void setHomeTrialBannerClicked() {
        getEditor().putBoolean(HOME_TRIAL_BANNER_CLICKED, true).apply();
    }

    public boolean hasHomeTrialBannerBeenClicked() {
        return getPrefs().getBoolean(HOME_TRIAL_BANNER_CLICKED, false);
    }

    public void setHomeTipsShown() {
        getEditor().putBoolean(HOME_TIPS_SHOWN, true).apply();
    }

    public boolean haveHomeTipsBeenShown() {
        return getPrefs().getBoolean(HOME_TIPS_SHOWN, false);
    }

    public void setFavoriteTipsShown() {
        getEditor().putBoolean(FAVORITE_TIPS_SHOWN, true).apply();
    }

    public boolean haveFavoriteTipsBeenShown() {
        return getPrefs().getBoolean(FAVORITE_TIPS_SHOWN, false);
    }

    public void setFavoriteSavedTipsShown() {
        getEditor().putBoolean(FAVORITE_SAVED_TIPS_SHOWN, true).apply();
    }

    public boolean haveFavoriteSavedTipsBeenShown() {
        return getPrefs().getBoolean(FAVORITE_SAVED_TIPS_SHOWN, false);
    }

    public void setSkillportSiteDomain(String domain) {
        getEditor().putString(SKILLPORT_SITE_DOMAIN, domain).apply();
    }

    public String getSkillportSiteDomain() {
        return getPrefs().getString(SKILLPORT_SITE_DOMAIN, null);
    }

    public void setSkillportSiteName(String name) {
        getEditor().putString(SKILLPORT_SITE_NAME, name).apply();
    }

    /**
     * The British spelling in the method and key names is distinct from the FAVORITE_* keys above;
     * the two sets of tip flags are separate.
     */
    public void setMyFavouriteLocationTipsShown() {
        getEditor().putBoolean(FAVOURITE_LOCATION_TIPS_SHOWN, true).apply();
    }

    public boolean haveMyFavouriteLocationTipsBeenShown() {
        return getPrefs().getBoolean(FAVOURITE_LOCATION_TIPS_SHOWN, false);
    }

    public void setTryTheAppDialogShown() {
        getEditor().putBoolean(TRY_THE_APP_TIP, true).apply();
    }

    public boolean hasTryTheAppDialogBeenShown() {
        return getPrefs().getBoolean(TRY_THE_APP_TIP, false);
    }


    /**
     * Sets the SET_TIP flag, which haveSetTipsBeenShown reads, not a general flag for every tip.
     */
    public void setTipsShown() {

        getEditor().putBoolean(SET_TIP, true).apply();
    }

    public boolean haveSetTipsBeenShown() {
        return getPrefs().getBoolean(SET_TIP, false);
    }

    public void createSetTipsShown() {
        getEditor().putBoolean(CREATE_SET_TIP, true).apply();
    }

    public boolean haveCreateSetTipsBeenShown() {
        return getPrefs().getBoolean(CREATE_SET_TIP, false);
    }

    public void allEditTipsShown() {
        getEditor().putBoolean(EDIT_TIP, true).apply();
    }

    public boolean haveEditTipsBeenShown() {
        return getPrefs().getBoolean(EDIT_TIP, false);
    }

    public void allContentTipsShown() {
        getEditor().putBoolean(ALL_CONTENT_TIP, true).apply();
    }

    public boolean haveAllContentTipsBeenShown() {
        return getPrefs().getBoolean(ALL_CONTENT_TIP, false);
    }

    public void saveTipsShown() {
        getEditor().putBoolean(SAVE_SET_TIP, true).apply();
    }

    public boolean haveSaveTipsBeenShown() {
        return getPrefs().getBoolean(SAVE_SET_TIP, false);
    }

    public void saveEditAssetShown() {
        getEditor().putBoolean(EDIT_ASSET_TIP, true).apply();
    }

    /**
     * Reads EDIT_ASSETBIN_TIP, written by saveEditAssetBinShown; the EDIT_ASSET_TIP pair is
     * saveEditAssetShown and haveEditAssetTipsBeenShown.
     */
    public boolean haveEditAssetBinTipsBeenShown() {
        return getPrefs().getBoolean(EDIT_ASSETBIN_TIP, false);
    }

    public void saveEditAssetBinShown() {
        getEditor().putBoolean(EDIT_ASSETBIN_TIP, true).apply();
    }

    public boolean haveEditAssetTipsBeenShown() {
        return getPrefs().getBoolean(EDIT_ASSET_TIP, false);
    }

    public void bookmarkTipsShown() {
        getEditor().putBoolean(BOOKMARK_TIP, true).apply();
    }

    public boolean haveBookmarkTipsBeenShown() {
        return getPrefs().getBoolean(BOOKMARK_TIP, false);
    }

    public String getSkillportSiteName() {
        return getPrefs().getString(SKILLPORT_SITE_NAME, null);
    }

    /**
     * Keeps a most-recent-first list of at most MAX_RECENT_QUERIES entries with no duplicates.
     * With ten stored queries a..j and a new query k, the loop drops j, leaving nine, and k is
     * then inserted at the front. If c is already present, nothing is trimmed: c is removed and
     * re-inserted at index 0, so the size stays ten.
     */
    public void saveQuery(CharSequence query) {
        List<String> queries = getRecentQueries();
        // The contains check stops trimming when the query is already present. Its own removal
        // below frees a slot, so trimming then would drop one entry too many.
        while (queries.size() >= MAX_RECENT_QUERIES && !queries.contains(query.toString())) {
            queries.remove(queries.size() - 1);
        }

        if (queries.contains(query.toString())) {
            queries.remove(query.toString());
        }

        queries.add(0, query.toString());
        mSerializationCache.put(RECENT_QUERIES, queries);
        // The list from getRecentQueries is the cached instance, already changed in place, so the
        // cache put only matters when the list was created fresh. This write uses a new editor
        // from getPrefs() instead of the shared one from getEditor().
        getPrefs().edit().putString(RECENT_QUERIES, gson.toJson(queries)).apply();
    }

    /**
     * Never returns null: a missing or empty stored value gives a new empty list, which is cached.
     * Callers receive the live cached list, so changes they make show up in later calls.
     */
    public List<String> getRecentQueries() {

        List<String> recentQueries;
        if (mSerializationCache.containsKey(RECENT_QUERIES)) {
            recentQueries = (List<String>) mSerializationCache.get(RECENT_QUERIES);
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            recentQueries = gson.fromJson(getPrefs().getString(RECENT_QUERIES, null), type);

            if (recentQueries == null) {
                recentQueries = new ArrayList<>();
            }

            mSerializationCache.put(RECENT_QUERIES, recentQueries);

        }

        return recentQueries;
    }

    public void saveFlaggedTopics(List<Topic> flaggedTopics) {
        mSerializationCache.put(FLAGGED_TOPICS, flaggedTopics);
        getEditor().putString(FLAGGED_TOPICS, gson.toJson(flaggedTopics)).apply();
    }

    /**
     * Unlike getRecentQueries, there is no empty-list fallback, so this returns and caches null
     * when nothing has been saved.
     */
    public List<Topic> getFlaggedTopics() {
        List<Topic> flaggedTopics;
        if (mSerializationCache.containsKey(FLAGGED_TOPICS)) {
            flaggedTopics = (List<Topic>) mSerializationCache.get(FLAGGED_TOPICS);
        } else {
            Type type = new TypeToken<List<Topic>>() {
            }.getType();
            flaggedTopics = gson.fromJson(getPrefs().getString(FLAGGED_TOPICS, null), type);
            mSerializationCache.put(FLAGGED_TOPICS, flaggedTopics);
        }

        return flaggedTopics;
    }

    /**
     * Every read in the class goes through the wrapper returned here, never through the raw file
     * opened in the constructor.
     */
    private SharedPreferences getPrefs() {
        return encryptedSharedPreferences;
    }

    public void saveSettings(SettingsModel settingsModel) {
        mSerializationCache.put(READER_SETTINGS, settingsModel);
        getEditor().putString(READER_SETTINGS, gson.toJson(settingsModel)).apply();
    }

    /**
     * When nothing is stored, a default model is built: brightness -1, text size and line spacing
     * taken from dimension resources and cast to int, font from a string resource, and 0 for
     * alignment, orientation and theme. The default is cached but not written, so it persists only
     * once saveSettings is called.
     */
    public SettingsModel getSettings() {
        SettingsModel settingsModel;
        if (mSerializationCache.containsKey(READER_SETTINGS)) {
            settingsModel = (SettingsModel) mSerializationCache.get(READER_SETTINGS);
        } else {
            String settings = getPrefs().getString(READER_SETTINGS, null);
            if (settings == null) {
                settingsModel = new SettingsModel();
                settingsModel.brightnessPercent = -1;
                settingsModel.textSize = (int) context.getResources().getDimension(R.dimen.reader_default_text_size);
                settingsModel.lineSpacing = (int) context.getResources().getDimension(R.dimen.reader_default_line_spacing);
                settingsModel.alignment = 0;
                settingsModel.orientation = 0;
                settingsModel.font = context.getString(R.string.settings_default_font);
                settingsModel.theme = 0;
            } else {
                settingsModel = gson.fromJson(settings, SettingsModel.class);
            }

            mSerializationCache.put(READER_SETTINGS, settingsModel);
        }

        return settingsModel;
    }

    public void setTryTheAppMode(boolean state) {
        getEditor().putBoolean(IN_TRY_THE_APP_MODE, state).apply();
    }

    public boolean inTryTheAppMode() {
        return getPrefs().getBoolean(IN_TRY_THE_APP_MODE, false);
    }

    /**
     * Stores only bin ids, always with BinId.ALL first. Three user bins produce a four-entry list:
     * ALL followed by the three converted ids in input order. Capacity is size + 1 to fit that
     * extra entry.
     */
    public void setUserBins(ArrayList<UserBin> bins){
        int size = bins.size();
        ArrayList<BinId> userBinList = new ArrayList<>(size + 1);
        userBinList.add(BinId.ALL);
        for(int i = 0; i < size; i++){
            UserBin userBin = bins.get(i);
            userBinList.add(BinId.from(userBin.getBinId()));
        }

        mSerializationCache.put(USER_BINS, userBinList);
        getEditor().putString(USER_BINS, gson.toJson(userBinList)).apply();
    }

    /**
     * When no JSON is stored, the list from BinId.getAll() is returned without caching, so each
     * call rebuilds it until setUserBins has run. Once stored, the parsed list is cached and
     * shared between callers.
     */
    public ArrayList<BinId> getUserBins(){
        ArrayList<BinId> userBins;
        if (mSerializationCache.containsKey(USER_BINS)) {
            userBins = (ArrayList<BinId>) mSerializationCache.get(USER_BINS);
        } else {
            Type type = new TypeToken<ArrayList<BinId>>() {
            }.getType();
            String json = getPrefs().getString(USER_BINS, null);
            if(json == null){
                userBins = BinId.getAll();
            }else{
                userBins = gson.fromJson(getPrefs().getString(USER_BINS, null), type);
                mSerializationCache.put(USER_BINS, userBins);
            }
        }
        return userBins;
    }



    public String getHomeTopicsInvalidKey() {
        return HOME_SCREEN_INVALID;
    }

    /**
     * Listeners are attached to the wrapper, the same object every write here goes through, so
     * they see changes made by this class.
     */
    public void registerSharedPrefsChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterSharedPrefsChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The flag is stored per user by appending "$" and the user name to the key, and defaults to
     * true. If no user name is stored, Java string concatenation yields a key ending in "$null".
     */
    public boolean shouldMigrateFromV2() {
        return getPrefs().getBoolean(SHOULD_MIGRATE_V2 + "$" + getUserName(), true);
    }

    public void setShouldMigrateFromV2(boolean shouldMigrate) {
        getEditor().putBoolean(SHOULD_MIGRATE_V2 + "$" + getUserName(), shouldMigrate).apply();
    }

    public int getPreviousDatabaseVersion() {
        return getPrefs().getInt(PREV_DATABASE_VERSION, 0);
    }

    public void setPreviousDatabaseVersion(int versionCode) {
        getEditor().putInt(PREV_DATABASE_VERSION, versionCode).apply();
    }

    /**
     * Order matters here. Every value to keep is read first, because the clear() below wipes every
     * key, and the cache is cleared with it so no stale parsed object survives. The
     * content-provider tables and offline files are deleted before the preferences. Afterwards the
     * saved values are written back, and the player service is sent a clear action.
     */
    public void signOut(Context context) {
        boolean notifs = areNotificationsEnabled();
        boolean notifsPreferenceSet = hasNotificationsPreferenceBeenSet();
        String siteDomain = getSkillportSiteDomain();
        String siteName = getSkillportSiteName();
        // Read through getContentLanguage, so if no language was ever stored this captures the
        // locale-derived fallback. Writing it back below makes hasContentLangBeenSet true after
        // sign-out.
        String contentLang = getContentLanguage();
        String contentLangName = getContentLanguageName();
        boolean isInFavoriteTip = haveFavoriteTipsBeenShown();
        boolean isInFavoriteLocationTip = haveMyFavouriteLocationTipsBeenShown();
        boolean isInHomeTip = haveHomeTipsBeenShown();
        // Holds the try-the-app dialog flag from hasTryTheAppDialogBeenShown, and it is restored
        // through setTryTheAppDialogShown.
        boolean isInTryTheAppMode = hasTryTheAppDialogBeenShown();
        PushUtils.clearTags();
        PushUtils.setPushEnabled(false);
        DiskUtils.clearOfflineFiles(context);
        new TopicSelection().delete(context.getContentResolver());
        new RecentSelection().delete(context.getContentResolver());
        new BookmarksSelection().delete(context.getContentResolver());
        new AssetSelection().delete(context.getContentResolver());
        new ProgressSelection().delete(context.getContentResolver());
        getEditor().clear().apply();
        mSerializationCache.clear();

        // Restored only if a value existed before, so a user who never chose keeps
        // hasNotificationsPreferenceBeenSet returning false.
        if (notifsPreferenceSet) {
            setNotificationsEnabled(notifs);
        }

        saveContentLanguage(contentLang);
        saveContentLanguageName(contentLangName);
        setSkillportSiteDomain(siteDomain);
        setSkillportSiteName(siteName);
        // The tip flags are only ever set to true, so they are written back only when they were
        // true; a false flag needs nothing written after the clear.
        if (isInHomeTip) {
            setHomeTipsShown();
        }

        if (isInFavoriteTip) {
            setFavoriteTipsShown();
        }

        if (isInFavoriteLocationTip) {
            setMyFavouriteLocationTipsShown();
        }

        if (isInTryTheAppMode) {
            setTryTheAppDialogShown();
        }
        HomeActivity.isFromOnboarding = true;
        PlayerService.doSimplePlayerIntent(context, "com.zenvinor.learn.android.CLEAR_PLAYER");
    }

    /**
     * Checks for the key itself rather than its value, so it ignores the locale-derived default
     * that getContentLanguage returns.
     */
    public boolean hasContentLangBeenSet() {
        return getPrefs().contains(CONTENT_LANGUAGE);
    }

    public boolean getIsInMyLearning() {
        return getPrefs().getBoolean(SET_IS_IN_MYLEARNING, false);
    }

    public void saveIsInMyLearning(boolean isInMyLearning) {
        getEditor().putBoolean(SET_IS_IN_MYLEARNING, isInMyLearning).apply();
    }




}
