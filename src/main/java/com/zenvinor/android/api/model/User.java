/*
 * Holds a signed-in user's data: profile, topics, bins, content languages, entitlements, sort
 * types and a push notification setting, all kept private behind getters. getTopics filters the
 * topic list by content language. The topic and content-language getters store an empty list in
 * the field on first access when none was set. The object crosses components as a Parcel: some
 * lists go through writeList and others through writeSerializable, and the private constructor
 * reads them back in the same order with the same method.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {

    private UserProfile userProfile;
    private ArrayList<Topic> topics;
    private String userID;
    private ArrayList<UserBin> bins;
    private ArrayList<ContentLanguage> contentLangs;
    private ArrayList<String> entitlements;
    private ArrayList<SortType> sortTypes;
    private String pushNotificationCompany;

    /**
     * Returns a new list, so changes to it do not affect the stored topics. A null contentLang
     * returns every topic; otherwise only topics whose contentLanguage equals it are kept, e.g.
     * "en" keeps an "en" topic and drops a "de" one.
     */
    public List<Topic> getTopics(String contentLang) {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        List<Topic> results = new ArrayList<>();
        for (Topic topic : topics) {
            if (contentLang == null || topic.contentLanguage.equals(contentLang)) {
                results.add(topic);
            }
        }
        return results;
    }

    /**
     * Delegates to the profile, so userProfile must be set before this is called.
     */
    public String getUserName() {
        return userProfile.getName();
    }

    /**
     * Returns the stored list itself, which is null when no bins were set.
     */
    public ArrayList<UserBin> getBins() {
        return this.bins;
    }

    public ArrayList<String> getEntitlements() {
        return entitlements;
    }

    public String getPushNotificationCompany() {
        return pushNotificationCompany;
    }

    public List<ContentLanguage> getContentLanguages() {
        if (contentLangs == null) {
            contentLangs = new ArrayList<>();
        }
        return contentLangs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * topics, bins and contentLangs go through writeList, while entitlements and sortTypes are
     * written as Serializable; the constructor must mirror each choice and each position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.pushNotificationCompany);
        dest.writeList(this.topics);
        dest.writeList(this.bins);
        dest.writeList(this.contentLangs);
        dest.writeSerializable(this.entitlements);
        dest.writeSerializable(this.sortTypes);
        dest.writeParcelable(this.userProfile, 0);
    }

    public User() {
    }

    /**
     * readArrayList needs each element class's loader to recreate the Topic, UserBin and
     * ContentLanguage items; the casts back to typed lists are unchecked.
     */
    private User(Parcel in) {
        this.userID = in.readString();
        this.pushNotificationCompany = in.readString();
        this.topics = (ArrayList<Topic>) in.readArrayList(Topic.class.getClassLoader());
        this.bins = (ArrayList<UserBin>) in.readArrayList(UserBin.class.getClassLoader());
        this.contentLangs = (ArrayList<ContentLanguage>) in.readArrayList(ContentLanguage.class.getClassLoader());
        this.entitlements = (ArrayList<String>) in.readSerializable();
        this.sortTypes = (ArrayList<SortType>) in.readSerializable();
        this.userProfile = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
