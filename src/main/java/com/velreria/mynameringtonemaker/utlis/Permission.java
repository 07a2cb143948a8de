/*
 * Checks and requests Android runtime permissions for storage and contacts. hasPermission reports
 * whether every given permission is granted, and requestPermission asks the system for them
 * through an Activity.
 */
package com.velreria.mynameringtonemaker.utlis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {
    public final static String READ_STORAGE=Manifest.permission.READ_EXTERNAL_STORAGE;
    public final static String WRITE_STORAGE=Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final static String READ_CONTACT=Manifest.permission.READ_CONTACTS;
    public final static String WRITE_CONTACTS=Manifest.permission.WRITE_CONTACTS;
    /**
     * Collects the permissions not yet granted and returns true only if none remain, so an empty
     * array yields true.
     */
    public static boolean hasPermission(Context context,String[] permission){
        List<String> neded_permission= new ArrayList<>();
        for (String s: permission)
            if (ContextCompat.checkSelfPermission(context,s)!= PackageManager.PERMISSION_GRANTED)
                neded_permission.add(s);
        if (neded_permission.isEmpty())
            return true;
        return  false;
    }
    public static void requestPermission(Context context, String[] permission, int requset_code){
        // The context must be an Activity or the cast throws; the Activity's permission callback
        // receives requset_code.
        ActivityCompat.requestPermissions((Activity) context, permission, requset_code);
    }
}
