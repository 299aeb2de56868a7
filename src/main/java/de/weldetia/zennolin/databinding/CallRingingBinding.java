/*
 * Holds the views and bindable variables of the call-ringing layout binding. A subclass
 * constructor hands in eight views, which are stored once in final fields. The model and actions
 * fields are written by the subclass through the abstract setters, and the subclass reads them
 * again when it binds. _localFieldCount tells ViewDataBinding how many observable slots the
 * subclass uses.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;

public abstract class CallRingingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton primaryActionButton;

  @NonNull
  public final AppCompatImageButton secondaryActionButton;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The subclass reads this field in its bind pass, so writing it directly without the setter
   * triggers no rebind.
   */
  @Bindable
  protected CallActivity.CallUIModel model;

  @Bindable
  protected CallActivity.CallUIActions actions;

  /**
   * The view arguments arrive in a fixed order that the subclass casts from its bindings array, so
   * swapping two parameters of the same type would bind the wrong view.
   */
  protected CallRingingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton primaryActionButton, AppCompatImageButton secondaryActionButton,
      Button acceptButton, Button declineButton, TextView statusText, TextView durationText,
      TextView nameText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryActionButton = primaryActionButton;
    this.secondaryActionButton = secondaryActionButton;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.statusText = statusText;
    this.durationText = durationText;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  /**
   * Implementations are expected to mark the binding dirty and schedule a rebind.
   */
  public abstract void setModel(@Nullable CallActivity.CallUIModel model);

  public abstract void setActions(@Nullable CallActivity.CallUIActions actions);
}
