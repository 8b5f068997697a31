/*
 * Describes a single media item inside an album. It adds a media id, stock and hidden paths, a
 * name, a type, a date and a video flag to the album fields it inherits. It supplies its own
 * Parcelable read, write and CREATOR, so an item crosses component boundaries with both its album
 * data and its media data. The two parcel methods must list the fields in the same order.
 */
package com.melravel.hidepic.gallery.model;

import android.os.Parcel;

public class PicZ_ModelMedia extends PicZ_ModelAlbum {

    public long idMedia;
    public String pathMediaStock;
    public String pathMediaHidden;
    public String nameMedia;
    public int typeMedia;
    public String date;

    public boolean isVideo = false;

    public PicZ_ModelMedia(){

    }

    /**
     * Mirrors writeToParcel field for field. typeStorage, albumSize, isChecked and mediaOfAlbum
     * are not read, so they keep their defaults on the copy.
     */
    public PicZ_ModelMedia(Parcel in) {
        idAlbum = in.readLong();
        idMedia = in.readLong();
        numberMedia = in.readInt();
        nameAlbum = in.readString();
        pathAlbum = in.readString();
        pathMediaStock = in.readString();
        pathMediaHidden = in.readString();
        nameMedia = in.readString();
        typeMedia = in.readInt();
        date = in.readString();
        // writeToParcel stores 1 or 0, so any non-zero byte reads as true.
        isVideo = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idAlbum);
        dest.writeLong(idMedia);
        dest.writeInt(numberMedia);
        dest.writeString(nameAlbum);
        dest.writeString(pathAlbum);
        dest.writeString(pathMediaStock);
        dest.writeString(pathMediaHidden);
        dest.writeString(nameMedia);
        dest.writeInt(typeMedia);
        dest.writeString(date);
        dest.writeByte((byte) (isVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shadows the parent's CREATOR. Android looks up CREATOR on the concrete class, so a parcelled
     * PicZ_ModelMedia comes back as this subclass rather than as a plain album.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PicZ_ModelMedia createFromParcel(Parcel in) {
            return new PicZ_ModelMedia(in);
        }

        @Override
        public PicZ_ModelMedia[] newArray(int size) {
            return new PicZ_ModelMedia[size];
        }
    };

    public long getIdMedia() {
        return idMedia;
    }

    public void setIdMedia(long idMedia) {
        this.idMedia = idMedia;
    }

    public String getPathMediaStock() {
        return pathMediaStock;
    }

    public void setPathMediaStock(String pathStock) {
        this.pathMediaStock = pathStock;
    }

    public String getPathMediaHidden()
    {
        return pathMediaHidden;
    }

    public void setPathMediaHidden(String pathHidden)
    {
        this.pathMediaHidden = pathHidden;
    }

    public String getNameMedia() {
        return nameMedia;
    }

    public void setNameMedia(String nameMedia) {
        this.nameMedia = nameMedia;
    }

    public int getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVideo(boolean video){
        this.isVideo = video;
    }
    public boolean isVideo()
    {
        return isVideo;
    }
}
