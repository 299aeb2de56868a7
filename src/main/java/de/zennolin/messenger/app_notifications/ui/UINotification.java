package de.zennolin.messenger.app_notifications.ui;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.zennolin.messenger.other.MaterialItemDecorationListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class UINotification extends Notification implements SortedListBaseElement<UINotification, Long>, MaterialItemDecorationListItem {

    /**
     * Wraps an API notification so it can sit in a sorted list adapter. The superclass copy
     * constructor decides which fields are carried over.
     */
    public UINotification(Notification other) {
        super(other);
    }

    protected UINotification(UINotification other) {
        super(other);
    }

    /**
     * Returns a new list of the same size, in the iteration order of the input. An empty
     * collection gives an empty list, and a null collection throws NullPointerException.
     */
    public static ArrayList<UINotification> wrapAll(Collection<Notification> unwrapped) {
        ArrayList<UINotification> wrapped = new ArrayList<>(unwrapped.size());
        for (Notification infoMessageAPI : unwrapped) {
            wrapped.add(new UINotification(infoMessageAPI));
        }
        return wrapped;
    }

    // Seen notifications sort before the others; within a group by time, missing times first.
    @Override
    public int compareTo(@NonNull UINotification o) {
        if (hasSeen() == o.hasSeen()) {
            Date selfSent = getTime();
            Date otherSent = o.getTime();
            // Two missing dates count as equal, so such notifications keep no defined order
            // between themselves.
            if (selfSent == null && otherSent == null) return 0;
            if (selfSent == null) return -1;
            if (otherSent == null) return 1;
            return selfSent.compareTo(otherSent);
        }
        // This is reached only when exactly one side is seen. For example, a seen
        // item without a date still sorts before an unseen item with any date.
        return hasSeen() ? -1 : 1;
    }

    @Override
    public boolean hasChanged(UINotification other) {
        // The change check is left entirely to the inherited isChanged.
        return isChanged(other);
    }

    @Override
    public UINotification copy() {
        // Each call returns a separate wrapper built from this one, so the list can keep a
        // snapshot to compare against later.
        return new UINotification(this);
    }
}
