/*
 * Fills the auto-lock timer row from an observed AutoLockTimer: the icon's visibility and the
 * label text. setAutoLockTimer, or a property change of the timer, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits and rewrites only the matching
 * views. Bit 0x1 stands for the whole timer, 0x2 for field 358, 0x4 for fields 25 and 689, and
 * 0x10 for invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.AutoLockTimer;

public class RowAutoLockTimerBindingImpl extends RowAutoLockTimerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public RowAutoLockTimerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowAutoLockTimerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, slot 0, is reserved for the timer registered in setAutoLockTimer.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    this.icon.setTag(null);
    this.root.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (806 == variableId) {
      setAutoLockTimer((AutoLockTimer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAutoLockTimer((AutoLockTimer) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAutoLockTimer(AutoLockTimer AutoLockTimer, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 358) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 25) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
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



  @Override
  public void setAutoLockTimer(@Nullable AutoLockTimer AutoLockTimer) {
    // Moves the observation to the new timer before storing it, so changes of the old timer stop
    // reaching onChangeAutoLockTimer.
    updateRegistration(0, AutoLockTimer);
    this.autoLockTimer = AutoLockTimer;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(806);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // variable declarations
    java.lang.CharSequence autoLockTimerLabel = null;
    // Stays 0, which is View.VISIBLE, when the timer is null, so the icon shows; the label is then
    // set to null.
    int autoLockTimerIconVisibility = 0;
    AutoLockTimer autoLockTimer = this.autoLockTimer;

    if ((dirtyFlags & 0x1fL) != 0) {
      if ((dirtyFlags & 0x19L) != 0 && autoLockTimer != null) {
          // the result is not bound to any view
          autoLockTimer.isSelected();
      }
      if ((dirtyFlags & 0x15L) != 0 && autoLockTimer != null) {
          autoLockTimerIconVisibility = autoLockTimer.getIconVisibility();
      }
      // Worked example: field 358 sets 0x2, which matches only 0x13. getLabel then runs and the
      // label is rewritten, while the icon keeps its visibility.
      if ((dirtyFlags & 0x13L) != 0 && autoLockTimer != null) {
          autoLockTimerLabel = autoLockTimer.getLabel();
      }
    }
    if ((dirtyFlags & 0x15L) != 0) {
      this.icon.setVisibility(autoLockTimerIconVisibility);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, autoLockTimerLabel);
    }
  }
}
