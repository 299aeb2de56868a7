/*
 * Gives typed access to the list layout's floating action button and RecyclerView. The binding is
 * created either by inflating R.layout.fragment_multi_select_list or by binding a tree that was
 * already inflated from it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The protected constructor of this abstract class is
 * reached only through a subclass that resolves both views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;

public abstract class FragmentMultiSelectListBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView filesView;

  /**
   * fab and filesView are stored as given, and _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentMultiSelectListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fab, RecyclerView filesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.filesView = filesView;
  }

  @NonNull
  public static FragmentMultiSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMultiSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the root take its layout parameters from that
    // parent without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id mapping to a FragmentMultiSelectListBinding subclass; a
    // mismatch throws ClassCastException.
    return (FragmentMultiSelectListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMultiSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMultiSelectListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_select_list, null, false, component);
  }

  public static FragmentMultiSelectListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiSelectListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a tree inflated from the list layout.
    return (FragmentMultiSelectListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_multi_select_list);
  }
}
