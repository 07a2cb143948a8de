/*
 * Lists the device's contacts and lets the user give one of them the audio file named by the
 * "path" intent extra as a custom ringtone. onCreate asks for the contacts permissions, and only a
 * grant in onRequestPermissionsResult starts LoadContacts. LoadContacts reads contacts off the
 * main thread into the static arrayList, sorts them, adds headers and installs a filterable
 * adapter. A tap copies the audio file to external storage and registers the copy in MediaStore as
 * a ringtone. It then finds the contact by phone number and writes the ringtone URI to it.
 */
package com.velreria.mynameringtonemaker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velreria.mynameringtonemaker.adapter.Contact_Adapter_Class;
import com.velreria.mynameringtonemaker.adapter.Contact_Model_Class;
import com.velreria.mynameringtonemaker.utlis.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Contact_activity extends AppCompatActivity {
    ImageView back, search, close_search, search_icon;
    /**
     * Static, so these are shared by every instance of this activity; LoadContacts writes
     * arrayList and adapter_class when it finishes.
     */
    private static ArrayList<Contact_Model_Class> arrayList;
    private static ListView contact_listview;
    private static ProgressDialog progressDialog;
     View view;
    private static Contact_Adapter_Class adapter_class;
    LinearLayout search_linear_layout, search_header, header;
    EditText search_text;
    /**
     * Path of the source audio file, taken from the "path" extra in onCreate.
     */
    String path;
    private AdView adView1;
    FrameLayout adContainerView;


     /**
      * Creates a banner view for the ad unit id resource, adds it to the container before sizing
      * it, and loads it with the request built by ConsentSDK. Only called when
      * Splash.isFromPlayStore is set.
      */
     private void loadAdaptiveBanner() {

                adContainerView = findViewById(R.id.ad_view_container);
                adView1 = new AdView(this);
                adView1.setAdUnitId(getString(R.string.admob_banner_id));
                adContainerView.addView(adView1);

                AdSize adSize = getAdSize();
                adView1.setAdSize(adSize);
                adView1.loadAd(ConsentSDK.getAdRequest(this));

            }

            private AdSize getAdSize() {

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Adaptive sizes take a width in dp, so pixels are divided by density: 1080 px at
                // density 3.0 gives 360.
                int adWidth = (int) (widthPixels / density);
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contact_activity);
        // The request is asynchronous: contacts load in onRequestPermissionsResult once it is
        // granted. The code 1 is matched there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
        // Views must be bound before the listeners and Resize below use them.
        init();


        if (Splash.isFromPlayStore) {
                loadAdaptiveBanner();
            }
        // Only the normal header shows at first; the search and close buttons swap the two.
        search_header.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        path = intent.getStringExtra("path");


        contact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter's own contact_model_classes_array, not
                // arrayList.
                Contact_Model_Class model_class = adapter_class.contact_model_classes_array.get(i);
                Uri contactLookupUri = model_class.getContact_uri();
                String mName = model_class.getContact_name();
                String mNumber = model_class.getContact_number();

                ContentValues values = new ContentValues();
                ContentResolver resolver = getContentResolver();
                // The file is copied on every tap. The copy method returns the destination path
                // even when copying fails, so the existence test below is made on the destination.
                String newPath = copyRingtoneToExternal(path);
                File ringtoneFile = new File(newPath);
                if (ringtoneFile.exists()) {
                    Cursor cursor = Contact_activity.this.getContentResolver().query(contactLookupUri, null, null, null, null);
                    cursor.moveToFirst();
                    cursor.close();
                    // Drop any existing media entry for this file before inserting it again
                    resolver.delete(MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                    // The contact is found again by its phone number; if no contact matches, the
                    // tap returns with no message.
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, mNumber);
                    String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY};
                    cursor = Contact_activity.this.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    // Column indexes follow the projection order: 0 is _ID and 1 is LOOKUP_KEY.
                    String lookupKey = cursor.getString(1);
                    cursor.moveToFirst();
                    long mId = cursor.getLong(0);
                    Uri uri = ContactsContract.Contacts.getLookupUri(mId, lookupKey);

                    // These columns describe the copied file for the MediaStore insert;
                    // IS_RINGTONE lists it among ringtones.
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    // A null result means the insert failed; nothing is assigned and no message
                    // appears.
                    Uri ringtoneUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath()), values);
                    if (ringtoneUri != null) {
                        String uriString = ringtoneUri.toString();
                        // The contact's custom ringtone is stored as the inserted media URI in
                        // string form.
                        values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, uriString);

                        Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI, uriString);

                        // The update targets the lookup URI built from the id and lookup key found
                        // above.
                        resolver.update(uri, values, null, null);

                        // onBackPressed leaves the screen first, then the success toast is shown.
                        onBackPressed();
                        Toast.makeText(Contact_activity.this, "Ringtone  assigned to: " + mName+" Successfully", Toast.LENGTH_LONG).show();
                    }

                    cursor.close();
                } else
                    Toast.makeText(Contact_activity.this, "File does not exist", Toast.LENGTH_LONG).show();

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_header.setVisibility(View.VISIBLE);
                header.setVisibility(View.INVISIBLE);
            }
        });
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_header.setVisibility(View.INVISIBLE);
                header.setVisibility(View.VISIBLE);
            }
        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters the adapter, which exists only after LoadContacts has
                // finished.
                adapter_class.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Resize runs last, after init has bound every view it sizes.
        Resize();
    }

    /**
     * Copies the file into a Contacts folder under external storage, keeping its name, e.g.
     * ".../tone.mp3" becomes "<external storage>/Contacts/tone.mp3"; an existing file of that name
     * is overwritten. An IOException is only printed, and the destination path is still returned.
     */
    private String copyRingtoneToExternal(String toBeCopied) {
        File src = new File(toBeCopied);
        String extPath = Environment.getExternalStorageDirectory().toString();
        File dstDir = new File(extPath + "/Contacts");
        dstDir.mkdirs();
        File dst = new File(dstDir, src.getName());
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, ending the loop; each pass writes only the
            // len bytes just read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dst.getAbsolutePath();
    }

    /**
     * Builds one model per contact that has at least one Data row, walking contacts in
     * display-name order and, for each, all Data rows with its CONTACT_ID. Runs on the
     * LoadContacts background thread; each contact costs one extra query.
     */
    private ArrayList<Contact_Model_Class> readContacts() {
        ArrayList<Contact_Model_Class> caller_id_setting_contact_arraylist = new ArrayList<Contact_Model_Class>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;

        Cursor cc = getContentResolver().query(uri, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC ");
        if (cc.moveToFirst()) {
            do {
                long mContactId = cc.getLong(cc.getColumnIndex("_ID"));
                Uri dataUri = ContactsContract.Data.CONTENT_URI;

                Cursor dataCursor = getContentResolver().query(dataUri, null,
                        ContactsContract.Data.CONTACT_ID + " = " + mContactId, null, null);
                String number = "";

                // Kept as the image path when no photo row with image data is found.
                String path = "2131165401";

                if (dataCursor.moveToFirst()) {
                    // The name is taken from the first Data row.
                    String name = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    do {
                        String mimeType = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE));

                        if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                            // Column data1 holds the number for phone rows; with several phone
                            // rows, the last one read is kept.
                            number = dataCursor.getString(dataCursor.getColumnIndex("data1"));
                        }
                        //photo
                        if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                            byte[] photo = dataCursor.getBlob(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                            if (photo != null) {
                                Bitmap bm = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                                // One cache file per contact id, e.g. contact 42 gives
                                // _imageCache42.png, overwritten on each load.
                                File f = new File(getBaseContext().getCacheDir(), "/" + "_imageCache" + mContactId + ".png");
                                try (FileOutputStream fos = new FileOutputStream(f)) {
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The path is set even if compressing or writing failed above.
                                path = f.getPath();
                            }
                        }
                    } while (dataCursor.moveToNext());
                    // The uri stored in every model is the general Contacts CONTENT_URI, not a
                    // per-contact URI.
                    Contact_Model_Class caller_id_setting_contact_obj = new Contact_Model_Class(Long.toString(mContactId), name, number, path, uri);
                    caller_id_setting_contact_arraylist.add(caller_id_setting_contact_obj);
                }
                dataCursor.close();
            } while (cc.moveToNext());
        }
        cc.close();
        return caller_id_setting_contact_arraylist;
    }

    /**
     * A grant starts loading the contacts. A denial is reported.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 from onCreate is handled, and only the first result, READ_CONTACTS,
        // is checked.
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadContacts().execute();

                } else {

                    // Permission Denied
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sizes views as fractions of a 1080x1920 layout, multiplying before dividing so integer
     * division truncates once. On a 720x1280 screen the header is 1280*172/1920 = 114 px tall and
     * the back button 720*70/1080 = 46 px wide. The fixed margins such as 30 and 10 are raw pixels
     * and do not scale.
     */
    private void Resize() {
        int width_main = getResources().getDisplayMetrics().widthPixels;
        int height_main = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height_main * 172 / 1920);
        header.setLayoutParams(params1);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width_main * 70 / 1080, height_main * 70 / 1920);
        params3.setMargins(30, 0, 0, 0);
        back.setLayoutParams(params3);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width_main * 70 / 1080, height_main * 70 / 1920);
        params5.setMargins(0, 0, 30, 0);
        search.setLayoutParams(params5);

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(width_main * 1048 / 1080, height_main * 108 / 1920);
        params6.setMargins(10, height_main * 30 / 1920, 0, 0);
        params6.gravity = Gravity.CENTER_VERTICAL;
        search_linear_layout.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(width_main * 55 / 1080, height_main * 55 / 1920);
        params7.setMargins(height_main * 50 / 1920, 0, 0, 0);
        params7.gravity = Gravity.CENTER_VERTICAL;
        search_icon.setLayoutParams(params7);
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(width_main * 55 / 1080, height_main * 55 / 1920);
        params8.setMargins(0, 0, height_main * 50 / 1920, 0);
        params8.gravity = Gravity.CENTER_VERTICAL;
        close_search.setLayoutParams(params8);
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height_main * 172 / 1920);
        params9.addRule(RelativeLayout.CENTER_IN_PARENT);
        search_header.setLayoutParams(params9);

        LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(width_main * 930 / 1080, height_main * 2 / 1920);
        params13.gravity = Gravity.CENTER;
        // A thin divider about 2/1920 of the screen height; on screens under 960 px tall this
        // truncates to 0.
        view.setLayoutParams(params13);

    }

    /**
     * Only looks views up; the adapter is attached later by LoadContacts.
     */
    private void init() {
        contact_listview = findViewById(R.id.contact_listview);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search_contact);
        search_linear_layout = findViewById(R.id.search_linear_layout);
        view = findViewById(R.id.view);
        search_header = findViewById(R.id.search_header);
        search_icon = findViewById(R.id.search_icon);
        close_search = findViewById(R.id.close_search);
        search_text = findViewById(R.id.search_text);
    }

    /**
     * onPreExecute shows the progress dialog and doInBackground reads contacts off the main
     * thread. onPostExecute, back on the main thread, sorts them, adds headers and attaches a new
     * adapter.
     */
    private class LoadContacts extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Contact_activity.this, "Loading Contacts", "Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            arrayList = readContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (arrayList != null && arrayList.size() > 0) {
                // Re-sorted ignoring case, so names such as "alice" and "Bob" order alphabetically
                // regardless of capitals.
                Collections.sort(arrayList, new Comparator<Contact_Model_Class>() {
                    @Override
                    public int compare(Contact_Model_Class contact_model_class, Contact_Model_Class t1) {
                        return contact_model_class.getContact_name().compareToIgnoreCase(t1.getContact_name());
                    }
                });
                // The list shown is whatever Helper.getHeaderList returns, which the adapter and
                // item clicks then index.
                arrayList = Helper.getHeaderList(arrayList);
                adapter_class = null;
                adapter_class = new Contact_Adapter_Class(Contact_activity.this, arrayList);
                contact_listview.setAdapter(adapter_class);
                adapter_class.notifyDataSetChanged();
            } else {
                Toast.makeText(Contact_activity.this, "There are no contacts.", Toast.LENGTH_LONG).show();
            }
            // The dialog is closed whether or not any contacts were found.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
