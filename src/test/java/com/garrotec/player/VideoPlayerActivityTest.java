/*
 * Tests VideoPlayerActivity on a ShadowMediaPlayer. The activity's static surfaceView,
 * mediaPlayer, mRootParam and CURRENT_STATE are read straight from the tests. Before each test, a
 * 60 s clip is registered for the path the activity plays, the activity is set up, and
 * surfaceCreated is fired so playback starts. The tests cover a surface created again, release on
 * destroy, pinch zoom, tap toggling and a 2 s auto-hide of the controls. They also cover 5 s seek
 * steps clamped to the clip, and the fullscreen orientation switch. After each test the activity
 * is destroyed unless the test already did it.
 */
package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.garrotec.player.activitys.VideoPlayerActivity;
import com.garrotec.player.views.ResizeSurfaceView;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    ActivityController<VideoPlayerActivity> controller;
    VideoPlayerActivity player;

    @Before
    public void playItsFile() {
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0. It is keyed by data
        // source, so the path must match the file the activity opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        player = controller.get();
        createSurface();
    }

    /**
     * Robolectric's fake surface holder does not call its callbacks itself. So this calls
     * surfaceCreated on each registered callback, then idles the main looper so work they post
     * runs.
     */
    private static void createSurface() {
        for (SurfaceHolder.Callback callback : shadowOf(VideoPlayerActivity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(VideoPlayerActivity.surfaceView.getHolder());
        }
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        if (!player.isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void aSurfaceMadeAgainKeepsPlayingAndClosingReleasesThePlayer() {
        MediaPlayer mediaPlayer = VideoPlayerActivity.mediaPlayer;
        // A second surfaceCreated stands for coming back from Home. The same player must still be
        // playing and the activity must not finish.
        createSurface(); // back from Home
        assertFalse(player.isFinishing());
        assertTrue(mediaPlayer.isPlaying());

        // The private scheduler is read before destroy so its shutdown can be checked afterwards.
        ScheduledExecutorService scheduler = ReflectionHelpers.getField(player, "scheduler");
        controller.destroy();
        assertTrue(scheduler.isShutdown());
        // END is the shadow state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void pinchOnTheSurfaceZoomsItAndATapOnItTogglesTheControls() {
        ResizeSurfaceView surface = VideoPlayerActivity.surfaceView;
        int width = surface.getWidth();
        // A width above 100 shows the surface was really laid out, so the growth checked below has
        // a base.
        assertTrue(width > 100);
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100));
        // A second finger goes down at y 300, 200 px from the first, with pointer index 1 in the
        // action bits.
        surface.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 300));
        for (int spread = 25; spread <= 75; spread += 25) {
            // Each move spreads the fingers 25 px further each way, so their distance goes 250,
            // 300, 350, and that should widen the root params.
            surface.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, 100 - spread, 300 + spread));
        }
        assertTrue(VideoPlayerActivity.mRootParam.width > width);

        surface.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100));
        // A short tap on the surface, not a pinch, toggles the controls. After 1 s they are
        // expected to be invisible.
        surface.dispatchTouchEvent(touch(now, MotionEvent.ACTION_UP, 100));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_control).getVisibility());
    }

    /** One finger per y, all at x 100. */
    private static MotionEvent touch(long time, int action, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = ys[i];
        }
        // After the pointers come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void playsAndStepsFiveSecondsWithinTheEnds() {
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        assertEquals(VideoPlayerActivity.CURRENT_STATE_PLAYING, VideoPlayerActivity.CURRENT_STATE);

        // Pausing stops playback from moving the position between the seek and the read.
        VideoPlayerActivity.mediaPlayer.pause(); // holds the position still between the steps
        // Steps are 5 s and clamped to the clip. 0+5000 gives 5000 and 8000-5000 gives 3000.
        // 3000-5000 is clamped to 0, and 58000+5000 is clamped to the 60000 duration.
        assertEquals(5000, positionAfterSeekAndClick(0, R.id.btn_forward));
        assertEquals(3000, positionAfterSeekAndClick(8000, R.id.btn_backword));
        assertEquals(0, positionAfterSeekAndClick(3000, R.id.btn_backword));
        assertEquals(60000, positionAfterSeekAndClick(58000, R.id.btn_forward));
    }

    private int positionAfterSeekAndClick(int position, int button) {
        VideoPlayerActivity.mediaPlayer.seekTo(position);
        // Idling lets the shadow finish the seek before the button reads the position.
        ShadowLooper.idleMainLooper();
        player.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return VideoPlayerActivity.mediaPlayer.getCurrentPosition();
    }

    @Test
    public void tapTogglesTheControlsThatHideAfterTwoSeconds() {
        View parent = player.findViewById(R.id.parentview);
        View controls = player.findViewById(R.id.bottom_control);
        // The controls start visible, so the first tap hides them and the second shows them again.
        parent.performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        parent.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.title_container).getVisibility());
        // After 2 s the controls and the title bar both hide on their own.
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
