/*
 * Carries nine metadata values of an image file (dates, path, name, size, MIME type, title and
 * dimensions) through a Parcel. The only constructor is private and reads from a Parcel, so code
 * outside the class obtains instances through CREATOR.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FileImage implements Parcelable {
    public long dateAdded;
    public long dateModified;
    public String fileName;
    public String filePath;
    public long fileSize;
    public String mimeType;
    public String title;
    public int width;
    public int height;

    /**
     * Read order differs from the field declaration order and must match writeToParcel exactly:
     * dateAdded, filePath, fileSize, mimeType, fileName, dateModified, title, width, height.
     */
    private FileImage(Parcel parcel) {
        this.dateAdded = parcel.readLong();
        this.filePath = parcel.readString();
        this.fileSize = parcel.readLong();
        this.mimeType = parcel.readString();
        this.fileName = parcel.readString();
        this.dateModified = parcel.readLong();
        this.title = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be added at the same position here and in the constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.dateAdded);
        parcel.writeString(this.filePath);
        parcel.writeLong(this.fileSize);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.fileName);
        parcel.writeLong(this.dateModified);
        parcel.writeString(this.title);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    public static final Parcelable.Creator<FileImage> CREATOR = new Parcelable.Creator<FileImage>() {
        public FileImage createFromParcel(Parcel parcel) {
            return new FileImage(parcel);
        }

        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };
}
