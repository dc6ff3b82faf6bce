/*
 * Runnable that applies a shown or hidden state to the pop-up web view and reports any change
 * through PopUpsBridgeClass.OnViewState. A page that has not loaded is always hidden, whatever was
 * requested.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.view.View;

class ViewVisibilityTask implements Runnable {
    final PopUpsViewComponent component;
    final boolean visible;
    /**
     * This is a View visibility constant that the new visibility is compared against.
     */
    final int previousVisibility;

    ViewVisibilityTask(final PopUpsViewComponent component, final boolean visible, final int previousVisibility) {
        this.component = component;
        this.visible = visible;
        this.previousVisibility = previousVisibility;
    }
    
    @Override
    public void run() {
        if (component.pageLoaded) {
            component.webView.setVisibility(visible?View.VISIBLE:View.GONE);
            component.shown = visible;
            // The bridge is told only when the resulting visibility differs from the previous
            // visibility passed in.
            if (component.webView.getVisibility() != previousVisibility) {
                PopUpsBridgeClass.OnViewState((component.webView.getVisibility() != View.VISIBLE) ? PopUpsManager.ViewState.E_VS_INVISIBLE.getCode() : PopUpsManager.ViewState.E_VS_VISIBLE.getCode());
            }
        }
        else {
            component.webView.setVisibility(View.GONE);
            component.shown = false;
            // For example, with no page loaded and a previous value of VISIBLE, the view becomes
            // GONE and E_VS_INVISIBLE is sent. With a previous value of GONE, nothing is sent.
            if (View.GONE != previousVisibility) {
                PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getCode());
            }
        }
    }
}
