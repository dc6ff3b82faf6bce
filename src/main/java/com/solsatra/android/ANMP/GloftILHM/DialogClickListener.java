package com.solsatra.android.ANMP.GloftILHM;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogShower owner;

    DialogClickListener(final ErrorDialogShower outer) {
        this.owner = outer;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Every button closes the host, whichever button index n was pressed.
        this.owner.client.host.close();
    }
}
