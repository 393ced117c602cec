/*
 * Binds a list of RecordingItem rows to a RecyclerView and plays one recording at a time through
 * the single MediaPlayer held in player. Each item's selected flag doubles as the play state. The
 * click handler reads that flag, stopPlaying releases the player and clears every flag, and
 * startPlaying makes a new player and sets the flag again. The adapter keeps a reference to the
 * caller's list rather than a copy, so the caller's items carry that state.
 */
package com.evlelor.pinkpiano.drumpad;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlelor.pinkpiano.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Rows of saved drum pad recordings. A tap plays that row's file and marks the row, stopping the
 * one playing before; a tap on the playing row stops it.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<RecordingItem> recordings;
    private MediaPlayer player;

    public RecordingAdapter(Context context, ArrayList<RecordingItem> recordings) {
        this.context = context;
        this.recordings = recordings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recording_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RecordingItem item = recordings.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is read before stopPlaying clears every flag. Tapping the playing row gives
                // true, so playback only stops. Tapping any other row gives false, so playback
                // switches to that row.
                boolean wasPlaying = item.isSelected();
                stopPlaying();
                if (!wasPlaying) {
                    startPlaying(item);
                }
                // The whole list is redrawn because stopPlaying may have unselected any row, not
                // just this one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    private void startPlaying(RecordingItem item) {
        // A new player is made for each start. The click handler always calls stopPlaying first,
        // so the previous player is already released.
        player = new MediaPlayer();
        try {
            player.setDataSource(item.getPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The flag is set even if setDataSource or prepare threw, so the row still shows as
        // playing and the next tap on it takes the stop path.
        item.setSelected(true);
    }

    private void stopPlaying() {
        if (player != null) {
            // Nulling the field after release means a later stop skips the release call instead of
            // repeating it.
            player.release();
            player = null;
        }
        for (RecordingItem recording : recordings) {
            recording.setSelected(false);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textViewName);
        }
    }
}
