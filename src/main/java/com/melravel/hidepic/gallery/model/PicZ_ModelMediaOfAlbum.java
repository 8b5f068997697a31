/*
 * Holds up to four media entries for one album in numbered fields rather than an array. Each entry
 * has an id, a stock path, a hidden path and a video flag. Slots built by the no-argument
 * constructor keep the path value "NONE" until a setter replaces it, so a slot whose path is still
 * "NONE" was never given one. The Parcelable methods write all four ids, then all stock paths,
 * then all hidden paths, then the four flags. The parcel constructor must read in that same
 * grouped order.
 */
package com.melravel.hidepic.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PicZ_ModelMediaOfAlbum implements Parcelable {

    /**
     * Slot ids default to 0 when unset; unlike the paths, they have no marker value.
     */
    private long idMedia;
    private long idMedia2;
    private long idMedia3;
    private long idMedia4;

    /**
     * Every path starts as "NONE" only under the no-argument constructor; the parcel constructor
     * overwrites all of them with whatever was written, null included.
     */
    private String pathMediaStock = "NONE";
    private String pathMediaStock2 = "NONE";
    private String pathMediaStock3 = "NONE";
    private String pathMediaStock4 = "NONE";

    private String pathMediaHidden = "NONE";
    private String pathMediaHidden2 = "NONE";
    private String pathMediaHidden3 = "NONE";
    private String pathMediaHidden4 = "NONE";

    /**
     * Only the first flag is public; slots 2 to 4 are reached through their accessors.
     */
    public boolean isVideo = false;
    private boolean isVideo2 = false;
    private boolean isVideo3 = false;
    private boolean isVideo4 = false;

    public PicZ_ModelMediaOfAlbum(){

    }

    /**
     * Reads by field kind across the slots, matching writeToParcel: four longs, four stock paths,
     * four hidden paths, four flag bytes. Reordering either side shifts every later value into the
     * wrong field.
     */
    public PicZ_ModelMediaOfAlbum(Parcel in) {
        idMedia = in.readLong();
        idMedia2 = in.readLong();
        idMedia3 = in.readLong();
        idMedia4 = in.readLong();
        pathMediaStock = in.readString();
        pathMediaStock2 = in.readString();
        pathMediaStock3 = in.readString();
        pathMediaStock4 = in.readString();
        pathMediaHidden = in.readString();
        pathMediaHidden2 = in.readString();
        pathMediaHidden3 = in.readString();
        pathMediaHidden4 = in.readString();
        // The writer emits only 1 or 0, so comparing with 1 gives the stored flag back.
        isVideo = in.readByte() == 1;
        isVideo2 = in.readByte() == 1;
        isVideo3 = in.readByte() == 1;
        isVideo4 = in.readByte() == 1;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idMedia);
        dest.writeLong(idMedia2);
        dest.writeLong(idMedia3);
        dest.writeLong(idMedia4);
        dest.writeString(pathMediaStock);
        dest.writeString(pathMediaStock2);
        dest.writeString(pathMediaStock3);
        dest.writeString(pathMediaStock4);
        dest.writeString(pathMediaHidden);
        dest.writeString(pathMediaHidden2);
        dest.writeString(pathMediaHidden3);
        dest.writeString(pathMediaHidden4);

        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isVideo2 ? 1 : 0));
        dest.writeByte((byte) (isVideo3 ? 1 : 0));
        dest.writeByte((byte) (isVideo4 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a parcel through the constructor above and allocate
     * typed arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PicZ_ModelMediaOfAlbum createFromParcel(Parcel in) {
            return new PicZ_ModelMediaOfAlbum(in);
        }

        @Override
        public PicZ_ModelMediaOfAlbum[] newArray(int size) {
            return new PicZ_ModelMediaOfAlbum[size];
        }
    };

    /**
     * Accessors come in sets per slot: the unnumbered ones address slot 1, and the numbered suffix
     * picks slots 2 to 4.
     */
    public long getIdMedia() {
        return idMedia;
    }

    public long getIdMedia2() {
        return idMedia2;
    }

    public void setIdMedia2(long idMedia2) {
        this.idMedia2 = idMedia2;
    }

    public long getIdMedia3() {
        return idMedia3;
    }

    public void setIdMedia3(long idMedia3) {
        this.idMedia3 = idMedia3;
    }

    public long getIdMedia4() {
        return idMedia4;
    }

    public void setIdMedia4(long idMedia4) {
        this.idMedia4 = idMedia4;
    }

    public void setIdMedia(long idMedia) {
        this.idMedia = idMedia;
    }

    public String getPathMediaStock() {
        return pathMediaStock;
    }

    public void setPathMediaStock(String pathMediaStock) {
        this.pathMediaStock = pathMediaStock;
    }

    public String getPathMediaStock2() {
        return pathMediaStock2;
    }

    public void setPathMediaStock2(String pathMediaStock2) {
        this.pathMediaStock2 = pathMediaStock2;
    }

    public String getPathMediaStock3() {
        return pathMediaStock3;
    }

    public void setPathMediaStock3(String pathMediaStock3) {
        this.pathMediaStock3 = pathMediaStock3;
    }

    public String getPathMediaStock4() {
        return pathMediaStock4;
    }

    public void setPathMediaStock4(String pathMediaStock4) {
        this.pathMediaStock4 = pathMediaStock4;
    }

    public String getPathMediaHidden() {
        return pathMediaHidden;
    }

    public void setPathMediaHidden(String pathMediaHidden) {
        this.pathMediaHidden = pathMediaHidden;
    }

    public String getPathMediaHidden2() {
        return pathMediaHidden2;
    }

    public void setPathMediaHidden2(String pathMediaHidden2) {
        this.pathMediaHidden2 = pathMediaHidden2;
    }

    public String getPathMediaHidden3() {
        return pathMediaHidden3;
    }

    public void setPathMediaHidden3(String pathMediaHidden3) {
        this.pathMediaHidden3 = pathMediaHidden3;
    }

    public String getPathMediaHidden4() {
        return pathMediaHidden4;
    }

    public void setPathMediaHidden4(String pathMediaHidden4) {
        this.pathMediaHidden4 = pathMediaHidden4;
    }

    /**
     * Sets slot 1's flag, which is the same field that is also public.
     */
    public void setVideo(boolean video){
        this.isVideo = video;
    }
    public boolean isVideo() {
        return isVideo;
    }

    public boolean isVideo2() {
        return isVideo2;
    }

    public void setVideo2(boolean video2) {
        isVideo2 = video2;
    }

    public boolean isVideo3() {
        return isVideo3;
    }

    public void setVideo3(boolean video3) {
        isVideo3 = video3;
    }

    public boolean isVideo4() {
        return isVideo4;
    }

    public void setVideo4(boolean video4) {
        isVideo4 = video4;
    }

}
