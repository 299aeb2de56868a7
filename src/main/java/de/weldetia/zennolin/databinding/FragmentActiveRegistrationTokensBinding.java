/*
 * Declares the typed holder for the active registration tokens screen layout: a swipe-to-refresh
 * view around a constraint layout that holds a recycler, a floating action button and an included
 * placeholder binding. It declares no bindable variables, so it only exposes the views. The static
 * inflate and bind methods create or attach the binding for that layout; the overloads without a
 * component use DataBindingUtil's default.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FragmentActiveRegistrationTokensBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * placeholder is a nested binding for an included layout; the other parameters are plain views
   * from the inflated tree.
   */
  protected FragmentActiveRegistrationTokensBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, FloatingActionButton fab,
      PlaceholderBinding placeholder, RecyclerView recycler, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.fab = fab;
    this.placeholder = placeholder;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Inflates the layout with root supplying layout parameters; the result is added to root only
   * when attachToRoot is true.
   */
  @NonNull
  public static FragmentActiveRegistrationTokensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentActiveRegistrationTokensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads call ViewDataBinding.inflateInternal directly with this layout id;
   * the two-argument variant never attaches the result to a parent.
   */
  @Deprecated
  @NonNull
  public static FragmentActiveRegistrationTokensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_active_registration_tokens, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentActiveRegistrationTokensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_active_registration_tokens, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentActiveRegistrationTokensBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActiveRegistrationTokensBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having come from the active registration tokens layout.
    return (FragmentActiveRegistrationTokensBinding)ViewDataBinding.bind(component, view, R.layout.fragment_active_registration_tokens);
  }
}
