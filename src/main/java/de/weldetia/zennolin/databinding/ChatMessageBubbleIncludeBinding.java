/*
 * Declares the views and the three bindable variables of a chat message bubble: answer preview
 * views, avatar, message text, date, file list, tag area and a nested status binding. The concrete
 * subclass supplies the three abstract setters. The constructor receives every view already
 * resolved from the root and stores it in a final field, so the same view instances stay bound for
 * the binding's lifetime.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.views.ImFlexboxLayout;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class ChatMessageBubbleIncludeBinding extends ViewDataBinding {
    @NonNull
    public final View answerBackground;
    @NonNull
    public final UIModelImageView avatarImage;
    @NonNull
    public final View answerSpacer;
    @NonNull
    public final SingleLineEmojiCompatTextView answerText;
    @NonNull
    public final SingleLineEmojiCompatTextView answerName;
    @NonNull
    public final ConstraintLayout bubbleLayout;
    @NonNull
    public final RecyclerView filesList;
    @NonNull
    public final EmojiAppCompatTextView messageText;
    @NonNull
    public final SingleLineTextView dateText;
    @NonNull
    public final ImFlexboxLayout tagsLayout;
    /**
     * Holds the nested status binding, whose constructor parameter is named includedLayout.
     * ChatMessageBubbleIncludeBindingImpl passes it the message model as its status interface
     * whenever the message model is replaced or everything is rebound.
     */
    @NonNull
    public final ChatMessageStatusBinding statusBinding;
    @NonNull
    public final View bubbleBackground;
    /**
     * These three protected fields keep the last values given to the setters below, so the
     * subclass's executeBindings can read them without arguments.
     */
    @Bindable
    protected ChatMessageModel mMessageModel;
    @Bindable
    protected ChatMessageAnswerModel mAnswerModel;
    @Bindable
    protected BaseChatMessageViewHolder.ActionModel mActionModel;

    /**
     * The trailing view arguments are assigned in parameter order. The subclass passes them in
     * that order from its mapped view array, and _localFieldCount tells the base class how many
     * observed objects it tracks.
     */
    protected ChatMessageBubbleIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View answerBackground, UIModelImageView avatarImage, View answerSpacer, SingleLineEmojiCompatTextView answerText, SingleLineEmojiCompatTextView answerName, ConstraintLayout bubbleLayout, RecyclerView filesList, EmojiAppCompatTextView messageText, SingleLineTextView dateText, ImFlexboxLayout tagsLayout, ChatMessageStatusBinding includedLayout, View bubbleBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerBackground = answerBackground;
        this.avatarImage = avatarImage;
        this.answerSpacer = answerSpacer;
        this.answerText = answerText;
        this.answerName = answerName;
        this.bubbleLayout = bubbleLayout;
        this.filesList = filesList;
        this.messageText = messageText;
        this.dateText = dateText;
        this.tagsLayout = tagsLayout;
        this.statusBinding = includedLayout;
        this.bubbleBackground = bubbleBackground;
    }

    /**
     * Each setter accepts null. The subclass then binds default values to the views that depend on
     * that variable.
     */
    public abstract void setMessageModel(@Nullable ChatMessageModel MessageModel);

    public abstract void setAnswerModel(@Nullable ChatMessageAnswerModel AnswerModel);

    public abstract void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel ActionModel);

}
