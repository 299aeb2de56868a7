/*
 * Keeps a process-wide cache of decrypted messages and a sorted channel list, answers searches by
 * filtering these caches, and publishes every result as an event on a lazily created asynchronous
 * event bus. init fills the message cache from the local database and the first server week, then
 * fetches subscribed channels and sorts them on a dedicated executor. doSearch filters cached
 * messages, looks up matching users (channel or conversation members, or a company user listing)
 * and filters channels by name. When cached messages exist but none match, loadMoreMessages pages
 * the server one week further back, and processMessages merges that page on a single thread,
 * stores it and filters again. The flags isMessagesUpdating and isMoreDataAvailable decide whether
 * a further page may be requested.
 */
package de.weldetia.zennolin.dataholder;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.api_manager.ChannelManager;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.external.AlphanumComparator;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.globals.network.NetworkManager;
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.channel.SubscriptData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.params.messages.ConversationData;
import de.weldetia.zennolin_api.params.search.SearchMessagesData;
import de.weldetia.zennolin_api.params.user.ListingData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Enum singleton: the constructor runs once, on first access to INSTANCE.
 */
@SuppressWarnings("WeakerAccess")
public enum SearchDataHolder {
    INSTANCE;
    private static final String TAG = SearchDataHolder.class.getSimpleName();
    /**
     * Created by getEventBus; code that reads this field directly before getEventBus or init has
     * run sees null.
     */
    public static AsyncLifecycleEventBus eventBus;
    //Threadpolls und Data aufbewahrung
    private ExecutorService messagesExecutor;
    /**
     * Each executor has one thread, so message merges run one after another and channel sorts run
     * one after another.
     */
    private ExecutorService chatsExecutor;

    private ChatDataManager chatDataManager;
    private MessageDataManager messageDataManager;

    /**
     * Cache of decrypted messages, deduplicated by id in processMessages; it only grows until
     * clear is called.
     */
    private ArrayList<Message> messages;
    /**
     * Replaced as a whole by ChannelSortTask.onPostExecute once a sort finishes.
     */
    private List<Channel> channels;

    //Status Informationen
    private int count_of_empty_weeks = 0;
    /**
     * isMessagesUpdating blocks overlapping loadMoreMessages calls; isMoreDataAvailable turns
     * false after 16 consecutive empty weeks and is reset by doSearch.
     */
    private boolean isMessagesUpdating;
    private boolean isMoreDataAvailable = true;

    /**
     * Fixed when the singleton is built, so every week window counts back from the same instant.
     */
    private long time_now = -1;
    /**
     * Number of weeks already stepped back; getStart and getEnd derive the request window from it.
     */
    private int searched_weeks;

    SearchDataHolder() {
        chatDataManager = ChatDataManager.INSTANCE;
        messageDataManager = MessageDataManager.INSTANCE;

        messages = new ArrayList<>();
        channels = new ArrayList<>();

        messagesExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("search-messages-thread-%d").build());
        chatsExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("search-chats-thread-%d").build());

        isMessagesUpdating = false;
        isMoreDataAvailable = true;
        searched_weeks = 0;
        count_of_empty_weeks = 0;

        // The field initializer sets -1, so the timestamp is taken here during construction.
        if (-1 == time_now) {
            time_now = System.currentTimeMillis();
        }
    }

    /**
     * Matches channel display names case-insensitively by substring; handleSetFilterlistChannels
     * posts the result only for a non-empty query.
     */
    private void filterListChannels(List<Channel> list, SearchParameters search) {
        final String query = search.getQuery();

        ArrayList<Channel> filterlist;
        filterlist = Lists.newArrayList(Collections2.filter(list, input -> {
            String name = StringUtils.getChannelName(input);
            return name.toLowerCase().contains(query.toLowerCase());
        }));

        handleSetFilterlistChannels(filterlist, search);
    }

    /**
     * Applies the message filters in sequence, sorts newest first, and either posts the matches or
     * asks the server for an older week.
     */
    private void filterListMessages(ArrayList<Message> list, SearchParameters search) {
        final String query = search.getQuery();
        final ChatType type = search.getChatType();
        final long chatId = search.getChatId();
        final long userId = search.getUserId();
        final Date from = search.getFromDate();
        final Date to = search.getToDate();

        // An empty cache returns here without posting anything, not even the count event.
        if (list.size() < 1) return;

        LogUtils.v(TAG, "filterListMessages");
        try {
            LogUtils.v(TAG, "Collections2.filter");

            // Collections2.filter returns a lazy view, so this and the filters below only stack
            // predicates; they are evaluated when the view is copied further down.
            Collection<Message> newMess = Collections2.filter(Collections.unmodifiableCollection(list), p -> p.getText().toLowerCase().contains(query.toLowerCase()));

            // Chat restriction applies only when both a chat type and a positive id are given:
            // target id and chat type must match.
            if (type != null && userId > 0) {
                newMess = Collections2.filter(newMess, p -> p.getTargetId() == userId && p.getChatType() == type);
            }

            if (chatId > 0) {
                newMess = Collections2.filter(newMess, p -> p.getSenderId() == chatId);
            }

            if (from != null) {
                // A message without a time passes this predicate.
                newMess = Collections2.filter(newMess, p -> {
                    Date palt = p.getTime();
                    return (palt == null) || palt.before(from);
                });
            }

            if (to != null) {
                // A message without a time fails this predicate.
                newMess = Collections2.filter(newMess, p -> {
                    Date palt = p.getTime();
                    return (palt != null) && palt.after(to);
                });
            }

            // Copying the view is where the predicates actually run; on a
            // ConcurrentModificationException the copy is retried until it completes.
            boolean again = true;
            ArrayList<Message> newsort = new ArrayList<>();
            while (again) {
                try {
                    newsort = new ArrayList<>(newMess);
                    again = false;
                } catch (ConcurrentModificationException e) {
                    LogUtils.w(TAG, "ConcurrentModificationException: ", e);
                }
            }


            LogUtils.v(TAG, "Collections.sort");
            // Newest first with null times last: times [null, Mon, Wed] sort to [Wed, Mon, null].
            Collections.sort(newsort, (lhs, rhs) -> {
                if (lhs.getTime() == null) return rhs.getTime() == null ? 0 : 1;
                if (rhs.getTime() == null) return -1;
                return rhs.getTime().compareTo(lhs.getTime());
            });

            // No match triggers paging; processMessages later filters the grown cache again, so
            // this loop continues week by week until something matches or paging stops.
            if (newsort.size() > 0) {
                LogUtils.v(TAG, "newMess.size > 0");
                handleSetFilterlistMessages(newsort, search);
            } else {
                LogUtils.v(TAG, "newMess.size <= 0");
                // loadMoreMessages returns without doing anything while an update is running or
                // once no more data is available.
                loadMoreMessages(search);
            }
            // Posts the size of the whole cache, not the number of matches.
            handleSetSearchedMessagesCount(messages.size());
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            isMessagesUpdating = false;
            setHandleMessageEndUpdating();
        }
    }

    /**
     * Same case-insensitive substring match as for channels, on user display names.
     */
    private void filterListUsers(List<User> list, SearchParameters search) {
        final String query = search.getQuery();

        ArrayList<User> filterlist;

        filterlist = Lists.newArrayList(Collections2.filter(list, input -> {
            String name = StringUtils.getUserName(input);
            return name.toLowerCase().contains(query.toLowerCase());
        }));

        handleSetFilterlistUsers(filterlist, search);
    }

    private Connection getCon() {
        return ConnectionUtils.getConnection();
    }

    /**
     * Older edge of the window: one week past getStart. With searched_weeks = 2 it is three weeks
     * before time_now.
     */
    private Date getEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time_now);
        cal.add(Calendar.WEEK_OF_YEAR, -(searched_weeks + 1));
        return cal.getTime();
    }

    /**
     * Synchronized so concurrent first callers share one bus; the cached thread pool delivers
     * events off the caller's thread.
     */
    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("search-event-thread-%d").build()));
        }
        return eventBus;
    }

    /**
     * Newer edge of the window: with searched_weeks = 2 it is two weeks before time_now, and with
     * 0 it is time_now itself.
     */
    private Date getStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time_now);
        cal.add(Calendar.WEEK_OF_YEAR, -searched_weeks);
        return cal.getTime();
    }

    private void handleDataAvailabe(boolean availabe) {
        LogUtils.v(TAG, "handleDataAvaialbe ");
        getEventBus().post(new SearchMoreMessagesAvailableEvent(availabe));
        LogUtils.v(TAG, "handleDataAvaialbe - setted");
    }

    private void handleSetFilterlistChannels(ArrayList<Channel> filterlist, SearchParameters search) {
        LogUtils.v(TAG, "handleSetFilterlistChannels");
        // An empty query posts nothing, even though an empty string would match every name.
        if (!search.getQuery().isEmpty()) {
            getEventBus().post(new SearchSetFilteredChannelsEvent(filterlist, search));
            LogUtils.v(TAG, "handleSetFilterlistChannels - setted");
        }
    }

    private void handleSetFilterlistMessages(ArrayList<Message> filterlist, SearchParameters search) {
        LogUtils.v(TAG, "handleSetFilterlistMessages");
        if (!search.getQuery().isEmpty()) {
            getEventBus().post(new SearchSetFilteredMessagesEvent(filterlist, search));
            LogUtils.v(TAG, "handleSetFilterlistMessages - setted");
        }
    }

    private void handleSetFilterlistUsers(ArrayList<User> filterlist, SearchParameters search) {
        LogUtils.v(TAG, "handleSetFilterlistUsers");
        if (!search.getQuery().isEmpty()) {
            getEventBus().post(new SearchSetFilteredUsersEvent(filterlist, search));
            LogUtils.v(TAG, "handleSetFilterlistUsers - setted");
        } else {
            LogUtils.v(TAG, "query.isEmpty");
        }
    }

    private void handleSetSearchedMessagesCount(long count) {
        LogUtils.v(TAG, "handleSetSearchedMessagesCount");
        getEventBus().post(new SearchSetSearchedMessageCountEvent(count));
        LogUtils.v(TAG, "handleSetSearchedMessagesCount - setted");
    }

    /**
     * Binary search that returns the index of an element neither preceding nor following toAdd,
     * else the slot that keeps the order. The list must already be sorted by the same test.
     * Example [1,3,5] with 4: mid 1 (3 precedes 4) gives from 2; mid 2 (4 precedes 5) gives to 1;
     * the result is 2.
     */
    private <T> int insertionIndexOf(T toAdd, ArrayList<T> list, OrderTest<? super T> comparator) {
        int from = 0, to = list.size() - 1;

        while (from <= to) {
            int mid = (from + to) / 2;
            if (comparator.precedes(list.get(mid), toAdd)) {
                from = mid + 1;
            } else if (comparator.precedes(toAdd, list.get(mid))) {
                to = mid - 1;
            } else {
                return mid;
            }
        }

        return from;
    }

    /**
     * On success the server list is sorted; on error the channels already held by ChatDataManager
     * are sorted instead, so the channel cache is filled either way.
     */
    private void loadAllChannelsFromServer() {
        SubscriptData subData = new SubscriptData();
        subData.setCompanyId(Settings.getInstance().getCompanyProperties().getCompanyId());
        subData.useDefaultFields();
        ChannelManager.subscribeChannels(subData, new ChannelsCallbacks.SubscriptedChannelsListener() {
            @Override
            public void onSuccess(List<Channel> channels, List<User> users) {
                new ChannelSortTask(channels).executeOnExecutor(chatsExecutor);
            }

            @Override
            public void onError() {
                new ChannelSortTask(ChatDataManager.INSTANCE.getChannelsArray()).executeOnExecutor(chatsExecutor);
            }
        });
    }

    /**
     * Merges every stored message with fromdb set, so they are not written back to the database.
     */
    private void loadSearchMessagesFromDB(SearchParameters search) {
        MessageDatabaseUtils db = new MessageDatabaseUtils(App.getAppContext());
        ArrayList<Message> dbmessages = db.getAllMessages();
        processMessages(dbmessages, search, true);
    }

    /**
     * Requests one week window. An empty reply steps one week further back and calls itself again,
     * while count_of_empty_weeks is below 16; the sixteenth consecutive empty reply ends paging.
     */
    private void loadSearchMessagesFromServer(SearchParameters search) {
        LogUtils.d(TAG, "loadSearchMessagesFromServer with query = %s", search.getQuery());
        SearchMessagesData data = new SearchMessagesData(getStart(), getEnd());

        // The server request is limited to one chat only when a chat type is set.
        if (search.getChatType() != null) {
            data.setChat(search.getChatType(), search.getUserId());
        }
        getCon().getSearchConn().searchMessages(data, (list) -> {
            if (list.size() > 0) {
                processMessages(list, search, false);
                // Cleared right after the merge is queued on messagesExecutor, not after it
                // finishes.
                isMessagesUpdating = false;
                // A non-empty week resets the streak, so the 16-week limit counts only consecutive
                // empty weeks.
                count_of_empty_weeks = 0;
            } else {
                if (count_of_empty_weeks < 16) {
                    LogUtils.v(TAG, "New Search Started");
                    searched_weeks++;
                    count_of_empty_weeks++;
                    loadSearchMessagesFromServer(search);
                } else {
                    LogUtils.v(TAG, "Search Ended");
                    isMoreDataAvailable = false;
                    isMessagesUpdating = false;
                }
            }
            // Posted after every reply, including each empty one that triggers another request.
            handleDataAvailabe(isMoreDataAvailable);
        }, (e) -> {
            // Steps back one week so the failed window is requested again on the next
            // loadMoreMessages.
            isMessagesUpdating = false;
            searched_weeks--;
            setHandleMessageEndUpdating();
        });
    }

    /**
     * Runs on messagesExecutor so merges into the cache never overlap. Each incoming message is
     * checked by id with a linear scan, and only messages that decrypt successfully are added.
     */
    private void processMessages(ArrayList<Message> list, SearchParameters search, boolean fromdb) {
        LogUtils.v(TAG, "processMessages");
        messagesExecutor.execute(() -> {
            ArrayList<Message> newMessages = new ArrayList<>();              // Sammeln neuer Nachrichten
            for (int i = list.size() - 1; i > -1; i--) {                     // Rückwärtsiteration über die Nachrichten
                Message message = list.get(i);                     // Nachricht zum bearbeiten herausgreifen

                int index = indexForMessage(message.getId().longValue());  // Index für nachricht auswählen, wenn enthalten
                if (index == -1) {                                                             // Wenn nicht enthalten, dann:
                    if (messageDataManager.decryptIfNeeded(message, true)) {                     // Dekodieren (Falls nötig) und wenn erfolgreich dann:
                        messages.add(message);                                  // Nachricht Speichern
                        newMessages.add(message);                                           // Als neue Nachricht merken
                    }
                }
                LogUtils.v(TAG, "Searchindex: " + i);
            }

            // Filters a snapshot, so later merges cannot change the list being filtered.
            ArrayList<Message> newArray = new ArrayList<>(messages);
            filterListMessages(newArray, search);
            // Only messages newly added from a server page are stored; database-loaded messages
            // are skipped.
            if (!fromdb) {
                MessageDatabaseUtils db = new MessageDatabaseUtils(App.getAppContext());
                db.storeMessages(newMessages);
            }
        });
    }

    private void setHandleMessageEndUpdating() {
        LogUtils.v(TAG, "setHandleMessageEndUpdating ");
        getEventBus().post(new SearchEndedUpdatingMessagesEvent());
        LogUtils.v(TAG, "setHandleMessageEndUpdating - setted");
    }

    private void setHandleMessageStartUpdating() {
        LogUtils.v(TAG, "setHandleMessageStartUpdating");
        getEventBus().post(new SearchStartedUpdatingMessagesEvent());
        LogUtils.v(TAG, "setHandleMessageStartUpdating - setted");
    }

    /**
     * Drops only the message cache; time_now, searched_weeks and the flags keep their values.
     */
    public void clear() {
        messages.clear();
    }

    /**
     * @param search SearchParameters
     */
    public void doSearch(SearchParameters search) {
        LogUtils.i(TAG, "doSearch");
        // Resetting these lets a new query page again after an earlier one hit the empty-week
        // limit; searched_weeks is kept, so paging continues from the last week reached.
        count_of_empty_weeks = 0;
        isMoreDataAvailable = true;
        // Filters a copy of the cache so the message thread can keep appending meanwhile.
        ArrayList<Message> newArray = new ArrayList<>(messages);
        filterListMessages(newArray, search);

        // With a chat restriction, users are the members of that chat; without it, the company
        // user listing may be searched.
        if (search.getChatType() != null && search.getUserId() > 0) {
            if (search.getChatType() == ChatType.CHANNEL) {
                BaseChat channel = chatDataManager.getChannel(search.getUserId());
                // An unknown chat returns here, which also skips the channel filtering at the end.
                if (channel == null) return;

                // Online, the server filters members by the query and the return skips channel
                // filtering; offline, cached members are used when any are found.
                if (NetworkManager.getInstance().getConnectionStatus().isConnected()) {
                    ChannelManager.getChannelMembers(new ChatMembersData(search.getUserId(), ChatType.CHANNEL).setSearch(search.getQuery()), new ChannelsCallbacks.GetChannelMembersListener() {
                        @Override
                        public void onSuccess(List<User> user) {
                            filterListUsers(user, search);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    return;
                } else {
                    List<Long> ids = channel.getMemberIds();
                    if (ids != null && !ids.isEmpty()) {
                        List<User> users = UserDataManager.getInstance().getUsers(channel.getMemberIds());
                        if (!users.isEmpty()) {
                            filterListUsers(users, search);
                            return;
                        }
                    }
                }
            } else {
                // Cached members are tried first; otherwise the conversation is loaded and its
                // participants filtered, and the method falls through to channel filtering.
                BaseChat conversation = chatDataManager.getConversation(search.getUserId());
                if (conversation == null) return;

                List<Long> ids = conversation.getMemberIds();
                if (ids != null && !ids.isEmpty()) {
                    ArrayList<User> users = UserDataManager.getInstance().getUsers(ids);
                    if (!users.isEmpty()) {
                        filterListUsers(users, search);
                        return;
                    }
                }

                ConversationData conData = new ConversationData(search.getUserId());
                getCon().getMessageConn().loadConversation(conData, (labs, participants) -> {
                    filterListUsers(participants, search);
                }, null);
            }
        } else {
            // Users are listed only when at least one group is known.
            boolean isGroup = GroupDataManager.getInstance().getGroups().size() > 0;
            if (isGroup) handleGroups(search);
        }
        // Reached unless a branch above returned early.
        filterListChannels(channels, search);
    }

    /**
     * Lists at most 50 users matching the query, starting at offset 0. Without permission or on an
     * API error an empty list is filtered, so a user result is still posted for a non-empty query.
     */
    private void handleGroups(SearchParameters search) {
        if (CompanyPermissionUtils.canListUsers()) {
            ListingData listingData = new ListingData(Settings.getInstance().getCompanyProperties().getCompanyId());
            listingData = listingData.setSearch(search.getQuery()).setLimit(50).setOffset((long) 0);
            getCon().getUserConn().listUsers(listingData, users -> filterListUsers(users, search), (e) -> {
                ComponentUtils.handleApiError(e);
                filterListUsers(new ArrayList<>(0), search);
            });
        } else {
            filterListUsers(new ArrayList<>(0), search);
        }
    }

    /**
     * Returns a copy, so callers cannot change the cache.
     */
    public ArrayList<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * Linear scan by id; -1 means the message is not cached yet.
     */
    public int indexForMessage(long messageId) {
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message cmp = messages.get(i);
            if (cmp != null && cmp.getId() == messageId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses an empty query, so no filtered lists are posted, but count and availability events are.
     * The first server request runs with searched_weeks 0, covering now back to one week ago.
     */
    public void init() {
        eventBus = getEventBus();
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            SearchParameters search = new SearchParameters("", 0, 0, null, null, null);
            loadSearchMessagesFromDB(search);
            loadSearchMessagesFromServer(search);
            loadAllChannelsFromServer();
        });
    }

    /**
     * The guard stops overlapping requests; searched_weeks is advanced before the request, and a
     * server error steps it back.
     */
    public void loadMoreMessages(SearchParameters search) {
        LogUtils.i(TAG, "loadMoreMessages");
        if (!isMessagesUpdating && isMoreDataAvailable) {
            isMessagesUpdating = true;
            setHandleMessageStartUpdating();
            searched_weeks++;
            loadSearchMessagesFromServer(search);
        }
    }

    public static class SearchSetFilteredUsersEvent extends SearchSetFilteredDataEvent<User> {
        private SearchSetFilteredUsersEvent(ArrayList<User> filter, SearchParameters search) {
            super(filter, search);
        }
    }

    /**
     * Always reports false.
     */
    public static class SearchMoreUsersAvailableEvent extends SearchMoreDataAvailableEvent {
        protected SearchMoreUsersAvailableEvent() {
            super(false);
        }
    }

    public static class SearchEndedUpdatingUsersEvent extends SearchEndedUpdatingEvent {
    }

    public static class SearchStartedUpdatingUsersEvent extends SearchStartedUpdatingEvent {
    }

    public static class SearchSetFilteredChannelsEvent extends SearchSetFilteredDataEvent<Channel> {
        private SearchSetFilteredChannelsEvent(ArrayList<Channel> filter, SearchParameters search) {
            super(filter, search);
        }
    }

    /**
     * Always reports false.
     */
    public static class SearchMoreChannelsAvailableEvent extends SearchMoreDataAvailableEvent {
        protected SearchMoreChannelsAvailableEvent() {
            super(false);
        }
    }

    public static class SearchEndedUpdatingChannelsEvent extends SearchEndedUpdatingEvent {
    }

    public static class SearchStartedUpdatingChannelsEvent extends SearchStartedUpdatingEvent {
    }

    public static class SearchSetFilteredMessagesEvent extends SearchSetFilteredDataEvent<Message> {
        private SearchSetFilteredMessagesEvent(ArrayList<Message> filter, SearchParameters search) {
            super(filter, search);
        }
    }

    public static class SearchMoreMessagesAvailableEvent extends SearchMoreDataAvailableEvent {
        private SearchMoreMessagesAvailableEvent(boolean moreAvailable) {
            super(moreAvailable);
        }
    }

    public static class SearchEndedUpdatingMessagesEvent extends SearchEndedUpdatingEvent {
    }

    public static class SearchStartedUpdatingMessagesEvent extends SearchStartedUpdatingEvent {
    }

    public static class SearchSetSearchedMessageCountEvent extends SearchSetSearchedCountEvent {
        private SearchSetSearchedMessageCountEvent(long count) {
            super(count);
        }
    }

    /**
     * Count carried by SearchSetSearchedMessageCountEvent; it is the cache size posted after
     * filtering.
     */
    public static class SearchSetSearchedCountEvent {
        long count;

        private SearchSetSearchedCountEvent(long count) {
            this.count = count;
        }
    }

    /**
     * Carries a filtered list together with the parameters that produced it, so listeners can tell
     * which search a result belongs to.
     */
    public static class SearchSetFilteredDataEvent<T> {
        ArrayList<T> filter;
        SearchParameters search;

        private SearchSetFilteredDataEvent(ArrayList<T> filter, SearchParameters search) {
            this.filter = filter;
            this.search = search;
        }

        public ArrayList<T> getFilter() {
            return filter;
        }

        public SearchParameters getSearch() {
            return search;
        }
    }

    /**
     * Base of the availability events; only the message variant carries a value taken from the
     * paging state.
     */
    public static class SearchMoreDataAvailableEvent {
        boolean moreAvailable;

        private SearchMoreDataAvailableEvent(boolean moreAvailable) {
            this.moreAvailable = moreAvailable;
        }

        public boolean getMoreAvailable() {
            return moreAvailable;
        }


    }

    /**
     * The private constructor still lets the nested subclasses in this enum extend it.
     */
    public static class SearchEndedUpdatingEvent {
        private SearchEndedUpdatingEvent() {
        }
    }

    public static class SearchStartedUpdatingEvent {
        private SearchStartedUpdatingEvent() {
        }
    }

    /**
     * Order test for insertionIndexOf: precedes is true when t1 must come strictly before t2.
     */
    interface OrderTest<T> {
        boolean precedes(T t1, T t2);
    }

    /**
     * Sorts the given list in place on chatsExecutor; onPostExecute then assigns the sorted list
     * as the channel cache.
     */
    private static class ChannelSortTask extends AsyncTask<Void, Void, List<Channel>> {
        final List<Channel> channels;
        public boolean sorted = false;

        private ChannelSortTask(List<Channel> channels) {
            this.channels = channels;
        }

        @Override
        protected List<Channel> doInBackground(Void... params) {
            Collections.sort(channels, new ChannelComparator());
            sorted = false;
            return channels;
        }

        @Override
        protected void onPostExecute(List<Channel> copy) {
            // Runs after doInBackground returns, so the cache only ever receives an already sorted
            // list.
            INSTANCE.channels = copy;
        }
    }


    /**
     * Ordering is delegated entirely to SortUtils.compareChatsAscending.
     */
    private static class ChannelComparator implements Comparator<Channel> {
        AlphanumComparator alphanumComparator = new AlphanumComparator();

        @Override
        public int compare(Channel lhs, Channel rhs) {
            return SortUtils.compareChatsAscending(lhs, rhs);
        }
    }

}
