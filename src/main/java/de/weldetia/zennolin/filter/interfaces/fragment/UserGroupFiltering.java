package de.weldetia.zennolin.filter.interfaces.fragment;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.filter.model.UserFilterType;
import de.weldetia.zennolin_api.model.user.Group;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Collection;

/**
 * Filtering of users by their groups
 */
public interface UserGroupFiltering extends GenericFiltering<User, Group, UserFilterType> {

    /**
     * Redeclared here so user group filters also promise a non-null collection, which may be
     * empty.
     */
    @Override
    @NonNull
    Collection<Long> getSelectedIds();
}
