/*
 * Connects a LogExportationDialogModel to the log export bottom sheet in both directions. Model
 * changes arrive at onChangeExportModel, which ORs dirty bits for each property. executeBindings
 * then calls only the getters whose masks match and pushes the values into the button, radios,
 * checkbox and message text. User input flows back in two ways: radio clicks reach handleClick,
 * which sets the export target, and checkbox toggles reach checkedListener, which writes the
 * raw-data flag. Both read mExportModel when they fire, so swapping the model needs no listener
 * rewiring.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.zennolin.messenger.log.export.LogExportUI;
import de.zennolin.messenger.log.export.LogExportationDialogModel;

public class SheetExportLogBindingImpl extends SheetExportLogBinding implements
    OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts. Slots 6 to 9 are found through these ids, and slots 0 to 5 are found
    // through binding tags.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.drag_handle, 6);
    sViewsWithIds.put(R.id.tv_title, 7);
    sViewsWithIds.put(R.id.radio_group, 8);
    sViewsWithIds.put(R.id.radio_group_divider, 9);
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  @Nullable
  private final View.OnClickListener cloudClickListener;
  @Nullable
  private final View.OnClickListener localClickListener;
  /**
   * Fires when the user toggles checkBox and copies isChecked into the model; a toggle made while
   * no model is set is dropped.
   */
  private InverseBindingListener checkedListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checkedBoolean = checkBox.isChecked();
      LogExportationDialogModel exportModel = mExportModel;
      if (exportModel != null) {
        exportModel.setAddRawData(checkedBoolean);
      }
    }
  };
  /**
   * All bits start set until the constructor's invalidateAll replaces them with 0x200.
   */
  private long mDirtyFlags = -1L;

  public SheetExportLogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots, indexed 0 to 9 as cast in the constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SheetExportLogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1: only the export model is observed, as local field 0.
    super(bindingComponent, root, 1
        , (MaterialButton) bindings[5]
        , (MaterialRadioButton) bindings[3]
        , (MaterialRadioButton) bindings[2]
        , (AppCompatCheckBox) bindings[4]
        , (BottomSheetDragHandleView) bindings[6]
        , (RadioGroup) bindings[8]
        , (MaterialDivider) bindings[9]
        , (MaterialTextView) bindings[1]
        , (MaterialTextView) bindings[7]
    );
    // Clears the tags used to locate the views in slots 0 to 5.
    this.exportButton.setTag(null);
    this.cloudRadio.setTag(null);
    this.localRadio.setTag(null);
    this.checkBox.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.messageText.setTag(null);
    setRootTag(root);
    // Callback ids must match the cases in handleClick: 1 local, 2 cloud.
    this.cloudClickListener = new OnClickListener(this, 2);
    this.localClickListener = new OnClickListener(this, 1);
    // Sets 0x200, so the first pass pushes every value and installs the click and checked
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x200 is the only bit that installs listeners, and it is in every mask, so this pass also
      // refreshes every view.
      mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Accepts only variable id 515; any other id returns false.
    if (515 == variableId) {
      setExportModel((LogExportationDialogModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExportModel(@Nullable LogExportationDialogModel ExportModel) {
    // Moves observation to the new model, or to none for null, so its property changes reach
    // onFieldChange as local field 0.
    updateRegistration(0, ExportModel);
    this.mExportModel = ExportModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeExportModel((LogExportationDialogModel) object, fieldId);
    }
    return false;
  }

  /**
   * Maps each property id to the outputs it affects. Bits as tested in executeBindings: 0x2
   * message text, 0x4 local radio, 0x8 cloud radio, 0x10 checkbox, 0x20 export enabled, 0x40
   * message visibility, 0x80 button validity, 0x100 path hint. Id 794 sets 0xc and refreshes both
   * radios. Id 354 sets 0xe0 and refreshes enabled state, visibility and validity together. Id 0
   * sets 0x1, which is in every mask.
   */
  private boolean onChangeExportModel(LogExportationDialogModel ExportModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 497) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 794) {
      synchronized (this) {
        mDirtyFlags |= 0xcL;
      }
      return true;
    } else if (fieldId == 453) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 148) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 201) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 354) {
      synchronized (this) {
        mDirtyFlags |= 0xe0L;
      }
      return true;
    } else if (fieldId == 298) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 297) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copying and clearing under the lock means a change made during this pass sets fresh bits for
    // the next one.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LogExportationDialogModel exportModel = mExportModel;
    String logPathGet = null;
    int logPathVisibilityGet = 0;
    boolean exportEnabled = false;
    boolean addRawDataGet = false;
    boolean cloudTargetEnabled = false;
    boolean localTargetEnabledGet = false;
    boolean targetBoolean3 = false;

    // 0x3ff covers every bit, so the reads are skipped only when nothing is dirty.
    if ((dirtyFlags & 0x3ffL) != 0) {
      // Each getter runs only when its own bit, 0x1 or 0x200 is set. With no model the locals keep
      // false, 0 or null. For example, flags of 0x4 alone match only 0x205, so just the local
      // radio is read and set.
      if (((dirtyFlags & 0x221L) != 0) && (exportModel != null)) {
        exportEnabled = exportModel.isExportEnabled();
      }
      if (((dirtyFlags & 0x211L) != 0) && (exportModel != null)) {
        addRawDataGet = exportModel.isAddRawData();
      }
      if (((dirtyFlags & 0x203L) != 0) && (exportModel != null)) {
        logPathGet = exportModel.getLogPath();
      }
      if (((dirtyFlags & 0x205L) != 0) && (exportModel != null)) {
        localTargetEnabledGet = exportModel.isLocalTargetEnabled();
      }
      if (((dirtyFlags & 0x241L) != 0) && (exportModel != null)) {
        logPathVisibilityGet = exportModel.getLogPathVisibility();
      }
      if (((dirtyFlags & 0x209L) != 0) && (exportModel != null)) {
        cloudTargetEnabled = exportModel.isCloudTargetEnabled();
      }
      if ((dirtyFlags & 0x281L) != 0) {
        if (exportModel != null) {
          targetBoolean3 = exportModel.isTargetValid();
        }
      }
      if ((dirtyFlags & 0x301L) != 0) {
        if (exportModel != null) {
          // value is read but not bound to any view
          exportModel.getPathHint();
        }
      }
    }
    // Writes use the same masks as the reads, so a view receives a default value only when the
    // model is null.
    if ((dirtyFlags & 0x221L) != 0) {
      this.exportButton.setEnabled(exportEnabled);
    }
    if ((dirtyFlags & 0x241L) != 0) {
      Databinder.setVisibility(this.messageText, logPathVisibilityGet);
    }
    if ((dirtyFlags & 0x281L) != 0) {
      Databinder.setValid(this.exportButton, targetBoolean3);
    }
    if ((dirtyFlags & 0x209L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.cloudRadio, cloudTargetEnabled);
    }
    // Listeners are installed only on a full invalidation, not when the model is swapped, because
    // they look up mExportModel when they fire.
    if ((dirtyFlags & 0x200L) != 0) {
      this.cloudRadio.setOnClickListener(this.cloudClickListener);
      this.localRadio.setOnClickListener(this.localClickListener);
      // Passes only the inverse listener, with no plain checked listener; together with the 0x211
      // write below this makes the checkbox two-way.
      CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
    }
    if ((dirtyFlags & 0x205L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.localRadio, localTargetEnabledGet);
    }
    if ((dirtyFlags & 0x211L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.checkBox, addRawDataGet);
    }
    if ((dirtyFlags & 0x203L) != 0) {
      TextViewBindingAdapter.setText(this.messageText, logPathGet);
    }
  }

  // source 1: local radio button, source 2: cloud radio button
  @Override
  public final void handleClick(int sourceId, View callbackArg0) {
    // The model is read at click time; with no model, or with an id other than 1 or 2, the click
    // changes nothing.
    LogExportationDialogModel exportModel = mExportModel;
    boolean exportModelJavaLangObjectNull = false;
    LogExportUI.LogExportTarget target = null;

    switch (sourceId) {
      case 1: {
        exportModelJavaLangObjectNull = (exportModel) != (null);
        if (exportModelJavaLangObjectNull) {
          target = LogExportUI.LogExportTarget.LOCAL;
          // The radios are not touched here; their checked states are refreshed only through
          // onChangeExportModel.
          exportModel.setTarget(target);
        }
        break;
      }
      case 2: {
        exportModelJavaLangObjectNull = (exportModel) != (null);
        if (exportModelJavaLangObjectNull) {
          target = LogExportUI.LogExportTarget.CLOUD;
          exportModel.setTarget(target);
        }
        break;
      }
    }
  }
}
