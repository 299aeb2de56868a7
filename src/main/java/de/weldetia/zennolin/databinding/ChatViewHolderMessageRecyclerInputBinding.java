/*
 * Declares the view handles and bindable variables for an incoming chat message row, including the
 * binding of the included bubble layout in messageInputBody. A subclass resolves the views,
 * implements both setters and forwards data into the bubble. getModel just returns whatever
 * setModel last stored, possibly null.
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

public abstract class ChatViewHolderMessageRecyclerInputBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ImageButton messageActionButton;

    @NonNull
    public final TextView messageStatus;

    @NonNull
    public final Guideline guideline;

    /**
     * Binding of the included bubble layout; this row sets its variables rather than binding its
     * views directly.
     */
    @NonNull
    public final ChatMessageBubbleIncludeBinding messageInputBody;

    @NonNull
    public final View selectionSelected;

    @Bindable
    protected ChatMessageModel mModel;

    @Bindable
    protected BaseChatMessageViewHolder.ActionModel mActionModel;

    /**
     * _localFieldCount is how many observables the subclass may register; each view is assigned to
     * the field of the same name.
     */
    protected ChatViewHolderMessageRecyclerInputBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
            final Barrier barrier, final ImageButton messageActionButton, final TextView messageStatus,
            final Guideline guideline, final ChatMessageBubbleIncludeBinding messageInputBody, final View selectionSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.messageActionButton = messageActionButton;
        this.messageStatus = messageStatus;
        this.guideline = guideline;
        this.messageInputBody = messageInputBody;
        this.selectionSelected = selectionSelected;
    }

    public abstract void setModel(@Nullable final ChatMessageModel model);

    @Nullable
    public ChatMessageModel getModel() {
        return mModel;
    }

    public abstract void setActionModel(@Nullable final BaseChatMessageViewHolder.ActionModel actionModel);
}
