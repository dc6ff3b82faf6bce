package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the game full screen: the system bars stay hidden until the user swipes them in.
 */
public class LowProfileListener {

    public static void ActivateImmersiveMode(Activity activity) {
        // The LAYOUT flags keep the game laid out at full size, so the bars never resize it;
        // IMMERSIVE_STICKY hides swiped-in bars again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** The volume keys bring the system bars back; hide them again. */
    public static void onKeyDown(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ActivateImmersiveMode(activity);
        }
    }
}
