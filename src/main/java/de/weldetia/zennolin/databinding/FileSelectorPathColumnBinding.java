/*
 * Declares the binding for the file_selector_path_column layout: the pathText view plus two bound
 * variables, a path element view model and a handler for clicks on that element. The setters are
 * abstract so the subclass can mark its dirty flags, notify listeners and request a rebind, while
 * the getters return the stored fields. The static inflate and bind methods resolve the default
 * component and then call inflateInternal or bind with this layout id.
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
import de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter;

public abstract class FileSelectorPathColumnBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineEmojiCompatTextView pathText;

  /**
   * Stays null until setActionHandler runs; while it is null, a click on the column does nothing.
   */
  @Bindable
  protected FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler mActionHandler;

  /**
   * Supplies the text and selected state of pathText; null leaves the text null and the view
   * unselected.
   */
  @Bindable
  protected FileSystemPickerPathAdapter.ViewModel mViewModel;

  protected FileSelectorPathColumnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SingleLineEmojiCompatTextView pathText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pathText = pathText;
  }

  /**
   * Implementations must store the handler and request a rebind; assigning the field alone would
   * not notify property observers.
   */
  public abstract void setActionHandler(
      @Nullable FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler actionHandler);

  @Nullable
  public FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler getActionHandler(
      ) {
    return mActionHandler;
  }

  /**
   * Besides storing the model, implementations register it for change notifications, so changes
   * inside it update pathText.
   */
  public abstract void setViewModel(@Nullable FileSystemPickerPathAdapter.ViewModel viewModel);

  @Nullable
  public FileSystemPickerPathAdapter.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FileSelectorPathColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FileSelectorPathColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileSelectorPathColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.file_selector_path_column, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FileSelectorPathColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.file_selector_path_column, null, false, component);
  }

  public static FileSelectorPathColumnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileSelectorPathColumnBinding bind(@NonNull View view, @Nullable Object component) {
    return (FileSelectorPathColumnBinding)bind(component, view, R.layout.file_selector_path_column);
  }
}
