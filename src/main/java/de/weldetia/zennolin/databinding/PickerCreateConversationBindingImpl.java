/*
 * Binds a PickerUIModel and its action handler to the picker views. The handler supplies click
 * listeners for the button and the FAB. The model supplies the visibility of the button, the title
 * and the overlay, and the title's text. setModel observes the model as local field 0, whereas
 * setActionHandler only stores the handler. Both set dirty bits and request a rebind.
 * onChangeModel maps model property ids to bits, and executeBindings takes the bits under the lock
 * and applies only the matching updates.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.selection.model.PickerUIModel;

public class PickerCreateConversationBindingImpl extends PickerCreateConversationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No includes; slots 0 to 3 are tagged views, and only the overlay needs the id table.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The overlay has only an id and takes slot 4.
    sViewsWithIds.put(R.id.overlay, 4);
  }

  /**
   * All bits set until the constructor's invalidateAll replaces them with 0x80.
   */
  private long mDirtyFlags = -1L;

  public PickerCreateConversationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, indices 0 to 4, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PickerCreateConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
        , (android.view.View) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    this.button.setTag(null);
    this.fab.setTag(null);
    this.recyclerLayout.setTag(null);
    this.titleText.setTag(null);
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
      // Bit 0x80 is in every mask used by executeBindings (0xa1, 0x85, 0x89, 0x91, 0xc1 and 0x82),
      // so a full invalidate reapplies everything.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // These ids match the ones setModel and setActionHandler pass to notifyPropertyChanged;
    // unknown ids return false.
    if (336 == variableId) {
      setModel((PickerUIModel) variable);
    }
    else if (11 == variableId) {
      setActionHandler((PickerUIModel.Companion.ActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setActionHandler(@Nullable PickerUIModel.Companion.ActionHandler ActionHandler) {
    // The handler is not registered as an observable, so only assigning a new handler triggers a
    // rebind.
    this.actionHandler = ActionHandler;
    synchronized(this) {
      // 0x2 is only in mask 0x82, so a new handler reattaches the listeners without calling any
      // model getter.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setModel(@Nullable PickerUIModel Model) {
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      // 0x1 is in every model mask but not in 0x82, so a new model leaves the click listeners
      // alone.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(336);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((PickerUIModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeModel(PickerUIModel Model, int fieldId) {
    if (fieldId == de.weldetia.zennolin.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 314) {
      synchronized (this) {
              mDirtyFlags |= 0x14L;
      }
      return true;
    }
    else if (fieldId == 420) {
      synchronized (this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 312) {
      synchronized (this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 313) {
      synchronized (this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 311) {
      synchronized (this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // Unrecognised property ids return false and cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    PickerUIModel model = this.model;
    PickerUIModel.Companion.ActionHandler actionHandler = this.actionHandler;
    int modelLimitWarningHiddenVisibility = 0;
    java.lang.String modelMaxUsersReachedMessage = null;
    android.view.View.OnClickListener actionHandlerConfirmClickListener = null;
    int modelIsLimitWarningShownViewVISIBLEViewGONE = 0;
    android.view.View.OnClickListener actionHandlerCreateChannelListener = null;

    // each bit of the dirty flags marks model properties whose bound views need refreshing
    if ((dirtyFlags & 0xfdL) != 0) {
        if ((dirtyFlags & 0xa1L) != 0 && model != null) {
            model.getMaxSelection();
        }
        if ((dirtyFlags & 0x85L) != 0 && model != null) {
            modelLimitWarningHiddenVisibility = model.getLimitWarningHiddenVisibility();
        }
        if ((dirtyFlags & 0x89L) != 0 && model != null) {
            modelMaxUsersReachedMessage = model.getMaxUsersReachedMessage();
        }
        if ((dirtyFlags & 0x91L) != 0 && model != null) {
            modelIsLimitWarningShownViewVISIBLEViewGONE = model.getLimitWarningVisibility();
        }
        if ((dirtyFlags & 0xc1L) != 0 && model != null) {
            model.isLimitWarningShown();
        }
    }
    if ((dirtyFlags & 0x82L) != 0) {
        // With a null handler both listeners stay null and are cleared from the views below.
        if (actionHandler != null) {
            actionHandlerConfirmClickListener = actionHandler.getConfirmClickListener();
            actionHandlerCreateChannelListener = actionHandler.getCreateChannelListener();
        }
    }
    if ((dirtyFlags & 0x82L) != 0) {
        this.button.setOnClickListener(actionHandlerCreateChannelListener);
        this.fab.setOnClickListener(actionHandlerConfirmClickListener);
    }
    if ((dirtyFlags & 0x91L) != 0) {
        // The button and the title share one visibility value taken from the model.
        this.button.setVisibility(modelIsLimitWarningShownViewVISIBLEViewGONE);
        this.titleText.setVisibility(modelIsLimitWarningShownViewVISIBLEViewGONE);
    }
    // Example: the model reports id 420, so the flags are 0x4. 0x4 & 0x85 updates the overlay,
    // while 0x4 & 0x91 = 0 leaves the button and title visibility unchanged.
    if ((dirtyFlags & 0x85L) != 0) {
        this.overlay.setVisibility(modelLimitWarningHiddenVisibility);
    }
    if ((dirtyFlags & 0x89L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, modelMaxUsersReachedMessage);
    }
  }
}
