/*
 * Tests ResizeSurfaceView.setVideoLayout and CustomTextView. setVideoLayout writes a size into the
 * static SIVideoPlayActivity.mRootParam1 from the layout mode, an aspect ratio, the display size,
 * the parent size and the video size of the static mediaPlayer1. The test sets that player to
 * 640x320 and the parent to 400x400, then checks each mode with a ratio of 2.0. CustomTextView
 * should end up with a typeface other than the default.
 */
package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.garrotec.player.activitys.SIVideoPlayActivity;
import com.garrotec.player.views.CustomTextView;
import com.garrotec.player.views.ResizeSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void setVideoLayoutSizesByMode() {
        SIVideoPlayActivity.mediaPlayer1 = new MediaPlayer();
        // The shadow's fields are set by reflection so the player reports a 640x320 video.
        ReflectionHelpers.setField(shadowOf(SIVideoPlayActivity.mediaPlayer1), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(SIVideoPlayActivity.mediaPlayer1), "videoHeight", 320);
        SIVideoPlayActivity.mRootParam1 = new FrameLayout.LayoutParams(0, 0);
        ResizeSurfaceView surface = new ResizeSurfaceView(Host.app(), null);
        FrameLayout container = new FrameLayout(Host.app());
        container.addView(surface);
        // The parent is laid out 400x400 so that FIT_PARENT has a size to fit into.
        container.layout(0, 0, 400, 400);
        int width = Host.app().getResources().getDisplayMetrics().widthPixels;
        int height = Host.app().getResources().getDisplayMetrics().heightPixels;

        // With ratio 2.0: ZOOM keeps the display height and doubles it for the width. FIT_PARENT
        // fills the 400 width and halves it to 200. STRETCH takes the whole display, and SCALE
        // keeps the display width with half of it as the height.
        assertSize(surface, ResizeSurfaceView.VIDEO_LAYOUT_ZOOM, 2 * height, height);
        assertSize(surface, ResizeSurfaceView.VIDEO_LAYOUT_FIT_PARENT, 400, 200);
        assertSize(surface, ResizeSurfaceView.VIDEO_LAYOUT_STRETCH, width, height);
        assertSize(surface, ResizeSurfaceView.VIDEO_LAYOUT_SCALE, width, width / 2);
        // A ratio of 0 falls back to the video's own 640/320, which is also 2, so SCALE gives the
        // same size as before.
        surface.setVideoLayout(ResizeSurfaceView.VIDEO_LAYOUT_SCALE, 0f); // unset: the video's own 640x320
        assertEquals(width, SIVideoPlayActivity.mRootParam1.width);
        assertEquals(width / 2, SIVideoPlayActivity.mRootParam1.height);
    }

    private static void assertSize(ResizeSurfaceView surface, int mode, int width, int height) {
        surface.setVideoLayout(mode, 2.0f);
        assertEquals(width, SIVideoPlayActivity.mRootParam1.width);
        assertEquals(height, SIVideoPlayActivity.mRootParam1.height);
    }

    @Test
    public void customTextViewTakesItsAssetFont() {
        Typeface typeface = new CustomTextView(Host.app()).getTypeface();
        assertNotNull(typeface);
        // If the font was not applied, the view would keep Typeface.DEFAULT.
        assertNotEquals(Typeface.DEFAULT, typeface);
    }
}
