/*
 * Declares the title, description and divider views of the chat signature status row, plus a
 * bindable ChatAccessSignatureStatus. That status is read through getSignatureStatus and written
 * through the abstract setSignatureStatus, not through accessors named after the field. The static
 * inflate and bind methods all go through ViewDataBinding for the row_chat_signature_status
 * layout; the deprecated ones take an explicit binding component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public abstract class RowChatSignatureStatusBinding extends ViewDataBinding {

  @Bindable
  protected ChatAccessSignatureStatus chatAccessSignatureStatus;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  protected RowChatSignatureStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextView description, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.description = description;
    this.title = title;
  }

  public abstract void setSignatureStatus(@Nullable ChatAccessSignatureStatus chatAccessSignatureStatus);

  @Nullable
  public ChatAccessSignatureStatus getSignatureStatus() {
    return chatAccessSignatureStatus;
  }

  @NonNull
  public static RowChatSignatureStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowChatSignatureStatusBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return (RowChatSignatureStatusBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_chat_signature_status, null, false, _bindingComponent);
  }

  @NonNull
  public static RowChatSignatureStatusBinding inflateWithAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithAttachAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowChatSignatureStatusBinding inflateWithAttachAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    // When attachToRoot is true, the inflated tree is added to root immediately.
    return (RowChatSignatureStatusBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_chat_signature_status, root, attachToRoot, _bindingComponent);
  }

  public static RowChatSignatureStatusBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowChatSignatureStatusBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The view must come from row_chat_signature_status; that layout id is passed to
    // ViewDataBinding.bind.
    return (RowChatSignatureStatusBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.row_chat_signature_status);
  }
}
