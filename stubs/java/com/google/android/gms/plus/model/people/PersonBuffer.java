// A stand-in for Google Play services' PersonBuffer: the people of one loaded page, until released.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonBuffer implements Iterable<Person> {
	private final List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = new ArrayList<Person>(people);
	}

	/** The number of people. */
	public int c() {
		return people.size();
	}

	/** Releases the buffer. */
	public void d() {
		people.clear();
	}

	@Override
	public Iterator<Person> iterator() {
		return people.iterator();
	}
}
