/*
 * Runnable that opens a cached welcome screen for one id and language. After any running download
 * ends, it asks SplashScreenActivity.isWSReady whether the screen is present. If it is not, it
 * starts downloadWS and waits for that download. It then starts SplashScreenActivity with the file
 * path if welcome.html exists. welcomePending is cleared at the end whether or not anything was
 * opened.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

import java.io.File;

final class WelcomeOpenTask implements Runnable {
    final String id;
    final int language;

    WelcomeOpenTask(final String id, final int language) {
        this.id = id;
        this.language = language;
    }
    
    @Override
    public void run() {
        while (SplashScreenActivity.isDownloading) {
            try {
                Thread.sleep(50L);
            }
            catch (Exception ex) { }
        }
        // A result of 0 is treated as not ready.
        if (SplashScreenActivity.isWSReady(this.id, this.language) == 0) {
            SplashScreenActivity.downloadWS(this.id, this.language);
            // The do-while sleeps once before its first check of the flag.
            do {
                try {
                    Thread.sleep(100L);
                }
                catch (Exception ex) { }
            } while (SplashScreenActivity.isDownloading);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String externalFilesDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                externalFilesDir = SUtils.getContext().getExternalFilesDir(null) + "/WelcomeScreens/" + this.id + "/" + SplashScreenActivity.languages[this.language];
            }
            else {
                externalFilesDir = Environment.getDownloadCacheDirectory() + "/WelcomeScreens/" + "ILHM" + "/" + this.id + "/" + SplashScreenActivity.languages[this.language];
            }
            // This path repeats the folder layout WelcomeDownloadTask writes to, so the two must
            // change together.
            final File file = new File(externalFilesDir + "/welcome.html");
            if (file.exists()) {
                final Intent intent = new Intent(SUtils.getContext(), SplashScreenActivity.class);
                intent.putExtra("language", this.language);
                intent.putExtra("filePath", externalFilesDir + "/welcome.html");
                intent.putExtra("wasCached", true);
                SUtils.getContext().startActivity(intent);
            }
        }
        SplashScreenActivity.welcomePending = false;
    }
}
