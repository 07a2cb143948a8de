/*
 * Robolectric tests of RingtonePlayActivity. The shadow player reports a 61000 ms file at PATH
 * with no preparation delay, so playback starts as soon as setup finishes. The tests check the
 * starting state and labels, a seek from the bar, release on destroy, and the contacts button
 * before and after the grant.
 */
package com.velreria.mynameringtonemaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velreria.mynameringtonemaker.Contact_activity;
import com.velreria.mynameringtonemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RingtonePlayActivityTest {
    private static final String PATH = "/sdcard/Ringtones/Alice.wav";
    private ActivityController<RingtonePlayActivity> controller;
    private RingtonePlayActivity activity;

    @Before
    public void setUp() {
        // This has to be registered before the activity is built, because onCreate sets the data
        // source and prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new MediaInfo(61000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonePlayActivity.class)
                .putExtra("from", "0").putExtra("path", PATH);
        controller = Robolectric.buildActivity(RingtonePlayActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void playsWithItsTotalTimeSeeksAndReleasesOnClose() {
        assertEquals(State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals("Alice.wav", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1:01", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // Progress 50 on a 61-second file seeks to 30000 ms; after 100 ms of playback the position
        // is 30100, the bar reads 49 and the label reads 0:30.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Advances the clock 100 ms, which both plays on and runs the next scheduled progress
        // update.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(30100, activity.mediaPlayer.getCurrentPosition());
        assertEquals(49, seekBar.getProgress());
        assertEquals("0:30", ((TextView) activity.findViewById(R.id.tv_current)).getText().toString());

        // Destroying the activity releases the player, which the shadow reports as END.
        controller.destroy();
        assertEquals(State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void setForContactAsksForContactsThenOpensContactsWithThePath() {
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        activity.findViewById(R.id.btn_set_contact).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(contacts, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        // Passes back the code the activity used, so the test does not depend on its value.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, contacts,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contact_activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PATH, opened.getStringExtra("path"));

        // With the grant now held, a second tap opens contacts directly without another request.
        activity.findViewById(R.id.btn_set_contact).performClick();
        assertEquals(PATH, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }
}
