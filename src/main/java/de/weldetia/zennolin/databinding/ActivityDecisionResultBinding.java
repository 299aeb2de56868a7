/*
 * Exposes the views of the activity_decision_result layout, namely the app bar, toolbar, two
 * material buttons, a content constraint layout and a content frame, together with a bindable
 * AppBarModel. Static inflate and bind methods build an instance through ViewDataBinding, using
 * the default component unless the caller passes one. A concrete subclass supplies the located
 * views to the protected constructor and implements setAppBarModel, while getAppBarModel returns
 * the stored model or null.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class ActivityDecisionResultBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * firstButton and secondButton share a type, so only the argument order in the constructor
   * decides which view each field holds.
   */
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Set by the subclass's setAppBarModel; null until then.
   */
  @Bindable
  protected AppBarModel mAppBarModel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Six views are assigned in parameter order. Passing two buttons or two containers swapped would
   * compile but bind the wrong views.
   */
  protected ActivityDecisionResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ConstraintLayout contentLayout,
      MaterialButton firstButton, MaterialButton secondButton, FrameLayout contentFrame,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  /**
   * Supplies the default component and forwards to the four-argument overload.
   */
  @NonNull
  public static ActivityDecisionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_decision_result, optionally attaching it to the given parent.
   */
  @Deprecated
  @NonNull
  public static ActivityDecisionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_decision_result, root, attachToRoot, component);
  }

  /**
   * Inflation without a parent, so the root receives no container layout params.
   */
  @NonNull
  public static ActivityDecisionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDecisionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_decision_result, null, false, component);
  }

  /**
   * Wraps an already inflated activity_decision_result view instead of inflating a new one.
   */
  public static ActivityDecisionResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDecisionResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDecisionResultBinding) ViewDataBinding.bind(component, view, R.layout.activity_decision_result);
  }

  /**
   * Implemented by the subclass, which decides how the model reaches the toolbar.
   */
  public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

  /**
   * Returns the last model stored in mAppBarModel, or null if none was set.
   */
  @Nullable
  public AppBarModel getAppBarModel() {
    return mAppBarModel;
  }
}
