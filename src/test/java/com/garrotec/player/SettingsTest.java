/*
 * Tests SISettingActivity. The check boxes and their rows flip values stored through Preferences,
 * and the resume dialog preselects and stores a choice. The native ad placeholder shows a headline
 * or a failure toast, and the up arrow returns RESULT_OK with an "a" extra. Every test builds a
 * fresh activity, and preference values set beforehand are what the activity reads while it is set
 * up.
 */
package com.garrotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrotec.player.activitys.SISettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.Preferences;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rowsAndBoxesFlipTheirStoredValues() {
        SISettingActivity settings = Robolectric.buildActivity(SISettingActivity.class).setup().get();
        CheckBox lastPlayed = settings.findViewById(R.id.last_check);
        CheckBox autoRotate = settings.findViewById(R.id.check_folders);
        // A fresh install shows last_played unchecked and the auto-rotate box checked.
        assertFalse(lastPlayed.isChecked());
        assertTrue(autoRotate.isChecked());

        // Clicking the box itself stores "1". The click on the row below flips it back to "0" and
        // unchecks the box, so both the box and its row must toggle.
        lastPlayed.performClick();
        assertEquals("1", Preferences.getSettings(settings, "last_played"));
        assertTrue(lastPlayed.isChecked());
        settings.findViewById(R.id.last_play).performClick();
        assertEquals("0", Preferences.getSettings(settings, "last_played"));
        assertFalse(lastPlayed.isChecked());

        // Here the mapping is inverted: a stored "1" for AUTO_ROTATED1 goes with an unchecked box,
        // and "0" with a checked one.
        autoRotate.performClick();
        assertEquals("1", Preferences.getSettings(settings, "AUTO_ROTATED1"));
        assertFalse(autoRotate.isChecked());
        settings.findViewById(R.id.folder_layout).performClick();
        assertEquals("0", Preferences.getSettings(settings, "AUTO_ROTATED1"));
        assertTrue(autoRotate.isChecked());
    }

    @Test
    public void resumeDialogPreselectsTheStoredChoiceAndStoresAPick() {
        // This is stored before the activity is built, so the dialog opened below reads "2" and
        // checks list position 2.
        Preferences.saveSettings(Host.app(), "SHOW_RESUME1", "2");
        SISettingActivity settings = Robolectric.buildActivity(SISettingActivity.class).setup().get();
        settings.findViewById(R.id.resume_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        // Picking an item stores its index at once, before the positive button is pressed:
        // position 0 stores "0".
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("0", Preferences.getSettings(settings, "SHOW_RESUME1"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is posted, so the main looper is idled before checking that the dialog is
        // gone.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeAdShowsItsHeadline() {
        // The ad unit id is read from PrefsUtil under "Ad_Native_id", and the expected headline
        // carries that id.
        PrefsUtil.setString(Host.app(), "Ad_Native_id", "native-unit-1");
        SISettingActivity settings = Robolectric.buildActivity(SISettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout placeholder = settings.findViewById(R.id.fl_adplaceholder);
        assertEquals("Test ad for native-unit-1",
                ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void emptyAdUnitShowsTheFailureToast() {
        // No ad unit is stored here, so loading fails and the toast reports error code 1.
        Robolectric.buildActivity(SISettingActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("Failed to load native ad: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowGoesBackWithOkAndExtraA() {
        SISettingActivity settings = Robolectric.buildActivity(SISettingActivity.class).setup().get();
        // Pressing the home menu item must set the result, add the extra and finish the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().hasExtra("a"));
        assertTrue(settings.isFinishing());
    }
}
