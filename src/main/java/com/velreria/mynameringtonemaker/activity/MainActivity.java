/*
 * Turns a typed name into a spoken ringtone file and keeps the on-screen list in step with the
 * ringtones folder. The create button runs createRingtone, which checks the name and the storage
 * permission and then asks the speech engine to write the file. The engine's done callback arrives
 * off the main thread and reloads the list through loadRingtones. The list is also loaded at start
 * if storage is already granted, or later when the permission result grants it.
 */
package com.velreria.mynameringtonemaker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.mynameringtonemaker.AdvicAdapter;
import com.velreria.mynameringtonemaker.R;
import com.velreria.mynameringtonemaker.adapter.RingtoneAdapter;
import com.velreria.mynameringtonemaker.adapter.spinner_countries;
import com.velreria.mynameringtonemaker.model.Ringtone;
import com.velreria.mynameringtonemaker.utlis.Permission;

import java.io.File;
import java.util.ArrayList;

/**
 * Speaks the chosen pretext and the typed name into "<name>.wav" in the ringtones folder, and
 * lists the files of that folder.
 */
public class MainActivity extends AppCompatActivity {
    private static final int STORAGE_REQUEST = 2;
    private static final String[] STORAGE = {Permission.READ_STORAGE, Permission.WRITE_STORAGE};

    EditText et_name;
    Spinner spinner_pretext;
    RecyclerView rv_ringtones;
    String[] pretexts;
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et_name = findViewById(R.id.et_name);
        spinner_pretext = findViewById(R.id.spinner_pretext);
        rv_ringtones = findViewById(R.id.rv_ringtones);
        pretexts = getResources().getStringArray(R.array.pretexts);
        spinner_pretext.setAdapter(new spinner_countries(this, pretexts));
        rv_ringtones.setLayoutManager(new LinearLayoutManager(this));

        // One engine serves every createRingtone call, and its progress listener is the only route
        // by which a finished file reaches the list.
        textToSpeech = new TextToSpeech(this, null);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            // This runs on a speech-engine thread, so the list refresh is posted to the main
            // thread, where RecyclerView has to be touched.
            @Override
            public void onDone(String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRingtones();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRingtone();
            }
        });

        // Without the grant, the list has no adapter until onRequestPermissionsResult loads it.
        if (Permission.hasPermission(this, STORAGE)) {
            loadRingtones();
        } else {
            Permission.requestPermission(this, STORAGE, STORAGE_REQUEST);
        }
    }

    /**
     * Creates the folder on each call if it is absent; the mkdirs result is not checked, and
     * readers fall back on listFiles returning null instead.
     */
    private File ringtoneFolder() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        folder.mkdirs();
        return folder;
    }

    /**
     * Rebuilds the list from scratch with a new adapter, one row per folder entry, in the order
     * listFiles gives.
     */
    private void loadRingtones() {
        ArrayList<Ringtone> list = new ArrayList<>();
        File[] files = ringtoneFolder().listFiles();
        // listFiles gives null when the folder cannot be listed, which leaves an empty list
        // instead of a crash.
        if (files != null) {
            for (File file : files) {
                list.add(new Ringtone(file.getName(), file.getAbsolutePath(), false));
            }
        }
        rv_ringtones.setAdapter(new RingtoneAdapter(this, list, null));
    }

    private void createRingtone() {
        // Trimming makes a name of only spaces count as empty, so nothing is spoken or written.
        String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without storage, the request is made and this tap ends; a later grant only reloads the
        // list, so the user taps create again to make the file.
        if (!Permission.hasPermission(this, STORAGE)) {
            Permission.requestPermission(this, STORAGE, STORAGE_REQUEST);
            return;
        }
        // The spinner position indexes the same pretexts array its adapter was built from; for
        // example, the first pretext plus " Alice" is spoken into Alice.wav. The name is also the
        // utterance id.
        String text = pretexts[spinner_pretext.getSelectedItemPosition()] + " " + name;
        textToSpeech.synthesizeToFile(text, null, new File(ringtoneFolder(), name + ".wav"), name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads only for this activity's storage request, and only when the permissions are held
        // by the time the result arrives.
        if (requestCode == STORAGE_REQUEST && Permission.hasPermission(this, STORAGE)) {
            loadRingtones();
        }
    }

    /** The exit screen: the promoted apps, with a button that leaves and one that stays. */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_title)
                .setAdapter(new AdvicAdapter(this), null)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine that onCreate created.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
