/*
 * Exposes the views of the login_emoji_chain_view layout and holds the EmojisDialog.UIModel they
 * display. The views are a barrier, seven emoji icons each paired with a text label, and the root
 * ConstraintLayout. All static inflate and bind overloads end in ViewDataBinding, which creates
 * the concrete binding for the layout. The concrete class implements setUiModel by storing the
 * model in mUiModel and scheduling a refresh of the icons and labels. getUiModel reads back that
 * stored value.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.zennolin_emojis.EmojisDialog;

public abstract class LoginEmojiChainViewBinding extends ViewDataBinding {
  /**
   * Found by id rather than by a binding tag, and no binding writes to it.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Icons and labels are numbered from 1, while the model's emojis2 list starts at 0. So
   * emojiIcon1 and emojiLabel1 show element 0, and emojiIcon7 and emojiLabel7 show element 6.
   */
  @NonNull
  public final AppCompatImageView emojiIcon1;

  @NonNull
  public final AppCompatImageView emojiIcon2;

  @NonNull
  public final AppCompatImageView emojiIcon3;

  @NonNull
  public final AppCompatImageView emojiIcon4;

  @NonNull
  public final AppCompatImageView emojiIcon5;

  @NonNull
  public final AppCompatImageView emojiIcon6;

  @NonNull
  public final AppCompatImageView emojiIcon7;

  /**
   * The root view of the layout, kept in mapped slot 0.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Each label shows the name of the same list element as the icon with the same number.
   */
  @NonNull
  public final TextView emojiLabel1;

  @NonNull
  public final TextView emojiLabel2;

  @NonNull
  public final TextView emojiLabel3;

  @NonNull
  public final TextView emojiLabel4;

  @NonNull
  public final TextView emojiLabel5;

  @NonNull
  public final TextView emojiLabel6;

  @NonNull
  public final TextView emojiLabel7;

  @Bindable
  protected EmojisDialog.UIModel mUiModel;

  /**
   * The parameter order must match the order of the casts in the concrete constructor, because
   * views are matched by position only.
   */
  protected LoginEmojiChainViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatImageView emojiIcon1, AppCompatImageView emojiIcon2,
      AppCompatImageView emojiIcon3, AppCompatImageView emojiIcon4, AppCompatImageView emojiIcon5,
      AppCompatImageView emojiIcon6, AppCompatImageView emojiIcon7, ConstraintLayout rootLayout,
      TextView emojiLabel1, TextView emojiLabel2, TextView emojiLabel3, TextView emojiLabel4,
      TextView emojiLabel5, TextView emojiLabel6, TextView emojiLabel7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.emojiIcon1 = emojiIcon1;
    this.emojiIcon2 = emojiIcon2;
    this.emojiIcon3 = emojiIcon3;
    this.emojiIcon4 = emojiIcon4;
    this.emojiIcon5 = emojiIcon5;
    this.emojiIcon6 = emojiIcon6;
    this.emojiIcon7 = emojiIcon7;
    this.rootLayout = rootLayout;
    this.emojiLabel1 = emojiLabel1;
    this.emojiLabel2 = emojiLabel2;
    this.emojiLabel3 = emojiLabel3;
    this.emojiLabel4 = emojiLabel4;
    this.emojiLabel5 = emojiLabel5;
    this.emojiLabel6 = emojiLabel6;
    this.emojiLabel7 = emojiLabel7;
  }

  /**
   * Implementations store the model, start observing it and schedule a rebind, so calling this is
   * enough to refresh the views.
   */
  public abstract void setUiModel(@Nullable EmojisDialog.UIModel uiModel);

  @Nullable
  public EmojisDialog.UIModel getUiModel() {
    return mUiModel;
  }

  @NonNull
  public static LoginEmojiChainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginEmojiChainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment leaves the root detached and drops its layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_emoji_chain_view, null, false, component);
  }

  @NonNull
  public static LoginEmojiChainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginEmojiChainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A true attachToRoot requires a non-null root to add the inflated tree to.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_emoji_chain_view, root, attachToRoot, component);
  }

  public static LoginEmojiChainViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginEmojiChainViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view inflated from this layout, because the result is cast to this binding
    // type.
    return (LoginEmojiChainViewBinding) ViewDataBinding.bind(component, view, R.layout.login_emoji_chain_view);
  }
}
