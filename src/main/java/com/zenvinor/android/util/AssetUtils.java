package com.zenvinor.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetCursor;
import com.zenvinor.android.persistence.provider.asset.AssetSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.recycler.OverviewViewModel;
import com.zenvinor.android.ui.common.overview.recycler.OverviewViewType;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractorImpl;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationFragment;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class locating anything related to an Asset like adding an Asset somewhere or moving it
 * or marking as complete, etc...
 */
public class AssetUtils {

    // cache for knowing which assets are offlineable
    private static HashSet<String> offlineAssetIdsCache = null;

    /**
     * Opens a screen allowing a user to add an asset to My Learning, be it assigned, bookmarked,
     * or suggested.
     *
     * @param activity  The activity opening the screen
     * @param asset     The asset to add
     * @param fm        FragmentManager to add a Fragment to it. (if chosen to display a dialog)
     */
    public static void openAddAssignmentScreen(final Activity activity, final Asset asset, final FragmentManager fm) {
        // An asset that is already assigned only gets an alert, and no location screen is opened.
        if(SetContentInteractorImpl.mAssignedAssetIds.contains(asset.id)) {
            UiUtils.createAlertDialog(activity, null, activity.getString(R.string.assignment_cannotadd), null, activity.getString(R.string.ok), null,
                    (dialog, which) -> dialog.dismiss(), true);
        }
        else if (ZenvinorApp.isTablet()) {
            // On tablets the picker is a dialog fragment, so the caller's FragmentManager is
            // required. On phones it is ignored.
            ChangeMyLearningLocationFragment.newInstanceFromNewAssignment(asset).show(fm, "add_asset_at_location");
        } else {
            // The result comes back to this activity's onActivityResult with request code 1434.
            // The move screen uses the same code, so the code alone does not tell the two apart.
            activity.startActivityForResult(ChangeMyLearningLocationActivity.getStartIntentFromNewAssignment(activity, asset), 1434);
        }
    }

    /**
     * Opens a screen allowing a user to change the location of an Asset in My Learning.
     *
     * @param activity           The current activity
     * @param assignmentId       The ID of the assignment in My Learning to move
     * @param asset              The Asset to move in location
     * @param currentSetId       The ID of the current location of the asset, the set in which the asset is
     * @param fm                 The FragmentManager in charge of the Fragment of the Activity
     */
    public static void openMoveAssignmentScreen(final Activity activity, final String assignmentId,
        final Asset asset, final String currentSetId, final FragmentManager fm) {
        // Same tablet/phone split as openAddAssignmentScreen, with the same request code 1434.
        if (ZenvinorApp.isTablet()) {
            ChangeMyLearningLocationFragment.newInstanceFromExistingAssignment(
                assignmentId, asset, currentSetId).show(fm, "change_asset_location");
        } else {
            activity.startActivityForResult(ChangeMyLearningLocationActivity.getStartIntentFromExistingAssignment(activity,
                assignmentId, asset, currentSetId), 1434);
        }

    }

    /**
     * Offline needs VIDEO or AUDIO, or SUMMARY or BOOK whose assetBin lists MP3 among its media
     * formats. Because && binds tighter than ||, the assetBin null check only guards the SUMMARY
     * and BOOK branch.
     */
    public static boolean isAvailableToBeOffline(Asset asset){
        // summaries and books are only offlineable when available as MP3
        BinId assetBinId = BinId.from(asset.binId);
        return (assetBinId == BinId.VIDEO || assetBinId == BinId.AUDIO ||
                (assetBinId == BinId.SUMMARY || assetBinId == BinId.BOOK) && asset.assetBin != null &&
                asset.assetBin.mediaFormat.contains(BinId.MP3.toString()));
    }

    public static boolean isAssetDownloading(Asset asset) {
        return isAssetDownloading(asset.id);
    }

    public static boolean isAssetDownloading(String assetId) {
        return DownloadService.isAssetInQueue(assetId);
    }

    /**
     * Fills the static cache on first use through getOfflineAssetIds. Later calls read only the
     * cache, so it must be invalidated after a download or a delete.
     */
    public static boolean isDownloaded(Context context, String assetId) {
        if (offlineAssetIdsCache == null) getOfflineAssetIds(context);
        return offlineAssetIdsCache.contains(assetId);
    }

    /**
     * Returns the file only when content.mp4 exists and no downloading.prog marker sits beside it.
     * A file that is still being written therefore reads as null.
     */
    public static File getOfflineVideoFile(Context context, String assetId){
        File offlineDirectory = DiskUtils.getOfflineDirectory(context);
        if (offlineDirectory == null || !offlineDirectory.exists()) return null;

        File subfile = new File(offlineDirectory, getOfflineAssetFolder(assetId));
        if (subfile.exists()) {
            File downloadindicatorfile = new File(subfile, "downloading.prog");
            File file = new File(subfile, "content.mp4");
            if (file.exists() && !downloadindicatorfile.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Same rule as getOfflineVideoFile, but for content.mp3.
     */
    public static File getOfflineVideoAudiostreamFile(Context context, String assetId){
        File offlineDirectory = DiskUtils.getOfflineDirectory(context);
        if (offlineDirectory == null || !offlineDirectory.exists()) return null;

        File subfile = new File(offlineDirectory, getOfflineAssetFolder(assetId));
        if (subfile.exists()) {
            File downloadindicatorfile = new File(subfile, "downloading.prog");
            File file = new File(subfile, "content.mp3");
            if (file.exists() && !downloadindicatorfile.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Looks for <folder>/<folder>.json, where folder is the asset id with ':' replaced by '-'.
     * Returns null for an empty offline directory, a missing folder or file, or an unreadable file
     * (the error is logged).
     */
    public static OfflineAssetModel getOfflineAssetModel(Context context, Gson GSON, String assetId) {
        File offlineDirectory = DiskUtils.getOfflineDirectory(context);
        if (offlineDirectory == null || offlineDirectory.list().length <= 0) return null;

        for (File subfile : offlineDirectory.listFiles()) {
            if (subfile.getName().equals(getOfflineAssetFolder(assetId))) {
                OfflineAssetModel result = null;
                for (File modelFile : subfile.listFiles()) {
                    if (modelFile.getName().equals(getOfflineAssetFolder(assetId) + ".json")) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(modelFile);
                            Reader fReader = new BufferedReader(new InputStreamReader(fis));
                            result = GSON.fromJson(fReader, OfflineAssetModel.class);
                        } catch (FileNotFoundException | JsonParseException e) {
                            LogUtils.log("Error deserializing file", e);
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check if a user has items that are in My favorites that were from v2
     * @param datastore - the datastore holding the current user
     * @param contentResolver - the resolver used for the query
     * @return true if the user has any v2 favorites that should be synced
     */
    public static boolean hasV2MyFavorites(Datastore datastore,
                                                  ContentResolver contentResolver) {
        // True as soon as one row for the current user is flagged shouldSync.
        AssetCursor shouldSyncCursor = new AssetSelection().user(datastore.getUserName()).and().shouldSync(true).query(contentResolver);
        boolean hasV2 = shouldSyncCursor.moveToNext();
        shouldSyncCursor.close();
        return hasV2;
    }

    /**
     * Converts a V2 asset location to V3 by dropping the fifth token of the location
     * @param v2Location - the v2 location to convert to v3
     * @return returns the converted location or the original location if no conversion needed
     */
    public static String convertV2LocationToV3(String v2Location) {
        // location with exactly two parts after the fourth token
        if (v2Location.matches("[^\\-]+:[^\\-]+:[^\\-]+:[^\\-]+-[^\\-]+-[^\\-]+")) {
            // A [^\-] token may also hold ':'. The fixed indices below assume exactly three colons
            // before the first '-'. Example: "a:b:c:d-e-f" splits into [a,b,c,d,e,f] and becomes
            // "a:b:c:d-f".
            String[] tokens = v2Location.split("-|:");
            StringBuilder toreturn = new StringBuilder();
            toreturn.append(tokens[0]).append(":").append(tokens[1]).append(":");
            toreturn.append(tokens[2]).append(":").append(tokens[3]).append("-").append(tokens[5]);
            v2Location = toreturn.toString();
        }
        // location with more parts after the fifth token
        else if (v2Location.matches("[^\\-]+:[^\\-]+:[^\\-]+:[^\\-]+-[^\\-]+-.+")) {
            // Keeps every token after the fifth, joined by '-'. Example: "a:b:c:d-e-f-g" becomes
            // "a:b:c:d-f-g".
            String[] tokens = v2Location.split("-|:");
            StringBuilder toreturn = new StringBuilder(v2Location.length());
            toreturn.append(tokens[0]).append(":").append(tokens[1]).append(":");
            toreturn.append(tokens[2]).append(":").append(tokens[3]).append("-");
            for(int i = 5; i < tokens.length; i++) {
                toreturn.append(tokens[i]);
                if(i != tokens.length - 1) {
                    toreturn.append("-");
                }
            }
            v2Location = toreturn.toString();
        }

        return v2Location;
    }

    /**
     * Copies any stored progress into the model before inserting it. This way the progress row
     * written below keeps the saved position instead of the model's own values.
     */
    public static void addToRecents(Context context, AssetDetailViewModel assetDetailViewModel, Datastore datastore) {
        ProgressSelection progressSelection = new ProgressSelection();
        progressSelection.assetid(assetDetailViewModel.id).and().user(datastore.getUserName());
        ProgressCursor progressCursor = progressSelection.query(context.getContentResolver());
        if (progressCursor.moveToNext()) {
            assetDetailViewModel.percentComplete = progressCursor.getPercentcomplete();
            assetDetailViewModel.lastPosition = progressCursor.getLastposition();
            assetDetailViewModel.percentCompleteAudio = progressCursor.getPercentcompleteaudio();
            assetDetailViewModel.lastPositionAudio = progressCursor.getLastpositionaudio();
        }
        progressCursor.close();
        assetDetailViewModel.toProgressContentValues(datastore).insert(context.getContentResolver());
        assetDetailViewModel.toRecentsContentValues(datastore).insert(context.getContentResolver());
    }

    /**
     * Leaves the asset unchanged when this user has no progress row for it.
     */
    public static void updateProgress(Asset asset, ContentResolver contentResolver, Datastore datastore) {
        ProgressSelection progressSelection = new ProgressSelection();
        progressSelection.assetid(asset.id).and().user(datastore.getUserName());
        ProgressCursor progressCursor = progressSelection.query(contentResolver);
        if (progressCursor.moveToNext()) {
            asset.percentComplete = progressCursor.getPercentcomplete();
            asset.lastPosition = progressCursor.getLastposition();
            asset.percentCompleteAudio = progressCursor.getPercentcompleteaudio();
            asset.lastPositionAudio = progressCursor.getLastpositionaudio();
        }
        progressCursor.close();
    }

    public static void updateProgress(AssetDetailViewModel assetDetailViewModel, ContentResolver contentResolver, Datastore datastore) {
        ProgressSelection progressSelection = new ProgressSelection();
        progressSelection.assetid(assetDetailViewModel.id).and().user(datastore.getUserName());
        ProgressCursor progressCursor = progressSelection.query(contentResolver);
        if (progressCursor.moveToNext()) {
            assetDetailViewModel.percentComplete = progressCursor.getPercentcomplete();
            assetDetailViewModel.lastPosition = progressCursor.getLastposition();
            assetDetailViewModel.percentCompleteAudio = progressCursor.getPercentcompleteaudio();
            assetDetailViewModel.lastPositionAudio = progressCursor.getLastpositionaudio();
        }
        progressCursor.close();
    }

    /**
     * Without a parent set and an assignment, no My Learning module is added.
     */
    public static List<OverviewViewModel> getOverViewModels(Context context, AssetDetailViewModel model) {
        return getOverViewModels(context, model, null, null);
    }

    /**
     * List order is display order: title, asset info, My Learning, overview, bios, shadow, then
     * related and more-by-author.
     */
    public static List<OverviewViewModel> getOverViewModels(Context context, AssetDetailViewModel model,
                                                            @Nullable MyLearningSet parentSet, @Nullable Assignment assignment) {
        List<OverviewViewModel> models = new ArrayList<>();

        // Only the video and audiobook overview activities get a title row followed by a shadow.
        if (context instanceof VideoOverviewActivity ||
                context instanceof AudioBookActivity){ // insert title
            models.add(new OverviewViewModel(model, OverviewViewType.TITLE));
            models.add(new OverviewViewModel(null, OverviewViewType.SHADOW));
        }

        // Overview module
        // backcover text if longer, if not just description
        if(model.backCover != null && model.backCover.displayText.length() > model.description.length()){
            // This overwrites the model's description itself, not just the displayed row.
            // model.description must be non-null whenever backCover is set.
            model.description = model.backCover.displayText;
        }
        models.add(new OverviewViewModel(model, OverviewViewType.ASSET_INFO));
        if(parentSet != null && assignment != null)
            models.add(new OverviewViewModel(new Pair<MyLearningSet, Assignment>(parentSet, assignment), OverviewViewType.MY_LEARNING));
        models.add(new OverviewViewModel(model, OverviewViewType.OVERVIEW));

        List<Author> authorBios = new ArrayList<>();
        if(model.authorBios != null)
        for(Author a : model.authorBios){
            // Authors with an empty aboutUser are dropped, so the header below counts only authors
            // who have a bio.
            if(!TextUtils.isEmpty(a.aboutUser)) // non empty author bio, insert
                authorBios.add(a);
        }
        // insert author bio
        if(authorBios.size() > 0) {
            // check if plural or singular
            String insert;
            // Books say "author", other assets say "speaker". The plural is used for more than one
            // bio.
            if(model.isBook()) {
                if(authorBios.size() > 1) insert = context.getString(R.string.author_bios); // plural
                else insert = context.getString(R.string.author_bio); // singular
            }
            else {
                if(authorBios.size() > 1) insert = context.getString(R.string.speaker_bios); // plural
                else insert = context.getString(R.string.speaker_bio); // singular
            }
            models.add(new OverviewViewModel(insert, OverviewViewType.AUTHOR_BIO_HEADER));
        }

        for(Author a : authorBios){
            models.add(new OverviewViewModel(a, OverviewViewType.AUTHOR_BIO));
        }

        models.add(new OverviewViewModel(null, OverviewViewType.SHADOW));


        if (context instanceof VideoOverviewActivity ||
                context instanceof AudioBookActivity) {
            // On tablets in landscape, related and more-by-author are left out here.
            // getOverViewModelsLandscape supplies just those two modules.
            if(ZenvinorApp.isTablet()) {
                // on tablets these modules are only shown in portrait
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Related module
                    if (model.relatedAssets != null && model.relatedAssets.assets.size() > 0) {
                        models.add(new OverviewViewModel(model.relatedAssets, OverviewViewType.RELATED));
                    }

                    // More by this author module
                    if (model.moreByThisAuthor != null && model.moreByThisAuthor.size() > 0) {
                        models.add(new OverviewViewModel(new Pair<>(model.author, model.moreByThisAuthor), OverviewViewType.MORE_BY_AUTHOR));
                    }
                }
            }
            else {
                // Related module
                if (model.relatedAssets != null && model.relatedAssets.assets.size() > 0) {
                    models.add(new OverviewViewModel(model.relatedAssets, OverviewViewType.RELATED));
                }

                // More by this author module
                if (model.moreByThisAuthor != null && model.moreByThisAuthor.size() > 0) {
                    models.add(new OverviewViewModel(new Pair<>(model.author, model.moreByThisAuthor), OverviewViewType.MORE_BY_AUTHOR));
                }
            }
        } else { // other pages
            // Related module
            if (model.relatedAssets != null && model.relatedAssets.assets.size() > 0) {
                models.add(new OverviewViewModel(model.relatedAssets, OverviewViewType.RELATED));
            }

            // More by this author module
            if (model.moreByThisAuthor != null && model.moreByThisAuthor.size() > 0) {
                models.add(new OverviewViewModel(new Pair<>(model.author, model.moreByThisAuthor), OverviewViewType.MORE_BY_AUTHOR));
            }
        }

        return models;
    }

    /**
     * Holds only the related and more-by-author modules. parentSet and assignment are not read.
     */
    public static List<OverviewViewModel> getOverViewModelsLandscape(Context context, AssetDetailViewModel model,
                                                                     @Nullable MyLearningSet parentSet, @Nullable Assignment assignment) {
        List<OverviewViewModel> models = new ArrayList<>();

        // Related module
        if (model.relatedAssets != null && model.relatedAssets.assets.size() > 0) {
            models.add(new OverviewViewModel(model.relatedAssets, OverviewViewType.RELATED));
        }

        // More by this author module
        if (model.moreByThisAuthor != null && model.moreByThisAuthor.size() > 0) {
            models.add(new OverviewViewModel(new Pair<>(model.author, model.moreByThisAuthor), OverviewViewType.MORE_BY_AUTHOR));
        }

        return models;
    }

    /**
     * Checks whether the offline folder of the asset exists
     */
    public static boolean isAssetSavedOffline(Context context, String assetId) {
        // Unlike getOfflineAssetIds, this is true even while downloading.prog is still present.
        File file = new File(DiskUtils.getOfflineDirectory(context), getOfflineAssetFolder(assetId));
        return file.exists();
    }

    /**
     * Gets all offline asset IDs that were saved to disk on the device.
     * We do this by traversing the folder that is the default location to save all offline content.
     *
     * @param context the context
     * @return IDs of assets that are saved offline on disk
     */
    public static List<String> getOfflineAssetIds(Context context) {
        // The first call scans the disk and fills the cache. Later calls return a copy of the
        // cache, so callers cannot change it.
        List<String> ids = null;
        if (offlineAssetIdsCache == null) {
            ids = new ArrayList<>();

            File parentFolder = DiskUtils.getOfflineDirectory(context);
            // Folders containing a downloading.prog marker are still in progress and are left out.
            for (File asset : parentFolder.listFiles()) {
                boolean downloading = false;
                for (final File file : asset.listFiles()) {
                    if (file.getName().equals("downloading.prog")) {
                        downloading = true;
                    }
                }
                if (!downloading) {
                    ids.add(getAssetIdFromOfflineFolder(asset));
                }
            }
            cacheOfflineAssetIds(ids);
        } else {
            ids = new ArrayList<>(offlineAssetIdsCache);
        }
        return ids;
    }

    public static String getOfflineAssetFolder(String assetId) {
        // Example: "ab:123" becomes the folder "ab-123".
        return assetId.replace(":", "-");
    }

    public static String getAssetIdFromOfflineFolder(File offlineFolder) {
        // Only the first '-' becomes ':', so the round trip holds for ids with one ':' and no '-'.
        return offlineFolder.getName().replaceFirst("-", ":");
    }

    public static void invalidateOfflineAssetFilesCache() {
        offlineAssetIdsCache = null;
    }

    private static void cacheOfflineAssetIds(List<String> ids) {
        if (offlineAssetIdsCache == null) {
            offlineAssetIdsCache = new HashSet<>(ids);
        }
        offlineAssetIdsCache.clear();
        offlineAssetIdsCache.addAll(ids);
    }

    private static final String ASSET_FILE_DELIMITER = "-";

    /**
     * This method is used to clean up old offline assets so that all old ones get a "-" set in between
     * the 2 parts of the asset identifier.
     * This returns true if completely successful else false
     *
     * @param context - the context used to find the offline directory
     * @return boolean on whether it was successful completely
     */
    public static boolean delimitOfflineAssetFolders(Context context) {
        // JSON files inside each folder are renamed before the folder itself. The new JSON path is
        // built from the folder's current name, which is only valid before that folder is renamed.
        File parent = DiskUtils.getOfflineDirectory(context);
        if (parent.exists()) {
            boolean isSuccessful = true;
            File[] files = parent.listFiles();
            if (files == null) {
                // A directory that cannot be listed counts as success. So does a missing one.
                return isSuccessful;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory())
                {
                    File[] subfiles = file.listFiles();
                    if(subfiles != null && subfiles.length != 0) {
                        // for each of the subfiles in the current file that was found, rename it
                        for(int x = 0; x < subfiles.length; x++) {
                            // only the .json files are renamed
                            File subfile = subfiles[x];
                            if(subfile.getName().endsWith(".json")) {
                                String subfileName = addDelimiter(subfile.getName());
                                if (!subfileName.equals(subfile.getName())) { // only rename the file if it needs renaming
                                    isSuccessful = subfile.renameTo(new File(file.getAbsolutePath(), subfileName));
                                    if(!isSuccessful) {
                                        // The first failed rename stops the whole pass. Renames
                                        // already done are kept.
                                        return isSuccessful; // we return if the renaming failed
                                    }
                                }
                            }
                        }
                    }
                }
                // Plain files in the offline directory get renamed as well, not just folders.
                String fileName = addDelimiter(file.getName());
                if (!fileName.equals(file.getName())) { // only rename the file if it needs renaming
                    // if any one fails, then we return right away
                    isSuccessful = file.renameTo(new File(parent.getAbsolutePath(), fileName));
                    if (!isSuccessful) {
                        return isSuccessful;
                    }
                }
            }
        }
        return true;
    }

    public static String addDelimiter(String fileName) { // this slips the delimiter back in for old folder naming conventions where there may not be one
        // A name of the form x-y is returned unchanged. Otherwise '-' goes before the first run of
        // digits: "abc123.json" becomes "abc-123.json". With no digits it goes before the last
        // character: "abcd" becomes "abc-d".
        if (!fileName.matches("[^\\-]+-[^\\-]+")) { // matches one or more of anything but "-" then a "-" then one or more of anything but "-"
            // insert the delimiter index based on the start of the first number if there is a digit containing string
            int indexOfDelimiter;
            Matcher matcher = Pattern.compile("\\d+").matcher(fileName);
            if (matcher.find()) {
                indexOfDelimiter = fileName.indexOf(matcher.group());
            } else {
                indexOfDelimiter = fileName.length() - 1;
            }
            return fileName.substring(0, indexOfDelimiter) + ASSET_FILE_DELIMITER + fileName.substring(indexOfDelimiter);
        }
        return fileName;
    }

    public static List<BinId> getBinsFromAssets(List<Asset> assets) {
        List<BinId> binIds;
        // A null or empty list yields an immutable single-element list, so callers must not add to
        // it.
        if(assets == null || assets.isEmpty()) {
            binIds = Collections.singletonList(BinId.ALL);
        }
        else {
            // generate list of current bins
            binIds = new ArrayList<>(BinId.values().length);
            binIds.add(BinId.ALL); // always have ALL first
            // Bins keep the order of their first appearance, after ALL.
            for(Asset a : assets) { // try to add our bins only once
                BinId bin = BinId.from(a.binId);
                if (!binIds.contains(bin)) binIds.add(bin);
            }
        }
        return binIds;
    }
}
