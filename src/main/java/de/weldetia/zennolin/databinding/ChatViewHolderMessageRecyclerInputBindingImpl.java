/*
 * Binds a ChatMessageModel and an ActionModel onto an incoming message row and drives the included
 * bubble binding. The row routes change callbacks from three slots: the model (0), the bubble (1)
 * and the model's answer (2). Every setter or callback ORs a bit into mDirtyFlags and asks for a
 * rebind. executeBindings takes and clears the bits, re-reads only the getters whose masks match,
 * and sets the row's own views. It then pushes the model, answer and action model into
 * messageInputBody and runs the bubble's pending bindings in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach into the bubble.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatViewHolderMessageRecyclerInputBindingImpl extends ChatViewHolderMessageRecyclerInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The bubble layout is included directly under the root (index 0), and its binding sits at
        // bindings[4]. The barrier and guideline are found by id at 5 and 6, which makes up the
        // seven entries mapBindings is asked for.
        sIncludes.setIncludes(0, new String[]{"chat_message_bubble_include"}, new int[]{4}, new int[]{de.weldetia.zennolin.R.layout.chat_message_bubble_include});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierHorizontal, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline3, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // bit flags of the bindings that have to be executed again
    private long mDirtyFlags = -1L;

    public ChatViewHolderMessageRecyclerInputBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChatViewHolderMessageRecyclerInputBindingImpl(
            final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Three observable slots. Index 1 is messageStatus, 2 the action button, 3 the selection
        // view and 4 the bubble binding.
        super(bindingComponent, root, 3
                , (Barrier) bindings[5]
                , (ImageButton) bindings[2]
                , (TextView) bindings[1]
                , (Guideline) bindings[6]
                , (ChatMessageBubbleIncludeBinding) bindings[4]
                , (View) bindings[3]
        );
        this.messageActionButton.setTag(null);
        this.messageStatus.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the bubble as a contained binding, so its rebind requests are forwarded to
        // this row.
        setContainedBinding(this.messageInputBody);
        this.selectionSelected.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * @return true if any binding of this layout or of the included bubble layout still has to be executed
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This row's flags are read under the lock and the bubble's state outside it; either
            // one being dirty counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (messageInputBody.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks all bindings, including those of the included bubble layout, as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x800 is in every mask executeBindings tests, so this one bit refreshes all of the
            // row's views. The bubble is invalidated separately because it keeps its own flags.
            this.mDirtyFlags = 0x800L;
        }
        messageInputBody.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding lets the bubble observe with the same lifecycle owner as the row.
        messageInputBody.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object bindByName, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ChatMessageModel) bindByName, fieldId);
            case 1 :
                return onBubbleChanged((ChatMessageBubbleIncludeBinding) bindByName, fieldId);
            case 2 :
                return onAnswerChanged((ChatMessageAnswerModel) bindByName, fieldId);
        }
        return false;
    }

    // fieldId values are ids of the generated BR class
    private boolean onModelChanged(ChatMessageModel model, int fieldId) {
        // Property ids map onto bits used by the masks below. 0 maps to 0x1, and 88 to 0x10 (date
        // text). 349 and 117 both map to 0x20 (status visibility). 27 maps to 0x4, the same bit an
        // answer change raises. 210, 227 and 207 all map to 0x40 (single-audio check), and 418
        // maps to 0x80 (selection).
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 349) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 210) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 207) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 418) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onBubbleChanged(ChatMessageBubbleIncludeBinding bubble, int fieldId) {
        // Only id 0 is handled. Bit 0x2 appears in no mask in executeBindings, so it merely causes
        // a pass, which ends by executing the bubble's bindings.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onAnswerChanged(ChatMessageAnswerModel answer, int fieldId) {
        // A change reported by the answer object raises 0x4; that re-reads model.getAnswer and
        // hands the result to the bubble again.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object bindByName) {
        boolean variableSet = true;
        // Same variable ids as the action row: 336 for the model, 14 for the action model.
        if (336 == variableId) {
            setModel((ChatMessageModel) bindByName);
        }
        else if (14 == variableId) {
            setActionModel((BaseChatMessageViewHolder.ActionModel) bindByName);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionModel(@Nullable final BaseChatMessageViewHolder.ActionModel _actionModel) {
        // Not observed. Bit 0x8 matches only mask 0x808, which re-reads the three listeners and
        // passes the action model on to the bubble.
        this.mActionModel = _actionModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable final ChatMessageModel _model) {
        // Moves the slot-0 listener onto the new model, so the previous model no longer dirties
        // this row.
        updateRegistration(0, _model);
        this.mModel = _model;
        synchronized(this) {
            // 0x1 is in every model mask, so a new model re-reads all its getters and pushes both
            // it and its answer into the bubble.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets notifications arriving during this
            // pass set new bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageModel model = mModel;
        BaseChatMessageViewHolder.ActionModel actionModel = mActionModel;
        java.lang.String modelDateText = null;
        int modelVisibleFileLineAudioVisibleViewGONE = 0;
        boolean modelIsSingleAudioFile = false;
        ChatMessageAnswerModel modelAnswer = null;
        boolean modelSelected = false;
        android.view.View.OnClickListener messageActionButtonClickModelFileClick = null;
        android.view.View.OnClickListener messageBodyOnClickActionModelClickListener = null;
        android.view.View.OnLongClickListener selectionSelectedOnLongClickActionModelLongClickListener = null;

        // 0xff5 gathers every model-related mask and leaves out 0x8, so a change to only the
        // action model skips all getter reads. Example: property 349 sets 0x20, which matches only
        // 0x821 among the masks here. So only getStatusVisibility is read, and only the visibility
        // of messageStatus is updated.
        if ((dirtyFlags & 0xff5L) != 0) {
            if ((dirtyFlags & 0x821L) != 0) {
                if (model != null) {
                    // read model.statusVisibility
                    modelVisibleFileLineAudioVisibleViewGONE = model.getStatusVisibility();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (model != null) {
                    // read model.dateText
                    modelDateText = model.getDateText();
                }
            }
            if ((dirtyFlags & 0x805L) != 0) {
                if (model != null) {
                    // read model.answer
                    modelAnswer = model.getAnswer();
                }
                // Runs even when the model is null. Registering null drops the listener on any
                // previous answer, while a non-null answer becomes observed on slot 2.
                updateRegistration(2, modelAnswer);
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (model != null) {
                    // read model.isRead()
                    model.isRead();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (model != null) {
                    // read model.isSingleAudioFile()
                    modelIsSingleAudioFile = model.isSingleAudioFile();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (model != null) {
                    // read model.selected
                    modelSelected = model.isSelected();
                }
            }
        }
        if ((dirtyFlags & 0x808L) != 0) {



                // With a null action model all three listeners stay null, which clears the
                // handlers on the button and the row.
                if (actionModel != null) {
                    // read actionModel.fileClickListener
                    messageActionButtonClickModelFileClick = actionModel.fileClickListener;
                    // read actionModel.longClickListener
                    selectionSelectedOnLongClickActionModelLongClickListener = actionModel.longClickListener;
                    // read actionModel.clickListener
                    messageBodyOnClickActionModelClickListener = actionModel.clickListener;
                }
        }
        if ((dirtyFlags & 0x841L) != 0) {

            // The action button's visibility follows isSingleAudioFile, which is refreshed by bit
            // 0x40, a new model or invalidateAll.
            Databinder.setVisibleOrGone(this.messageActionButton, modelIsSingleAudioFile);
        }
        if ((dirtyFlags & 0x808L) != 0) {

            this.messageActionButton.setOnClickListener(messageActionButtonClickModelFileClick);
            // Both the click and the long-click listeners are attached to the row root.
            this.mboundView0.setOnClickListener(messageBodyOnClickActionModelClickListener);
            this.mboundView0.setOnLongClickListener(selectionSelectedOnLongClickActionModelLongClickListener);
            this.messageInputBody.setActionModel(actionModel);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            TextViewBindingAdapter.setText(this.messageStatus, modelDateText);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // The int goes straight to View.setVisibility, so getStatusVisibility must return
            // VISIBLE, INVISIBLE or GONE. A null model yields 0, which is View.VISIBLE.
            this.messageStatus.setVisibility(modelVisibleFileLineAudioVisibleViewGONE);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // Pushed whenever 0x1 or 0x800 is set, a null model included.
            this.messageInputBody.setMessageModel(model);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            // Pushed under the same 0x805 mask used to read it, so the bubble and the slot-2
            // registration see the same answer.
            this.messageInputBody.setAnswerModel(modelAnswer);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            // Driven by bit 0x80 (property 418), besides a new model or invalidateAll.
            this.selectionSelected.setSelected(modelSelected);
        }
        // Executes the bubble's pending bindings now, after its variables were set above, so the
        // row and its bubble are updated in one pass.
        ViewDataBinding.executeBindingsOn(messageInputBody);
    }

}
