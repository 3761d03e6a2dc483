/*
 * Plays one video file in an activity that overlays seek, time and control widgets on a surface.
 * init builds the MediaPlayer and finds the views. setdata starts a 200 ms label ticker and wires
 * the clicks. When the surface exists, surfaceCreated prepares the player, and onPrepared starts
 * playback plus a thread that moves both progress bars once a second. The player, the overlay
 * views, the state flag and the hide runnable live in static fields, so the static helpers work
 * only after init has run, and onDestroy ends the playback loops by releasing and nulling the
 * player.
 */
package com.garrotec.player.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotec.player.R;
import com.garrotec.player.views.ResizeSurfaceView;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.PrefsHelper;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, Runnable {
    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * A value of -1 means this player has not been prepared yet. init sets it, surfaceCreated
     * moves it to PREPAREING and onPrepared moves it to PLAYING, and surfaceCreated checks it so
     * each player is prepared only once.
     */
    public static int CURRENT_STATE = -1;
    public static RelativeLayout.LayoutParams mRootParam;
    /**
     * When posted, this hides the overlay. startDismissControlViewTimer builds it, and
     * onClickToggleClear posts it with a 2 s delay.
     */
    public static Runnable mRunnable;
    public static boolean ifShowTitle;
    public static LinearLayout llBottomControlVifeo, llTitleContainerVideo;
    public static Handler mHandler = new Handler();
    public static ResizeSurfaceView surfaceView;
    public static MediaPlayer mediaPlayer;
    public static String uuid;
    public static ImageView ivStart, vol_image, bright_imagevideo_;
    public static RelativeLayout forwardLayout;
    public static Activity activity;
    public static SeekBar seekBar, seekbar_vol;
    ScheduledExecutorService scheduler;
    SurfaceHolder surfaceHolder;
    RelativeLayout parentLayout;
    TextView currentTimeText, titleCurrentTimeText, totalTimeText, titleTotalTimeText;
    ImageButton prevButton, nextButton, forwardButton, backwardButton;
    ImageView fullscreenButton, backButton;
    SeekBar progressSeekBar, progressSeekBar1;
    /**
     * Tracks which orientation the fullscreen button last requested; it starts false, so the first
     * tap asks for landscape.
     */
    boolean isFullscreen = false;
    /**
     * Created on the main thread during activity construction, so messages sent from the scheduler
     * thread are handled on the main thread, where the text views may be changed.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgressText();
        }
    };
    /**
     * Playback position in ms, read just before a step seek; both step sizes below are also in ms.
     */
    private int savedPosition;
    private int backwardStepMs = 5000;
    private int forwardStepMs = 5000;

    public VideoPlayerActivity() {
    }


    /**
     * INVISIBLE keeps the layout space of the three views, so nothing else shifts when the overlay
     * goes.
     */
    public static void dismissControlView() {
        llBottomControlVifeo.setVisibility(View.INVISIBLE);
        llTitleContainerVideo.setVisibility(View.INVISIBLE);
        ivStart.setVisibility(View.INVISIBLE);
    }

    /**
     * Both size getters read the live view size, so they return 0 before the surface has been laid
     * out.
     */
    public static int getSurfsceviewHeight() {
        return surfaceView.getHeight();

    }

    public static int getSurfsceviewWidth() {
        return surfaceView.getWidth();
    }

    /**
     * Called on each 200 ms tick, it changes the labels only while the player is playing, so a
     * paused or finished player leaves the last time shown. The current time is formatted here,
     * while the duration goes through PrefsHelper.stringForTime. A format conversion error is
     * swallowed and leaves the labels as they were.
     */
    private void updateProgressText() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Example: 125000 ms gives sec 125 and minute 2.083. So ss is 5 and mm is 2, and
                // the label reads "02 : 05 ". From one hour on the hours lead: "1 : 02 : 05 ".
                float sec = (float) currentPosition / 1000;
                float minute = (float) currentPosition / 60000;
                int ss = (int) (sec % 60);
                int mm = (int) (minute % 60);
                int hh = (int) (minute / 60);
                String time = hh > 0 ? String.format("%d : %02d : %02d ", hh, mm, ss) : String.format("%02d : %02d ", mm, ss);
                currentTimeText.setText(time);
                totalTimeText.setText(PrefsHelper.stringForTime(mediaPlayer.getDuration()));
                titleCurrentTimeText.setText(time);
                titleTotalTimeText.setText(PrefsHelper.stringForTime(mediaPlayer.getDuration()));
            }
        } catch (IllegalFormatConversionException e) {
        }
    }


    /**
     * Toggles the overlay on each tap of the parent view, and both branches refresh the start icon
     * first. Showing also drops any pending hide and posts mRunnable again, so the overlay
     * disappears 2 s after the latest tap rather than an earlier one. mRunnable must already be
     * built by startDismissControlViewTimer, which onClick does just before this call.
     */
    public static void onClickToggleClear() {
        if (llBottomControlVifeo.getVisibility() == View.VISIBLE) {

            updateStartImage();
            llBottomControlVifeo.setVisibility(View.INVISIBLE);
            llTitleContainerVideo.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.INVISIBLE);

        } else {

            updateStartImage();
            llBottomControlVifeo.setVisibility(View.VISIBLE);
            llTitleContainerVideo.setVisibility(View.VISIBLE);
            ivStart.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2 * 1000);
        }
    }


    /**
     * Only creates the hide runnable; nothing is posted here, so this call alone never hides the
     * overlay.
     */
    public static void startDismissControlViewTimer() {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissControlView();
                }
            };

    }

    /**
     * Shows the pause icon while CURRENT_STATE is PLAYING and the play icon for every other state,
     * including -1 before prepare.
     */
    public static void updateStartImage() {
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            ivStart.setImageResource(R.drawable.siclick_video_pause_selector);
        } else {
            ivStart.setImageResource(R.drawable.siclick_video_play_selector);
        }
    }

    /**
     * Must run before setdata and before any static helper, since they use the views, scheduler
     * and player set here. The player gets a single fixed file path. If setDataSource throws, the
     * message is logged and finish() is called, but finish() only schedules the close, so the
     * listener setup below still runs.
     */
    public void init() {
        activity = this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardLayout.setVisibility(View.GONE);
        mRootParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootParam = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        ivStart = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressSeekBar = findViewById(R.id.progress);
        progressSeekBar1 = findViewById(R.id.progress1);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        titleCurrentTimeText = findViewById(R.id.current1);
        titleTotalTimeText = findViewById(R.id.total1);
        llBottomControlVifeo = findViewById(R.id.bottom_control);
        TextView mTitleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        ImageView mPosterImageView = findViewById(R.id.thumb);

        parentLayout = findViewById(R.id.parentview);
        llTitleContainerVideo = findViewById(R.id.title_container);
        prevButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);
        bright_imagevideo_ = findViewById(R.id.brightness);
        seekBar = findViewById(R.id.broght_seek);
        vol_image = findViewById(R.id.volume);
        seekbar_vol = findViewById(R.id.volume_seek);

        ImageView mAspectRatioView = findViewById(R.id.ratio);

        // A single worker thread runs the 200 ms label ticker that setdata schedules.
        scheduler = Executors.newScheduledThreadPool(1);

        mediaPlayer = new MediaPlayer();
        // Reset so the next surfaceCreated prepares this new player.
        CURRENT_STATE = -1;

        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: " + Environment.getExternalStorageDirectory().getPath() + "/screencast/2016-03-22-10-54-37.mp4");
       } catch (Exception e) {
            Log.v(LOGTAG, e.getMessage());
            finish();
        }

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        Display display = getWindowManager().getDefaultDisplay();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fullscreen:

                // Requesting the orientation is the only effect, and isFullscreen flips on each
                // tap.
                if (isFullscreen){
                isFullscreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else {
                    isFullscreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
                break;

            case R.id.start:

                break;

            // removeCallbacks matches by runnable instance, so the old hide runnable is dropped
            // before startDismissControlViewTimer replaces it; otherwise the old one could still
            // fire.
            case R.id.parentview:

                mHandler.removeCallbacks(mRunnable);
                startDismissControlViewTimer();
                onClickToggleClear();
                break;

            // Steps forward 5 s, clamped to the duration: at 58 000 of 60 000 ms the target 63 000
            // is past the end, so it seeks to 60 000.
            case R.id.btn_forward:
                if (mediaPlayer != null) {
                    savedPosition = mediaPlayer.getCurrentPosition();

                    if (savedPosition + forwardStepMs <= mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(savedPosition + forwardStepMs);

                    } else {
                        mediaPlayer.seekTo(mediaPlayer.getDuration());

                    }

                }

                break;
            // Steps back 5 s, clamped at zero: at 3 000 ms the target -2 000 is below 0, so it
            // seeks to 0.
            case R.id.btn_backword:
                if (mediaPlayer != null) {
                    savedPosition = mediaPlayer.getCurrentPosition();

                    if (savedPosition - backwardStepMs >= 0) {
                        mediaPlayer.seekTo(savedPosition - backwardStepMs);

                    } else {
                        mediaPlayer.seekTo(0);
                    }
                }

                break;
            case R.id.btn_pre:
                Log.e("next", "next");
                break;
            case R.id.btnNext:
                Log.e("next", "next");
                break;
            // The default back handling finishes the activity, which leads to onDestroy releasing
            // the player.
            case R.id.back:
                Log.e("next", "next");
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters, because init finds the views and creates the scheduler and player that
        // setdata and seekBarProgresschanged use.
        setContentView(R.layout.sitest);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        init();
        setdata();

        seekBarProgresschanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Both known error codes are only logged. Returning false reports the error as unhandled,
        // so MediaPlayer goes on to call onCompletion, which is empty here.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v(LOGTAG, "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs after prepare has finished. Both progress bars get the duration in ms as their max, so
     * a bar's progress is simply the position in ms. Playback starts, the polling thread starts,
     * and the start icon is removed from the layout.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        CURRENT_STATE = CURRENT_STATE_PLAYING;
        progressSeekBar.setMax(player.getDuration());
        progressSeekBar1.setMax(player.getDuration());
        player.start();
        new Thread(this).start();

        ivStart.setVisibility(View.GONE);
    }

    /**
     * Body of the polling thread started in onPrepared. It reads the position every second and
     * copies it to both progress bars until the position reaches the duration read at the start.
     * Any exception ends the thread, such as a null player after onDestroy clears it during the
     * sleep.
     */
    @Override
    public void run() {

        if (mediaPlayer != null) {
            int currentPos = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();

            while (mediaPlayer != null && currentPos < total) {
                try {
                    Thread.sleep(1000);
                    currentPos = mediaPlayer.getCurrentPosition();
                    progressSeekBar.setProgress(currentPos);
                    progressSeekBar1.setProgress(currentPos);
                } catch (Exception e) {
                    return;
                }
            }
            return;
        }

    }


    /**
     * Only the bottom progress bar gets a listener. Progress set by the polling thread arrives
     * with fromUser false, so only a drag seeks, and the once-a-second updates never move the
     * player.
     */
    public void seekBarProgresschanged() {

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          final int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            int totalduration = mediaPlayer.getDuration();
                            int currentpos = mediaPlayer.getCurrentPosition();
                            mediaPlayer.seekTo(progress);
                            // The label shows the position read before seekTo, so it lags the drag
                            // until the next tick rewrites it while playing.
                            currentTimeText.setText(PrefsHelper.stringForTime(currentpos));
                        }
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }

            }

        });

    }


    /**
     * Sets the volume bar's range from the music stream maximum and zeroes both progress bars
     * before playback. The ticker starts after 200 ms and runs again 200 ms after each run ends,
     * on the scheduler thread. It only posts a message and leaves the view work to
     * progressHandler. Every click listener set here is this activity's onClick.
     */
    @SuppressLint("WrongConstant")
    public void setdata() {
        AudioManager audios = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        seekbar_vol.setMax(audios.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        progressSeekBar1.setProgress(0);
        progressSeekBar.setProgress(0);

        // refreshes the time labels on the main thread every 200 ms
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        parentLayout.setOnClickListener(this);

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached on every surface creation, since a new surface replaces the old
        // one.
        mediaPlayer.setDisplay(holder);
        // A surface created again, as on return from Home, only takes over the display.
        if (CURRENT_STATE != -1) {
            return;
        }
        CURRENT_STATE = CURRENT_STATE_PREPAREING;
        // prepare() blocks until the file can play; if it throws, the activity finishes.
        try {
            mediaPlayer.prepare();

        } catch (Exception e) {
            finish();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * The ticker is stopped before the player is released. Nulling mediaPlayer then makes
     * updateProgressText skip its work and ends the polling loop.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
