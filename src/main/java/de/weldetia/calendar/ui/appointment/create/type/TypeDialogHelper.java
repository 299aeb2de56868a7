package de.weldetia.calendar.ui.appointment.create.type;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.calendar.entity.SCEventType;

/**
 * this class contains some helper methods to make it easier for Activities or Fragments to display the types of events
 * to the user
 */
public class TypeDialogHelper {

    /**
     * converts the given types into an array of localized names
     * @param context the context to use for the localization
     * @param types the types to create names for
     * @return an array of the names of the types
     */
    public static CharSequence[] getLocalizedTypeNames(@NonNull Context context, @NonNull SCEventType[] types) {
        // One name per type, in the same order as the given array, so an index picked from the
        // names is also the index of the matching type. An empty array gives an empty result.
        CharSequence[] names = new CharSequence[types.length];
        int i = 0;
        for (SCEventType type : types) {
            // Each lookup uses the given context, so the names follow that context's locale.
            names[i++] = context.getString(type.getTextResource());
        }
        return names;
    }
}
