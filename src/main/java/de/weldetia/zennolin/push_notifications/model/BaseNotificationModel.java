package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.interfaces.Identifiable;

/**
 * Base for every notification model; a subclass supplies only its type number, and the key is
 * built from that number and the id.
 */
public abstract class BaseNotificationModel<Model extends Identifiable> {

    /**
     * Used instead of the id of the model if set
     */
    public Integer overrideId = null;
    @NonNull
    protected Model model;

    BaseNotificationModel(@NonNull final Model model) {
        this.model = model;
    }

    /**
     * @return The notification-type of this notification-model
     */
    abstract int getNotificationType();

    /**
     * Returns an Integer key used as notificationId
     *
     * @return {@link #getModelId()} * 100 + {@link #getNotificationType()}
     */
    public int getKey() {
        // The key packs the id and the type into one int: id 42 with type 7 gives 4207. The type
        // must stay below 100, or keys of different types could collide; large ids overflow the
        // int.
        return (int) getModelId() * 100 + getNotificationType();
    }

    @NonNull
    public Model getModel() {
        return this.model;
    }

    /**
     * Returns the {@link #overrideId overrideId} if it was set manually,
     * else the {@link Identifiable#getId() id} of the model.
     *
     * @return The id to use for e.g. a notification
     */
    public long getModelId() {
        // A set overrideId always wins over the model's own id, so every key derived from it
        // follows the override too.
        return overrideId != null ? overrideId : this.model.getId();
    }

    public void setModel(@NonNull final Model model) {
        this.model = model;
    }

    public void setOverrideId(final int overrideId) {
        this.overrideId = overrideId;
    }
}
