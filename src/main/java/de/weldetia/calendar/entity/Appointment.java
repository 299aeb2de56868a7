/*
 * Holds one calendar appointment as a serializable value object: start and end in milliseconds,
 * text fields, creator and modifier, invitations, channels, a type and a repeat rule. Plain
 * setters and getters fill and read the fields. The access checks combine type, creator and
 * invitations to decide whether a given user id may see the appointment or has accepted it.
 * isMultiDay depends on DateUtils.daysBetween, and hashCode and toString summarise the state.
 */
package de.weldetia.calendar.entity;

import de.weldetia.calendar.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This represents a scCal_Calendar Appointment entity object.
 */
@SuppressWarnings("FieldCanBeLocal")
public class Appointment implements Serializable {

	private long created;
	private long repeatEnd;
	private boolean deleted;
	private boolean synced;
	private boolean repeating;
	private long start;
	private long end;

	private String description = "";
	private String title = "";
	private String location = "";

	/**
	 * Both lists start empty rather than null, so toString can call size() on them and isVisibleTo
	 * can loop over them as long as no setter has replaced them with null.
	 */
	private List<SCInvitation> invitedUsers = new ArrayList<>();
	private List<SCChannel> channels = new ArrayList<>();
	private boolean allDay;

	/**
	 * Defaults of NONE and UNKNOWN mean a newly built appointment never repeats and has no
	 * specific type until the setters change this.
	 */
	private SCEventRepeat repeat = SCEventRepeat.NONE;
	private long lastModified;
	private SCUser modifier;
	private long appointmentId;
	private SCUser creator;
	private SCEventType type = SCEventType.UNKNOWN;
	private boolean noNotification = false;

	public Appointment() {
	}

	/**
	 * Sets only the core time, text and id fields. Every other field keeps its default, so for
	 * example creator stays null and type stays UNKNOWN.
	 */
	public Appointment(final long start, final long end, final long created,
	                   final String description, final String title,
	                   final long appointmentId) {
		this.start = start;
		this.end = end;
		this.created = created;
		this.description = description;
		this.title = title;
		this.appointmentId = appointmentId;
		this.allDay = false;
	}

	public void setCreator(SCUser creator) {
		this.creator = creator;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public void setEnd(long end) {
		this.end = end;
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

	public void setNoNotification(boolean noNotification) {
		this.noNotification = noNotification;
	}

	public void setRepeat(SCEventRepeat repeat) {
		this.repeat = repeat;
	}

	public void setRepeatEnd(long repeatEnd) {
		this.repeatEnd = repeatEnd;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(SCEventType type) {
		this.type = type;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public long getId() {
		return appointmentId;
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

	/**
	 * Plain difference in milliseconds, with no clamping: a start of 1000 and an end of 4600 give
	 * 3600, and an end before the start gives a negative value.
	 */
	public long getDuration() {
		return end - start;
	}

	public long getEnd() {
		return end;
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

	public SCEventRepeat getRepeat() {
		return repeat;
	}

	public long getRepeatEnd() {
		return repeatEnd;
	}

	public long getStart() {
		return start;
	}

	public String getTitle() {
		return title;
	}

	public SCEventType getType() {
		return type;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isSynced() {
		return synced;
	}

	/**
	 * Spans more than one day only when DateUtils.daysBetween reports more than 1, so a result of
	 * exactly 1 still counts as single-day.
	 */
	public boolean isMultiDay() {
		return DateUtils.daysBetween(start, end) > 1;
	}

	public boolean isNoNotification() {
		return noNotification;
	}

	/**
	 * Only a PRIVATE appointment whose creator is someone else is restricted; every other type,
	 * and the creator, gets true. The restricted case needs an invitation for this user with
	 * status ACCEPTED, so a PENDING or REJECTED invitation gives false.
	 */
	public boolean isVisibleTo(long userId) {
		if (getType() == SCEventType.PRIVATE && getCreator().getId() != userId) {
			for (SCInvitation invitation : getInvitedUsers()) {
				if (invitation.getInvitee().getId() == userId &&
					invitation.getStatus() == SCInvitation.SCInvitationType.ACCEPTED) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * True when the user created the appointment.
	 */
	public boolean isOwnedBy(long userId) {
		return getCreator() != null && getCreator().getId() == userId;
	}

	/**
	 * True when the user created the appointment or accepted an invitation to it.
	 */
	public boolean isAcceptedBy(long userId) {
		// Ownership wins first. After that, the first invitation whose invitee matches decides: if
		// user 7 holds a PENDING invitation listed before an ACCEPTED one, the result is false.
		if (isOwnedBy(userId)) {
			return true;
		}
		if (getInvitedUsers() != null) {
			for (SCInvitation invitation : getInvitedUsers()) {
				if (invitation.getInvitee().getId() == userId) {
					return invitation.getStatus() == SCInvitation.SCInvitationType.ACCEPTED;
				}
			}
		}
		return false;
	}

	public boolean isRepeating() {
		return repeating;
	}

	@Override
	public int hashCode() {
		try {
			// Adds the id, cast to int, to the hash of the description; the int sum wraps on
			// overflow. A null description throws inside the expression, which the catch turns
			// into -1.
			return (int) appointmentId + description.hashCode();
		} catch (NullPointerException e) {
			return -1;
		}
	}

	@Override
	public String toString() {
		// Lists show only their sizes, and the modifier shows only its first name. The creator,
		// however, is appended through its own toString.
		return "Appointment{" + "start=" + start + ", " + "end=" + end + ", created=" +
			created + ", " + "allDay=" + allDay + ", deleted=" + deleted + ", repeating=" +
			repeating + ", " + "description='" + description + '\'' + ", title='" + title + '\'' +
			", location='" + location + '\'' + ", creator='" + creator + '\'' + ", " +
			"invitedUsers=" + invitedUsers.size() + ", channel=" + channels.size() +
			", appointmentId=" + appointmentId + ", type=" + type + ", lastModified=" + lastModified
			+ ", modifier=" + (modifier != null ? modifier.getFirstName() : "null") +
			", noNotification=" + noNotification + '}';
	}
}
