package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class GetFileListTest {

    @Test
    public void getVideoDataGivesABucketsVideosByTitle() {
        Host.mediaStore("11", "Camera", "b.mp4", "22", "Movies", "a.mp4", "11", "Camera", "C.mp4", "11", "Camera", "a.mp4");
        List<String> titles = new ArrayList<>();
        for (VideoItem video : GetFileList.getVideoData(Host.app(), "11")) {
            titles.add(video.title);
            assertEquals("Camera", video.bucket_name);
            assertEquals("/storage/emulated/0/Camera/" + video.title, video.path);
        }
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "C.mp4"), titles);
    }

    @Test
    public void photoHandsOnImagePathsNewestFirst() {
        Host.mediaStore();
        long[] taken = {2000, 3000, 1000};
        for (int i = 0; i < taken.length; i++) {
            ContentValues image = new ContentValues();
            image.put("_data", "/storage/emulated/0/DCIM/" + taken[i] + ".jpg");
            image.put("bucket_display_name", "DCIM");
            image.put("datetaken", taken[i]);
            Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        List<Object> handedOn = new ArrayList<>();
        SIMainActivity.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handedOn.add(msg.what);
                handedOn.add(msg.obj);
            }
        };
        Robolectric.buildService(GetFileList.class, new Intent().putExtra("action", "photo")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(21, Arrays.asList("/storage/emulated/0/DCIM/3000.jpg",
                "/storage/emulated/0/DCIM/2000.jpg", "/storage/emulated/0/DCIM/1000.jpg")), handedOn);
    }
}
