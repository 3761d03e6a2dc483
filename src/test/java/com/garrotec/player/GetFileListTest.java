/*
 * Tests GetFileList against the SQLite MediaStore that Host provides. Each test first calls
 * Host.mediaStore, which registers the provider, clears the recorded cursors and seeds video rows.
 * The tests then either call getVideoData directly or run the service with an "action" extra and
 * record the messages it posts to SIMainActivity.handler. They check the row order, that the query
 * runs off the main thread, and that every cursor handed out gets closed.
 */
package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.garrotec.player.activitys.SIMainActivity;
import com.garrotec.player.service.GetFileList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.VideoAlbum;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class GetFileListTest {

    @Test
    public void getVideoDataGivesABucketsVideosByTitle() {
        // The arguments come in triples of bucket id, bucket name and file name. That makes four
        // videos, three of them in bucket "11".
        Host.mediaStore("11", "Camera", "b.mp4", "22", "Movies", "a.mp4", "11", "Camera", "C.mp4", "11", "Camera", "a.mp4");
        List<String> titles = new ArrayList<>();
        // Only rows from bucket "11" should come back. Host builds each _data as the storage root
        // plus bucket name plus file name, so the path can be checked from the title.
        for (VideoItem video : GetFileList.getVideoData(Host.app(), "11")) {
            titles.add(video.title);
            assertEquals("Camera", video.bucket_name);
            assertEquals("/storage/emulated/0/Camera/" + video.title, video.path);
        }
        // C.mp4 is expected after b.mp4, but a plain code-point sort would put it first because
        // uppercase sorts before lowercase. So this checks a case-insensitive title order.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "C.mp4"), titles);
        assertEveryCursorClosed();
    }

    @Test
    public void photoHandsOnImagePathsNewestFirstOffTheMainThread() {
        // With no triples this only registers the provider and clears the cursors, leaving the
        // video table empty. The images are added below.
        Host.mediaStore();
        // The times are out of order on purpose, so a newest-first sort must give 3000, 2000,
        // 1000.
        long[] taken = {2000, 3000, 1000};
        for (long time : taken) {
            addImage("DCIM", "/storage/emulated/0/DCIM/" + time + ".jpg", time);
        }
        // handedOn gives the message's what, then its obj. One message is expected: code 21 with
        // the image paths by datetaken, newest first.
        assertEquals(Arrays.asList(21, Arrays.asList("/storage/emulated/0/DCIM/3000.jpg",
                "/storage/emulated/0/DCIM/2000.jpg", "/storage/emulated/0/DCIM/1000.jpg")), handedOn("photo"));
        // Host records the thread of the last query, and it must not be the main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), Host.queriedOn);
        assertEveryCursorClosed();
    }

    @Test
    public void albumHandsOnImageBucketsWithTheirVideos() {
        Host.mediaStore("11", "Camera", "a.mp4");
        // The image shares bucket "11" with the video. The image's folder becomes the album's
        // path, and its pathlist should hold that bucket's video.
        addImage("11", "/storage/emulated/0/Camera/p.jpg", 1000);
        List<Object> handedOn = handedOn("album");
        assertEquals(21, handedOn.get(0));
        VideoAlbum album = ((List<VideoAlbum>) handedOn.get(1)).get(0);
        assertEquals("/storage/emulated/0/Camera", album.FolderPath1);
        assertEquals("a.mp4", album.pathlist.get(0).title);
    }

    private static void addImage(String bucketId, String path, long taken) {
        ContentValues image = new ContentValues();
        image.put("_data", path);
        image.put("bucket_id", bucketId);
        // The display name is "DCIM" whatever bucket id is passed; only bucket_id is used to group
        // the rows.
        image.put("bucket_display_name", "DCIM");
        image.put("datetaken", taken);
        Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /** Runs the service with the action until it stops itself, and gives what it handed on. */
    private static List<Object> handedOn(String action) {
        List<Object> handedOn = new ArrayList<>();
        // The static handler is replaced with one on the main looper. Its messages only arrive
        // when that looper idles, which Host.runService does after the service stops itself.
        SIMainActivity.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handedOn.add(msg.what);
                handedOn.add(msg.obj);
            }
        };
        Host.runService(new Intent().putExtra("action", action));
        return handedOn;
    }

    private static void assertEveryCursorClosed() {
        // Without this size check the loop would pass with no query made at all.
        assertNotEquals(0, Host.cursors.size());
        for (Cursor cursor : Host.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
