/*
 * Holds a contact header row's views: the picture, the username and status texts, the verification
 * icon and three action buttons. It also holds two bindable inputs: the ContactHeader with display
 * data and the ContactActionHandler with click listeners. Each input lives in a protected field
 * written by an abstract setter and read back by a plain getter. Static factories inflate
 * row_header_contact or bind an existing view, and the component-less overloads hand the default
 * component to their deprecated twins.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

/**
 * Binding for the row_header_contact layout: a contact's picture, name, status and verification, with
 * buttons to chat, call and video call.
 */
public abstract class RowHeaderContactBinding extends ViewDataBinding {
  @NonNull
  public final UserProfileImageView profileImage;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView verificationIcon;

  @NonNull
  public final MaterialButton chatButton;

  @NonNull
  public final MaterialButton callButton;

  @NonNull
  public final MaterialButton videoButton;

  /**
   * Supplies the texts and visibilities; it is null until setContactHeader runs.
   */
  @Bindable
  protected ContactHeader contactHeader;

  /**
   * Supplies the click listeners. In RowHeaderContactBindingImpl a change to it sets its own dirty
   * bit, so only the listeners are rebound.
   */
  @Bindable
  protected ContactActionHandler actionHandler;

  /**
   * The seven views arrive in the order RowHeaderContactBindingImpl reads them from slots 1 to 7
   * of its mapped array.
   */
  protected RowHeaderContactBinding(Object _bindingComponent, View _root, int _localFieldCount, UserProfileImageView profileImage, TextView usernameText, TextView statusText, ImageView verificationIcon, MaterialButton chatButton, MaterialButton callButton, MaterialButton videoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileImage = profileImage;
    this.usernameText = usernameText;
    this.statusText = statusText;
    this.verificationIcon = verificationIcon;
    this.chatButton = chatButton;
    this.callButton = callButton;
    this.videoButton = videoButton;
  }

  /**
   * Abstract; RowHeaderContactBindingImpl registers the header for change notifications before
   * storing it.
   */
  public abstract void setContactHeader(@Nullable ContactHeader contactHeader);

  @Nullable
  public ContactHeader getContactHeader() {
    return contactHeader;
  }

  /**
   * Abstract; RowHeaderContactBindingImpl stores the handler without observing it.
   */
  public abstract void setActionHandler(@Nullable ContactActionHandler actionHandler);

  @Nullable
  public ContactActionHandler getActionHandler() {
    return actionHandler;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the view is not added to it.
   */
  @NonNull
  public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowHeaderContactBinding>inflateInternal(inflater, R.layout.row_header_contact, root, attachToRoot, component);
  }

  @NonNull
  public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RowHeaderContactBinding>inflateInternal(inflater, R.layout.row_header_contact, null, false, component);
  }

  /**
   * Binds a view already inflated from row_header_contact instead of inflating a new one.
   */
  public static RowHeaderContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHeaderContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowHeaderContactBinding) bind(component, view, R.layout.row_header_contact);
  }
}
