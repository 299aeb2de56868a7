/*
 * Abstract binding for the view_holder_chat_video_general_small layout. It exposes the root
 * layout, a UIModelImageView, a name text view and an info text view, plus a bindable
 * MessageFileUiModel. The protected constructor receives the four views and a slot count from a
 * subclass, which must also implement setMessageFileUiModel. The static inflate and bind overloads
 * all reach ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout and cast the
 * result to this type. The overloads with no component argument pass
 * DataBindingUtil.getDefaultComponent().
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
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class ViewHolderChatVideoGeneralSmallBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final UIModelImageView imageView;

  @NonNull
  public final SingleLineEmojiCompatTextView nameView;

  @NonNull
  public final SingleLineTextView infoView;

  /**
   * Protected so a subclass implementing setMessageFileUiModel can store the value that
   * getMessageFileUiModel returns.
   */
  @Bindable
  protected MessageFileUiModel messageFileUiModel;

  protected ViewHolderChatVideoGeneralSmallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, UIModelImageView imageView,
      SingleLineEmojiCompatTextView nameView, SingleLineTextView infoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.nameView = nameView;
    this.infoView = infoView;
  }

  public abstract void setMessageFileUiModel(@Nullable MessageFileUiModel messageFileUiModel);

  @Nullable
  public MessageFileUiModel getMessageFileUiModel() {
    return messageFileUiModel;
  }

  @NonNull
  public static ViewHolderChatVideoGeneralSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewHolderChatVideoGeneralSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated item is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderChatVideoGeneralSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewHolderChatVideoGeneralSmallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_chat_video_general_small, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewHolderChatVideoGeneralSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the returned root view
    // itself.
    return (ViewHolderChatVideoGeneralSmallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_holder_chat_video_general_small, null, false, component);
  }

  public static ViewHolderChatVideoGeneralSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderChatVideoGeneralSmallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated item view of this layout instead of inflating, so a caller can
    // reuse an existing view.
    return (ViewHolderChatVideoGeneralSmallBinding)ViewDataBinding.bind(component, view, R.layout.view_holder_chat_video_general_small);
  }
}
