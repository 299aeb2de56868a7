/*
 * Base type for the registration screen binding. It holds final references to the screen's views,
 * plus two @Bindable fields for a RegistrationActivity.RegistrationViewModel and an ActionHandler
 * that a subclass can bind to.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.activities.RegistrationActivity;

public abstract class ActivityRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @Bindable
  protected RegistrationActivity.RegistrationViewModel mViewModel;

  /**
   * Like mViewModel, it is not set by the constructor and starts null.
   */
  @Bindable
  protected RegistrationActivity.ActionHandler mActionHandler;

  protected ActivityRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatImageView logo, AppCompatImageButton closeButton,
      MaterialButton primaryButton, MaterialButton secondaryButton, FrameLayout contentFrame,
      AppCompatTextView titleText, AppCompatTextView descriptionText) {
    // Views are stored exactly as passed, including the layout Barrier.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.logo = logo;
    this.closeButton = closeButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }
}
