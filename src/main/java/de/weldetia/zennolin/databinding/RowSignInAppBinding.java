/*
 * Declares the bindable view holder for the row_sign_in_app layout. It keeps final references to
 * the root ConstraintLayout, a square image view and two single-line text views, plus the login
 * data variable that a subclass's setLoginData assigns. The static inflate and bind methods build
 * instances from that layout resource, and the shorter overloads pass DataBindingUtil's default
 * component.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData;

@SuppressWarnings("unused")
public abstract class RowSignInAppBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final SquareImageView imageView;

  @NonNull
  public final SingleLineTextView nameView;

  @NonNull
  public final SingleLineTextView descriptionView;

  /**
   * Holds the last value given to setLoginData, and getLoginData returns it; it is null until one
   * is set.
   */
  @Bindable
  protected CredentialsServiceLoginData mLoginData;

  protected RowSignInAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout, SquareImageView imageView, SingleLineTextView nameView,
      SingleLineTextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.imageView = imageView;
    this.nameView = nameView;
    this.descriptionView = descriptionView;
  }

  public abstract void setLoginData(@Nullable CredentialsServiceLoginData loginData);

  @Nullable
  public CredentialsServiceLoginData getLoginData() {
    return mLoginData;
  }

  @NonNull
  public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form with the default component, which inflates with no
    // parent, so the returned root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.row_sign_in_app under root; attachToRoot decides whether the row is added
    // to root, which may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the caller has to place the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app, null, false, bindingComponent);
  }

  public static RowSignInAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSignInAppBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Creates or finds the binding for an already inflated view; the cast assumes the view came
    // from row_sign_in_app.
    return (RowSignInAppBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_sign_in_app);
  }
}
