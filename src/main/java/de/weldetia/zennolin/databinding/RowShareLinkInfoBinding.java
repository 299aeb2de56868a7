/*
 * Declares a share link info row with a title view, a url view and bindable url and title strings.
 * The setters are abstract and the getters return the stored values. Static inflate and bind
 * methods create or attach the binding for row_share_link_info. Unless a component is given, they
 * use the default binding component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class RowShareLinkInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView urlView;

  /**
   * Stays null until setUrl is called; getUrl returns it as stored.
   */
  @Bindable
  protected String mUrl;

  @Bindable
  protected String mTitle;

  /**
   * _localFieldCount goes to the base class and limits how many observable fields a subclass may
   * register.
   */
  protected RowShareLinkInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView urlView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.urlView = urlView;
  }

  /**
   * Implementations store the url and are expected to schedule the rebind that shows it.
   */
  public abstract void setUrl(@Nullable String url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates with the default component from DataBindingUtil.
   */
  @NonNull
  public static RowShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates row_share_link_info, optionally into root, and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_share_link_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_share_link_info, null, false, component);
  }

  public static RowShareLinkInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowShareLinkInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as the row_share_link_info layout and casts the result to
    // this type.
    return (RowShareLinkInfoBinding)ViewDataBinding.bind(component, view, R.layout.row_share_link_info);
  }
}
