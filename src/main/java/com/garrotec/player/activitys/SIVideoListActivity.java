package com.garrotec.player.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotec.player.R;

import java.util.ArrayList;

import unnamed.Preferences;
import unnamed.VideoItem;

/**
 * The videos of one folder by title. Picking one remembers its folder and plays it.
 */
public class SIVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        final ArrayList<VideoItem> videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FilesList");
        ArrayList<String> titles = new ArrayList<>();
        for (VideoItem video : videos) {
            titles.add(video.title);
        }
        ListView list = findViewById(R.id.video_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Preferences.saveSettings(getApplicationContext(), "last_bucket", videos.get(position).bucket_name);
                startActivity(new Intent(SIVideoListActivity.this, SIVideoPlayActivity.class)
                        .putExtra("path", videos.get(position).path));
            }
        });
    }
}
