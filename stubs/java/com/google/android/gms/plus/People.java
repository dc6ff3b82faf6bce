// A stand-in for Google Play services' People API. It answers with the signed-in person, and loads
// from the people the game has given it (PlusShare.createPerson), a page at a time.
package com.google.android.gms.plus;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class People {
	public interface LoadPeopleResult {
		Status q_();

		PersonBuffer u_();

		/** The next page's token, null on the last page. */
		String d();
	}

	static final int PAGE_SIZE = 20;
	final LinkedHashMap<String, Person> people = new LinkedHashMap<String, Person>();

	/** The signed-in person. */
	public Person a(GoogleApiClient client) {
		Bundle account = client.account(false);
		return new Person(account.getString("id"), account.getString("name"), account.getString("image"));
	}

	/** One page of the people known, from the page that the token names (null: the first). */
	public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String pageToken) {
		client.account(false);
		List<Person> all = new ArrayList<Person>(people.values());
		int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
		int to = Math.min(from + PAGE_SIZE, all.size());
		return result(all.subList(from, to), to < all.size() ? String.valueOf(to) : null);
	}

	/** The known people among the given ids. */
	public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String... ids) {
		client.account(false);
		List<Person> found = new ArrayList<Person>();
		for (String id : Arrays.asList(ids)) {
			// Ids not given through createPerson are dropped; the services load any id from their
			// servers.
			if (people.containsKey(id)) {
				found.add(people.get(id));
			}
		}
		return result(found, null);
	}

	private static PendingResult<LoadPeopleResult> result(final List<Person> page, final String next) {
		final PersonBuffer buffer = new PersonBuffer(page);
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
			public Status q_() {
				return new Status(0);
			}

			public PersonBuffer u_() {
				return buffer;
			}

			public String d() {
				return next;
			}
		});
	}
}
