/*
 * Stand-in for the ads SDK (play-services-ads, not served): no network and no real ads.
 */
package com.google.android.gms.ads;

/**
 * The video of an ad; the stand-in's ads have none.
 */
public class VideoController {

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    /** Without video there is no video event to report. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
