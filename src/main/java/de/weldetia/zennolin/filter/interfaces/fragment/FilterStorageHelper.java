package de.weldetia.zennolin.filter.interfaces.fragment;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.settings.Settings;

import java.util.Collection;

public final class FilterStorageHelper {

    @NonNull
    public static Collection<Long> loadFilterIds(UserGroupFiltering filter) {
        // Filter ids are stored per signed-in user id and filter type, so each user and each
        // screen type keep their own selection.
        return Settings.getInstance().getUserFilterSettings().getUserFilter(
            Settings.getInstance().getUserSettings().getUserId(),
            filter.getFilterType()
        );
    }

}
