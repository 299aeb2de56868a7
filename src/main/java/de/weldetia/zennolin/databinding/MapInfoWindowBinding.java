/*
 * Declares the typed views of the map_info_window layout: an ImageView icon, a
 * UserProfileImageView avatar and two text views. It also declares the bindable model and handler.
 * Static factories inflate that layout or attach to an existing view. All of them converge on
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result. Setting the
 * variables is left to the subclass, so it can flag dirty views and request a rebind.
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

import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel;

public abstract class MapInfoWindowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final UserProfileImageView avatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Returned by getModel; written by the subclass setter, which also schedules the rebind.
   */
  @Bindable
  protected UserMapLocationUIModel model;

  @Bindable
  protected UserMapLocationUIModel.ActionHandler handler;

  /**
   * _localFieldCount sizes the base class's table of observed slots.
   */
  protected MapInfoWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, UserProfileImageView avatar, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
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
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload that inflates without a parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the layout id resolves to a subclass of this type.
    return (MapInfoWindowBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MapInfoWindowBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.map_info_window, null, false, component);
  }

  public static MapInfoWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapInfoWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from map_info_window rather than creating one.
    return (MapInfoWindowBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.map_info_window);
  }
}
