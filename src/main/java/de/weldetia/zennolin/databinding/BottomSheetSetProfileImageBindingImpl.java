/*
 * Keeps two parts of the profile-image bottom sheet in step with an observed
 * ImageUploadDrawerViewModel: the description text and the visibility of visibilityLayout.
 * setViewModel registers the model in local field 0 and sets bit 0x1. The model's notifications
 * for field id 502 set bit 0x2 and for 408 set bit 0x4, while invalidateAll sets 0x8.
 * executeBindings takes and clears these bits and re-reads only the values whose masks match.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel;

public class BottomSheetSetProfileImageBindingImpl extends BottomSheetSetProfileImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Eight views are placed by id into slots 3 to 10; for example, R.id.camera fills slot 8,
        // which the constructor passes as contentLayout, and R.id.upload fills slot 5, which it
        // passes as rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView9, 3);
        sViewsWithIds.put(R.id.textView47, 4);
        sViewsWithIds.put(R.id.upload, 5);
        sViewsWithIds.put(R.id.imageView10, 6);
        sViewsWithIds.put(R.id.textView53, 7);
        sViewsWithIds.put(R.id.camera, 8);
        sViewsWithIds.put(R.id.imageView11, 9);
        sViewsWithIds.put(R.id.textView55, 10);
    }

    public BottomSheetSetProfileImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indexes 0 to 10, one for each view the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private BottomSheetSetProfileImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, used by the view model; only slots 0, 1 and 2 come from tags,
        // and only those three views have their tags cleared.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.visibilityLayout.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ImageUploadDrawerViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed view model property as dirty
    private boolean onChangeViewModel(ImageUploadDrawerViewModel ViewModel, int fieldId) {
        // Field id 502 sets 0x2, which only mask 0xb tests (display text); 408 sets 0x4, which
        // only mask 0xd tests (visibility); 0 sets 0x1, shared with replacing the model, so both
        // values are re-read.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 502) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 408) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The accepted id, 336, is also the id passed to notifyPropertyChanged in setViewModel.
        if (336 == variableId) {
            setViewModel((ImageUploadDrawerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ImageUploadDrawerViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageUploadDrawerViewModel viewModel = this.viewModel;
        java.lang.String viewModelDisplay = null;
        // With a null model these stay null and 0; 0 equals View.VISIBLE, so the layout shows and
        // the description text is emptied.
        int viewModelHasImageVISIBLEViewGONE = 0;

        // Example: a notification for field id 408 sets 0x4; 0x4 & 0xb is 0, so the text is not
        // read, while 0x4 & 0xd is 0x4, so only the visibility is refreshed.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.display
                    viewModelDisplay = viewModel.getDisplayText();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelHasImageVISIBLEViewGONE = viewModel.getHasImageVisibility();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.visibilityLayout.setVisibility(viewModelHasImageVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelDisplay);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x8, which both inner masks include, so the next pass refreshes both the
            // text and the visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
