/*
 * Lists users in a SortedList whose order comes from the account's sort field and the UI sort
 * order, and lets rows be selected through the base adapter's selection. Every view holder
 * receives the same selection flag and the same click handler. A click toggles the user when
 * toggleOnClick is set and then hands the listener all selected ids. acceptsItem keeps out null
 * users, id 0 and the signed-in user, and getCharacterForElement gives the scrollbar a letter for
 * each row.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.users.UserViewHolder;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Collection;

public class UsersAdapter extends LongIdentifierBaseAdapter<UIUser, UserViewHolder> implements INameableAdapter {
    private OnItemClickListener onItemClickListener;

    /**
     * One instance, shared by every UserViewHolder created here, holding whether selection mode is
     * on.
     */
    private MutableBoolean selectionState;

    private boolean includeSelf = false;
    private boolean showOnlineStatus;
    private boolean toggleOnClick = true;
    private UserRowType rowType = UserRowType.SMALL;

    private void onItemClickFinished() {
    }

    /**
     * Created once, so every holder calls back into the same adapter method.
     */
    private UserViewHolder.OnItemClickListener itemClickHandler = this::onUserClicked;

    private void onUserClicked(final @NonNull UIUser clicked) {
        // Toggling happens before the ids are read, so the listener already sees this click's
        // change; with toggling off it gets the selection unchanged.
        if (toggleOnClick) {
            toggleItem(clicked);
        }

        if (onItemClickListener != null) {
            onItemClickListener.onItemsClicked(getSelectedIds());
        }

        onItemClickFinished();
    }

    protected void onItemsFiltered(Collection<UIUser> users) {

    }

    // first character of the item's display name, shown by the scrollbar
    @Override
    public Character getCharacterForElement(int position) {
        char first = ' ';

        // An empty list, a negative position or an empty display name all give a blank; for "Anna
        // Berg" the result is 'A'.
        if (items.size() > 0 && position >= 0) {
            String displayName = StringUtils.getUserDisplayName(items.get(position));
            if (displayName.length() > 0) {
                first = displayName.charAt(0);
            }
        }

        return first;
    }

    public enum UserRowType {
        SMALL, NORMAL
    }

    public UsersAdapter(boolean selectionEnabled, boolean showOnlineStatus, boolean toggleOnClick, UserRowType rowType) {
        super();

        initSortedList(UIUser.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<UIUser>(this) {
            @Override
            public boolean areContentsTheSame(UIUser oldUser, UIUser newUser) {
                return !oldUser.isChanged(newUser);
            }

            @Override
            public boolean areItemsTheSame(UIUser item1, UIUser item2) {
                return item1.equals(item2);
            }

            @Override
            public int compare(UIUser user1, UIUser user2) {
                // Both settings are read at every comparison, so a changed sort setting applies to
                // comparisons made afterwards.
                return SortUtils.compareUsers(user1, user2, Settings.getInstance().getAccountSettings().getSortBy(), Settings.getInstance().getUISettings().getSortOrder());
            }
        }));

        selectionState = new MutableBoolean(selectionEnabled);
        // With selection mode off, the base adapter's selection limit is set to one; otherwise its
        // default limit is kept.
        if (!selectionEnabled) {
            setSelectionLimit(1);
        }
        this.showOnlineStatus = showOnlineStatus;
        this.toggleOnClick = toggleOnClick;
        this.rowType = rowType;
    }

    @Override
    protected String getSearchText(UIUser item) {
        // First and last name are joined without a space, so "Anna" and "Berg" give "AnnaBerg".
        return item.getFirstName() + item.getLastName();
    }

    @Override
    protected boolean acceptsItem(UIUser item) {
        // Example: with own user id 42, an item with id 42 is rejected unless includeSelf is true,
        // and an item with id 0 is always rejected.
        return item != null && item.getId().longValue() != 0L && (item.getId().longValue() != Settings.getInstance().getUserInformation().getUserId() || includeSelf);
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final int layout;
        // The layout depends only on the rowType fixed at construction; NORMAL falls to the
        // default branch and gets the selection row layout.
        switch (rowType) {
            case SMALL:
                layout = R.layout.users_adapter_row_user_small;
                break;
            default:
                layout = R.layout.row_user_selection;
                break;
        }
        return new UserViewHolder(DataBindingUtil.inflate(inflater, layout, parent, false), showOnlineStatus, itemClickHandler, selectionState);
    }

    @Override
    public void onViewRecycled(@NonNull UserViewHolder holder) {
        super.onViewRecycled(holder);
        holder.unbind();
    }


    public interface OnItemClickListener {
        void onItemsClicked(Collection<Long> modelIds);
    }


    public static class SelectionUserViewModel {
        User user;
        boolean selected;
        boolean enabled;
        boolean showStatus;

        public String getDisplayName() {
            return StringUtils.getUserDisplayName(user);
        }

        public int getBadgeVisibility() {
            // Visible only when the feature flag is on, the user is online and the model is
            // enabled; otherwise GONE, so the badge takes no space in the row.
            return FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && user.isOnline() && isEnabled() ? View.VISIBLE : View.GONE;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getStatusText(Context context) {
            return StringUtils.getUserStatusText(user, context, false);
        }

        public User getUser() {
            return user;
        }

        public String getTitle(Context context) {
            return getDisplayName();
        }

        public String getStatus() {
            return user.getStatus();
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isCheckable() {
            // The showStatus field holds the constructor's isCheckable argument.
            return showStatus;
        }

        public SelectionUserViewModel(User user, boolean isSelected, boolean isEnabled, boolean isCheckable) {
            this.user = user;
            this.selected = isSelected;
            this.enabled = isEnabled;
            this.showStatus = isCheckable;
        }
    }

}
