/*
 * Wires the active registration tokens layout to its views and keeps its included placeholder
 * binding in step with it. The layout has no variables, so the dirty mask only tracks a full
 * refresh (0x2) and changes reported by the placeholder (0x1). A binding pass just clears the mask
 * and runs the placeholder's own pending bindings. Invalidation and the lifecycle owner are
 * forwarded to the placeholder.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentActiveRegistrationTokensBindingImpl extends FragmentActiveRegistrationTokensBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Five slots; the placeholder layout is included inside the constraint layout at index 1, and
    // its binding takes slot 2.
    includedLayouts = new ViewDataBinding.IncludedLayouts(5);
    includedLayouts.setIncludes(1, new String[] {"placeholder"}, new int[] {2}, new int[] {R.layout.placeholder});
    // The recycler and fab are found by id and placed in slots 3 and 4.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.recycler, 3);
    viewIdMap.put(R.id.fab, 4);
  }

  /**
   * Dirty from the start; the constructor's invalidateAll then sets the mask to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentActiveRegistrationTokensBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private FragmentActiveRegistrationTokensBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // One listener slot, for the placeholder. Index 0 is the swipe refresh view, the outermost
    // view of the layout, while rootLayout is the constraint layout at index 1.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
        , (de.weldetia.zennolin.databinding.PlaceholderBinding) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    // Links the placeholder to this binding, so rebinds the placeholder requests go through this
    // one.
    this.setContainedBinding(this.placeholder);
    this.swipeRefresh.setTag(null);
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
    if (placeholder.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full refresh; no code here tests single bits, so any nonzero value only means
      // there is work pending.
      mDirtyFlags = 0x2L;
    }
    placeholder.invalidateAll();
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    placeholder.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPlaceholderChanged((de.weldetia.zennolin.databinding.PlaceholderBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Fires for slot 0 with fieldId 0 and sets 0x1, so hasPendingBindings reports true until the
   * next pass.
   */
  private boolean onPlaceholderChanged(de.weldetia.zennolin.databinding.PlaceholderBinding Placeholder, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // There are no values to compute, so the mask is simply reset before the placeholder runs.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the placeholder's pending bindings, which is the only work this pass does.
    ViewDataBinding.executeBindingsOn(this.placeholder);
  }
}
