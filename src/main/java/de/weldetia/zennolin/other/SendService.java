package de.weldetia.zennolin.other;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.annotation.Nullable;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.Wrapper.MessageWrapper;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.params.messages.SendData;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Job that sends the messages waiting in the local database (send state SENDING), the oldest first and one after
 * the other, until none is left. Each result is posted on {@link #eventBus} as a {@link SentEvent}: a sent message
 * replaces its local row, a rejected one is marked failed. Scheduled by {@code DataHolder.startSendService}.
 */
public class SendService extends JobService {

    private static final String TAG = SendService.class.getSimpleName();

    /** Id of the send job; scheduling again replaces a pending job. */
    public static final int notificationId = 7301;

    /** True from the start of a job until the queue is empty or the job is stopped. */
    public static volatile boolean repeatActive = false;

    public static final EventBus eventBus = new EventBus(TAG);

    private final Executor executor = Executors.newSingleThreadExecutor();

    /** Set when the system stops this job; the chain of this instance then ends until it starts again. */
    private volatile boolean stopped = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        repeatActive = true;
        stopped = false;
        sendNext(params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        repeatActive = false;
        stopped = true;
        // Messages still waiting are sent when the job runs again.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
    }

    private void sendNext(JobParameters params) {
        if (stopped) {
            return;
        }
        executor.execute(() -> {
            MessageDatabaseUtils database = new MessageDatabaseUtils(getApplicationContext());
            ArrayList<Message> pending = database.getPendingSendingMessages();
            if (pending.isEmpty()) {
                repeatActive = false;
                jobFinished(params, false);
                return;
            }
            Message message = pending.get(0);
            // through the wrapper: a broadcast's message goes to /broadcast/send, which hands it on to each receiver
            MessageWrapper.sendMessage(ConnectionUtils.getConnection(), new SendData(message),
                    sent -> executor.execute(() -> {
                        database.setMessageSent(message, sent);
                        eventBus.post(new SentEvent(sent, null));
                        sendNext(params);
                    }),
                    error -> executor.execute(() -> {
                        LogUtils.error(TAG, "Sending failed: " + error.getMessage());
                        Message failed = database.markAsFailed(message);
                        eventBus.post(new SentEvent(failed != null ? failed : message, error));
                        if (failed != null) {
                            sendNext(params);
                        } else {
                            // The row could not be marked, so it would come up again: stop here.
                            repeatActive = false;
                            jobFinished(params, false);
                        }
                    }));
        });
    }

    /** The result of sending one message: the server's message, or the local one with the error. */
    public static class SentEvent {
        private final Message message;
        @Nullable
        private final Error error;

        public SentEvent(Message message, @Nullable Error error) {
            this.message = message;
            this.error = error;
        }

        public Message getMessage() {
            return message;
        }

        @Nullable
        public Error getError() {
            return error;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }
}
