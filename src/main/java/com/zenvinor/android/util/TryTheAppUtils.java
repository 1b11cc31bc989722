package com.zenvinor.android.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.response.AssetDetailsResponse;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.api.response.HomeTopicsResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Utility methods used for loading and supplying dummy "Try the App" data */
public class TryTheAppUtils {
    /**
     * Fetches a list of featured Business assets from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized BrowseTopicResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static BrowseTopicResponse fetchFeaturedBusiness(Context context, Gson gson) throws IOException {
        // Paths are relative to the app's packaged assets folder. A missing file makes open()
        // throw IOException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/FEATURED_BUSINESS_browse.json")))) {
            // Malformed JSON makes fromJson throw an unchecked Gson exception instead of IOException.
            // An empty file yields null.
            return gson.fromJson(reader, BrowseTopicResponse.class);
        }
    }

    /**
     * Fetches a list of business assets from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized BrowseTopicResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static BrowseTopicResponse fetchNewBusiness(Context context, Gson gson) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/NEW_BUSINESS_browse.json")))) {
            return gson.fromJson(reader, BrowseTopicResponse.class);
        }
    }

    /**
     * Fetches a list of featured IT assets from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized BrowseTopicResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static BrowseTopicResponse fetchFeaturedIT(Context context, Gson gson) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/FEATURED_IT_browse.json")))) {
            return gson.fromJson(reader, BrowseTopicResponse.class);
        }
    }

    /**
     * Fetches a list of IT assets from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized BrowseTopicResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static BrowseTopicResponse fetchNewIT(Context context, Gson gson) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/NEW_IT_browse.json")))) {
            return gson.fromJson(reader, BrowseTopicResponse.class);
        }
    }

    /**
     * Fetches a list of Desktop assets from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized BrowseTopicResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static BrowseTopicResponse fetchNewDesktop(Context context, Gson gson) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/NEW_DESKTOP_browse.json")))) {
            return gson.fromJson(reader, BrowseTopicResponse.class);
        }
    }

    /**
     * Fetches a list of home topics from packaged JSON file
     *
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized HomeTopicsResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static HomeTopicsResponse fetchHomeTopicList(Context context, Gson gson) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/home_topics.json")))) {
            return gson.fromJson(reader, HomeTopicsResponse.class);
        }
    }

    /**
     * Fetches asset details from packaged JSON file
     *
     * @param assetId Asset identifier for which to fetch details
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized AssetDetailsResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static AssetDetailsResponse fetchAssetDetails(String assetId, Context context, Gson gson) throws IOException {
        // The file name is built from assetId. For example, assetId "abc" opens
        // trytheapp/api_json/abc_details.json, and an ID with no packaged file throws IOException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/" + assetId + "_details.json")))) {
            return gson.fromJson(reader, AssetDetailsResponse.class);
        }
    }

    /**
     * Fetches asset location from packaged JSON file
     *
     * @param assetId Asset identifier for which to fetch location
     * @param context The app context
     * @param gson Object mapper
     * @return Deserialized AssetLocationResponse object
     *
     * @throws IOException thrown if unable to read the expected JSON file
     */
    public static AssetLocationResponse fetchAudioVideoLocation(String assetId, Context context, Gson gson) throws IOException {
        // For example, assetId "abc" opens trytheapp/api_json/abc_location.json.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("trytheapp/api_json/" + assetId + "_location.json")))) {
            return gson.fromJson(reader, AssetLocationResponse.class);
        }
    }

    /**
     * Returns an InputStream representing the chunk of the given asset ID and
     * chunk ID without reading it.
     *
     * @param assetId Asset identifier for which to fetch chunk
     * @param chunkId Chunk identifier of chunk to fetch
     * @param context The app context.
     * @return InputStream ready for reading
     * @throws IOException thrown if unable to open the requested chunk
     */
    public static InputStream getChunkStream(String assetId, String chunkId, Context context) throws IOException {
        // For example, assetId "abc" with chunkId "2" opens trytheapp/books/abc/abc_2.xml. The
        // caller receives an open stream and is responsible for closing it.
        return context.getAssets().open("trytheapp/books/" + assetId + "/" + assetId + "_" + chunkId + ".xml");
    }

    /**
     * Opens a packaged cover image; the android_asset URI prefix is stripped to
     * obtain the asset path.
     */
    public static InputStream getCoverImageBitmapStream(Context context, String coverImageUri) throws IOException {
        return context.getAssets().open(coverImageUri.replace("file:///android_asset/", ""));
    }
}
