/*
 * Turns local download broadcasts into listener calls. onReceive reads the asset id and event type
 * that DownloadService puts in the intent and calls the matching DownloadListener method. Progress
 * events also pass along their progress value.
 */
package com.zenvinor.android.persistence.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A general broadcast receiver that handles receiving messages from the {@link DownloadService}
 * and reports the events to a {@link DownloadListener}.
 */

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private DownloadListener mListener;
    static int lastProgress = 0;

    public DownloadBroadcastReceiver(DownloadListener downloadListener) {
        mListener = downloadListener;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (null != mListener &&
                intent.getAction().equals(DownloadService.DOWNLOAD_ACTION)) {
            String assetId = intent.getStringExtra(DownloadService.ASSET);
            // An intent without an event type reads as 0, which matches no case, so it is ignored.
            switch (intent.getIntExtra(DownloadService.EVENT_TYPE, 0)) {
                case DownloadService.EVENT_DOWNLOAD_PROGRESS:
                    // A missing progress extra is reported as 0.
                    int progress = intent.getIntExtra(DownloadService.PROGRESS, 0);

                    mListener.onDownloadProgress(assetId, progress);
                    break;
                case DownloadService.EVENT_DOWNLOAD_COMPLETE:
                    mListener.onDownloadComplete(assetId);
                    // Completion and removal both reset the shared static lastProgress to 0;
                    // progress events leave it unchanged.
                    lastProgress = 0;
                    break;
                case DownloadService.EVENT_DOWNLOAD_REMOVED:
                    mListener.onDownloadCanceled(assetId);
                    lastProgress = 0;
                    break;
            }
        }
    }
}
