/*
 * Concrete binding for picker_main with no variables and no observed fields. It locates three
 * views and tracks one dirty bit, which executeBindings clears without touching any view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class PickerMainBindingImpl extends PickerMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The FAB is located by id into slot 1 and the message input into slot 2; the root takes slot
    // 0.
    sViewsWithIds.put(R.id.fab, 1);
    sViewsWithIds.put(R.id.et_message, 2);
  }

  private long mDirtyFlags = -1L;

  public PickerMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, indices 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PickerMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (de.weldetia.zennolin.customs.CustomAppCompatEditText) bindings[2]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Only the root view's tag is cleared here; the other two views come from the id table.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // The bit serves only as a pending marker for hasPendingBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to push to the views; clearing the bit ends the pending state.
      mDirtyFlags = 0;
    }
  }
}
