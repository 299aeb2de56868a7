/*
 * Declares the binding base for a layout with a primary and a secondary MaterialButton. It exposes
 * both views and holds a bindable BottomActionUIModel, whose setter each subclass implements.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.cloud.ui.fragments.BottomActionFragment;

public abstract class FragmentBottomActionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * Written only by the subclass setModel, which also registers it for change events.
   */
  @Bindable
  protected BottomActionFragment.BottomActionUIModel model;

  protected FragmentBottomActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton primaryButton, MaterialButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  /**
   * Implementations store the model and mark it dirty, so the next rebind updates both buttons.
   */
  public abstract void setModel(@Nullable BottomActionFragment.BottomActionUIModel model);
}
