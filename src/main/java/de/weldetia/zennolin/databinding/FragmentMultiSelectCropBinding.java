/*
 * Gives typed access to the seven views of the crop layout and creates the binding in one of two
 * ways: by inflating the layout, or by binding a view tree that was already inflated from it.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_multi_select_crop. The overloads without a component first fetch
 * DataBindingUtil.getDefaultComponent(). The constructor is protected, so instances come from a
 * concrete subclass such as FragmentMultiSelectCropBindingImpl, which resolves the views and
 * passes them in.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.weldetia.zennolin.R;

/**
 * View binding for the crop layout. The seven view fields are final and fixed at construction, so
 * swapping a view means inflating or binding a new instance.
 */
public abstract class FragmentMultiSelectCropBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton applyButton;

  @NonNull
  public final View backgroundPlane;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ImageButton rotateLeftButton;

  @NonNull
  public final ImageButton rotateRightButton;
  @NonNull
  public final MaterialToolbar topBar;

  /**
   * Takes views the subclass has already resolved, and forwards _localFieldCount to
   * ViewDataBinding as the number of observed-object slots; FragmentMultiSelectCropBindingImpl
   * passes 0.
   */
  protected FragmentMultiSelectCropBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton applyButton, View backgroundPlane, CropImageView cropImageView,
      CircularProgressIndicator progressBar, ImageButton rotateLeftButton,
      ImageButton rotateRightButton, MaterialToolbar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.backgroundPlane = backgroundPlane;
    this.cropImageView = cropImageView;
    this.progressBar = progressBar;
    this.rotateLeftButton = rotateLeftButton;
    this.rotateRightButton = rotateRightButton;
    this.topBar = topBar;
  }

  @NonNull
  public static FragmentMultiSelectCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the (inflater, component) overload, so the layout is inflated with no parent
    // and is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMultiSelectCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the layout id resolves to a binding of another type,
    // so this id has to stay the crop layout.
    return (FragmentMultiSelectCropBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_crop, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater does not apply the root element's layout parameters; they
    // only come into effect once the caller adds the view to a container.
    return (FragmentMultiSelectCropBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_crop, null, false, component);
  }

  public static FragmentMultiSelectCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiSelectCropBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree inflated from the crop layout, because the lookup is keyed
    // by that layout id.
    return (FragmentMultiSelectCropBinding)ViewDataBinding.bind(component, view, R.layout.fragment_multi_select_crop);
  }
}
