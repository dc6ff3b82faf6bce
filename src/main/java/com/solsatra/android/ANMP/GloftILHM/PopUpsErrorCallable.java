package com.solsatra.android.ANMP.GloftILHM;

import java.util.concurrent.Callable;

final class PopUpsErrorCallable implements Callable<PopUpsManager.PopUpsError> {
    final String title;
    final String message;

    PopUpsErrorCallable(final String title, final String message) {
        this.title = title;
        this.message = message;
    }
    
    /**
     * The first argument true is passed to loadPopUp along with the title and message.
     */
    public PopUpsManager.PopUpsError requestPopUp() {
        return PopUpsManager.GetInstance().loadPopUp(true, title, message);
    }
    
    @Override
    public PopUpsManager.PopUpsError call() {
        // Returns the same result as requestPopUp, so the call can be handed to an executor.
        return this.requestPopUp();
    }
}
