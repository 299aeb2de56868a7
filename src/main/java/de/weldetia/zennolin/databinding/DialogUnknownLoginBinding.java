/*
 * Declares the typed entry points for the dialog_unknown_login layout, which has no bound
 * variables. Each inflate overload funnels into ViewDataBinding.inflateInternal with that layout
 * id and fills in the default binding component when none is passed. bind attaches to a view
 * already inflated from the same layout, and the concrete subclass does the rest.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class DialogUnknownLoginBinding extends ViewDataBinding {
  protected DialogUnknownLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogUnknownLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUnknownLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUnknownLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUnknownLoginBinding>inflateInternal(inflater, R.layout.dialog_unknown_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogUnknownLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given (null root, attachToRoot false), so no parent layout params are applied
    // and the returned root stays detached.
    return ViewDataBinding.<DialogUnknownLoginBinding>inflateInternal(inflater, R.layout.dialog_unknown_login, null, false, component);
  }

  public static DialogUnknownLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUnknownLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from dialog_unknown_login, since the lookup
    // is keyed by this layout id.
    return (DialogUnknownLoginBinding)bind(component, view, R.layout.dialog_unknown_login);
  }
}
