/*
 * Tests SIStartingActivity, the splash screen. It asks for missing permissions with request code 6
 * and asks again for storage if that is denied. On API levels below 23 it asks nothing. It then
 * moves on to AfterSplashone, whether the ad settings server gives an empty answer or is not
 * running at all. The tests consume the permission request before looking for the next started
 * activity. They use Host.waitFor because the move-on comes after a delay and a server round trip.
 */
package com.garrotec.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garrotec.player.activitys.AfterSplashone;
import com.garrotec.player.activitys.SIStartingActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void anEmptyAnswerStillMovesOnAndStoresNothing() throws Exception {
        // The properties list an ad unit only under another package name, so the answer for this
        // app is empty.
        Path otherApps = Files.createTempFile("apps", ".properties");
        Files.writeString(otherApps, "com.example.other.admob_native=other-unit\n");
        ApiServer server = ApiServer.start(otherApps);
        try {
            SIStartingActivity splash = Robolectric.buildActivity(SIStartingActivity.class).setup().get();
            // The first started activity is the permission request. It is taken off the queue so
            // the next one is the move-on.
            shadowOf(splash).getNextStartedActivity(); // the permission request
            // This advances the main looper's clock by 3 s so that delayed posts run.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            assertEquals(AfterSplashone.class.getName(),
                    Host.waitFor(() -> shadowOf(splash).getNextStartedActivity()).getComponent().getClassName());
            // With an empty answer, neither ad key may be written to PrefsUtil.
            assertNull(PrefsUtil.getString(splash, "Ad_Native_id", null));
            assertNull(PrefsUtil.getString(splash, "Ad_Status", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void belowApi23ItMovesOnWithoutAskingWhenTheServerIsDown() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 only while the activity is set up. The finally block restores it
        // even if setup throws, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        ActivityController<SIStartingActivity> controller = Robolectric.buildActivity(SIStartingActivity.class);
        try {
            controller.setup();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        SIStartingActivity splash = controller.get();
        // No ApiServer is started in this test, so the splash must still move on with the server
        // unreachable.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(AfterSplashone.class.getName(),
                Host.waitFor(() -> shadowOf(splash).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void asksForTheMissingPermissionsAndAgainForDeniedStorage() {
        SIStartingActivity splash = Robolectric.buildActivity(SIStartingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // The first request uses code 6 and includes at least storage and audio recording.
        assertEquals(6, first.requestCode);
        assertTrue(Arrays.asList(first.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)));

        // the host answers the request: storage denied
        Intent denied = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // The extras use the platform's names for a permission result, so the activity treats this
        // result as the answer to its request.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertEquals(6, again.requestCode);
        // The repeat request keeps code 6 and lists only the denied storage permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, again.requestedPermissions);
    }
}
