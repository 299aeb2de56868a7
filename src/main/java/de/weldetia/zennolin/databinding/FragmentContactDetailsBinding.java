/*
 * Exposes the contact details layout's content container, swipe-to-refresh wrapper and
 * RecyclerView as final fields, and builds bindings for that layout through static inflate and
 * bind overloads. Overloads without a component argument forward DataBindingUtil's default
 * component, so every path ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_contact_details.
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

import de.weldetia.zennolin.R;

public abstract class FragmentContactDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The subclass passes the three views it already found; this parameter order differs from the
   * order of its bindings array, so the subclass maps each slot explicitly.
   */
  protected FragmentContactDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout contentContainer, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.fragment_contact_details, null, false, component);
  }

  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters and
    // the view is not added, so the caller adds it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.fragment_contact_details, root, attachToRoot,
        component);
  }

  public static FragmentContactDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns a binding for an existing view; the cast relies on that view being the root of this
    // layout.
    return (FragmentContactDetailsBinding)bind(component, view, R.layout.fragment_contact_details);
  }
}
