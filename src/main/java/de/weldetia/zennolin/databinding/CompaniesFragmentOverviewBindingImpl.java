/*
 * Wires the companies overview views without binding any data. The constructor resolves the views
 * into the fields and marks one dirty bit. executeBindings simply clears that bit, because no
 * variable or observable is bound.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class CompaniesFragmentOverviewBindingImpl
  extends CompaniesFragmentOverviewBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Slots 1 to 3 are resolved by id. Slot 0, the SwipeRefreshLayout root, is found through its tag
   * and then has the tag cleared.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds.put(R.id.content_container, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.fab, 3);
  }

  public CompaniesFragmentOverviewBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {

    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
  }

  private CompaniesFragmentOverviewBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // Local field count 0 means no observable objects are registered, which is why onFieldChange
    // has nothing to handle and returns false.
    super(_bindingComponent, _root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
      );
    this.swipeRefresh.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough here: it only keeps hasPendingBindings true until the next
        // executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
