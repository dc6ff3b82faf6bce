/*
 * Long-click listener for the splash screen that consumes each long press, so no default
 * long-click action follows.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.view.View;

class SplashLongClickListener implements View.OnLongClickListener {
    final SplashScreenActivity activity;

    SplashLongClickListener(final SplashScreenActivity activity) {
        this.activity = activity;
    }
    
    public boolean onLongClick(final View view) {
        return true;
    }
}
