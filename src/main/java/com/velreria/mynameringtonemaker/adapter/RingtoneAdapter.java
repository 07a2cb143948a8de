/*
 * Lists ringtone files in a RecyclerView. Each row shows the name and a duration read by briefly
 * opening the file with a MediaPlayer, and tapping a row opens RingtonePlayActivity with the file
 * path. CategoryHolder sizes row views against a 1080×1920 reference screen. Separately, the
 * adapter owns one MediaPlayer in the mp field: playSong replaces and starts it, pause pauses it,
 * and destroy stops and releases it.
 */
package com.velreria.mynameringtonemaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.mynameringtonemaker.R;
import com.velreria.mynameringtonemaker.activity.RingtonePlayActivity;
import com.velreria.mynameringtonemaker.model.Ringtone;
import com.velreria.mynameringtonemaker.utlis.Utilities;
import com.velreria.mynameringtonemaker.utlis.RVClickListener;

import java.util.ArrayList;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.CategoryHolder> {
    Context mContext;
    ArrayList<Ringtone> songList = new ArrayList<Ringtone>();
    MediaPlayer mp;
    int previousPosition = -1;
    public RVClickListener clickListener;

    public RingtoneAdapter(Context mContext, ArrayList<Ringtone> songList, RVClickListener clickListener) {
        this.mContext = mContext;
        this.songList = songList;
        this.clickListener = clickListener;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearMain;
        private ImageView ivThumb, ivMore;
        private TextView tvLyrics;
        private TextView tvDuration;

        public CategoryHolder(View itemView) {
            super(itemView);
            linearMain = itemView.findViewById(R.id.linear_main);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvLyrics = itemView.findViewById(R.id.tv_lyrics);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvDuration = itemView.findViewById(R.id.tv_duration);

            int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels;

            // Each size is a reference-pixel value times the real width or height over 1080 or
            // 1920. On 720×1280 the row is 662×117, the more icon 16×33 and the thumbnail 82×82.
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(994 * deviceWidth / 1080, 176 * deviceHeight / 1920);
            lay.setMargins(0, 25 * deviceWidth / 1080, 0, 0);
            lay.gravity = Gravity.CENTER;
            linearMain.setLayoutParams(lay);

            LinearLayout.LayoutParams layMore = new LinearLayout.LayoutParams(25 * deviceWidth / 1080, 50 * deviceHeight / 1920);
            layMore.gravity = Gravity.CENTER;
            ivMore.setLayoutParams(layMore);

            LinearLayout.LayoutParams layPlay = new LinearLayout.LayoutParams(124 * deviceWidth / 1080, 124 * deviceHeight / 1920);
            layPlay.gravity = Gravity.CENTER;
            ivThumb.setLayoutParams(layPlay);


        }
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ringtone,
                parent, false);
        final CategoryHolder holder = new CategoryHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryHolder holder, final int position) {
        final String path = songList.get(position).getPath();
        String str = songList.get(position).getName();
        boolean isPlay = songList.get(position).isPlaying();
        // This local player is separate from the mp field and only reads the duration, so it is
        // released here. MediaPlayer.create returns null if it fails.
        MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(path));

        int duration = 0;
        try {
            // If create returned null, getDuration throws and the catch skips setting the text, so
            // a recycled holder keeps its previous duration label. Otherwise the player is
            // released right after its length is read.
            duration = mp.getDuration();
            mp.release();
            holder.tvDuration.setText(new Utilities().milliSecondsToTimer(duration));
        } catch (Exception e) {
            e.toString();
        }
        holder.tvLyrics.setText(str);

        holder.linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this item as not playing and refreshes every row before opening the player
                // screen, which receives "from" set to "0" and the file path as extras.
                songList.get(position).setPlaying(false);
                notifyDataSetChanged();

                Intent iPlay = new Intent(mContext, RingtonePlayActivity.class);
                iPlay.putExtra("from","0");
                iPlay.putExtra("path", path);
                mContext.startActivity(iPlay);
            }
        });

    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * The previous player is released first. A fresh MediaPlayer is never playing, so the reset
     * branch always runs before setDataSource.
     */
    public void playSong(String song, final ImageView icon) {
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            } else {
                mp.reset();
            }
            mp.setDataSource(song);
            // prepare() is synchronous and blocks the calling thread until the file is ready. A
            // failure in setDataSource, prepare or start is logged, and nothing plays.
            mp.prepare();
            mp.start();
            // Attached after start; when playback ends, the icon passed in is marked selected.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    icon.setSelected(true);
                }
            });
        } catch (Exception e) {
            Log.d("MPPPPPP", "popupSongConfirmation: " + e.toString());
        }
    }

    /**
     * Stops and releases the player last created by playSong, if there is one.
     */
    public void destroy() {
        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }

    /**
     * Pauses only when a player exists and is playing, and leaves it prepared, unlike destroy.
     */
    public void pause() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

}
