/*
 * Turns values from a MessageStatusInterface into what a status view shows: the count as text, a
 * drawable resource for the send state and a visibility for the tag row. The methods are static
 * and keep no state, so any implementation can call them from its own bindable getters.
 */
package de.weldetia.zennolin.chat.ui_interfaces;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.tags.Tag;

import java.util.Collection;

/**
 * Provides helper methods used by {@link MessageStatusInterface} implementations.
 */
public final class MessageStatusHelper {

    @Bindable
    public static String getCountText(MessageStatusInterface msi) {
        final int count = msi.getCount();
        // A negative count is shown as zero, so -3 gives "0" and 5 gives "5".
        return Integer.toString(count < 0 ? 0 : count);
    }

    @Bindable
    @DrawableRes
    public static int getStatusIconRes(MessageStatusInterface msi) {
        SendState state = msi.getSendState();

        switch (state) {
            case SENDING:
                return R.drawable.ic_more_horiz_24px;
            case TRANSMITTED:
                return R.drawable.ic_done_white_24dp;
            case DELIVERED:
            case READ:
                return R.drawable.ic_done_all_white_24px;
            case FAILED:
                return R.drawable.ic_clear_white_24px;
            // Any other state, NONE for example, yields 0, which means no drawable.
            default:
                return 0;
        }
    }

    @Bindable
    public static int getTagsVisibility(MessageStatusInterface msi) {
        Collection<Tag> tags = msi.getTags();
        return tags != null && tags.size() > 0 ? View.VISIBLE : View.GONE;
    }

}
