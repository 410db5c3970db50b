/*
 * Lists every song the loader returns and drives a shared PlayerManager from that list, with a
 * bottom bar showing the current song's art, title, artist and a play/pause toggle. onCreate sets
 * up the toolbar, binds views in initViews and starts loadSongs. The SongsLoadedCallback swaps in
 * the loaded list, refreshes the adapter and syncs the bar with whatever the player is already
 * doing. Tapping a row either resumes that song or starts the whole list from it. onPause and
 * onResume pause and resume playback through the pausedOnLeave flag, and onDestroy stops any
 * current song; Apply ends with RESULT_OK, while back and close end with RESULT_CANCELED.
 */
package com.jalvomex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvomex.BaseActivity;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.media.DurationFormatter;
import com.jalvomex.music.PlayPauseView;
import com.jalvomex.music.PlayerManager;
import com.jalvomex.music.Song;
import com.jalvomex.music.SongLoader;

import java.util.ArrayList;

public class MusicActivity extends BaseActivity implements View.OnClickListener,
        ToolbarView.BackListener, ToolbarView.CloseListener {
    private ToolbarView toolbar;

    private ListView songList;
    /**
     * Replaced wholesale by the load callback; the adapter reads this field on every call, so
     * swapping the reference and calling notifyDataSetChanged is enough to show new data.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private SongAdapter adapter;

    private Button applyButton;


    private PlayPauseView playPauseView;
    /** Set when onPause paused the song, so that onResume plays it on. */
    private boolean pausedOnLeave;

    private TextView songTitleText;
    private TextView artistText;
    private ImageView albumArt;

    /**
     * Must run after setContentView and before loadSongs, because the load callback uses the
     * adapter and the bar views bound here.
     */
    private void initViews() {

        songList = (ListView) findViewById(R.id.recycler_allSongs);
        adapter = new SongAdapter(this);
        songList.setAdapter(adapter);


        songTitleText = (TextView) findViewById(R.id.txt_playesongname);
        artistText = (TextView) findViewById(R.id.txt_songartistname);


        albumArt = (ImageView) findViewById(R.id.img_bottom_slideone);

        playPauseView = (PlayPauseView) findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);

        applyButton = (Button) findViewById(R.id.btnApply);
        applyButton.setOnClickListener(this);
    }

    private void loadSongs() {
        SongLoader songLoader = SongLoader.getInstance();
        // The listener is set through a static method, so it belongs to the loader rather than to
        // this call; it is set before loadSongs so the result reaches this activity.
        SongLoader.setListener(new SongsLoadedCallback());
        // Asks for all songs, passing -1 and an empty string as the other arguments; the result
        // arrives in SongsLoadedCallback.
        songLoader.loadSongs(MusicActivity.this, -1, SongLoader.SongFilter.All,
                "");
    }

    class SongsLoadedCallback implements SongLoader.SongLoadListener {

        @Override
        public void onSongsLoaded(ArrayList<Song> songList) {
            songs = songList;
            adapter.notifyDataSetChanged();
            // Runs after the list is in place so a song already playing from earlier shows in the
            // bar with the right icon.
            updatePlayerState();
        }
    }

    /**
     * Flips the player between paused and playing for its current song and sets the icon to the
     * opposite action; callers must make sure a current song exists, as onClick does for the bar
     * button.
     */
    private void togglePlayPause() {
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().pause(PlayerManager.getInstance().getCurrentSong());
            playPauseView.showPlayIcon();
            return;
        }
        PlayerManager.getInstance().resume(PlayerManager.getInstance().getCurrentSong());
        playPauseView.showPauseIcon();
    }

    /**
     * Leaves the bar untouched when the player has no current song, so it keeps its layout
     * defaults until a row is tapped.
     */
    private void updatePlayerState() {
        Song currentSong = PlayerManager.getInstance().getCurrentSong();
        if (currentSong != null) {
            if (PlayerManager.getInstance().isPlaying()) {
                this.playPauseView.showPauseIcon();
            } else {
                this.playPauseView.showPlayIcon();
            }
            showSong(currentSong);
        }
    }

    public class SongAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater;

        public SongAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Reports 0 when the loader handed over a null list, so the ListView shows nothing
            // instead of failing.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through a SongViewHolder stored as the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SongViewHolder holder;
            if (convertView == null) {
                holder = new SongViewHolder();
                convertView = inflater.inflate(R.layout.songs_item, null);
                holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.inflate_allsong_row);
                holder.titleText = (TextView) convertView.findViewById(R.id.inflate_allsong_textsongname);
                holder.durationText = (TextView) convertView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.inflate_allsong_imgSongThumb);
                convertView.setTag(holder);
            } else {
                holder = (SongViewHolder) convertView.getTag();
            }
            Song song = songs.get(position);
            String durationString = "";
            // A duration that is not a number leaves durationString empty, and the line below then
            // shows only the artist instead of "duration | artist".
            try {
                durationString = DurationFormatter.formatDuration(Long.parseLong(song.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String artistName = song.getArtist();
            holder.durationText.setText((durationString.isEmpty() ? "" : durationString + " | ") + artistName);
            holder.titleText.setText(song.getTitle());
            // Album art is read from the media store's albumart path for the song id; the default
            // art shows while it loads, and Glide caches the result on disk.
            Glide.with(context)
                    .load("content://media/external/audio/media/" + song.getId() + "/albumart")
                    .centerCrop()
                    .placeholder(R.drawable.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);
            // Set again on every bind because recycled rows move between positions; the listener
            // captures this bind's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Song song = songs.get(position);
                    showSong(song);
                    if (song != null) {
                        // Tapping the current song while it is paused resumes it in place; any
                        // other tap, including on the current song while it plays, restarts
                        // playback with the whole list from the tapped song.
                        if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().isPlaying()) {
                            PlayerManager.getInstance().resume(song);
                        } else {
                            PlayerManager.getInstance().playList(songs, song, SongLoader.SongFilter.All.ordinal(), -1);
                            playPauseView.showPauseIcon();
                        }
                    }
                }
            });
            return convertView;
        }

        class SongViewHolder {
            LinearLayout rowLayout;
            ImageView thumbnail;
            TextView durationText;
            TextView titleText;
        }
    }

    /**
     * Needs a non-null song; fills the bottom bar with its art, title and artist, loading the art
     * from the same source the rows use.
     */
    public void showSong(Song currentSong) {
        Glide.with(this)
                .load("content://media/external/audio/media/" + currentSong.getId() + "/albumart")
                .centerCrop()
                .placeholder(R.drawable.bg_default_album_art)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(albumArt);

        this.songTitleText.setText(currentSong.getTitle());
        this.artistText.setText(currentSong.getArtist());
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the caller nothing was applied; both toolbar buttons route here.
        setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottombar_play:
                // Skipped when nothing has been played yet, since togglePlayPause acts on the
                // player's current song.
                if (PlayerManager.getInstance().getCurrentSong() != null) {
                    togglePlayPause();
                }
                break;
            case R.id.btnApply:
                // Stops playback only if it is running, then reports RESULT_OK to the caller.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop(MusicActivity.this, true, true);
                }
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_audio);

        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar
                .setBackListener(MusicActivity.this)
                .setCloseListener(MusicActivity.this);
        toolbar.setTitle(getString(R.string.music_activity_name));
        toolbar.refresh();

        initViews();


        loadSongs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays on the song that onPause paused.
        if (pausedOnLeave) {
            pausedOnLeave = false;
            // pausedOnLeave is set only when onPause paused a playing song, so this toggle goes to
            // resume.
            togglePlayPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a song that is actually playing and records that, so a song the user paused
        // stays paused on return.
        if (PlayerManager.getInstance().isPlaying()) {
            togglePlayPause();
            pausedOnLeave = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the song, playing or paused, when the activity is destroyed.
        if (PlayerManager.getInstance().getCurrentSong() != null) {
            PlayerManager.getInstance().stop(MusicActivity.this, true, true);
        }
    }
}
