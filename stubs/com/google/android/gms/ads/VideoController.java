/*
 * Stand-in for the ads SDK (play-services-ads, not served): no network and no real ads.
 */
package com.google.android.gms.ads;

/**
 * The video of an ad; the stand-in's ads have none.
 */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
