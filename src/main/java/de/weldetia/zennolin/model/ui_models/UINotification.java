/*
 * Wraps Notification for a sorted list adapter, building copies through the base copy constructor
 * and ordering seen notifications before unseen ones, then by time.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.notfication.Notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class UINotification extends Notification implements SortedListBaseElement<UINotification, Long> {

    protected UINotification(@NonNull UINotification other) {
        super(other);
    }

    public UINotification(Notification chat) {
        super(chat);
    }

    public static ArrayList<UINotification> fromNotifications(@NonNull Collection<Notification> notifications) {
        ArrayList<UINotification> items = new ArrayList<>(notifications.size());
        for (Notification chat : notifications) {
            items.add(new UINotification(chat));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UINotification oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public int compareTo(@NonNull UINotification _other) {
        // Within the same seen state, times sort ascending and a null time sorts first. For
        // example, two unseen notifications timed 10:00 and 09:00 put 09:00 first, and any seen
        // notification comes before any unseen one.
        if (hasSeen() == _other.hasSeen()) {
            Date t1 = getTime();
            Date t2 = _other.getTime();

            if (t1 == null && t2 == null) return 0;
            if (t1 == null) return -1;
            if (t2 == null) return 1;

            return t1.compareTo(t2);
        } else if (hasSeen()) return -1;
        else return 1;
    }

    @Override
    public UINotification copy() {
        return new UINotification(this);
    }
}
