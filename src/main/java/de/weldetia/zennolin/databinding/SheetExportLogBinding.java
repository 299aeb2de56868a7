/*
 * Exposes the views of the sheet_export_log layout: title, message text, a radio group with local
 * and cloud options, a checkbox and an export button. It also holds one nullable
 * LogExportationDialogModel variable. Inflate overloads route to inflateInternal with that layout
 * id, and bind overloads route to ViewDataBinding.bind. Both substitute
 * DataBindingUtil.getDefaultComponent() when no component is given. Writing the model into the
 * views is left to the abstract setExportModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.log.export.LogExportationDialogModel;

public abstract class SheetExportLogBinding extends ViewDataBinding {

  /**
   * Its enabled state and valid marking are driven by the model in the subclass.
   */
  @NonNull
  public final MaterialButton exportButton;

  /**
   * Its checked state follows the model, and a click sets the model's target to cloud.
   */
  @NonNull
  public final MaterialRadioButton cloudRadio;

  /**
   * Its checked state follows the model, and a click sets the model's target to local.
   */
  @NonNull
  public final MaterialRadioButton localRadio;

  /**
   * Two-way: its checked state mirrors the model's raw-data flag, and user toggles are written
   * back.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialDivider radioGroupDivider;

  /**
   * Shows the model's log path, with its visibility also taken from the model.
   */
  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Starts null; the subclass handlers read it when an event fires and do nothing while it is
   * null.
   */
  @Bindable
  protected LogExportationDialogModel mExportModel;

  /**
   * Views arrive already resolved from the inflated layout, in the order the subclass casts them.
   */
  protected SheetExportLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton exportButton, MaterialRadioButton cloudRadio, MaterialRadioButton localRadio,
      AppCompatCheckBox checkBox, BottomSheetDragHandleView dragHandle, RadioGroup radioGroup,
      MaterialDivider radioGroupDivider, MaterialTextView messageText,
      MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportButton = exportButton;
    this.cloudRadio = cloudRadio;
    this.localRadio = localRadio;
    this.checkBox = checkBox;
    this.dragHandle = dragHandle;
    this.radioGroup = radioGroup;
    this.radioGroupDivider = radioGroupDivider;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public abstract void setExportModel(@Nullable LogExportationDialogModel exportModel);

  @Nullable
  public LogExportationDialogModel getExportModel() {
    return mExportModel;
  }

  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.sheet_export_log, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates detached: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  @Deprecated
  public static SheetExportLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.sheet_export_log, null, false, bindingComponent);
  }

  public static SheetExportLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SheetExportLogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view is the root of this same layout.
    return (SheetExportLogBinding) bind(bindingComponent, view, R.layout.sheet_export_log);
  }
}
