package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;

/**
 * Binding for the outgoing chat message row. Dirty flags: 0x1 mModel, 0x2 messageOutputBody include, 0x4
 * answer, 0x8 action mModel, 0x10 to 0x80 single mModel fields, 0x800 full rebind.
 */
public class ChatViewHolderMessageRecyclerOutputBindingImpl extends ChatViewHolderMessageRecyclerOutputBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit is set and the first l2 pass binds all views before any setter
     * runs.
     */
    private long pendingDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        sIncludes =
                new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
                0,
                new String[]{"chat_message_bubble_include"},
                new int[]{4},
                new int[]{de.weldetia.zennolin.R.layout.chat_message_bubble_include});
        // Views listed here have ids but no bindings; their slots in the mapped array are 5 and 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierHorizontal, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline3, 6);
    }

    public ChatViewHolderMessageRecyclerOutputBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChatViewHolderMessageRecyclerOutputBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 3 is the local field count: mModel, messageOutputBody and answer are the observables tracked in
        // onFieldChange.
        super(
                bindingComponent,
                root,
                3,
                (androidx.constraintlayout.widget.Barrier) bindings[5],
                (ImageButton) bindings[2],
                (TextView) bindings[1],
                (Guideline) bindings[6],
                (ChatMessageBubbleIncludeBinding) bindings[4],
                (View) bindings[3]);
        this.messageActionButton.setTag(null);
        this.messageStatus.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The included messageOutputBody binding is owned by this binding and follows its lifecycle and
        // rebinds.
        setContainedBinding(this.messageOutputBody);
        this.selectionSelected.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a full invalidate replaces any pending bits with the 0x800 bit,
            // which every mask in l2 contains.
            pendingDirtyFlags = 0x800L;
        }
        // The messageOutputBody is invalidated as well so the included layout is rebound alongside this row.
        this.messageOutputBody.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included messageOutputBody also counts as pending work for this binding.
        if (this.messageOutputBody.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without forwarding, LiveData inside the messageOutputBody would not observe the same owner.
        this.messageOutputBody.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMessageChanged((ChatMessageModel) object, fieldId);
            case 1:
                return markBubbleDirty((ChatMessageBubbleIncludeBinding) object, fieldId);
            case 2:
                return onAnswerChanged((ChatMessageAnswerModel) object, fieldId);
        }
        return false;
    }

    private boolean onMessageChanged(ChatMessageModel MessageModel, int fieldId) {
        // _all marks the whole mModel dirty; any specific field id marks only the views that read
        // it.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                pendingDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                pendingDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 117) {
            synchronized (this) {
                pendingDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 349) {
            synchronized (this) {
                pendingDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                pendingDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 227) {
            synchronized (this) {
                pendingDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 210) {
            synchronized (this) {
                pendingDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 207) {
            synchronized (this) {
                pendingDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                pendingDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean markBubbleDirty(ChatMessageBubbleIncludeBinding ChatMessageBubbleViewHolder, int fieldId) {
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                pendingDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onAnswerChanged(ChatMessageAnswerModel ChatMessageAnswerModel, int fieldId) {
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                pendingDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for unknown variable ids so the caller can tell that nothing was bound.
        if (336 == variableId) {
            setModel((ChatMessageModel) variable);
        } else if (14 == variableId) {
            setActionModel((BaseChatMessageViewHolder.ActionModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ChatMessageModel Model) {
        // Registering before storing the field moves observation to the new mModel and drops the
        // old one; null unregisters.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            pendingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    public void setActionModel(@Nullable BaseChatMessageViewHolder.ActionModel ActionModel) {
        // The action mModel is not observable, so changes inside it are only picked up by calling
        // this setter again.
        this.mActionModel = ActionModel;
        synchronized (this) {
            pendingDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock; changes arriving during the rebind set
            // new bits for the next pass.
            dirtyFlags = pendingDirtyFlags;
            pendingDirtyFlags = 0;
        }
        ChatMessageModel Model = this.mModel;
        BaseChatMessageViewHolder.ActionModel ActionModel = this.mActionModel;
        View.OnClickListener actionModelOnClickClass = null;
        // Mask 0x821 is mModel, field 0x20 or full rebind. A null mModel yields 0, which is
        // View.VISIBLE.
        int statusTextVisibility = (dirtyFlags & 0x821L) != 0 && Model != null ? Model.getStatusTextVisibility() : 0;
        ChatMessageAnswerModel answer = null;
        java.lang.CharSequence messageTextText = null;
        View.OnClickListener actionModelOnClickClass1 = null;
        View.OnLongClickListener actionModelOnLongClickClass = null;
        boolean isFileUploading = (dirtyFlags & 0x841L) != 0 && Model != null ? Model.isFileUploading() : false;
        boolean isRead = (dirtyFlags & 0x881L) != 0 && Model != null ? Model.isRead() : false;
        if ((dirtyFlags & 0x811L) != 0 && Model != null) {
            // read mModel.messageText
            messageTextText = Model.getMessageText();
        }
        if ((dirtyFlags & 0x808L) != 0) {
            if (ActionModel != null) {
                // read mActionModel.clickListener
                actionModelOnClickClass = ActionModel.clickListener;
                // read mActionModel.longClickListener
                actionModelOnLongClickClass = ActionModel.longClickListener;
                // read mActionModel.fileClickListener
                actionModelOnClickClass1 = ActionModel.fileClickListener;
            }
        }
        if ((dirtyFlags & 0x805L) != 0) {
            if (Model != null) {
                // read mModel.answer
                answer = Model.getAnswer();
            }
            // Re-registers the answer as local field 2 so later answer changes reach
            // onAnswerChanged; null unregisters the old one.
            updateRegistration(2, answer);
        }

        if ((dirtyFlags & 0x841L) != 0) {
            Databinder.setLoading(this.messageActionButton, isFileUploading);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            // When the action mModel is null, all three listeners are set to null, which clears any
            // old handlers.
            this.messageActionButton.setOnClickListener(actionModelOnClickClass1);
            this.rootLayout.setOnClickListener(actionModelOnClickClass);
            this.rootLayout.setOnLongClickListener(actionModelOnLongClickClass);
            this.messageOutputBody.setActionModel(ActionModel);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.messageStatus, messageTextText);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.messageStatus.setVisibility(statusTextVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            this.messageOutputBody.setMessageModel(Model);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            this.messageOutputBody.setAnswerModel(answer);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.selectionSelected.setSelected(isRead);
        }
        // Runs any pending bindings of the messageOutputBody now, so it finishes in the same pass as this
        // row.
        ViewDataBinding.executeBindingsOn(this.messageOutputBody);
    }
}
