package com.velreria.mynameringtonemaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velreria.mynameringtonemaker.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher. It notes whether the Play Store installed the app, which decides the ad banner,
 * loads the promoted apps that the exit screen lists, then opens the main screen.
 */
public class Splash extends AppCompatActivity {
    public static ArrayList<String> packArr2 = new ArrayList<>();
    public static boolean isFromPlayStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPlayStore = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        packArr2 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.promoted_apps)));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
