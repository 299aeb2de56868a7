/*
 * Wraps one channel as a row in the channel-join list, taking its row name from the channel's
 * display name and drawing its id, title, details, state icon and state color from the channel.
 * Two channel rows are ordered by their channels; anything else falls back to the base ordering.
 * The instance is parcelable, with the base state written first and the channel after it.
 */
package de.weldetia.zennolin.chats.channel_join;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.channel.Channel;

public class ChannelRowViewModel extends BaseChannelRowViewModel {

	/**
	 * Rebuilds a row through the private parcel constructor, which reads the fields back in the
	 * order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<ChannelRowViewModel> CREATOR = new Parcelable.Creator<ChannelRowViewModel>() {
		@Override
		public ChannelRowViewModel createFromParcel(Parcel source) {
			return new ChannelRowViewModel(source);
		}

		@Override
		public ChannelRowViewModel[] newArray(int size) {
			return new ChannelRowViewModel[size];
		}
	};
	private Channel channel;

	private ChannelRowViewModel(Parcel in) {
		super(in);
		// Read after the base state because writeToParcel writes the channel last; swapping the
		// order would misread the parcel.
		channel = in.readParcelable(Channel.class.getClassLoader());
	}

	public ChannelRowViewModel(Channel channel, ItemViewType itemViewType) {
		// The row name passed to the base class is the channel's display name.
		super(StringUtils.getDisplayName(channel), itemViewType);
		this.channel = channel;
	}

	/**
	 * Channel rows are compared by their channels, any other view model by the base implementation.
	 * @param o the other ViewModel
	 * @return same values as {@link Comparable#compareTo(Object)}
	 */
	@Override
	public int compareTo(@NonNull BaseChannelRowViewModel o) {
		if (o instanceof ChannelRowViewModel) {
			ChannelRowViewModel model = (ChannelRowViewModel) o;
			return SortUtils.compareChannels(getChannel(), model.getChannel());
		} else {
			return super.compareTo(o);
		}
	}

	@Override
	public boolean hasChangedFrom(BaseChannelRowViewModel item) {
		// The cast requires the other item to be a channel row; passing a header row throws
		// ClassCastException.
		ChannelRowViewModel other = (ChannelRowViewModel) item;
		// Whether the row changed is decided entirely by Channel.isChanged on the two channels.
		return getChannel().isChanged(other.getChannel());
	}

	public Channel getChannel() {
		return channel;
	}

	@Override
	public Long getId() {
		return channel.getId();
	}

	public String getChannelName() {
		return channel.getName();
	}

	public String getDetails() {
		return channel.getDescriptionOrEmpty();
	}

	@Nullable
	public Drawable getStateDrawable(Context context) {
		return getStateIcon(context);
	}

	@Nullable
	public Drawable getStateIcon(Context context) {
		// Zero means no icon. The branches are checked in priority order: member, then open
		// password channel, then closed awaiting confirmation, then any other closed channel; a
		// channel matching none of them gets null.
		int drawableResId = 0;

		if (channel.getMembership() != null && channel.getMembership().isMember()) {
			drawableResId = R.drawable.ic_done_white_24dp;
		} else if (channel.isPasswordProtected() && !channel.isClosed()) {
			drawableResId = R.drawable.ic_vpn_key_white_24px;
		} else if (channel.isClosed()) {
			if (channel.isAwaitingConfirmation()) {
				drawableResId = R.drawable.ic_email_white_24px;
			} else {
				drawableResId = R.drawable.ic_send_white_24px;
			}
		}

		return drawableResId != 0 ? ContextCompat.getDrawable(context, drawableResId) : null;
	}

	public int getStateColor(Context context) {
		int colorResId;
		if (channel.getMembership() != null && channel.getMembership().isMember()) {
			colorResId = R.color.state_ok;
		} else if (channel.isPasswordProtected() && !channel.isClosed() || channel.isClosed()) {
			colorResId = R.color.background_link_share;
		} else {
			colorResId = R.color.white;
		}
		return ContextCompat.getColor(context, colorResId);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base state to match the read order in the parcel constructor.
		dest.writeParcelable(channel, flags);
	}
}
