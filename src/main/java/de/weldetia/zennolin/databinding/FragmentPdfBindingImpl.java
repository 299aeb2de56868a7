/*
 * Binds the PDF fragment's layout, which has no data variables. The constructor uses mapBindings
 * to find the root ConstraintLayout, a PDFView and a CircularProgressIndicator, and passes them to
 * FragmentPdfBinding. After that, the dirty-flag methods only record whether a rebind is pending:
 * invalidateAll sets one bit, requestRebind schedules executeBindings, and executeBindings clears
 * the bit without touching any view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentPdfBindingImpl extends FragmentPdfBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings is true from the moment the object exists.
     * The constructor's invalidateAll then replaces this with the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Indices 1 and 2 in the mapped view array; index 0 is the root, so mapBindings below is sized 3.
        sViewsWithIds.put(R.id.pdfViewer, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }
    public FragmentPdfBindingImpl(@Nullable DataBindingComponent dítem, @NonNull View root) {
        this(dítem, root, ViewDataBinding.mapBindings(dítem, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPdfBindingImpl(DataBindingComponent dítem, View root, Object[] dposition) {
        // The 0 is the number of observed-object slots. Nothing is observed here, so onFieldChange
        // has no slot to handle and returns false.
        super(dítem, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) dposition[0]
            , (com.github.barteksc.pdfviewer.PDFView) dposition[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) dposition[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass because there are no expressions to
            // evaluate. After the first run, hasPendingBindings returns false until invalidateAll
            // is called again.
            mDirtyFlags = 0;
        }
    }

    // nechat bindingů k vykonání
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
