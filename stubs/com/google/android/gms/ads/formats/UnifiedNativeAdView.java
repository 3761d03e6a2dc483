/*
 * Stand-in for the ads SDK (play-services-ads; an ad service is not rebuilt here): no network and
 * no real ads.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout of a native ad: it holds the view registered for each asset and the ad shown.
 */
public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { } // the stand-in's ads have no media
    public void setHeadlineView(View view) { headlineView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setPriceView(View view) { priceView = view; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public void setStoreView(View view) { storeView = view; }
    public void setAdvertiserView(View view) { advertiserView = view; }

    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getIconView() { return iconView; }
    public View getPriceView() { return priceView; }
    public View getStarRatingView() { return starRatingView; }
    public View getStoreView() { return storeView; }
    public View getAdvertiserView() { return advertiserView; }

    public void setNativeAd(UnifiedNativeAd ad) { } // nothing to track or click through
}
