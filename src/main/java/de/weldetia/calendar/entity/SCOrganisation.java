/*
 * Groups channels under an organisation id and name. All three values are set once in the
 * constructor and only read afterwards; toString leaves out the channel list.
 */
package de.weldetia.calendar.entity;

import java.util.List;

public class SCOrganisation {
	private long id;
	private String name;
	private List<SCChannel> channels;

	public SCOrganisation(long id, String name, List<SCChannel> channels) {
		this.id = id;
		this.name = name;
		this.channels = channels;
	}

	public List<SCChannel> getChannels() {
		return channels;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "SCOrganisation{" + "id=" + id + ", name='" + name + "}";
	}
}
