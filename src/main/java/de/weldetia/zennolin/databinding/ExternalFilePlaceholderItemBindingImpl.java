package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class ExternalFilePlaceholderItemBindingImpl extends ExternalFilePlaceholderItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The array holds 6 slots, matching the count passed to mapBindings; slot 2 receives the
        // included externalFileOverlay binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
                0, new String[]{"external_file_overlay"}, new int[]{2}, new int[]{R.layout.external_file_overlay});
        sViewsWithIds = new android.util.SparseIntArray();
        // Values are indexes into the bindings array that the constructor unpacks, so they must
        // stay in step with the casts there.
        sViewsWithIds.put(R.id.file_name_tv, 3);
        sViewsWithIds.put(R.id.square_container, 4);
        sViewsWithIds.put(R.id.duration_tv, 5);
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ExternalFilePlaceholderItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ExternalFilePlaceholderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 local fields: index 0 watches the file and index 1 watches the externalFileOverlay,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (de.weldetia.zennolin.databinding.ExternalFileOverlayBinding) bindings[2], (com.google.android.material.textview.MaterialTextView) bindings[5], (com.google.android.material.textview.MaterialTextView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[1], (android.view.View) bindings[4]);
        // Registers the externalFileOverlay as a child binding so that rebinding this item also runs the
        // externalFileOverlay's bindings.
        setContainedBinding(this.externalFileOverlay);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit; both masks in executeBindings include it (0xd
                // and 0x9), so every binding runs.
                mDirtyFlags = 0x8L;
        }
        // The included externalFileOverlay keeps its own dirty state and has to be invalidated separately.
        externalFileOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the externalFileOverlay also counts, so a caller never sees this item as settled
        // while the externalFileOverlay is still stale.
        if (externalFileOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (311 == variableId) {
            setFile((de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        externalFileOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFile((de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile) object, fieldId);
            case 1 :
                return onChangeOverlay((de.weldetia.zennolin.databinding.ExternalFileOverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole object changed (bit 0x1); field 689 only sets bit 0x4, which is
     * inside mask 0xd but not 0x9, so only externalFileOverlay visibility is recomputed.
     */
    private boolean onChangeFile(de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile File, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 689) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOverlay(de.weldetia.zennolin.databinding.ExternalFileOverlayBinding Overlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes made during binding set
            // new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int java_lang_Boolean_File_isOverlayVisible = 0;
        de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile file = mFile;
        int databind_File_getIconResource = 0;

        if ((dirtyFlags & 0xdL) != 0) {



                // A null file leaves the defaults: the externalFileOverlay is hidden and the icon resource is
                // 0.
                if (file != null) {
                    // read File.isOverlayVisible
                    java_lang_Boolean_File_isOverlayVisible = file.isOverlayVisible() ? 1 : 0;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {



                if (file != null) {
                    // read File.getIconResource()
                    databind_File_getIconResource = file.getIconResource();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.externalFileOverlay.setVisible(java_lang_Boolean_File_isOverlayVisible != 0);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.setImageResource(this.thumbnail, databind_File_getIconResource);
        }
        // Runs last so the externalFileOverlay applies the visibility set just above in the same pass.
        ViewDataBinding.executeBindingsOn(externalFileOverlay);
    }

    @Override
    public void setFile(@androidx.annotation.Nullable de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile File) {
        // Moves observation to the new file; passing null stops observing the previous one.
        updateRegistration(0, File);
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(311);
        super.requestRebind();
    }

}
