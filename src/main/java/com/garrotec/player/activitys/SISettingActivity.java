/*
 * Shows the player's settings screen with a native ad below it. onCreate reads the native ad unit
 * id stored under "Ad_Native_id". It then calls init, which binds the rows and sets the checkboxes
 * from stored settings, then click, which attaches the toggle and dialog handlers, and finally
 * loadNativeAd. Every handler reads and writes settings through Preferences as the strings "0"/"1"
 * or a list index, so the screen keeps no settings state of its own. The loaded ad stays in
 * nativeAd until a newer ad replaces it or the activity is destroyed, and it is destroyed at that
 * point. Pressing back returns RESULT_OK with the boolean extra "a".
 */
package com.garrotec.player.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garrotec.player.R;

import java.util.ArrayList;

import unnamed.DialogAction;
import unnamed.MaterialDialog;
import unnamed.Preferences;
import unnamed.PrefsUtil;

public class SISettingActivity extends BaseToolbarActivity {

    public static Button add;
    public static Button remove;
    public static Button hide;
    public static ArrayList<String> selected_item;
    public String SDCARD_PATH;
    CheckBox lastPlayedCheck, folderCheck;
    RelativeLayout resumeLayout, folderLayout, lastPlayLayout;
    boolean resultChanged = false;
    String adUnitId;
    private UnifiedNativeAd nativeAd;

    /**
     * Builds an AdLoader for adUnitId, which onCreate must set before this runs. On success the ad
     * is inflated from R.layout.ad_unified, filled by populateNativeAdView and swapped into the
     * fl_adplaceholder frame. On failure only a short toast with the error code appears.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before its reference is overwritten, because after
                // reassignment nothing here could release it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing the frame first keeps at most one ad view in the placeholder when a
                // later ad arrives.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        // These are default video options; wrapping them in NativeAdOptions and passing them to
        // the builder makes the request carry them.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();

        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(SISettingActivity.this, "Failed to load native ad: "
                        + errorCode, Toast.LENGTH_SHORT).show();

            }
        });
        // The request is sent asynchronously, and the two listeners above run later on load or on
        // failure.
        builder.build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Must run after init, which assigns every view these listeners use. Each setting has two
     * handlers with the same body, one on the checkbox and one on its row, so tapping either flips
     * the stored value. The stored value decides the new state, not the checkbox's current state.
     */
    public void click() {
        lastPlayedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored "1" becomes "0" and unchecks the box, and any other value becomes "1" and
                // checks it. For example, with "0" stored, a tap checks the box and saves "1".
                if (Preferences.getSettings(getApplicationContext(), "last_played").equals("1")) {
                    lastPlayedCheck.setChecked(false);
                    Preferences.saveSettings(getApplicationContext(), "last_played", "0");
                } else {
                    lastPlayedCheck.setChecked(true);
                    Preferences.saveSettings(getApplicationContext(), "last_played", "1");
                }
            }
        });
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getSettings(getApplicationContext(), "last_played").equals("1")) {
                    lastPlayedCheck.setChecked(false);
                    Preferences.saveSettings(getApplicationContext(), "last_played", "0");
                } else {
                    lastPlayedCheck.setChecked(true);
                    Preferences.saveSettings(getApplicationContext(), "last_played", "1");
                }
            }
        });
        folderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AUTO_ROTATED1 is shown inverted. With "1" stored, a tap checks the box and saves
                // "0"; with any other value it unchecks the box and saves "1". This matches init,
                // where "0" shows as checked.
                if (Preferences.getSettings(getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                    folderCheck.setChecked(true);
                    Preferences.saveSettings(getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    folderCheck.setChecked(false);
                    Preferences.saveSettings(getApplicationContext(), "AUTO_ROTATED1", "1");
                }
            }
        });
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getSettings(getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                    folderCheck.setChecked(true);
                    Preferences.saveSettings(getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    folderCheck.setChecked(false);
                    Preferences.saveSettings(getApplicationContext(), "AUTO_ROTATED1", "1");
                }
            }
        });
        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(SISettingActivity.this);
                builder.title("Resume");
                builder.items(R.array.resume);
                // The positive button only dismisses the dialog; the choice is saved by the
                // selection callback below.
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                // The stored SHOW_RESUME1 string is parsed as the preselected index into
                // R.array.resume, and Integer.parseInt throws NumberFormatException for anything
                // that is not a decimal integer. Picking an item saves its index as a string, and
                // returning true accepts the pick.
                builder.itemsCallbackSingleChoice(Integer.parseInt(Preferences.getSettings(getApplicationContext(), "SHOW_RESUME1")), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Preferences.saveSettings(getApplicationContext(), "SHOW_RESUME1", String.valueOf(which));
                        return true;
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Enables the up arrow and colours the status bar on API 21 and above. It then binds the five
     * views that click uses and sets both checkboxes from the stored values.
     */
    public void init() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        lastPlayLayout = findViewById(R.id.last_play);
        folderLayout = findViewById(R.id.folder_layout);
        lastPlayedCheck = findViewById(R.id.last_check);
        folderCheck = findViewById(R.id.check_folders);
        resumeLayout = findViewById(R.id.resume_layout);

        // Only "0" unchecks the last-played box; any other stored value shows it as checked.
        if (Preferences.getSettings(getApplicationContext(), "last_played").equals("0")) {
            lastPlayedCheck.setChecked(false);
        } else {
            lastPlayedCheck.setChecked(true);
        }
        // The mapping is inverted here: "0" checks the folder box and any other value unchecks it.
        if (Preferences.getSettings(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            folderCheck.setChecked(true);
        } else {
            folderCheck.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("TAG", "onBackPressed: " + resultChanged);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("a", resultChanged);
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // never sees extra "a".
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init's findViewById calls search this
        // layout.
        setContentView(R.layout.siactivity_setting);
        setToolbarData1(R.string.tital_settings, true);
        boolean vaultmounted = (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED));
        // This id is the one SIStartingActivity saves from its server reply, read here with "" as
        // the default.
        adUnitId = PrefsUtil.getString(getApplicationContext(), "Ad_Native_id", "");

        // The order matters: init binds the views before click attaches listeners to them, and
        // both run before the ad request.
        init();
        click();
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the last loaded ad; any earlier ad was destroyed when it was replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Registers each asset view with the ad view, then fills it from the ad or hides it when that
     * asset is null. Missing text assets and the rating become INVISIBLE and keep their space,
     * while a missing icon becomes GONE and collapses its space.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Missing assets are hidden instead of displayed.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd is called only after every asset view has been registered and filled, so the
        // ad is bound to the complete view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // For video ads the lifecycle callback only forwards onVideoEnd to the superclass, so it
        // adds no behaviour.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
