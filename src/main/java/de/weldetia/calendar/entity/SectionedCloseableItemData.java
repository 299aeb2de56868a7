package de.weldetia.calendar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * This is an aggregation of a List of items with a ID and name.
 *
 * @see CloseableItemData
 */
public class SectionedCloseableItemData implements Serializable {
	private String name;
	private long id;
	private List<CloseableItemData> items;

	/**
	 * The given list is stored as the items, without copying.
	 */
	public SectionedCloseableItemData(long id, String name, List<CloseableItemData> invitees) {
		this.id = id;
		this.name = name;
		items = invitees;
	}

	public List<CloseableItemData> getItems() {
		return items;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
