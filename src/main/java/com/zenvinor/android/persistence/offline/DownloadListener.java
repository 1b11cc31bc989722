package com.zenvinor.android.persistence.offline;

/**
 * Interface for the different download events from the
 * {@link DownloadService}
 */

public interface DownloadListener {
    /**
     * The service's removal events arrive here as cancellations.
     */
    public void onDownloadCanceled(String assetId);

    public void onDownloadComplete(String assetId);

    public void onDownloadProgress(String assetId, int progress);
}
