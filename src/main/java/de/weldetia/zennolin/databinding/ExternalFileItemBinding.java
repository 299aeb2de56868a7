/*
 * Public face of the external_file_item binding: it exposes the thumbnail image, the duration text
 * and the binding of an included external_file_overlay layout, and holds one bindable
 * MultiSelectFile. Callers get an instance from the inflate or bind factories and then call
 * setFile. The subclass watches the file and drives the overlay from it on each rebind.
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

public abstract class ExternalFileItemBinding extends ViewDataBinding {
  @NonNull
  public final ExternalFileOverlayBinding externalFileOverlay;

  @NonNull
  public final MaterialTextView durationTv;

  @NonNull
  public final AppCompatImageView thumbnail;

  @Bindable
  protected MultiSelectFile mFile;

  protected ExternalFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExternalFileOverlayBinding externalFileOverlay, MaterialTextView durationTv,
      AppCompatImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.externalFileOverlay = externalFileOverlay;
    this.durationTv = durationTv;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ExternalFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ExternalFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExternalFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the given parent for layout params and attaches to it only when attachToRoot is true.
    return ViewDataBinding.<ExternalFileItemBinding>inflateInternal(inflater, R.layout.external_file_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ExternalFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ExternalFileItemBinding>inflateInternal(inflater, R.layout.external_file_item, null, false, component);
  }

  /**
   * Works on a view already inflated from external_file_item and uses the default component.
   */
  public static ExternalFileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExternalFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ExternalFileItemBinding)bind(component, view, R.layout.external_file_item);
  }

  @Nullable
  public MultiSelectFile getFile() {
    return mFile;
  }

  public abstract void setFile(@Nullable MultiSelectFile file);
}
