/*
 * Declares the views of the contact detail screen: a badge, a labeled image button, an overflow
 * layout, a scroll view, two spacer views, a profile image, and emoji-capable title and subtitle
 * texts. It also declares two bindable variables, a ContactActionHandler and a ContactUIModel. The
 * constructor stores the views it is given and sets nothing on them, and the abstract setters are
 * how callers supply the two variables to a concrete binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.contacts.model.ContactUIModel;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.LabeledImageButton;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class FragmentContactViewBinding extends ViewDataBinding {
  @NonNull
  public final BadgeView badge;

  @NonNull
  public final LabeledImageButton imageButton;

  @NonNull
  public final OverflowLayout overflowLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View firstSpacer;

  @NonNull
  public final View secondSpacer;

  @NonNull
  public final UserProfileImageView profileImage;

  @NonNull
  public final EmojiAppCompatTextView titleText;

  @NonNull
  public final EmojiAppCompatTextView subtitleText;

  /**
   * Holds the handler passed to setActionHandler; may be null.
   */
  @Bindable
  protected ContactViewFragment.ContactActionHandler mActionHandler;

  /**
   * Holds the contact passed to setContact; may be null.
   */
  @Bindable
  protected ContactUIModel mContact;

  protected FragmentContactViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeView badge, LabeledImageButton imageButton, OverflowLayout overflowLayout,
      ScrollView scrollView, View firstSpacer, View secondSpacer,
      UserProfileImageView profileImage, EmojiAppCompatTextView titleText,
      EmojiAppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.imageButton = imageButton;
    this.overflowLayout = overflowLayout;
    this.scrollView = scrollView;
    this.firstSpacer = firstSpacer;
    this.secondSpacer = secondSpacer;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setActionHandler(@Nullable ContactViewFragment.ContactActionHandler actionHandler);

  public abstract void setContact(@Nullable ContactUIModel contact);
}
