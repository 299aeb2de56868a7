/*
 * Converts between repeat rules and their positions in a choice list, and builds the labels for
 * that list.
 */
package de.weldetia.calendar.ui.appointment.create.repeat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.calendar.entity.SCEventRepeat;

public class RepeatDialogHelper {

    /**
     * Indexes 0 to 4 give NONE, DAILY, WEEKLY, MONTHLY and YEARLY; any other index, such as -1 or
     * 5, gives UNKNOWN.
     */
    public static SCEventRepeat repeatForIndex(int i) {
        switch (i) {
            case 0:
                return SCEventRepeat.NONE;
            case 1:
                return SCEventRepeat.DAILY;
            case 2:
                return SCEventRepeat.WEEKLY;
            case 3:
                return SCEventRepeat.MONTHLY;
            case 4:
                return SCEventRepeat.YEARLY;
            default:
                return SCEventRepeat.UNKNOWN;
        }
    }

    /**
     * Reverses repeatForIndex for its five rules; null, NONE, UNKNOWN and any other value give 0,
     * so WEEKLY maps to 2 and back, while UNKNOWN comes back as NONE after a round trip.
     */
    public static int toIndex(@Nullable SCEventRepeat repeat) {
        if (repeat == null) {
            return 0;
        }

        switch (repeat) {
            case DAILY:
                return 1;
            case WEEKLY:
                return 2;
            case MONTHLY:
                return 3;
            case YEARLY:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Labels keep the input's order and length, so index i labels eventRepeatTypes[i]; an empty
     * array gives an empty result.
     */
    public static CharSequence[] getRepeatLabels(@NonNull Context context, @NonNull SCEventRepeat[] eventRepeatTypes) {
        CharSequence[] repeatLabels = new CharSequence[eventRepeatTypes.length];
        int i = 0;
        for (SCEventRepeat eventRepeat : eventRepeatTypes) {
            repeatLabels[i++] = context.getString(eventRepeat.getTextResource());
        }
        return repeatLabels;
    }
}
