package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.api.model.BackCover;
import com.zenvinor.android.api.model.TableOfContents;

import java.util.ArrayList;

public class AssetDetailsResponse implements Parcelable {

    public Asset assetSummary;
    public String description;
    public String isbn;
    public int pageCount;
    public String publisher;
    public String author;
    public String copyright;
    public String duration;
    public BackCover backCover;
    public ArrayList<Author> authorOrSpeakerBioList;
    public TableOfContents toc;

    public String getDescription() {
        return description;
    }

    /**
     * Stores the new empty list in the field, so later calls and writeToParcel see the same
     * instance.
     */
    public ArrayList<Author> getAuthorList() {
        if (authorOrSpeakerBioList == null) {
            authorOrSpeakerBioList = new ArrayList<>();
        }
        return authorOrSpeakerBioList;
    }

    public TableOfContents getTableOfContents() {
        return toc;
    }

    public AssetDetailsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The bios go through writeTypedList and must be read back with Author.CREATOR at the same
     * position, between backCover and toc.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.assetSummary, 0);
        dest.writeString(this.description);
        dest.writeString(this.isbn);
        dest.writeInt(this.pageCount);
        dest.writeString(this.publisher);
        dest.writeString(this.author);
        dest.writeString(this.copyright);
        dest.writeString(this.duration);
        dest.writeParcelable(this.backCover, 0);
        dest.writeTypedList(this.authorOrSpeakerBioList);
        dest.writeParcelable(this.toc, 0);
    }

    /**
     * Each read matches the write order, e.g. pageCount is read as an int right after isbn; a
     * mismatch would shift every later field.
     */
    protected AssetDetailsResponse(Parcel in) {
        this.assetSummary = in.readParcelable(Asset.class.getClassLoader());
        this.description = in.readString();
        this.isbn = in.readString();
        this.pageCount = in.readInt();
        this.publisher = in.readString();
        this.author = in.readString();
        this.copyright = in.readString();
        this.duration = in.readString();
        this.backCover = in.readParcelable(BackCover.class.getClassLoader());
        this.authorOrSpeakerBioList = in.createTypedArrayList(Author.CREATOR);
        this.toc = in.readParcelable(TableOfContents.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssetDetailsResponse> CREATOR = new Parcelable.Creator<AssetDetailsResponse>() {
        @Override
        public AssetDetailsResponse createFromParcel(Parcel source) {
            return new AssetDetailsResponse(source);
        }

        @Override
        public AssetDetailsResponse[] newArray(int size) {
            return new AssetDetailsResponse[size];
        }
    };
}
