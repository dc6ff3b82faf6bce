package com.solsatra.android.ANMP.GloftILHM;

import java.util.concurrent.Callable;

final class PopUpsErrorCallable implements Callable<PopUpsManager.PopUpsError> {
    final String path;
    final String aParam;

    PopUpsErrorCallable(final String path, final String aParam) {
        this.path = path;
        this.aParam = aParam;
    }
    
    /**
     * The first argument true is passed to loadPopUp along with the path and aParam.
     */
    public PopUpsManager.PopUpsError requestPopUp() {
        return PopUpsManager.GetInstance().loadPopUp(true, path, aParam);
    }
    
    @Override
    public PopUpsManager.PopUpsError call() {
        // Returns the same result as requestPopUp, so the call can be handed to an executor.
        return this.requestPopUp();
    }
}
