package com.zenvinor.android.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public class MediaUtils {

    /**
     * Extract a MediaMetadata object from the data in the asset
     * @param assetData Data to create the MediaMetadata from
     * @return          The created MediaMetadata
     */
    public static MediaMetadataCompat toMetadata(AssetDetailViewModel assetData) {
        Bundle b = new Bundle();
        b.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, assetData.id);
        b.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, assetData.author);

        // Album art is optional. When the cache returns null, the metadata is built without it.
        Bitmap albumArt = ArtCache.getInstance().getBigImage(assetData.imageUrl);

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, assetData.author)
                .putText(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, assetData.id)
                .putText(MediaMetadataCompat.METADATA_KEY_TITLE, assetData.title);

        if(albumArt != null) builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, albumArt);

        return builder.build();
    }

    /**
     * Creates a MediaDescription object from the data in the asset
     * Helper method for exporting it as a QueueItem
     * @param assetData Data to create the MediaDescription from
     * @return          The created MediaDescription
     */
    public static MediaDescriptionCompat toMediaDescription(AssetDetailViewModel assetData) {
        // Holds only the id and title. Artist and art live in the metadata instead.
        MediaDescriptionCompat md = new MediaDescriptionCompat.Builder()
                .setMediaId(assetData.id)
                .setTitle(assetData.title)
                .build();
        return md;
    }

    /**
     * Extract a QueueItem from the data in the asset
     * Uses toMediaDescription above, with the hash of the asset id as queue id.
     * @param assetData Data to create the QueueItem from
     * @return          The created QueueItem
     */
    public static MediaSessionCompat.QueueItem toQueueItem(AssetDetailViewModel assetData) {
        // The queue id comes from the id's hashCode. Equal ids always share a queue id, and
        // different ids can collide. The id must be non-null.
        MediaSessionCompat.QueueItem md = new MediaSessionCompat.QueueItem(toMediaDescription(assetData), assetData.id.hashCode());
        return md;
    }
}
