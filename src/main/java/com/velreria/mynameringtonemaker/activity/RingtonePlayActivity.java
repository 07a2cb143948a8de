/*
 * Plays one ringtone file and keeps the seek bar and time labels in step with playback. The player
 * is prepared once in onCreate and started through play, which also starts updateProgress. That
 * runnable reposts itself every 100 ms only while the player is playing, so a pause or the end of
 * the file stops the loop. Dragging the bar suspends the updates, and releasing it seeks and
 * refreshes once.
 */
package com.velreria.mynameringtonemaker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velreria.mynameringtonemaker.Contact_activity;
import com.velreria.mynameringtonemaker.R;
import com.velreria.mynameringtonemaker.utlis.Permission;
import com.velreria.mynameringtonemaker.utlis.Utilities;

import java.io.File;
import java.io.IOException;

/**
 * Plays the ringtone named by the "path" extra, with a seek bar and its times, and hands the path
 * on to Contact_activity to set it as a contact's ringtone.
 */
public class RingtonePlayActivity extends AppCompatActivity {
    private static final int CONTACTS_REQUEST = 3;
    private static final String[] CONTACTS = {Permission.READ_CONTACT, Permission.WRITE_CONTACTS};

    String path;
    MediaPlayer mediaPlayer;
    Utilities utilities = new Utilities();
    Handler handler = new Handler(Looper.getMainLooper());
    Button btn_play;
    SeekBar seek_bar;
    TextView tv_current, tv_total;

    /**
     * Converts position and duration for the label and the bar; for a 61000 ms file at 30100 ms,
     * the label shows 0:30 and the bar shows progress 49.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            long current = mediaPlayer.getCurrentPosition();
            long total = mediaPlayer.getDuration();
            tv_current.setText(utilities.milliSecondsToTimer(current));
            seek_bar.setProgress(utilities.getProgressPercentage(current, total));
            // Rescheduling only while playing ends the loop after a pause or completion; play
            // starts it again.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_play);
        path = getIntent().getStringExtra("path");
        btn_play = findViewById(R.id.btn_play);
        seek_bar = findViewById(R.id.seek_bar);
        tv_current = findViewById(R.id.tv_current);
        tv_total = findViewById(R.id.tv_total);
        ((TextView) findViewById(R.id.tv_name)).setText(new File(path).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Duration is read once after prepare, so the total label is fixed; a 61000 ms file shows
        // 1:01.
        tv_total.setText(utilities.milliSecondsToTimer(mediaPlayer.getDuration()));
        // Completion only resets the button text; the update loop stops by itself because
        // isPlaying is false on its next run.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btn_play.setText(R.string.play);
            }
        });
        play();

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btn_play.setText(R.string.play);
                } else {
                    play();
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updates while the user drags, so the loop does not pull the thumb back
                // to the playing position.
                handler.removeCallbacks(updateProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Bar progress is turned back into milliseconds of the duration. The single run
                // that follows reposts itself only if the player is still playing.
                mediaPlayer.seekTo(utilities.progressToTimer(seekBar.getProgress(), mediaPlayer.getDuration()));
                updateProgress.run();
            }
        });
        findViewById(R.id.btn_set_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Permission.hasPermission(RingtonePlayActivity.this, CONTACTS)) {
                    openContacts();
                } else {
                    Permission.requestPermission(RingtonePlayActivity.this, CONTACTS, CONTACTS_REQUEST);
                }
            }
        });
    }

    private void play() {
        mediaPlayer.start();
        btn_play.setText(R.string.pause);
        // Removing any pending update before running one keeps a single loop alive when play is
        // called while a run is already scheduled.
        handler.removeCallbacks(updateProgress);
        updateProgress.run();
    }

    /**
     * Contact_activity receives the file under the same "path" key this activity was started with.
     */
    private void openContacts() {
        Intent intent = new Intent(this, Contact_activity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens contacts only for this request code, and only once the permissions are held.
        if (requestCode == CONTACTS_REQUEST && Permission.hasPermission(this, CONTACTS)) {
            openContacts();
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are removed first, so no queued run queries the player after it is released.
        handler.removeCallbacks(updateProgress);
        mediaPlayer.release();
        super.onDestroy();
    }
}
