/*
 * Declares the view handles and bindable variables for a chat action-message row. A subclass
 * locates the views, passes them to the constructor and implements both setters, which store into
 * mModel and mActionModel and schedule a rebind. Only the model has a getter here; the action
 * model is written by its setter and read while binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;

public abstract class ChatViewHolderMessageActionBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Space spacerBottom;

    @Bindable
    protected ChatMessageActionModel mModel;

    @Bindable
    protected BaseChatMessageViewHolder.ActionModel mActionModel;

    /**
     * _localFieldCount is the number of observable slots the subclass may register. The views
     * arrive in the order actionText, spacerBottom, titleText, which differs from the field order,
     * and are assigned by name.
     */
    protected ChatViewHolderMessageActionBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
            final TextView actionText, final Space spacerBottom, final TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.titleText = titleText;
        this.spacerBottom = spacerBottom;
    }

    public abstract void setModel(@Nullable final ChatMessageActionModel model);

    @Nullable
    public ChatMessageActionModel getModel() {
        return mModel;
    }

    public abstract void setActionModel(@Nullable final BaseChatMessageViewHolder.ActionModel actionModel);
}
