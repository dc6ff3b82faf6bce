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
        final String externalStorageState = Environment.getExternalStorageState();
        // Without mounted external storage the splash starts with no cached file.
        final boolean equals = externalStorageState.equals("mounted");
        final Intent intent = new Intent(SUtils.getContext(), SplashScreenActivity.class);
        intent.putExtra("language", this.language);
        if (equals) {
            String string;
            // Below API 8 getExternalFilesDir does not exist, so the download cache directory is
            // used instead.
            if (Build.VERSION.SDK_INT >= 8) {
                string = SUtils.getContext().getExternalFilesDir(null) + "/welcome";
            }
            else {
                string = Environment.getDownloadCacheDirectory() + "/welcome";
            }
            final WelcomeFileCache welcomeFileCache = new WelcomeFileCache(SplashScreenActivity.welcomeUrl, string, "welcome.html");
            welcomeFileCache.fetch();
            // If the fetch fails, no activity is started at all.
            if (!welcomeFileCache.isFailed()) {
                intent.putExtra("filePath", string + "/welcome.html");
                intent.putExtra("wasCached", true);
                SUtils.getContext().startActivity(intent);
            }
        }
        else {
            SUtils.getContext().startActivity(intent);
        }
    }
}
