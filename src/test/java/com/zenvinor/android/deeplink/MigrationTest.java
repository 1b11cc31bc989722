package com.zenvinor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetContentValues;
import com.zenvinor.android.persistence.provider.asset.AssetCursor;
import com.zenvinor.android.persistence.provider.asset.AssetSelection;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.migration.MigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Favourites of the previous version (rows of the asset table marked to sync) move to the user's
 * General set on the server when that user signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MigrationTest {

    @Test
    public void oldFavouritesBecomeAssignmentsInTheGeneralSet() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        oldRow("_ss_book:2001", true).insert(resolver);
        oldRow("_ss_cca:4001", true).insert(resolver);
        // Not a favourite, so this row must stay in the table after migration.
        oldRow("_ss_book:5001", false).insert(resolver);

        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        MigrationActivity migration = TestApp.next(tour, MigrationActivity.class);
        TestApp.await("the migration", migration::isFinishing);
        TestApp.next(migration, HomeActivity.class);

        Datastore store = ((ZenvinorApp) migration.getApplication()).getDatastore();
        // The migration flag is cleared once the migration has run.
        assertFalse(store.shouldMigrateFromV2());
        assertTrue(store.getSetHierarchy() != null);
        List<String> left = new ArrayList<>();
        // Queries jdoe's rows: the migrated favourites are removed and only the non-favourite is
        // left.
        try (AssetCursor c = new AssetSelection().user("jdoe").query(resolver)) {
            while (c.moveToNext()) left.add(c.getAssetid());
        }
        assertEquals(List.of("_ss_book:5001"), left);

        // Reads the General set as the same session, with the token stored at sign-in.
        JsonObject general = generalSet(store.getAuthToken());
        List<String> added = new ArrayList<>();
        for (JsonElement a : general.getAsJsonArray("childAssignments")) {
            String id = a.getAsJsonObject().getAsJsonObject("asset").get("id").getAsString();
            // Only the two migrated ids are collected and deleted; other assignments already in
            // the set are left alone.
            if (id.equals("_ss_book:2001") || id.equals("_ss_cca:4001")) {
                added.add(id);
                // Leave the shared server as it was for other tests.
                call("DELETE", "mylearning/sets/" + general.get("setId").getAsString() + "/assignments/"
                        + a.getAsJsonObject().get("assignmentId").getAsString(), store.getAuthToken());
            }
        }
        // sort(null) uses natural order, so the order on the server does not matter;
        // "_ss_book:2001" sorts before "_ss_cca:4001" because 'b' comes before 'c'.
        added.sort(null);
        assertEquals(List.of("_ss_book:2001", "_ss_cca:4001"), added);
    }

    @Test
    public void failedMigrationSignsOut() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        oldRow("_ss_book:9999", true).insert(resolver);

        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        MigrationActivity migration = TestApp.next(tour, MigrationActivity.class);
        TestApp.await("the migration", migration::isFinishing);

        // No token left means the failed migration signed the user out.
        assertNull(((ZenvinorApp) migration.getApplication()).getDatastore().getAuthToken());
        TestApp.next(migration, QuickTourActivity.class);
    }

    /** A row as the previous version kept a favourite (shouldSync) or a recent asset of jdoe. */
    private static AssetContentValues oldRow(String id, boolean favourite) {
        // Every column gets a fixed value; only the id and the shouldSync flag change between
        // rows, and every row belongs to jdoe.
        return new AssetContentValues().putAssetid(id).putTitle(id).putIsfeatured(false).putPages(10)
                .putPercentcomplete(0).putPercentcompleteaudio(0).putUser("jdoe").putShouldSync(favourite);
    }

    private static JsonObject generalSet(String token) {
        // Searches rootSets in order and returns the first set whose generalSet flag is true.
        for (JsonElement set : JsonParser.parseString(call("GET", "mylearning/sets", token)).getAsJsonObject()
                .getAsJsonArray("rootSets")) {
            if (set.getAsJsonObject().get("generalSet").getAsBoolean()) return set.getAsJsonObject();
        }
        // Missing General set fails the test instead of returning null.
        throw new AssertionError("no General set");
    }

    /** A call to the server's API as the given session, outside the app. */
    private static String call(String method, String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestApp.server().port()
                    + "/skillportfe/rapi/learner/" + path).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(method);
            // The raw session token is sent as the Authorization header, with no scheme in front
            // of it.
            c.setRequestProperty("Authorization", token);
            // Asks for version v3 of the API explicitly.
            c.setRequestProperty("RAPI-Version", "v3");
            // Any status of 300 or above fails the test, with the method, path and status in the
            // message.
            assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked so that callers, including the loop in the first test, need no
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
