package com.solsatra.android.ANMP.GloftILHM;

import android.content.DialogInterface;

/**
 * Cancel listener of the error dialog; it closes the browser through the shower's client.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
    final ErrorDialogShower owner;

    ErrorDialogCancelListener(final ErrorDialogShower outer) {
        this.owner = outer;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Cancelling the dialog, for example with the back key, closes the browser the same way a
        // button press does.
        this.owner.client.browser.closeBrowser();
    }
}
