package com.garrotec.player.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.player.R;
import com.garrotec.player.service.GetFileList;

import java.util.ArrayList;

import unnamed.FolderListAdapter;
import unnamed.VideoAlbum;

/**
 * The folder list. GetFileList scans the videos and hands the folders back through handler.
 */
public class SIMainActivity extends AppCompatActivity {

    public static Handler handler;
    FolderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FolderListAdapter(this, this, new ArrayList<VideoAlbum>());
        folderList.setAdapter(adapter);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 21) {
                    adapter.AddAll((ArrayList<VideoAlbum>) msg.obj);
                }
            }
        };
        startService(new Intent(this, GetFileList.class).putExtra("action", "tools"));
    }

    /**
     * Shows the bottom bar with the number of selected folders while multi-selecting.
     */
    public void BottomMenuHandlar(Context context) {
        TextView bottomBar = findViewById(R.id.selected_count);
        bottomBar.setText(adapter.getSelectedCount() + " selected");
        bottomBar.setVisibility(adapter.isMultiSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (adapter.isMultiSelected()) {
            adapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivityForResult(new Intent(this, SISettingActivity.class), 1);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.notifyDataSetChanged();
    }
}
