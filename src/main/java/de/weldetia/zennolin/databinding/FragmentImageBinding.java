/*
 * Gives typed access to the three views of the fragment_image layout: a plain image view, a
 * subsampling scale image view and a circular progress indicator. It declares no model variable,
 * so callers set these views directly after inflate or bind. Every factory resolves through the
 * fragment_image layout id. The overloads without a component use DataBindingUtil's default
 * component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class FragmentImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final SubsamplingScaleImageView scaleImage;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * The local field count is passed on unchanged; the views are assigned once here and never
   * reassigned.
   */
  protected FragmentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, SubsamplingScaleImageView scaleImage,
      CircularProgressIndicator progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.scaleImage = scaleImage;
    this.progress = progress;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image, null, false, component);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach flag unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image, root, attachToRoot, component);
  }

  public static FragmentImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated fragment_image layout; the result is cast
    // to this type.
    return (FragmentImageBinding)ViewDataBinding.bind(component, view, R.layout.fragment_image);
  }
}
