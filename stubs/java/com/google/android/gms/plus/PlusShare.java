// A stand-in for Google Play services' PlusShare: the share screen's intent, the people a share names
// (kept as people the services know), and the deep link id an incoming link carries.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public class PlusShare {
	static final String EXTRA = "com.google.android.apps.plus.";

	/** A person by id and display name, kept among the people the services know. */
	public static Person createPerson(String id, String name) {
		Person person = new Person(id, name, null);
		// Kept so People loads can find the person; the real createPerson only builds it.
		Plus.g.people.put(id, person);
		return person;
	}

	/** The deep link id of a link that opened the game: the deep_link_id parameter of its data. */
	public static String getDeepLinkId(Intent intent) {
		Uri data = intent == null ? null : intent.getData();
		return data == null ? null : data.getQueryParameter("deep_link_id");
	}

	public static class Builder {
		/**
		 * No target package is set, so any share app may take it; the real builder limits it to
		 * the Plus app.
		 */
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
			// The share screen needs nothing from the activity here.
		}

		/** The picture or file shared. */
		public Builder a(Uri stream) {
			intent.putExtra(Intent.EXTRA_STREAM, stream);
			return this;
		}

		/** The text. */
		public Builder a(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		/** The MIME type. */
		public Builder a(String type) {
			intent.setType(type);
			return this;
		}

		/** The people the share goes to: their ids. */
		public Builder a(List<Person> recipients) {
			ArrayList<String> ids = new ArrayList<String>();
			for (Person person : recipients) {
				ids.add(person.p());
			}
			intent.putStringArrayListExtra(EXTRA + "RECIPIENT_IDS", ids);
			return this;
		}

		/** The call-to-action button: its label, link and deep link id. */
		public Builder a(String label, Uri url, String deepLinkId) {
			Bundle action = new Bundle();
			action.putString("label", label);
			action.putParcelable("url", url);
			action.putString("deepLinkId", deepLinkId);
			intent.putExtra(EXTRA + "CALL_TO_ACTION", action);
			return this;
		}

		/** The link shared. */
		public Builder b(Uri url) {
			intent.putExtra(EXTRA + "CONTENT_URL", url);
			return this;
		}

		/** The deep link id of the content shared. */
		public Builder b(String deepLinkId) {
			intent.putExtra(EXTRA + "CONTENT_DEEP_LINK_ID", deepLinkId);
			return this;
		}

		/** The share screen's intent. */
		public Intent a() {
			return intent;
		}
	}
}
