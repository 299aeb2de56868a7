/*
 * Gives typed access to the views of the registration-token success layout: a button, two text
 * views, and a description container and spacer. It holds the success screen's UI model for
 * binding expressions. The subclass reads a click listener, a spanned text and a description from
 * that model into these views. Instances come from inflate or bind, which pass the layout id to
 * ViewDataBinding. The overloads without a component use DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.invite_user.GenerateRegistrationTokenSuccessFragment;

public abstract class FragmentGenerateRegistrationTokenSuccessBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  /**
   * Typed as a plain View, so callers cannot rely on a more specific class.
   */
  @NonNull
  public final View descriptionContainer;

  @NonNull
  public final Space descriptionSpace;

  @NonNull
  public final MaterialTextView spannedText;

  @NonNull
  public final MaterialTextView descriptionText;

  @Bindable
  protected GenerateRegistrationTokenSuccessFragment.UIModel uiModel;

  protected FragmentGenerateRegistrationTokenSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton button, View descriptionContainer,
      Space descriptionSpace, MaterialTextView spannedText, MaterialTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.descriptionContainer = descriptionContainer;
    this.descriptionSpace = descriptionSpace;
    this.spannedText = spannedText;
    this.descriptionText = descriptionText;
  }

  /**
   * Implementations must store the model in uiModel for getUiModel to see it.
   */
  public abstract void setUiModel(
      @Nullable GenerateRegistrationTokenSuccessFragment.UIModel uiModel);

  @Nullable
  public GenerateRegistrationTokenSuccessFragment.UIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static FragmentGenerateRegistrationTokenSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGenerateRegistrationTokenSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_generate_registration_token_success, null, false, component);
  }

  @NonNull
  public static FragmentGenerateRegistrationTokenSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach flag unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGenerateRegistrationTokenSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_generate_registration_token_success, root, attachToRoot, component);
  }

  /**
   * The view is expected to be the root of an inflated
   * fragment_generate_registration_token_success layout.
   */
  public static FragmentGenerateRegistrationTokenSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGenerateRegistrationTokenSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's result is cast to this abstract type.
    return (FragmentGenerateRegistrationTokenSuccessBinding)ViewDataBinding.bind(component, view, R.layout.fragment_generate_registration_token_success);
  }
}
