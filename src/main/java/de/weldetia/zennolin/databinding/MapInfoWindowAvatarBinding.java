/*
 * Declares the typed view fields and the two bindable variables of the map_info_window_avatar
 * layout, and offers static factories that inflate that layout or attach to an already inflated
 * view. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind and casts the
 * result to this type. The setters are abstract, so the concrete subclass decides how a new model
 * or handler marks views for rebinding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel;

public abstract class MapInfoWindowAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView detail;

  /**
   * Returned by getModel; only the subclass setter should write it, because that setter also
   * requests the rebind.
   */
  @Bindable
  protected UserMapLocationUIModel model;

  @Bindable
  protected UserMapLocationUIModel.ActionHandler handler;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass uses with
   * updateRegistration.
   */
  protected MapInfoWindowAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView title, TextView subtitle, TextView detail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
    this.detail = detail;
  }

  public abstract void setModel(@Nullable UserMapLocationUIModel model);

  @Nullable
  public UserMapLocationUIModel getModel() {
    return model;
  }

  public abstract void setHandler(@Nullable UserMapLocationUIModel.ActionHandler handler);

  @Nullable
  public UserMapLocationUIModel.ActionHandler getHandler() {
    return handler;
  }

  @NonNull
  public static MapInfoWindowAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MapInfoWindowAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapInfoWindowAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id resolving to a subclass of this type.
    return (MapInfoWindowAvatarBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window_avatar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MapInfoWindowAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MapInfoWindowAvatarBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window_avatar, null, false, component);
  }

  public static MapInfoWindowAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapInfoWindowAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from map_info_window_avatar instead of inflating a new one.
    return (MapInfoWindowAvatarBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.map_info_window_avatar);
  }
}
