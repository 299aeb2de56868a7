/*
 * Fills a message-info row from two models: the sender model supplies the name text and the
 * profile user, and the message model supplies the bubble content through the included bubble
 * binding. Setters and observed-field callbacks set separate bits in dirtyFlags. executeBindings
 * then uses bit masks to update only the affected views. It keeps an observation on the message
 * model (slot 2) and on its current answer model (slot 0), re-pointing slot 0 whenever the message
 * changes. Lifecycle owner, invalidation and the pending check are all passed on to the bubble
 * binding so both bind as one unit.
 */
package de.weldetia.zennolin.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.message_info.MessageSenderModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin_api.model.user.User;

public class RowMessageInfoSenderMessageImFlexBindingImpl extends RowMessageInfoSenderMessageImFlexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        // One include is declared inside the view at index 0: the bubble layout, whose binding is
        // placed at index 3 of the mapped array.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"chat_message_bubble_include"}, new
                int[]{3}, new int[]{R.layout.chat_message_bubble_include});
        sparseIntArray = null;
    }

    /**
     * Bits: 0x1 answer model or message field 27 changed, 0x2 bubble binding changed, 0x4 message
     * model, 0x8 sender model, 0x10 full invalidation. The initial -1 keeps a binding pending
     * until the first pass.
     */
    private long dirtyFlags = -1;

    public RowMessageInfoSenderMessageImFlexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIntArray));
    }

    private RowMessageInfoSenderMessageImFlexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for the answer model, 1 for the bubble binding, 2 for the
        // message model; onFieldChange dispatches on these numbers.
        super(bindingComponent, root, 3, (ChatMessageBubbleIncludeBinding) bindings[3],
                (ConstraintLayout) bindings[0], (TextView) bindings[1], (UserProfileImageView) bindings[2]);
        // Marks the bubble binding as contained in this one, so its rebinds are driven through
        // this parent.
        this.setContainedBinding(this.bubbleInclude);
        this.rootLayout.setTag(null);
        this.senderNameView.setTag(null);
        this.avatarView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onChangeBubbleBinding(ChatMessageBubbleIncludeBinding object, int fieldId) {
        // Field id 0 means all properties of the observed object changed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 marks the whole message model dirty (0x4). Field 27 only sets 0x1, which re-reads
     * the answer model without re-sending the message to the bubble.
     */
    private boolean onChangeMessageModel(ChatMessageModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAnswerModel(ChatMessageAnswerModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int
            fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAnswerModel((ChatMessageAnswerModel) object, fieldId);
            case 1:
                return onChangeBubbleBinding((ChatMessageBubbleIncludeBinding) object, fieldId);
            case 2:
                return onChangeMessageModel((ChatMessageModel) object, fieldId);
        }
        return false;
    }

    /**
     * The bubble binding gets the same owner, so any lifecycle-bound data inside it follows this
     * row.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bubbleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (329 == variableId) {
            setSenderModel((MessageSenderModel) variable);
        } else if (331 == variableId) {
            setMessageModel((ChatMessageModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSenderModel(@Nullable MessageSenderModel senderModel) {
        this.senderModel = senderModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(329);
        super.requestRebind();
    }

    @Override
    public void setMessageModel(@Nullable ChatMessageModel messageModel) {
        // Moves the slot 2 observation to the new model, so its property changes reach
        // onChangeMessageModel; the previous model is no longer observed.
        this.updateRegistration(2, messageModel);
        this.messageModel = messageModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(331);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageSenderModel senderModel = this.senderModel;
        ChatMessageModel objectMessageModel = this.messageModel;
        String senderInitAndTime = null;
        User senderUser = null;
        ChatMessageAnswerModel rootMessageModel = null;

        // 0x18 is sender model (0x8) or full invalidation (0x10); only then are the display name
        // and user re-read.
        if ((dirtyFlags & 0x18L) != 0) {
            if (senderModel != null) {
                Context context = this.getRoot().getContext();
                senderInitAndTime = senderModel.getDisplayName(context);
                senderUser = senderModel.getUser();
            }
        }
        // 0x15 combines the answer bit, the message bit and invalidation. Example: a field 27
        // change sets only 0x1, so 0x15 passes but 0x14 below does not, and only the answer model
        // is refreshed.
        if ((dirtyFlags & 0x15L) != 0) {
            if (objectMessageModel != null) {
                rootMessageModel = objectMessageModel.getAnswerModel();
            }
            // Re-points slot 0 at the current answer model, or drops it when there is no message
            // or no answer, so later answer changes arrive via onChangeAnswerModel.
            this.updateRegistration(0, rootMessageModel);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.bubbleInclude.setAnswerModel(rootMessageModel);
        }
        // 0x14 is the message bit plus invalidation. Bit 0x2 from the bubble is in no mask; it
        // only makes a pass run, which still ends in executeBindingsOn below.
        if ((dirtyFlags & 0x14L) != 0) {
            this.bubbleInclude.setMessageModel(objectMessageModel);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.senderNameView, senderInitAndTime);
            Databinder.setProfileUser(this.avatarView, senderUser);
        }
        // Runs the bubble's own pending bindings now, after its models were set above, so both
        // layouts update in the same frame.
        ViewDataBinding.executeBindingsOn(this.bubbleInclude);
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The row also counts as pending while the included bubble has unbound changes.
        if (this.bubbleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // Invalidates the bubble as well, so a full refresh of this row redraws the included
        // layout.
        this.bubbleInclude.invalidateAll();
        requestRebind();
    }

}
