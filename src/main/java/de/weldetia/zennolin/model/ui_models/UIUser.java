/*
 * Wraps User for a sorted list adapter, building copies through the base copy constructor and
 * ordering users by descending id.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;

public class UIUser extends User implements SortedListBaseElement<UIUser, Long> {


    protected UIUser(@NonNull UIUser other) {
        super(other);
    }

    public UIUser(User user) {
        super(user);
    }

    /**
     * Converts each user in iteration order into a new list sized to the input.
     */
    public static ArrayList<UIUser> fromUsers(@NonNull Collection<User> users) {
        ArrayList<UIUser> items = new ArrayList<>(users.size());
        for (User user : users) {
            items.add(new UIUser(user));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UIUser oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public int compareTo(@NonNull UIUser _other) {
        // Higher ids sort first, so id 42 precedes id 7. Comparing directly avoids the overflow
        // that subtracting long ids into an int could cause.
        if (this.id > _other.id) return -1;
        else if (this.id < _other.id) return 1;
        return 0;
    }

    @Override
    public UIUser copy() {
        return new UIUser(this);
    }
}
