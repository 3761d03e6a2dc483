/*
 * Sizes and drives a video SurfaceView shared by two player screens through their static fields.
 * On VideoPlayerActivity's own surface, touches feed a pinch detector and a tap detector. Pinching
 * resizes the surface and its layout params and hides that activity's overlay views, while a
 * single tap is passed to the parent as a click. setVideoLayout instead sizes
 * SIVideoPlayActivity.mRootParam1 from the window, the parent and mediaPlayer1's video size, so
 * that player must already know its video size. forward seeks VideoPlayerActivity's player by a
 * fixed step.
 */
package com.garrotec.player.views;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrotec.player.activitys.SIVideoPlayActivity;
import com.garrotec.player.activitys.VideoPlayerActivity;

import unnamed.DisplayUtil;

public class ResizeSurfaceView extends SurfaceView {
    /**
     * Modes for setVideoLayout. ORIGIN applies only while the video is smaller than the window in
     * both directions; otherwise it falls into the same branch as SCALE.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
    /**
     * Only ever an alias of SIVideoPlayActivity.mRootParam1, so writes through it change that
     * activity's params.
     */
    private FrameLayout.LayoutParams rootLayoutParams;

    private int videoWidth;
    private int videoHeight;
    private int seekStepMs = 2000;

    /**
     * Gesture mode flags. The pinch callbacks set isZooming and clear the other three.
     */
    boolean isZooming;
    boolean isBrightnessAdjusting;
    boolean isVolumeAdjusting;
    boolean isSeeking;
    Context context;
    ScaleGestureDetector mScaleGestureDetector;
    GestureDetector mGestureDetector;

    @SuppressLint("WrongConstant")
    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        DisplayMetrics homedispalymatrices = context.getResources().getDisplayMetrics();
        int width = homedispalymatrices.widthPixels;
        int height = homedispalymatrices.heightPixels;
        int xOffset = dip2px(context, 18);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    /**
     * Feeds the pinch and tap detectors. Pinch zoom resizes VideoPlayerActivity's surface, so a
     * surface of another screen keeps the plain touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this != VideoPlayerActivity.surfaceView) {
            return super.onTouchEvent(event);
        }
        mScaleGestureDetector.onTouchEvent(event);
        // The tap detector's result decides the return. Because onDown returns true, the view
        // claims the gesture from the first touch and keeps receiving its move and up events.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, and adding 0.5 gives 50.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Skips seekStepMs ahead, clamped to the end. At 59000 ms of a 60000 ms video the target 61000
     * exceeds the duration, so it seeks to 60000. Does nothing while the static player is null.
     */
    public void forward() {
        if (VideoPlayerActivity.mediaPlayer != null) {
            int currentPosition = VideoPlayerActivity.mediaPlayer.getCurrentPosition();


            if (currentPosition + seekStepMs <= VideoPlayerActivity.mediaPlayer.getDuration()) {
                VideoPlayerActivity.mediaPlayer.seekTo(currentPosition + seekStepMs);


            } else {
                VideoPlayerActivity.mediaPlayer.seekTo(VideoPlayerActivity.mediaPlayer.getDuration());

            }
        }
    }

    /**
     * Reads the system screen brightness, normally 0 to 255. A missing setting also returns 0, so
     * callers cannot tell it from the darkest value.
     */
    int getCurrentBrightness() {
        ContentResolver cResolver = context.getContentResolver();
        int curBrightnessValue = 0;

        try {
            curBrightnessValue = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }

        return curBrightnessValue;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置固定视频尺寸
     */
    public void setFixedVideoSize(int w, int h) {
        getHolder().setFixedSize(w, h);
    }

    /**
     * 按参数重置视频布局
     *
     * @param mode               VIDEO_LAYOUT_ORIGIN, VIDEO_LAYOUT_SCALE, VIDEO_LAYOUT_STRETCH,
     *                           VIDEO_LAYOUT_ZOOM 或 VIDEO_LAYOUT_FIT_PARENT
     * @param mu_screen_ratio    视频宽高比，不大于0.01时使用默认值
     */
    public void setVideoLayout(int mode, float mu_screen_ratio) {
        float screen_ratio = mu_screen_ratio;
        Pair<Integer, Integer> res = DisplayUtil.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        float windowRatio = windowWidth / (float) windowHeight;

        videoHeight = SIVideoPlayActivity.mediaPlayer1.getVideoHeight();
        videoWidth = SIVideoPlayActivity.mediaPlayer1.getVideoWidth();
        // Ratios at or below 0.01 count as unset and fall back to the video's own ratio.
        if (screen_ratio <= 0.01f) {
            screen_ratio = videoWidth / (float) videoHeight;
        }

        // Keeps the video's own height and takes the width from the ratio, so a supplied ratio
        // reshapes the picture without zooming it.
        if (mode == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
            SIVideoPlayActivity.mRootParam1.width = (int) (screen_ratio * videoHeight);
            SIVideoPlayActivity.mRootParam1.height = videoHeight;

        } else if (mode == VIDEO_LAYOUT_ZOOM) {
            // Fills the window and lets the overflow crop. In a 1920x1080 window, a 4:3 video gets
            // width 1920 and height 1920 / 1.333 = 1440.
            SIVideoPlayActivity.mRootParam1.width = (windowRatio > screen_ratio) ? windowWidth : (int) (screen_ratio * windowHeight);
            rootLayoutParams= SIVideoPlayActivity.mRootParam1;
            rootLayoutParams.height = (windowRatio >= screen_ratio) ? (int) (windowWidth / screen_ratio) : windowHeight;

        } else if (mode == VIDEO_LAYOUT_FIT_PARENT) {
            // the size of parent view
            ViewGroup container = (ViewGroup) getParent();
            // Fits inside the parent. A 1000x1000 container with a 16:9 video gets width 1000 and
            // height round(1000 / 1.778) = 563; when the ratios are equal, both sides take the
            // container's size.
            float containerRatio = container.getWidth() / (float) container.getHeight();
            SIVideoPlayActivity.mRootParam1.width = containerRatio < screen_ratio ? container.getWidth() : Math.round(screen_ratio * container.getHeight());
            SIVideoPlayActivity.mRootParam1.height = containerRatio > screen_ratio ? container.getHeight() : Math.round(container.getWidth() / screen_ratio);

        } else {
            // SCALE letterboxes or pillarboxes inside the window, so a 4:3 video in 1920x1080 gets
            // 1440x1080. STRETCH takes the full 1920x1080 whatever the ratio.
            boolean bShouldStretch = mode == VIDEO_LAYOUT_STRETCH;
            SIVideoPlayActivity.mRootParam1.width = (bShouldStretch || windowRatio < screen_ratio) ? windowWidth : (int) (screen_ratio * windowHeight);
            rootLayoutParams = SIVideoPlayActivity.mRootParam1;
            rootLayoutParams.height = (bShouldStretch || windowRatio > screen_ratio) ? windowHeight : (int) (windowWidth / screen_ratio);
        }
        setFixedVideoSize(SIVideoPlayActivity.mRootParam1.width, SIVideoPlayActivity.mRootParam1.height);
        invalidate();
        // Replaces the buffer size set just above, so the surface buffer ends at the video's pixel
        // size while mRootParam1 carries the on-screen size.
        getHolder().setFixedSize(videoWidth, videoHeight);
    }

    /**
     * Pinch zoom state: width and height are seeded at each pinch's start and scaled in place on
     * every scale event.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int height;
        private int width;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            isBrightnessAdjusting = false;
            isSeeking = false;
            isVolumeAdjusting = false;

            isZooming = true;
            VideoPlayerActivity.bright_imagevideo_.setVisibility(View.GONE);
            VideoPlayerActivity.seekBar.setVisibility(View.GONE);
            VideoPlayerActivity.vol_image.setVisibility(View.GONE);
            VideoPlayerActivity.seekbar_vol.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);
            // int *= float truncates at each step, so 1080 times a factor of 1.5 gives 1620. The
            // factors of one pinch compound.
            width *= detector.getScaleFactor();
            height *= detector.getScaleFactor();
            // Shrinking below 100 px wide snaps back to the surface's current size. Only width is
            // checked, and height is reset together with it.
            if (width < 100) {
                width = VideoPlayerActivity.getSurfsceviewWidth();
                height = VideoPlayerActivity.getSurfsceviewHeight();
            }

            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            setFixedVideoSize(width, height);
            VideoPlayerActivity.mRootParam.height = height;
            VideoPlayerActivity.mRootParam.width = width;
            invalidate();

            return true;
        }

        /**
         * Seeds width and height from VideoPlayerActivity's current surface size, so each pinch
         * starts from what is on screen rather than from the last pinch's result.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isBrightnessAdjusting = false;
            isSeeking = false;
            isVolumeAdjusting = false;

            isZooming = true;
            VideoPlayerActivity.bright_imagevideo_.setVisibility(View.GONE);
            VideoPlayerActivity.seekBar.setVisibility(View.GONE);
            VideoPlayerActivity.vol_image.setVisibility(View.GONE);
            VideoPlayerActivity.seekbar_vol.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);
            width = VideoPlayerActivity.getSurfsceviewWidth();
            height = VideoPlayerActivity.getSurfsceviewHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);

        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The surface takes the touches, so a tap on it is handed on as a click on the screen
         * behind it, which shows or hides the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return ((View) getParent()).performClick();
        }

        /**
         * Consumes a double tap and only logs it. The detector then confirms no single tap, so the
         * parent is not clicked.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }
    }
}
