/*
 * Background thread that removes one key from every content provider listed in
 * DataSharing.authorities. It builds each provider's /key/ URI and issues a delete whose selection
 * matches the key.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.net.Uri;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

final class DataSharingDeleteThread extends Thread {
    final String key;

    DataSharingDeleteThread(final String key) {
        this.key = key;
    }
    
    @Override
    public void run() {
        // Locking the shared list keeps its size and entries fixed during the loop, and this loop
        // never runs at the same time as the update loop, which locks the same list.
        synchronized (DataSharing.authorities) {
            for (int i = 0, size = DataSharing.authorities.size(); i < size; ++i) {
				final Uri uri = Uri.parse("content://" + DataSharing.authorities.get(i) + "/key/");
                // String.valueOf turns a null key into the text null. An exception from one
                // provider is swallowed, so the remaining authorities are still processed.
                try {
                    // Single quotes are doubled so the key cannot leave the SQL literal
                    SUtils.getContext().getContentResolver().delete(uri, "key='" + String.valueOf(key).replace("'", "''") + "'", null);
                }
                catch (Exception ex) { }
            }
        }
    }
}
