/*
 * loadSongs empties the static selectedSongs and refills it from the MediaStore audio table, music
 * rows only, sorted by title, and a ListView shows them through SongAdapter. A tap returns the
 * row's tag as the String extra "pos" with RESULT_OK. Back and close finish without setting a
 * result, so the caller gets RESULT_CANCELED. Because the list is static, the caller can still
 * read it after this screen finishes. The index stays valid only until another start refills the
 * list.
 */
package com.jalvomex.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.BaseActivity;
import com.jalvomex.gallerynew.ui.ToolbarView;

import java.util.ArrayList;

/**
 * Music picker of the video maker. Lists the device's songs and returns the tapped row's index
 * into selectedSongs as the String extra "pos".
 */
public class MActivity extends BaseActivity implements ToolbarView.BackListener, ToolbarView.CloseListener {

    /**
     * Refilled on every start; JalvoMexActivity reads the picked song from it by index.
     */
    public static ArrayList<SongInfo> selectedSongs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m);

        ToolbarView toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this).setCloseListener(this);
        toolbar.setTitle(getString(R.string.music_activity_name));
        toolbar.hideNextButton();
        toolbar.refresh();

        loadSongs();

        ListView songList = (ListView) findViewById(R.id.song_list);
        songList.setAdapter(new SongAdapter(this, selectedSongs));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SongAdapter tags each row with its position.
                Intent intent = new Intent();
                // The tag rather than the position argument is sent, and it is turned into a
                // String, so the caller has to parse it back to an index.
                intent.putExtra("pos", String.valueOf(view.getTag()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadSongs() {
        // Cleared first, so a second start does not append the same songs again.
        selectedSongs.clear();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // The selection keeps only rows whose IS_MUSIC flag is not "0", sorted by title ascending.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE + " ASC");
        // query returns null when there is no media provider.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Each field is read through the projection's column names; getColumnIndexOrThrow
            // throws if a column is missing rather than reading a wrong index.
            selectedSongs.add(new SongInfo(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
        }
        cursor.close();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCloseClicked() {
        finish();
    }
}
