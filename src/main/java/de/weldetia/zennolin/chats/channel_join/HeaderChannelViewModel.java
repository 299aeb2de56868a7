package de.weldetia.zennolin.chats.channel_join;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Section title row; it carries no channel, so its identity comes from its view type.
 */
class HeaderChannelViewModel extends BaseChannelRowViewModel {

	public static final Parcelable.Creator<HeaderChannelViewModel> CREATOR = new Parcelable.Creator<HeaderChannelViewModel>() {
		@Override
		public HeaderChannelViewModel createFromParcel(Parcel source) {
			return new HeaderChannelViewModel(source);
		}

		@Override
		public HeaderChannelViewModel[] newArray(int size) {
			return new HeaderChannelViewModel[size];
		}
	};

	private HeaderChannelViewModel(Parcel in) {
		super(in);
	}

	HeaderChannelViewModel(String title, ItemViewType itemViewType) {
		super(title, itemViewType);
	}

	/**
	 * Compares id, name and view type with the other item.
	 * @param item the other item
	 * @return true if id, name and view type are equal, otherwise false
	 */
	@Override
	public boolean hasChangedFrom(BaseChannelRowViewModel item) {
		// Returns true when id, name and type all match, which is the reverse of the name
		// suggests.
		return getId().equals(item.getId()) && getName().equals(item.getName()) && getItemViewType().equals(item.getItemViewType());
	}

	/**
	 * @return the viewType as id
	 */
	@Override
	public Long getId() {
		// Headers use the view type id as id, so two headers of the same type clash in the list.
		return (long) getItemViewType().getId();
	}
}
