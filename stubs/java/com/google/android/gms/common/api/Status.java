// A stand-in for Google Play services' Status: the status code of a result (0 is success).
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	/** Success: codes 0 and below, as the services count them. */
	public boolean e() {
		return code <= 0;
	}

	/** The status code. */
	public int g() {
		return code;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + code + "}";
	}
}
