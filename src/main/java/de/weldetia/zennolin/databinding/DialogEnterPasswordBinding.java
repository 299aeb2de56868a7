/*
 * Exposes the views of the dialog_enter_password layout and the EnterPasswordDialog.UIModel bound
 * to them, with static factories that inflate or bind that layout. Every inflate and bind overload
 * resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_enter_password, and those without a component argument pass
 * DataBindingUtil.getDefaultComponent(). setModel stays abstract for
 * DialogEnterPasswordBindingImpl, which keeps the password field and progress indicator in step
 * with the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.account.EnterPasswordDialog;

public abstract class DialogEnterPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound both ways: the model's password is written into it, and typed text goes back to the
   * model through the Impl's listener.
   */
  @NonNull
  public final TextInputEditText password;

  /**
   * Its visibility follows the model's getProgressBarVisibility.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * tilPassword, tvDescription and tvTitle are only exposed; the binding writes no data to them.
   */
  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Last model passed to setModel, null until then; getModel returns it.
   */
  @Bindable
  protected EnterPasswordDialog.UIModel mModel;

  protected DialogEnterPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextInputEditText password,
      CircularProgressIndicator progressIndicator, TextInputLayout tilPassword,
      TextView tvDescription, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.password = password;
    this.progressIndicator = progressIndicator;
    this.tilPassword = tilPassword;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * The Impl registers the model for change callbacks, stores it and schedules a rebind; null is
   * accepted.
   */
  public abstract void setModel(@Nullable EnterPasswordDialog.UIModel model);

  @Nullable
  public EnterPasswordDialog.UIModel getModel() {
    return mModel;
  }

  @NonNull
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; otherwise root, if not null, only
    // supplies layout parameters.
    return ViewDataBinding.<DialogEnterPasswordBinding>inflateInternal(inflater, R.layout.dialog_enter_password, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEnterPasswordBinding>inflateInternal(inflater, R.layout.dialog_enter_password, null, false, component);
  }

  public static DialogEnterPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnterPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEnterPasswordBinding)bind(component, view, R.layout.dialog_enter_password);
  }
}
