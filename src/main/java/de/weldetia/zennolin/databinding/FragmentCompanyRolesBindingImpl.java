/*
 * Concrete binding for the company roles layout: it locates the root FrameLayout and the
 * RecyclerView once, then keeps only the dirty-flag bookkeeping that ViewDataBinding's rebind
 * cycle expects, since the layout binds no variables or expressions.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class FragmentCompanyRolesBindingImpl extends FragmentCompanyRolesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The view with this id lands in slot 1 of the bindings array; slot 0 holds the root, which is
    // why mapBindings is asked for two slots.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts as -1 and becomes 1 in the constructor's invalidateAll call; executeBindings sets it to
   * 0, and hasPendingBindings reports exactly that.
   */
  private long mDirtyFlags = -1L;

  public FragmentCompanyRolesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentCompanyRolesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass; with no expressions, nothing is written to the views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
