/*
 * Runnable that opens SplashScreenActivity with the given language as an extra. When external
 * storage is mounted, it first fetches the page at SplashScreenActivity.welcomeUrl into a welcome
 * folder and passes the cached file path with wasCached set. When storage is not mounted, it
 * starts the activity with the language alone.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

final class LaunchSplashTask implements Runnable {
    final int language;

    LaunchSplashTask(final int language) {
        this.language = language;
    }
    
    @Override
    public void run() {
        final boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        final Intent intent = new Intent(SUtils.getContext(), SplashScreenActivity.class);
        intent.putExtra("language", this.language);
        if (storageMounted) {
            String dir;
            // Before FROYO getExternalFilesDir does not exist, so the download cache directory is
            // used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = SUtils.getContext().getExternalFilesDir(null) + "/welcome";
            }
            else {
                dir = Environment.getDownloadCacheDirectory() + "/welcome";
            }
            final WelcomeFileCache welcomeFileCache = new WelcomeFileCache(SplashScreenActivity.welcomeUrl, dir, "welcome.html");
            welcomeFileCache.fetch();
            // If the fetch fails while storage is mounted, no activity is started at all.
            if (!welcomeFileCache.isFailed()) {
                // This path must match the directory and file name given to the cache above.
                intent.putExtra("filePath", dir + "/welcome.html");
                intent.putExtra("wasCached", true);
                SUtils.getContext().startActivity(intent);
            }
        }
        else {
            SUtils.getContext().startActivity(intent);
        }
    }
}
