package com.solsatra.android.ANMP.GloftILHM;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

class OverlayToggleTask implements Runnable {
    final MainActivity activity;
    final boolean visible;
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
            // Adding runs only when the layout has no parent, so a repeated show never adds it
            // twice.
            if (this.visible && MainActivity.loadingLayout.getParent() == null) {
                this.activity.rootLayout.addView(MainActivity.loadingLayout, new ViewGroup.LayoutParams(-1, -1));
                final RelativeLayout.LayoutParams layout_PARAMS = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 9 and 10 align to the parent's left and top; the padding then places the
                // spinner.
                layout_PARAMS.addRule(9, -1);
                layout_PARAMS.addRule(10, -1);
                // The offset is a screen fraction plus a multiple of progressSize, e.g. width
                // 1000, xRatio 0.5, progressSize 40, xMargin -0.5 gives 480.
                MainActivity.loadingLayout.setPadding((int)(activity.getWindowManager().getDefaultDisplay().getWidth() * this.xRatio + MainActivity.progressSize * this.xMargin), (int)(activity.getWindowManager().getDefaultDisplay().getHeight() * this.yRatio + MainActivity.progressSize * this.yMargin), 0, 0);
                MainActivity.loadingLayout.setLayoutParams(layout_PARAMS);
                MainActivity.loadingLayout.setAlpha(1.0f);
                MainActivity.loadingLayout.setVisibility(0);
                // Brought to front so the overlay draws above views added after it.
                MainActivity.loadingLayout.bringToFront();
                MainActivity.spinnerOne.startAnimation(MainActivity.spinnerAnimation);
                return;
            }
            // Hiding only when attached makes a repeated hide a no-op.
            if (!this.visible && MainActivity.loadingLayout.getParent() != null) {
                this.activity.rootLayout.removeView(MainActivity.loadingLayout);
                MainActivity.loadingLayout.setVisibility(4);
            }
        }
        catch (Exception ex) {}
    }
}
