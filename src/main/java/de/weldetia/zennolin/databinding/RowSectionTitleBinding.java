/*
 * Declares a section title row made of its root layout, a title text view and a bindable title
 * string that the subclass writes into the text view. Static inflate and bind methods create or
 * attach the binding for row_section_title. Unless a component is given, they use the default
 * binding component.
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

public abstract class RowSectionTitleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialTextView titleView;

  /**
   * Set only through setTitle in the subclass; getTitle returns the last value, which may be null.
   */
  @Bindable
  protected String mTitle;

  /**
   * _localFieldCount goes to the base class; the subclass passes 0 because the title is not
   * observed.
   */
  protected RowSectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, MaterialTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  /**
   * Implementations store the title and schedule a rebind that writes it to titleView.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates with the default component from DataBindingUtil.
   */
  @NonNull
  public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates row_section_title, optionally into root, and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_section_title, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_section_title, null, false, component);
  }

  public static RowSectionTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSectionTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as the row_section_title layout and casts the result to this
    // type.
    return (RowSectionTitleBinding)ViewDataBinding.bind(component, view, R.layout.row_section_title);
  }
}
