/*
 * Shows a chat's members in a RecyclerView, kept ordered by a SortedList whose comparator sorts by
 * membership status priority and then by user, using the sort settings. getItemViewType turns each
 * model into an ItemViewType id, and onCreateViewHolder turns that id back into a holder with its
 * own layout. Each holder binds the member model through data binding, and the holders for
 * pending, requesting and accepted rows also bind the click interface given to the constructor.
 * The comparator reads the settings singleton on every comparison.
 */
package de.weldetia.zennolin.chat.chat_info.members.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiHeaderModel;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatMembersAdapter extends LongIdentifierBaseAdapter<ChatMemberUiModel, ChatMembersAdapter.ChatMemberViewHolder> {

    /**
     * Handed to each pending, requesting and accepted holder when it is created.
     */
    private ChatMembersAdapterClickInterface clickInterface;

    public ChatMembersAdapter(ChatMembersAdapterClickInterface clickInterface) {
        super();

        // BatchedCallback merges consecutive notifications of the same kind into one adapter
        // notification, so bulk changes to the list do not trigger a notify call per item.
        initSortedList(ChatMemberUiModel.class, new SortedList.BatchedCallback<>(
                new SortedListAdapterCallback<ChatMemberUiModel>(this) {
                    @Override
                    public int compare(ChatMemberUiModel o1, ChatMemberUiModel o2) {
                        return compareMembers(o1, o2);
                    }

                    @Override
                    public boolean areContentsTheSame(ChatMemberUiModel oldItem,
                                                      ChatMemberUiModel newItem) {
                        // Reports equal contents when the new model shows no change, so SortedList
                        // skips the rebind for that row.
                        return !oldItem.isChanged(newItem);
                    }

                    @Override
                    public boolean areItemsTheSame(ChatMemberUiModel item1, ChatMemberUiModel item2) {
                        // Item identity rests on ChatMemberUiModel.equals, so two models that are
                        // equal there are treated as the same row and updated in place.
                        return item1.equals(item2);
                    }
                }));
        this.clickInterface = clickInterface;

    }

    /**
     * Lower priority sorts first: priorities 1 and 3 give -1 whatever the users are. With equal
     * priority, a member without a user goes before one with a user. Two userless members compare
     * as 0, so SortedList decides their relative place.
     */
    private int compareMembers(ChatMemberUiModel o1, ChatMemberUiModel o2) {
        int result = Integer.compare(o1.getMembershipStatus().getPriority(), o2.getMembershipStatus().getPriority());
        if (result != 0) {
            return result;
        }

        if (o1.getUser() == null && o2.getUser() != null) {
            return -1;
        }
        if (o2.getUser() == null && o1.getUser() != null) {
            return 1;
        }
        if (o1.getUser() == null && o2.getUser() == null) {
            return 0;
        }

        // Sort key and order come from two different settings objects and are read fresh on each
        // call, so each insert is ordered by the values current at that moment.
        SortBy sort = Settings.getInstance().getAccountSettings().getSortBy();
        SortOrder order = Settings.getInstance().getUISettings().getSortOrder();
        return SortUtils.compareUsers(o1.getUser(), o2.getUser(), sort, order);
    }

    @Override
    protected String getSearchText(ChatMemberUiModel item) {
        return StringUtils.getUserSearchText(item.getUser());
    }

    @Override
    public int getItemViewType(int position) {
        ChatMemberUiModel model = items.get(position);

        ItemViewType itemType;
        // Checked before the status switch, so a header model always renders as a header whatever
        // its membership status.
        if (model instanceof ChatMemberUiHeaderModel) {
            itemType = ItemViewType.HEADER;
        } else {
            switch (model.getMembershipStatus()) {
                case INVITED:
                    itemType = ItemViewType.PENDING;
                    break;
                case PENDING_REQUEST:
                    itemType = ItemViewType.REQUESTING;
                    break;
                case MANAGER:
                case MEMBER:
                    itemType = ItemViewType.ACCEPTED;
                    break;
                case SPACER:
                    itemType = ItemViewType.SPACER;
                    break;
                default:
                    // Statuses not listed here get the base adapter's type id. If that id is not
                    // in ItemViewType, findByKey returns null in onCreateViewHolder, the switch on
                    // null throws NullPointerException, and the catch falls through to a header
                    // holder.
                    return super.getItemViewType(position);
            }
        }

        return itemType.getId();
    }

    /**
     * Wraps the parent context with the default theme from settings, so the rows inflate with that
     * theme rather than with whatever theme the parent carries.
     */
    protected Context createThemedContext(@NonNull ViewGroup parent) {
        Context context = new ContextThemeWrapper(
                parent.getContext(),
                Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId()
        );

        return context;
    }

    @NonNull
    @Override
    public ChatMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        try {
            ItemViewType itemType = ItemViewType.findByKey(viewType);

            Context context = createThemedContext(parent);
            switch (itemType) {
                case HEADER:
                    return new ChatMembersAdapter.HeaderChatMemberViewHolder(parent, context);
                case PENDING:
                    return new ChatMembersAdapter.PendingChatMemberViewHolder(parent, context, clickInterface);
                case ACCEPTED:
                    return new ChatMembersAdapter.AcceptedChatMemberViewHolder(parent, context, clickInterface);
                case REQUESTING:
                    return new ChatMembersAdapter.RequestingChatMemberViewHolder(parent, context, clickInterface);
                case SPACER:
                    return new ChatMembersAdapter.SpacerChatMemberViewHolder(parent, context);
            }
        } catch (Exception e) {
            // Any failure while resolving the type or inflating is only logged, and control
            // continues to the header fallback.
            LogUtils.i(logTag, "onCreateViewHolder", e);
        }

        // The fallback inflates the header layout with the parent's unwrapped context, not the
        // themed one.
        return new HeaderChatMemberViewHolder(parent, parent.getContext());
    }

    /**
     * Callbacks that the bound layouts reach through the click interface variable. The long-click
     * method returns a boolean so the handler can report whether it consumed the event.
     */
    public interface ChatMembersAdapterClickInterface {

        void onMemberClick(View view, ChatMemberUiModel item);

        void onMemberAvatarClick(View view, ChatMemberUiModel item);

        void onMemberButtonClick(View view, ChatMemberUiModel item);

        boolean onMemberLongClick(View view, ChatMemberUiModel item);

        boolean canSelectMembers();

    }

    /**
     * Header rows bind only the member model and get no click interface.
     */
    public static class HeaderChatMemberViewHolder extends ChatMemberViewHolder {
        public HeaderChatMemberViewHolder(ViewGroup parent, Context context) {
            super(parent, context, R.layout.row_members_header);
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            super.bind(data, isSelected);
        }

    }

    /**
     * Spacer rows use their own layout and, like headers, bind only the model.
     */
    public static class SpacerChatMemberViewHolder extends ChatMemberViewHolder {
        public SpacerChatMemberViewHolder(ViewGroup parent, Context context) {
            super(parent, context, R.layout.row_spacer);
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            super.bind(data, isSelected);
        }

    }

    /**
     * Accepted rows, which cover the manager and member statuses, use the plain member layout plus
     * the click interface.
     */
    public static class AcceptedChatMemberViewHolder extends ChatMemberViewHolder {
        protected ChatMembersAdapterClickInterface clickInterface;

        public AcceptedChatMemberViewHolder(ViewGroup parent, Context context, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, R.layout.row_members);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            super.bind(data, isSelected);
            // binding variable for the click interface
            binding.setVariable(12, clickInterface);
        }
    }

    /**
     * Uses the same pending layout as PendingChatMemberViewHolder and differs from it only in the
     * view type id that selects it.
     */
    public static class RequestingChatMemberViewHolder extends ChatMemberViewHolder {
        protected ChatMembersAdapterClickInterface clickInterface;

        public RequestingChatMemberViewHolder(ViewGroup parent, Context context, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, R.layout.row_members_pending);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            super.bind(data, isSelected);
            // binding variable for the click interface
            binding.setVariable(12, clickInterface);
        }
    }

    public static class PendingChatMemberViewHolder extends ChatMembersAdapter.ChatMemberViewHolder {

        protected ChatMembersAdapterClickInterface clickInterface;

        public PendingChatMemberViewHolder(ViewGroup parent, Context context, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, R.layout.row_members_pending);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            super.bind(data, isSelected);
            // binding variable for the click interface
            binding.setVariable(12, clickInterface);
        }
    }

    /**
     * boundId holds the id of the currently bound model, or -1 when the holder is unbound.
     */
    public static abstract class ChatMemberViewHolder extends ViewDataBindingViewHolder<ChatMemberUiModel> {
        long boundId = -1;
        ImageView logoView;

        protected ChatMemberViewHolder(ViewGroup parent, Context context, @LayoutRes int layoutId) {
            // Inflates with attachToParent false because RecyclerView attaches the row itself.
            super(DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false));
            // Looked up once per holder. findViewById returns null if the layout has no view with
            // the logo id.
            logoView = itemView.findViewById(R.id.logo);
        }

        @Override
        public void unbind() {
            boundId = -1;
        }

        @Override
        public void bind(ChatMemberUiModel data, boolean isSelected) {
            // binding variable for the member model
            binding.setVariable(81, data);
            // Recorded after the model variable is set, so boundId always matches the model last
            // handed to the binding.
            boundId = data.getId();
        }
    }

    /**
     * Keeps the binding so subclasses can set variables on it, and passes its root view to the
     * base holder as itemView.
     */
    public static abstract class ViewDataBindingViewHolder<M> extends BaseViewHolder<M> {

        protected final ViewDataBinding binding;

        protected ViewDataBindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Each id must be unique and is returned as the RecyclerView view type. A new constant also
     * needs a case in getItemViewType and in onCreateViewHolder.
     */
    public enum ItemViewType {
        HEADER(0),
        PENDING(1),
        REQUESTING(2),
        ACCEPTED(3),
        SPACER(99);

        private int id;

        /**
         * Filled once from values() in the static block. Duplicate ids would overwrite earlier
         * entries, and findByKey returns null for any id that is not present.
         */
        private static final Map<Integer, ItemViewType> map = new HashMap<>();

        static {
            for (ItemViewType type : ItemViewType.values()) {
                map.put(type.getId(), type);
            }
        }

        ItemViewType(int id) {
            this.id = id;
        }

        public static ItemViewType findByKey(Integer key) {
            return map.get(key);
        }

        public int getId() {
            return id;
        }
    }
}
