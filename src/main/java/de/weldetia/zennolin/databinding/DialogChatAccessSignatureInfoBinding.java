/*
 * Gives typed access to the views of the dialog_chat_access_signature_info layout and holds the
 * ChatAccessSignatureStatus shown in it. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The subclass supplies setStatus, which
 * stores the value in mStatus, and getStatus returns that value.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public abstract class DialogChatAccessSignatureInfoBinding extends ViewDataBinding {

  @NonNull
  public final RowChatSignatureStatusBinding signatureStatusRow;

  @Bindable
  protected ChatAccessSignatureStatus mStatus;

  protected DialogChatAccessSignatureInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RowChatSignatureStatusBinding signatureStatusRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signatureStatusRow = signatureStatusRow;
  }

  /**
   * Implementations store the value and request a rebind, so the views catch up on the next
   * binding pass rather than during this call.
   */
  public abstract void setStatus(@Nullable ChatAccessSignatureStatus status);

  @Nullable
  public ChatAccessSignatureStatus getStatus() {
    return mStatus;
  }

  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (DialogChatAccessSignatureInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_access_signature_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view is not attached and gets no layout parameters
    // from a container.
    return (DialogChatAccessSignatureInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_access_signature_info, null, false, component);
  }

  @NonNull
  public static DialogChatAccessSignatureInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DialogChatAccessSignatureInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatAccessSignatureInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, looked up by the layout
    // id.
    return (DialogChatAccessSignatureInfoBinding)ViewDataBinding.bind(component, view, R.layout.dialog_chat_access_signature_info);
  }
}
