/*
 * Abstract binding for the test_custom_actionbar layout. It holds the root layout, the navigation
 * button, the title and subtitle views and the bindable AppBarModel. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.test_custom_actionbar and casts the result to this type. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class TestCustomActionbarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageButton navIcon;

  @NonNull
  public final SingleLineTextView titleView;

  @NonNull
  public final SingleLineTextView subtitleView;

  /**
   * Protected so the subclass's setAppBarModel can store the value; getAppBarModel returns
   * whatever is stored here.
   */
  @Bindable
  protected AppBarModel appBarModel;

  /**
   * The views arrive already located by the subclass; _localFieldCount is the number of observable
   * slots the base class reserves.
   */
  protected TestCustomActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageButton navIcon, SingleLineTextView titleView,
      SingleLineTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.navIcon = navIcon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

  @Nullable
  public AppBarModel getAppBarModel() {
    return appBarModel;
  }

  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TestCustomActionbarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_custom_actionbar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TestCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the binding's root
    // view itself.
    return (TestCustomActionbarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_custom_actionbar, null, false, component);
  }

  public static TestCustomActionbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestCustomActionbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree inflated from test_custom_actionbar instead of inflating a new
    // one.
    return (TestCustomActionbarBinding)ViewDataBinding.bind(component, view, R.layout.test_custom_actionbar);
  }
}
