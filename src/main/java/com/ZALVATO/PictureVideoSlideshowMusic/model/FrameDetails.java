/*
 * Holds a frame's position, size and rotation and carries those five values across a Parcel; the
 * transform reference is kept out of the Parcel.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.model;

import android.os.Parcel;
import android.os.Parcelable;

import stickers.StickerImageView;

public class FrameDetails implements Parcelable  {

    public float positionX;
    public float positionY;
    public int width;
    public int height;
    public float rotation;
    /**
     * Never written to or read from the Parcel, so an instance rebuilt through CREATOR has this
     * field null.
     */
    public StickerImageView transform;

    public FrameDetails(float positionX, float positionY, int  width, int height, float rotation) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * Reads in exactly the order writeToParcel writes, two floats, two ints, one float; changing
     * one side alone shifts every later value.
     */
    protected FrameDetails(Parcel in) {
        positionX = in.readFloat();
        positionY = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        rotation = in.readFloat();
    }

    /**
     * Used by Android to rebuild instances; newArray only allocates an array of null slots.
     */
    public static final Creator<FrameDetails> CREATOR = new Creator<FrameDetails>() {
        @Override
        public FrameDetails createFromParcel(Parcel in) {
            return new FrameDetails(in);
        }

        @Override
        public FrameDetails[] newArray(int size) {
            return new FrameDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(positionX);
        dest.writeFloat(positionY);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(rotation);
    }
}
