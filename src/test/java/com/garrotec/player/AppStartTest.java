package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garrotec.player.activitys.AfterSplashone;
import com.garrotec.player.activitys.SIMainActivity;
import com.garrotec.player.activitys.SIStartingActivity;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import unnamed.PrefsUtil;

/**
 * The app's start, as the README runs it: the launcher opens the splash, which fetches the
 * settings from the API server stand-in and moves on; the start button opens the folder list,
 * which the media scan fills.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheFolderList() throws Exception {
        ApiServer server = ApiServer.start(Path.of("stubs/apiserver/apps.properties"));
        try {
            Host.mediaStore("11", "0", "b.mp4", "22", "Movies", "c.mp4", "11", "0", "a.mp4");
            Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage("com.garrotec.player");
            SIStartingActivity splash = Robolectric.buildActivity(SIStartingActivity.class, launch).setup().get();
            shadowOf(splash).getNextStartedActivity(); // the permission request
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            Intent afterSplash = Host.waitFor(() -> shadowOf(splash).getNextStartedActivity());
            assertEquals(AfterSplashone.class.getName(), afterSplash.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            String[] keys = {"App_id", "Ad_Banner_id", "Ad_Inter_id", "Ad_Native_id", "FB_Banner_id", "FB_Inter_id",
                    "FB_Nattve_id", "StartAppId", "More_Apps", "PrivacyPolicy", "Ad_Status"};
            String[] values = {"ca-app-pub-0000000000000000~0000000000", "banner-unit-1", "interstitial-unit-1",
                    "native-unit-1", "fb-banner-1", "fb-interstitial-1", "fb-native-1", "startapp-1",
                    "https://api-server.example/more", "https://api-server.example/privacy", "1"};
            for (int i = 0; i < keys.length; i++) {
                assertEquals(values[i], PrefsUtil.getString(Host.app(), keys[i], null));
            }

            AfterSplashone start = Robolectric.buildActivity(AfterSplashone.class, afterSplash).setup().get();
            start.findViewById(R.id.start_button).performClick();
            SIMainActivity folders = Host.folderList(shadowOf(start).getNextStartedActivity());

            assertEquals("Internal Memory", ((TextView) Host.row(folders, 0).findViewById(R.id.folder_name)).getText().toString());
            assertEquals("2 Video", ((TextView) Host.row(folders, 0).findViewById(R.id.no_video)).getText().toString());
            assertEquals("Movies", ((TextView) Host.row(folders, 1).findViewById(R.id.folder_name)).getText().toString());
            assertEquals("1 Video", ((TextView) Host.row(folders, 1).findViewById(R.id.no_video)).getText().toString());
            TextView adHeadline = Host.waitFor(() -> Host.row(folders, 0).findViewById(R.id.ad_headline));
            assertEquals("Test ad for native-unit-1", adHeadline.getText().toString());
            System.out.println("Started at the splash, reached the folder list: Internal Memory (2 Video), Movies (1 Video)");
        } finally {
            server.stop();
        }
    }
}
