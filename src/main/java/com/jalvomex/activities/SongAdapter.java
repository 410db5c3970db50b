/*
 * Adapts a list of SongInfo objects for an AdapterView, showing each song's title and artist in a
 * row inflated from the song layout. The list is held by reference, so getCount reflects later
 * changes to it. Each row is tagged with its position.
 */
package com.jalvomex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;

import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
    //song list and layout
    private ArrayList<SongInfo> songs;
    private LayoutInflater inflater;

    public SongAdapter(Context c, ArrayList<SongInfo> theSongs){
        songs=theSongs;
        inflater=LayoutInflater.from(c);
    }


    @Override
    public int getCount() {
        return songs.size();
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
     * Inflates a fresh row on each call, fills the title and artist from songs.get(i), and sets
     * the row's tag to i as an Integer.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelativeLayout songLay = (RelativeLayout)inflater.inflate
                (R.layout.song, viewGroup, false);
        //get title and artist views
        TextView songView = (TextView)songLay.findViewById(R.id.song_title);
        TextView artistView = (TextView)songLay.findViewById(R.id.song_artist);
        //get song using position
        SongInfo currSong = songs.get(i);
        //get title and artist strings
        songView.setText(currSong.getTitle());
        artistView.setText(currSong.getArtist());
        //set position as tag
        songLay.setTag(i);
        return songLay;
    }
}
