/*
 * Stand-in for the ads SDK (play-services-ads; an ad service is not rebuilt here): no network and
 * no real ads.
 */
package com.google.android.gms.ads;

/**
 * The video of an ad; the stand-in's ads have none.
 */
public class VideoController {

    public boolean hasVideoContent() {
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
