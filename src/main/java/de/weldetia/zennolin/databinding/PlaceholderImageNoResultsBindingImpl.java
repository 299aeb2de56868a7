/*
 * Fills the placeholder's image and text from an EmptyContentPlaceholderUIModel and keeps them in
 * step with it. setModel registers the model as observable local field 0, so its change
 * notifications reach onFieldChange and onChangeModel, which turn each field id into one dirty
 * bit. executeBindings takes and clears those bits under the lock, calls only the getters whose
 * bits are set, then writes the values into the views. Bit 0x1 means a new model, bits 0x2 to 0x10
 * mean single properties and 0x20 means everything.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PlaceholderImageNoResultsBindingImpl extends PlaceholderImageNoResultsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public PlaceholderImageNoResultsBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PlaceholderImageNoResultsBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The local field count is 1 because the model is observed in slot 0; the three views are
        // located by their binding tags.
        super(bindingComponent, root, 1,
                (android.widget.ImageView) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.TextView) bindings[2]
        );
        this.imageView.setTag(null);
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so the first pass after construction
            // sets the image, the text and both visibilities.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 826 is the binding id of the model
        if (826 == variableId) {
            setModel((de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId is reported as not handled.
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed property of the model as dirty; 0 means the whole model
    private boolean onChangeModel(de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel model, int fieldId) {
        // Each recognised field id sets exactly one bit and returns true; an unknown id returns
        // false and leaves the flags unchanged, so no rebind follows from it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 373) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 376) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 798) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 800) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel model = this.model;
        android.graphics.drawable.Drawable modelImageModel = null;
        // These defaults apply when the model is null: no drawable, visibility value 0 and text
        // resource 0.
        int modelVisibility = 0;
        int modelVisibilityValue = 0;
        int modelTextResource = 0;

        // 0x3f is the union of all six bits; each inner mask joins 0x20 and 0x1 with one property
        // bit.
        if (((dirtyFlags & 0x3fL) != 0)) {
            // Example: a change to field 376 sets 0x4. Of the four masks, only 0x25 has that bit,
            // so only getVisibility is called and only the image's visibility is reset.
            if (((dirtyFlags & 0x25L) != 0)) {
                if (model != null) {
                    modelVisibility = model.getVisibility();
                }
            }
            if (((dirtyFlags & 0x29L) != 0)) {
                if (model != null) {
                    modelTextResource = model.getTextResource();
                }
            }
            if (((dirtyFlags & 0x23L) != 0)) {
                if (model != null) {
                    modelImageModel = model.getImage();
                }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                if (model != null) {
                    modelVisibilityValue = model.getVisibilityValue();
                }
            }
        }
        // The views are written even when the model is null, so clearing the model resets them to
        // the defaults above.
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, modelImageModel);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.imageView.setVisibility(modelVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.textView, modelTextResource);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.textView.setVisibility(modelVisibilityValue);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets the given variable to the given value. The variable corresponds to a
     * variable in an expression.
     */
    @Override
    public void setModel(@Nullable de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel Model) {
        // updateRegistration moves observation from the previous model to this one, so only
        // changes to the current model reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 826 is the same id that setVariable accepts for the model.
        notifyPropertyChanged(826);
        super.requestRebind();
    }
}
