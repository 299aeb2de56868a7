/*
 * Reads a filter's saved ids from the settings singleton, keyed by the current company id and the
 * filter's type.
 */
package de.weldetia.zennolin.filter.interfaces.fragment;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.settings.Settings;

import java.util.Collection;

public final class FilterStorageHelper {

    @NonNull
    public static Collection<Long> loadFilterIds(UserGroupFiltering filter) {
        // Filter ids are stored per company and filter type.
        return Settings.getInstance().getUserFilterSettings().getUserFilter(
            Settings.getInstance().getCompanyProperties().getCompanyId(),
            filter.getFilterType()
        );
    }

}
