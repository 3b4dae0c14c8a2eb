package com.ZALVATO.PictureVideoSlideshowMusic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album entry that can be built only from a Parcel, since its constructor is protected.
 */
public class Gallery implements Parcelable {
    private int bucketId;
    private String bucketName;
    private long dateAdded;
    public boolean selected;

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
