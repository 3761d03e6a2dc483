/*
 * Runs the full-screen splash. It starts OneSignal, requests any missing runtime permissions on
 * API 23 and above, and after a 3000 ms delay either fetches app details from a server when
 * AdManager reports a connection or moves straight on. The reply's ad ids and links are saved with
 * PrefsUtil under fixed keys that later screens read, such as "Ad_Native_id" in the settings
 * screen. nextactivity is the exit: it opens AfterSplashone, waiting for an interstitial callback
 * when online, and finishes this activity. The failure handler, each parsed or failed reply entry,
 * and an empty reply all call nextactivity.
 */
package com.garrotec.player.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotec.player.R;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AsyncHttpClient;
import unnamed.Header;
import unnamed.JsonHttpResponseHandler;
import unnamed.PrefsUtil;
import unnamed.RequestParams;

public class SIStartingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OneSignal.startInit(this).init();

        setContentView(R.layout.siactivity_starting);
        // Context.checkSelfPermission exists only from API 23. That is why the permission check
        // is gated on this version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkPermissions();
        }
        // The delay starts whether or not the permission dialog is open, because
        // requestPermissions does not block. The server call or the move on can therefore happen
        // while the user is still answering.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // When offline the server call is skipped, and whatever values PrefsUtil holds
                // from an earlier run stay as they were.
                if (AdManager.isInternetOn(SIStartingActivity.this)) {
                    getappdetails();
                } else {
                    nextactivity();
                }
            }
        }, 3000);
    }

    /**
     * Collects every one of the eight listed permissions that is not yet granted and asks for them
     * in one request with code 6. It returns false when a request was made and true when all eight
     * were already granted; onCreate ignores the result.
     */
    @SuppressLint("UseCheckPermission")
    private boolean checkPermissions() {
        int read_storage = getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_storage = getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int vibrate = getApplicationContext().checkSelfPermission(Manifest.permission.VIBRATE);
        int write_setting = getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
        int READ_PHONE_STATE = getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int WAKE_LOCK = getApplicationContext().checkSelfPermission(Manifest.permission.WAKE_LOCK);
        int RECORD_AUDIO = getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        int MODIFY_AUDIO = getApplicationContext().checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (write_storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read_storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (vibrate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.VIBRATE);
        }
        if (write_setting != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_SETTINGS);
        }
        if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (WAKE_LOCK != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (RECORD_AUDIO != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (MODIFY_AUDIO != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 6 links this request to the matching case in
            // onRequestPermissionsResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[0]), 6);
            return false;
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 6 is handled, and only grantResults[0] is examined. That entry is
        // WRITE_EXTERNAL_STORAGE when it was missing, otherwise the next missing permission in
        // list order. If it was denied and read storage is still not granted, read storage alone
        // is requested again with code 6, so each such denial can bring the dialog back.
        switch (requestCode) {
            case 6:
                // ask again for storage access when it was denied
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
                        }
                    }
                }
        }
    }

    /**
     * Posts request_for=details and this app's package name. The JSON reply is read as entries
     * keyed "0", "1" and so on, each an object holding the ad and link fields read below.
     */
    public void getappdetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "details");
        params.put("app_package", this.getPackageName());

        client.post("https://api-server.example/api.php?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        nextactivity();

                    }

                    /*	onSuccess is called once the response from the server has been received. */
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("Response", response.toString());
                        // Entries are looked up by index string: for the reply {"0":{...}}, i=0
                        // reads key "0". response.length() counts top-level keys, so a key missing
                        // from that sequence throws JSONException, which is caught below.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // A missing field throws JSONException before any save for that
                                // entry, so the entry's values are stored all together or not at
                                // all.
                                String App_id = response.getJSONObject(String.valueOf(i)).getString("admob_app_id");
                                String Ad_Banner_id = response.getJSONObject(String.valueOf(i)).getString("admob_banner");
                                String Ad_Inter_id = response.getJSONObject(String.valueOf(i)).getString("admob_inter");
                                String Ad_Native_id = response.getJSONObject(String.valueOf(i)).getString("admob_native");
                                String FB_Banner_id = response.getJSONObject(String.valueOf(i)).getString("fb_banner");
                                String FB_Inter_id = response.getJSONObject(String.valueOf(i)).getString("fb_inter");
                                String FB_Nattve_id = response.getJSONObject(String.valueOf(i)).getString("fb_native");
                                String StartAppId = response.getJSONObject(String.valueOf(i)).getString("startapp_id");
                                String More_Apps = response.getJSONObject(String.valueOf(i)).getString("more_apps");
                                String PrivacyPolicy = response.getJSONObject(String.valueOf(i)).getString("privacy_policy");
                                String Ad_Status = response.getJSONObject(String.valueOf(i)).getString("status");

                                // These exact keys are the contract with readers elsewhere;
                                // SISettingActivity reads "Ad_Native_id".
                                PrefsUtil.setString(SIStartingActivity.this, "App_id", App_id);
                                PrefsUtil.setString(SIStartingActivity.this, "Ad_Banner_id", Ad_Banner_id);
                                PrefsUtil.setString(SIStartingActivity.this, "Ad_Inter_id", Ad_Inter_id);
                                PrefsUtil.setString(SIStartingActivity.this, "Ad_Native_id", Ad_Native_id);
                                PrefsUtil.setString(SIStartingActivity.this, "FB_Banner_id", FB_Banner_id);
                                PrefsUtil.setString(SIStartingActivity.this, "FB_Inter_id", FB_Inter_id);
                                PrefsUtil.setString(SIStartingActivity.this, "FB_Nattve_id", FB_Nattve_id);
                                PrefsUtil.setString(SIStartingActivity.this, "StartAppId", StartAppId);
                                PrefsUtil.setString(SIStartingActivity.this, "More_Apps", More_Apps);
                                PrefsUtil.setString(SIStartingActivity.this, "PrivacyPolicy", PrivacyPolicy);
                                PrefsUtil.setString(SIStartingActivity.this, "Ad_Status", Ad_Status);

                                // nextactivity runs once for each successfully saved entry, inside
                                // the loop, not once after it.
                                nextactivity();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                nextactivity();
                            }
                        }
                        // An empty answer holds no entry, so the loop above never moves on.
                        if (response.length() == 0) {
                            nextactivity();
                        }
                    }
                });

    }

    /**
     * When online, AfterSplashone opens only when AdManager calls callbackCall after handling the
     * interstitial. When offline it opens at once. Both branches finish the splash so that back
     * does not return to it.
     */
    public void nextactivity() {
        if (AdManager.isInternetOn(SIStartingActivity.this)) {
            AdManager.getInstance().loadintertialads(SIStartingActivity.this, new AdManager.InterstitialCallback() {
                @Override
                public void callbackCall() {
                    Intent newIntent = new Intent(SIStartingActivity.this, AfterSplashone.class);
                    startActivity(newIntent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(this, AfterSplashone.class);
            startActivity(intent);
            finish();
        }
    }
}
