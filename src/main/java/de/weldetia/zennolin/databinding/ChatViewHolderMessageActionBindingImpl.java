/*
 * Binds a ChatMessageActionModel and an ActionModel onto an action-message row. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes the
 * bits, resets them to zero, re-reads just the model getters whose masks intersect them, and
 * pushes those values into actionText, titleText and the root's listeners. The model is observed
 * through registration slot 0, so its property notifications arrive via onFieldChange. The action
 * model is not observed and changes only when setActionModel is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_models.ChatMessageActionModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatViewHolderMessageActionBindingImpl extends ChatViewHolderMessageActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only spacer_bottom needs an id lookup; it lands at index 3, after the root (0) and the
        // two text views (1 and 2).
        sViewsWithIds.put(de.weldetia.zennolin.R.id.spacer_bottom, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // bit flags of the bindings that have to be executed again
    private long mDirtyFlags = -1L;

    public ChatViewHolderMessageActionBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings gathers four views into the array that the private constructor indexes; this
        // layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChatViewHolderMessageActionBindingImpl(
            final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // One observable slot, for the model; the casts follow the base constructor's order:
        // actionText, spacerBottom, titleText.
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                , (Space) bindings[3]
                , (TextView) bindings[2]
        );
        // Tags the layout used to locate bound views are cleared once the views have been found.
        this.actionText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Makes the first pass set every view even before either variable has been assigned.
        invalidateAll();
    }

    /**
     * @return true if any binding is dirty and still has to be executed
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing: bit 0x40 alone is enough, because every mask tested in
            // executeBindings contains it.
            this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object bindByName, final int fieldId) {
        // Slot 0 is the model registered in setModel; any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ChatMessageActionModel) bindByName, fieldId);
        }
        return false;
    }

    // fieldId values are ids of the generated BR class
    private boolean onModelChanged(ChatMessageActionModel model, int fieldId) {
        // Each recognized property id maps to a bit: 0 to 0x1, which every model mask contains; 88
        // to 0x4; 349 to 0x8; 493 to 0x10; 48 to 0x20. Returning true lets the base class request
        // a rebind; unknown ids return false and nothing is redrawn.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 349) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 493) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object bindByName) {
        boolean variableSet = true;
        // 336 and 14 are the variable ids this layout accepts; false tells the caller that the
        // variable does not belong here.
        if (336 == variableId) {
            setModel((ChatMessageActionModel) bindByName);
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
        // Bit 0x2 is covered only by mask 0x42, so a new action model re-reads and re-attaches the
        // two listeners and touches nothing else.
        this.mActionModel = _actionModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable final ChatMessageActionModel _model) {
        // Moves the slot-0 listener from the previous model to this one, so the old model's
        // notifications stop dirtying this row.
        updateRegistration(0, _model);
        this.mModel = _model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means changes arriving while views
            // are being set raise fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageActionModel model = mModel;
        BaseChatMessageViewHolder.ActionModel actionModel = mActionModel;
        android.view.View.OnLongClickListener guildMenuLongListener = null;
        android.view.View.OnClickListener actionModelClickListener = null;

        CharSequence modelText = null;
        java.lang.String modelBottomSpaceLineColor = null;
        int modelTextColor = 0;
        int modelBatchBackgroundColor = 0;
        boolean modelVisibleTitleView = false;

        // 0x7d is the union of the model masks (0x40 plus 0x1, 0x4, 0x8, 0x10 and 0x20), so getter
        // reads are skipped when only the action model changed. Example: after property 88 only
        // 0x4 is set, 0x45 matches, and just getDateText is read.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x41L) != 0) {
                // No property id raises a bit of its own here, so the background color is re-read
                // only on a new model, id 0 or invalidateAll.
                if (model != null) {
                    // read model.backgroundColor
                    modelBatchBackgroundColor = model.getBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (model != null) {
                    // read model.text
                    modelText = model.getText();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    // read model.textColor
                    modelTextColor = model.getTextColor();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (model != null) {
                    // read model.dateText
                    modelBottomSpaceLineColor = model.getDateText();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (model != null) {
                    // read model.titleVisible
                    modelVisibleTitleView = model.isTitleVisible();
                }
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {



                // A null action model leaves both listeners null, which removes any handlers set
                // earlier.
                if (actionModel != null) {
                    // read actionModel.longClickListener
                    guildMenuLongListener = actionModel.longClickListener;
                    // read actionModel.clickListener
                    actionModelClickListener = actionModel.clickListener;
                }
        }
        // With a null model the defaults flow through: null text is set and false is passed for
        // visibility. For both colors, 0 is passed.
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.actionText, modelBottomSpaceLineColor);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The visibility of actionText follows isTitleVisible, which is re-read under bit 0x8
            // (property 349).
            Databinder.setVisibleOrGone(this.actionText, modelVisibleTitleView);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The long click goes on the whole row; the click goes only on titleText.
            this.mboundView0.setOnLongClickListener(guildMenuLongListener);
            this.titleText.setOnClickListener(actionModelClickListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, modelText);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            Databinder.setBackgroundColor(this.titleText, modelBatchBackgroundColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            Databinder.setTextColor(this.titleText, modelTextColor);
        }
    }

}
