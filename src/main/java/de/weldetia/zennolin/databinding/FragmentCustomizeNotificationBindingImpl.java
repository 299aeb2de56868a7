/*
 * Concrete binding that keeps the customize-notification views in step with a
 * NotificationCustomizeViewModel. Setting the model, or a change notification from it, sets bits
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and pushes only the affected values to the views. The two switches work both ways: their
 * listeners, attached on a full bind, write the checked state back through setAlertsEnabled and
 * setVibrationEnabled. Clicks on the action button reach the model's onActionClicked through one
 * reused OnClickListenerImpl.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationCustomizeViewModel;

public class FragmentCustomizeNotificationBindingImpl extends FragmentCustomizeNotificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The content container has an id but no expression; mapBindings puts it at index 4, and the
    // private constructor passes that slot on as the ScrollView.
    sViewsWithIds.put(R.id.content_container, 4);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  // listeners
  private OnClickListenerImpl mModelOnActionClickedAndroidViewViewOnClickListener;

  /**
   * Runs when the first switch reports a checked-state change and sends the new state to
   * setAlertsEnabled; with no model set, the change is dropped.
   */
  private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = firstSwitch.isChecked();
      NotificationCustomizeViewModel viewModel = mViewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.setAlertsEnabled(callbackArg_0)
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {
        viewModel.setAlertsEnabled(callbackArg_0);
      }
    }
  };
  /**
   * Same pattern as the first switch, but for vibration: the new state goes to setVibrationEnabled
   * only when a model is set.
   */
  private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean callbackArg_0 = secondSwitch.isChecked();
      NotificationCustomizeViewModel viewModel = mViewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.setVibrationEnabled(callbackArg_0)
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {
        viewModel.setVibrationEnabled(callbackArg_0);
      }
    }
  };

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40 before the
   * first bind. The bit meanings are listed at the end of the class.
   */
  private long mDirtyFlags = -1L;

  public FragmentCustomizeNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root's view tree into 5 slots: the root at 0, the bound views at 1 to
    // 3, and the id-mapped container at 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentCustomizeNotificationBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 1 reserves one observable slot, index 0, which holds the view model.
    // The casts must match the slot numbers from mapBindings: slots 1 and 3 are the switches and
    // slot 2 is the button.
    super(bindingComponent, root, 1
        , (android.widget.ScrollView) bindings[4]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[1]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[2]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // The tags that were used to locate the bound views are cleared once the views are cached.
    this.mboundView0.setTag(null);
    this.firstSwitch.setTag(null);
    this.actionButton.setTag(null);
    this.secondSwitch.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so the views start from the model's values and the switch
    // listeners get attached.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x40 is the full-bind bit. Every mask tested in executeBindings includes it, so a full
      // bind sets every view.
      mDirtyFlags = 0x40L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 536 is the id matched for the viewModel variable, and setViewModel notifies with the same
    // id; any other id returns false.
    if (536 == variableId) {
      setViewModel((NotificationCustomizeViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable NotificationCustomizeViewModel ViewModel) {
    // Moves the observation in slot 0 to the new model, so changes from the old model stop
    // reaching onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 stands for the whole model. Every read mask includes it, so all values are read
      // again from the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is registered; any other slot returns false and causes no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((NotificationCustomizeViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Maps a model property id to its dirty bit, and returning true makes the library request a
   * rebind. fieldId 0 means every property changed, so it sets 0x1 like a new model. Example: id
   * 357 sets 0x4, which matches only mask 0x45, so only firstSwitch.setChecked runs. Unknown ids
   * return false.
   */
  private boolean onChangeViewModel(NotificationCustomizeViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 358) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 357) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 356) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 534) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 533) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing in one locked step means a change that arrives during the bind sets
    // fresh bits and starts another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelGetActionText = null;
    android.view.View.OnClickListener viewModelOnActionClickedAndroidViewViewOnClickListener = null;
    boolean viewModelGetIsSwitchOn = false;
    boolean viewModelGetIsVibrationOn = false;
    int viewModelGetAlertsTextRes = 0;
    int viewModelGetVibrationTextRes = 0;
    // Reading the field once keeps all values in this pass from the same model, even if
    // setViewModel runs meanwhile.
    de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationCustomizeViewModel viewModel = mViewModel;

    // 0x7f covers all seven bits, so any pending change enters the read phase.
    if ((dirtyFlags & 0x7fL) != 0) {



        // Example: after setViewModel only 0x1 is set, and 0x1 & 0x43 is nonzero, so the alerts
        // text resource is read again. With no model, each value falls back to 0, null or false.
        if ((dirtyFlags & 0x43L) != 0) {
            // read viewModel != null ? viewModel.getAlertsTextRes() : 0
            viewModelGetAlertsTextRes = ((viewModel) != (null)) ? (viewModel.getAlertsTextRes()) : (0);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // read viewModel != null ? viewModel.getActionText() : null
            viewModelGetActionText = ((viewModel) != (null)) ? (viewModel.getActionText()) : (null);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // read viewModel != null ? viewModel.getAlertsEnabled() : false
            viewModelGetIsSwitchOn = ((viewModel) != (null)) ? (viewModel.getAlertsEnabled()) : (false);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // read viewModel != null ? viewModel.getVibrationEnabled() : false
            viewModelGetIsVibrationOn = ((viewModel) != (null)) ? (viewModel.getVibrationEnabled()) : (false);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // read viewModel != null ? viewModel.getVibrationTextRes() : 0
            viewModelGetVibrationTextRes = ((viewModel) != (null)) ? (viewModel.getVibrationTextRes()) : (0);
        }
        // The click listener depends only on the model itself (0x1) or a full bind (0x40), not on
        // any single property.
        if ((dirtyFlags & 0x41L) != 0) {


            // With a null model the listener stays null, and the button's click handler is removed
            // below.
            if (viewModel != null) {
                // read viewModel::onActionClicked
                viewModelOnActionClickedAndroidViewViewOnClickListener = (((mModelOnActionClickedAndroidViewViewOnClickListener == null) ? (mModelOnActionClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnActionClickedAndroidViewViewOnClickListener).setValue(viewModel));
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x43L) != 0) {

        this.firstSwitch.setSubText(viewModelGetAlertsTextRes);
    }
    if ((dirtyFlags & 0x45L) != 0) {

        this.firstSwitch.setChecked(viewModelGetIsSwitchOn);
    }
    // The listeners are attached only on a full bind, because they read mViewModel when fired and
    // need no refresh when the model is replaced. On a full bind, the checked states above are set
    // before this attachment.
    if ((dirtyFlags & 0x40L) != 0) {

        this.firstSwitch.setCheckedChangeListener(firstSwitchListener);
        this.secondSwitch.setCheckedChangeListener(secondSwitchListener);
    }
    if ((dirtyFlags & 0x49L) != 0) {

        this.actionButton.setSubText(viewModelGetActionText);
    }
    if ((dirtyFlags & 0x41L) != 0) {

        this.actionButton.setOnClickListener(viewModelOnActionClickedAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x51L) != 0) {

        this.secondSwitch.setSubText(viewModelGetVibrationTextRes);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        this.secondSwitch.setChecked(viewModelGetIsVibrationOn);
    }
  }

  /**
   * Forwards clicks to the model held in value. setValue returns null for a null model, so its
   * result can go straight to setOnClickListener. onClick expects a model to be set.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private NotificationCustomizeViewModel value;
    public OnClickListenerImpl setValue(NotificationCustomizeViewModel value) {
      this.value = value;
      return this.value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onActionClicked(arg0);
    }
  }
  /**
   * flag mapping
   *   flag 0 (0x1L): viewModel
   *   flag 1 (0x2L): viewModel.alertsTextRes
   *   flag 2 (0x4L): viewModel.alertsEnabled
   *   flag 3 (0x8L): viewModel.actionText
   *   flag 4 (0x10L): viewModel.vibrationTextRes
   *   flag 5 (0x20L): viewModel.vibrationEnabled
   *   flag 6 (0x40L): null
   * flag mapping end*/
}
