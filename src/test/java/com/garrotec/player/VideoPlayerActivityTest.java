package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.SurfaceHolder;
import android.view.View;

import com.garrotec.player.activitys.VideoPlayerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    VideoPlayerActivity player;

    @Before
    public void playItsFile() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        for (SurfaceHolder.Callback callback : shadowOf(VideoPlayerActivity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(VideoPlayerActivity.surfaceView.getHolder());
        }
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopProgressThread() {
        VideoPlayerActivity.mediaPlayer = null;
    }

    @Test
    public void playsAndStepsFiveSecondsWithinTheEnds() {
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(VideoPlayerActivity.CURRENT_STATE_PLAYING, VideoPlayerActivity.CURRENT_STATE);

        VideoPlayerActivity.mediaPlayer.pause(); // holds the position still between the steps
        assertEquals(5000, positionAfterSeekAndClick(0, R.id.btn_forward));
        assertEquals(3000, positionAfterSeekAndClick(8000, R.id.btn_backword));
        assertEquals(0, positionAfterSeekAndClick(3000, R.id.btn_backword));
        assertEquals(60000, positionAfterSeekAndClick(58000, R.id.btn_forward));
    }

    private int positionAfterSeekAndClick(int position, int button) {
        VideoPlayerActivity.mediaPlayer.seekTo(position);
        ShadowLooper.idleMainLooper();
        player.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return VideoPlayerActivity.mediaPlayer.getCurrentPosition();
    }

    @Test
    public void tapTogglesTheControlsThatHideAfterTwoSeconds() {
        View parent = player.findViewById(R.id.parentview);
        View controls = player.findViewById(R.id.bottom_control);
        parent.performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        parent.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.title_container).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.title_container).getVisibility());
    }

    @Test
    public void fullscreenSwitchesTheOrientation() {
        player.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }
}
