/*
 * Records which member ids were added to or removed from a group between an old and a new version;
 * with no old group, every member of the new group counts as added.
 */
package de.weldetia.zennolin.model.change_models;

import de.weldetia.zennolin_api.model.user.Group;

import java.util.ArrayList;
import java.util.Collection;

public class GroupChangeModel extends BaseChangeModel {
    private final Group group;
    private final Collection<Long> addedUserIds;
    private final Collection<Long> removedUserIds;

    /**
     * newGroup must be non-null. When an old group exists, the member lists are compared as sets,
     * so duplicates and order are ignored.
     */
    public GroupChangeModel(Group oldGroup, Group newGroup) {
        this.group = newGroup;
        if (oldGroup != null) {
            CollectionDiffResult oldNewDiffResult = diff(oldGroup.getMembers(), newGroup.getMembers());
            this.addedUserIds = oldNewDiffResult.getAdded();
            this.removedUserIds = oldNewDiffResult.getRemoved();
        } else {
            this.addedUserIds = newGroup.getMembers();
            this.removedUserIds = new ArrayList<>();
        }
    }


    public Collection<Long> getAddedUserIds() {
        return addedUserIds;
    }

    public Group getGroup() {
        return group;
    }

    public Collection<Long> getRemovedUserIds() {
        return removedUserIds;
    }
}
