/*
 * Represents a user as a closeable item. The four-argument form joins first and last name with a
 * space for both the base name and fullName, and stores the email as the description.
 */
package de.weldetia.calendar.entity;

public class SCUser extends CloseableItemData {
	private String firstName;
	private String lastName;
	private String fullName;

	/**
	 * firstName, lastName and fullName stay null here; only the base name is set.
	 */
	public SCUser(long id, String name) {
		super(id, name);
	}

	public SCUser(long id, String firstName, String lastName, String email) {
		super(id, firstName + " " + lastName, email);
		this.firstName = firstName;
		this.lastName = lastName;
		this.fullName = firstName + " " + lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFullName() {
		return fullName;
	}
}
