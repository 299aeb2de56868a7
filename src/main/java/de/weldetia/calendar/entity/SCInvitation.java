/*
 * Records one invitation: who sent it, who received it and the response status, plus sent and
 * responded times that are only set afterwards. The nested status enum attaches a drawable
 * resource to each response state.
 */
package de.weldetia.calendar.entity;

import de.weldetia.calendar.R;

import java.io.Serializable;

public class SCInvitation implements Serializable {
	/**
	 * Status is fixed by the constructor; no setter for it is present.
	 */
	private SCInvitationType status;
	private SCUser invitee;
	private SCUser inviter;
	private long sentTime;
	private long respondedTime;

	public SCInvitation(SCUser inviter, SCUser invitee, SCInvitationType status) {
		this.inviter = inviter;
		this.invitee = invitee;
		this.status = status;
	}

	public SCInvitationType getStatus() {
		return status;
	}

	public SCUser getInvitee() {
		return invitee;
	}

	public SCUser getInviter() {
		return inviter;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public void setInviter(SCUser inviter) {
		this.inviter = inviter;
	}

	public void setRespondedTime(long respondedTime) {
		this.respondedTime = respondedTime;
	}

	public enum SCInvitationType {
		ACCEPTED(R.drawable.participate_accept),
		REJECTED(R.drawable.participate_reject),
		PENDING(R.drawable.participate_pending),
		/**
		 * CREATOR carries -1 in place of a drawable resource id, unlike the three response states.
		 */
		CREATOR(-1);


		private int drawableId;

		SCInvitationType(int drawableId) {
			this.drawableId = drawableId;
		}

		public int getDrawableId() {
			return drawableId;
		}
	}

}
