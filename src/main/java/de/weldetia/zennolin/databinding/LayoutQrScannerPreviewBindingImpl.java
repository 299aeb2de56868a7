/*
 * Supplies the preview and overlay views of the QR scanner layout and binds no data. The
 * constructor maps the two views by id into the parent's fields, clears the root's binding tag and
 * schedules one pass. That pass only clears the single dirty bit. Nothing is observed and no
 * variable is stored, so after the first pass hasPendingBindings reports false until invalidateAll
 * is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.qrcode.FocusShadowView;

public class LayoutQrScannerPreviewBindingImpl extends LayoutQrScannerPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Both views are found by their ids rather than by binding tags, and placed at indices 1
        // and 2 of the mapped array.
        VIEWS_WITH_IDS.put(R.id.preview, 1);
        VIEWS_WITH_IDS.put(R.id.overlay, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public LayoutQrScannerPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 3 covers the root at index 0, the preview at 1 and the overlay at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private LayoutQrScannerPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is ever registered. The overlay comes from index 2
        // and the preview from index 1.
        super(bindingComponent, root, 0
            , (FocusShadowView) bindings[2]
            , (PreviewView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root carried a binding tag, because the other two views were located by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views depend on data, so the pass only clears the pending bit, which makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
