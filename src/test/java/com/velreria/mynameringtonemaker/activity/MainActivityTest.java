/*
 * Robolectric tests of MainActivity. setUp grants storage, builds the activity and makes the
 * speech-engine shadow report success, so each synthesize call yields its file and its done
 * callback. createAndShow types a name, taps create, idles the main looper so the posted reload
 * runs, and lays out the list so its first row is bound. The tests cover an empty name, a made
 * ringtone and its row, player release in playSong, and loading after a late grant.
 */
package com.velreria.mynameringtonemaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.mynameringtonemaker.R;
import com.velreria.mynameringtonemaker.adapter.RingtoneAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainActivity activity;
    /**
     * The folder MainActivity reads and writes, looked up the same way.
     */
    private final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the speech engine finishes each file it is asked for
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
    }

    private RecyclerView.ViewHolder createAndShow(String name) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        activity.findViewById(R.id.btn_create).performClick();
        // The done callback posts the reload to the main looper, so the reload only lands after
        // idling.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_ringtones);
        // A RecyclerView binds no rows until it is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // This is null when the list has no adapter or no row 0.
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void emptyNameWritesNothing() {
        // A name of one space is trimmed to empty, so no row appears and the folder holds no
        // files.
        assertNull(createAndShow(" "));
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        String[] files = folder.list();
        // The folder may not exist at all, in which case list returns null.
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void madeRingtoneIsListedAndOpensThePlayer() {
        RecyclerView.ViewHolder row = createAndShow("Alice");
        File made = new File(folder, "Alice.wav");
        assertTrue(made.exists());
        assertEquals("Alice.wav", ((TextView) row.itemView.findViewById(R.id.tv_lyrics)).getText().toString());
        assertEquals("0:01", ((TextView) row.itemView.findViewById(R.id.tv_duration)).getText().toString());
        // The spoken text is the first pretext, a space, then the name, because the spinner is
        // still on position 0.
        assertEquals("Your phone is ringing, a call from Alice",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFileText());

        // Tapping the row starts the player screen, with the file's absolute path as the path
        // extra.
        row.itemView.findViewById(R.id.linear_main).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtonePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(made.getAbsolutePath(), play.getStringExtra("path"));
    }

    @Test
    public void listAndPlaySongLeaveOnlyThePlayingPlayerUnreleased() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, including any the adapter makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        createAndShow("Alice");
        String path = new File(folder, "Alice.wav").getAbsolutePath();
        // Gives the shadow player a 1000 ms duration and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(1000, 0));
        RingtoneAdapter adapter = (RingtoneAdapter) ((RecyclerView) activity.findViewById(R.id.rv_ringtones)).getAdapter();
        adapter.playSong(path, new ImageView(activity));
        adapter.playSong(path, new ImageView(activity));

        // Every player except the newest is expected to be released (END), and the newest to be
        // started.
        for (MediaPlayer player : players.subList(0, players.size() - 1)) {
            assertEquals(State.END, shadowOf(player).getState());
        }
        assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void listLoadsOnceStorageIsGranted() throws IOException {
        // A file placed before the activity starts, so the count after the grant is 1.
        new File(folder, "Bob.wav").createNewFile();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.denyPermissions(STORAGE);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = asking.findViewById(R.id.rv_ringtones);
        // Denied storage leaves the list without an adapter and triggers a request for both
        // permissions.
        assertNull(list.getAdapter());
        assertArrayEquals(STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        application.grantPermissions(STORAGE);
        // Uses the recorded request code, so the test does not depend on its value.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
