package com.solsatra.android.ANMP.GloftILHM;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ErrorDialogShower owner;

    DialogCancelListener(final ErrorDialogShower outer) {
        this.owner = outer;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // Cancelling the dialog, for example with the back key, closes the host the same way a
        // button press does.
        this.owner.client.host.close();
    }
}
