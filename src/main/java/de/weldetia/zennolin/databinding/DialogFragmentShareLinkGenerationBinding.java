/*
 * Exposes the views of the share link generation dialog layout and holds the
 * ShareLinkGenerationDialog.UIModel they display. The password radio buttons, the password input
 * and its layout are the views the subclass binds; the other views are only held for callers. Each
 * inflate and bind overload resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the dialog_fragment_share_link_generation layout id. DataBindingUtil.getDefaultComponent()
 * is used when no component is given. The subclass implements setModel, which stores the model in
 * mModel and starts observing it.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

public abstract class DialogFragmentShareLinkGenerationBinding extends ViewDataBinding {

  @NonNull
  public final View divider;
  /**
   * Password entry; the subclass writes its text into the model whenever it changes.
   */
  @NonNull
  public final TextInputEditText inputField;
  /**
   * Held by id only; no binding expression targets it.
   */
  @NonNull
  public final RadioGroup passwordGroup;
  /**
   * Checked while the model is not share-protected; a click sets shareProtected to false.
   */
  @NonNull
  public final RadioButton radioNoPassword;
  /**
   * Checked while the model is share-protected; a click sets shareProtected to true.
   */
  @NonNull
  public final RadioButton radioPassword;
  /**
   * Its visibility follows model.getShareProtectedVisibility().
   */
  @NonNull
  public final SC2TextInputLayout inputLayout;
  @NonNull
  public final TextView visibilityLabel;

  @Bindable
  protected ShareLinkGenerationDialog.UIModel mModel;

  protected DialogFragmentShareLinkGenerationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextInputEditText inputField,
      RadioGroup passwordGroup, RadioButton radioNoPassword, RadioButton radioPassword,
      SC2TextInputLayout inputLayout, TextView visibilityLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.inputField = inputField;
    this.passwordGroup = passwordGroup;
    this.radioNoPassword = radioNoPassword;
    this.radioPassword = radioPassword;
    this.inputLayout = inputLayout;
    this.visibilityLabel = visibilityLabel;
  }

  /**
   * Implementations register the new model in local field slot 0, replacing any earlier model
   * there, so updates come only from the current one.
   */
  public abstract void setModel(@Nullable ShareLinkGenerationDialog.UIModel model);

  @Nullable
  public ShareLinkGenerationDialog.UIModel getModel() {
    return mModel;
  }

  @NonNull
  public static DialogFragmentShareLinkGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentShareLinkGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return (DialogFragmentShareLinkGenerationBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogFragmentShareLinkGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container layout parameters apply.
    return (DialogFragmentShareLinkGenerationBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation, null, false, component);
  }

  @NonNull
  public static DialogFragmentShareLinkGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentShareLinkGenerationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentShareLinkGenerationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, looked up by the layout
    // id.
    return (DialogFragmentShareLinkGenerationBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation);
  }
}
