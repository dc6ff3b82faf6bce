/*
 * Holds a keep-screen-on flag and applies it to the activity only when run, so the call can be
 * queued for later.
 */
package com.solsatra.android.ANMP.GloftILHM;

class KeepScreenOnTask implements Runnable {
    final MainActivity activity;
    final boolean keepScreenOn;

    KeepScreenOnTask(final MainActivity activity, final boolean keepScreenOn) {
        this.activity = activity;
        this.keepScreenOn = keepScreenOn;
    }
    
    @Override
    public void run() {
        this.activity.setKeepScreenOn(this.keepScreenOn);
    }
}
