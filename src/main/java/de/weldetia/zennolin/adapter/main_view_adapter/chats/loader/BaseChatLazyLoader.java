package de.weldetia.zennolin.adapter.main_view_adapter.chats.loader;

import static androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.base.BaseChat;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects chat IDs that still need loading and requests them together once scrolling stops.
 */
public abstract class BaseChatLazyLoader  implements ChatListLazyLoader {

    public final static String LOG_TAG = BaseChatLazyLoader.class.getSimpleName();


    /**
     * -1 means no scroll state has been reported yet; ConversationLazyLoader relies on this to use
     * its timer only before the first scroll event.
     */
    protected int scrollState = -1;
    protected final Set<Long> pendingIds;

    public BaseChatLazyLoader() {
        pendingIds = new HashSet<>();
    }

    /**
     * Get the current type's name
     * @return type name as string for logger
     */
    abstract String getTypeName();

    /**
     * If the scrolling has stopped, fetch the pending chats from server.
     */
    @Override
    public void onScrollStateChanged(int newState) {
        // Every state change is stored, so any report at all ends the timer path in subclasses.
        scrollState = newState;
        if (scrollState == SCROLL_STATE_IDLE) {
            LogUtils.d(LOG_TAG, "Scrolling has stopped, get %d %ss from server.", pendingIds.size(), getTypeName());
            requestPendingIds();
        }
    }

    /**
     * Request chats by their ID's from server.
     * @param chatIDs - Set of ID's to request
     */
    abstract void requestFromServer(@NonNull final Set<Long> chatIDs);

    /**
     * Hands the given chat on to {@link #enqueueChat(BaseChat)} unless its ID is negative.
     *
     * @param chat - added chat
     */
    @Override
    public void addChat(@NonNull BaseChat chat) {
        // Negative IDs are rejected before queueing, so they are never requested from the server.
        long id = chat.getId();
        if (id < 0L) {
            LogUtils.d(LOG_TAG, "Cannot add negative %s with ID %d", getTypeName(), id);
            return;
        }
        enqueueChat(chat);
    }

    /**
     * Queue the given chat for loading.
     *
     * @param chat - chat to handle
     */
    abstract void enqueueChat(@NonNull BaseChat chat);

    /**
     * Start Request of all ID's in queue.
     */
    void requestPendingIds() {
        if (pendingIds.isEmpty()) {
            LogUtils.log(LOG_TAG, "No IDs available.");
            return;
        }
        // Passes a copy because the set is cleared right after; the request must not see that
        // clearing.
        requestFromServer(new HashSet<>(pendingIds));
        clearIds();
    }

    /**
     * Clear All IDs from queue.
     */
    void clearIds() {
        pendingIds.clear();
    }
}
