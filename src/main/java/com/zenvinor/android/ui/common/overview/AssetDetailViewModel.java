/*
 * Holds one asset's summary and detail data, built either from a list Asset or from a details
 * response. The populate methods later add details, related assets and other titles by the author.
 * It can be passed as a Parcelable and converted back into an Asset, or into content values for
 * the asset, recents and progress tables, each of which stores the bin as JSON. The parcel
 * constructor and writeToParcel handle the same fields in the same order, and a change to one must
 * be mirrored in the other.
 */
package com.zenvinor.android.ui.common.overview;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.AssetBin;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.api.model.BackCover;
import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.response.AssetDetailsResponse;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetContentValues;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.persistence.provider.recent.RecentContentValues;

import java.util.List;

public class AssetDetailViewModel implements Parcelable
{
    /**
     * Rebuilds instances through the Parcel constructor, which reads in the order writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<AssetDetailViewModel> CREATOR = new Parcelable.Creator<AssetDetailViewModel>() {
        @Override
        public AssetDetailViewModel createFromParcel(Parcel source) {
            return new AssetDetailViewModel(source);
        }
        
        @Override
        public AssetDetailViewModel[] newArray(int size) {
            return new AssetDetailViewModel[size];
        }
    };
    
    /**
     * May carry a prefix before the first colon, which getIdWithoutPrefix removes.
     */
    public String id;
    public String binId;
    public List<Asset> moreByThisAuthor;
    /**
     * Only the parcel constructor assigns it here; otherwise it keeps its false default unless a
     * caller sets it.
     */
    public boolean relatedIsSeries = false;
    public TopicAssetList relatedAssets;
    public List<Author> authorBios;
    public BackCover backCover;
    public boolean entitledContent;
    public boolean isReviewMode;

    public String title;
    public String author;
    public String publisher;
    public String copyright;
    public String description;
    public String imageUrl;
    public String publishedDate;
    public int pages;
    public String duration;
    public String personalNotes;
    public boolean supportedOnThisPlatform;
    public String startDate;
    public String endDate;

    public String parentTopic;
    public String relatedTopics;
    /**
     * The details-response constructor sets it to 0 regardless of the response.
     */
    public int percentComplete = 0;
    public AssetBin assetBin;
    public TableOfContents toc;
    public boolean isFeatured;
    public String lastPosition; 
    public int percentCompleteAudio;
    public String lastPositionAudio;
    public String isbn;
    public boolean shouldSync;
    public String progressState;
    
    /**
     * Filled from the response's getTableOfContents(), separately from toc, which comes from the
     * response's toc field; both are parcelled.
     */
    private TableOfContents tableOfContents;

    public AssetDetailViewModel()
    {
        // empty constructor
    }

    /**
     * moreByThisAuthor, startDate, endDate, personalNotes and isReviewMode are not in the parcel,
     * so after a round trip they are null or false.
     */
    protected AssetDetailViewModel(Parcel in) {
        // Booleans travel as bytes, and any nonzero byte reads as true.
        this.relatedIsSeries = in.readByte() != 0;
        this.relatedAssets = in.readParcelable(TopicAssetList.class.getClassLoader());
        this.parentTopic = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        this.imageUrl = in.readString();
        this.duration = in.readString();
        this.pages = in.readInt();
        this.relatedTopics = in.readString();
        this.percentComplete = in.readInt();
        this.publishedDate = in.readString();
        this.toc = in.readParcelable(TableOfContents.class.getClassLoader());
        this.assetBin = in.readParcelable(AssetBin.class.getClassLoader());
        this.binId = in.readString();
        this.isFeatured = in.readByte() != 0;
        this.lastPosition = in.readString();
        this.percentCompleteAudio = in.readInt();
        this.lastPositionAudio = in.readString();
        // Pairs with writeTypedList, so a null list written there comes back null here.
        this.authorBios = in.createTypedArrayList(Author.CREATOR);
        this.backCover = in.readParcelable(BackCover.class.getClassLoader());
        this.copyright = in.readString();
        this.progressState = in.readString();
        this.description = in.readString();
        this.publisher = in.readString();
        this.isbn = in.readString();
        this.tableOfContents = in.readParcelable(TableOfContents.class.getClassLoader());
        this.supportedOnThisPlatform = in.readByte() != 0;
        this.entitledContent = in.readByte() != 0;
        this.shouldSync = in.readByte() != 0;
    }

    public AssetDetailViewModel(Asset asset)
    {
        this.id = asset.id;
        this.title = asset.title;
        this.author = asset.author;
        this.imageUrl = asset.imageUrl;
        this.relatedTopics = asset.relatedTopics;
        this.percentComplete = asset.percentComplete;
        this.publishedDate = asset.publishedDate;
        this.pages = asset.pages;
        this.duration = asset.duration;
        this.parentTopic = asset.parentTopic;
        this.assetBin = asset.assetBin;
        this.isFeatured = asset.isFeatured;
        this.binId = asset.binId;
        this.lastPosition = asset.lastPosition;
        this.copyright = asset.copyrightDate;
        this.publisher = asset.publisher;
        this.lastPositionAudio = asset.lastPositionAudio;
        this.percentCompleteAudio = asset.percentCompleteAudio;
        this.supportedOnThisPlatform = asset.supportedOnThisPlatform;
        this.entitledContent = asset.entitledContent;
        this.shouldSync = asset.shouldSync;
        this.progressState = asset.progressState;
        this.startDate = asset.startDate;
        this.endDate = asset.endDate;
        this.isReviewMode = asset.isReviewMode;
        this.personalNotes = asset.personalNotes;
    }


    /**
     * Builds from the nested assetSummary plus the response's detail fields. Unlike
     * populateDetails, it takes pages from assetSummary.pages rather than pageCount, and
     * percentComplete is always 0.
     */
    public AssetDetailViewModel(AssetDetailsResponse asset)
    {
        this.id = asset.assetSummary.id;
        this.title = asset.assetSummary.title;
        this.author = generateAuthorString(asset);
        this.imageUrl = asset.assetSummary.imageUrl;
        this.relatedTopics = asset.assetSummary.relatedTopics;
        this.percentComplete = 0;
        this.pages = asset.assetSummary.pages;
        this.duration = asset.duration;
        this.assetBin = asset.assetSummary.assetBin;
        // assetSummary.assetBin must be non-null, or this line throws a NullPointerException.
        this.binId = asset.assetSummary.assetBin.binId;
        this.tableOfContents = asset.getTableOfContents();
        this.description = asset.getDescription();
        this.authorBios = asset.authorOrSpeakerBioList;
        this.backCover = asset.backCover;
        this.publisher = asset.publisher;
        this.copyright = asset.copyright;
        this.isbn = asset.isbn;
        this.toc = asset.toc;
        this.supportedOnThisPlatform = asset.assetSummary.supportedOnThisPlatform;
        this.entitledContent = asset.assetSummary.entitledContent;
        this.progressState = asset.assetSummary.progressState;
        this.startDate = asset.assetSummary.startDate;
        this.endDate = asset.assetSummary.endDate;
        this.isReviewMode = asset.assetSummary.isReviewMode;
        this.personalNotes = asset.assetSummary.personalNotes;
    }

    /**
     * Joins author display names with ", " and gives "" for a null or empty list. For names A and
     * B the builder holds "A, B, ", and trimming the last two characters leaves "A, B".
     */
    private String generateAuthorString(AssetDetailsResponse asset)
    {
        StringBuilder sb = new StringBuilder();
        if (asset.authorOrSpeakerBioList != null)
        {
            for (Author author : asset.authorOrSpeakerBioList)
            {
                sb.append(author.displayName).append(", ");
            }
            // Each appended author adds at least the two-character separator, so a non-empty
            // builder always has those two characters to delete.
            if (sb.length() > 0)
            {
                sb.delete(sb.length() - 2, sb.length());
            }
        }
        return sb.toString();
    }

    
    /**
     * Cuts at the first colon only: "book:123" gives "123", "a:b:c" gives "b:c", and an id with no
     * colon is returned unchanged.
     */
    public String getIdWithoutPrefix()
    {
        return !id.contains(":") ? id : id.substring(id.indexOf(':') + 1);
    }
    
    /**
     * These type checks delegate to assetBin, which must be set.
     */
    public boolean isBook()
    {
        return assetBin.isBook();
    }
    
    public boolean isAudio()
    {
        return assetBin.isAudio();
    }
    
    public boolean isVideo()
    {
        return assetBin.isVideo();
    }
    
    public boolean isSummary()
    {
        return assetBin.isSummary();
    }
    
    public boolean isCourse()
    {
        return assetBin.isCourse();
    }
    
    /**
     * Values for the asset table; the bin is stored as a Gson JSON string, and the user column is
     * the datastore's current user name.
     */
    public AssetContentValues toAssetContentValues(Datastore datastore) {
        AssetContentValues values = new AssetContentValues();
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
        // When relatedTopics is null, parentTopic fills the column instead.
        values.putRelatedtopics(relatedTopics == null ? parentTopic : relatedTopics);
        values.putTitle(title);
        values.putLastposition(lastPosition);
        values.putPublisher(publisher);
        values.putCopyright(copyright);
        values.putUser(datastore.getUserName());
        values.putPercentcompleteaudio(percentCompleteAudio);
        values.putLastpositionaudio(lastPositionAudio);
        values.putShouldSync(shouldSync);
        return values;
    }

    /**
     * Same columns as toAssetContentValues except shouldSync, which is not written for recents.
     */
    public RecentContentValues toRecentsContentValues(Datastore datastore) {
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
        values.putCopyright(copyright);
        values.putUser(datastore.getUserName());
        values.putPercentcompleteaudio(percentCompleteAudio);
        values.putLastpositionaudio(lastPositionAudio);
        return values;
    }

    /**
     * Same columns as toAssetContentValues.
     */
    public ProgressContentValues toProgressContentValues(Datastore datastore) {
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
        values.putCopyright(copyright);
        values.putUser(datastore.getUserName());
        values.putPercentcompleteaudio(percentCompleteAudio);
        values.putLastpositionaudio(lastPositionAudio);
        values.putShouldSync(shouldSync);
        return values;
    }

    /**
     * Overwrites the detail fields from a fetched response. id, title, imageUrl, binId,
     * percentComplete, publishedDate and the positions keep their earlier values. assetBin is
     * replaced but binId is not, and pages come from pageCount.
     */
    public void populateDetails(AssetDetailsResponse asset) {
        this.tableOfContents = asset.getTableOfContents();
        this.description = asset.getDescription();
        this.authorBios = asset.authorOrSpeakerBioList;
        this.backCover = asset.backCover;
        this.author = generateAuthorString(asset);
        this.publisher = asset.publisher;
        this.copyright = asset.copyright;
        this.assetBin = asset.assetSummary.assetBin;
        this.duration = asset.duration;
        this.pages = asset.pageCount;
        this.isbn = asset.isbn;
        this.toc = asset.toc;
        this.supportedOnThisPlatform = asset.assetSummary.supportedOnThisPlatform;
        this.entitledContent = asset.assetSummary.entitledContent;
        this.progressState = asset.assetSummary.progressState;
        this.startDate = asset.assetSummary.startDate;
        this.endDate = asset.assetSummary.endDate;
        this.isReviewMode = asset.assetSummary.isReviewMode;
        this.personalNotes = asset.assetSummary.personalNotes;
    }

    public void populateRelatedAssets(BrowseTopicResponse topicResponse) {
        // Only the first topic list is kept, an empty response leaves the previous value in place,
        // and topicAssets must be non-null.
        if (!topicResponse.topicAssets.isEmpty()) {
            this.relatedAssets = topicResponse.topicAssets.get(0);
        }
    }

    public void populateMoreByThisAuthor(List<Asset> assetResponses) {
        // An empty list leaves the field as it was, so this method never stores an empty list.
        if (!assetResponses.isEmpty()) {
            this.moreByThisAuthor = assetResponses;
        }
    }
    
    public String getDescription()
    {
        // Null or empty text is returned as it is.
        if (!TextUtils.isEmpty(description))
        {
            // Removes opening and closing FONT tags in any letter case, along with their
            // attributes, and keeps the text between them: "<font color=red>Hi</FONT>" becomes
            // "Hi". The result is written back to the field, so later reads and parcelling see the
            // stripped text.
            description = description.replaceAll("(?i)<FONT[^>]*>", "").replaceAll("(?i)</FONT[^>]*>", "");
        }
        return description;
    }
    
    /**
     * Copies back only a subset of fields. parentTopic, the audio progress and position,
     * startDate, endDate, isReviewMode and personalNotes are not set on the returned Asset, so an
     * Asset taken through this model and back loses them.
     */
    public Asset toAsset()
    {
        Asset asset = new Asset();
        asset.id = id;
        asset.assetBin = assetBin;
        asset.binId = binId;
        asset.author = author;
        asset.duration = duration;
        asset.imageUrl = imageUrl;
        asset.isFeatured = isFeatured;
        asset.pages = pages;
        asset.percentComplete = percentComplete;
        asset.publishedDate = publishedDate;
        asset.relatedTopics = relatedTopics;
        asset.title = title;
        asset.lastPosition = lastPosition;
        asset.copyrightDate = copyright;
        asset.publisher = publisher;
        asset.progressState = progressState;
        asset.supportedOnThisPlatform = supportedOnThisPlatform;
        asset.entitledContent = entitledContent;
        asset.shouldSync = shouldSync;
        
        return asset;
    }
    
    public String getMediaFormat()
    {
        // Returns the first listed format, or null when the bin or its format list is null or the
        // list is empty.
        return (assetBin != null && assetBin.mediaFormat != null && assetBin.mediaFormat.size() > 0) ?
                assetBin.mediaFormat.get(0) : null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor, and both must change
        // together.
        dest.writeByte(this.relatedIsSeries ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.relatedAssets, 0);
        dest.writeString(this.parentTopic);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.imageUrl);
        dest.writeString(this.duration);
        dest.writeInt(this.pages);
        dest.writeString(this.relatedTopics);
        dest.writeInt(this.percentComplete);
        dest.writeString(this.publishedDate);
        dest.writeParcelable(this.toc, 0);
        dest.writeParcelable(this.assetBin, 0);
        dest.writeString(this.binId);
        dest.writeByte(this.isFeatured ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastPosition);
        dest.writeInt(this.percentCompleteAudio);
        dest.writeString(this.lastPositionAudio);
        dest.writeTypedList(this.authorBios);
        dest.writeParcelable(this.backCover, 0);
        dest.writeString(this.copyright);
        dest.writeString(this.progressState);
        dest.writeString(this.description);
        dest.writeString(this.publisher);
        dest.writeString(this.isbn);
        dest.writeParcelable(this.tableOfContents, 0);
        dest.writeByte(this.supportedOnThisPlatform ? (byte) 1 : (byte) 0);
        dest.writeByte(this.entitledContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldSync ? (byte) 1 : (byte) 0);
    }
}
