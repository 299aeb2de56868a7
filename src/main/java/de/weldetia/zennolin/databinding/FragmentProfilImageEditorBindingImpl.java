/*
 * Binds a layout whose only dynamic part is an included progress-bar layout, and forwards its
 * binding work to that child. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to progressBarBinding, so the child is refreshed whenever the
 * parent is. The layout itself declares no variables or expressions.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class FragmentProfilImageEditorBindingImpl extends FragmentProfilImageEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0 includes the progress_bar layout, whose binding lands in slot
        // 1, and sViewsWithIds puts the crop view in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"progress_bar"}, new int[] {1}, new int[] {R.layout.progress_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cropImageView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public FragmentProfilImageEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentProfilImageEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0, the only one onFieldChange dispatches.
        super(bindingComponent, root, 1
            , (com.theartofdev.edmodo.cropper.CropImageView) bindings[2]
            , (de.weldetia.zennolin.databinding.ProgressBarBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the included binding as contained in this one, so its rebinds are driven through
        // this binding rather than scheduled on their own.
        setContainedBinding(progressBarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings runs it.
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 marks the whole binding dirty; the child is invalidated too, so the next
                // pass rebinds both.
                dirtyFlags = 0x2L;
        }
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProgressBarChanged((de.weldetia.zennolin.databinding.ProgressBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onProgressBarChanged(de.weldetia.zennolin.databinding.ProgressBarBinding ProgressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.progressBarBinding.setLifecycleOwner(owner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(progressBarBinding);
    }
}
