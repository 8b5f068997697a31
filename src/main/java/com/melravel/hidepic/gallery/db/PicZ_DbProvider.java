/*
 * Reads and writes the device's MediaStore image and video tables through the ContentResolver of
 * the context passed to the constructor. Album lists are grouped by bucket id. The photo query
 * runs first, and the video query skips any bucket the photo list already holds. Each album gets a
 * media count and a preview of up to four newest paths, built by getMediaOfAlbum and its photo and
 * video helpers. The class also lists the media of one album, looks up one item from a file or
 * content URI string, and inserts and deletes rows. Every cursor opened here is closed through
 * tryClose, except the two returned by the getCursorAlbum methods, which the caller owns.
 */
package com.melravel.hidepic.gallery.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.gallery.util.PicZ_Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public class PicZ_DbProvider {

    /**
     * Shared cursor slot written by numberPhoto and numberVideo; each of them closes it before
     * returning, so it holds no open cursor between calls.
     */
    Cursor cursor;
    /**
     * Last provider built by getinstance; nothing in this class reads it back.
     */
    static PicZ_DbProvider mDbProvider = null;
    /**
     * Source of the ContentResolver for every query, insert and delete here; it must be non-null
     * before any method other than the constructor runs.
     */
    private Context context;

    public PicZ_DbProvider(Context con) {
        context = con;
    }

    /**
     * Each call builds a new provider around the given context and overwrites the static field
     * with it, so two calls never return the same object.
     */
    public static PicZ_DbProvider getinstance(Context pContext) {
        mDbProvider = new PicZ_DbProvider(pContext);
        return mDbProvider;
    }

    /**
     * Deletes the image row whose _id equals the given id. The number of deleted rows is discarded
     * and any exception is swallowed, so the caller cannot tell whether a row was removed.
     */
    public void deletePhotosProvider(long id) {
        try {
            ContentResolver res = context.getContentResolver();
            res.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, " _id = '" + id + "' ", null);
        } catch (Exception e) {
        }
    }

    /**
     * Same as deletePhotosProvider but against the video table; failures are likewise silent.
     */
    public void deleteVideosProvider(long id) {
        try {
            ContentResolver res = context.getContentResolver();
            res.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, " _id = '" + id + "' ", null);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the album entry for one bucket. The photo side runs first and its result is passed to
     * the video side as listAdded, so a bucket that holds photos is not listed a second time. A
     * bucket with only videos still comes back through the video query.
     */
    public ArrayList getAllAlbumByNameAlbum(long idAlbum) {
        ArrayList list = new ArrayList();
        list.addAll(getAllAlbumPhotosByNameAlbum(true, idAlbum));
        list.addAll(getAllAlbumVideosByNameAlbum(true, idAlbum, list));
        return list;
    }

    /**
     * With isAlbum true, the preview comes from getMediaOfAlbum, mixing photos with videos, and
     * the count is photos plus videos. With isAlbum false, both the preview and the count cover
     * photos only.
     */
    public ArrayList getAllAlbumPhotosByNameAlbum(boolean isAlbum, long idAlbum) {
        ArrayList list = new ArrayList();
        // Putting DISTINCT before the first column makes the resolver select distinct name and id
        // pairs, so a bucket appears once rather than once per image.
        String[] columns = {" DISTINCT " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};
        Cursor c = null;
        try {

            ContentResolver res = context.getContentResolver();
            String where = MediaStore.Images.Media.BUCKET_ID + " ='" + idAlbum + "'  ";

            c = res.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    where, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

            // A null cursor or zero rows both fall through and return an empty list.
            if ((c != null) && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    PicZ_ModelAlbum model = new PicZ_ModelAlbum();
                    model.setNameAlbum(c.getString(0));
                    model.setIdAlbum(c.getLong(1));

                    if (isAlbum) {
                        // Each row costs several more queries (preview plus two counts), so the
                        // work grows with the number of matching buckets.
                        model.setMediaOfAlbum(getMediaOfAlbum(model.getIdAlbum()));
                        model.setNumberMedia(numberPhoto(model.getIdAlbum()) + numberVideo(model.getIdAlbum()));
                    } else {
                        model.setNumberMedia(numberPhoto(model.getIdAlbum()));
                        model.setMediaOfAlbum(getMediaOfAlbumPhoto(model.getIdAlbum()));
                    }
                    list.add(model);
                }
            }
        } finally {
            // Runs even if a query throws; tryClose tolerates a null cursor.
            tryClose(c);
        }
        return list;
    }

    /**
     * Mirror of the photo album query for the video table. listAdded may be null, in which case no
     * bucket is skipped.
     */
    public ArrayList getAllAlbumVideosByNameAlbum(boolean isAlbum, long idAlbum, ArrayList listAdded) {
        ArrayList list = new ArrayList();
        String[] columns = {" DISTINCT " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID};

        Cursor c = null;
        try {

            ContentResolver res = context.getContentResolver();
            String where = MediaStore.Video.Media.BUCKET_ID + " ='" + idAlbum + "'  ";

            c = res.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    where, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

            if ((c != null) && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    PicZ_ModelAlbum model = new PicZ_ModelAlbum();
                    // Set when listAdded already holds an album with this row's bucket id; such
                    // rows produce no entry.
                    boolean isExist = false;
                    // Skip albums already listed from the photo query
                    if (listAdded != null) {
                        // Scans the whole list with no early exit; the result only depends on
                        // whether any id matched.
                        Iterator<PicZ_ModelAlbum> iterator = listAdded.iterator();
                        while (iterator.hasNext()) {
                            PicZ_ModelAlbum modelTemp = iterator.next();
                            if (modelTemp.getIdAlbum() == c.getLong(1)) {
                                isExist = true;
                            }
                        }
                    }
                    if (!isExist) {
                        model.setNameAlbum(c.getString(0));
                        model.setIdAlbum(c.getLong(1));


                        // The preview here is always video-only, whatever isAlbum says; only the
                        // count changes with isAlbum.
                        model.setMediaOfAlbum(getMediaOfAlbumVideo(model.getIdAlbum()));
                        if (isAlbum) {
                            // With isAlbum true the count includes photos too. That matters when
                            // this bucket was not in listAdded, for example when
                            // getAllAlbumByNameAlbum found no photos.
                            model.setNumberMedia(numberPhoto(model.getIdAlbum()) + numberVideo(model.getIdAlbum()));
                        } else {
                            model.setNumberMedia(numberVideo(model.getIdAlbum()));
                        }

                        list.add(model);
                    }
                }
            }
        } finally {
            tryClose(c);
        }
        return list;
    }

    /**
     * Photos come first, then videos. Each half is sorted newest first on its own, so the combined
     * list is not sorted by date across both.
     */
    public ArrayList getAllMedias(long idAlbum) {
        ArrayList list = new ArrayList();
        list.addAll(getAllPhotos(idAlbum));
        list.addAll(getAllVideos(idAlbum));
        return list;

    }

    /**
     * Lists every image in one bucket, newest modification first, as media models flagged as
     * non-video.
     */
    public ArrayList getAllPhotos(long idAlbum) {

        String[] colums = {MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,};

        ArrayList list = new ArrayList();
        Cursor c = null;
        try {

            ContentResolver res = context.getContentResolver();
            String orderBy = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC ";
            String where = MediaStore.Images.ImageColumns.BUCKET_ID + " = '" + idAlbum + "'  ";

            c = res.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colums,
                    where, null, orderBy);

            if (c != null && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    PicZ_ModelMedia pModelMedia = new PicZ_ModelMedia();
                    pModelMedia.setIdMedia(c.getLong(0));
                    // Column indexes follow the projection above: 0 id, 1 path, 2 file name, 3
                    // bucket name, 4 modification time.
                    pModelMedia.setNameAlbum(c.getString(3));
                    pModelMedia.setPathMediaStock(c.getString(1));
                    pModelMedia.setNameMedia(c.getString(2));
                    // The modification time is stored as the string the cursor returns, not
                    // parsed.
                    pModelMedia.setDate(c.getString(4));
                    // The album id is copied from the argument rather than read from the row,
                    // since every row already matched it.
                    pModelMedia.setIdAlbum(idAlbum);
                    pModelMedia.setVideo(false);
                    list.add(pModelMedia);
                }
            }
        } finally {
            tryClose(c);
        }
        return list;
    }

    /**
     * Video counterpart of getAllPhotos with the same column order and sort; each model is flagged
     * as video.
     */
    public ArrayList getAllVideos(long idAlbum) {
        String[] colums = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED};


        ArrayList list = new ArrayList();
        Cursor c = null;
        try {

            ContentResolver res = context.getContentResolver();
            String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC ";
            String where = MediaStore.Video.Media.BUCKET_ID + " = '" + idAlbum + "'  ";

            c = res.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, colums,
                    where, null, orderBy);

            if (c != null && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    PicZ_ModelMedia pModelMedia = new PicZ_ModelMedia();
                    pModelMedia.setIdMedia(c.getLong(0));
                    pModelMedia.setPathMediaStock(c.getString(1));
                    pModelMedia.setNameMedia(c.getString(2));
                    pModelMedia.setNameAlbum(c.getString(3));
                    pModelMedia.setDate(c.getString(4));
                    pModelMedia.setIdAlbum(idAlbum);
                    pModelMedia.setVideo(true);
                    list.add(pModelMedia);
                }
            }
        } finally {
            tryClose(c);
        }
        return list;
    }

    /**
     * Returns an open cursor of distinct bucket name and id pairs over all images, sorted by name.
     * The caller must close it, and it may be null if the query fails.
     */
    public Cursor getCursorAlbumPhotos() {
        String[] columns = {" DISTINCT " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};

        ContentResolver res = context.getContentResolver();
        return res.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

    }

    /**
     * Video counterpart of getCursorAlbumPhotos; the returned cursor is likewise owned and closed
     * by the caller.
     */
    public Cursor getCursorAlbumVideos(boolean isHidedAlbum) {
        String[] columns = {" DISTINCT " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID};

        ContentResolver res = context.getContentResolver();
        return res.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

    }

    /**
     * Only the first row's DATA column is read. The query asks for every column and looks DATA up
     * by name. Null when there is no cursor, no row or no DATA column.
     */
    public String getFilePathFromContentUri(Uri contentUri) {
        String filePath = null;
        // DATA comes from MediaStore's shared media columns, so the video constant also names the
        // path column of image rows and other media URIs.
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(contentUri, null,
                    null, null, null);
            // Leaving through return still runs the finally block, so the cursor is closed on
            // every path.
            if (c == null || !c.moveToFirst()) return null;
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            if (columnIndex != -1) filePath = c.getString(columnIndex);
            return filePath;

        } finally {
            if (c != null) {
                tryClose(c);
            }
        }
    }

    public PicZ_ModelMedia getMediaByUri(String path) {
        PicZ_ModelMedia pModelMedia = null;
        Cursor c = null;
        try {
            if (path != null) {
                // The single-argument decode is used, so percent escapes such as %20 become spaces
                // before the path is compared.
                String decoded = URLDecoder.decode(path);
                String realPath = null;
                if (decoded.indexOf("file://") != -1) {
                    realPath = decoded.substring(7, decoded.length());
                } else {
                    // The undecoded string is parsed here, since a content URI keeps its own
                    // escaping.
                    realPath = getFilePathFromContentUri(Uri.parse(path));
                }
                boolean isVideo = false;
                if (realPath != null) {
                    // The file type is decided by PicZ_Util from the path alone. A path that is
                    // neither image nor video leaves the cursor null, and null is returned.
                    if (PicZ_Util.checkIsImage(realPath)) {

                        String[] colums = {MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                                MediaStore.Images.ImageColumns.BUCKET_ID};

                        ContentResolver res = context.getContentResolver();
                        // The path is bound as a selection argument, so quotes or other characters
                        // in it cannot change the query.
                        String where = MediaStore.Images.ImageColumns.DATA + " = ?";

                        c = res.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colums,
                                where, new String[]{realPath}, null);
                    } else if (PicZ_Util.checkIsVideo(realPath)) {
                        String[] colums = {MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Video.Media.DATE_MODIFIED,
                                MediaStore.Video.Media.BUCKET_ID};

                        ContentResolver res = context.getContentResolver();
                        String where = MediaStore.Video.Media.DATA + " = ?";
                        c = res.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, colums,
                                where, new String[]{realPath}, MediaStore.Video.Media.DATE_MODIFIED + " DESC ");
                        isVideo = true;
                    }
                }

                // Every row overwrites pModelMedia, so if several rows share the path, the last
                // one read is returned.
                if (c != null && (c.getCount() > 0)) {
                    while (c.moveToNext()) {
                        pModelMedia = new PicZ_ModelMedia();
                        pModelMedia.setIdMedia(c.getLong(0));
                        pModelMedia.setNameAlbum(c.getString(3));
                        pModelMedia.setPathMediaStock(c.getString(1));
                        pModelMedia.setNameMedia(c.getString(2));
                        pModelMedia.setDate(c.getString(4));
                        // Unlike getAllPhotos, the album id is read from the row's BUCKET_ID, the
                        // sixth column of the projection.
                        pModelMedia.setIdAlbum(c.getLong(5));
                        pModelMedia.setVideo(isVideo);

                    }
                }
            }
        } finally {
            tryClose(c);
        }
        return pModelMedia;
    }

    /**
     * Builds a four-slot preview that mixes photos and videos. Slot 4 holds the newest item,
     * followed by slot 3, slot 2, and the unnumbered slot. A slot is empty when its path is null
     * or "NONE". If the photo preview has no slot 4, the album has no photos, and the pure video
     * preview is returned instead.
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbum(long idAlbum) {
        PicZ_ModelMediaOfAlbum pModelMediaOfAlbum = getMediaOfAlbumPhoto(idAlbum);
        if ((pModelMediaOfAlbum.getPathMediaStock4() == null)
                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock4())) {
            pModelMediaOfAlbum = getMediaOfAlbumVideo(idAlbum);
        } else {

            // Fill the remaining preview slots with the album's latest videos
            if ((pModelMediaOfAlbum.getPathMediaStock3() == null)
                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock3())
                    || (pModelMediaOfAlbum.getPathMediaStock2() == null)
                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock2())
                    || (pModelMediaOfAlbum.getPathMediaStock() == null)
                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock())) {
                // Example: two photos fill slots 4 and 3, leaving slot 2 empty. The first video
                // then goes to slot 2 and the second to the last slot, and a third video is
                // ignored because no slot is left empty.
                Cursor c = null;
                try {
                    ContentResolver res = context.getContentResolver();
                    Uri src = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] columns = {MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media._ID};
                    String where = MediaStore.Video.Media.BUCKET_ID + " =?";
                    String[] selectionArgs = {String.valueOf(idAlbum)};
                    // The limit is appended to the sort clause so at most three videos come back,
                    // which is as many slots as can still be open after a photo took slot 4.
                    String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC limit 3";

                    c = res.query(src, columns, where, selectionArgs, orderBy);

                    if (c != null && (c.getCount() > 0)) {

                        while (c.moveToNext()) {
                            if ((pModelMediaOfAlbum.getPathMediaStock3() == null)
                                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock3())) {
                                pModelMediaOfAlbum.setIdMedia3(c.getLong(1));
                                pModelMediaOfAlbum.setPathMediaStock3(c.getString(0));
                                pModelMediaOfAlbum.setVideo3(true);
                                // Filling slot 3 resets the lower slots to "NONE", so the next
                                // videos keep filling downward in order.
                                pModelMediaOfAlbum.setIdMedia2(-1);
                                pModelMediaOfAlbum.setPathMediaStock2("NONE");
                                pModelMediaOfAlbum.setVideo2(false);
                                pModelMediaOfAlbum.setIdMedia(-1);
                                pModelMediaOfAlbum.setPathMediaStock("NONE");
                                pModelMediaOfAlbum.setVideo(false);

                            } else if ((pModelMediaOfAlbum.getPathMediaStock2() == null)
                                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock2())) {
                                pModelMediaOfAlbum.setIdMedia2(c.getLong(1));
                                pModelMediaOfAlbum.setPathMediaStock2(c.getString(0));
                                pModelMediaOfAlbum.setVideo2(true);
                                pModelMediaOfAlbum.setIdMedia(-1);
                                pModelMediaOfAlbum.setPathMediaStock("NONE");
                                pModelMediaOfAlbum.setVideo(false);

                            } else if ((pModelMediaOfAlbum.getPathMediaStock() == null)
                                    || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock())) {
                                pModelMediaOfAlbum.setIdMedia(c.getLong(1));
                                pModelMediaOfAlbum.setPathMediaStock(c.getString(0));
                                pModelMediaOfAlbum.setVideo(true);

                            }

                        }
                    }

                } finally {
                    tryClose(c);
                }
            }


        }

        return pModelMediaOfAlbum;
    }

    /**
     * Fills the four preview slots with the album's newest images. The first row goes to slot 4,
     * the next to slot 3, then slot 2, then the unnumbered slot. Each fill marks the slots below
     * it "NONE" so the next row finds the next slot empty. With no rows every slot becomes "NONE"
     * with id -1. With a null cursor the slots keep their null paths, which callers treat the same
     * as "NONE".
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbumPhoto(long idAlbum) {
        PicZ_ModelMediaOfAlbum pModelMediaOfAlbum = new PicZ_ModelMediaOfAlbum();
        Cursor c = null;
        try {
            ContentResolver res = context.getContentResolver();
            Uri src = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            String where = MediaStore.Images.Media.BUCKET_ID + " =?";
            String[] selectionArgs = {String.valueOf(idAlbum)};
            // Appending "limit 4" to the sort clause caps the rows at one per slot.
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED
                    + " DESC limit 4";

            c = res.query(src, columns, where, selectionArgs, orderBy);

            if (c != null && (c.getCount() == 0)) {
                pModelMediaOfAlbum.setPathMediaStock4("NONE");
                pModelMediaOfAlbum.setIdMedia4(-1);
                pModelMediaOfAlbum.setVideo4(false);
                pModelMediaOfAlbum.setPathMediaStock3("NONE");
                pModelMediaOfAlbum.setIdMedia3(-1);
                pModelMediaOfAlbum.setVideo3(false);
                pModelMediaOfAlbum.setPathMediaStock2("NONE");
                pModelMediaOfAlbum.setIdMedia2(-1);
                pModelMediaOfAlbum.setVideo2(false);
                pModelMediaOfAlbum.setPathMediaStock("NONE");
                pModelMediaOfAlbum.setIdMedia(-1);
                pModelMediaOfAlbum.setVideo(false);
            } else if ((c != null) && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    if ((pModelMediaOfAlbum.getPathMediaStock4() == null)
                            || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock4())) {
                        // The newest image lands here because rows arrive in descending
                        // modification time.
                        pModelMediaOfAlbum.setPathMediaStock4(c.getString(0));
                        pModelMediaOfAlbum.setIdMedia4(c.getLong(1));
                        pModelMediaOfAlbum.setVideo4(false);
                        pModelMediaOfAlbum.setPathMediaStock3("NONE");
                        pModelMediaOfAlbum.setIdMedia3(-1);
                        pModelMediaOfAlbum.setVideo3(false);
                        pModelMediaOfAlbum.setPathMediaStock2("NONE");
                        pModelMediaOfAlbum.setIdMedia2(-1);
                        pModelMediaOfAlbum.setVideo2(false);
                        pModelMediaOfAlbum.setPathMediaStock("NONE");
                        pModelMediaOfAlbum.setIdMedia(-1);
                        pModelMediaOfAlbum.setVideo(false);
                    } else {
                        if ((pModelMediaOfAlbum.getPathMediaStock3() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock3())) {
                            pModelMediaOfAlbum.setPathMediaStock3(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia3(c.getLong(1));
                            pModelMediaOfAlbum.setVideo3(false);
                            pModelMediaOfAlbum.setPathMediaStock2("NONE");
                            pModelMediaOfAlbum.setIdMedia2(-1);
                            pModelMediaOfAlbum.setVideo2(false);
                            pModelMediaOfAlbum.setPathMediaStock("NONE");
                            pModelMediaOfAlbum.setIdMedia(-1);
                            pModelMediaOfAlbum.setVideo(false);

                        } else if ((pModelMediaOfAlbum.getPathMediaStock2() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock2())) {
                            pModelMediaOfAlbum.setPathMediaStock2(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia2(c.getLong(1));
                            pModelMediaOfAlbum.setVideo2(false);
                            pModelMediaOfAlbum.setPathMediaStock("NONE");
                            pModelMediaOfAlbum.setIdMedia(-1);
                            pModelMediaOfAlbum.setVideo(false);

                        } else if ((pModelMediaOfAlbum.getPathMediaStock() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock())) {
                            // Once this last slot is filled, no branch matches, so any further
                            // rows are skipped.
                            pModelMediaOfAlbum.setPathMediaStock(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia(c.getLong(1));
                            pModelMediaOfAlbum.setVideo(false);

                        }

                    }

                }
            }
        } finally {
            tryClose(c);
        }

        return pModelMediaOfAlbum;
    }

    /**
     * Video counterpart of getMediaOfAlbumPhoto with the same slot order and "NONE" markers;
     * filled slots are flagged as video.
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbumVideo(long idAlbum) {
        PicZ_ModelMediaOfAlbum pModelMediaOfAlbum = new PicZ_ModelMediaOfAlbum();
        Cursor c = null;
        try {
            ContentResolver res = context.getContentResolver();
            Uri src = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID};
            String where = MediaStore.Video.Media.BUCKET_ID + " =?";
            String[] selectionArgs = {String.valueOf(idAlbum)};
            String orderBy = MediaStore.Video.Media.DATE_MODIFIED
                    + " DESC limit 4";

            c = res.query(src, columns, where, selectionArgs, orderBy);

            if (c != null && (c.getCount() == 0)) {
                pModelMediaOfAlbum.setPathMediaStock4("NONE");
                pModelMediaOfAlbum.setIdMedia4(-1);
                pModelMediaOfAlbum.setVideo4(false);
                pModelMediaOfAlbum.setPathMediaStock3("NONE");
                pModelMediaOfAlbum.setIdMedia3(-1);
                pModelMediaOfAlbum.setVideo3(false);
                pModelMediaOfAlbum.setPathMediaStock2("NONE");
                pModelMediaOfAlbum.setIdMedia2(-1);
                pModelMediaOfAlbum.setVideo2(false);
                pModelMediaOfAlbum.setPathMediaStock("NONE");
                pModelMediaOfAlbum.setIdMedia(-1);
                pModelMediaOfAlbum.setVideo(false);
            } else if ((c != null) && (c.getCount() > 0)) {
                while (c.moveToNext()) {
                    if ((pModelMediaOfAlbum.getPathMediaStock4() == null)
                            || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock4())) {
                        pModelMediaOfAlbum.setPathMediaStock4(c.getString(0));
                        pModelMediaOfAlbum.setIdMedia4(c.getLong(1));
                        pModelMediaOfAlbum.setVideo4(true);
                        pModelMediaOfAlbum.setPathMediaStock3("NONE");
                        pModelMediaOfAlbum.setIdMedia3(-1);
                        pModelMediaOfAlbum.setVideo3(false);
                        pModelMediaOfAlbum.setPathMediaStock2("NONE");
                        pModelMediaOfAlbum.setIdMedia2(-1);
                        pModelMediaOfAlbum.setVideo2(false);
                        pModelMediaOfAlbum.setPathMediaStock("NONE");
                        pModelMediaOfAlbum.setIdMedia(-1);
                        pModelMediaOfAlbum.setVideo(false);
                    } else {
                        if ((pModelMediaOfAlbum.getPathMediaStock3() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock3())) {
                            pModelMediaOfAlbum.setPathMediaStock3(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia3(c.getLong(1));
                            pModelMediaOfAlbum.setVideo3(true);
                            pModelMediaOfAlbum.setPathMediaStock2("NONE");
                            pModelMediaOfAlbum.setIdMedia2(-1);
                            pModelMediaOfAlbum.setVideo2(false);
                            pModelMediaOfAlbum.setPathMediaStock("NONE");
                            pModelMediaOfAlbum.setIdMedia(-1);
                            pModelMediaOfAlbum.setVideo(false);

                        } else if ((pModelMediaOfAlbum.getPathMediaStock2() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock2())) {
                            pModelMediaOfAlbum.setPathMediaStock2(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia2(c.getLong(1));
                            pModelMediaOfAlbum.setVideo2(true);
                            pModelMediaOfAlbum.setPathMediaStock("NONE");
                            pModelMediaOfAlbum.setIdMedia(-1);
                            pModelMediaOfAlbum.setVideo(false);

                        } else if ((pModelMediaOfAlbum.getPathMediaStock() == null)
                                || "NONE".equals(pModelMediaOfAlbum.getPathMediaStock())) {
                            pModelMediaOfAlbum.setPathMediaStock(c.getString(0));
                            pModelMediaOfAlbum.setIdMedia(c.getLong(1));
                            pModelMediaOfAlbum.setVideo(true);

                        }

                    }

                }
            }

        } finally {
            tryClose(c);
        }
        return pModelMediaOfAlbum;
    }

    /**
     * Adds a row to the image or video table with the given display name, file path and
     * modification time, using wildcard MIME types. The URI of the inserted row is discarded.
     */
    public void insertMedia(String nameMedia, String pathMedia, String date,
                            boolean isVideo) {
        // Image inserts swallow any exception.
        if (!isVideo) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, nameMedia);
                values.put(MediaStore.Images.Media.DATA, pathMedia);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, date);

                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                ContentResolver mContentResolver = context.getContentResolver();
                mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
            }
        } else {
            // This branch has no try block, so an exception from the video insert reaches the
            // caller.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, nameMedia);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            values.put(MediaStore.Video.Media.DATA, pathMedia);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, date);
            ContentResolver mContentResolver = context.getContentResolver();
            mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        }

    }

    /**
     * The count(*) projection makes the query return one row holding the number of images in the
     * bucket. The method returns 0 when the cursor is null or has no row.
     */
    public int numberPhoto(long idAlbum) {
        String[] columns = {" count(*) "};
        int result = 0;
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.Images.Media.BUCKET_ID + " = " + idAlbum + "  ",
                null, null);


        if (cursor != null) {
            int count = cursor.getCount();
            // A count of zero or more always passes; moveToNext is what actually requires a row to
            // exist.
            if ((count >= 0) && cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            // The cursor is closed only when it was non-null; a null cursor needs no close.
            tryClose(cursor);

        }
        return result;
    }

    /**
     * Video version of numberPhoto. Here tryClose sits in a finally block, so it also runs when
     * the query throws or returns null.
     */
    public int numberVideo(long idAlbum) {
        int result = 0;
        String[] columns = {" count(*) "};
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Video.Media.BUCKET_ID + " = " + idAlbum
                            + "  ", null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if ((count >= 0) && cursor.moveToNext()) {
                    result = cursor.getInt(0);
                }

            }
        } finally {
            tryClose(cursor);
        }
        return result;
    }

    /**
     * Closes a cursor and swallows any exception, including the NullPointerException from a null
     * argument, so callers may pass null.
     */
    public void tryClose(Cursor closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
        }

    }

}
