package de.weldetia.zennolin.fragments.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.eventbus.Subscribe;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.RecyclerViewPagerAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChannelListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChatListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.customs.bottom_sheet.ChatMuteOptionsMenu;
import de.weldetia.zennolin.customs.views.BadgeTabLayout;
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dialogs.ChooserDialog;
import de.weldetia.zennolin.dialogs.LeaveChannelDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceSubtitleActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.MainListButton;
import de.weldetia.zennolin.model.MainListMessageChat;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;

public class ChatsFragment extends TopBarBaseFragment implements FloatingActionButtonInterface, ResourceActionBarInterface, ResourceSubtitleActionBarInterface {

    private final static String TAG = ChatsFragment.class.getSimpleName();

    @Nullable
    private SearchView searchView;

    private ChannelListAdapter channelAdapter;
    private ConversationListAdapter conversationAdapter;
    private RecyclerViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private BadgeTabLayout tabLayout;
    private FragmentChatsOverviewBinding binding;

    /**
     * Maps page index to chat type in both directions; the page order is fixed when the views are
     * set up, channels at 0 and conversations at 1.
     */
    private BiMap<Integer, ChatType> pageTypes = HashBiMap.create(2);

    /**
     * Empties the list and then shows the placeholder that fits the now empty page.
     */
    private void refreshAdapter(ChatListAdapter adapter, ChatType type) {
        adapter.clearAll();
        updatePlaceholderForType(adapter, type);
    }

    private void handleChooserResult(View view, int index) {
        final MainActivity activity = (MainActivity) getHostActivity();
        if (activity == null) return;

        switch (index) {
            // The permission is checked again here even though showChooser only offers this entry
            // when creation is not forbidden.
            case 0: { //create channel
                if (CompanyPermissionUtils.getChannelCreatePermission() != CompanyPermissionUtils.Result.FORBIDDEN) {
                    activity.openCreateChannel();
                } else {
                    CompanyPermissionUtils.showPermissionDenied(activity);
                }
                break;
            }
            case 1: activity.openAllChannels(); break; //find channel
        }
    }

    private void insertChatItem(ChatType type, ChatListAdapter adapter, ChatDataManager.ChatInsertedEvent event) {
        // Read before adding the item, since the insert itself changes the item count and the
        // visible position the check depends on.
        boolean hasItems = hasEnoughItems(type);
        adapter.addItem(toListModel(event.getChat()));
        if (!hasItems) scrollPageTo(type, 0);
        updatePlaceholderForType(adapter, type);
    }

    private void removeChatItem(ChatListAdapter adapter, ChatDataManager.ChatRemovedEvent event, ChatType type) {
        adapter.removeItem(toListModel(event.getChat()));
        updatePlaceholderForType(adapter, type);
    }

    private void updateChatItems(ChatType type, ChatListAdapter adapter, ChatDataManager.ChatsUpdatedEventChanges event) {
        // Taken before the changes are applied for the same reason as on insert: afterwards the
        // count and scroll position no longer show whether the user had scrolled away.
        boolean hasItems = hasEnoughItems(type);
        adapter.applyChanges(toModels(event.getAddedChats()), toModels(event.getUpdatedChats()), toModels(event.getRemovedChats()));
        if (!hasItems) scrollPageTo(type, 0);
        updatePlaceholderForType(adapter, type);
    }

    /**
     * Unlike insert and remove, an update to a single item leaves the placeholder as it is.
     */
    private void updateChatItem(ChatType type, ChatListAdapter adapter, ChatDataManager.ChatUpdatedEvent event) {
        boolean hasItems = hasEnoughItems(type);
        // events come on the bus's threads in any order: the cached chat is the newest
        BaseChat latest = ChatDataManager.INSTANCE.getChat(event.getChat().getModelId(), type);
        adapter.updateItem(toListModel(latest != null ? latest : event.getChat()));
        if (!hasItems) scrollPageTo(type, 0);
    }

    private void selectPage(int pageIndex, ChatListAdapter adapter) {
        // Stops the refresh spinner first, then updates the placeholder for the same page.
        pagerAdapter.setRefreshing(pageIndex, false);
        updatePlaceholder(adapter, pageIndex);
    }

    private void scrollConversationsToTop() {
        // Index 1 is the conversations page as set up in setupViews; the scroll runs only when
        // addBroadcastsButton returns true.
        if (conversationAdapter != null && pagerAdapter != null && pagerAdapter.getRecyclerView(1) != null) {
            if (conversationAdapter.addBroadcastsButton()) {
                pagerAdapter.getRecyclerView(1).scrollToPosition(0);
            }
        }
    }

    /**
     * The check is taken before the adapter reorders on the new last message, and the list scrolls
     * to the top only when the user was not scrolled down.
     */
    private void updateLastMessage(ChatType type, ChatListAdapter adapter, MessageDataManager.LastMessageChangedEvent event) {
        boolean hasItems = hasEnoughItems(type);
        adapter.onLastMessageChanged(event);
        if (!hasItems) scrollPageTo(type, 0);
    }

    /**
     * A full replace without diffing, run after messages load so each row picks up its cached last
     * message.
     */
    private void reloadAdapters() {
        if (conversationAdapter != null)
            conversationAdapter.replaceItems(toConversationModels(ChatDataManager.INSTANCE.getConversationsArray()));
        if (channelAdapter != null)
            channelAdapter.replaceItems(toChannelModels(ChatDataManager.INSTANCE.getChannelsArray()));
    }

    /**
     * Item ids must match those set in showChatMenu: 1 info, 10 mute, 11 favorite, 254 archive,
     * 255 leave, 256 revoke request. Returning false leaves the click to be handled further.
     */
    private boolean onItemMenuClicked(BaseChat chat, View view, BaseMainListChat listChat, MenuItem item) {
        switch (item.getItemId()) {
            case 1: { //Show info:
                openChatInfo(chat, chat.getChatType());
                break;
            }
            case 10: {
                // Broadcasts get no mute menu; channels and conversations do.
                if (chat.getChatType() != ChatType.BROADCAST) //Channels and Conversation can have Mute
                    if (getContext() != null)
                        ChatMuteOptionsMenu.show(chat, getContext(), view);
                break;
            }
            case 11: {
                // Sets the opposite of the favorite state shown when the menu was opened.
                ChatDataManager.INSTANCE.setFavorite(chat.getId(), chat.getChatType(), !listChat.isFavorite());
                break;
            }
            case 254: //Archive chat
                if (chat.getChatType() == ChatType.CONVERSATION)
                    archiveConversation((Conversation) chat);
                break;
            case 255: //Leave chat
                if (chat.getChatType() == ChatType.CHANNEL)
                    leaveChannel((Channel) chat);
                break;
            case 256: //Revoke membership request
                if (chat.getChatType() == ChatType.CHANNEL)
                    revokeMembershipRequest((Channel) chat);
                break;
        }
        return false;
    }

    private void updateUnreadBadge(ChatType type, ChatDataManager.UnreadChangedEvent event) {
        // Events for types with no page, such as broadcasts, are ignored.
        int index = getPageIndex(type);
        if (index != -1) {
            tabLayout.setBadgeCount(index, event.getUnreadCount());
        }
    }

    private void leaveChannel(Channel chat) {
        LeaveChannelDialog.showLeaveChannelDialog(getContext(), chat.getId(), result -> {
        });
    }

    /**
     * A null chat or missing activity silently skips opening.
     */
    private void openChat(BaseMainListChat<?> chat) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || chat == null) return;

        ((BaseActivity) activity).startWithBundle(ChatFragment.createBundle(chat.getChat()));
    }

    /**
     * Only real chat rows get a menu; buttons and other item types return early.
     */
    private void showChatMenu(int position, ChatListAdapter adapter, View view) {
        ChatBaseUIModel item = adapter.getItem(position);

        if (getHostActivity() == null || item == null) return;
        if (item.getItemType() != ChatBaseUIModel.ItemType.CHAT_ITEM) return;

        BaseMainListChat listChat = (BaseMainListChat) item;

        // The row is marked as selected while the popup is open and unmarked again in the dismiss
        // listener.
        adapter.selectItem(listChat);
        adapter.notifyItemChanged(position);
        BaseChat chat = listChat.getChat();

        PopupMenu popup = new PopupMenu(getHostActivity(), view, Gravity.END);
        boolean isMuted = listChat.isMuted();
        boolean isFavorite = listChat.isFavorite();

        // Members get info, mute, favorite and either archive or leave, depending on type.
        // Non-members only get "revoke request", and only for a channel still awaiting
        // confirmation.
        if (listChat.isMember()) {
            popup.getMenu().add(0, 1, 0, getString(R.string.title_info));
            popup.getMenu().add(0, 10, 0, getString(isMuted ? R.string.nav_item_mute_on : R.string.nav_item_mute_off));
            popup.getMenu().add(0, 11, 0, getString(isFavorite ? R.string.nav_item_remove_set_favorite : R.string.nav_item_set_favorite));
            switch (chat.getChatType()) {
                case CONVERSATION:
                    popup.getMenu().add(0, 254, 0, getString(R.string.nav_item_archive)); break;
                case CHANNEL:
                    popup.getMenu().add(0, 255, 0, R.string.nav_item_leave); break;
            }
        } else {
            if (chat.getChatType() == ChatType.CHANNEL && (((Channel) chat).isAwaitingConfirmation()))
                popup.getMenu().add(0, 256, 0, R.string.nav_item_revoke_membership_request);
        }

        popup.setOnMenuItemClickListener(any -> onItemMenuClicked(chat, view, listChat, any));
        popup.show();
        // The dismiss listener is attached after show; it unselects the row and rebinds the same
        // position.
        popup.setOnDismissListener(item1 -> {
            adapter.unselectItem(listChat);
            adapter.notifyItemChanged(position);
        });
    }

    /**
     * Returns -1 for a type that has no page, such as broadcasts; callers check for -1 before
     * touching the tab badges or the pager.
     */
    private int getPageIndex(ChatType type) {
        Integer index = pageTypes.inverse().get(type);
        return index != null ? index : -1;
    }

    private void archiveConversation(Conversation chat) {
        ArchiveConversationData data = new ArchiveConversationData(chat.getId());

        ConnectionUtils.getConnection()
                .getMessageConn().archiveConversation(data, archived -> onConversationArchived(chat, archived),
                        ComponentUtils::handleApiError);
    }

    private void revokeMembershipRequest(Channel chat) {
        LeaveChannelDialog.showRevokeMembershipDialog(getContext(), chat.getId(), res -> {
        });
    }

    private boolean hasConversationPermission() {
        return CompanyPermissionUtils.getConversationPermission() != CompanyPermissionUtils.Result.FORBIDDEN;
    }

    private void scrollPageTo(@Nonnull ChatType type, int position) {
        RecyclerView rv = getRecyclerView(type);

        if (rv == null) return;

        rv.scrollToPosition(position);
    }

    private boolean hasCreateConversationPermission() {
        return CompanyPermissionUtils.canListUsers();
    }

    private void setupSearch(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Without an action view, search gets no listener and the lists are never filtered.
        if (searchView == null) return;

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                filterChats(text);
                return false;
            }
        });
    }

    private void openChatInfo(BaseChat chat, ChatType type) {
        MainActivity activity = (MainActivity) getHostActivity();
        if (activity != null) {
            activity.openChatInfo(chat.getId(), type);
        }
    }

    private void updateAllUnreadBadges() {
        // One badge per page, filled with the manager's unread count for that page's type.
        for (Map.Entry<Integer, ChatType> entry : pageTypes.entrySet()) {
            tabLayout.setBadgeCount(entry.getKey(), ChatDataManager.INSTANCE.getUnreadChats(entry.getValue()));
        }
    }

    /**
     * While a filter is active the loading placeholder is shown instead of "no results", so an
     * empty filtered list is never reported as having no chats.
     */
    private void updatePlaceholder(@NonNull ChatListAdapter adapter, int pageIndex) {
        if (adapter.isFiltering()) {
            pagerAdapter.showLoadingPlaceholder(pageIndex);
            return;
        }
        boolean isEmpty = adapter.isEmpty();
        // Without a real chat item (only buttons) the page counts as empty
        if (!isEmpty) {
            // The loop starts from "empty" and clears it at the first non-null item that is not a
            // button, so a list holding only buttons still shows the no-results placeholder.
            isEmpty = true;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ChatBaseUIModel item = adapter.getItem(i);
                if (item != null && item.getItemType() != ChatBaseUIModel.ItemType.BUTTON) {
                    isEmpty = false;
                    break;
                }
            }
        }
        if (isEmpty) {
            pagerAdapter.showNoResults(pageIndex);
        } else {
            pagerAdapter.showLoadingPlaceholder(pageIndex);
        }
    }

    private void updatePlaceholderForType(@NonNull ChatListAdapter adapter, ChatType type) {
        updatePlaceholder(adapter, getPageIndex(type));
    }

    private void showChooser() {
        // TreeMap orders the entries by key, so "new channel" (0) is listed before "join channel"
        // (1) when it is present. The keys are the indices handled in handleChooserResult.
        TreeMap<Integer, String> data = new TreeMap<>();
        data.put(1, getString(R.string.bn_join_channel));
        if (CompanyPermissionUtils.getChannelCreatePermission() != CompanyPermissionUtils.Result.FORBIDDEN) {
            data.put(0, getString(R.string.bn_new_channel));
        }
        ChooserDialog dialog = ChooserDialog.newInstance(null, data);
        dialog.setItemClickListener(this::handleChooserResult);
        dialog.show(getParentFragmentManager(), "Chooser");
    }

    private ChatListAdapter getAdapter(ChatType type) {
        switch (type) {
            case CHANNEL: return channelAdapter;
            case CONVERSATION: return conversationAdapter;
            default: return null;
        }
    }

    private ArrayList<ChatBaseUIModel> toChannelModels(Collection<? extends BaseChat> chats) {
        return toModels(chats);
    }

    /**
     * The adapter's extra items are appended after the chat models, so a full replace keeps them
     * in the list.
     */
    private ArrayList<ChatBaseUIModel> toConversationModels(Collection<? extends BaseChat> chats) {
        ArrayList<ChatBaseUIModel> items = toModels(chats);
        // Reads conversationAdapter directly, so this must not run before the adapter has been
        // created in setupViews.
        items.addAll(conversationAdapter.getExtraItems());
        return items;
    }

    /**
     * Returns -1 when there is no list or it has no linear layout manager, which makes
     * hasEnoughItems false.
     */
    private int getFirstVisiblePosition(ChatType type) {
        RecyclerView rv = getRecyclerView(type);

        if (rv == null) return -1;

        if (rv.getLayoutManager() instanceof LinearLayoutManager)
            return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();

        return -1;
    }

    /**
     * Each list row combines the chat with its cached last message, which may be absent.
     */
    private BaseMainListChat<?> toListModel(BaseChat chat) {
        Message lastMessage = MessageDataManager.INSTANCE.getLastCachedMessage(chat.getId(), chat.getChatType());
        return new MainListMessageChat(chat, lastMessage);
    }

    private ArrayList<ChatBaseUIModel> toModels(Collection<? extends BaseChat> chats) {
        ArrayList<ChatBaseUIModel> items = new ArrayList<>(chats.size());
        for (BaseChat chat : chats) {
            items.add(toListModel(chat));
        }
        return items;
    }

    @Nullable
    private RecyclerView getRecyclerView(@Nonnull ChatType type) {
        return pagerAdapter.getRecyclerView(getPageIndex(type));
    }

    /**
     * Positions with no page map to NONE rather than null, so the switches over the result fall
     * through to no action.
     */
    private ChatType getTypeAt(int position) {
        ChatType type = pageTypes.get(position);
        return type == null ? ChatType.NONE : type;
    }

    /**
     * True only when the list holds more than its fixed leading rows and is scrolled past them;
     * callers read this before changing the list and scroll to the top when it was false, so a
     * user already scrolled down keeps their position.
     */
    private boolean hasEnoughItems(ChatType type) {
        ChatListAdapter adapter = getAdapter(type);

        if (adapter == null) return false;

        // The conversation list is compared against 2 items and first visible position 1, the
        // channel list against 1 and 0; for example, a conversation list with 3 items whose first
        // visible row is 2 counts as scrolled.
        int itemSize = type == ChatType.CONVERSATION ? 2 : 1;
        int firstVisiblePos = type == ChatType.CONVERSATION ? 1 : 0;

        return adapter.getItemCount() > itemSize && getFirstVisiblePosition(type) > firstVisiblePos;
    }

    private void removeConversation(Conversation chat) {
        ChatListAdapter adapter = getAdapter(chat.getChatType());

        if (adapter != null) {
            // A model is built with no last message just to remove the matching list item.
            adapter.removeItem(new MainListMessageChat(chat, null));
        }
    }

    /**
     * The chat is removed from the list on the UI thread and from the data manager whatever the
     * value of success.
     */
    private void onConversationArchived(Conversation chat, boolean success) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> removeConversation(chat));

        //Remove the chat locally from the holder
        ChatDataManager.INSTANCE.removeChat(chat);
    }

    @Override
    public int getSubtitleRes() {
        return 0;
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so chat and message events arrive while
        // the fragment is in the background. Permission events are only registered between
        // onResume and onPause.
        ChatDataManager.getEventBus().register(this);
        MessageDataManager.getEventBus().register(this);
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {

        channelAdapter = new ChannelListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View v, int adapterPosition, int itemPosition) {
                ChatBaseUIModel item = channelAdapter.getItem(itemPosition);
                if (item == null) return;

                if (item.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
                    openChat((BaseMainListChat) item);
                } else if (item.getItemType() == ChatBaseUIModel.ItemType.BUTTON) {
                    FragmentActivity activity = getHostActivity();
                    if (activity != null) {
                        ((BaseActivity) activity).startWithBundle(((MainListButton) item).getCreationBundle());
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int adapterPosition, int itemPosition) {
                showChatMenu(itemPosition, channelAdapter, v);
            }

            @Override
            public void onItemAction(View view, int action, int position) {

            }
        });

        conversationAdapter = new ConversationListAdapter(new MainListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClick(View v, int adapterPosition, int itemPosition) {
                ChatBaseUIModel item = conversationAdapter.getItem(itemPosition);
                if (item == null) return;

                if (item.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
                    openChat((BaseMainListChat) item);
                } else if (item.getItemType() == ChatBaseUIModel.ItemType.BUTTON) {
                    FragmentActivity activity = getHostActivity();
                    if (activity != null) {
                        ((BaseActivity) activity).startWithBundle(((MainListButton) item).getCreationBundle());
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int adapterPosition, int itemPosition) {
                showChatMenu(itemPosition, conversationAdapter, v);
            }

            @Override
            public void onItemAction(View view, int action, int position) {

            }
        });

        tabLayout = binding.tabLayout;
        ArrayList<RecyclerViewPagerAdapter.PagerAdapterItem> items = new ArrayList<>();

        items.add(new RecyclerViewPagerAdapter.PagerAdapterItem(channelAdapter, context.getString(R.string.channels), true, R.drawable.ic_placeholder_channels, R.string.no_channels));
        // The index is taken from the list size right after each add, so the map stays in step
        // with the order in which pages are added.
        pageTypes.put(items.size() - 1, ChatType.CHANNEL);
        // The conversations page is enabled only when conversation permission is not forbidden;
        // the channels page is always enabled.
        items.add(new RecyclerViewPagerAdapter.PagerAdapterItem(conversationAdapter, context.getString(R.string.conversations), hasConversationPermission(), R.drawable.ic_placeholder_chats, R.string.no_conversations));
        pageTypes.put(items.size() - 1, ChatType.CONVERSATION);

        viewPager = binding.viewPager;
        // A pull to refresh maps the page index to a type: channels reload with a user call
        // source, conversations fetch from the server.
        pagerAdapter = new RecyclerViewPagerAdapter(items, new DividerItemDecoration(getContext(), true), true, new RecyclerViewPagerAdapter.ViewPagerActionInterface() {
            @Override
            public void onRefresh(int type, LongIdentifierBaseAdapter<?, ?> adapter) {
                ChatType chatType = getTypeAt(type);
                switch (chatType) {
                    case CHANNEL: ChatDataManager.INSTANCE.updateChannels(DataHolder.CallSource.USER); break;
                    case CONVERSATION: ChatDataManager.INSTANCE.getConversationsFromServer(); break;
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int position) { }

            // When a page is selected the FAB is rebound to this fragment, so its icon and
            // visibility follow the current page.
            @Override
            public void onPageSelected(int state) {
                FragmentActivity activity = getHostActivity();
                if (activity instanceof de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) {
                    ((de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) activity)
                            .bindFabToFragment(ChatsFragment.this);
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The adapters made here start with the cached chats; the server's answers then come as changes.
        if (channelAdapter != null) {
            ArrayList<ChatBaseUIModel> channels = toChannelModels(ChatDataManager.INSTANCE.getChannelsArray());
            channelAdapter.diffAndReplaceItems(channels);
        }
        if (conversationAdapter != null) {
            ArrayList<ChatBaseUIModel> conversations = toConversationModels(ChatDataManager.INSTANCE.getConversationsArray());
            conversationAdapter.diffAndReplaceItems(conversations);
        }
    }

    @Override
    protected void clearOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.clearOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        setupSearch(menu);
    }

    @Subscribe
    public void cleared(ChatDataManager.ChatsClearedEvent event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);

        if (adapter != null) {
            // Bus events may arrive off the main thread, so every adapter change is posted through
            // GUIUtils.D with the activity.
            GUIUtils.runOnUiThread(getHostActivity(), () -> refreshAdapter(adapter, type));
        }
    }

    @Override
    public void attachView(View fab) {
        // The FAB action depends on the current page: channels open the chooser, conversations
        // open creation if permitted.
        ChatType type = getTypeAt(viewPager.getCurrentItem());
        switch (type) {
            case CHANNEL: {
                LogUtils.log(TAG, ChatType.CHANNEL.getText());
                showChooser();
                break;
            }
            case CONVERSATION: {
                LogUtils.log(TAG, ChatType.CONVERSATION.getText());
                final MainActivity activity = (MainActivity) getHostActivity();
                if (activity == null) return;
                // Creating a conversation needs both conversation permission and the right to list
                // users; otherwise a permission-denied message is shown.
                if (hasConversationPermission() && hasCreateConversationPermission()) {
                    activity.openCreateConversation();
                } else {
                    CompanyPermissionUtils.showPermissionDenied(activity);
                }
                break;
            }
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.chats;
    }

    /**
     * Both lists are filtered with the same text, and each placeholder is updated so it reflects
     * the filtered result.
     */
    protected void filterChats(String text) {
        if (channelAdapter != null) {
            channelAdapter.filter(text);
            updatePlaceholderForType(channelAdapter, ChatType.CHANNEL);
        }
        if (conversationAdapter != null) {
            conversationAdapter.filter(text);
            updatePlaceholderForType(conversationAdapter, ChatType.CONVERSATION);
        }
    }

    @Subscribe
    public void onChatInsertedEvent(ChatDataManager.ChatInsertedEvent event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);

        if (adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> insertChatItem(type, adapter, event));
        }
    }

    @Subscribe
    public void onChatRemovedEvent(ChatDataManager.ChatRemovedEvent event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);

        if (adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> removeChatItem(adapter, event, type));
        }
    }

    @Subscribe
    public void onChatUpdatedEvent(ChatDataManager.ChatUpdatedEvent event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);

        if (adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> updateChatItem(type, adapter, event));
        }
    }

    @Subscribe
    public void onChatUpdatedEvent(ChatDataManager.ChatsUpdatedEventChanges event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);

        if (adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> updateChatItems(type, adapter, event));
        }

        // For each updated chat that now has no unread messages, an event is posted to cancel its
        // notification; a missing context skips it.
        for (BaseChat chat : event.getUpdatedChats()) {
            // cancel notification if the chat does not have unread items anymore.
            if (chat.getUnreadCount() < 1 && getContext() != null) {

                PushNotificationManager.getInstance().getEventBus().post(
                        new CancelNotificationForChatEvent(getContext(), chat)
                );
            }
        }

    }

    /**
     * After a full reload the pull-to-refresh spinner on that page is stopped and its placeholder
     * refreshed.
     */
    @Subscribe
    public void onChatsUpdatedEvent(ChatDataManager.ChatsUpdatedEvent event) {
        ChatType type = event.getChatType();
        ChatListAdapter adapter = getAdapter(type);
        int pageIndex = getPageIndex(type);

        if (pageIndex != -1 && adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> selectPage(pageIndex, adapter));
        }
    }

    @Subscribe
    public void onCompanyPermissionsChanged(PermissionManager.PermissionsChangedEvent event) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> scrollConversationsToTop());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chats_overview, container, false);
        return binding.getRoot();
    }

    /**
     * Unregisters from the chat and message buses that onFragmentCreated registered.
     */
    @Override
    public void onDestroy() {
        ChatDataManager.getEventBus().unregister(this);
        MessageDataManager.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    public void onLastMessageChanged(MessageDataManager.LastMessageChangedEvent event) {
        ChatType type = event.getMessage().getChatType();
        ChatListAdapter adapter = getAdapter(type);
        if (adapter != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> updateLastMessage(type, adapter, event));
        }
    }

    @Subscribe
    public void onMessagesLoaded(MessageDataManager.MessagesLoadedEvent event) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> reloadAdapters());
    }

    /**
     * Unregisters from the permission bus that onResume registered.
     */
    @Override
    public void onPause() {
        PermissionManager.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionManager.getEventBus().register(this);
        // Both chat lists are refreshed from the server and all badges recomputed on every resume.
        ChatDataManager.INSTANCE.updateChannels(DataHolder.CallSource.UI);
        ChatDataManager.INSTANCE.getConversationsFromServer();
        updateAllUnreadBadges();
    }

    //region FloatingActionButtonInterface

    @Override
    public int getIconRes() {
        return R.drawable.ic_add_white_24px;
    }

    /**
     * The button opens the channel chooser on the channels page and a new conversation otherwise.
     */
    @Override
    public int getTooltipRes() {
        if (viewPager != null && getTypeAt(viewPager.getCurrentItem()) == ChatType.CHANNEL) {
            return R.string.bn_new_channel;
        }
        return R.string.new_conversation;
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        return FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context);
    }

    /**
     * 0 shows the FAB and 8 hides it; the FAB is hidden on the conversations page when creating a
     * conversation is not permitted.
     */
    @Override
    public int getOffset() {
        // Before the views are set up there is no pager, so the FAB stays visible.
        if (viewPager == null) return 0;

        ChatType type = getTypeAt(viewPager.getCurrentItem());

        switch (type) {
            case CONVERSATION: //Hide FAB if User cannot create Conversations
                return hasConversationPermission() && hasCreateConversationPermission() ? 0 : 8;
            case CHANNEL: //Channels are always open to create
                return 0;
        }

        return 0;
    }

    //endregion

    @Subscribe
    public void unread(ChatDataManager.UnreadChangedEvent event) {
        ChatType type = event.getChatType();
        GUIUtils.runOnUiThread(getHostActivity(), () -> updateUnreadBadge(type, event));
    }
}
