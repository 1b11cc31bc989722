/*
 * Downloads an asset's media and metadata into its offline folder and reports progress through
 * notifications and local broadcasts. startDownloadService puts the asset id in a static
 * synchronized queue and starts the service; onHandleIntent then fetches the asset's location and
 * details together, writes a JSON copy and each media file, and on success drops the id and
 * broadcasts completion. The queue doubles as the cancel signal: startFileRemoval on a queued id
 * removes it, the copy loop notices at its next read and stops, and the folder is deleted.
 * Failures in the fetch and write steps go through that same removal path.
 */
package com.zenvinor.android.persistence.offline;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.AssetLocation;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.offline.DaggerDownloadServiceComponent;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.AnalyticsUtil;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;
import com.zenvinor.android.util.UiUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

public class DownloadService extends IntentService {

    public final static String DOWNLOAD_ACTION = "com.zenvinor.learn.android.DOWNLOAD";
    public final static String EVENT_TYPE = "com.zenvinor.learn.android.EVENT_TYPE";

    public final static int EVENT_DOWNLOAD_PROGRESS = 1;
    public final static int EVENT_DOWNLOAD_COMPLETE = 2;
    public final static int EVENT_DOWNLOAD_REMOVED = 3;

    public final static String ASSET = "com.zenvinor.learn.android.ASSET";
    public final static String PROGRESS = "com.zenvinor.learn.android.PROGRESS";
    public final static String DOWNLOAD_INDICATOR_FILE = "downloading.prog";

    /**
     * Base numbers mixed into the per-asset notification ids; see the id helpers further down.
     */
    private static int COMPLETED_ID = 450;
    private static int CANCELED_ID = 100450;

    /**
     * Number of audio parts of the current asset, or 0 when a single file is copied; each part's
     * progress is divided by it.
     */
    private int chunckCount;
    /**
     * Sum of the last published percent of each finished part, so the next part's progress is
     * shown on top of it.
     */
    private int totalPercent;
    /**
     * Static so the static helpers, which may run before onCreate, can share it; they fetch it
     * themselves while it is still null.
     */
    private static LocalBroadcastManager broadcastManager;
    /**
     * Ids of assets waiting for or undergoing download. Membership is checked on every buffer
     * read, so removing an id cancels a running copy.
     */
    private static List<String> queue = Collections.synchronizedList(new ArrayList<>());

    @Inject
    Datastore data;

    @Inject
    ZenvinorApi api;

    @Inject
    AnalyticsManager analytics;

    private static final int NOTIFICATION_ID = 88;
    private static final String NOTIFICATION_CHANNEL_ID = "downloads";
    private static NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private PendingIntent contentIntent;
    private static Gson gson;

    public DownloadService() {
        super("ZenvinorDownloadService");
    }

    private static void removeFromQueue(String assetId) {
        DownloadService.queue.remove(assetId);
    }

    /**
     * Skips duplicates, so an id appears at most once and a single remove clears it.
     */
    private static void addToQueue(String assetId) {
        if (!queue.contains(assetId)) {
            DownloadService.queue.add(assetId);
        }
    }

    public static boolean isAssetInQueue(String assetId) {
        return DownloadService.queue.contains(assetId);
    }

    /**
     * Queues the id before starting the service so onHandleIntent finds it there; a second call
     * for an already queued asset starts nothing.
     */
    public static void startDownloadService(Context context, Asset asset) {
        if (!isAssetInQueue(asset.id)) {
            addToQueue(asset.id);
            Intent downloadIntent = new Intent(context, DownloadService.class);
            downloadIntent.putExtra(DownloadService.ASSET, asset);
            context.startService(downloadIntent);
        }
    }

    /**
     * A queued id, whether pending or in progress, is cancelled, which also deletes its files;
     * otherwise only the files are deleted. Either way a removed event is broadcast.
     */
    public static void startFileRemoval(Context context, String assetId, String assetTitle) {
        if (isAssetInQueue(assetId)) {
            cancelDownload(context, assetId, assetTitle);
        } else {
            removeOfflineFiles(context, assetId);
        }

        // invalidate the cache
        AssetUtils.invalidateOfflineAssetFilesCache();
    }

    private static void broadcastFileRemoved(Context context, String id) {
        Intent stopBroadcast = new Intent(DOWNLOAD_ACTION);
        stopBroadcast.putExtra(EVENT_TYPE, EVENT_DOWNLOAD_REMOVED);
        stopBroadcast.putExtra(ASSET, id);
        // Static callers can run before onCreate has set the manager, so it is fetched here on
        // demand.
        if (null == broadcastManager) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }
        broadcastManager.sendBroadcast(stopBroadcast);
    }

    public static void removeOfflineFiles(Context context, String id) {
        File downloadedContentDir = DiskUtils.getOfflineDirectory(context);
        if (null != downloadedContentDir && downloadedContentDir.list().length > 0) {
            for (File fileDir : downloadedContentDir.listFiles()) {

                if (fileDir.getName().equals(AssetUtils.getOfflineAssetFolder(id))) {
                    // Files go first because File.delete on a directory only succeeds once the
                    // directory is empty.
                    for (File assetFile : fileDir.listFiles()) {
                        assetFile.delete();
                    }
                    fileDir.delete();
                    break;
                }
            }
        }
        // Sent even when no folder matched, so listeners hear of the removal either way.
        broadcastFileRemoved(context, id);
    }

    private static void cancelDownload(Context context, String id, String assetTitle) {
        // Dropping the id first is what makes a running copy loop stop at its next read.
        removeFromQueue(id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setContentTitle(assetTitle)
                .setSmallIcon(R.drawable.ic_audio_status_bar)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .setContentText(context.getString(R.string.download_failed));

        // notificationManager is set in onCreate; before that it is looked up from the context.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Replaces the asset's progress notification with a failure notice under a separate
        // per-asset id.
        notificationManager.cancel(getDownloadProgressNotificationId(id));
        notificationManager.notify(getCancelDownloadNotificationId(id), builder.build());

        removeOfflineFiles(context, id);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These static fields are set here so the static helpers reuse them once the service
        // exists.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        gson = new Gson();
        // A channel for the notices posted before any progress, made before the first one is posted.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ZenviNor", NotificationManager.IMPORTANCE_HIGH));
        }
        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        // Fills data, api and analytics; onHandleIntent relies on them, and onCreate runs before
        // it.
        DaggerDownloadServiceComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);
    }

    /**
     * Picks the overview screen for the asset kind as the notification's tap target; returns null
     * when the kind is none of summary, audio, video or book.
     */
    private Intent getContentIntent(Asset asset){
        Intent contentIntent = null;
        if (asset.assetBin.isSummary() || asset.assetBin.isAudio()) {
            contentIntent = AudioBookActivity.getContentIntent(this,new AssetDetailViewModel(asset));
        } else if (asset.assetBin.isVideo()) {
            contentIntent = VideoOverviewActivity.getContentIntent(this, new AssetDetailViewModel(asset));
        } else if (asset.assetBin.isBook()) {
            contentIntent = BookOverviewActivity.getContentIntent(this, new AssetDetailViewModel(asset));
        }
        return contentIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final Asset assetModel = intent.getParcelableExtra(ASSET);
        // An id missing from the queue means the download was cancelled before this intent ran, so
        // the intent is dropped.
        if (isAssetInQueue(assetModel.id)) {
            // Per-download progress state is reset because one service instance handles its
            // intents one after another.
            chunckCount = totalPercent = 0;
            Intent contentIntent = getContentIntent(assetModel);
            contentIntent.addCategory(Intent.CATEGORY_DEFAULT);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The asset's progress id is the request code, so each asset gets its own pending
            // intent; FLAG_ONE_SHOT lets it fire once.
            this.contentIntent = PendingIntent.getActivity(this, getDownloadProgressNotificationId(assetModel.id), contentIntent, PendingIntent.FLAG_ONE_SHOT);
            // Starts with an indeterminate bar until byte counts are known.
            builder.setContentText(getString(R.string.download_in_progress))
                    .setContentTitle(assetModel.title)
                    .setSmallIcon(R.drawable.ic_audio_status_bar)
                    .setProgress(100, 0, true)
                    .setOngoing(true)
                    .setContentIntent(this.contentIntent);

            notificationManager.notify(getDownloadProgressNotificationId(assetModel.id), builder.build());
            boolean isAudioType = assetModel.assetBin.isAudio() || assetModel.assetBin.isSummary() || assetModel.assetBin.isBook();
            // zip waits for both the location and the details and pairs them. The function keeps
            // the MP3 list for audio, summary and book assets and the offline video for videos,
            // falls back to the MP3 list for videos, and returns null when nothing usable exists.
            Observable.zip(
                    api.getAssetLocation(data.getAuthToken(), assetModel.id, isAudioType ? "1" : null, null, null, UiUtils.recordAssetLaunch),
                    api.getAssetDetails(data.getAuthToken(), assetModel.id),
                    (assetLocationResponse, assetDetailsResponse) -> {
                        if ((assetDetailsResponse.assetSummary.assetBin.isAudio()
                                || assetDetailsResponse.assetSummary.assetBin.isSummary()
                                || assetDetailsResponse.assetSummary.assetBin.isBook())
                                && null != assetLocationResponse.mp3 && !assetLocationResponse.mp3.isEmpty()) {
                            return new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse), assetLocationResponse.mp3);
                        } else if (assetDetailsResponse.assetSummary.assetBin.isVideo()
                                && null != assetLocationResponse.getOfflineVideoAssetLocation()) {
                            return new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse), assetLocationResponse.getOfflineVideoAssetLocation());
                        } else if (assetDetailsResponse.assetSummary.assetBin.isVideo()
                                && null != assetLocationResponse.mp3 && !assetLocationResponse.mp3.isEmpty()) {
                            return new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse), assetLocationResponse.mp3);
                        }
                        return null;
                    }
            ).toBlocking().subscribe(new Observer<OfflineAssetModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed location or details call takes the removal path, which also posts
                    // the failure notice while the id is queued.
                    startFileRemoval(DownloadService.this, assetModel.id, assetModel.title);
                }

                @Override
                public void onNext(OfflineAssetModel offlineAssetModel) {
                    try {
                        // The null from the zip function becomes an exception so the catch below
                        // handles it like any other failure.
                        if (null == offlineAssetModel) {
                            throw new Exception("Asset content location not found");
                        }
                        File assetOfflineDir = new File(DiskUtils.getOfflineDirectory(DownloadService.this)
                                , AssetUtils.getOfflineAssetFolder(offlineAssetModel.getAssetId()));

                        if (!assetOfflineDir.exists()) {
                            assetOfflineDir.mkdirs();
                        }

                        // Readable by all users, not only the owner; each written file gets the
                        // same setting.
                        assetOfflineDir.setReadable(true, false);

                        // Marks the folder as holding an unfinished download; it is deleted only
                        // after every write succeeded.
                        final File downloadIndicatorFile = new File(assetOfflineDir, DOWNLOAD_INDICATOR_FILE);

                        if (!downloadIndicatorFile.exists()) {
                            downloadIndicatorFile.createNewFile();
                        }

                        boolean successfulWrites = true;

                        // On failure this runs the removal path itself, which also drops the id
                        // from the queue, so the media copies below stop at their first read.
                        writeAssetToDisk(assetOfflineDir, offlineAssetModel);

                        // download all the audio file
                        if (!offlineAssetModel.getAudioAssetLocations().isEmpty() && !offlineAssetModel.getAsset().isVideo()) {
                            // Audio parts are saved as 0.mp3, 1.mp3 and so on, and the loop stops
                            // at the first failed part; with 4 parts each part counts for at most
                            // 25 percent.
                            chunckCount = offlineAssetModel.getAudioAssetLocations().size();
                            for (int i = 0; i < offlineAssetModel.getAudioAssetLocations().size() && successfulWrites; i++) {
                                if (!writeAssetLocationToDisk(assetOfflineDir, offlineAssetModel.getAsset(), offlineAssetModel.getAudioAssetLocations().get(i), i + ".mp3")) {
                                    successfulWrites = false;
                                }
                            }
                        } else if (!offlineAssetModel.getAudioAssetLocations().isEmpty()) {
                            // A video asset with only an MP3 keeps just the first location, saved
                            // as content.mp3.
                            successfulWrites = successfulWrites && writeAssetLocationToDisk(assetOfflineDir, offlineAssetModel.getAsset(), offlineAssetModel.getAudioAssetLocations().get(0), "content.mp3");
                        }

                        // download the video file if one exists
                        if (null != offlineAssetModel.getVideoAssetLocation()) {
                            // The && skips the video copy when an earlier write already failed.
                            successfulWrites = successfulWrites && writeAssetLocationToDisk(assetOfflineDir, offlineAssetModel.getAsset(), offlineAssetModel.getVideoAssetLocation(), "content.mp4");
                        }

                        if (successfulWrites) {
                            // Removed before the completion broadcast so listeners calling
                            // isAssetInQueue see the asset as finished.
                            queue.remove(offlineAssetModel.getAssetId());
                            // The progress builder is reused, so the completion notice keeps its
                            // title, icon and tap target.
                            builder.setProgress(0, 0, false).setAutoCancel(true)
                                    .setOngoing(false)
                                    .setContentText(getString(R.string.download_complete));

                            // invalidate the cache
                            AssetUtils.invalidateOfflineAssetFilesCache();
                            notificationManager.cancel(getDownloadProgressNotificationId(offlineAssetModel.getAssetId()));
                            notificationManager.notify(getDownloadCompleteNotificationid(offlineAssetModel.getAssetId()), builder.build());

                            // Without the marker the folder counts as a complete offline copy.
                            downloadIndicatorFile.delete();

                            Intent stopBroadcast = new Intent(DOWNLOAD_ACTION);
                            stopBroadcast.putExtra(ASSET, offlineAssetModel.getAssetId());
                            stopBroadcast.putExtra(EVENT_TYPE, EVENT_DOWNLOAD_COMPLETE);

                            analytics.trackEvent(AnalyticsUtil.getAnalyticsCategoryFromAsset(assetModel.assetBin), "Asset Downloaded", assetModel.getIdWithoutPrefix());
                            broadcastManager.sendBroadcast(stopBroadcast);
                        }

                    } catch (Exception e) {
                        DownloadService.startFileRemoval(DownloadService.this, assetModel.id, assetModel.title);
                    }

                }
            });
        }
    }

    /**
     * Each id helper hashes a base number, "$" and the asset id, as "88$" followed by the id for
     * progress, so each asset gets separate progress, completion and cancel notifications.
     */
    private static int getCancelDownloadNotificationId(String assetId) {
        return (CANCELED_ID + "$" + assetId).hashCode();
    }

    private static int getDownloadProgressNotificationId(String assetId) {
        return (NOTIFICATION_ID + "$" + assetId).hashCode();
    }

    private static int getDownloadCompleteNotificationid(String assetId) {
        return (COMPLETED_ID + "$" + assetId).hashCode();
    }

    private void publishProgress(AssetDetailViewModel asset, int progress) {
        // On API 26 and up each asset gets its own channel, named after its progress id, and the
        // shared builder is switched to it.
        String NOTIFICATION_CHANNEL_ID = String.valueOf(getDownloadProgressNotificationId(asset.id));

        String channelName = "ZenviNor";
        int importance;
        if (Build.VERSION.SDK_INT >= 26) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        builder.setContentText(getString(R.string.download_in_progress))
                .setContentTitle(asset.title)
                .setSmallIcon(R.drawable.ic_audio_status_bar)
                .setProgress(100, progress, false)
                .setContentIntent(contentIntent).build();


        // Same id as the first progress notification, so this updates it in place instead of
        // adding another.
        notificationManager.notify(getDownloadProgressNotificationId(asset.id), builder.build());

        // Delivered to DownloadBroadcastReceiver instances registered with the local broadcast
        // manager.
        Intent intent = new Intent(DOWNLOAD_ACTION);
        intent.putExtra(EVENT_TYPE, EVENT_DOWNLOAD_PROGRESS);
        intent.putExtra(ASSET, asset.id);
        intent.putExtra(PROGRESS, progress);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void writeAssetToDisk(File folder, OfflineAssetModel assetModel) {

        try {
            // Metadata goes to a file named after the asset folder plus ".json", inside that
            // folder.
            File oldAsset = new File(folder.getAbsolutePath(), AssetUtils.getOfflineAssetFolder(assetModel.getAssetId()) + ".json");
            if (!oldAsset.exists()) {
                oldAsset.createNewFile();
            }
            oldAsset.setReadable(true, false);
            FileOutputStream fos = new FileOutputStream(oldAsset);
            try {
                fos.write(gson.toJson(assetModel).getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException fnfe) {
            // Failures run the removal path instead of being thrown, so the caller carries on to
            // the media copies.
            startFileRemoval(this, assetModel.getAssetId(), assetModel.getAsset().title);
        } catch (IOException e) {
            startFileRemoval(this, assetModel.getAssetId(), assetModel.getAsset().title);
        }
    }

    /**
     * Copies one remote file into the asset folder while publishing progress. Returns true only
     * when the copy reached the end without a cancel; every false return runs the removal path
     * first.
     */
    private boolean writeAssetLocationToDisk(final File assetFolder, final AssetDetailViewModel assetViewModel, final AssetLocation location, final String destination) {
        HttpURLConnection assetConnection = null;
        InputStream input = null;
        BufferedOutputStream output = null;
        try {

            File assetFile = new File(assetFolder.getAbsolutePath(), destination);
            if (!assetFile.exists()) {
                assetFile.createNewFile();
            }
            assetFile.setReadable(true, false);
            URL assetURL = new URL(location.getUrl());
            assetConnection = (HttpURLConnection) assetURL.openConnection();
            // The location supplies its own Authorization header value.
            assetConnection.setRequestProperty("Authorization", location.getAuthorizationHeader());
            assetConnection.connect();
            int connectionStatusCode = assetConnection.getResponseCode();
            int fileLength = 0;

            // A 302 is followed once by hand: the Location URL gets a fresh connection, opened
            // without the Authorization header, and the first connection is disconnected.
            if (connectionStatusCode == 302) {
                String redirectUrl = assetConnection.getHeaderField("Location");
                URL newUrl = new URL(redirectUrl);
                HttpURLConnection newConnection = (HttpURLConnection) newUrl.openConnection();
                assetConnection.disconnect();
                assetConnection = newConnection;
                assetConnection.connect();
                // getContentLength gives -1 when the server sends no length, which turns off the
                // progress reports below.
                fileLength = assetConnection.getContentLength();
                input = new BufferedInputStream(assetConnection.getInputStream());
            } else {
                fileLength = assetConnection.getContentLength();
                input = new BufferedInputStream(assetConnection.getInputStream());
            }

            output = new BufferedOutputStream(new FileOutputStream(assetFile));

            byte[] buffer = new byte[1024];
            int count;
            long totalCount = 0L;
            int percent = 0;
            boolean isDownloadCanceled = false;
            while ((count = input.read(buffer)) != -1) {
                // A queue without the id means the download was cancelled, so the loop stops
                // before writing this buffer.
                if (!queue.contains(assetViewModel.id)) {
                    isDownloadCanceled = true;
                    break;
                }
                if (0 == count) {
                    continue;
                }
                totalCount += count;

                // Reports about every 500 KB: with full 1024-byte reads, totalCount reaches
                // 512000, 1024000 and so on, where the remainder is 0. Short reads shift the
                // counts, so a window can be skipped or hit twice.
                if (totalCount % 512000L <= 1000L && fileLength > 0) {
                    // i dont want to keep broadcasting every time an update occurs, nor let the user update to the ui to often
                    if (chunckCount > 0) {
                        // Long arithmetic keeps large files from overflowing. With fileLength
                        // 10,000,000, totalCount 5,120,000 and 4 parts, this gives 5,120,000 * 100
                        // / 10,000,000 = 51, then 51 / 4 = 12, shown on top of totalPercent.
                        percent = (int) (totalCount * 100L / fileLength) / chunckCount;
                    } else {
                        percent = (int) (totalCount * 100L / fileLength);
                    }

                    publishProgress(assetViewModel, totalPercent + percent);
                }
                output.write(buffer, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            // Adds the last published percent, not the part's full share: a part whose last report
            // was 24 of 25 leaves the total at 24.
            totalPercent = totalPercent + percent;
            if (!isDownloadCanceled) {
                return true;
            } else {
                // The id is already gone from the queue, so this only deletes the files and
                // broadcasts the removal.
                startFileRemoval(this, assetViewModel.id, assetViewModel.title);
                return false;
            }
        } catch (MalformedURLException mue) {
            startFileRemoval(DownloadService.this, assetViewModel.id, assetViewModel.title);
        } catch (FileNotFoundException fnfe) {
            startFileRemoval(DownloadService.this, assetViewModel.id, assetViewModel.title);
        } catch (IOException e) {
            startFileRemoval(this, assetViewModel.id, assetViewModel.title);
        } finally {
            // The success path has already closed both streams; closeQuietly ignores any
            // IOException from closing them again.
            closeQuietly(output);
            closeQuietly(input);
            if (null != assetConnection) {
                assetConnection.disconnect();
            }
        }
        return false;
    }

    /** Closes a stream, ignoring a failure to close; null is skipped. */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
