/*
 * Background thread that writes one key/value pair to every content provider named in
 * DataSharing.authorities, through DataSharing.AddOrUpdate on each provider's /key/ URI.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.net.Uri;

final class DataSharingUpdateThread extends Thread {
    final String key;
    final String value;

    DataSharingUpdateThread(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void run() {
        // This takes the same lock as DataSharingDeleteThread, so an update loop and a delete loop
        // never run at once.
        synchronized (DataSharing.authorities) {
			for (int i = 0, size = DataSharing.authorities.size(); i < size; ++i) {
                DataSharing.AddOrUpdate(Uri.parse("content://" + DataSharing.authorities.get(i) + "/key/"), this.key, this.value);
			}
        }
    }
}
