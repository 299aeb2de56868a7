/*
 * Declares the two text views of a numbered list row and the static entry points that inflate that
 * layout or attach to an existing view, returning this binding type. There are no bindable
 * variables.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class RowNumberedListBinding extends ViewDataBinding {
  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView numberText;

  /**
   * _localFieldCount goes to the base class and sets how many observable fields a subclass may
   * register.
   */
  protected RowNumberedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView answer, TextView numberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.numberText = numberText;
  }

  /**
   * Uses the default component from DataBindingUtil; the overloads below take an explicit
   * component.
   */
  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates row_numbered_list, optionally into root, and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_numbered_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_numbered_list, null, false, component);
  }

  public static RowNumberedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowNumberedListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as the row_numbered_list layout and casts the result to this
    // type.
    return (RowNumberedListBinding)ViewDataBinding.bind(component, view, R.layout.row_numbered_list);
  }
}
