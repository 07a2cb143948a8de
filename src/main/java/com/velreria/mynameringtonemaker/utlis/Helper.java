package com.velreria.mynameringtonemaker.utlis;

import android.text.TextUtils;

import com.velreria.mynameringtonemaker.adapter.Contact_Model_Class;

import java.util.ArrayList;

public class Helper {
    /**
     * Marks each contact type 0 when it opens a new initial group and 1 otherwise, editing the
     * input items, which the result also holds. Groups form only if the list is sorted by name.
     */
    public static ArrayList<Contact_Model_Class> getHeaderList(ArrayList<Contact_Model_Class> list) {
        ArrayList<Contact_Model_Class> arrayList = new ArrayList<>();
        int size = list.size();
        String str = "";
        for (int i = 0; i < size; i++) {
            Contact_Model_Class contact_Model_Class = list.get(i);
            String upperCase = contact_Model_Class.getContact_name().substring(0, Math.min(1, contact_Model_Class.getContact_name().length())).toUpperCase();
            try {
                // Succeeds only for a leading digit, so all such names share one "#" header.
                Integer.parseInt(upperCase);
                if (!TextUtils.equals(str, "#")) {
                    str = "#";
                    list.get(i).setType(0);
                }else {
                    list.get(i).setType(1);
                }
            } catch (Exception e) {
                if (!TextUtils.equals(str, upperCase)) {
                    str = upperCase;
                    list.get(i).setType(0);
                }else {
                    list.get(i).setType(1);
                }
            }

            arrayList.add(contact_Model_Class);
        }
        return arrayList;
    }
}
