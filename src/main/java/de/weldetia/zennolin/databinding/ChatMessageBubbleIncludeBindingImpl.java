/*
 * Binds a chat message bubble to three inputs: a message model, an answer model and an action
 * model. It also binds an avatar model read from the message model and the nested status binding.
 * Setters and observed property changes only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits, calls only the getters whose bits are set,
 * and pushes the results into the matching views. The message, answer and avatar models are
 * observed through registration slots 0 to 2 and the status binding through slot 3, so
 * onFieldChange can turn each property id into view-specific bits. The action model is not
 * observed, so only setActionModel refreshes the click listeners.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.adapter.FilesAdapter;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.ImFlexboxLayout;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

/**
 * Bit layout used below: bits 0 to 3 mark a replaced or wholly changed object in slots 0 to 3. Bit
 * 4 marks the action model, bits 5 to 23 single message model properties, bits 39 and 40 answer
 * model properties, bit 41 avatar model properties, and bit 43 a full rebind.
 */
public class ChatMessageBubbleIncludeBindingImpl extends ChatMessageBubbleIncludeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve view slots are mapped. The status layout is included inside the view at index 9,
        // which becomes tagsLayout, and its binding fills index 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(9, new String[]{"chat_message_status"}, new int[]{11}, new int[]{de.weldetia.zennolin.R.layout.chat_message_status});
        // No views are looked up by id, so every view comes from the tags that mapBindings
        // resolves.
        sViewsWithIds = null;
    }

    // Each bit marks a changed property; bit 43 (set by invalidateAll) rebinds everything
    private long mDirtyFlags = -1L;

    /**
     * Resolves the twelve views under root once and hands the resulting array to the private
     * constructor.
     */
    public ChatMessageBubbleIncludeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ChatMessageBubbleIncludeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 as the observed-object count: message model, answer model, avatar model and
        // status binding. Array indices are reordered into the base constructor's parameter order;
        // for example, index 0 becomes bubbleLayout, index 1 bubbleBackground and index 11
        // statusBinding.
        super(bindingComponent, root, 4
                , (View) bindings[3], (UIModelImageView) bindings[5], (View) bindings[4], (SingleLineEmojiCompatTextView) bindings[7], (SingleLineEmojiCompatTextView) bindings[6], (ConstraintLayout) bindings[0], (RecyclerView) bindings[8], (EmojiAppCompatTextView) bindings[10], (SingleLineTextView) bindings[2], (ImFlexboxLayout) bindings[9], (ChatMessageStatusBinding) bindings[11], (View) bindings[1]);
        // Clears the tags that mapBindings used to find each view. The root then gets its own tag
        // so this binding can be found from it.
        this.answerBackground.setTag(null);
        this.avatarImage.setTag(null);
        this.answerSpacer.setTag(null);
        this.answerText.setTag(null);
        this.answerName.setTag(null);
        this.bubbleLayout.setTag(null);
        this.filesList.setTag(null);
        this.messageText.setTag(null);
        this.dateText.setTag(null);
        this.tagsLayout.setTag(null);
        // Links the included status binding to this one instead of clearing a tag, so rebinds it
        // requests are routed through this binding.
        setContainedBinding(this.statusBinding);
        this.bubbleBackground.setTag(null);
        setRootTag(root);
        // Starts with a full rebind (bit 43), so the first executeBindings pushes every value even
        // before any setter runs.
        invalidateAll();
    }

    /**
     * Routes a property change from an observed object by its registration slot. True tells the
     * base class a rebind is needed; false means the change affects no view here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMessageModel((ChatMessageModel) object, fieldId);
            case 1:
                return onChangeAnswerModel((ChatMessageAnswerModel) object, fieldId);
            case 2:
                return onChangeNestedAnswerModel((ChatMessageAnswerModel) object, fieldId);
            case 3:
                return onChangeStatusBinding((ChatMessageStatusBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each message model property id to the dirty bits of the views it feeds. Several ids
     * share a bit, and one id can set several bits. For example, id 100 sets 0xe40040, which is
     * bits 6, 18, 21, 22 and 23, so bubble background visibility, message text alpha, text, text
     * visibility and text color are all re-read from that one change.
     */
    private boolean onChangeMessageModel(ChatMessageModel MessageModel, int fieldId) {
        // Id 0 sets the same bit as setMessageModel, so all message-derived views are refreshed
        // just as after replacing the model.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 46) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 100) {
            synchronized (this) {
                this.mDirtyFlags |= 0xe40040L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 427) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4080L;
            }
            return true;
        } else if (fieldId == 235) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 529) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 350) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 447) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 349) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 210) {
            synchronized (this) {
                this.mDirtyFlags |= 0x30000L;
            }
            return true;
        } else if (fieldId == 211) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 128) {
            synchronized (this) {
                this.mDirtyFlags |= 0x840000L;
            }
            return true;
        } else if (fieldId == 305) {
            synchronized (this) {
                this.mDirtyFlags |= 0x840000L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 0x840000L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                this.mDirtyFlags |= 0x840000L;
            }
            return true;
        } else if (fieldId == 507) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 341) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 440) {
            synchronized (this) {
                this.mDirtyFlags |= 0x600000L;
            }
            return true;
        } else if (fieldId == 446) {
            synchronized (this) {
                this.mDirtyFlags |= 0x600000L;
            }
            return true;
        } else if (fieldId == 493) {
            synchronized (this) {
                this.mDirtyFlags |= 0x600000L;
            }
            return true;
        } else if (fieldId == 506) {
            synchronized (this) {
                this.mDirtyFlags |= 0x600000L;
            }
            return true;
        } else if (fieldId == 495) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 230) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 511) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // Ids not listed return false, so the base class requests no rebind for them.
        return false;
    }

    /**
     * Answer model changes affect only the answer name and text. Id 529 sets bit 39 for the
     * sender, id 332 sets bit 40 for the text, and id 0 sets bit 1 to re-read both.
     */
    private boolean onChangeAnswerModel(ChatMessageAnswerModel AnswerModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 529) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000000L;
            }
            return true;
        } else if (fieldId == 332) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the avatar model, a ChatMessageAnswerModel taken from the message model and
     * registered in slot 2. Id 0 sets bit 2 for the image and visibility; ids 204 and 206 set bit
     * 41, which refreshes the avatar visibility but not the image.
     */
    private boolean onChangeNestedAnswerModel(ChatMessageAnswerModel AnswerModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 204) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000000L;
            }
            return true;
        } else if (fieldId == 206) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only id 0 of the status binding is handled, setting bit 3. That bit triggers a rebind pass
     * but updates none of this binding's views, since the nested binding does its own work at the
     * end of executeBindings.
     */
    private boolean onChangeStatusBinding(ChatMessageStatusBinding StatusBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the lifecycle owner so the nested status binding uses the same owner as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.statusBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a variable id to its typed setter; 336, 28 and 14 are the same ids those setters
     * pass to notifyPropertyChanged. Any other id returns false and changes nothing. A value of
     * the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {
            setMessageModel((ChatMessageModel) variable);
        } else if (28 == variableId) {
            setAnswerModel((ChatMessageAnswerModel) variable);
        } else if (14 == variableId) {
            setActionModel((BaseChatMessageViewHolder.ActionModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessageModel(@Nullable ChatMessageModel MessageModel) {
        // Moves the slot 0 observer from the previous message model to this one, so property
        // changes of the new model reach onChangeMessageModel. Null just removes the observer.
        updateRegistration(0, MessageModel);
        this.mMessageModel = MessageModel;
        synchronized (this) {
            // Bit 0 is part of every message mask in executeBindings, so the next pass re-reads
            // all message-derived values and passes the model to statusBinding again.
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        // Only schedules executeBindings; no view changes until that pass runs.
        super.requestRebind();
    }

    @Override
    public void setAnswerModel(@Nullable ChatMessageAnswerModel AnswerModel) {
        // Observer slot 1 follows the answer model, and bit 1 makes the next pass re-read both the
        // answer name and the answer text.
        updateRegistration(1, AnswerModel);
        this.mAnswerModel = AnswerModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel ActionModel) {
        // No registration is made here, so changes inside the action model go unseen. Bit 4 only
        // rebinds the click listeners.
        this.mActionModel = ActionModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Applies pending changes. The dirty bits are copied and zeroed under the lock, so a change
     * arriving during this pass sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Reads the three variables once, so every view in this pass is fed from the same
        // instances.
        ChatMessageModel messageModel = this.mMessageModel;
        ChatMessageAnswerModel answerModel = this.mAnswerModel;
        BaseChatMessageViewHolder.ActionModel actionModel = this.mActionModel;
        float messageBackgroundAlpha = 0.0F;
        Drawable messageCorners;
        ChatMessageAnswerModel avatarModel;
        float filesWidth;
        int answerSpacerColor;
        int avatarVisibility;
        boolean messageIsSelected;
        int bubbleBackgroundTintValue;
        String messageTime;
        int answerBackgroundTint;
        int dateTextAppearance;
        boolean dateTextVisible;
        int messageTextColor;
        int messageTextVisibility;
        int answerVisibility;
        MovementMethod messageTextClickMethod;
        CharSequence messageDisplayText;
        int messageFilesVisibility;
        int messageVisibility;
        FilesAdapter files;
        int messageTextAppearance;
        // Skips all message model reads when only bits 1, 3, 4, 39 or 40 are set, which belong to
        // the answer model, status binding and action model.
        if ((dirtyFlags & 0xe7fffffffe5L) != 0L) {
            // Each message getter below is called only if its own bit, bit 0 or bit 43 is set and
            // the model is non-null; otherwise the value keeps its default. For example, a change
            // that sets only bit 5 matches getIcon's mask 0x80000000021, while getDateText's mask
            // 0x80000000201 stays clear.
            messageCorners = (dirtyFlags & 0x80000000021L) != 0L && messageModel != null ? messageModel.getIcon() : null;
            if ((dirtyFlags & 0x80000004001L) != 0L && messageModel != null) {
                answerSpacerColor = messageModel.getAnswerSpacerColor();
            } else {
                answerSpacerColor = 0;
            }
            if ((dirtyFlags & 0x80000000081L) != 0L && messageModel != null) {
                bubbleBackgroundTintValue = messageModel.getBubbleBackgroundTint();
            } else {
                bubbleBackgroundTintValue = 0;
            }
            if ((dirtyFlags & 0x80000000201L) != 0L && messageModel != null) {
                messageTime = messageModel.getDateText();
            } else {
                messageTime = null;
            }
            if ((dirtyFlags & 0x80000002001L) != 0L && messageModel != null) {
                answerBackgroundTint = messageModel.getAnswerBackgroundTint();
            } else {
                answerBackgroundTint = 0;
            }
            if ((dirtyFlags & 0x80000000401L) != 0L && messageModel != null) {
                dateTextAppearance = messageModel.getDateTextAppearance();
            } else {
                dateTextAppearance = 0;
            }
            if ((dirtyFlags & 0x80000000801L) != 0L && messageModel != null) {
                dateTextVisible = messageModel.isDateTextVisible();
            } else {
                dateTextVisible = false;
            }
            if ((dirtyFlags & 0x80000008001L) != 0L && messageModel != null) {
                messageTextAppearance = messageModel.getMessageTextAppearance();
            } else {
                messageTextAppearance = 0;
            }
            if ((dirtyFlags & 0x80000800001L) != 0L && messageModel != null) {
                messageTextColor = messageModel.getMessageTextColor();
            } else {
                messageTextColor = 0;
            }
            if ((dirtyFlags & 0x80080000001L) != 0L && messageModel != null) {
                messageModel.getLocation();
            }
            if ((dirtyFlags & 0x80000400001L) != 0L && messageModel != null) {
                messageTextVisibility = messageModel.getMessageTextVisibility();
            } else {
                messageTextVisibility = 0;
            }
            if ((dirtyFlags & 0x80001000001L) != 0L && messageModel != null) {
                messageModel.getAnswer();
            }
            // The avatar model is fetched when bit 0, bit 2 or bits 41 to 43 are set. With a null
            // message model it becomes null.
            if ((dirtyFlags & 0xe0000000005L) != 0L) {
                if (messageModel != null) {
                    avatarModel = messageModel.getAvatarModel();
                } else {
                    avatarModel = null;
                }
                // Re-registering slot 2 on each fetch moves the observer to whichever avatar model
                // is now returned, so changes to a replaced avatar model stop marking bits here.
                updateRegistration(2, avatarModel);
                if ((dirtyFlags & 0xa0000000005L) != 0L && avatarModel != null) {
                    avatarVisibility = avatarModel.getAvatarVisibility();
                } else {
                    avatarVisibility = 0;
                }
            } else {
                avatarModel = null;
                avatarVisibility = 0;
            }
            if ((dirtyFlags & 0x80000001001L) != 0L && messageModel != null) {
                answerVisibility = messageModel.getAnswerVisibility();
            } else {
                answerVisibility = 0;
            }
            // Files width needs a Context, taken from the root view. It is recomputed only when
            // the whole message model changes or on a full rebind, since no single property bit
            // feeds it.
            filesWidth = (dirtyFlags & 0x80000000001L) != 0L && messageModel != null ? messageModel.getFilesWidth(getRoot().getContext()) : 0.0F;
            if ((dirtyFlags & 0x80000040001L) != 0L && messageModel != null) {
                messageBackgroundAlpha = messageModel.getMessageAlpha();
            }
            if ((dirtyFlags & 0x80000100001L) != 0L && messageModel != null) {
                messageTextClickMethod = messageModel.getMessageMovementMethod();
            } else {
                messageTextClickMethod = null;
            }
            if ((dirtyFlags & 0x80000200001L) != 0L && messageModel != null) {
                messageDisplayText = messageModel.getMessageText();
            } else {
                messageDisplayText = null;
            }
            if ((dirtyFlags & 0x80000010001L) != 0L && messageModel != null) {
                messageFilesVisibility = messageModel.getFilesVisibility();
            } else {
                messageFilesVisibility = 0;
            }
            // Bubble background visibility reacts to bit 6, which both id 45 and id 100 set.
            if ((dirtyFlags & 0x80000000041L) != 0L && messageModel != null) {
                messageVisibility = messageModel.getBubbleBackgroundVisibility();
            } else {
                messageVisibility = 0;
            }
            if ((dirtyFlags & 0x80000020001L) != 0L && messageModel != null) {
                files = messageModel.getFilesAdapter();
            } else {
                files = null;
            }
            if ((dirtyFlags & 0x80000000101L) != 0L && messageModel != null) {
                messageIsSelected = messageModel.isMessageSelected();
            } else {
                messageIsSelected = false;
            }
        } else {
            messageCorners = null;
            avatarModel = null;
            messageTime = null;
            messageTextClickMethod = null;
            messageDisplayText = null;
            files = null;
            messageBackgroundAlpha = 0.0F;
            answerVisibility = 0;
            avatarVisibility = 0;
            answerSpacerColor = 0;
            filesWidth = 0.0F;
            answerBackgroundTint = 0;
            messageTextAppearance = 0;
            messageFilesVisibility = 0;
            messageTextVisibility = 0;
            messageTextColor = 0;
            dateTextAppearance = 0;
            dateTextVisible = false;
            messageVisibility = 0;
            bubbleBackgroundTintValue = 0;
            messageIsSelected = false;
        }
        String answerSender;
        CharSequence answerDisplayText;
        // Answer values are read only when bit 1, 39, 40 or 43 is set. The answer model is
        // separate from the message model, so a null message does not clear them.
        if ((dirtyFlags & 0x98000000002L) != 0L) {
            if ((dirtyFlags & 0x90000000002L) != 0L && answerModel != null) {
                answerDisplayText = answerModel.getAnswerText();
            } else {
                answerDisplayText = null;
            }
            if ((dirtyFlags & 0x88000000002L) != 0L && answerModel != null) {
                answerSender = answerModel.getAnswerSender();
            } else {
                answerSender = null;
            }
        } else {
            answerSender = null;
            answerDisplayText = null;
        }
        // The action bits are kept in a local because the same test decides both reading the
        // listeners and assigning them below.
        long actionDirtyFlags = dirtyFlags & 0x80000000010L;
        View.OnLongClickListener longClickListener;
        View.OnClickListener clickListener;
        // A null action model with bit 4 set yields null listeners, which clears the click and
        // long click handlers on the bubble and message text.
        if (actionDirtyFlags != 0L && actionModel != null) {
            longClickListener = actionModel.longClickListener;
            clickListener = actionModel.clickListener;
        } else {
            longClickListener = null;
            clickListener = null;
        }
        // From here each view update runs under the same mask used to read its value, so a default
        // of 0, null or false reaches a view only when its bit is set. For example,
        // setMessageModel(null) sets bit 0, so all message masks match: the four answer views get
        // visibility 0, which is View.VISIBLE, and dateText receives setVisibleOrGone(false).
        if ((dirtyFlags & 0x80000001001L) != 0L) {
            this.answerBackground.setVisibility(answerVisibility);
            this.answerSpacer.setVisibility(answerVisibility);
            this.answerText.setVisibility(answerVisibility);
            this.answerName.setVisibility(answerVisibility);
        }
        if ((dirtyFlags & 0x80000002001L) != 0L) {
            Databinder.setBackgroundTint(this.answerBackground, answerBackgroundTint);
        }
        if ((dirtyFlags & 0xa0000000005L) != 0L) {
            this.avatarImage.setVisibility(avatarVisibility);
        }
        if ((dirtyFlags & 0x80000000005L) != 0L) {
            this.avatarImage.setImageModel(avatarModel);
        }
        if ((dirtyFlags & 0x80000004001L) != 0L) {
            Databinder.setBackgroundColor(this.answerSpacer, answerSpacerColor);
        }
        if ((dirtyFlags & 0x90000000002L) != 0L) {
            TextViewBindingAdapter.setText(this.answerText, answerDisplayText);
        }
        // One text appearance from the message model is applied to the answer text, answer name
        // and message text alike.
        if ((dirtyFlags & 0x80000008001L) != 0L) {
            Databinder.setTextAppearance(this.answerText, messageTextAppearance);
            Databinder.setTextAppearance(this.answerName, messageTextAppearance);
            Databinder.setTextAppearance(this.messageText, messageTextAppearance);
        }
        if ((dirtyFlags & 0x88000000002L) != 0L) {
            TextViewBindingAdapter.setText(this.answerName, answerSender);
        }
        // The long click listener goes on both bubbleLayout and messageText, while the click
        // listener goes only on bubbleLayout.
        if (actionDirtyFlags != 0L) {
            this.bubbleLayout.setOnClickListener(clickListener);
            this.bubbleLayout.setOnLongClickListener(longClickListener);
            this.messageText.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlags & 0x80000010001L) != 0L) {
            this.filesList.setVisibility(messageFilesVisibility);
        }
        if ((dirtyFlags & 0x80000020001L) != 0L) {
            this.filesList.setAdapter(files);
        }
        if ((dirtyFlags & 0x80000000001L) != 0L) {
            Databinder.setLayoutWidth(this.filesList, filesWidth);
            // The message model is handed to the status binding as its MessageStatusInterface on
            // the same trigger as files width: bit 0 or bit 43.
            this.statusBinding.setStatusInterface(messageModel);
        }
        // The alpha from getMessageAlpha is applied to messageText, not to bubbleBackground, and
        // the SDK check skips it on builds below 11. With a null model and bit 0 set, the alpha
        // applied is 0.
        if (((dirtyFlags & 0x80000040001L) != 0L) && (ViewDataBinding.getBuildSdkInt() >= 11)) {
            this.messageText.setAlpha(messageBackgroundAlpha);
        }
        if ((dirtyFlags & 0x80000100001L) != 0L) {
            Databinder.setMovementMethod(this.messageText, messageTextClickMethod);
        }
        if ((dirtyFlags & 0x80000200001L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, messageDisplayText);
        }
        if ((dirtyFlags & 0x80000400001L) != 0L) {
            this.messageText.setVisibility(messageTextVisibility);
        }
        if ((dirtyFlags & 0x80000800001L) != 0L) {
            Databinder.setTextColor(this.messageText, messageTextColor);
        }
        if ((dirtyFlags & 0x80000000201L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, messageTime);
        }
        if ((dirtyFlags & 0x80000000401L) != 0L) {
            Databinder.setTextAppearance(this.dateText, dateTextAppearance);
        }
        if ((dirtyFlags & 0x80000000801L) != 0L) {
            Databinder.setVisibleOrGone(this.dateText, dateTextVisible);
        }
        // The drawable returned by getIcon becomes the background of bubbleBackground; bit 5 alone
        // triggers this.
        if ((dirtyFlags & 0x80000000021L) != 0L) {
            ViewBindingAdapter.setBackground(this.bubbleBackground, messageCorners);
        }
        if ((dirtyFlags & 0x80000000041L) != 0L) {
            this.bubbleBackground.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x80000000081L) != 0L) {
            Databinder.setBackgroundTint(this.bubbleBackground, bubbleBackgroundTintValue);
        }
        // The selected state of bubbleBackground follows isMessageSelected, refreshed by bit 8,
        // which id 418 sets.
        if ((dirtyFlags & 0x80000000101L) != 0L) {
            this.bubbleBackground.setSelected(messageIsSelected);
        }
        // Runs the nested status binding's pending work after its status interface may have been
        // set above, so it binds the current model in the same pass.
        ViewDataBinding.executeBindingsOn(this.statusBinding);
    }

    /**
     * Pending work exists if this binding has any dirty bit or the nested status binding reports
     * pending work of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.statusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags with bit 43 alone rather than adding it, since every read and write mask
     * in executeBindings includes bit 43. The nested binding is invalidated too, so the trailing
     * executeBindingsOn call refreshes it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80000000000L;
        }
        this.statusBinding.invalidateAll();
        requestRebind();
    }

}
