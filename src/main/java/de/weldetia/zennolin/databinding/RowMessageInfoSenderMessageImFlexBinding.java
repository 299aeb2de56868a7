/*
 * Declares the public binding for a message-info row that shows a sender name, a profile image and
 * the message bubble from an included layout. It keeps the sender and message models as bindable
 * fields and leaves their setters to a subclass, which also decides how changes reach the nested
 * bubble binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.view_holder.message_info.MessageSenderModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowMessageInfoSenderMessageImFlexBinding extends ViewDataBinding {

    /**
     * Nested binding for the included bubble layout. The subclass forwards the message and answer
     * models into it and runs its pending bindings in the same pass as this row.
     */
    @NonNull
    public final ChatMessageBubbleIncludeBinding bubbleInclude;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView senderNameView;
    @NonNull
    public final UserProfileImageView avatarView;

    @Bindable
    protected MessageSenderModel senderModel;
    @Bindable
    protected ChatMessageModel messageModel;

    protected RowMessageInfoSenderMessageImFlexBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                       ChatMessageBubbleIncludeBinding bubbleInclude, ConstraintLayout rootLayout,
                                                       TextView senderNameView, UserProfileImageView avatarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleInclude = bubbleInclude;
        this.rootLayout = rootLayout;
        this.senderNameView = senderNameView;
        this.avatarView = avatarView;
    }

    /**
     * Either setter accepts null, which clears the parts of the row it drives.
     */
    public abstract void setSenderModel(@Nullable MessageSenderModel senderModel);

    public abstract void setMessageModel(@Nullable ChatMessageModel messageModel);

}
