/*
 * Runnable that shows or hides the shared loading overlay, MainActivity.loadingLayout, inside the
 * activity's root layout. Showing adds the overlay at full size, pads it so its content sits at a
 * point derived from the display size and MainActivity.progressSize, brings it to the front and
 * starts the spinner animation. Hiding removes the overlay. The parent checks make each direction
 * do nothing when the overlay is already in that state.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class OverlayToggleTask implements Runnable {
    final MainActivity activity;
    final boolean visible;
    /**
     * xRatio and yRatio are fractions of the display width and height. xMargin and yMargin are
     * multiples of progressSize added on top of those fractions.
     */
    final float xRatio;
    final float xMargin;
    final float yRatio;
    final float yMargin;
    
    OverlayToggleTask(MainActivity activity, boolean visible, float xRatio, float xMargin, float yRatio, float yMargin) {
        this.activity = activity;
        this.visible = visible;
        this.xRatio = xRatio;
        this.xMargin = xMargin;
        this.yRatio = yRatio;
        this.yMargin = yMargin;
    }
    
    @Override
    public void run() {
        try {
            if (this.visible && MainActivity.loadingLayout.getParent() == null) {
                this.activity.rootLayout.addView(MainActivity.loadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The rules align to the parent's left and top; the padding then places the
                // spinner.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // For example, width 1000, xRatio 0.5, progressSize 40 and xMargin -0.5 give a
                // left padding of 500 - 20 = 480. The int cast truncates toward zero.
                MainActivity.loadingLayout.setPadding((int)(activity.getWindowManager().getDefaultDisplay().getWidth() * this.xRatio + MainActivity.progressSize * this.xMargin), (int)(activity.getWindowManager().getDefaultDisplay().getHeight() * this.yRatio + MainActivity.progressSize * this.yMargin), 0, 0);
                // These RelativeLayout params replace the plain ViewGroup params passed to addView
                // above.
                MainActivity.loadingLayout.setLayoutParams(layoutParams);
                MainActivity.loadingLayout.setAlpha(1.0f);
                MainActivity.loadingLayout.setVisibility(View.VISIBLE);
                MainActivity.loadingLayout.bringToFront();
                MainActivity.spinnerOne.startAnimation(MainActivity.spinnerAnimation);
                return;
            }
            if (!this.visible && MainActivity.loadingLayout.getParent() != null) {
                this.activity.rootLayout.removeView(MainActivity.loadingLayout);
                MainActivity.loadingLayout.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex) {}
    }
}
