package com.velreria.mynameringtonemaker.adapter;

import android.net.Uri;

/**
 * One contact row: id, name, number, the path of its photo and its uri. The type is 0 for the
 * first contact of an initial group, which shows the letter header, and 1 otherwise.
 */
public class Contact_Model_Class {
    String contact_id;
    String contact_name;
    String contact_number;
    String contact_photo;
    Uri contact_uri;
    int type;

    public Contact_Model_Class(String contact_id, String contact_name, String contact_number, String contact_photo, Uri contact_uri) {
        this.contact_id = contact_id;
        this.contact_name = contact_name;
        this.contact_number = contact_number;
        this.contact_photo = contact_photo;
        this.contact_uri = contact_uri;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getContact_photo() {
        return contact_photo;
    }

    public Uri getContact_uri() {
        return contact_uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
