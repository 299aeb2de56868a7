/*
 * Declares the binding for one file_selector_row entry: a name text, an info text and a
 * UIModelImageView icon. It also holds two bound variables, a UI model for the entry and a handler
 * for clicks on it. The abstract setters leave dirty-flag marking and rebinding to the subclass,
 * while the getters return the stored fields. The static inflate and bind methods resolve
 * DataBindingUtil's default component, then call inflateInternal or bind with the
 * file_selector_row layout id.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.zennolin.messenger.file_picker.FileSystemPickerAdapter;

public abstract class FileSelectorRowBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineEmojiCompatTextView infoText;

  @NonNull
  public final UIModelImageView icon;

  @NonNull
  public final SingleLineEmojiCompatTextView nameText;

  /**
   * Receives the current UI model on each click in the subclass; while null, clicks on the row do
   * nothing.
   */
  @Bindable
  protected FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler mActionHandler;

  /**
   * Source of the name, info text and icon. It is held without a change listener, so edits inside
   * it show only after setUiModel or a full invalidate.
   */
  @Bindable
  protected FileSystemPickerAdapter.FileSystemPickerBaseUiModel mUiModel;

  /**
   * The subclass passes the views as infoText, icon, nameText, which differs from their slot order
   * 3, 1, 2 in the mapped array.
   */
  protected FileSelectorRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SingleLineEmojiCompatTextView infoText, UIModelImageView icon,
      SingleLineEmojiCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoText = infoText;
    this.icon = icon;
    this.nameText = nameText;
  }

  public abstract void setActionHandler(
      @Nullable FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler actionHandler);

  @Nullable
  public FileSystemPickerAdapter.FileSystemElementViewHolder.ActionHandler getActionHandler() {
    return mActionHandler;
  }

  /**
   * Implementations must store the model and request a rebind so the texts and icon are
   * recomputed.
   */
  public abstract void setUiModel(
      @Nullable FileSystemPickerAdapter.FileSystemPickerBaseUiModel uiModel);

  @Nullable
  public FileSystemPickerAdapter.FileSystemPickerBaseUiModel getUiModel() {
    return mUiModel;
  }

  @NonNull
  public static FileSelectorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FileSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.file_selector_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FileSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.file_selector_row, null, false, component);
  }

  public static FileSelectorRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileSelectorRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (FileSelectorRowBinding)bind(component, view, R.layout.file_selector_row);
  }
}
