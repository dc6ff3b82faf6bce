// A stand-in for Google Play services' Plus entry point: its people API (g) and the Plus API options.
package com.google.android.gms.plus;

public final class Plus {
	public static final People g = new People();

	public static final class PlusOptions {
		public static final class Builder {
			public PlusOptions a() {
				return new PlusOptions();
			}
		}
	}
}
