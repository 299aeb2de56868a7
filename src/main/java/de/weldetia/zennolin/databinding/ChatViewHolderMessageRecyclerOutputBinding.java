/*
 * Declares view handles and bindable variables for an outgoing chat message row. It has the same
 * shape as the incoming row, except that the included bubble binding is exposed as
 * messageOutputBody. Subclasses supply the views through the constructor and implement setModel
 * and setActionModel. getModel returns the last model stored in mModel, which may be null.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;

public abstract class ChatViewHolderMessageRecyclerOutputBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ImageButton messageActionButton;

    @NonNull
    public final TextView messageStatus;

    @NonNull
    public final Guideline guideline;

    /**
     * Binding of the included bubble layout for the outgoing row; the row sets its variables
     * rather than binding its views directly.
     */
    @NonNull
    public final ChatMessageBubbleIncludeBinding messageOutputBody;

    @NonNull
    public final View selectionSelected;

    @Bindable
    protected ChatMessageModel mModel;

    @Bindable
    protected BaseChatMessageViewHolder.ActionModel mActionModel;

    /**
     * _localFieldCount is how many observables a subclass may register; each view is assigned to
     * the field of the same name.
     */
    protected ChatViewHolderMessageRecyclerOutputBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
            final Barrier barrier, final ImageButton messageActionButton, final TextView messageStatus,
            final Guideline guideline, final ChatMessageBubbleIncludeBinding messageOutputBody, final View selectionSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.messageActionButton = messageActionButton;
        this.messageStatus = messageStatus;
        this.guideline = guideline;
        this.messageOutputBody = messageOutputBody;
        this.selectionSelected = selectionSelected;
    }

    public abstract void setModel(@Nullable final ChatMessageModel model);

    @Nullable
    public ChatMessageModel getModel() {
        return mModel;
    }

    public abstract void setActionModel(@Nullable final BaseChatMessageViewHolder.ActionModel actionModel);
}
