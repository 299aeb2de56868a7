/*
 * Concrete binding for external_file_overlay: it maps only the root ConstraintLayout and turns the
 * visible flag into that root's visibility. setVisible marks bit 0x1 and invalidateAll marks 0x2.
 * executeBindings clears the mask and, when either bit is set, applies VISIBLE or GONE.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ExternalFileOverlayBindingImpl extends ExternalFileOverlayBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ExternalFileOverlayBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ExternalFileOverlayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observer slots: the Boolean is not watched for changes, so onFieldChange never has
    // anything to handle.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    if (689 == variableId) {
      setVisible((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVisible(@Nullable Boolean visible) {
    // No updateRegistration here because nothing is observed; only the stored value and the dirty
    // bit change.
    this.mVisible = visible;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(689);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean visible = mVisible;
    int visibleViewVISIBLEViewGONE = 0;
    boolean visibleBoolean = false;

    if ((dirtyFlags & 0x3L) != 0) {

    // read ViewDataBinding.safeUnbox(visible)
    visibleBoolean = ViewDataBinding.safeUnbox(visible);
if ((dirtyFlags & 0x3L) != 0) {

        dirtyFlags |= visibleBoolean ? 0x8L : 0x4L;
}
    // For example, setVisible(true) gives VISIBLE, while setVisible(false) or setVisible(null)
    // gives GONE, which also removes the overlay from layout.
    visibleViewVISIBLEViewGONE = ((visibleBoolean) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Skipped when neither bit is set, which leaves the current visibility untouched.
        this.mboundView0.setVisibility(visibleViewVISIBLEViewGONE);
    }
  }
}
