/*
 * Exposes the views of the email-change layout as final fields: a submit button, two custom edit
 * texts, a progress bar and a status text. It also keeps the bindable UI model and handler for the
 * subclass, and inflates the layout through the data binding library. The concrete subclass
 * implements the two setters and decides how the values reach the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment;

public abstract class FragmentEmailChangeEditorBinding extends ViewDataBinding {
  @Bindable
  protected EmailChangeEditorFragment.UIModel mUiModel;
  @Bindable
  protected EmailChangeEditorFragment.Handler mHandler;
  @NonNull
  public final Button submitButton;
  /**
   * The views arrive already cast from the subclass's bindings array. This constructor only stores
   * them, so the parameter order must match what the subclass passes.
   */
  protected FragmentEmailChangeEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
      ,Button submitButton
      ,CustomAppCompatEditText emailField
      ,CustomAppCompatEditText passwordField
      ,ProgressBar progressBar
      ,TextView statusText
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }
  @NonNull
  public final CustomAppCompatEditText emailField;
  @NonNull
  public final CustomAppCompatEditText passwordField;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView statusText;
  @NonNull
  public static FragmentEmailChangeEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered on DataBindingUtil; the four-argument overload
    // it forwards to is marked deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentEmailChangeEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_email_change_editor and returns the binding created for
    // it. The cast relies on that layout mapping to this binding type.
    return (FragmentEmailChangeEditorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_change_editor, root, attachToRoot, component);
  }

  public abstract void setUiModel(@Nullable EmailChangeEditorFragment.UIModel uiModel);
  public abstract void setHandler(@Nullable EmailChangeEditorFragment.Handler handler);
}
