/*
 * Receives a single integer result through onResult.
 */
package com.solsatra.glads;

public interface IntCallback {
	void onResult(int i);
}
