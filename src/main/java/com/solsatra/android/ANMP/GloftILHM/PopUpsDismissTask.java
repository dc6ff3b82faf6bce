package com.solsatra.android.ANMP.GloftILHM;

/**
 * Runnable that asks the PopUpsManager singleton to dismiss its pop-up.
 */
final class PopUpsDismissTask implements Runnable {
    @Override
    public void run() {
        PopUpsManager.GetInstance().dismissPopUp();
    }
}
