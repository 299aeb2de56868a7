/*
 * Binds the broadcasts layout to a BroadcastsFragment.UIModel and updates only the visibility of
 * the empty-state image and text. setUiModel and the model's property-change callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears the mask and, when any of the
 * three bits is set, reads getEmptyVisibility once and applies that value to both views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment;

public class FragmentBroadcastsBindingImpl extends FragmentBroadcastsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // No included layouts, so every slot holds a view from this layout itself.
    includedLayouts = null;
    // Views without binding tags are located by id and placed in slots 3 to 5.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.swipe_refresh, 3);
    viewIdMap.put(R.id.container, 4);
    viewIdMap.put(R.id.recyclerView, 5);
  }

  /**
   * Dirty from the start; the constructor's invalidateAll then narrows the mask to 0x4.
   */
  private long mDirtyFlags = -1L;

  public FragmentBroadcastsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private FragmentBroadcastsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One listener slot, for the UI model. Index 0 is rootLayout, 1 is the empty image and 2 is
    // the empty text; container, recyclerView and swipeRefresh come from the id map.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the lookup tags on the three views that carried them.
    this.rootLayout.setTag(null);
    this.emptyImage.setTag(null);
    this.emptyText.setTag(null);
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
      // 0x4 is the full-refresh bit, and it lies inside the 0x7 mask that executeBindings tests.
      mDirtyFlags = 0x4L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onUiModelChanged((de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment.UIModel) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 (the whole model) sets 0x1 and fieldId 591 sets 0x2; both lie in the 0x7 mask, so
   * either one makes the next pass re-read the empty visibility. Any other id returns false and
   * causes no rebind.
   */
  private boolean onUiModelChanged(de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment.UIModel UiModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 591) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setUiModel(@Nullable BroadcastsFragment.UIModel UiModel) {
    // Listens to the new model in slot 0 before storing it, so its later property changes reach
    // onUiModelChanged.
    updateRegistration(0, UiModel);
    this.mUiModel = UiModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      // Only this id sets the model; any other id returns false.
      if (515 == variableId) {
        setUiModel((BroadcastsFragment.UIModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and resets the mask under the lock, so bits set during the pass trigger another
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Stays 0, which is View.VISIBLE, when the model is null, so with no model both empty-state
    // views are shown.
    int uiModelEmptyVisibility = 0;
    de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment.UIModel uiModel = mUiModel;

    if ((dirtyFlags & 0x7L) != 0) {

            if (((dirtyFlags & 0x7L) != 0)) {
                    if (uiModel != null) {
                        uiModelEmptyVisibility = uiModel.getEmptyVisibility();
                    }
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // The image and text always receive the same visibility value.
        this.emptyImage.setVisibility(uiModelEmptyVisibility);
        this.emptyText.setVisibility(uiModelEmptyVisibility);
    }
  }
}
