/*
 * Extends an invitation with an optional channel read from the "channel" JSON field, carrying it
 * through copies, change checks, merges and Parcels. Each override runs the Invitation logic first
 * and handles the channel only when the other object is also a ChannelInvitation.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.channel.Channel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChannelInvitation extends Invitation {

	private @Nullable Channel channel;

	@Keep
	public ChannelInvitation(@Nonnull ServerJsonObject json) {
		super(json);
		channel = json.optObject("channel", Channel.class);
	}

	protected ChannelInvitation(@Nonnull ChannelInvitation other) {
		super(other);
		// The copy holds the same Channel reference as the original rather than a clone.
		channel = other.channel;
	}

	protected ChannelInvitation(Parcel in) {
		super(in);
		// Must mirror writeToParcel, which writes the channel after the base fields, so super(in)
		// has to read first.
		channel = in.readParcelable(Channel.class.getClassLoader());
	}

	@Override
	public Invitation copy() {
		return new ChannelInvitation(this);
	}

	@Override
	public boolean isChanged(Invitation other) {
		if (super.isChanged(other)) return true;
		// When the other object is a plain Invitation and the base check finds no change, it
		// counts as unchanged here.
		if (!(other instanceof ChannelInvitation)) return false;
		ChannelInvitation otherI = (ChannelInvitation) other;

		if (getChannel() == null) return otherI.getChannel() != null;
		return getChannel().isChanged(otherI.getChannel());
	}

	@Override
	public void mergeMissingFromOld(Invitation other) {
		super.mergeMissingFromOld(other);

		if (!(other instanceof ChannelInvitation)) return;
		ChannelInvitation otherI = (ChannelInvitation) other;

		// Only a missing channel is taken from the old invitation; a channel that is present is
		// kept.
		if (getChannel() == null) setChannel(otherI.getChannel());
	}

	@Nullable
	public Channel getChannel() {
		return channel;
	}

	public void setChannel(@Nullable Channel channel) {
		this.channel = channel;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(channel, flags);
	}

	public static final Parcelable.Creator<ChannelInvitation> CREATOR = new Parcelable.Creator<ChannelInvitation>() {
		@Override
		public ChannelInvitation createFromParcel(Parcel in) {
			return new ChannelInvitation(in);
		}

		@Override
		public ChannelInvitation[] newArray(int size) {
			return new ChannelInvitation[size];
		}
	};
}
