/*
 * Tests the app's storage: the content provider through the generated per-table helpers, the
 * database upgrade from version 1 to 2, the progress row made when an asset is opened, and the
 * Datastore's encrypted preferences. Rows go in through a ContentValues builder's insert and are
 * read back through a Selection's query into a typed cursor. They are changed or removed through
 * update and delete with the same Selection. The tests run under FreshApp, so the database helper
 * and Datastore cached by an earlier test are not reused; the upgrade test works on its own
 * in-memory database instead.
 */
package com.zenvinor.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelper;
import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelperCallbacks;
import com.zenvinor.android.persistence.provider.asset.AssetContentValues;
import com.zenvinor.android.persistence.provider.asset.AssetCursor;
import com.zenvinor.android.persistence.provider.asset.AssetSelection;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.persistence.provider.recent.RecentContentValues;
import com.zenvinor.android.persistence.provider.recent.RecentCursor;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.persistence.provider.topic.TopicContentValues;
import com.zenvinor.android.persistence.provider.topic.TopicCursor;
import com.zenvinor.android.persistence.provider.topic.TopicSelection;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.AssetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The content provider the manifest registers, reached through the app's ContentResolver with the
 * tables' own Selection/ContentValues/Cursor classes, and the Datastore over its encrypted prefs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class PersistenceTest {

    /**
     * Resolved when the test instance is built, so it belongs to this test's application.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void providerStoresAndReturnsRowsOfEachTable() {
        // insert returns the new row's URI, whose MIME type names a single asset item.
        Uri asset = new AssetContentValues().putAssetid("_ss_book:1001").putTitle("Lead").putPages(120)
                .putIsfeatured(true).putUser("jdoe").putShouldSync(false).insert(resolver);
        assertEquals("vnd.android.cursor.item/asset", resolver.getType(asset));
        // Same (assetId, user) replaces the row.
        new AssetContentValues().putAssetid("_ss_book:1001").putTitle("Lead 2").putPages(121)
                .putIsfeatured(true).putUser("jdoe").insert(resolver);
        // One row is left and it holds the second insert's values; no insert set an author, so it
        // reads back as null.
        try (AssetCursor c = new AssetSelection().assetid("_ss_book:1001").and().user("jdoe").query(resolver)) {
            assertEquals(1, c.getCount());
            c.moveToNext();
            assertEquals("Lead 2", c.getTitle());
            assertEquals(Integer.valueOf(121), c.getPages());
            assertEquals(Boolean.TRUE, c.getIsfeatured());
            assertNull(c.getAuthor());
        }

        new BookmarksContentValues().putAssetid("_ss_book:1001").putLocation("_ss_book:1001:2:p4")
                .putBlurb("Chapter two").putUser("jdoe").putShouldSync(true).insert(resolver);
        try (BookmarksCursor c = new BookmarksSelection().assetid("_ss_book:1001").query(resolver)) {
            c.moveToNext();
            assertEquals("_ss_book:1001:2:p4", c.getLocation());
            assertEquals("Chapter two", c.getBlurb());
            // shouldSync is an INTEGER column and reads back as Boolean.TRUE.
            assertEquals(Boolean.TRUE, c.getShouldSync());
        }

        new ProgressContentValues().putAssetid("_ss_book:2001").putPercentcompleteaudio(40)
                .putLastpositionaudio("00:10:00").putUser("jdoe").insert(resolver);
        ProgressSelection progress = new ProgressSelection().assetid("_ss_book:2001");
        // The update through the same Selection touches the one matching row and changes only the
        // column it sets, so the audio position stays "00:10:00".
        assertEquals(1, new ProgressContentValues().putPercentcompleteaudio(55).update(resolver, progress));
        try (ProgressCursor c = progress.query(resolver)) {
            c.moveToNext();
            assertEquals(Integer.valueOf(55), c.getPercentcompleteaudio());
            assertEquals("00:10:00", c.getLastpositionaudio());
        }

        new RecentContentValues().putAssetid("_ss_video:3001").putTitle("Clip").putUser("jdoe").insert(resolver);
        new RecentContentValues().putAssetid("_ss_cca:4001").putTitle("Course").putUser("jdoe").insert(resolver);
        try (RecentCursor c = new RecentSelection().user("jdoe").query(resolver)) {
            // Recents list newest first by default.
            assertEquals(2, c.getCount());
            c.moveToNext();
            // The row inserted second comes back first.
            assertEquals("_ss_cca:4001", c.getAssetid());
        }

        new TopicContentValues().putTopicid("leadership").putDisplayname("Leadership").putSorttype("rapi_recommended")
                .putTopicorder("0").putContentlanguage("en").insert(resolver);
        try (TopicCursor c = new TopicSelection().contentlanguage("en").query(resolver)) {
            c.moveToNext();
            assertEquals("Leadership", c.getDisplayname());
            assertEquals("rapi_recommended", c.getSorttype());
        }

        // delete returns the number of rows removed, 1, after which the topic table is empty.
        assertEquals(1, new TopicSelection().topicid("leadership").delete(resolver));
        try (TopicCursor c = new TopicSelection().query(resolver)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void selectionFiltersMatchTheRowsTheyName() {
        new AssetContentValues().putAssetid("a1").putTitle("Cloud Basics").putAuthor("Kim").putIsfeatured(true)
                .putUser("u").insert(resolver);
        new AssetContentValues().putAssetid("a2").putTitle("Advanced Cloud").putIsfeatured(false).putUser("u").insert(resolver);
        new AssetContentValues().putAssetid("a3").putTitle("Leading Teams").putAuthor("Lee").putUser("u").insert(resolver);

        // With no explicit order the cursor returns the newest row first, so every multi-row list
        // here is in reverse insert order except the one ordered by asset id.
        assertEquals(List.of("a2", "a1"), ids(new AssetSelection().assetid("a1", "a2")));        // IN
        assertEquals(List.of("a3"), ids(new AssetSelection().assetidNot("a1", "a2")));            // NOT IN
        assertEquals(List.of("a2"), ids(new AssetSelection().author((String) null)));             // IS NULL
        assertEquals(List.of("a3", "a1"), ids(new AssetSelection().authorNot((String) null)));    // IS NOT NULL
        assertEquals(List.of("a1"), ids(new AssetSelection().isfeatured(true)));                  // true binds as 1
        assertEquals(List.of("a2"), ids(new AssetSelection().isfeatured(false)));                 // false binds as 0
        assertEquals(List.of("a2", "a1"), ids(new AssetSelection().titleContains("Cloud")));      // %v%
        assertEquals(List.of("a1"), ids(new AssetSelection().titleStartsWith("Cloud")));          // v%
        assertEquals(List.of("a3", "a1"), ids(new AssetSelection().titleEndsWith("s", "Basics"))); // %v OR %v
        assertEquals(List.of("a1"),
                ids(new AssetSelection().titleContains("Cloud").and().author("Kim")));            // (LIKE) AND =
        assertEquals(List.of("a1", "a2", "a3"),
                ids(new AssetSelection().user("u").orderByAssetid()));                          // explicit order
        // A row URI narrows the caller's selection to that row.
        long id;
        // Looks up a3's row id to build a row URI from it.
        try (AssetCursor c = new AssetSelection().assetid("a3").query(resolver)) {
            c.moveToNext();
            id = c.getId();
        }
        Uri row = Uri.withAppendedPath(new AssetSelection().uri(), String.valueOf(id));
        // The row URI adds its own id condition, so a selection matching only a1 and a2 updates 0
        // rows.
        assertEquals(0, resolver.update(row, new AssetContentValues().putTitle("x").values(), "assetId=? OR assetId=?",
                new String[] {"a1", "a2"}));
        // The caller's user=? matches all three rows, but the row URI narrows the delete to a3
        // alone.
        assertEquals(1, resolver.delete(row, "user=?", new String[] {"u"}));
        // a3 is gone and a2 and a1 remain, newest first.
        assertEquals(List.of("a2", "a1"), ids(new AssetSelection()));
    }

    /**
     * Collects the asset ids of a selection's rows in cursor order; try-with-resources closes the
     * cursor even if a read throws.
     */
    private List<String> ids(AssetSelection selection) {
        List<String> out = new ArrayList<>();
        try (AssetCursor c = selection.query(resolver)) {
            while (c.moveToNext()) out.add(c.getAssetid());
        }
        return out;
    }

    @Test
    public void upgradeFromVersionOneKeepsEachBookmarksOwnLocation() {
        Context app = RuntimeEnvironment.getApplication();
        // create(null) opens an in-memory database, so the upgrade runs on its own tables and
        // leaves the app's database alone.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Version 1's tables are version 2's without the shouldSync column.
        db.execSQL(ZenvinorSQLiteOpenHelper.SQL_CREATE_TABLE_ASSET.replace(", shouldSync INTEGER", ""));
        db.execSQL(ZenvinorSQLiteOpenHelper.SQL_CREATE_TABLE_PROGRESS.replace(", shouldSync INTEGER", ""));
        db.execSQL(ZenvinorSQLiteOpenHelper.SQL_CREATE_TABLE_BOOKMARKS.replace(", shouldSync INTEGER", ""));
        // Both rows share asset and user and differ only in location, so any mix-up between rows
        // during the upgrade would show in the result.
        db.execSQL("INSERT INTO bookmarks (assetId, location, user) VALUES ('_ss_book:1001', '_ss_book:1001:2:p4-5-10', 'jdoe')");
        db.execSQL("INSERT INTO bookmarks (assetId, location, user) VALUES ('_ss_book:1001', '_ss_book:1001:3:p1-5-20', 'jdoe')");

        // The upgrade is called directly on the callbacks with old version 1 and new version 2.
        new ZenvinorSQLiteOpenHelperCallbacks(app).onUpgrade(app, db, 1, 2);

        List<String> locations = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT location FROM bookmarks ORDER BY location", null)) {
            while (c.moveToNext()) locations.add(c.getString(0));
        }
        // Each location loses its middle part and keeps its own last part: p4-5-10 becomes p4-10
        // and p1-5-20 becomes p1-20.
        assertEquals(List.of("_ss_book:1001:2:p4-10", "_ss_book:1001:3:p1-20"), locations);
        db.close();
    }

    @Test
    public void openingAnAssetTakesOnlyThisUsersProgress() {
        Context app = RuntimeEnvironment.getApplication();
        Datastore store = ((ZenvinorApp) app).getDatastore();
        new ProgressContentValues().putAssetid("_ss_book:1001").putPercentcomplete(60).putPercentcompleteaudio(0)
                .putLastposition("_ss_book:1001:3:p2").putUser("msmith").insert(resolver);
        store.saveUserName("jdoe");
        AssetDetailViewModel model = new AssetDetailViewModel();
        model.id = "_ss_book:1001";

        // The asset is opened as the store's current user, jdoe.
        AssetUtils.addToRecents(app, model, store);

        try (ProgressCursor c = new ProgressSelection().assetid("_ss_book:1001").and().user("jdoe").query(resolver)) {
            c.moveToNext();
            // jdoe's row starts at 0 percent with no last position, so nothing from msmith's row
            // was taken over.
            assertEquals(Integer.valueOf(0), c.getPercentcomplete());
            assertNull(c.getLastposition());
        }
    }

    @Test
    public void datastoreKeepsValuesEncryptedAndTellsListenersThePlainKey() {
        Context app = RuntimeEnvironment.getApplication();
        Datastore store = ((ZenvinorApp) app).getDatastore();
        List<String> keys = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> keys.add(key);
        store.registerSharedPrefsChangedListener(listener);

        store.saveAuthToken("token-123");
        store.saveUserName("jdoe");
        store.setHomeScreenInvalid(true);
        store.saveQuery("leadership");
        store.setPreviousDatabaseVersion(2);

        // The listener gets the readable key name even though the stored keys are encrypted.
        assertTrue(keys.contains(store.getHomeTopicsInvalidKey()));
        store.unregisterSharedPrefsChangedListener(listener);
        store.setHomeScreenInvalid(false);
        // Exactly one event for that key shows that the change made after unregistering was not
        // reported.
        assertEquals(1, keys.stream().filter(store.getHomeTopicsInvalidKey()::equals).count());

        // A second store over the same file reads back what the first wrote.
        Datastore again = new Datastore(app);
        assertEquals("token-123", again.getAuthToken());
        assertEquals("jdoe", again.getUserName());
        assertFalse(again.isHomeScreenInvalid());
        assertEquals(List.of("leadership"), again.getRecentQueries());
        assertEquals(2, again.getPreviousDatabaseVersion());

        // Neither keys nor values are stored in plain text.
        SharedPreferences raw = app.getSharedPreferences("com.zenvinor.android.SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // The file is not empty, so the values were written to it, just not in readable form.
        assertFalse(raw.getAll().isEmpty());
        String stored = raw.getAll().toString();
        // "USER" is checked too, so a readable key name would fail the test as well as a readable
        // value.
        assertFalse(stored, stored.contains("token-123") || stored.contains("jdoe") || stored.contains("USER"));

        // Sign-out clears the user's values through the same reused editor, keeping the site.
        store.setSkillportSiteName("acme");
        store.signOut(app);
        assertNull(store.getAuthToken());
        assertNull(new Datastore(app).getUserName());
        // The site name survives sign-out, read through a new Datastore so that the file itself is
        // checked.
        assertEquals("acme", new Datastore(app).getSkillportSiteName());
        store.saveAuthToken("token-456");
        // A save after sign-out still reaches the file, so the editor that signOut reuses keeps
        // working.
        assertEquals("token-456", new Datastore(app).getAuthToken());
    }
}
