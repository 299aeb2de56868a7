/*
 * Public face of the external_file_placeholder_item binding: it exposes the file-name and
 * file-size texts, a thumbnail image, a background-color view and the binding of an included
 * external_file_overlay layout, and holds one bindable MultiSelectFile. Callers create it through
 * the inflate or bind factories and then call the abstract setFile, which the concrete subclass
 * implements. getFile returns the stored file.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile;

public abstract class ExternalFilePlaceholderItemBinding extends ViewDataBinding {
  @NonNull
  public final ExternalFileOverlayBinding externalFileOverlay;

  @NonNull
  public final MaterialTextView filenameTv;

  @NonNull
  public final MaterialTextView filesizeTv;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final View viewBgColor;

  @Bindable
  protected MultiSelectFile mFile;

  /**
   * Stores the views and the included binding supplied by the caller; all these fields are final,
   * so none is reassigned afterwards.
   */
  protected ExternalFilePlaceholderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExternalFileOverlayBinding externalFileOverlay,
      MaterialTextView filenameTv, MaterialTextView filesizeTv, AppCompatImageView thumbnail,
      View viewBgColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.externalFileOverlay = externalFileOverlay;
    this.filenameTv = filenameTv;
    this.filesizeTv = filesizeTv;
    this.thumbnail = thumbnail;
    this.viewBgColor = viewBgColor;
  }

  @NonNull
  public static ExternalFilePlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ExternalFilePlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExternalFilePlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ExternalFilePlaceholderItemBinding>inflateInternal(inflater, R.layout.external_file_placeholder_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ExternalFilePlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and not attached.
    return ViewDataBinding.<ExternalFilePlaceholderItemBinding>inflateInternal(inflater, R.layout.external_file_placeholder_item, null, false, component);
  }

  public static ExternalFilePlaceholderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExternalFilePlaceholderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated external_file_placeholder_item view using the given component.
    return (ExternalFilePlaceholderItemBinding)bind(component, view, R.layout.external_file_placeholder_item);
  }

  @Nullable
  public MultiSelectFile getFile() {
    return mFile;
  }

  public abstract void setFile(@Nullable MultiSelectFile file);
}
