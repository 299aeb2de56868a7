package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.search_list.LoadViewHolder;
import de.weldetia.zennolin.adapter.view_holder.search_list.SearchViewHolder;
import de.weldetia.zennolin.customs.ThreadsafeRecyclerViewAdapter;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for search results that updates its items by comparing them with newly delivered results
 *
 * @param <Model> The Model to search for
 */
public class SearchListAdapter<Model> extends ThreadsafeRecyclerViewAdapter {
    /**
     * Optional; when null, no more results are ever requested from onBindViewHolder.
     */
    protected final ViewHolderClicks clicks;
    protected ArrayList<Model> items = new ArrayList<>();
    private SearchParameters searchParameters;
    private boolean compact = false;
    /**
     * Set when a load-more request is sent, so the last row asks only once until new results or
     * setLoadRequested reset it.
     */
    private boolean loadRequested = false;
    /**
     * While true and there are items, one extra row is reported at the end for the loading
     * indicator.
     */
    private boolean hasMore = true;
    private Drawable lockIcon;
    private Drawable emailIcon;
    private Drawable hashIcon;
    private Drawable atIcon;
    private Drawable doneIcon;

    /**
     * Static, so every adapter instance shares the last created pair; each constructor call
     * replaces them for all instances.
     */
    private static Drawable onlineDrawable;
    private static Drawable offlineDrawable;

    /**
     * @param clicks  the onClick interface
     * @param compact whether or not to hide meta data
     */
    public SearchListAdapter(@NonNull Context context, @Nullable ViewHolderClicks clicks, boolean compact) {
        this.clicks = clicks;
        this.compact = compact;
        setHasStableIds(false);

        doneIcon = ContextCompat.getDrawable(context, R.drawable.ic_done_white_24dp);

        lockIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_lock_outline_white_24px, null);
        emailIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_email_white_24px, null);
        hashIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_hash_smaller, null);
        atIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_at, null);


        @ColorInt int colorOffline = ContextCompat.getColor(context, R.color.font_color_offline);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of round_border.
        offlineDrawable = ContextCompat.getDrawable(context, R.drawable.round_border).mutate();
        offlineDrawable.setColorFilter(colorOffline, PorterDuff.Mode.SRC_IN);

        @ColorInt int colorOnline = ContextCompat.getColor(context, R.color.font_color_online);
        onlineDrawable = ContextCompat.getDrawable(context, R.drawable.round_border).mutate();
        onlineDrawable.setColorFilter(colorOnline, PorterDuff.Mode.SRC_IN);
    }

    private void insertItem(int pos, Model item) {
        items.add(pos, item);
        notifyItemInsertedThreadsafe(pos);
    }

    /**
     * Inserts each new result at its index in the new list. Run after removeAbsent, so earlier
     * indices are already filled; a position past the current size would throw.
     */
    private void addMissing(ArrayList<Model> others) {
        for (int pos = 0, length = others.size(); pos < length; pos++) {
            Model other = others.get(pos);
            if (!items.contains(other)) {
                insertItem(pos, other);
            }
        }
    }

    /**
     * Walks from the end so items placed at higher positions stay put while earlier ones move.
     * Items not found are skipped.
     */
    private void reorderItems(ArrayList<Model> others) {
        for (int pos = others.size() - 1; pos >= 0; pos--) {
            Model model = others.get(pos);
            int oldPos = items.indexOf(model);
            if (oldPos >= 0 && oldPos != pos) {
                moveItem(oldPos, pos);
            }
        }
    }

    /**
     * Iterates backwards so removing an item does not shift the indices still to be visited.
     */
    private void removeAbsent(ArrayList<Model> others) {
        for (int pos = items.size() - 1; pos >= 0; pos--) {
            Model model = items.get(pos);

            if (!others.contains(model)) {
                removeItemAt(pos);
            }
        }
    }

    /**
     * Moves an item from one position to another with call to the adapter
     *
     * @param from     position to use as index
     * @param to       position to copy to
     */
    private void moveItem(int from, int to) {
        final Model model = items.remove(from);
        items.add(to, model);
        notifyItemMovedThreadsafe(from, to);
    }

    /**
     * Binds the channel in the viewholder
     *
     * @param channel    channel to bind
     * @param viewHolder holder to bind channel to
     */
    private void bindChannel(Channel channel, SearchViewHolder viewHolder) {
        String title = StringUtils.getChannelName(channel);
        viewHolder.titleView.setText(title);
        // Counts of 100 or more show "~" instead of the number, e.g. 99 shows "99", 150 shows "~".
        String badge = channel.getUnreadCount() < 100 ? String.format(Locale.getDefault(), "%d", channel.getUnreadCount()) : "~";
        viewHolder.badgeView.setText(badge);
        viewHolder.badgeView.setVisibility(!compact && channel.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // In compact mode the date is cleared, not hidden, so recycled rows lose any old text.
        viewHolder.dateView.setText(compact ? null : DateUtils.formatChannelDate(viewHolder.dateView.getContext(), channel.getLastAction()));
        viewHolder.logoView.setImageDrawable(channel.getChannelType() == ChannelType.CONTACT_GROUP ? atIcon : hashIcon);
        // Cleared so a recycled row does not keep an icon from an earlier item.
        viewHolder.iconView.setImageDrawable(null);
    }

    /**
     * Binds the item at the given position, delegating to the binding method of its type
     *
     * @param viewHolder The viewholder that is used for binding
     * @param pos        The position that is bound to
     */
    private void bindItem(SearchViewHolder viewHolder, int pos) {
        // The extra loading row at the end has no item; positions at or beyond the list size are
        // ignored.
        if (items.size() <= pos)
            return;

        Model item = items.get(pos);
        if (item instanceof User) {
            bindUser((User) item, viewHolder);
        } else if (item instanceof Channel) {
            bindChannel((Channel) item, viewHolder);
        } else if (item instanceof Message) {
            bindMessage((Message) item, viewHolder);
        }
    }

    /**
     * binds Message into the viewholder
     *
     * @param message    the message to bind
     * @param viewHolder the viewholder to bind to
     */
    private void bindMessage(Message message, SearchViewHolder viewHolder) {
        // Message rows grow to fit the whole text, unlike single-line rows for users and channels.
        ViewGroup.LayoutParams params = viewHolder.itemContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.itemContainer.setLayoutParams(params);
        viewHolder.titleView.setText(StringUtils.getUserNameById(message.getSenderId()));
        // searchParameters is set by setSearchResults; binding a message before that would throw
        // on the null reference.
        viewHolder.detailView.setText(StringUtils.makeSectionOfTextBold(message.getText(), searchParameters.getQuery()));
        viewHolder.detailView.setSingleLine(false);
        viewHolder.detailView.setMaxLines(Integer.MAX_VALUE);
        viewHolder.dateView.setText(DateUtils.formatMessageDate(viewHolder.dateView.getContext(), message.getTime()));

        // bottom margin of 8dp below the text snippet
        ViewGroup.MarginLayoutParams paramsTextview = (ViewGroup.MarginLayoutParams) viewHolder.detailView.getLayoutParams();
        // Converts 8dp to pixels, e.g. density 2.0 gives 16px. The params are changed in place
        // without calling setLayoutParams.
        paramsTextview.bottomMargin = (int) (8 * viewHolder.detailView.getResources().getDisplayMetrics().density);

        User sender = UserDataManager.getInstance().getUser(message.getSenderId());
        ImageViewUtil.loadUserImage(new TargetImageProperties.TargetImagePropertiesBuilder(viewHolder.logoView)
                .placeholder(R.drawable.ic_person_48dp).build(), sender, false);
    }

    private void bindUser(User user, SearchViewHolder viewHolder) {
        viewHolder.titleView.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        // A status stored as the literal text "null" (any case) is shown as empty, as is a real
        // null.
        String desc = (user.getStatus() == null || user.getStatus().equalsIgnoreCase("null")) ? "" : user.getStatus();
        viewHolder.detailView.setText(desc);
        viewHolder.iconView.setImageDrawable(user.isOnline() ? onlineDrawable : offlineDrawable);
        ImageViewUtil.loadUserImage(new TargetImageProperties.TargetImagePropertiesBuilder(viewHolder.logoView)
                .placeholder(R.drawable.ic_person_48dp).build(), user, false);
    }

    /**
     * Binds the item at the given position. At the last position more results are requested instead, if there are any.
     *
     * @param viewHolder The ViewHolder to bind
     * @param pos        The desired position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Binding the last row requests the next page instead of binding an item, so that row is
        // never filled with data.
        if (pos >= getItemCount() - 1 && hasMore && !loadRequested && this.clicks != null) {
            loadRequested = true;
            clicks.onLoadMore(searchParameters);
        } else if (viewHolder instanceof SearchViewHolder) {
            if (pos < 0) return;
            bindItem((SearchViewHolder) viewHolder, pos);
        }
    }

    /**
     * Is used to create ViewHolders for the items in the RecyclerView.
     *
     * @param type The view itemType of the new View.
     * @return a new ViewHolder that holds a View of the given view itemType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        Context contextThemeWrapper = createThemedContext(viewGroup);

        // View types are layout resource ids; anything other than row_new is inflated as a loading
        // row.
        if (type == R.layout.row_new) {
            View view = LayoutInflater.from(contextThemeWrapper).inflate(type, viewGroup, false);
            return new SearchViewHolder(view, clicks, searchParameters);
        } else {
            View loadingView = LayoutInflater.from(contextThemeWrapper).inflate(type, viewGroup, false);
            return new LoadViewHolder(loadingView);
        }
    }

    /**
     * Updates the list in place in three passes (remove, insert, reorder) so the adapter sees
     * item-level changes, then refreshes all rows.
     */
    public void setSearchResults(ArrayList<Model> results, SearchParameters originSearch) {
        // The search's events come on its own threads; the list changes on the UI thread, where the
        // RecyclerView reads it.
        GUIUtils.runOnUiThreadOrMain(() -> {
            // Cleared first so the last row can request another page after these results.
            this.loadRequested = false;
            this.searchParameters = originSearch;

            // Remove items that are not in the new list.
            this.removeAbsent(results);

            // Add missing items.
            this.addMissing(results);

            // Move current items to their positions in the new list.
            this.reorderItems(results);
            notifyDataSetChangedThreadsafe();
        });
    }

    /**
     * Gets the item in the adapter at the given position
     *
     * @param position the position to retrieve the item at
     * @return the item at position
     */
    public Model getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Creates a themed context
     *
     * @param viewGroup in which the view will be presented
     * @return the themed context
     */
    @SuppressWarnings("WeakerAccess")
    protected Context createThemedContext(@NonNull ViewGroup viewGroup) {
        return new ContextThemeWrapper(viewGroup.getContext(), Settings.getInstance(viewGroup.getContext()).getThemeSettings().getDefaultTheme().getThemeResId());
    }

    /**
     * A full refresh is needed because getItemCount depends on loadRequested.
     */
    public void setLoadRequested(boolean b) {
        GUIUtils.runOnUiThreadOrMain(() -> {
            this.loadRequested = b;
            this.notifyDataSetChangedThreadsafe();
        });
    }

    public void setHasMore(boolean hasMore) {
        GUIUtils.runOnUiThreadOrMain(() -> {
            this.hasMore = hasMore;
            // Clearing loadRequested when nothing more exists drops the loading row from the count.
            if (!hasMore) {
                this.loadRequested = false;
                this.notifyDataSetChangedThreadsafe();
            }
        });
    }

    /**
     * Removes the item at the given index
     *
     * @param pos the position to remove the item from
     * @return the removed item
     */
    public Model removeItemAt(int pos) {
        Model model = items.remove(pos);
        notifyItemRemovedThreadsafe(pos);
        return model;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the loading row: when there are items and more may follow, or while a
        // load is pending even with no items.
        if (( items.size() > 0 && hasMore) || loadRequested)
            return items.size() + 1;
        else return items.size();
    }

    /**
     * Returns the layout resource that is used as view type at the given position.
     */
    @Override
    public int getItemViewType(int position) {
        // Only the final slot, and only while hasMore is true, uses the loading layout; a pending
        // load with hasMore false gets a plain row.
        if (position >= getItemCount() - 1 && hasMore) {
            return R.layout.custom_loading_list_item;
        } else return R.layout.row_new;
    }

    public interface ViewHolderClicks {
        void onItemClick(View view, int position, int itemType, SearchParameters parameters);
        void onItemMenuClick(View view, int position, int itemType);
        void onItemLongClick(View view, int position, int itemType);
        void onLoadMore(SearchParameters parameters);
    }
}
