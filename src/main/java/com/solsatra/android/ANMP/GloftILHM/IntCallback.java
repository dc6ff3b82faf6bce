/*
 * Callback interface with a single method, accept, which takes one int.
 */
package com.solsatra.android.ANMP.GloftILHM;

/**
 * int callback
 */
public interface IntCallback {
    public void accept(int i);
}
