/*
 * Declares the binding for a rename dialog layout. It exposes the name edit text and its
 * surrounding input layout as final fields and keeps the ChatRenameDialog.UIModel bound to them.
 * Subclasses supply setUiModel, which stores the model and schedules a refresh.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class DialogFragmentRenameConversationBinding extends ViewDataBinding {
  @NonNull
  public final CustomAppCompatEditText nameEditText;

  @NonNull
  public final TextInputLayout nameLayout;

  @Bindable
  protected ChatRenameDialog.UIModel mUiModel;

  protected DialogFragmentRenameConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomAppCompatEditText nameEditText, TextInputLayout nameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEditText = nameEditText;
    this.nameLayout = nameLayout;
  }

  public abstract void setUiModel(@Nullable ChatRenameDialog.UIModel uiModel);
}
