/*
 * Public face of the emoji_chain_dialog binding: it exposes a TextView and the binding of an
 * included login_emoji_chain_view layout, and holds one bindable UIModel. Callers inflate or bind
 * through the static factories and then call setModel. The concrete subclass stores the model,
 * watches it for changes and pushes its values into the views on the next rebind. getModel only
 * returns the last value handed to setModel.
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
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;

public abstract class EmojiChainDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  /**
   * Binding of the included layout, so that layout's views and variables are reached through it
   * rather than directly.
   */
  @NonNull
  public final LoginEmojiChainViewBinding loginEmojiChainView;

  @Bindable
  protected EmojisDialog.UIModel mModel;

  protected EmojiChainDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, LoginEmojiChainViewBinding loginEmojiChainView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.loginEmojiChainView = loginEmojiChainView;
  }

  @NonNull
  public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmojiChainDialogBinding>inflateInternal(inflater, R.layout.emoji_chain_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EmojiChainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: null root and attachToRoot false.
    return ViewDataBinding.<EmojiChainDialogBinding>inflateInternal(inflater, R.layout.emoji_chain_dialog, null, false, component);
  }

  public static EmojiChainDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmojiChainDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmojiChainDialogBinding)bind(component, view, R.layout.emoji_chain_dialog);
  }

  @Nullable
  public EmojisDialog.UIModel getModel() {
    return mModel;
  }

  public abstract void setModel(@Nullable EmojisDialog.UIModel model);
}
