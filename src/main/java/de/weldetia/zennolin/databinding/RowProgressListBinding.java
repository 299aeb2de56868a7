/*
 * Declares a progress list row made of a status icon, a title text and a bindable row model that
 * the subclass sets and observes. Static inflate and bind methods create or attach the binding for
 * the row_progress_list layout. Unless a component is passed, they use the default binding
 * component.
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

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.ProgressListView;

public abstract class RowProgressListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Written through setProgressRowModel in the subclass; getProgressRowModel returns it as stored,
   * possibly null.
   */
  @Bindable
  protected ProgressListView.ProgressListAdapter.ProgressRowUIModel mProgressRowModel;

  /**
   * _localFieldCount goes to the base class; the subclass passes 1 so it can observe the row
   * model.
   */
  protected RowProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView statusIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.titleText = titleText;
  }

  /**
   * Implementations register the model so that later property changes update the icon and title.
   */
  public abstract void setProgressRowModel(@Nullable ProgressListView.ProgressListAdapter.ProgressRowUIModel progressRowModel);

  @Nullable
  public ProgressListView.ProgressListAdapter.ProgressRowUIModel getProgressRowModel() {
    return mProgressRowModel;
  }

  /**
   * Delegates with the default component from DataBindingUtil.
   */
  @NonNull
  public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates row_progress_list, optionally attaching it to root, and returns its
    // binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_progress_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_progress_list, null, false, component);
  }

  public static RowProgressListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowProgressListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as the row_progress_list layout and casts the result to this
    // type.
    return (RowProgressListBinding)ViewDataBinding.bind(component, view, R.layout.row_progress_list);
  }
}
