package com.solsatra.android.ANMP.GloftILHM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the install referrer from the store after installation and keeps it for the
 * tracking reports.
 */
public class IReferrerReceiver extends BroadcastReceiver {
    private static final String prefsName = "Referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            // commit writes before onReceive returns; a later referrer replaces the earlier one.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
        }
    }

    /** The stored referrer, null when none was received. */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("referrer", null);
    }
}
