/*
 * Declares the observable, bindable values that a chat message status display reads: colours,
 * visibilities, count, time and subtitle text, the send state and its icon, direction, highlight,
 * location, priority, layout type and tags. It extends data binding's Observable so that layouts
 * can listen for changes to these properties. MessageStatusHelper derives the count text, the
 * status icon and the tag visibility from some of these values.
 */
package de.weldetia.zennolin.chat.ui_interfaces;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.Location;

import java.util.List;

/**
 * Provides all necessary fields for a chat message status display.
 */
public interface MessageStatusInterface extends Observable
{
    @Bindable
    int getIconTint();

    @Bindable
    @ColorInt
    int getBackgroundColor();

    @Bindable
    int getTextColor();

    @Bindable
    int getContentVisibility();

    @Bindable
    @ColorRes
    int getStatusColorRes();

    @Bindable
    int getCount();

    @Bindable
    String getTimeText();

    @Bindable
    String getSubtitle();

    @Bindable
    int getIndicatorVisibility();

    @Bindable
    Drawable getStatusIcon();

    @Bindable
    @DrawableRes
    int getStatusIconRes();

    @Bindable
    boolean isIncoming();

    @Bindable
    boolean isHighlighted();

    @Bindable
    Location getLocation();

    /**
     * Must not be null, because MessageStatusHelper switches on it directly.
     */
    @Bindable
    @NonNull
    SendState getSendState();

    @Bindable
    int getPriority();

    @Bindable
    int getLayoutType();

    @Bindable
    List<Tag> getTags();
}
