/*
 * Robolectric tests of Contact_activity against a contacts provider that setUp seeds with four
 * contacts chosen to exercise sorting and letter grouping. Each test starts the activity with a
 * ringtone path; open then grants the contacts permissions and delivers the result that makes the
 * activity load. Contacts load through AsyncTask, whose executor is made synchronous, and the main
 * looper is idled so results reach the views. The tests cover the sorted list, letter headers,
 * search, the ad view, a denied grant, a nameless contact, and copying and assigning a ringtone.
 */
package com.velreria.mynameringtonemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.Manifest;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsStandInProvider;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Each test gets a freshly registered contacts provider, so the rows inserted here are
        // exactly what the activity reads.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        addContact("bob", "555-0101");
        addContact("Alice", "555-0102");
        // A name that starts with a digit, so it lands under the # header.
        addContact("7 Eleven", "555-0103");
        addContact("Anna", "555-0104");
        // contacts load in an AsyncTask: run it on the test's thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The flag is static and one test sets it, so it is reset here to keep it from leaking
        // into later tests.
        Splash.isFromPlayStore = false;
    }

    /**
     * Inserts an empty contact, then a name row and a phone row tied to its id, one data row each.
     */
    private void addContact(String name, String number) {
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, new ContentValues()));
        addData(id, StructuredName.CONTENT_ITEM_TYPE, name);
        addData(id, Phone.CONTENT_ITEM_TYPE, number);
    }

    private void addData(long contactId, String mimeType, String data1) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, data1);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private Contact_activity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contact_activity.class).putExtra("path", path);
        return Robolectric.buildActivity(Contact_activity.class, intent).setup().get();
    }

    /**
     * Calls onRequestPermissionsResult with request code 1 straight after granting, then idles the
     * main looper so the loaded list reaches the view.
     */
    private Contact_activity open(String path) {
        Contact_activity activity = start(path);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CONTACTS);
        activity.onRequestPermissionsResult(1, CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(ListView list, int position, int id) {
        // Builds the row fresh from the adapter with no recycled view, so the text read is exactly
        // what getView sets for that position.
        View row = list.getAdapter().getView(position, null, list);
        // a letter bar that isn't shown reads as ""
        if (id == R.id.character_name && row.findViewById(R.id.linear_bar).getVisibility() != View.VISIBLE) {
            return "";
        }
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsSortedWithLetterHeadersAndFiltersByPrefix() {
        Splash.isFromPlayStore = true;
        Contact_activity activity = open("/none.wav");
        ListView list = activity.findViewById(R.id.contact_listview);
        assertEquals(4, list.getAdapter().getCount());
        // Sorting ignores case, so lowercase bob comes after Anna. Only the first name under each
        // initial shows a header, and a leading digit gets #.
        String[] names = {"7 Eleven", "Alice", "Anna", "bob"};
        String[] headers = {"#", "A", "", "B"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list, i, R.id.contact_name));
            assertEquals(headers[i], text(list, i, R.id.character_name));
        }
        assertEquals("555-0102", text(list, 1, R.id.contact_number));
        // With isFromPlayStore set, the container holds an AdView as its first child.
        assertTrue(((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        ((EditText) activity.findViewById(R.id.search_text)).setText("a");
        ShadowLooper.idleMainLooper();
        // Typing "a" leaves only Alice and Anna, so the match ignores case.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna", text(list, 1, R.id.contact_name));
    }

    @Test
    public void contactsLoadOnlyOnceReadingThemIsGranted() {
        Contact_activity activity = start("/none.wav");
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.contact_listview);
        // Without the grant nothing is loaded, so the list has no adapter at all rather than an
        // empty one.
        assertNull(list.getAdapter());
        assertArrayEquals(CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // A denied result leaves the list unloaded and shows the activity's toast.
        activity.onRequestPermissionsResult(1, CONTACTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(list.getAdapter());
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactWithAnEmptyNameShowsNoName() {
        // Added after setUp, this fifth contact has an empty name; it sits at position 0 and is
        // shown as No Name.
        addContact("", "555-0105");
        ListView list = open("/none.wav").findViewById(R.id.contact_listview);
        assertEquals("No Name", text(list, 0, R.id.contact_name));
    }

    @Test
    public void tappingAContactCopiesTheRingtoneAndSetsIt() throws IOException {
        // A three-byte file in the ringtones folder, named after the contact, so the name of the
        // copy can be predicted.
        File ringtone = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Alice.wav");
        ringtone.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ringtone)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Where the activity is expected to copy the file: a Contacts folder at the external
        // storage root, keeping the same name.
        String copy = new File(Environment.getExternalStorageDirectory(), "Contacts/Alice.wav").getAbsolutePath();
        Contact_activity activity = open(ringtone.getAbsolutePath());
        ((ListView) activity.findViewById(R.id.contact_listview)).performItemClick(null, 1, 1);

        assertTrue(new File(copy).exists());
        Cursor alice = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{"Alice"}, null);
        alice.moveToFirst();
        String assigned = alice.getString(alice.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
        alice.close();
        // The assigned ringtone is a media-store uri for the copy with an id appended, so only its
        // prefix is checked.
        assertTrue(assigned, assigned.startsWith(MediaStore.Audio.Media.getContentUriForPath(copy) + "/"));
        assertEquals("Ringtone  assigned to: Alice Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileIsReported() {
        // A path with no file behind it; tapping position 1 reports the missing file instead of
        // copying.
        Contact_activity activity = open("/sdcard/Ringtones/missing.wav");
        ((ListView) activity.findViewById(R.id.contact_listview)).performItemClick(null, 1, 1);
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
    }
}
