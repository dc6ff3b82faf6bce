package com.solsatra.android.ANMP.GloftILHM;

class ViewVisibilityTask implements Runnable {
    final PopUpsViewComponent component;
    final boolean visible;
    final int state;

    ViewVisibilityTask(final PopUpsViewComponent component, final boolean visible, final int state) {
        this.component = component;
        this.visible = visible;
        this.state = state;
    }
    
    @Override
    public void run() {
        // Until the page has loaded, the view is always forced to gone.
        if (component.pageLoaded) {
            if (true == visible) {
            } 
            // Visibility 0 is VISIBLE and 8 is GONE.
            component.webView.setVisibility(visible?0:8);
            component.hidden = visible;
            // The bridge is told only when the resulting visibility differs from the state passed
            // in.
            if (component.webView.getVisibility() != state) {
                PopUpsBridgeClass.OnViewState((component.webView.getVisibility() != 0) ? PopUpsManager.ViewState.E_VS_INVISIBLE.getCode() : PopUpsManager.ViewState.E_VS_VISIBLE.getCode());
            }
        }
        else {
            component.webView.setVisibility(8);
            component.hidden = false;
            // No event is sent if the caller already saw the view as gone.
            if (8 != state) {
                PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getCode());
            }
        }
    }
}
