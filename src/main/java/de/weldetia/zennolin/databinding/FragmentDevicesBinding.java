/*
 * Gives typed access to the views of the fragment_devices layout and holds the devices screen's UI
 * model for its binding expressions. Callers get an instance through inflate or bind, which pass
 * the layout id to ViewDataBinding. They then attach the model with setUiModel, which a subclass
 * must implement. The view fields are final and set once in the constructor, so the same view
 * objects are used for the binding's whole lifetime.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment;

public abstract class FragmentDevicesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView emptyText;

  @Bindable
  protected DevicesFragment.UIModel uiModel;

  protected FragmentDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RecyclerView recycler, SwipeRefreshLayout swipeRefresh,
      MaterialTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.emptyText = emptyText;
  }

  /**
   * Implementations must store the model in uiModel, because getUiModel returns that field and
   * never asks the subclass.
   */
  public abstract void setUiModel(@Nullable DevicesFragment.UIModel uiModel);

  @Nullable
  public DevicesFragment.UIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view is never attached to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_devices, null, false, component);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach flag unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_devices, root, attachToRoot, component);
  }

  /**
   * The view is expected to be the root of an inflated fragment_devices layout; the result is cast
   * to this type.
   */
  public static FragmentDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDevicesBinding)ViewDataBinding.bind(component, view, R.layout.fragment_devices);
  }
}
