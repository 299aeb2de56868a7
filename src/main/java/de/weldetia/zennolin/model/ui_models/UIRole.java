/*
 * Wraps Role for a sorted list adapter, building copies through the base copy constructor and
 * ordering roles by name.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.user.Role;

import java.util.ArrayList;
import java.util.Collection;

public class UIRole extends Role implements SortedListBaseElement<UIRole, Long> {

    protected UIRole(@NonNull UIRole other) {
        super(other);
    }

    public UIRole(Role role) {
        super(role);
    }

    /**
     * Converts each role in iteration order; an empty input gives an empty collection.
     */
    public static Collection<UIRole> fromRoles(@NonNull Collection<Role> roles) {
        ArrayList<UIRole> items = new ArrayList<>(roles.size());
        for (Role role : roles) {
            items.add(new UIRole(role));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UIRole oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public int compareTo(@NonNull UIRole _other) {
        // Case-sensitive String.compareTo puts uppercase before lowercase, so "Zeta" precedes
        // "alpha"; a null name on either side throws.
        return getName().compareTo(_other.getName());
    }

    @Override
    public UIRole copy() {
        return new UIRole(this);
    }
}
