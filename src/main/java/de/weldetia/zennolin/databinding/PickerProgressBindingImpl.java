/*
 * Concrete binding that wraps the included picker_main layout as a child binding. It forwards
 * invalidation, pending checks, the lifecycle owner and binding execution to that child, and has
 * no variables of its own.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;

public class PickerProgressBindingImpl extends PickerProgressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // Slot 1 holds the included picker_main layout; the FAB and the progress bar are found by id
    // in slots 2 and 3, the overlay in slot 4.
    sIncludes.setIncludes(0, new String[] {"picker_main"}, new int[] {1}, new int[] {R.layout.picker_main});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fab_send, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
    sViewsWithIds.put(R.id.overlay, 4);
  }

  @Nullable
  private final PickerMainBinding pickerMainBinding;

  /**
   * All bits set means pending until the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1;

  public PickerProgressBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PickerProgressBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing is observed.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
        , (androidx.core.widget.ContentLoadingProgressBar) bindings[3]
        , (View) bindings[4]
        );
    this.rootLayout.setTag(null);
    this.pickerMainBinding = (PickerMainBinding) bindings[1];
    // Registers the included binding as a child of this one.
    setContainedBinding(this.pickerMainBinding);
    setRootTag(root);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work if the child still has some.
    if (pickerMainBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough here; the child is invalidated alongside so a full refresh reaches
      // it.
      dirtyFlags = 1;
    }
    pickerMainBinding.invalidateAll();
    requestRebind();
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child receives the same lifecycle owner as the parent.
    pickerMainBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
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
      this.dirtyFlags = 0;
    }
    // The only binding work is to execute the child's pending bindings.
    ViewDataBinding.executeBindingsOn(this.pickerMainBinding);
  }
}
