/*
 * Concrete binding for the data-usage settings screen. A new handler, a new UIModel or a property
 * change in the UIModel sets bits in mDirtyFlags and requests a rebind. executeBindings clears the
 * bits under the lock, reads again only the subtexts whose bits are set, and takes all four click
 * listeners from the handler when it is dirty. Only the UIModel is observed, in slot 0. The
 * handler is read again only when setHandler or invalidateAll marks it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment;

public class FragmentDataUsageSettingsBindingImpl extends FragmentDataUsageSettingsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These views have ids but no expressions; mapBindings places them at indices 5 to 8, after
    // the root at 0 and the four bound buttons at 1 to 4.
    sViewsWithIds.put(R.id.content_container, 5);
    sViewsWithIds.put(R.id.tv_title_account, 6);
    sViewsWithIds.put(R.id.dividerAccount, 7);
    sViewsWithIds.put(R.id.tv_media_auto_download, 8);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set until the constructor's invalidateAll sets only 0x40; the bit
   * meanings are listed at the end of the class.
   */
  private long mDirtyFlags = -1L;

  public FragmentDataUsageSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: the root, four buttons, then the four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentDataUsageSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from field order: firstButton comes from index 3, secondButton from 4,
    // thirdButton from 1 and fourthButton from 2. These indices must match how mapBindings
    // numbered the layout's tagged views.
    super(bindingComponent, root, 1
        , (android.widget.ScrollView) bindings[5]
        , (android.view.View) bindings[7]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[3]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[4]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[1]
        , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.fourthButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x40 is the full-bind bit and appears in every mask in executeBindings, so every button
      // gets its listener and subtext.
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
    // 224 selects the handler and 514 the UI model; any other id returns false.
    if (224 == variableId) {
      setHandler((DataUsageSettingsFragment.Handler) variable);
    }
    else if (514 == variableId) {
      setUiModel((DataUsageSettingsFragment.UIModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable DataUsageSettingsFragment.Handler Handler) {

    // No observer is registered, so the handler's listeners are read only when this setter or
    // invalidateAll marks bit 0x2.
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(224);
    super.requestRebind();
  }
  @Override
  public void setUiModel(@Nullable DataUsageSettingsFragment.UIModel UiModel) {
    // Moves the observation in slot 0 to the new model, so property changes from the old model are
    // no longer delivered.
    updateRegistration(0, UiModel);
    this.mUiModel = UiModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(514);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUiModel((DataUsageSettingsFragment.UIModel) object, fieldId);
    }
    return false;
  }

  /**
   * Maps a UIModel property id to its dirty bit; fieldId 0 marks the whole model, like setUiModel.
   * Example: id 61 sets 0x4, so executeBindings matches only mask 0x45 and refreshes the third
   * button's subtext from getCellularSizeText. Unknown ids return false and cause no rebind.
   */
  private boolean onChangeUiModel(DataUsageSettingsFragment.UIModel UiModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 61) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 540) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 60) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 539) {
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
    // Taking and clearing the bits together keeps a change made during the bind for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener handlerCellularSettingsClickListener = null;
    android.view.View.OnClickListener handlerWifiSizeClickListener = null;
    android.view.View.OnClickListener handlerCellularSizeClickListener = null;
    android.view.View.OnClickListener handlerWifiSettingsClickListener = null;
    java.lang.String viewModelCellularSettingText = null;
    java.lang.String viewModelWifiSettingText = null;
    java.lang.String viewModelCellularSizeText = null;
    java.lang.String viewModelWifiSizeText = null;
    de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment.Handler handler = mHandler;
    // Both variables are read once, so every value in this pass comes from the same handler and
    // model.
    de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment.UIModel uiModel = mUiModel;

    if ((dirtyFlags & 0x7fL) != 0) {


        // Each subtext falls back to null when no UIModel is set.
        if ((dirtyFlags & 0x45L) != 0) {
            // read uiModel != null ? uiModel.getCellularSizeText() : null
            viewModelCellularSizeText = ((uiModel) != (null)) ? (uiModel.getCellularSizeText()) : (null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // read uiModel != null ? uiModel.getWifiSettingText() : null
            viewModelWifiSettingText = ((uiModel) != (null)) ? (uiModel.getWifiSettingText()) : (null);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // read uiModel != null ? uiModel.getWifiSizeText() : null
            viewModelWifiSizeText = ((uiModel) != (null)) ? (uiModel.getWifiSizeText()) : (null);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // read uiModel != null ? uiModel.getCellularSettingText() : null
            viewModelCellularSettingText = ((uiModel) != (null)) ? (uiModel.getCellularSettingText()) : (null);
        }
        // Mask 0x42 means a new handler or a full bind; UIModel changes never refresh the
        // listeners.
        if ((dirtyFlags & 0x42L) != 0) {


            // With a null handler all four listeners stay null, and the buttons lose their click
            // handlers below.
            if (handler != null) {
                // read handler.getCellularSettingsClickListener()
                handlerCellularSettingsClickListener = (handler.getCellularSettingsClickListener());
                // read handler.getWifiSizeClickListener()
                handlerWifiSizeClickListener = (handler.getWifiSizeClickListener());
                // read handler.getCellularSizeClickListener()
                handlerCellularSizeClickListener = (handler.getCellularSizeClickListener());
                // read handler.getWifiSettingsClickListener()
                handlerWifiSettingsClickListener = (handler.getWifiSettingsClickListener());
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x42L) != 0) {

        // The buttons map, in order, to cellular settings, wifi settings, cellular size and wifi
        // size.
        this.firstButton.setOnClickListener(handlerCellularSettingsClickListener);
        this.secondButton.setOnClickListener(handlerWifiSettingsClickListener);
        this.thirdButton.setOnClickListener(handlerCellularSizeClickListener);
        this.fourthButton.setOnClickListener(handlerWifiSizeClickListener);
    }
    if ((dirtyFlags & 0x51L) != 0) {

        this.firstButton.setSubText(viewModelCellularSettingText);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        this.secondButton.setSubText(viewModelWifiSettingText);
    }
    if ((dirtyFlags & 0x45L) != 0) {

        this.thirdButton.setSubText(viewModelCellularSizeText);
    }
    if ((dirtyFlags & 0x49L) != 0) {

        this.fourthButton.setSubText(viewModelWifiSizeText);
    }
  }

  /**
   * flag mapping
   *   flag 0 (0x1L): uiModel
   *   flag 1 (0x2L): handler
   *   flag 2 (0x4L): uiModel.cellularSizeText
   *   flag 3 (0x8L): uiModel.wifiSizeText
   *   flag 4 (0x10L): uiModel.cellularSettingText
   *   flag 5 (0x20L): uiModel.wifiSettingText
   *   flag 6 (0x40L): null
   * flag mapping end*/
}
