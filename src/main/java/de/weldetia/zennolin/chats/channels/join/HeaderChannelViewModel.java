/*
 * Describes one section header row in the channel list, keyed by its view type so each header type
 * has a single fixed id; it can be rebuilt from a Parcel or copied.
 */
package de.weldetia.zennolin.chats.channels.join;

import android.os.Parcel;
import android.os.Parcelable;

class HeaderChannelViewModel extends BaseChannelRowViewModel {
    public static final Parcelable.Creator<HeaderChannelViewModel> CREATOR =
            new Parcelable.Creator<HeaderChannelViewModel>() {
                public HeaderChannelViewModel createFromParcel(Parcel in) {
                    return new HeaderChannelViewModel(in);
                }

                public HeaderChannelViewModel[] newArray(int size) {
                    return new HeaderChannelViewModel[size];
                }
            };

    private HeaderChannelViewModel(Parcel in) {
        super(in);
    }

    private HeaderChannelViewModel(BaseChannelRowViewModel other) {
        super(other);
    }


    HeaderChannelViewModel(String title, ItemViewType viewType) {
        super(title, viewType);
    }

    @Override
    public boolean hasSameContent(BaseChannelRowViewModel other) {
        // Compares id, title and view type, so a header whose title changes is rebound while
        // keeping its identity.
        return getId().equals(other.getId())
                && getTitle().equals(other.getTitle())
                && getItemViewType().equals(other.getItemViewType());
    }

    @Override
    public BaseChannelRowViewModel copy() {
        return new HeaderChannelViewModel(this);
    }

    @Override
    public Long getId() {
        // The id is the view type's id widened to long, e.g. a type id of 2 gives 2L; two headers
        // of the same type therefore share an id.
        return (long) getItemViewType().getId();
    }
}
