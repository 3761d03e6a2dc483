package com.garrotec.player.activitys;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with the action bar as its toolbar: a title and, when asked, an up arrow that acts as
 * back.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    public void setToolbarData1(int titleRes, boolean showBack) {
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
