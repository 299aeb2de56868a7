/*
 * Keeps the dialog's text in step with an EmojisDialog.UIModel through a small set of dirty bits.
 * setUiModel and change callbacks from the observed model OR bits into mDirtyFlags under the
 * instance lock, then request a rebind. executeBindings later copies and clears those bits in one
 * locked step. If any of the three bits is set, it reads the model's description and pushes it to
 * hexStringText through Databinder.setTextRes. invalidateAll forces the same refresh when no model
 * change has happened.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;

public class HexStringDialogBindingImpl extends HexStringDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public HexStringDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 covers the root layout at index 0 and hexStringText at index 1. Because
        // INCLUDES and VIEWS_WITH_IDS are null, views are found only through their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }
    private HexStringDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0, which setUiModel registers for the UI model.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        // The tags were needed only to find the views while mapping, so they are cleared once the
        // views are held in fields.
        this.hexStringText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the text is set even if no model
        // is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but it is harmless: any pending bit is replaced by
                // 0x4, and the 0x7 mask in executeBindings treats every bit the same way.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 515 is handled. Any other id changes nothing and returns false, so
            // the caller can tell the variable was not taken.
            if (515 == variableId) {
                setUiModel((EmojisDialog.UIModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable EmojisDialog.UIModel UiModel) {
        // Moves observation in slot 0 to the new model, so change notifications come from it and
        // stop coming from the previous one.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding object that the variable itself was replaced.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((EmojisDialog.UIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(EmojisDialog.UIModel UiModel, int fieldId) {
        // fieldId 0 means any property of the model may have changed, so it sets the same bit as
        // replacing the model.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 206) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Returning false reports that this binding does not depend on that field.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during the pass sets
            // fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxUiModelDescription0 = 0;
        EmojisDialog.UIModel uiModel = this.uiModel;

        if ((dirtyFlags & 0x7L) != 0) {
                    // With a null model the resource id stays 0, and that 0 is still passed to
                    // setTextRes.
                    if (uiModel != null) {
                        // read uiModel.description
                        androidxDatabindingViewDataBindingSafeUnboxUiModelDescription0 = uiModel.getDescription();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            Databinder.setTextRes(this.hexStringText, androidxDatabindingViewDataBindingSafeUnboxUiModelDescription0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): uiModel.description
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
