/*
 * Implements the user row binding: it watches the current UserAdapterModel for property changes
 * and records which views are stale as bits in one dirty mask. On the next binding pass it reads
 * only the matching model getters and pushes their values into the nine views. setModel and
 * setActionHandler each set a bit and request a rebind. Model property notifications arrive
 * through onFieldChange and onChangeModel, which map each property id to the bits of the views it
 * feeds. executeBindings takes a snapshot of the mask, clears it, and then applies the values.
 * Clicks on the row and on the two buttons come back through handleClick, which forwards them to
 * the current UserActionHandler.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin_api.model.user.IUser;

public class RowUserTwoActionsBindingImpl extends RowUserTwoActionsBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  /**
   * Starts with every bit set, so hasPendingBindings is true even before the constructor's
   * invalidateAll narrows the mask to the full-rebind bit 0x80000. Bit 0x1 means a new or wholly
   * changed model and 0x2 a new action handler. The bits from 0x4 to 0x10000 each gate one model
   * getter.
   */
  private long mDirtyFlags = -1L;
  @Nullable
  private final View.OnClickListener mCallback12;
  @Nullable
  private final View.OnClickListener mCallback10;
  @Nullable
  private final View.OnClickListener mCallback11;

  /**
   * mapBindings walks the inflated tree and returns the nine views in index order, and the private
   * constructor casts each one to its field.
   */
  public RowUserTwoActionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private RowUserTwoActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: the model is the only observed object, registered under
    // local id 0.
    super(bindingComponent, root, 1
        , (BadgeView) bindings[3]
        , (ImageView) bindings[4]
        , (MaterialButton) bindings[7]
        , (MaterialButton) bindings[8]
        , (SingleLineTextView) bindings[6]
        , (ImageView) bindings[2]
        , (UserProfileImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (SingleLineTextView) bindings[5]
        );
    this.badgeView.setTag(null);
    this.statusIcon.setTag(null);
    this.primaryButton.setTag(null);
    this.secondaryButton.setTag(null);
    this.subtitleText.setTag(null);
    this.selectedIndicator.setTag(null);
    this.avatarView.setTag(null);
    this.rowContainer.setTag(null);
    this.nameText.setTag(null);
    // Stores this binding on the root view, so a later bind on that view finds it.
    setRootTag(root);
    // The ids 1, 2 and 3 are the sourceId values that handleClick switches on, so
    // they must stay in step with it.
    mCallback12 = new OnClickListener(this, 1);
    mCallback10 = new OnClickListener(this, 2);
    mCallback11 = new OnClickListener(this, 3);
    // Schedules the first full pass, which is the only kind of pass that attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the mask rather than ORing into it: 0x80000 alone matches every test in
        // executeBindings, so all views and the listeners are rebound.
        mDirtyFlags = 0x80000L;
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

  // variable ids: BR.model = model, 16 = action handler
  @Override
  public boolean setVariable(int variableId, @Nullable Object variableValue) {
    boolean variableSet = true;
      if (de.weldetia.zennolin.BR.model == variableId) {
          setModel((UserAdapterModel) variableValue);
      }
      else if (16 == variableId) {
          setActionHandler((UserActionHandler) variableValue);
      }
      else {
          // Unknown ids return false, so the caller can tell the variable does not belong to this
          // layout.
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable UserAdapterModel Model) {
    // Moves the property-change observer from the previous model to this one before storing it, so
    // notifications from the old model stop marking this row dirty.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 is part of every value mask in executeBindings, so a new model refreshes all
      // model-driven views but does not reattach the listeners.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }
  @Override
  public void setActionHandler(@Nullable UserActionHandler ActionHandler) {
    // No executeBindings step tests bit 0x2, because handleClick reads mActionHandler at click
    // time; a new handler therefore applies from the next click.
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((UserAdapterModel) object, fieldId);
    }
    return false;
  }
  // marks the bindings that depend on the changed model property as dirty
  private boolean onChangeModel(UserAdapterModel Model, int fieldId) {
    // Field id 0 means the whole model changed, so it is treated like setModel and refreshes every
    // model-driven view.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 689) {
      synchronized(this) {
          mDirtyFlags |= 0x44L;
      }
      return true;
    }
    else if (fieldId == 838) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 695) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 561) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 559) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == de.weldetia.zennolin.BR.online) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 842) {
      // 842 covers all three verification bits, 0x80, 0x100 and 0x200, so the status icon's
      // visibility, image and tint are refreshed together.
      synchronized(this) {
          mDirtyFlags |= 0x380L;
      }
      return true;
    }
    else if (fieldId == 851) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 848) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 849) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 525) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 206) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 609) {
      synchronized(this) {
          mDirtyFlags |= 0x3000L;
      }
      return true;
    }
    else if (fieldId == 611) {
      synchronized(this) {
          mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == 680) {
      synchronized(this) {
          mDirtyFlags |= 0xc000L;
      }
      return true;
    }
    else if (fieldId == 682) {
      synchronized(this) {
          mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    else if (fieldId == 681) {
      synchronized(this) {
          mDirtyFlags |= 0x10000L;
      }
      return true;
    }
    // Any other property id leaves the mask unchanged and returns false, so no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is read and cleared under the lock, so a change that arrives while the views are
    // being set marks the mask again and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String modelDescription = null;
    boolean isSelectionSupported = false;
    String modelName = null;
    IUser modelUser = null;
    int modelSecondaryButtonTooltipStringRes = 0;
    int modelOnlineBadgeBackground = 0;
    int modelOnlineBadgeVisibility = 0;
    boolean modelSelected = false;
    UserAdapterModel model = mModel;
    int modelPrimaryButtonStringRes = 0;
    int modelUserVerificationIcon = 0;
    int modelUserVerificationVisibility = 0;
    int modelSecondaryButtonVisibility = 0;
    int modelSecondaryButtonDrawableRes = 0;
    int modelPrimaryButtonVisibility = 0;
    int modelTintVerificationStatus = 0;

    // Each mask is 0x80000 (full rebind) plus 0x1 (new model) plus the bit of one property, so a
    // getter runs only when one of those three bits is set.
    if ((dirtyFlags & 0x84001L) != 0) {
      // With a null model the getter is skipped and the default stays: 0 for ints, which as a
      // visibility is View.VISIBLE, null for strings and false for flags.
      if (model != null) {
        modelSecondaryButtonDrawableRes = model.getSecondaryButtonDrawableRes();
      }
    }
    if ((dirtyFlags & 0x80021L) != 0) {
      if (model != null) {
        modelOnlineBadgeVisibility = model.getOnlineBadgeVisibility();
      }
    }
    if ((dirtyFlags & 0x80101L) != 0) {
      if (model != null) {
        modelUserVerificationIcon = model.getUserVerificationIcon();
      }
    }
    if ((dirtyFlags & 0x88001L) != 0) {
      if (model != null) {
        modelSecondaryButtonVisibility = model.getSecondaryButtonVisibility();
      }
    }
    if ((dirtyFlags & 0x82001L) != 0) {
      if (model != null) {
        modelPrimaryButtonVisibility = model.getPrimaryButtonVisibility();
      }
    }
    if ((dirtyFlags & 0x80801L) != 0) {
      if (model != null) {
        modelDescription = model.getDescription();
      }
    }
    if ((dirtyFlags & 0x80401L) != 0) {
      if (model != null) {
        modelName = model.getName();
      }
    }
    if ((dirtyFlags & 0x81001L) != 0) {
      if (model != null) {
        modelPrimaryButtonStringRes = model.getPrimaryButtonStringRes();
      }
    }
    if ((dirtyFlags & 0xc0001L) != 0) {
      if (model != null) {
        // read only, the value is not bound to a view
        model.getTintVerificationStatus();
      }
    }
    if ((dirtyFlags & 0x80081L) != 0) {
      if (model != null) {
        modelUserVerificationVisibility = model.getUserVerificationVisibility();
      }
    }
    if ((dirtyFlags & 0x80201L) != 0) {
      if (model != null) {
        modelTintVerificationStatus = model.getUserVerificationTint();
      }
    }
    if ((dirtyFlags & 0xa0001L) != 0) {
      if (model != null) {
        // read only, the value is not bound to a view
        model.getOnlineState();
      }
    }
    if ((dirtyFlags & 0x80041L) != 0) {
      if (model != null) {
        modelOnlineBadgeBackground = model.getOnlineBadgeBackground();
      }
    }
    if ((dirtyFlags & 0x80011L) != 0) {
      if (model != null) {
        isSelectionSupported = model.isSelectionSupported();
      }
    }
    if ((dirtyFlags & 0x90001L) != 0) {
      if (model != null) {
        modelSecondaryButtonTooltipStringRes = model.getSecondaryButtonTooltipStringRes();
      }
    }
    if ((dirtyFlags & 0x80009L) != 0) {
      if (model != null) {
        modelUser = model.getUser();
      }
    }
    if ((dirtyFlags & 0x80005L) != 0) {
      if (model != null) {
        modelSelected = model.isSelected();
      }
    }
    // Views are written under the same masks as the reads above, so a view is touched only when
    // its value was just re-read.
    if ((dirtyFlags & 0x80021L) != 0) {
      this.badgeView.setVisibility(modelOnlineBadgeVisibility);
    }
    if ((dirtyFlags & 0x80041L) != 0) {
      Databinder.setBadgeBackground(this.badgeView, modelOnlineBadgeBackground);
    }
    if ((dirtyFlags & 0x80081L) != 0) {
      this.statusIcon.setVisibility(modelUserVerificationVisibility);
    }
    if ((dirtyFlags & 0x80101L) != 0) {
      Databinder.setImageRes(this.statusIcon, modelUserVerificationIcon);
    }
    if ((dirtyFlags & 0x80201L) != 0) {
      Databinder.setImageTint(this.statusIcon, modelTintVerificationStatus);
    }
    if ((dirtyFlags & 0x81001L) != 0) {
      Databinder.setTextRes(this.primaryButton, modelPrimaryButtonStringRes);
    }
    if ((dirtyFlags & 0x82001L) != 0) {
      this.primaryButton.setVisibility(modelPrimaryButtonVisibility);
    }
    // Only the full-rebind bit opens this block. The three listeners are final objects built in
    // the constructor and read the model and handler when clicked, so attaching them on each full
    // pass is enough.
    if ((dirtyFlags & 0x80000L) != 0) {
      this.primaryButton.setOnClickListener(mCallback10);
      this.secondaryButton.setOnClickListener(mCallback11);
      this.rowContainer.setOnClickListener(mCallback12);
    }
    if ((dirtyFlags & 0x84001L) != 0) {
      Databinder.setIconRes(this.secondaryButton, modelSecondaryButtonDrawableRes);
    }
    if ((dirtyFlags & 0x88001L) != 0) {
      this.secondaryButton.setVisibility(modelSecondaryButtonVisibility);
    }
    if ((dirtyFlags & 0x90001L) != 0) {
      Databinder.setTooltipTextRes(this.secondaryButton, modelSecondaryButtonTooltipStringRes);
    }
    if ((dirtyFlags & 0x80801L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, modelDescription);
    }
    // One flag enables or disables the name, the subtitle and the avatar together.
    if ((dirtyFlags & 0x80011L) != 0) {
      this.subtitleText.setEnabled(isSelectionSupported);
      this.avatarView.setEnabled(isSelectionSupported);
      this.nameText.setEnabled(isSelectionSupported);
    }
    if ((dirtyFlags & 0x80005L) != 0) {
      this.selectedIndicator.setSelected(modelSelected);
      this.rowContainer.setSelected(modelSelected);
    }
    if ((dirtyFlags & 0x80009L) != 0) {
      Databinder.bindAvatar(this.avatarView, modelUser);
    }
    if ((dirtyFlags & 0x80401L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, modelName);
    }
  }

  // 1 = row, 2 = primary button, 3 = secondary button
  public final void handleClick(int sourceId, View callbackArg_0) {
    // The model and handler are read when the click happens, not when the listener was attached.
    // With no handler the click is dropped, while a null model is passed on as it is.
    switch(sourceId) {
      case 1: {
        UserAdapterModel model = mModel;
        UserActionHandler actionHandler = mActionHandler;
        if (actionHandler != null) {
          actionHandler.onRowClick(callbackArg_0, model);
        }
        break;
      }
      case 2: {
        UserAdapterModel model = mModel;
        UserActionHandler actionHandler = mActionHandler;
        if (actionHandler != null) {
          actionHandler.onPrimaryClick(callbackArg_0, model);
        }
        break;
      }
      case 3: {
        UserAdapterModel model = mModel;
        UserActionHandler actionHandler = mActionHandler;
        if (actionHandler != null) {
          actionHandler.onSecondaryClick(callbackArg_0, model);
        }
        break;
      }
    }
  }
}
