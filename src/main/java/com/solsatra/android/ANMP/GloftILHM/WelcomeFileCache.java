/*
 * Wraps SplashScreenActivity.downloadFile for one fixed target. fetch catches every exception and
 * records the outcome in failed, which is false before any fetch and is overwritten by each later
 * fetch.
 */
package com.solsatra.android.ANMP.GloftILHM;

/**
 * Downloads one page into dir/fileName; isFailed() tells whether the last fetch failed.
 */
final class WelcomeFileCache {
    final String url;
    final String dir;
    final String fileName;
    boolean failed;

    WelcomeFileCache(final String url, final String dir, final String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    void fetch() {
        try {
            SplashScreenActivity.downloadFile(this.url, this.dir, this.fileName);
            this.failed = false;
        } catch (Exception ex) {
            this.failed = true;
        }
    }

    boolean isFailed() {
        return this.failed;
    }
}
