// A stand-in for Google Play services' Person: id, display name (given and family name split at the
// last space) and image address.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;
	private final String name;
	private final String image;

	public Person(String id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}

	/** The id. */
	public String p() {
		return id;
	}

	/** The display name. */
	public String n() {
		return name;
	}

	/** Whether there is a name. */
	public boolean x() {
		return name != null;
	}

	/** The name in parts. */
	public Name v() {
		return new Name(name);
	}

	/** Whether there is an image. */
	public boolean s() {
		return image != null;
	}

	/** The image. */
	public Image q() {
		return new Image(image);
	}

	public static class Name {
		private final String given;
		private final String family;

		Name(String name) {
			int space = name.lastIndexOf(' ');
			given = space < 0 ? name : name.substring(0, space);
			family = space < 0 ? null : name.substring(space + 1);
		}

		/** Whether there is a given name. */
		public boolean k() {
			return given != null;
		}

		/** The given name. */
		public String j() {
			return given;
		}

		/** Whether there is a family name. */
		public boolean g() {
			return family != null;
		}

		/** The family name. */
		public String f() {
			return family;
		}
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		/** The address. */
		public String f() {
			return url;
		}

		/** Whether there is an address. */
		public boolean g() {
			return url != null;
		}
	}
}
