/*
 * Immutable pairing of a group with its selected flag, so both reach the row layout through one
 * data binding variable.
 */
package de.weldetia.zennolin.filter.ui.adapter;

import de.weldetia.zennolin_api.model.user.Group;

public class UserFilterSelectionUIModel {

    private Group group;
    private boolean selected;

    public UserFilterSelectionUIModel(Group group, boolean selected) {
        this.group = group;
        this.selected = selected;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }
}
