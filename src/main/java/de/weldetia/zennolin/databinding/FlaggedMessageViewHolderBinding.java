/*
 * Declares the typed view holder for the flagged message row layout: a fixed set of view
 * references plus one bindable flagged message model. The static inflate and bind methods create
 * or attach the binding for that layout and return it as this type. A subclass supplies
 * setFlaggedMessage, which stores the model and schedules a rebind. Callers reach views through
 * the final fields and the current model through getFlaggedMessage.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel;

/**
 * View references are resolved once, when the layout is inflated or bound, and never change
 * afterwards; the included chat bubble is held as its own nested binding rather than as a view.
 */
public abstract class FlaggedMessageViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ChatMessageBubbleIncludeBinding chatMessageBubble;

  @NonNull
  public final TextView dateChip;

  /**
   * Model last passed to setFlaggedMessage, which the subclass reads during its binding pass; it
   * is null until a model is set or after null is passed.
   */
  @Bindable
  protected FlaggedMessageModel mFlaggedMessage;

  @NonNull
  public final View mainVisual;

  @NonNull
  public final SingleLineTextView primaryText;

  @NonNull
  public final UserProfileImageView profileImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SingleLineTextView secondaryText;

  /**
   * Views arrive already resolved from the inflated tree, and _localFieldCount is the number of
   * observable listener slots the subclass needs.
   */
  protected FlaggedMessageViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ChatMessageBubbleIncludeBinding chatMessageBubble, ConstraintLayout rootLayout,
      TextView dateChip, SingleLineTextView primaryText, UserProfileImageView profileImage,
      View mainVisual, SingleLineTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.chatMessageBubble = chatMessageBubble;
    this.rootLayout = rootLayout;
    this.dateChip = dateChip;
    this.primaryText = primaryText;
    this.profileImage = profileImage;
    this.mainVisual = mainVisual;
    this.secondaryText = secondaryText;
  }

  /**
   * Implementations must store the model and schedule a rebind; the annotation allows null.
   */
  public abstract void setFlaggedMessage(@Nullable FlaggedMessageModel flaggedMessage);

  @Nullable
  public FlaggedMessageModel getFlaggedMessage() {
    return mFlaggedMessage;
  }

  /**
   * Convenience overloads pass DataBindingUtil's default binding component, so callers need not
   * name one.
   */
  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the overload below, inflating the flagged message layout;
   * root, when given, supplies layout parameters, and attachToRoot decides whether the result is
   * added to it.
   */
  @Deprecated
  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.flagged_message_view_holder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FlaggedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.flagged_message_view_holder, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout instead of inflating a new one.
   */
  public static FlaggedMessageViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlaggedMessageViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from the flagged message layout, whose id
    // ViewDataBinding.bind uses to pick the binding class.
    return (FlaggedMessageViewHolderBinding)ViewDataBinding.bind(component, view, R.layout.flagged_message_view_holder);
  }
}
