package com.solsatra.android.ANMP.GloftILHM;

/**
 * Runnable that moves the main activity's whole task to the background when run, without finishing
 * it.
 */
class MoveToBackTask implements Runnable {
    final MainActivity activity;

    MoveToBackTask(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.moveTaskToBack(true);
    }
}
