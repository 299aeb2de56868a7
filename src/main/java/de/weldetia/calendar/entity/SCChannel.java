/*
 * Stores a channel as a closeable item, adding the id of the organisation it belongs to and an
 * enabled flag set only by the four-argument constructor.
 */
package de.weldetia.calendar.entity;

public class SCChannel extends CloseableItemData {

	private long organisationId;
	private boolean enabled;

	public SCChannel(long id, String name, long organisation) {
		super(id, name);
		this.organisationId = organisation;
	}

	public SCChannel(long id, String name, long organisation, boolean enabled) {
		super(id, name);
		this.organisationId = organisation;
		this.enabled = enabled;
	}

	public long getOrganisationId() {
		return organisationId;
	}
}
