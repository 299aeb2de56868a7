/*
 * Binds a file list layout that includes a placeholder layout and a progress bar layout, and has
 * no variables of its own. Its work is keeping the two included bindings in step with it:
 * invalidation, pending-binding checks, the lifecycle owner and each bind pass are all passed on
 * to them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentFilesBaseBindingImpl extends FragmentFilesBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The array covers the 6 binding slots. The root at slot 0 includes the placeholder layout
    // into slot 1 and the progress_bar layout into slot 2, so mapBindings creates their bindings
    // and stores them there.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"placeholder", "progress_bar"},
        new int[] {1, 2},
        new int[] {R.layout.placeholder,
            R.layout.progress_bar});
    sViewsWithIds = new android.util.SparseIntArray();
    // Views with ids but no expressions take slots 3 to 5.
    sViewsWithIds.put(R.id.swipeRefresh, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.dragScrollBar, 5);
  }
  @Nullable
  private final de.weldetia.zennolin.databinding.PlaceholderBinding placeholderBinding;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  private final de.weldetia.zennolin.databinding.ProgressBarBinding progressBarBinding;

  public FragmentFilesBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentFilesBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.turingtechnologies.materialscrollbar.DragScrollBar) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        );
    this.placeholderBinding = (PlaceholderBinding) bindings[1];
    // Registers the child with this parent, so the child's rebinds run as part of the parent's
    // bind pass.
    setContainedBinding(placeholderBinding);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBarBinding = (ProgressBarBinding) bindings[2];
    setContainedBinding(progressBarBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The children are invalidated too, so a full rebind of this binding also rebinds both
    // included layouts.
    placeholderBinding.invalidateAll();
    progressBarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending here, since it is done in this binding's
    // pass.
    if (placeholderBinding.hasPendingBindings()) {
        return true;
    }
    if (progressBarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // Each child needs the same lifecycle owner as the parent for any lifecycle-aware values it
    // observes.
    placeholderBinding.setLifecycleOwner(lifecycleOwner);
    progressBarBinding.setLifecycleOwner(lifecycleOwner);
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views of its own to update, so the pass only clears the flags and then runs
        // the pending bindings of each child.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(placeholderBinding);
        executeBindingsOn(progressBarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: full rebind
    flag mapping end*/
}
