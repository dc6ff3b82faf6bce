package com.solsatra.GLSocialLib.GameAPI;

/**
 * The outcome of a rest request: the response body, or the error message of the last attempt.
 */
public class RestResult {

	/**
	 * Both start null; which one is set tells how the request ended.
	 */
	String mHTTPResult = null;

	String mErr = null;
}
