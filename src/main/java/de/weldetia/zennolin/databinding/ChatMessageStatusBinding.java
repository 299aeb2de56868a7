/*
 * Declares the views of a message status row (five state icons, a divider, status and time text,
 * and a root layout) plus one bindable status interface. Values enter only through
 * setStatusInterface, which ChatMessageBubbleIncludeBindingImpl calls with its message model
 * before running this binding's pending work.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class ChatMessageStatusBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView doubleCheckIcon;
    @NonNull
    public final ImageView clockIcon;
    @NonNull
    public final ImageView errorIcon;
    @NonNull
    public final ImageView readIcon;
    @NonNull
    public final View dividerView;
    @NonNull
    public final SingleLineTextView statusText;
    @NonNull
    public final SingleLineTextView timeText;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Last interface passed to setStatusInterface; the setter accepts null.
     */
    @Bindable
    protected MessageStatusInterface mStatusInterface;

    /**
     * The views arrive already resolved and are kept in final fields, so the same instances stay
     * bound for this binding's lifetime.
     */
    protected ChatMessageStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView checkIcon, ImageView doubleCheckIcon, ImageView clockIcon, ImageView errorIcon, ImageView readIcon, View dividerView, SingleLineTextView statusText, SingleLineTextView timeText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.doubleCheckIcon = doubleCheckIcon;
        this.clockIcon = clockIcon;
        this.errorIcon = errorIcon;
        this.readIcon = readIcon;
        this.dividerView = dividerView;
        this.statusText = statusText;
        this.timeText = timeText;
        this.rootLayout = rootLayout;
    }

    public abstract void setStatusInterface(@Nullable MessageStatusInterface StatusInterface);

}
