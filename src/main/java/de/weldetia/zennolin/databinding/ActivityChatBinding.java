/*
 * Declares the binding for the activity_chat layout: its app bar, toolbar, content frame and
 * floating button, plus a bindable AppBarModel. The inflate and bind factories go through
 * ViewDataBinding with the default component unless one is supplied. The concrete subclass passes
 * the located views to the protected constructor and implements setAppBarModel, and getAppBarModel
 * returns the last stored model, or null if none was set.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * Written by the subclass's setter and exposed through getAppBarModel. It stays null until a
   * model is set.
   */
  @Bindable
  protected AppBarModel mAppBarModel;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The argument order fixes which located view lands in which field, so it must match the
   * subclass's call.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout container, FloatingActionButton floatingButton,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.container = container;
    this.floatingButton = floatingButton;
    this.toolbar = toolbar;
  }

  /**
   * Adds the default component and forwards to the four-argument overload.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_chat under the optional parent and returns the result typed as this binding.
   */
  @Deprecated
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: there is no container, so the root is not attached.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * Binds an already inflated activity_chat view instead of creating a new one.
   */
  public static ActivityChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChatBinding) ViewDataBinding.bind(component, view, R.layout.activity_chat);
  }

  /**
   * Implemented by the subclass, which also registers the model for change observation.
   */
  public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

  @Nullable
  public AppBarModel getAppBarModel() {
    return mAppBarModel;
  }
}
