/*
 * Event types a progress manager can post for each stage of a transfer: started, changed, finished
 * and canceled. Each event carries a cloned snapshot of the Progress together with an untyped
 * object the caller supplies. The four subclasses add no data; receivers tell the stages apart by
 * the event's class alone.
 */
package de.weldetia.zennolin.model.file_transfer;

import androidx.annotation.NonNull;

public class ProgressManagerEvents {
    /**
     * The constructor is package-private, so only the subclasses below or code in this package can
     * create one.
     */
    public static class ProgressEvent {
        @NonNull
        private Progress progress;
        @NonNull
        private Object object;

        ProgressEvent(@NonNull Progress progress, @NonNull Object object) {
            // Cloning here freezes the counts at the moment the event is made, so a receiver that
            // reads the event later still sees those values even after the source Progress has
            // been updated again.
            this.progress = progress.clone();
            this.object = object;
        }

        public @NonNull
        Progress getProgress() {
            return progress;
        }

        public @NonNull
        Object getObject() {
            return object;
        }
    }

    public static class ProgressStartedEvent extends ProgressEvent {
        public ProgressStartedEvent(@NonNull Progress progress, @NonNull Object object) {
            super(progress, object);
        }
    }

    public static class ProgressChangedEvent extends ProgressEvent {
        public ProgressChangedEvent(@NonNull Progress progress, @NonNull Object object) {
            super(progress, object);
        }
    }

    public static class ProgressFinishedEvent extends ProgressEvent {
        public ProgressFinishedEvent(@NonNull Progress progress, @NonNull Object object) {
            super(progress, object);
        }
    }

    public static class ProgressCanceledEvent extends ProgressEvent {
        public ProgressCanceledEvent(@NonNull Progress progress, @NonNull Object object) {
            super(progress, object);
        }
    }
}
