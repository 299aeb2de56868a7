/*
 * Binds the flagged-messages screen, where the only bound value is the placeholder model passed on
 * to an included placeholder binding. In mDirtyFlags, 0x1 means the model was set or replaced
 * wholesale, 0x2 means the placeholder binding reported a change, and 0x4 means invalidateAll.
 * executeBindings hands the model to the child when 0x1 or 0x4 is set. It then always runs the
 * child's pending bindings, so both are refreshed in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also act on the placeholder, which keeps parent and
 * child in step.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel;

public class FragmentFlaggedMessagesBindingImpl extends FragmentFlaggedMessagesBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    // Five binding slots; the entry says the view at index 1 includes
    // placeholder_image_no_results, whose binding is stored at index 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(1, new String[] {"placeholder_image_no_results"}, new int[] {2}, new int[] {de.weldetia.zennolin.R.layout.placeholder_image_no_results});
    }
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The swipe layout goes to slot 3 and the recycler to slot 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(de.weldetia.zennolin.R.id.swipe_refresh, 3);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.recycler, 4);
  }

  /**
   * The FrameLayout at slot 0 has no field in the base class, so it is held here to clear its tag.
   */
  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentFlaggedMessagesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentFlaggedMessagesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local field slots, 0 for the model and 1 for the placeholder binding, as dispatched in
    // onFieldChange.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[1]
        , (PlaceholderImageNoResultsBinding) bindings[2]
        , (RecyclerView) bindings[4]
        , (SwipeRefreshLayout) bindings[3]
        );
    this.rootLayout.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers this binding as the placeholder's container, so rebind requests from the child go
    // through this binding.
    setContainedBinding(placeholder);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // Invalidates the child as well, so a full refresh also reaches the included layout.
    placeholder.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the child counts as pending work here.
    if (placeholder.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 590 is the only variable id accepted here; any other returns false.
    if (590 == variableId) {
      setUiModel((EmptyContentPlaceholderUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUiModel(@Nullable EmptyContentPlaceholderUIModel uiModel) {
    // Moves the listener in slot 0 to the new model so its notifications reach onChangeModel.
    updateRegistration(0, uiModel);
    this.uiModel = uiModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(590);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the included binding the same lifecycle owner as this one.
    placeholder.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((EmptyContentPlaceholderUIModel) object, fieldId);
      case 1 :
        return onChangePlaceholder((PlaceholderImageNoResultsBinding) object, fieldId);
    }
    return false;
  }

  // Field id 0 means that all properties changed.
  private boolean onChangeModel(EmptyContentPlaceholderUIModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePlaceholder(PlaceholderImageNoResultsBinding Placeholder, int fieldId) {
    // Only a whole-binding change (field id 0) from the placeholder is recorded, as bit 0x2.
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
    de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel uiModel = this.uiModel;

    // 0x5 is 0x1 | 0x4. A placeholder-only change (0x2) skips setModel and only re-runs the child
    // below. A null model is passed on as null.
    if ((dirtyFlags & 0x5L) != 0) {
      this.placeholder.setModel(uiModel);
    }
    // Runs on every pass, so the child's own dirty bits are applied even when this binding has
    // nothing to set.
    executeBindingsOn(placeholder);
  }
}
