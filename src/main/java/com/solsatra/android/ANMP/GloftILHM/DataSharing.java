package com.solsatra.android.ANMP.GloftILHM;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys shared between the maker's apps: each app keeps them in its own KeyProvider, and the
 * engine writes a key to its own provider only, or updates or deletes it in every sharing app.
 */
public class DataSharing {
    // The authorities of the installed apps' KeyProviders, this game's own included.
    static final List<String> authorities = new ArrayList<String>();
    static final Object lock = new Object();

    /** Updates the key's row at the uri, or inserts one when the key is not there yet. */
    static void AddOrUpdate(Uri uri, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            ContentResolver resolver = SUtils.getContext().getContentResolver();
            // Update first, and insert only when no row matched the key, so an existing key is not
            // added again.
            if (resolver.update(uri, values, "key=?", new String[] { key }) == 0) {
                resolver.insert(uri, values);
            }
        }
        catch (Exception ex) { }
    }

    /** Refills the authorities from the installed packages that have a <package>.KeyProvider. */
    private static void findAuthorities() {
        // Cleared and refilled under the list's own monitor; a thread reading it must hold the
        // same monitor to see a whole list.
        synchronized (authorities) {
            authorities.clear();
            for (PackageInfo info : SUtils.getContext().getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
                // providers is null for packages that declare none.
                for (int i = 0; info.providers != null && i < info.providers.length; ++i) {
                    // Only an authority of exactly <package>.KeyProvider counts; other providers
                    // of the same package are ignored.
                    if ((info.packageName + ".KeyProvider").equals(info.providers[i].authority)) {
                        authorities.add(info.providers[i].authority);
                    }
                }
            }
        }
    }

    public static void WriteKey(String key, String value) {
        // Unlike the shared calls, this does not refresh the authorities.
        new KeyWriterThread(key, value).start();
    }

    public static void UpdateSharedKey(String key, String value) {
        // The list is refilled on the caller's thread before the worker starts, so the worker sees
        // the apps installed now.
        findAuthorities();
        new DataSharingUpdateThread(key, value).start();
    }

    public static void DeleteSharedKey(String key) {
        findAuthorities();
        new DataSharingDeleteThread(key).start();
    }
}
