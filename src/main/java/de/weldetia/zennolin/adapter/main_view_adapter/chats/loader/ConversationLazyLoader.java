/*
 * Collects IDs of hidden conversations and asks ChatDataManager to fetch them from the server in
 * one batch. Before any scroll state has been reported, a one-second timer that restarts on each
 * newly queued chat sends the batch. After that, the base class sends it whenever scrolling
 * becomes idle.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats.loader;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Set;

public class ConversationLazyLoader extends BaseChatLazyLoader {

    private final CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            // do nothing
        }

        @Override
        public void onFinish() {

            LogUtils.d(LOG_TAG, "Timer has finished, get first %d conversations from server.", pendingIds.size());
            requestPendingIds();
        }
    };


    /**
     * Hides the base LOG_TAG, so messages logged from this class, including from the timer, carry
     * this class's name.
     */
    public final static String LOG_TAG = ConversationLazyLoader.class.getSimpleName();

    @Override
    String getTypeName() {
        return ChatType.CONVERSATION.getText();
    }

    @Override
    void requestFromServer(@NonNull final Set<Long> chatIDs) {
        ChatDataManager.INSTANCE.getConversationsFromServerByID(chatIDs);
    }


    @Override
    void enqueueChat(@NonNull final BaseChat chat) {

        if (chat.isHidden()) {
            LogUtils.d(LOG_TAG, "Add conversation ID %d lite object ? %b", chat.getId(), chat.isHidden());
            pendingIds.add(chat.getId());
        }

        // scrollState stays -1 until the first scroll event. Restarting the timer means a run of
        // chats added less than a second apart goes out as a single request.
        if (scrollState >= 0 || pendingIds.isEmpty()) {
            return;
        }
        timer.cancel();
        timer.start();
    }

}
