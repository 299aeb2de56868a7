/*
 * Feeds a RecyclerView with channel rows plus two section headers held in a sorted list, ordering
 * them first by view type id and then by the models' own compareTo. getAllItems adds the
 * recommended and all-channels header models to the stored items, and the view type of each
 * position picks either the text-header holder or the channel-row holder. Channel rows bind a
 * ChannelActionHandler that routes a tap to open, join or plain click on the listener, depending
 * on membership and joinability. The batched callback lets a run of list changes reach the adapter
 * as combined notifications.
 */
package de.weldetia.zennolin.chats.channels.join;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin_api.model.channel.Channel;

import java.util.Collection;

public class ChannelsAdapter extends LongIdentifierBaseAdapter<BaseChannelRowViewModel, BaseChannelViewHolder<BaseChannelRowViewModel>> implements
        AlphabeticIndicator.INameableAdapter {
    /**
     * May be null; ChannelActionHandler then ignores taps.
     */
    private final AllChannelsFragment.OnItemClickListener itemClickListener;
    private final String                                  recommendedTitle;
    private final String                                  allTitle;

    ChannelsAdapter(AllChannelsFragment.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Header titles are resolved once here from the app context, so later getAllItems calls
        // reuse the same strings.
        this.recommendedTitle = App.getContext().getString(R.string.channel_list_recommended);
        this.allTitle = App.getContext().getString(R.string.channel_list_all);
        initSortedList(BaseChannelRowViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<BaseChannelRowViewModel>(this) {
            @Override
            public boolean areContentsTheSame(BaseChannelRowViewModel oldItem, BaseChannelRowViewModel newItem) {
                // Decides whether an item whose identity matches needs rebinding.
                return oldItem.hasSameContent(newItem);
            }

            @Override
            public boolean areItemsTheSame(BaseChannelRowViewModel item1, BaseChannelRowViewModel item2) {
                // Identity check: a match makes the sorted list update the existing entry instead
                // of inserting a second one.
                return item1.equals(item2);
            }

            // items are grouped by their view type first, then sorted within each group
            @Override
            public int compare(BaseChannelRowViewModel item1, BaseChannelRowViewModel item2) {
                // Groups by view type: for view type ids 1 and 3 the result is -1, so every item
                // of the first group comes before the second, and only items of the same type
                // reach compareTo.
                if (item1.getItemViewType() == item2.getItemViewType()) {
                    return item1.compareTo(item2);
                } else {
                    if (item1.getItemViewType().getId() < item2.getItemViewType().getId()) {
                        return -1;
                    } else if (item1.getItemViewType().getId() > item2.getItemViewType().getId()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }));
    }

    @NonNull
    @Override
    protected String getItemName(BaseChannelRowViewModel model) {
        // Rows are named by their title.
        return model.getTitle();
    }

    @NonNull
    @Override
    public BaseChannelViewHolder<BaseChannelRowViewModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int from getItemViewType is mapped back to the enum; both header types share one
        // holder, and any other type gets a channel row.
        BaseChannelRowViewModel.ItemViewType type = BaseChannelRowViewModel.ItemViewType.findByKey(viewType);
        switch (type) {
            case HEADER_RECOMMENDED:
            case HEADER_VISIBLE:
                return new HeaderViewHolder(parent);
            default:
                return new ChannelViewHolder(parent);
        }
    }

    @Override
    public char b(int position) {
        // Returns a blank for a missing item or a header, otherwise the title's first letter in
        // upper case, e.g. "news" gives 'N'.
        BaseChannelRowViewModel model = getItem(position);
        if (model == null || model instanceof HeaderChannelViewModel)
            return ' ';
        else
            return model.getTitle().toUpperCase().charAt(0);
    }

    @Override
    public Collection<BaseChannelRowViewModel> getAllItems() {
        // The headers are appended to what the base adapter returns, so callers see the two
        // section headers alongside the channels.
        Collection<BaseChannelRowViewModel> list = super.getAllItems();
        list.add(new HeaderChannelViewModel(recommendedTitle, BaseChannelRowViewModel.ItemViewType.HEADER_RECOMMENDED));
        list.add(new HeaderChannelViewModel(allTitle, BaseChannelRowViewModel.ItemViewType.HEADER_VISIBLE));
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        BaseChannelRowViewModel model = getItem(position);
        if (model != null) {
            // Positions without a model report 0.
            return model.getItemViewType().getId();
        }
        return 0;
    }

    public static class HeaderViewHolder extends BaseChannelViewHolder<BaseChannelRowViewModel> {
        HeaderViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_holder_text_header, parent, false));
        }

        @Override
        public void bind(BaseChannelRowViewModel model, boolean selected) {
            // Headers bind only the view model, no action handler.
            binding.setVariable(BR.viewModel, model);
        }
    }

    public class ChannelViewHolder extends BaseChannelViewHolder<BaseChannelRowViewModel> {
        ChannelViewHolder(ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_join_channel, parent, false));
        }

        @Override
        public void bind(BaseChannelRowViewModel model, boolean selected) {
            binding.setVariable(BR.viewModel, model);
            // A new handler is bound on every bind.
            binding.setVariable(BR.handler, new ChannelActionHandler());
        }

    }

    public class ChannelActionHandler {
        public void onAction(Channel channel) {
            if (itemClickListener != null) {
                // Joined channels open; otherwise joinable ones are joined, and the rest fall back
                // to a plain click.
                if (channel.getMembership() != null && channel.getMembership().isJoined()) {
                    itemClickListener.onItemOpen(channel);
                } else {
                    if (channel.isJoinable()) {
                        itemClickListener.onItemJoin(channel);
                    } else {
                        itemClickListener.onItemClick(channel);
                    }
                }
            }
        }
    }

}
