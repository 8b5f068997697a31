/*
 * Holds one album's identity, location, storage type, media count, size and selection flag, plus a
 * PicZ_ModelMediaOfAlbum holder. It is Parcelable so it can pass between Android components. The
 * parcel constructor and writeToParcel must keep the same field order, and only four fields cross
 * the parcel. PicZ_ModelMedia extends this class and replaces both parcel methods and the CREATOR.
 */
package com.melravel.hidepic.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PicZ_ModelAlbum implements Parcelable {

    public long idAlbum;
    public String nameAlbum;
    public String pathAlbum;
    /**
     * Private, unlike the other fields, so subclasses reach it only through the getter and setter.
     */
    private int typeStorage;
    public int numberMedia;
    public double albumSize;
    /**
     * Selection state; it starts false on every new instance.
     */
    public boolean isChecked = false;

    public PicZ_ModelMediaOfAlbum mediaOfAlbum;

    public PicZ_ModelAlbum() {

    }

    /**
     * Reads back in exactly the order writeToParcel writes: id, name, path, storage type.
     * numberMedia, albumSize, isChecked and mediaOfAlbum are not carried, so a parcelled copy has
     * 0, 0.0, false and null there.
     */
    public PicZ_ModelAlbum(Parcel in) {
        idAlbum = in.readLong();
        nameAlbum = in.readString();
        pathAlbum = in.readString();
        typeStorage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idAlbum);
        dest.writeString(nameAlbum);
        dest.writeString(pathAlbum);
        dest.writeInt(typeStorage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public PicZ_ModelAlbum createFromParcel(Parcel in) {
            return new PicZ_ModelAlbum(in);
        }

        @Override
        public PicZ_ModelAlbum[] newArray(int size) {
            return new PicZ_ModelAlbum[size];
        }
    };

    public long getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(long idAlbum) {
        this.idAlbum = idAlbum;
    }

    public String getNameAlbum() {
        return nameAlbum;
    }

    public void setNameAlbum(String nameAlbum) {
        this.nameAlbum = nameAlbum;
    }

    public String getPathAlbum() {
        return pathAlbum;
    }

    public void setPathAlbum(String pathAlbum) {
        this.pathAlbum = pathAlbum;
    }

    public int getTypeStorage() {
        return typeStorage;
    }

    public void setTypeStorage(int typeStorage) {
        this.typeStorage = typeStorage;
    }

    public int getNumberMedia() {
        return numberMedia;
    }

    public void setNumberMedia(int numberMedia) {
        this.numberMedia = numberMedia;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public PicZ_ModelMediaOfAlbum getMediaOfAlbum() {
        return mediaOfAlbum;
    }

    public void setMediaOfAlbum(PicZ_ModelMediaOfAlbum mediaOfAlbum) {
        this.mediaOfAlbum = mediaOfAlbum;
    }

    public double getAlbumsize() {
        return albumSize;
    }

    public void setAlbumsize(double albumsize) {
        this.albumSize = albumsize;
    }

}
