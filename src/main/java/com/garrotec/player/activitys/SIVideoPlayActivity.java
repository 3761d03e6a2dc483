package com.garrotec.player.activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotec.player.R;
import com.garrotec.player.views.ResizeSurfaceView;

/**
 * Plays the video at the "path" extra, scaled to the screen.
 */
public class SIVideoPlayActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener {

    public static MediaPlayer mediaPlayer1;
    public static FrameLayout.LayoutParams mRootParam1;
    ResizeSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        surfaceView = findViewById(R.id.play_surface);
        mRootParam1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        mediaPlayer1 = new MediaPlayer();
        try {
            mediaPlayer1.setDataSource(getIntent().getStringExtra("path"));
        } catch (Exception e) {
            Log.e("SIVideoPlayActivity", "cannot play " + getIntent().getStringExtra("path"), e);
            finish();
            return;
        }
        mediaPlayer1.setOnPreparedListener(this);
        mediaPlayer1.prepareAsync();
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Also runs when the surface is made again, as on return from Home: the player then only
     * takes it over.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer1.setDisplay(holder);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        surfaceView.setVideoLayout(ResizeSurfaceView.VIDEO_LAYOUT_SCALE,
                player.getVideoWidth() / (float) player.getVideoHeight());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        mediaPlayer1.release();
        super.onDestroy();
    }
}
