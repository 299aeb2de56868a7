/*
 * Shows polls of one PollType, in the reverse of their natural compareTo order and searchable by
 * title, with shouldFilterItems returning true and acceptsItem limiting items to the adapter's
 * type; the archived variant also takes expired polls.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.main.PollViewHolder;
import de.weldetia.zennolin.model.polls.MainListPoll;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.poll.PollType;

public class PollListAdapter extends MainListAdapter<MainListPoll, PollViewHolder> {

    private PollType pollType;

    public PollListAdapter(@Nullable ViewHolderClicks clicks, PollType pollType) {
        super(clicks, MainListPoll.class);
        // Sets a static field shared by every MainListPoll, so the newest adapter's constructor
        // fixes the current user id for all polls.
        MainListPoll.currentUserId = Settings.getInstance().getUserInformation().getUserId();
        this.pollType = pollType;
    }

    @Override
    public int getItemViewType(int position) {
        // One layout for every row; its id is also the layout inflated in onCreateViewHolder.
        return R.layout.row_poll;
    }

    @Override
    protected boolean shouldFilterItems() {
        return true;
    }

    @Override
    protected int compareItems(MainListPoll item1, MainListPoll item2) {
        // Arguments are swapped, so a poll that sorts first by compareTo is shown last.
        return item2.compareTo(item1); // reversed list
    }

    @Override
    protected String getSearchText(MainListPoll item) {
        return item.getTitle();
    }

    @NonNull
    @Override
    public PollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PollViewHolder(DataBindingUtil.inflate(LayoutInflater.from(createThemedContext(viewGroup)), i, viewGroup, false), clicks);
    }

    @Override
    protected boolean acceptsItem(MainListPoll item) {
        // A poll is shown when it has this adapter's type, or, for the archived list only, when it
        // has expired (no poll field marks a deletion).
        return super.acceptsItem(item) && (item.getPoll().getPollTypes().contains(pollType)
                || (item.getPoll().isExpired() && pollType == PollType.ARCHIVED));
    }
}
