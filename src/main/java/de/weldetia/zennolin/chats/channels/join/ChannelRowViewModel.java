/*
 * Wraps a Channel as a row in the channel list, taking its title from StringUtils.getChannelTitle
 * and its id from the channel. It derives subtitle, encryption badge, state icon and state color
 * from the channel's type and flags. Rows are ordered through SortUtils.compareChannels, and
 * parceling writes the base fields before the channel.
 */
package de.weldetia.zennolin.chats.channels.join;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChannelType;

public class ChannelRowViewModel extends BaseChannelRowViewModel {

    private Channel channel;

    /**
     * super reads the title and row type first, then the channel follows, matching writeToParcel.
     */
    private ChannelRowViewModel(Parcel in) {
        super(in);
        this.channel = in.readParcelable(Channel.class.getClassLoader());
    }

    private ChannelRowViewModel(ChannelRowViewModel channelRowViewModel) {
        super(channelRowViewModel);
        // The copy shares the same Channel object with the original.
        this.channel = channelRowViewModel.channel;
    }

    public ChannelRowViewModel(Channel channel, ItemViewType itemViewType) {
        super(StringUtils.getChannelTitle(channel), itemViewType);
        this.channel = channel;
    }

    public static final Parcelable.Creator<ChannelRowViewModel> CREATOR = new Parcelable.Creator<ChannelRowViewModel>() {
        @Override
        public ChannelRowViewModel createFromParcel(Parcel in) {
            return new ChannelRowViewModel(in);
        }

        @Override
        public ChannelRowViewModel[] newArray(int size) {
            return new ChannelRowViewModel[size];
        }
    };

    @Override
    public boolean isChanged(BaseChannelRowViewModel baseChannelRowViewModel) {
        // The argument must be a ChannelRowViewModel; any other subclass makes this cast throw
        // ClassCastException.
        ChannelRowViewModel otherViewModel = (ChannelRowViewModel) baseChannelRowViewModel;
        return this.getChannel().isChanged(otherViewModel.getChannel());
    }

    @Override
    public BaseChannelRowViewModel copy() {
        return new ChannelRowViewModel(this);
    }

    public Channel getChannel() {
        return channel;
    }

    public String getSubtitle() {
        // Encrypted channels show an empty subtitle; all others show the description.
        if (this.channel.getType() == ChannelType.ENCRYPTED) {
            return "";
        }
        return this.channel.getDescription();
    }

    public int getEncryptionBadgeVisibility() {
        // Visible only when the MEGOLM feature is on and the channel's encryption version is
        // exactly 1; any other version hides the badge.
        return FeatureUtils.isFeatureEnabled("MEGOLM") && this.channel.getEncryptionVersion() == 1 ? View.VISIBLE : View.GONE;
    }

    @Nullable
    public Drawable getStateIcon(Context context) {
        // Checked in priority order: joined, then password without request, then request required
        // (pending or not). A channel matching none gets no icon and null is returned; e.g. a
        // password-protected channel that also requires a request shows the send icon, or the
        // email icon if a request is pending.
        int resId = 0;
        if (this.channel.getMembership() != null && this.channel.getMembership().isJoined()) {
            resId = R.drawable.ic_done_white_24dp;
        } else if (this.channel.isPasswordProtected() && !this.channel.isRequestRequired()) {
            resId = R.drawable.ic_vpn_key_white_24px;
        } else if (this.channel.isRequestRequired()) {
            if (this.channel.isRequestPending()) {
                resId = R.drawable.ic_email_white_24px;
            } else {
                resId = R.drawable.ic_send_white_24px;
            }
        }
        return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    public int getStateColor(Context context) {
        // The middle condition reduces to password-protected or request-required: a joined channel
        // gives state_ok, a request-only channel background_link_share, an open channel white.
        int color = (this.channel.getMembership() != null && this.channel.getMembership().isJoined()) ? R.color.state_ok : (((this.channel.isPasswordProtected() && !this.channel.isRequestRequired()) || this.channel.isRequestRequired())) ? R.color.background_link_share : R.color.white;
        return ContextCompat.getColor(context, color);
    }

    @Override
    public Long getId() {
        return this.channel.getId();
    }

    @Override
    public int compareTo(@NonNull BaseChannelRowViewModel baseChannelRowViewModel) {
        // Two channel rows use the channel ordering; against any other row type the base class's
        // case-insensitive title order applies.
        if (baseChannelRowViewModel instanceof ChannelRowViewModel) {
            ChannelRowViewModel otherViewModel = (ChannelRowViewModel) baseChannelRowViewModel;
            return SortUtils.compareChannels(this.getChannel(), otherViewModel.getChannel());
        }
        return super.compareTo(baseChannelRowViewModel);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(channel, flags);
    }
}
