/*
 * Group subclass that lets groups live in the sorted-list adapter. Ordering is by name, change
 * detection delegates to Group.isChanged, and copy goes through the copy constructor.
 */
package de.weldetia.zennolin.filter.ui.adapter;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.user.Group;

public class UserFilterUIModel extends Group implements SortedListBaseElement<UserFilterUIModel, Long> {

    public UserFilterUIModel(UserFilterUIModel other) {
        super(other);
    }

    public UserFilterUIModel(Group find) {
        super(find);
    }

    /**
     * Plain String comparison, so ordering is case-sensitive: Zeta sorts before alpha.
     */
    @Override
    public int compareTo(@NonNull UserFilterUIModel o) {
        return getName().compareTo(o.getName());
    }

    @Override
    public boolean hasChangedFrom(UserFilterUIModel other) {
        return isChanged(other);
    }

    @Override
    public UserFilterUIModel copy() {
        return new UserFilterUIModel(this);
    }

}
