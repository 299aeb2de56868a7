/*
 * Gives typed access to the five checkboxes of the dialog_media_auto_download_new layout and holds
 * the MediaAutoDownloadUIModel they belong to. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id.
 * DataBindingUtil.getDefaultComponent() is substituted when no component is passed. setModel is
 * left to a subclass, and getModel returns whatever was last stored in mModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.file_preview.model.MediaAutoDownloadUIModel;

public abstract class DialogMediaAutoDownloadNewBinding extends ViewDataBinding {

  /**
   * The checkbox fields are assigned once in the constructor and cannot be reassigned.
   */
  @NonNull
  public final AppCompatCheckBox checkboxFirst;
  @NonNull
  public final AppCompatCheckBox checkboxSecond;
  @NonNull
  public final AppCompatCheckBox checkboxThird;
  @NonNull
  public final AppCompatCheckBox checkboxFourth;
  @NonNull
  public final AppCompatCheckBox checkboxFifth;

  @Bindable
  protected MediaAutoDownloadUIModel mModel;

  protected DialogMediaAutoDownloadNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox checkboxFirst, AppCompatCheckBox checkboxSecond,
      AppCompatCheckBox checkboxThird, AppCompatCheckBox checkboxFourth,
      AppCompatCheckBox checkboxFifth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxFirst = checkboxFirst;
    this.checkboxSecond = checkboxSecond;
    this.checkboxThird = checkboxThird;
    this.checkboxFourth = checkboxFourth;
    this.checkboxFifth = checkboxFifth;
  }

  /**
   * Left abstract; how the model reaches the checkboxes is decided by the implementing class.
   */
  public abstract void setModel(@Nullable MediaAutoDownloadUIModel model);

  @Nullable
  public MediaAutoDownloadUIModel getModel() {
    return mModel;
  }

  @NonNull
  public static DialogMediaAutoDownloadNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is not attached and gets no layout parameters from
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMediaAutoDownloadNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMediaAutoDownloadNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogMediaAutoDownloadNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_media_auto_download_new, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogMediaAutoDownloadNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as every other overload, with a null root and attachToRoot false.
    return (DialogMediaAutoDownloadNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_media_auto_download_new, null, false, component);
  }

  public static DialogMediaAutoDownloadNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMediaAutoDownloadNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, looked up by the layout
    // id.
    return (DialogMediaAutoDownloadNewBinding)ViewDataBinding.bind(component, view, R.layout.dialog_media_auto_download_new);
  }
}
