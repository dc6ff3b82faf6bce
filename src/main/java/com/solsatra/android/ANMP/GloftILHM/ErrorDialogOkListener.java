package com.solsatra.android.ANMP.GloftILHM;

import android.content.DialogInterface;

/**
 * Button listener of the same dialog; with the cancel listener, every way out closes the browser.
 */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogShower owner;

    ErrorDialogOkListener(final ErrorDialogShower outer) {
        this.owner = outer;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Every button closes the browser; the which argument is not checked.
        this.owner.client.browser.closeBrowser();
    }
}
