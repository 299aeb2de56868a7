/*
 * Keeps the empty-state text's visibility in step with the devices UI model. Each change is
 * recorded as a bit in mDirtyFlags, followed by a rebind request. Setting the model, or an
 * all-properties change, sets 0x1. A change to property 540 sets 0x2, and invalidateAll sets 0x4.
 * executeBindings takes and clears the bits under the lock. If any bit is set, it reads
 * getEmptyVisibility again and applies the result to emptyText.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment;

public class FragmentDevicesBindingImpl extends FragmentDevicesBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array: the swipe layout goes to index 2 and the
   * recycler to index 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(de.weldetia.zennolin.R.id.swipe_refresh, 2);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.recycler, 3);
  }

  /**
   * Starts with every bit set, so pending work is reported until the constructor's invalidateAll
   * replaces the value with 0x4.
   */
  private long mDirtyFlags = -1L;

  public FragmentDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root layout, 1 the empty text, 2 the swipe layout and 3 the recycler,
    // matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentDevicesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
        , (MaterialTextView) bindings[1]
        );
    // Clears the tags that were used to find the bound views once mapping is done.
    this.rootLayout.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, so any earlier bits are folded into the single full-refresh
        // bit.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 515 is the only variable id accepted; any other id returns false, so the caller can tell the
    // value was ignored.
    if (515 == variableId) {
      setUiModel((DevicesFragment.UIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUiModel(@Nullable DevicesFragment.UIModel uiModel) {
    // Moves the property listener in slot 0 from the old model to the new one, so its later
    // notifications reach onFieldChange.
    updateRegistration(0, uiModel);
    this.uiModel = uiModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((DevicesFragment.UIModel) object, fieldId);
    }
    return false;
  }

  // Field id 0 means that all properties of the model changed.
  private boolean onChangeModel(DevicesFragment.UIModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 540) {
      // Property 540 gets its own bit, 0x2; returning true asks the binding to run again.
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // Any other property id is ignored and does not lead to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during binding sets fresh
      // bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Stays 0, which equals View.VISIBLE, when the model is null, so the empty text is shown
    // without a model.
    int uiModelEmptyVisibility = 0;
    de.zennolin.messenger.preferences.account.devices.list.DevicesFragment.UIModel uiModel = this.uiModel;

    // 0x7 covers all three bits. For example, a lone property-540 change gives 0x2 & 0x7 = 0x2,
    // which is nonzero, so the visibility is read again.
    if ((dirtyFlags & 0x7L) != 0) {
        if (uiModel != null) {
          uiModelEmptyVisibility = uiModel.getEmptyVisibility();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.emptyText.setVisibility(uiModelEmptyVisibility);
    }
  }
}
