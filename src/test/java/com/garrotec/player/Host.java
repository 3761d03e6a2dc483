package com.garrotec.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.player.activitys.SIMainActivity;
import com.garrotec.player.service.GetFileList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android host's part in the tests: the MediaStore (a ContentProvider for the "media"
 * authority over SQLite) and the starting of what the app asks the system to start.
 */
public class Host extends ContentProvider {

    /** The cursors that the MediaStore gave, and the thread that last asked for one. */
    static final List<Cursor> cursors = new CopyOnWriteArrayList<>();
    static volatile Thread queriedOn;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "images", "thumbnails"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, _display_name TEXT, title TEXT, _size INTEGER, datetaken INTEGER,"
                    + " resolution TEXT, height INTEGER, duration INTEGER, mime_type TEXT, video_id INTEGER)");
        }
        return true;
    }

    /** content://media/external/video/media, .../images/media and .../video/thumbnails */
    private static String table(Uri uri) {
        return "thumbnails".equals(uri.getPathSegments().get(2)) ? "thumbnails" : uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        queriedOn = Thread.currentThread();
        Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the MediaStore with the given videos: bucket id, bucket name, file name each. */
    public static void mediaStore(String... videos) {
        Robolectric.setupContentProvider(Host.class, "media");
        cursors.clear();
        for (int i = 0; i < videos.length; i += 3) {
            ContentValues row = new ContentValues();
            row.put("bucket_id", videos[i]);
            row.put("bucket_display_name", videos[i + 1]);
            row.put("_display_name", videos[i + 2]);
            row.put("title", videos[i + 2]);
            row.put("_data", "/storage/emulated/0/" + videos[i + 1] + "/" + videos[i + 2]);
            row.put("_size", 1000 + i);
            row.put("datetaken", 1700000000000L - i);
            row.put("duration", 60000);
            row.put("mime_type", "video/mp4");
            app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** Runs the service that the app last asked to start, until it stops itself. */
    public static GetFileList runStartedService() {
        return runService(shadowOf(app()).getNextStartedService());
    }

    /** Runs the service with the intent until it stops itself, and delivers what it handed on. */
    public static GetFileList runService(Intent intent) {
        GetFileList service = Robolectric.buildService(GetFileList.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf() ? service : null);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Starts the folder list as the launcher's path does, and scans the MediaStore for it. */
    public static SIMainActivity folderList(Intent intent) {
        SIMainActivity activity = Robolectric.buildActivity(SIMainActivity.class, intent).setup().get();
        runStartedService();
        layOut(activity.findViewById(R.id.folder_list));
        return activity;
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    public static View row(SIMainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.folder_list);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the supplier gives something, for up to 10 s of real time. */
    public static <T> T waitFor(Supplier<T> result) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null) {
                return value;
            }
            LockSupport.parkNanos(50_000_000);
        }
        fail("nothing came in 10 s");
        return null;
    }
}
