/*
 * Feeds channel rows and two section headers into a sorted, searchable list adapter. Rows are
 * ordered first by view type id and then, within one type, by each model's compareTo, so the
 * headers sort into place beside their sections. Header types get a text header holder; every
 * other type gets a channel row holder bound to an action handler. A tap on a channel is routed to
 * open, request or tap on the listener, depending on membership and whether the channel is closed.
 */
package de.weldetia.zennolin.chats.channel_join;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin_api.model.channel.Channel;

import java.util.Collection;

public class ChannelsAdapter extends LongIdentifierBaseAdapter<BaseChannelRowViewModel, BaseChannelViewHolder<BaseChannelRowViewModel>> {

	/**
	 * May be null; the action handler then ignores taps.
	 */
	private AllChannelsFragment.OnItemClickListener listener;
	private String allTitle, recommendedTitle;

	ChannelsAdapter(AllChannelsFragment.OnItemClickListener listener) {
		this.listener = listener;
		// Header titles are resolved once from the application context and reused for every
		// getExtraItems call.
		recommendedTitle = App.getAppContext().getString(R.string.channel_list_recommended);
		allTitle = App.getAppContext().getString(R.string.channel_list_all);

		// BatchedCallback lets consecutive changes of the same kind be merged into fewer adapter
		// notifications.
		initSortedList(BaseChannelRowViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<BaseChannelRowViewModel>(this) {

			@Override
			public boolean areContentsTheSame(BaseChannelRowViewModel oldItem, BaseChannelRowViewModel newItem) {
				// The content check is delegated to the row models' hasChangedFrom.
				return oldItem.hasChangedFrom(newItem);
			}

			@Override
			public boolean areItemsTheSame(BaseChannelRowViewModel item1, BaseChannelRowViewModel item2) {
				return item1.equals(item2);
			}

			@Override
			public int compare(BaseChannelRowViewModel o1, BaseChannelRowViewModel o2) {
				// Items of the same view type use their own ordering. Items of different types are
				// ordered by type id alone, so a type with id 1 always sorts before one with id 3,
				// whatever the names.
				if (o1.getItemViewType() == o2.getItemViewType()) {
					return o1.compareTo(o2);
				} else {
					//If the items have different ItemViewTypes we compare them based on that.
					if (o1.getItemViewType().getId() < o2.getItemViewType().getId()) {
						return -1;
					} else if (o1.getItemViewType().getId() > o2.getItemViewType().getId()) {
						return 1;
					} else {
						return 0;
					}
				}
			}
		}));
	}

	/**
	 * Adds the two headers to the extra items of the base implementation.
	 * @return the modified Collection of extra items.
	 */
	@Override
	public Collection<BaseChannelRowViewModel> getExtraItems() {
		// The two headers are appended to the base extra items; their position comes from the sort
		// callback, not from the order they are added in.
		Collection<BaseChannelRowViewModel> extraItems = super.getExtraItems();
		extraItems.add(new HeaderChannelViewModel(recommendedTitle, BaseChannelRowViewModel.ItemViewType.HEADER_RECOMMENDED));
		extraItems.add(new HeaderChannelViewModel(allTitle, BaseChannelRowViewModel.ItemViewType.HEADER_VISIBLE));
		return extraItems;
	}

	@Override
	protected String getSearchText(BaseChannelRowViewModel item) {
		return item.getName();
	}

	@NonNull
	@Override
	public BaseChannelViewHolder<BaseChannelRowViewModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Converts the int view type back to the enum; both header kinds share one holder class.
		BaseChannelRowViewModel.ItemViewType itemViewType = BaseChannelRowViewModel.ItemViewType.findByKey(viewType);

		BaseChannelViewHolder<BaseChannelRowViewModel> holder;
		switch (itemViewType) {
			case HEADER_RECOMMENDED:
			case HEADER_VISIBLE:
				holder = new HeaderViewHolder(parent);
				break;
			default:
				holder = new ChannelViewHolder(parent);
		}

		return holder;
	}

	/**
	 * Returns the id of the item's view type, or 0 if there is no item at the position.
	 */
	@Override
	public int getItemViewType(int position) {
		// The view type is the model's enum id, which onCreateViewHolder maps back through
		// findByKey.
		BaseChannelRowViewModel item = getItem(position);
		if (item != null) {
			return item.getItemViewType().getId();
		} else {
			return 0;
		}
	}

	public static class HeaderViewHolder extends BaseChannelViewHolder<BaseChannelRowViewModel> {

		HeaderViewHolder(ViewGroup parent) {
			super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_holder_text_header, parent, false));
		}

		@Override
		public void bind(BaseChannelRowViewModel item, boolean b) {
			// Sets the row model as the layout's binding variable.
			binding.setVariable(536, item);
		}
	}

	/**
	 * Non-static because it creates ChannelActionHandler, an inner class that needs the adapter's
	 * listener.
	 */
	public class ChannelViewHolder extends BaseChannelViewHolder<BaseChannelRowViewModel> {

		ChannelViewHolder(ViewGroup parent) {
			super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_join_channel, parent, false));
		}

		@Override
		public void bind(BaseChannelRowViewModel item, boolean b) {
			binding.setVariable(536, item);
			// A new handler is created on every bind and given to the layout as a second binding
			// variable.
			binding.setVariable(224, new ChannelActionHandler());
		}
	}

	public class ChannelActionHandler {
		/**
		 * Members open the channel, non-members of a closed channel request access, and everyone
		 * else taps to join. Membership is checked first, so a member of a closed channel still
		 * opens it.
		 */
		public void handleChannelAction(Channel channel) {
			if (listener != null) {
				if (channel.getMembership() != null && channel.getMembership().isMember()) {
					listener.onChannelOpen(channel);
				} else if (channel.isClosed()) {
					listener.onChannelRequest(channel);
				} else {
					listener.onChannelTap(channel);
				}
			}
		}
	}
}
