package com.solsatra.android.ANMP.GloftILHM;

/**
 * Runnable that asks the PopUpsManager singleton to hide its view.
 */
final class PopUpsCloseTask implements Runnable {
    @Override
    public void run() {
        PopUpsManager.GetInstance().hideView();
    }
}
