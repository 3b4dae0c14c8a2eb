package com.ZALVATO.PictureVideoSlideshowMusic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album entry, built from a Parcel or, for a saved file of the folder screen, from its index,
 * time and path.
 */
public class Gallery implements Parcelable {
    private int bucketId;
    private String bucketName;
    private long dateAdded;
    public boolean selected;
    private long lastModified;
    private String path;

    /** A saved file of the folder screen: its index in its folder, its time and its path. */
    public Gallery(int id, long lastModified, String path) {
        this.bucketId = id;
        this.lastModified = lastModified;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }

    protected Gallery(Parcel in) {
        bucketId = in.readInt();
        bucketName = in.readString();
        dateAdded = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}
