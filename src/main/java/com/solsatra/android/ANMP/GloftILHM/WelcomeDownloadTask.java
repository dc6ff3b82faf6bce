/*
 * Runnable that downloads welcome.html for each comma-separated id into a folder per id and per
 * language on external storage. It waits until the shared isDownloading flag is clear, sets it,
 * and clears it again when done. For each id it builds a request URL from a template and device
 * details and encrypts the query. The URL and screen sizes are stored in SplashScreenActivity's
 * static fields, and welcomeUrl is the same field LaunchSplashTask fetches from.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

import java.util.Locale;

final class WelcomeDownloadTask implements Runnable {
    final int language;
    final String ids;

    WelcomeDownloadTask(final int language, final String ids) {
        this.language = language;
        this.ids = ids;
    }
    
    @Override
    public void run() {
        // This polls every 100 ms. An interrupt only ends the current sleep, not the wait.
        while (SplashScreenActivity.isDownloading) {
            try {
                Thread.sleep(100L);
            }
            catch (Exception ex) {}
        }
        SplashScreenActivity.isDownloading = true;
        SplashScreenActivity.currentLanguage = this.language;
        // An out-of-range language index falls back to 0, so both -1 and languages.length select
        // languages[0].
        if (SplashScreenActivity.currentLanguage < 0 || SplashScreenActivity.currentLanguage >= SplashScreenActivity.languages.length) {
            SplashScreenActivity.currentLanguage = 0;
        }
        // Spaces are stripped before splitting, so "12, 34" yields the ids 12 and 34. An empty
        // string yields one empty id.
        final String[] idList = this.ids.replaceAll(" ", "").split(",");
        for (String id : idList) {
            Device.getDeviceId();
            final String country = Locale.getDefault().getCountry();
            final String deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
            final String release = Build.VERSION.RELEASE;
            final Display defaultDisplay = ((WindowManager) SUtils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            SplashScreenActivity.screenHeight = defaultDisplay.getHeight();
            SplashScreenActivity.screenWidth = defaultDisplay.getWidth();
            // The web area is 80% of the screen width and 83.5% of its height, truncated. For
            // example, a 1280x720 screen gives 1024x601.
            SplashScreenActivity.webWidth = (int)(0.8 * SplashScreenActivity.screenWidth);
            SplashScreenActivity.webHeight = (int)(0.835 * SplashScreenActivity.screenHeight);
            // Each placeholder word in the template is replaced in turn, and then all spaces are
            // removed, including any in the device model.
            SplashScreenActivity.welcomeUrl = SplashScreenActivity.urlTemplate.replace("VERSION", "1.1.0p").replace("LANG", SplashScreenActivity.languages[SplashScreenActivity.currentLanguage]).replace("COUNTRY", country).replace("FROM", "ILHM").replace("DEVICE", deviceModel).replace("FIRMWARE", release).replace("ANDROIDID", Device.getAndroidId()).replace("UDIDPHONE", Device.getSerial()).replace("HDIDFV", Device.getHDIDFV()).replaceAll(" ", "");
            SplashScreenActivity.welcomeUrl += "&width=" + SplashScreenActivity.webWidth;
            SplashScreenActivity.welcomeUrl += "&height=" + SplashScreenActivity.webHeight;
            SplashScreenActivity.welcomeUrl += "&id=" + id;
            SplashScreenActivity.welcomeUrl += "&dl=1";
            SplashScreenActivity.welcomeUrl += "&ingamebrowser=1";
            SplashScreenActivity.welcomeUrl += (SplashScreenActivity.isPau ? "&is_pau=1" : "&is_pau=0");
            // The query part is sent encrypted as a single "data" parameter
            final String[] urlParts = SplashScreenActivity.welcomeUrl.split("[?]");
            // Only the text between the first and second '?' is encrypted. The template must
            // contain a '?' for urlParts[1] to exist.
            SplashScreenActivity.welcomeUrl = urlParts[0] + "?data=" + Encrypter.crypt(urlParts[1]) + "&enc=1";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String externalFilesDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalFilesDir = SUtils.getContext().getExternalFilesDir(null) + "/WelcomeScreens/" + id + "/" + SplashScreenActivity.languages[SplashScreenActivity.currentLanguage];
                }
                else {
                    externalFilesDir = Environment.getDownloadCacheDirectory() + "/WelcomeScreens/ILHM/" + id + "/" + SplashScreenActivity.languages[SplashScreenActivity.currentLanguage];
                }
                try {
                    // A failed download for one id is ignored, and the loop moves on to the next
                    // id.
                    SplashScreenActivity.downloadFile(SplashScreenActivity.welcomeUrl, externalFilesDir, "welcome.html");
                } catch (Exception ex) { }
            }
        }
        SplashScreenActivity.isDownloading = false;
    }
}
