/*
 * Holds one event as a mutable bean: creator, organisation, times in milliseconds, texts, flags
 * for deletion, all-day and privacy, a type, invitations, channels, a repeat rule and modification
 * data. Setters and getters read and write the fields directly, with no checks. toString builds a
 * string from most fields, and hashCode is derived from that string, so the two stay linked.
 */
package de.weldetia.calendar.entity;

import java.util.ArrayList;
import java.util.List;

public class SCEvent {

	private SCUser creator;
	/**
	 * Starts as a placeholder organisation with id -1, an empty name and an empty channel list, so
	 * getOrganisation returns a non-null object until setOrganisation replaces it.
	 */
	private SCOrganisation organisation = new SCOrganisation(-1, "", new ArrayList<>());
	private long id;
	private long repeatEnd;
	private long start;
	private long end;
	private long created;
	private String name;
	private String description;
	private String location;
	private boolean deleted;
	private boolean allDay;
	/**
	 * Privacy is a separate flag next to type and is read through isPrivate; nothing here derives
	 * one from the other.
	 */
	private boolean priv;
	private SCEventType type;
	/**
	 * Unlike in Appointment, these lists and the type and repeat fields have no defaults and stay
	 * null unless a constructor or setter sets them.
	 */
	private List<SCInvitation> invitedUsers;
	private List<SCChannel> channels;
	private SCEventRepeat repeat;
	private long lastModified;
	private SCUser modifier;
	private boolean noNotification = false;
	private boolean pinned;
	private boolean synced;

	public SCEvent() {
	}

	/**
	 * Assigns every passed value except the organisation, which keeps its placeholder. channels is
	 * not a parameter and stays null until setChannels is called.
	 */
	public SCEvent(SCUser creator, long id, long organisationId, long repeatEnd, long start, long
		end, long created, String name, String description, String location, boolean deleted,
	               boolean allDay, boolean priv, SCEventType type, List<SCInvitation> invitedUsers,
	               SCEventRepeat repeat, long lastModified, SCUser modifier, boolean
		               noNotification) {
		this.creator = creator;
		this.id = id;
		this.repeatEnd = repeatEnd;
		this.start = start;
		this.end = end;
		this.created = created;
		this.name = name;
		this.description = description;
		this.location = location;
		this.deleted = deleted;
		this.allDay = allDay;
		this.priv = priv;
		this.type = type;
		this.invitedUsers = invitedUsers;
		this.repeat = repeat;
		this.lastModified = lastModified;
		this.modifier = modifier;
		this.noNotification = noNotification;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setChannels(List<SCChannel> channels) {
		this.channels = channels;
	}

	public void setInvitedUsers(List<SCInvitation> invitedUsers) {
		this.invitedUsers = invitedUsers;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setModifier(SCUser modifier) {
		this.modifier = modifier;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrganisation(SCOrganisation organisation) {
		this.organisation = organisation;
	}

	public void setRepeatEnd(long repeatEnd) {
		this.repeatEnd = repeatEnd;
	}

	public void setPrivate(boolean priv) {
		this.priv = priv;
	}

	public void setType(SCEventType type) {
		this.type = type;
	}

	public void setRepeat(SCEventRepeat repeat) {
		this.repeat = repeat;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getCreated() {
		return created;
	}

	public SCUser getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public long getEnd() {
		return end;
	}

	public long getId() {
		return id;
	}

	public List<SCChannel> getChannels() {
		return channels;
	}

	public List<SCInvitation> getInvitedUsers() {
		return invitedUsers;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getLocation() {
		return location;
	}

	public SCUser getModifier() {
		return modifier;
	}

	public String getName() {
		return name;
	}

	public SCOrganisation getOrganisation() {
		return organisation;
	}

	public long getRepeatEnd() {
		return repeatEnd;
	}

	public SCEventType getType() {
		return type;
	}

	public SCEventRepeat getRepeat() {
		return repeat;
	}

	public long getStart() {
		return start;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public boolean isSynced() {
		return synced;
	}

	public boolean isNoNotification() {
		return noNotification;
	}

	public boolean isPrivate() {
		return priv;
	}

	@Override
	public int hashCode() {
		// Hashes the toString text, so two events that print the same get the same hash. Setting
		// any field that toString includes changes the hash; fields left out of the string, such
		// as type, priv, pinned and synced, have no effect on it.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		// Creator and modifier show only their first names, with a null check. The invitation and
		// channel lists are printed through their own toString and appear as null when unset.
		return "SCEvent{" + "creator=" + (creator != null ? creator.getFirstName() : "null") + ", " + "id=" + id + ", " +
			"repeatEnd=" + repeatEnd + ", start=" + start + ", end=" + end + ", " +
			"created= " + created + ", name='" + name + '\'' + ", description='" + description +
			'\'' + ", location='" + location + '\'' + ", deleted=" + deleted + ", allDay=" +
			allDay + ", invitedUsers=" + invitedUsers + ", invitedChannels=" + channels
			+ ", lastModified=" + lastModified + ", modifier=" +
			(modifier != null ? modifier.getFirstName() : "null") + ", noNotification=" +
			noNotification + '}';
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setCreator(SCUser creator) {
		this.creator = creator;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
