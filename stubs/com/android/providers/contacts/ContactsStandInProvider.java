// Stand-in for the device's contacts provider (authority com.android.contacts), which the Android
// host here (Robolectric) lacks. Backed by SQLite, it keeps contacts and their data rows and answers
// only what the app calls: inserts, queries of Contacts, Data and PhoneLookup, and the update of a
// contact's custom_ringtone through its lookup uri. The app never registers it; tests and the
// README's example do, with Robolectric.setupContentProvider.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStandInProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT_LOOKUP = 2, DATA = 3, PHONE_LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*/#", CONTACT_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, lookup TEXT, custom_ringtone TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB)");
                db.execSQL("CREATE VIEW data_view AS SELECT data.*, contacts.display_name AS display_name"
                        + " FROM data JOIN contacts ON contacts._id = data.contact_id");
                db.execSQL("CREATE VIEW phone_lookup AS SELECT contacts._id AS _id, contacts.lookup AS lookup,"
                        + " contacts.display_name AS display_name, data.data1 AS number"
                        + " FROM contacts JOIN data ON data.contact_id = contacts._id"
                        + " WHERE data.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case DATA:
                cursor = db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case PHONE_LOOKUP:
                // Numbers must match the stored text exactly here, and the caller's selection and
                // arguments are dropped; the platform's phone lookup also matches numbers written
                // in other formats.
                cursor = db.query("phone_lookup", projection, "number = ?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return new CaseInsensitiveCursor(cursor);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case CONTACTS: {
                long id = db.insert("contacts", ContactsContract.Contacts.DISPLAY_NAME, values);
                ContentValues lookup = new ContentValues();
                lookup.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup" + id);
                db.update("contacts", lookup, "_id = ?", new String[]{Long.toString(id)});
                return ContentUris.withAppendedId(uri, id);
            }
            case DATA: {
                long id = db.insert("data", null, values);
                // A contact's display name is the one of its structured-name row.
                if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                    ContentValues name = new ContentValues();
                    name.put(ContactsContract.Contacts.DISPLAY_NAME, values.getAsString(StructuredName.DISPLAY_NAME));
                    db.update("contacts", name, "_id = ?",
                            new String[]{values.getAsString(ContactsContract.Data.CONTACT_ID)});
                }
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only a contact lookup uri is accepted, and only custom_ringtone is written, with the
        // caller's selection and other values ignored; the platform's provider also updates other
        // contact columns and other uris.
        if (MATCHER.match(uri) != CONTACT_LOOKUP) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        ContentValues ringtone = new ContentValues();
        ringtone.put(ContactsContract.Contacts.CUSTOM_RINGTONE, values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // contacts/lookup/<lookup key>/<id>
        return helper.getWritableDatabase().update("contacts", ringtone, "lookup = ? AND _id = ?",
                new String[]{uri.getPathSegments().get(2), uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The platform's provider deletes rows, while this one always throws.
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // The platform's provider returns a MIME type for each uri, such as the contacts directory
        // type, while this one gives null for all.
        return null;
    }

    /** Finds columns ignoring case, as a cursor that crosses from a real provider does. */
    private static class CaseInsensitiveCursor extends CursorWrapper {
        CaseInsensitiveCursor(Cursor cursor) {
            super(cursor);
        }

        @Override
        public int getColumnIndex(String columnName) {
            String[] names = getColumnNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(columnName)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
