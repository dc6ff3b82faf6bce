/*
 * Receives a single string result through onResult.
 */
package com.solsatra.glads;

public interface StringCallback {
	void onResult(String str);
}
