/*
 * Queries Android's MediaStore for images and videos and turns the rows into lists for the UI.
 * onStartCommand reads an action extra and runs one of three scans on a new thread. Each scan
 * builds a list and posts it as the obj of a Message to the static SIMainActivity.handler, so that
 * handler must be set before the service starts. The two album scans keep the first row of each
 * bucket and fill its pathlist with the static getVideoData, which runs one thumbnail lookup per
 * video. The other public helpers run a single query synchronously and return the result directly.
 */
package com.garrotec.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import com.garrotec.player.activitys.SIMainActivity;

import unnamed.VideoAlbum;
import unnamed.VideoItem;

/**
 * A started service: each scan runs off the main thread and hands back its result only through the
 * handler message, never as a return value.
 */
public class GetFileList extends Service {
    /**
     * Orders VideoItems by title, ignoring case, so "beach" sorts before "Zoo". Both titles must
     * be non-null, because compareToIgnoreCase throws NullPointerException on null.
     */
    public static Comparator<VideoItem> stringTitle = new Comparator<VideoItem>() {

        @Override
        public int compare(VideoItem tr1, VideoItem tr2) {

            return tr1.title.compareToIgnoreCase(tr2.title);
        }

    };

    /**
     * Returns the file path of the micro thumbnail for the video with this MediaStore id. The
     * result is null when the thumbnails table has no row for it and "0" when anything throws, so
     * callers must handle three kinds of result.
     */
    public static String getThumbnailPathForLocalFile(Context context, long fileId) {
        String[] projection = {MediaStore.Images.Thumbnails.DATA};
        // The returned Bitmap is dropped. The call matters because it blocks until the platform
        // has made a missing micro thumbnail, so the query below can find a row.
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                fileId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        Cursor cursor = null;
        String filePath = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            projection, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            } else {
                cursor.close();
            }
            cursor.close();
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            // Catching Throwable also turns a null cursor, which fails at moveToFirst, into the
            // "0" result instead of a crash.
            return "0";
        }
        return filePath;
    }

    /**
     * Lists the videos in one bucket as VideoItems, each with a thumbnail path, size, MIME type
     * and formatted date. Returns an empty list when the bucket holds no videos.
     */
    public static ArrayList<VideoItem> getVideoData(Context context, String bucket_id) {
        VideoItem trackItem = null;
        String[] aColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, aColumns, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucket_id}, MediaStore.Video.Media.DATE_TAKEN + " ASC");
        ArrayList<VideoItem> trackList = new ArrayList<VideoItem>();
        if (cursor.moveToFirst()) {
            do {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String vtitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String buckid = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String BUCKET_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));//bucket_name
                String Mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String displayname = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String SIZE = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                // One extra thumbnail query runs per video, so a bucket of n videos costs n + 1
                // queries. _ID is numeric, so Long.parseLong accepts it.
                String thumb = getThumbnailPathForLocalFile(context, Long.parseLong(id));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                Log.e("TAG", "getVideoData:>>> " + bucket_id);
                Log.e("size", "" + SIZE);
                trackItem = new VideoItem();

                trackItem.path = data;
                // title holds DISPLAY_NAME, the file name, not the TITLE column, so stringTitle
                // orders the list by file name.
                trackItem.title = displayname;
                trackItem.duration = duration;
                trackItem.bucket_id = bucket_id;
                trackItem.video_thumnail = thumb;
                trackItem.video_id = id;
                trackItem.size = SIZE;
                trackItem.mime_type = Mimetype;
                trackItem.bucket_name = BUCKET_DISPLAY_NAME;
                // DATE_TAKEN is in milliseconds since the epoch. The pattern keeps only the month
                // abbreviation and a two-digit day, so videos from different years can show the
                // same text.
                trackItem.date = DateFormat.format("MMM dd", new Date(date)).toString();
                trackList.add(trackItem);
            } while (cursor.moveToNext());

        }
        cursor.close();
        Collections.sort(trackList, stringTitle);
        return trackList;
    }

    /**
     * Collects every image file path, newest DATE_TAKEN first. An exception is only logged, so
     * failures leave no trace for the caller.
     */
    public void GetAllPhotos() {
        String[] PROJECTION = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATA,
        };
        try {
            // There is no selection, so every image on external storage is listed, and the handler
            // receives them in DATE_TAKEN DESC order.
            final Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
                    null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            ArrayList<String> foldername = new ArrayList<>();

            if (cursor.moveToFirst()) {
                int nameColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int data = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    final String name = cursor.getString(nameColumn);
                    String path = cursor.getString(data);

                    foldername.add(path);
                } while (cursor.moveToNext());

                // Sent only when at least one image exists, so an empty library posts no message
                // at all.
                Message msg = new Message();
                // Uses the same what value as both album scans. Here obj is a list of path
                // Strings; there it is a list of VideoAlbum.
                msg.what = 21;
                msg.obj = foldername;
                SIMainActivity.handler.sendMessage(msg);

            }
            cursor.close();

        } catch (Exception e) {
            Log.e("GetFileList", "photo listing failed", e);
        }
    }

    /**
     * Returns the absolute parent directory, so "/sdcard/Movies/clip.mp4" gives "/sdcard/Movies".
     * A relative path is first resolved against the working directory, and "/" gives null.
     */
    public String GetParentPath(String path) {
        File myFile = new File(path);
        return myFile.getAbsoluteFile().getParent();
    }

    /**
     * Builds one VideoAlbum per distinct image bucket, taking its name, folder and id from the
     * bucket's first row, then posts the list to the handler.
     */
    public void GetPhotoAlbumLis() {
        try {
            ArrayList<VideoAlbum> foldername = new ArrayList<>();
            String[] PROJECTION = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,};
            // No sort order is given, so which image stands for a bucket depends on the provider's
            // default row order.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
            ArrayList<String> bucketIds = new ArrayList<>();
            Log.e("array size", bucketIds.size() + "===" + cursor.getCount());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    VideoAlbum videoitem = new VideoAlbum();
                    videoitem.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    // bucketIds remembers buckets already taken, so later rows of the same bucket
                    // are skipped. contains scans the whole list, so the cost grows with rows
                    // times buckets.
                    if (!bucketIds.contains(videoitem.bucket_id)) {
                        videoitem.foldername1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        videoitem.FolderPath1 = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        videoitem.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // getVideoData queries the video table, so pathlist holds the videos
                        // sharing this image bucket id and is empty for a folder of images only.
                        videoitem.pathlist = getVideoData(getApplicationContext(), "" + videoitem.bucket_id);
                        foldername.add(videoitem);
                        bucketIds.add(videoitem.bucket_id);
                    }
                }
                cursor.close();
                // Posted even when no album was found, as long as the cursor is not null, so the
                // receiver may get an empty list.
                Message msg = new Message();
                msg.what = 21;
                msg.obj = foldername;
                SIMainActivity.handler.sendMessage(msg);
            }
            Log.e("array size folder", "" + foldername.size());

        } catch (Exception e) {
            Log.e("GetFileList", "album scan failed", e);
        }
    }

    /**
     * Uses the same bucket grouping as GetPhotoAlbumLis but over the video table, so each album's
     * pathlist holds that folder's videos sorted by file name.
     */
    public void GetVideoAlbumLis() {
        try {
            ArrayList<VideoAlbum> foldername = new ArrayList<>();
            String[] PROJECTION = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,};
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
            ArrayList<String> bucketIds = new ArrayList<>();
            Log.e("array size", bucketIds.size() + "===" + cursor.getCount());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    VideoAlbum videoitem = new VideoAlbum();
                    videoitem.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    if (!bucketIds.contains(videoitem.bucket_id)) {
                        videoitem.foldername1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        videoitem.FolderPath1 = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        videoitem.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        videoitem.pathlist = getVideoData(getApplicationContext(), "" + videoitem.bucket_id);
                        foldername.add(videoitem);
                        bucketIds.add(videoitem.bucket_id);
                    }
                }
                cursor.close();
                Message msg = new Message();
                msg.what = 21;
                msg.obj = foldername;
                SIMainActivity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e("GetFileList", "video album scan failed", e);
        }
    }

    /**
     * Returns every image path in the bucket in the provider's default order, or an empty list
     * when none match. The bucket name is read only for the log.
     */
    public ArrayList<String> getCameraCover(String bucketId) {
        ArrayList<String> pathlist = new ArrayList<>();

        Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        MediaStore.Images.Media.BUCKET_ID + " = ?",
                        new String[]{bucketId}, null);

        if (cursor.moveToFirst()) {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucket_name = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cursor.getString(data);
                String name = cursor.getString(bucket_name);
                Log.e("data", path + "==" + name);

                pathlist.add(path);

            } while (cursor.moveToNext());

        }
        cursor.close();

        return pathlist;
    }

    /**
     * Video counterpart of getCameraCover: returns every video path in the bucket, or an empty
     * list when none match. The bucket name column is looked up but never read.
     */
    public ArrayList<String> getCameraVideoCover(String bucketId) {

        ArrayList<String> pathlist = new ArrayList<>();

        @SuppressWarnings("deprecation")
        Cursor cursor = getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                        MediaStore.Video.Media.BUCKET_ID + " = ?",
                        new String[]{bucketId}, null);

        if (cursor.moveToFirst()) {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int bucket_name = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cursor.getString(data);

                pathlist.add(path);

            } while (cursor.moveToNext());

        }
        cursor.close();

        return pathlist;
    }

    /**
     * Returning null refuses binding, so work arrives only through onStartCommand.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * "photo" lists images, "tools" lists video albums, and "album" lists image albums, matched
     * ignoring case, on a thread of their own. A missing intent or extra leaves action null, ends
     * in the catch, and runs nothing. The service stops itself once the work of its latest start
     * is done.
     */
    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = null;
        try {
            action = intent.getStringExtra("action");

        } catch (Exception e) {

        }
        // action is assigned twice, so it is not effectively final. This final copy lets the
        // anonymous Runnable read it.
        final String startAction = action;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An action other than the three names matches no branch and runs nothing, but
                    // still reaches stopSelf.
                    if (startAction.equalsIgnoreCase("photo")) {

                        GetAllPhotos();
                    } else if (startAction.equalsIgnoreCase("tools")) {

                        GetVideoAlbumLis();
                    } else if (startAction.equalsIgnoreCase("album")) {

                        GetPhotoAlbumLis();
                    }
                } catch (Exception e) {

                }
                // Reached after success, after any caught failure and after an unmatched action,
                // because the surrounding try swallows exceptions.
                stopSelf(startId);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }
}
