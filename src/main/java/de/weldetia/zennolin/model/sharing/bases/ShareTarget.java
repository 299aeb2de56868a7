package de.weldetia.zennolin.model.sharing.bases;

import androidx.annotation.WorkerThread;

/**
 * ShareTarget represents a hint on how the {@link ShareObject} should be shared.
 * <p>
 * The listener needs to be implemented in the sender of the ShareObject as it will map the obtained intermediate data
 * to the corresponding internal representation.
 *
 * @param <ListenerType>   the listener to be called upon completing the sharing workflow
 * @param <TargetResultType> the result to be provided to the listener
 */
public class ShareTarget<TargetResultType, ListenerType extends ShareTarget.ShareTargetListener<TargetResultType>> {

    protected ListenerType listener;

    /**
     * Protected so only typed subclasses can bind a listener to a concrete result type.
     */
    protected ShareTarget(ListenerType listener) {
        this.listener = listener;
    }

    public ListenerType getListener() {
        return listener;
    }

    /**
     * Implemented by the sender, which maps the result to its own representation.
     */
    public interface ShareTargetListener<TargetResultType> {
        /**
         * called with the result of the share
         *
         * @param result     the result of the share
         * @param successful number of successful shares
         * @param failed     number of failed shares
         */
        @WorkerThread
        void onResult(TargetResultType result, int successful, int failed);
    }
}
