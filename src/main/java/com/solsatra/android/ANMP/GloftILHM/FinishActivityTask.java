/*
 * Runnable that calls finish on the held main activity when it runs, and does nothing else.
 */
package com.solsatra.android.ANMP.GloftILHM;

class FinishActivityTask implements Runnable {
    final MainActivity activity;

    FinishActivityTask(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.finish();
    }
}
