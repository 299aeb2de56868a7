/*
 * Exposes the views of the sc_text_input_layout layout and two bindable inputs: a UI model for
 * hint, helper text and error styling, and an action handler for text and editor listeners.
 * Callers set both through the abstract setters. ScTextInputLayoutBindingImpl implements these
 * setters: it stores each value, marks it dirty and requests a rebind that writes to the view
 * fields. The static factories bind an existing tree or inflate the layout with the default
 * component and cast the result to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

/**
 * Binding for the sc_text_input_layout layout, driven by a {@link SCTextInputLayout.UIModel}
 * and a {@link SCTextInputLayout.ActionHandler}.
 */
public abstract class ScTextInputLayoutBinding extends ViewDataBinding {
  /**
   * Written only by setActionHandler in the subclass. The binding reads it for the text watcher
   * and the editor action listener of inputEdit.
   */
  @Bindable
  protected SCTextInputLayout.ActionHandler actionHandler;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView helperText;

  /**
   * Written only by setUiModel in the subclass, which also starts observing it. Its getters feed
   * the hint, helper text and error color.
   */
  @Bindable
  protected SCTextInputLayout.UIModel uiModel;

  @NonNull
  public final FrameLayout strokeFrame;

  /**
   * Parameter order differs from field order. The subclass casts its bindings slots to this list,
   * so both must change together.
   */
  protected ScTextInputLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, FrameLayout strokeFrame, TextInputEditText inputEdit,
      TextInputLayout inputLayout, TextView helperText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.strokeFrame = strokeFrame;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.helperText = helperText;
  }

  /**
   * Returns the last value passed to setActionHandler, or null if none was set.
   */
  @Nullable
  public SCTextInputLayout.ActionHandler getActionHandler() {
    return this.actionHandler;
  }

  @Nullable
  public SCTextInputLayout.UIModel getUiModel() {
    return this.uiModel;
  }

  /**
   * Implementations must store the handler and request a rebind so the listeners on inputEdit are
   * replaced.
   */
  public abstract void setActionHandler(@Nullable SCTextInputLayout.ActionHandler actionHandler);

  /**
   * Implementations must store the model and request a rebind so the text views pick up its
   * values.
   */
  public abstract void setUiModel(@Nullable SCTextInputLayout.UIModel uiModel);

  public static ScTextInputLayoutBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScTextInputLayoutBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding class that the library builds for this tree.
    return (ScTextInputLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.sc_text_input_layout);
  }

  @NonNull
  public static ScTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScTextInputLayoutBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateAttachWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScTextInputLayoutBinding inflateAttachWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The parent supplies layout params, and the tree is attached to it only when attachToRoot is
    // true.
    return (ScTextInputLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sc_text_input_layout, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ScTextInputLayoutBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The tree comes back unattached; the caller adds getRoot() to a container.
    return (ScTextInputLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sc_text_input_layout, null, false, bindingComponent);
  }
}
