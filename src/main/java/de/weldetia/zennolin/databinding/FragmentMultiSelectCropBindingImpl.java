/*
 * Builds the crop binding from an inflated tree: mapBindings gathers the root and the seven
 * id-tagged views into an array using the slots set in viewsWithIds, and the constructor casts
 * them into the base class fields. No variables or observables are handled. The only state is one
 * dirty flag, which invalidateAll sets and executeBindings clears, and a rebind writes to no view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.weldetia.zennolin.R;

public class FragmentMultiSelectCropBindingImpl extends FragmentMultiSelectCropBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Null means the layout includes no other bound layouts.
    includedLayouts = null;
    // Maps each view resource id to its index in the array that mapBindings returns.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.crop_image_view, 1);
    viewsWithIds.put(R.id.progressbar, 2);
    viewsWithIds.put(R.id.background_plane, 3);
    viewsWithIds.put(R.id.rotate_left_button, 4);
    viewsWithIds.put(R.id.rotate_right_button, 5);
    viewsWithIds.put(R.id.apply_button, 6);
    viewsWithIds.put(R.id.top_bar, 7);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // variables
  private long mDirtyFlags = -1L;

  public FragmentMultiSelectCropBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 slots: root at 0 plus the seven views mapped at 1 to 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
  }
  private FragmentMultiSelectCropBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 means no observable fields are registered. The slot order must match the map: apply 6,
    // plane 3, crop 1, progress 2, left 4, right 5, top bar 7.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[6]
        , (View) bindings[3]
        , (CropImageView) bindings[1]
        , (CircularProgressIndicator) bindings[2]
        , (ImageButton) bindings[4]
        , (ImageButton) bindings[5]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[7]
        );
    // Slot 0 holds the root view, here a ConstraintLayout.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root so that a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag bit, and any nonzero value counts as pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id and reports it as set, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed slots there is no field to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass; no view is written.
      mDirtyFlags = 0;
    }
  }
}
