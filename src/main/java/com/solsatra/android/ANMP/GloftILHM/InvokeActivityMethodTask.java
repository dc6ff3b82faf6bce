package com.solsatra.android.ANMP.GloftILHM;

class InvokeActivityMethodTask implements Runnable {
    final MainActivity activity;
    final boolean value;

    InvokeActivityMethodTask(final MainActivity activity, final boolean value) {
        this.activity = activity;
        this.value = value;
    }
    
    @Override
    public void run() {
        // Applies the captured flag to the activity's keep-screen-on setting.
        this.activity.setKeepScreenOn(this.value);
    }
}
