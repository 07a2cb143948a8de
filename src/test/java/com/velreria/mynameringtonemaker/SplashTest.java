/*
 * Robolectric tests of Splash and of the exit dialog that its promoted-app list feeds. startSplash
 * sets the installer recorded for the package before building Splash, so one helper covers both
 * Play Store and other installs. It also checks that Splash finishes after handing off.
 */
package com.velreria.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.velreria.mynameringtonemaker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent startSplash(String installer) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This has to happen before the activity is built, because onCreate reads the installer
        // once.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), installer);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashNotesThePlayStoreLoadsPromotedAppsAndOpensMainScreen() {
        Intent next = startSplash("com.android.vending");
        assertTrue(Splash.isFromPlayStore);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Three entries, loaded from the promoted apps resource.
        assertEquals(3, Splash.packArr2.size());

        // Building Splash again overwrites the static flag, so another installer turns it back to
        // false.
        startSplash("com.other.store");
        assertFalse(Splash.isFromPlayStore);
    }

    @Test
    public void backKeyShowsExitListWhoseInstallOpensTheMarket() {
        // Splash runs first so the static promoted-app list is filled before the exit dialog is
        // built.
        startSplash("com.android.vending");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Voice Memo", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // The first row's install button opens a market view intent for that app's package.
        row.findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.voicememo", market.getDataString());

        // The positive button finishes MainActivity; idling lets the queued click handling run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
