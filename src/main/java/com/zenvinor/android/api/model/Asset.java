/*
 * Holds one content item's metadata and converts it between three forms: Android parcels, rows
 * read through the recent, progress and asset cursors, and content values for writing those
 * tables. The nested AssetBin is stored in database rows as a Gson JSON string and in parcels as a
 * nested Parcelable. Each table conversion also stores the current user name taken from the
 * Datastore. Identity rests on id alone, so equals and hashCode treat two objects with the same id
 * as one asset, whatever their other fields hold.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetContentValues;
import com.zenvinor.android.persistence.provider.asset.AssetCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.recent.RecentContentValues;
import com.zenvinor.android.persistence.provider.recent.RecentCursor;

import java.util.ArrayList;

public class Asset implements Parcelable {

    /**
     * Values for downloadStatus. Parcels carry that field, but none of the cursor or
     * content-values conversions sets it, so assets read from the database hold
     * DOWNLOAD_STATUS_NOT_SPECIFIED.
     */
    public static final int DOWNLOAD_STATUS_COMPLETE = 100;
    public static final int DOWNLOAD_STATUS_NOT_DOWNLOADED = -1;
    public static final int DOWNLOAD_STATUS_NOT_SPECIFIED = -2;

    /**
     * Parcelable factory the platform uses to rebuild assets; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Asset> CREATOR = new Parcelable.Creator<Asset>() {
        public Asset createFromParcel(Parcel source) {
            return new Asset(source);
        }

        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    public String id;
    public boolean entitledContent;
    public String title;
    public String binId;
    public String imageUrl;
    public String author;
    public int pages;
    public String duration;
    public AssetBin assetBin;
    public String publishedDate;
    public String relatedTopics;
    public boolean isFeatured;
    public int percentComplete;
    public String parentTopic;
    /**
     * Not written to parcels or to any table, so after either round trip it is a fresh empty list.
     */
    public ArrayList<RelatedTopic> relatedTopicsList = new ArrayList<>();
    public int downloadStatus = DOWNLOAD_STATUS_NOT_SPECIFIED;
    public String lastPosition;
    public String copyrightDate;
    public String publisher;
    public String lastPositionAudio;
    public int percentCompleteAudio;
    public boolean supportedOnThisPlatform;
    public boolean shouldSync;
    public String progressState;
    public String startDate;
    public String endDate;
    public boolean isReviewMode;
    public String personalNotes;
    public String dueDate;

    public Asset() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as one
     * byte where any nonzero value means true. A new field must go at the same position in both
     * methods, or every later read takes the wrong bytes.
     */
    private Asset(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        author = in.readString();
        pages = in.readInt();
        duration = in.readString();
        // Uses AssetBin's class loader so the nested object can be rebuilt; a null bin written by
        // writeToParcel comes back as null.
        assetBin = in.readParcelable(AssetBin.class.getClassLoader());
        binId = in.readString();
        publishedDate = in.readString();
        relatedTopics = in.readString();
        isFeatured = in.readByte() != 0;
        percentComplete = in.readInt();
        parentTopic = in.readString();
        downloadStatus = in.readInt();
        lastPosition = in.readString();
        copyrightDate = in.readString();
        publisher = in.readString();
        lastPositionAudio = in.readString();
        percentCompleteAudio = in.readInt();
        supportedOnThisPlatform = in.readByte() != 0;
        entitledContent = in.readByte() != 0;
        shouldSync = in.readByte() != 0;
        progressState = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        isReviewMode = in.readByte() != 0;
        personalNotes = in.readString();
        dueDate = in.readString();
    }

    /**
     * Other fields keep their defaults, so downloadStatus is DOWNLOAD_STATUS_NOT_SPECIFIED and
     * relatedTopicsList is empty.
     */
    public Asset(String id, String title, String binId) {
        this.id = id;
        this.title = title;
        this.binId = binId;
    }

    /**
     * Returns id unchanged when it has no colon, otherwise the part between the first and second
     * colon: "x:123" gives "123" and "a:b:c" gives "b". The -1 limit keeps trailing empty parts,
     * so "x:" gives an empty string instead of an index error; a null id throws
     * NullPointerException.
     */
    public String getIdWithoutPrefix() {
        return !id.contains(":") ? id : id.split(":", -1)[1];
    }

    /**
     * Converts a RecentCursor (query result) into an Asset.
     *
     * @param cursor The Cursor to convert.
     * @return An Asset that represents the Asset saved in the Database
     */
    public static Asset fromCursor(RecentCursor cursor) {
        // Builds a fresh Asset column by column. Unlike the other two overloads, this one reads no
        // shouldSync, so it stays false. Fields without a column here, such as parentTopic and
        // downloadStatus, keep their defaults.
        Asset asset = new Asset();

        asset.id = cursor.getAssetid();
        // Gson returns null for a null JSON string, and the stored text "null" also parses to
        // null, so an asset saved without a bin reads back with a null assetBin.
        asset.assetBin = new Gson().fromJson(cursor.getAssetbin(), AssetBin.class);
        asset.binId = cursor.getBinid();
        asset.author = cursor.getAuthor();
        asset.duration = cursor.getDuration();
        asset.imageUrl = cursor.getImageurl();
        asset.isFeatured = cursor.getIsfeatured();
        asset.pages = cursor.getPages();
        asset.percentComplete = cursor.getPercentcomplete();
        asset.publishedDate = cursor.getPublisheddate();
        asset.relatedTopics = cursor.getRelatedtopics();
        asset.title = cursor.getTitle();
        asset.lastPosition = cursor.getLastposition();
        asset.publisher = cursor.getPublisher();
        asset.copyrightDate = cursor.getCopyright();
        asset.lastPositionAudio = cursor.getLastpositionaudio();
        asset.percentCompleteAudio = cursor.getPercentcompleteaudio();

        return asset;
    }

    /**
     * Converts a ProgressCursor (query result) into an Asset.
     *
     * @param cursor The Cursor to convert.
     * @return An Asset that represents the Asset saved in the Database
     */
    public static Asset fromCursor(ProgressCursor cursor) {
        // Same column mapping as the RecentCursor overload, plus shouldSync.
        Asset asset = new Asset();

        asset.id = cursor.getAssetid();
        asset.assetBin = new Gson().fromJson(cursor.getAssetbin(), AssetBin.class);
        asset.binId = cursor.getBinid();
        asset.author = cursor.getAuthor();
        asset.duration = cursor.getDuration();
        asset.imageUrl = cursor.getImageurl();
        asset.isFeatured = cursor.getIsfeatured();
        asset.pages = cursor.getPages();
        asset.percentComplete = cursor.getPercentcomplete();
        asset.publishedDate = cursor.getPublisheddate();
        asset.relatedTopics = cursor.getRelatedtopics();
        asset.title = cursor.getTitle();
        asset.lastPosition = cursor.getLastposition();
        asset.publisher = cursor.getPublisher();
        asset.copyrightDate = cursor.getCopyright();
        asset.lastPositionAudio = cursor.getLastpositionaudio();
        asset.percentCompleteAudio = cursor.getPercentcompleteaudio();
        asset.shouldSync = cursor.getShouldSync();

        return asset;
    }

    /**
     * Converts a AssetCursor (query result) into an Asset.
     *
     * @param cursor The Cursor to convert.
     * @return An Asset that represents the Asset saved in the Database
     */
    public static Asset fromCursor(AssetCursor cursor) {
        // Identical to the ProgressCursor overload apart from the cursor type, shouldSync
        // included.
        Asset asset = new Asset();

        asset.id = cursor.getAssetid();
        asset.assetBin = new Gson().fromJson(cursor.getAssetbin(), AssetBin.class);
        asset.binId = cursor.getBinid();
        asset.author = cursor.getAuthor();
        asset.duration = cursor.getDuration();
        asset.imageUrl = cursor.getImageurl();
        asset.isFeatured = cursor.getIsfeatured();
        asset.pages = cursor.getPages();
        asset.percentComplete = cursor.getPercentcomplete();
        asset.publishedDate = cursor.getPublisheddate();
        asset.relatedTopics = cursor.getRelatedtopics();
        asset.title = cursor.getTitle();
        asset.lastPosition = cursor.getLastposition();
        asset.publisher = cursor.getPublisher();
        asset.copyrightDate = cursor.getCopyright();
        asset.lastPositionAudio = cursor.getLastpositionaudio();
        asset.percentCompleteAudio = cursor.getPercentcompleteaudio();
        asset.shouldSync = cursor.getShouldSync();

        return asset;
    }

    /**
     * Converts an Asset to an AssetContentValues which can be used as input to the database.
     *
     * @param prefs The Prefs are required to get the current user
     * @return An AssetContentValues that represents this Asset
     */
    public AssetContentValues toAssetContentValues(Datastore prefs) {
        // Fills every column the AssetCursor overload reads, plus the user, so a row written here
        // and read back restores those fields. parentTopic survives only through the relatedTopics
        // fallback below.
        AssetContentValues values = new AssetContentValues();

        // Gson writes a null assetBin as the text "null", which fromCursor turns back into null.
        values.putAssetbin(new Gson().toJson(assetBin));
        values.putAssetid(id);
        values.putAuthor(author);
        values.putBinid(binId);
        values.putDuration(duration);
        values.putImageurl(imageUrl);
        values.putIsfeatured(isFeatured);
        values.putPages(pages);
        values.putPercentcomplete(percentComplete);
        values.putPublisheddate(publishedDate);
        // When relatedTopics is null, parentTopic is stored instead. With relatedTopics null and
        // parentTopic "T1", this stores "T1", which reads back into relatedTopics while
        // parentTopic stays null.
        values.putRelatedtopics(relatedTopics == null ? parentTopic : relatedTopics);
        values.putTitle(title);
        values.putLastposition(lastPosition);
        values.putPublisher(publisher);
        values.putCopyright(copyrightDate);
        // Tags the row with the user name from the Datastore; getUserName is called on each
        // conversion, so prefs must not be null.
        values.putUser(prefs.getUserName());
        values.putLastpositionaudio(lastPositionAudio);
        values.putPercentcompleteaudio(percentCompleteAudio);
        values.putShouldSync(shouldSync);

        return values;
    }

    /**
     * Converts an Asset to a RecentContentValues which can be used as input to the database.
     *
     * @param prefs The Prefs are required to get the current user
     * @return A RecentContentValues that represents this Asset
     */
    public RecentContentValues toRecentsContentValues(Datastore prefs) {
        // Same columns as toAssetContentValues except shouldSync, matching the RecentCursor
        // overload, which does not read it either.
        RecentContentValues values = new RecentContentValues();

        values.putAssetbin(new Gson().toJson(assetBin));
        values.putAssetid(id);
        values.putAuthor(author);
        values.putBinid(binId);
        values.putDuration(duration);
        values.putImageurl(imageUrl);
        values.putIsfeatured(isFeatured);
        values.putPages(pages);
        values.putPercentcomplete(percentComplete);
        values.putPublisheddate(publishedDate);
        values.putRelatedtopics(relatedTopics == null ? parentTopic : relatedTopics);
        values.putTitle(title);
        values.putLastposition(lastPosition);
        values.putPublisher(publisher);
        values.putCopyright(copyrightDate);
        values.putUser(prefs.getUserName());
        values.putLastpositionaudio(lastPositionAudio);
        values.putPercentcompleteaudio(percentCompleteAudio);

        return values;
    }

    /**
     * Converts an Asset to a ProgressContentValues which can be used as input to the database.
     *
     * @param prefs The Prefs are required to get the current user
     * @return A ProgressContentValues that represents this Asset
     */
    public ProgressContentValues toProgressContentValues(Datastore prefs) {
        // Same columns as toAssetContentValues, shouldSync included.
        ProgressContentValues values = new ProgressContentValues();

        values.putAssetbin(new Gson().toJson(assetBin));
        values.putAssetid(id);
        values.putAuthor(author);
        values.putBinid(binId);
        values.putDuration(duration);
        values.putImageurl(imageUrl);
        values.putIsfeatured(isFeatured);
        values.putPages(pages);
        values.putPercentcomplete(percentComplete);
        values.putPublisheddate(publishedDate);
        values.putRelatedtopics(relatedTopics == null ? parentTopic : relatedTopics);
        values.putTitle(title);
        values.putLastposition(lastPosition);
        values.putPublisher(publisher);
        values.putCopyright(copyrightDate);
        values.putUser(prefs.getUserName());
        values.putLastpositionaudio(lastPositionAudio);
        values.putPercentcompleteaudio(percentCompleteAudio);
        values.putShouldSync(shouldSync);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // Two Assets are equal when their ids are equal. Any other object, including null, falls
        // back to Object.equals and so never matches. This asset's id must be non-null or the
        // comparison throws.
        return !(object instanceof Asset) ? super.equals(object) : id.equals(((Asset) object).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals, so the id must be non-null and must
        // not change while the asset sits in a hash-based collection.
        return id.hashCode();
    }

    /**
     * Writes fields in the order the private constructor reads them, with each boolean sent as
     * byte 1 or 0; relatedTopicsList is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(author);
        dest.writeInt(pages);
        dest.writeString(duration);
        // writeParcelable also records the bin's class so the reader can rebuild it; flag 0 passes
        // no write flags to the nested object.
        dest.writeParcelable(assetBin, 0);
        dest.writeString(binId);
        dest.writeString(publishedDate);
        dest.writeString(relatedTopics);
        dest.writeByte(isFeatured ? (byte) 1 : (byte) 0);
        dest.writeInt(percentComplete);
        dest.writeString(parentTopic);
        dest.writeInt(downloadStatus);
        dest.writeString(lastPosition);
        dest.writeString(copyrightDate);
        dest.writeString(publisher);
        dest.writeString(lastPositionAudio);
        dest.writeInt(percentCompleteAudio);
        dest.writeByte(supportedOnThisPlatform ? (byte) 1 : (byte) 0);
        dest.writeByte(entitledContent ? (byte) 1 : (byte) 0);
        dest.writeByte(shouldSync ? (byte) 1 : (byte) 0);
        dest.writeString(progressState);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeByte(isReviewMode ? (byte) 1 : (byte) 0);
        dest.writeString(personalNotes);
        dest.writeString(dueDate);
    }
}
