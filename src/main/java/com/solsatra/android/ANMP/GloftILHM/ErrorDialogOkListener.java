package com.solsatra.android.ANMP.GloftILHM;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogShower owner;

    ErrorDialogOkListener(final ErrorDialogShower outer) {
        this.owner = outer;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Every button closes the browser, whichever button index n was pressed.
        this.owner.client.browser.closeBrowser();
    }
}
