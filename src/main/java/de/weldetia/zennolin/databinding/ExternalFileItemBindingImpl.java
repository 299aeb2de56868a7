/*
 * Concrete binding for external_file_item: four views are mapped, the file sits in observer slot 0
 * and the included overlay binding in slot 1, and a dirty-bit mask records what changed. setFile,
 * onFieldChange and invalidateAll set bits and request a rebind. executeBindings snapshots and
 * clears the mask, asks the file whether to show its overlay and passes that flag to the overlay
 * binding, then runs the overlay's own bindings.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile;

public class ExternalFileItemBindingImpl extends ExternalFileItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The overlay include hangs off the root (index 0) and its binding fills bindings[1];
    // thumbnail and duration_tv are found by id and placed at indices 2 and 3.
    sIncludes.setIncludes(0, new String[] {"external_file_overlay"}, new int[] {1}, new int[] {de.weldetia.zennolin.R.layout.external_file_overlay});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(de.weldetia.zennolin.R.id.thumbnail, 2);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.duration_tv, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bits: 0x1 file replaced or wholly changed, 0x2 overlay binding changed, 0x4 file field 689
   * changed, 0x8 full invalidation; all bits stay set until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;
  public ExternalFileItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ExternalFileItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (ExternalFileOverlayBinding) bindings[1]
        , (MaterialTextView) bindings[3]
        , (AppCompatImageView) bindings[2]
        );
    setContainedBinding(this.externalFileOverlay);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // Invalidates the overlay as well, so a full refresh also rebinds the included layout.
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
    if (externalFileOverlay.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (311 == variableId) {
      setFile((MultiSelectFile) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setFile(@Nullable MultiSelectFile file) {
    // Moves observer slot 0 to the new file so onFieldChange hears its property changes; null
    // clears the slot.
    updateRegistration(0, file);
    this.mFile = file;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(311);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.externalFileOverlay.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFile((MultiSelectFile) object, fieldId);
      case 1 :
        return onChangeExternalFileOverlay((ExternalFileOverlayBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeFile(MultiSelectFile File, int fieldId) {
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
  private boolean onChangeExternalFileOverlay(ExternalFileOverlayBinding ExternalFileOverlay, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MultiSelectFile file = mFile;
    boolean fileShouldShowOverlay = false;

    // 0xd covers 0x1, 0x4 and 0x8, and a null file leaves the flag false. For example,
    // setFile(null) sets 0x1, 0x1 & 0xd is nonzero, and setVisible(false) follows.
    if ((dirtyFlags & 0xdL) != 0) {



                if (file != null) {
                    // read file.shouldShowOverlay()
                    fileShouldShowOverlay = file.shouldShowOverlay();
                }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // The boolean is boxed into the overlay's Boolean property, whose rebind turns false into
        // GONE and true into VISIBLE.
        this.externalFileOverlay.setVisible(fileShouldShowOverlay);
    }
    // Always runs, so an overlay change flagged only by 0x2 is still applied.
    executeBindingsOn(externalFileOverlay);
  }
}
