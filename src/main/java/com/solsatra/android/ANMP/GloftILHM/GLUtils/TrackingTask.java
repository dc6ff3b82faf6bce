/*
 * Builds and sends one tracking GET request from Tracking.baseUrl and the given query. It then
 * stores markers in shared preferences so that later runs can stop early. The mode sets the check
 * value and the rules: modes 1 and 3 handle the install referrer and a launch record, and mode 2
 * sends only when Tracking.testFlags(17) holds. Each run holds Tracking.sendLock throughout, so
 * runs are serialized, and any exception is dropped.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftILHM.installer.IReferrerReceiver;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

final class TrackingTask implements Runnable {
    final String query;
    final int mode;

    TrackingTask(String query,int mode){
        this.query=query;
        this.mode=mode;
    }

    public void run() {
        Tracking.sendLock.lock();
        try {
            // The pause happens while the lock is held, so sends from queued runs are at least 250
            // ms apart.
            Thread.sleep(250);
            final String url_start = Tracking.buildURL(Tracking.baseUrl) + query;
            String url_safe = null;
            // The updated-system check comes first, so an app with both flags gets appType 2.
            if ((SUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                url_safe = url_start + "&appType=2";
            } else if((SUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                url_safe = url_start + "&appType=1";
            } else {
                url_safe = url_start + "&appType=3";
            }
            if (!TextUtils.isEmpty(SUtils.getInjectedIGP()))
                url_safe += "&injected_igp=" + SUtils.getInjectedIGP();
            if (!TextUtils.isEmpty(SUtils.getInjectedSerialKey())) {
                url_safe += "&d=" + SUtils.getInjectedSerialKey();
            }

            // Modes 1 and 3 add check=1. Mode 2 clears the flags either way and sends check=2 only
            // if flag 17 was set. Any other mode adds no check.
            switch (mode) {
                case 1:
                case 3:
                    url_safe += "&check=1";
                    break;
                case 2:
                    if (Tracking.testFlags(17)) {
                        Tracking.clearFlags();

                        url_safe += "&check=2";
                    } else {
                        Tracking.clearFlags();
                        Tracking.sendLock.unlock();
                        return;
                    }
                    break;
            }

            // If the stored version (default "0.0.0") differs from Tracking.trackingVersion, both
            // sent markers are cleared, so the referrer and the launch are reported again for the
            // new version.
            if (SUtils.getPreferenceString("trc_LI_ver", "0.0.0", Tracking.prefsName).compareTo(Tracking.trackingVersion)!=0) {
                SUtils.removePreference("trc_SentIR", Tracking.prefsName);
                SUtils.removePreference("trc_SentLI", Tracking.prefsName);
            }

            if (mode != 2) {
                String referrer = null;
                // Once the referrer has been sent, every mode other than 2 stops here.
                if (SUtils.getPreferenceBoolean("trc_SentIR",false,Tracking.prefsName)) {
                    // we know there is no more to send to server
                    Tracking.sendLock.unlock();
                    return;
                }
                else if ((referrer = IReferrerReceiver.getReferrer(SUtils.getContext())) != null && referrer.compareTo("") != 0) {
                    if (SUtils.getPreferenceBoolean("trc_SentIR",false,Tracking.prefsName) == false) {
                        url_safe += "&action=InstallReferrer";
                    }
                    // The referrer string is appended as it is, as extra query text.
                    url_safe += ("&" + referrer);
                }

                // Mode 3 sends only when there is a referrer to report.
                if (mode == 3 && (referrer == null || referrer.compareTo("") == 0)) {
                    // no point in sending to server
                    Tracking.sendLock.unlock();
                    return;
                }

                // Without a referrer, mode 1 sends once per tracking version, until trc_SentLI is
                // set.
                if (mode == 1 && (referrer == null || referrer.compareTo("") == 0) && SUtils.getPreferenceBoolean("trc_SentLI",false,Tracking.prefsName)) {
                    // we know there is no more to send to server
                    Tracking.sendLock.unlock();
                    return;
                }
            }

            // The multi-argument URI constructor quotes characters that are not allowed in each
            // part; for example, a space in the query becomes %20. If parsing fails, url keeps the
            // unquoted string.
            url_safe += "&enc=1";
            String url = url_safe;
            try {
                URL tempURL = new URL(url_safe);
                url = new URI(tempURL.getProtocol(), tempURL.getUserInfo(), tempURL.getHost(), tempURL.getPort(), tempURL.getPath(), tempURL.getQuery(), tempURL.getRef()).toURL().toString();
            } catch (Exception e) {}

            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(Tracking.connectTimeout);
            http.setRequestMethod("GET");
            http.setRequestProperty("Connection", "close");

            // Reading the response code is what sends the request and waits for the reply; the
            // code itself is not used.
            http.getResponseCode();
            http.disconnect();

            // The markers are stored only after a send that did not throw. After a referrer send,
            // later runs in modes 1 and 3 return early at the trc_SentIR check.
            if ((mode == 1
              || mode == 3)
              && url.contains("action=InstallReferrer")) {

                SUtils.setPreference("trc_SentIR",true,Tracking.prefsName);
                SUtils.setPreference("trc_SentLI",true,Tracking.prefsName);
                SUtils.setPreference("trc_LI_ver",Tracking.trackingVersion,Tracking.prefsName);
            }

            // Without a referrer, only the launch marker and the version are stored, so a later
            // referrer can still be sent.
            if ((mode == 1
              || mode == 3)
              && !url.contains("action=InstallReferrer")) {
                SUtils.setPreference("trc_SentLI",true,Tracking.prefsName);
                SUtils.setPreference("trc_LI_ver",Tracking.trackingVersion,Tracking.prefsName);
            }

        } catch(Exception e) {
        }

        // This is reached after the try completes or after any exception, so the lock is always
        // released; each early return unlocks on its own.
        Tracking.sendLock.unlock();
    }
}
