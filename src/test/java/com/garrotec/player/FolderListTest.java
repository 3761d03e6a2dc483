package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.player.activitys.SIMainActivity;
import com.garrotec.player.activitys.SIVideoListActivity;
import com.garrotec.player.activitys.SIVideoPlayActivity;
import com.garrotec.player.views.ResizeSurfaceView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FolderListAdapter;
import unnamed.Preferences;
import unnamed.VideoAlbum;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    @Test
    public void longPressSelectsAndBackClearsTheSelection() {
        Host.mediaStore("11", "0", "a.mp4", "22", "Movies", "c.mp4");
        SIMainActivity folders = Host.folderList(null);
        TextView bottomBar = folders.findViewById(R.id.selected_count);

        Host.row(folders, 0).findViewById(R.id.rootview).performLongClick();
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals("1 selected", bottomBar.getText().toString());
        Host.row(folders, 1).findViewById(R.id.rootview).performClick();
        assertEquals("2 selected", bottomBar.getText().toString());
        Host.row(folders, 1).findViewById(R.id.rootview).performClick();
        assertEquals("1 selected", bottomBar.getText().toString());
        assertEquals(null, shadowOf(folders).getNextStartedActivity());

        folders.onBackPressed();
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertFalse(folders.isFinishing());
    }

    @Test
    public void addAllTakesTheListTheAdapterWasMadeWith() {
        ArrayList<VideoAlbum> albums = new ArrayList<>();
        FolderListAdapter adapter = new FolderListAdapter(null, Host.app(), albums);
        albums.add(new VideoAlbum());
        adapter.AddAll(albums);
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, albums.size());
    }

    @Test
    public void openingAFolderListsItsVideosAndPlaysThePickedOne() {
        Host.mediaStore("11", "0", "b.mp4", "22", "Movies", "c.mp4", "11", "0", "a.mp4");
        SIMainActivity folders = Host.folderList(null);
        Host.row(folders, 0).findViewById(R.id.rootview).performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(SIVideoListActivity.class.getName(), open.getComponent().getClassName());

        SIVideoListActivity videos = Robolectric.buildActivity(SIVideoListActivity.class, open).setup().get();
        ListView list = videos.findViewById(R.id.video_list);
        assertEquals(2, list.getCount());
        assertEquals("a.mp4", list.getItemAtPosition(0));
        assertEquals("b.mp4", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(0);
        assertEquals("0", Preferences.getSettings(videos, "last_bucket"));
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("/storage/emulated/0/0/a.mp4", play.getStringExtra("path"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/0/a.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 10));
        ActivityController<SIVideoPlayActivity> controller = Robolectric.buildActivity(SIVideoPlayActivity.class, play).create();
        ReflectionHelpers.setField(shadowOf(SIVideoPlayActivity.mediaPlayer1), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(SIVideoPlayActivity.mediaPlayer1), "videoHeight", 320);
        SIVideoPlayActivity player = controller.start().postCreate(null).resume().visible().get();
        ResizeSurfaceView surface = player.findViewById(R.id.play_surface);
        for (int made = 0; made < 2; made++) { // the second time on return from Home
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(SIVideoPlayActivity.mediaPlayer1.isPlaying());
        int screenWidth = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, SIVideoPlayActivity.mRootParam1.width);
        assertEquals(screenWidth / 2, SIVideoPlayActivity.mRootParam1.height);
    }
}
