package com.solsatra.GLSocialLib.GameAPI;

/**
 * Told how a rest request ended: the error message, or the response body.
 */
public interface RestManagerListener {

	/**
	 * Each request ends in a call to one of these two methods.
	 */
	void onRestError(String error);

	void onRestResponse(String response);
}
