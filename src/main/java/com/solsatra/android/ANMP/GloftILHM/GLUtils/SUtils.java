/*
 * Holds one static Context that the other helpers all read. Every method here goes through it, so
 * setContext must run before any of them, or they throw a NullPointerException. Preferences live
 * in named private files, and each write commits before it returns.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * The game's context and the helpers other threads reach it through.
 */
public class SUtils {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /** The active network's type (ConnectivityManager.TYPE_WIFI is 1), or -1 with no connection. */
    public static int CheckConnectionType() {
        // An active network that is still connecting also gives -1, because isConnected must be
        // true before the type is returned.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getInjectedIGP() {
        return getInjected("injected_igp");
    }

    public static String getInjectedSerialKey() {
        return getInjected("injected_serial_key");
    }

    /** A value injected into the package's manifest meta-data when it was distributed; null when absent. */
    private static String getInjected(String name) {
        try {
            // metaData is null when the manifest declares no meta-data, so it is checked before
            // the lookup; a missing key then also gives null.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(String prefsName) {
        // Each name picks its own file, so the same key under two names, such as "Device" and
        // "Tracking", stays separate.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPreferenceString(String key, String def, String prefsName) {
        return prefs(prefsName).getString(key, def);
    }

    public static boolean getPreferenceBoolean(String key, boolean def, String prefsName) {
        return prefs(prefsName).getBoolean(key, def);
    }

    public static void setPreference(String key, String value, String prefsName) {
        // commit writes to disk before it returns, so a value such as Device's hdidfv is stored
        // before the caller goes on, at the cost of blocking the calling thread.
        prefs(prefsName).edit().putString(key, value).commit();
    }

    public static void setPreference(String key, boolean value, String prefsName) {
        prefs(prefsName).edit().putBoolean(key, value).commit();
    }

    public static void removePreference(String key, String prefsName) {
        prefs(prefsName).edit().remove(key).commit();
    }
}
