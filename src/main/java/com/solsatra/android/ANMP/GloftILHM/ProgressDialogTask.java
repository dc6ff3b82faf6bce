/*
 * Runnable that shows or hides the PopUpsManager's single spinner progress dialog. It keeps the
 * manager's progressDialog field matching what is on screen.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.ProgressDialog;

class ProgressDialogTask implements Runnable {
    final PopUpsManager manager;
    final boolean visible;
    final String message;

    ProgressDialogTask(final PopUpsManager popUpsManager, final boolean visible, final String message) {
        this.manager = popUpsManager;
        this.visible = visible;
        this.message = message;
    }
    
    @Override
    public void run() {
        if (this.visible) {
            // An existing dialog is dismissed first, so a repeated show replaces it instead of
            // stacking two dialogs.
            if (this.manager.progressDialog != null) {
                this.manager.progressDialog.dismiss();
            }
            this.manager.progressDialog = new ProgressDialog(this.manager.activity);
            // The dialog cannot be cancelled with the back key or by an outside touch; only a hide
            // task removes it.
            this.manager.progressDialog.setCancelable(false);
            this.manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.manager.progressDialog.setMessage(this.message);
            this.manager.progressDialog.show();
        }
        else if (this.manager.progressDialog != null) {
            // After dismiss the field is cleared, so a second hide does nothing.
            this.manager.progressDialog.dismiss();
            this.manager.progressDialog = null;
        }
    }
}
