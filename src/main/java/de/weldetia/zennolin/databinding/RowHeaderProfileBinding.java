/*
 * Holds a profile header's views and two bindable inputs, the ProfileHeader and the
 * ContactActionHandler. The views are a badge, a status container, a FrameLayout root, a floating
 * button, the picture, a progress indicator, an icon row and the status text. Each input sits in a
 * protected field that subclasses set through abstract setters and callers read with getters; both
 * are null until set. Static factories inflate row_header_profile or bind an existing view, with
 * component-less overloads passing the default component to their deprecated twins.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Binding for the row_header_profile layout: the contact's picture, status and first action, filled from the
 * profile header.
 */
public abstract class RowHeaderProfileBinding extends ViewDataBinding {
  @NonNull
  public final BadgeView badgeView;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View containerStatus;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final UserProfileImageView profileImage;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final SCRowIcon primaryIcon;

  @NonNull
  public final MaterialTextView statusText;

  /**
   * Holds the display data, read back by getProfileHeader.
   */
  @Bindable
  protected ProfileHeader profileHeader;

  /**
   * Holds the source of click listeners; RowHeaderContactBinding uses the same type.
   */
  @Bindable
  protected ContactActionHandler actionHandler;

  /**
   * The eight views arrive by position, and each is stored unchanged in the field of the same
   * name.
   */
  protected RowHeaderProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, BadgeView badgeView, View containerStatus, FrameLayout rootLayout, FloatingActionButton floatingButton, UserProfileImageView profileImage, CircularProgressIndicator progressIndicator, SCRowIcon primaryIcon, MaterialTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.containerStatus = containerStatus;
    this.rootLayout = rootLayout;
    this.floatingButton = floatingButton;
    this.profileImage = profileImage;
    this.progressIndicator = progressIndicator;
    this.primaryIcon = primaryIcon;
    this.statusText = statusText;
  }

  /**
   * Abstract; null is allowed, and the subclass decides what a null header does to the views.
   */
  public abstract void setProfileHeader(@Nullable ProfileHeader profileHeader);

  @Nullable
  public ProfileHeader getProfileHeader() {
    return profileHeader;
  }

  /**
   * Abstract and nullable, like setProfileHeader.
   */
  public abstract void setActionHandler(@Nullable ContactActionHandler actionHandler);

  @Nullable
  public ContactActionHandler getActionHandler() {
    return actionHandler;
  }

  /**
   * With attachToRoot false, root supplies layout params without the view being added to it.
   */
  @NonNull
  public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowHeaderProfileBinding>inflateInternal(inflater, R.layout.row_header_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller places the returned root.
   */
  @NonNull
  public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RowHeaderProfileBinding>inflateInternal(inflater, R.layout.row_header_profile, null, false, component);
  }

  /**
   * Binds a view already inflated from row_header_profile rather than inflating a new one.
   */
  public static RowHeaderProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHeaderProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowHeaderProfileBinding) bind(component, view, R.layout.row_header_profile);
  }
}
