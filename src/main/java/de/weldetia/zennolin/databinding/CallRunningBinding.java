/*
 * Holds the views and bindable variables of the running-call layout binding: an end-call button
 * and two text views, passed in by a subclass constructor and stored in final fields. The model
 * and actions are written by the subclass through the abstract setters and read again in its bind
 * pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;

public abstract class CallRunningBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton endCallButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView durationText;

  @Bindable
  protected CallActivity.CallUIModel model;

  @Bindable
  protected CallActivity.CallUIActions actions;

  /**
   * The view arguments follow a fixed order that the subclass casts from its bindings array.
   */
  protected CallRunningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton endCallButton, TextView nameText, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endCallButton = endCallButton;
    this.nameText = nameText;
    this.durationText = durationText;
  }

  /**
   * Implementations are expected to mark the binding dirty and request a rebind.
   */
  public abstract void setModel(@Nullable CallActivity.CallUIModel model);

  public abstract void setActions(@Nullable CallActivity.CallUIActions actions);
}
