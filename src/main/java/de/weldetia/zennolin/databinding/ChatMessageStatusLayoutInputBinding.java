/*
 * Holds the seven views of the input-side status layout and the status object they display. The
 * subclass maps the views and calls this constructor once, after which the final view fields keep
 * the same references.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;

public abstract class ChatMessageStatusLayoutInputBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final ImageView iconThird;
    @NonNull
    public final ImageView iconFourth;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView labelFirst;
    @NonNull
    public final TextView labelSecond;
    /**
     * Starts null and is replaced only through the subclass setter, which also moves the property
     * listener to the new object.
     */
    @Bindable
    protected MessageStatusInterface messageStatus;

    /**
     * The local field count sets how many observable slots ViewDataBinding keeps; the subclass
     * passes 1 for the single status object.
     */
    protected ChatMessageStatusLayoutInputBinding(Object _bindingComponent, View _root,
                                                  int _localFieldCount, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, TextView labelFirst, TextView labelSecond, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.rootLayout = rootLayout;
    }
}
