/*
 * Holds typed references to the views of the bottom_sheet_active_devices layout and to the
 * UIActiveDevice shown in it, plus static factories that inflate or bind that layout. Each inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same
 * layout id, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The view fields are final and set once in the
 * constructor. mDevice changes through the abstract setDevice, which
 * BottomSheetActiveDevicesBindingImpl implements by scheduling a view refresh.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.ui_models.UIActiveDevice;

/**
 * Abstract so that a layout-specific subclass supplies setDevice and the rebinding logic; callers
 * get instances from inflate or bind, since the constructor is protected.
 */
public abstract class BottomSheetActiveDevicesBinding extends ViewDataBinding {
  /**
   * The eight barriers, the guideline and labelOne to labelEight are only exposed here:
   * BottomSheetActiveDevicesBindingImpl writes no data to them, so they keep what the layout
   * defines unless a caller changes them.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final Barrier barrierLabels;

  @NonNull
  public final Barrier barrierValues;

  @NonNull
  public final Barrier barrierRowOne;

  @NonNull
  public final Barrier barrierRowTwo;

  @NonNull
  public final Barrier barrierRowThree;

  @NonNull
  public final Barrier barrierRowFour;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Its visibility follows the device's getActionButtonVisibility.
   */
  @NonNull
  public final MaterialButton actionButton;

  /**
   * Its visibility follows the device's getDetailsVisibility.
   */
  @NonNull
  public final Group detailsGroup;

  @NonNull
  public final Guideline guideline;

  /**
   * Receives both an image resource and a tint colour from the device.
   */
  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  /**
   * valueOne to valueTen receive text, text resources, colour or visibility from the device;
   * valueEleven is never written by the binding.
   */
  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView valueSix;

  @NonNull
  public final TextView valueSeven;

  @NonNull
  public final TextView valueEight;

  @NonNull
  public final TextView valueNine;

  @NonNull
  public final TextView valueTen;

  @NonNull
  public final TextView valueEleven;

  /**
   * Last device passed to setDevice, null until then; getDevice returns it and the Impl's
   * executeBindings reads it once per pass.
   */
  @Bindable
  protected UIActiveDevice mDevice;

  /**
   * The views arrive already located in the inflated layout; _localFieldCount tells
   * ViewDataBinding how many observable objects this binding can listen to, and the Impl passes 1
   * for the device.
   */
  protected BottomSheetActiveDevicesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTop, Barrier barrierTitle, Barrier barrierLabels,
      Barrier barrierValues, Barrier barrierRowOne, Barrier barrierRowTwo, Barrier barrierRowThree,
      Barrier barrierRowFour, ConstraintLayout rootLayout, MaterialButton actionButton,
      Group detailsGroup, Guideline guideline, ImageView deviceIcon, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive,
      TextView labelSix, TextView labelSeven, TextView labelEight, TextView valueOne,
      TextView valueTwo, TextView valueThree, TextView valueFour, TextView valueFive,
      TextView valueSix, TextView valueSeven, TextView valueEight, TextView valueNine,
      TextView valueTen, TextView valueEleven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierTop = barrierTop;
    this.barrierTitle = barrierTitle;
    this.barrierLabels = barrierLabels;
    this.barrierValues = barrierValues;
    this.barrierRowOne = barrierRowOne;
    this.barrierRowTwo = barrierRowTwo;
    this.barrierRowThree = barrierRowThree;
    this.barrierRowFour = barrierRowFour;
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.detailsGroup = detailsGroup;
    this.guideline = guideline;
    this.deviceIcon = deviceIcon;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
  }

  /**
   * The Impl stores the device, listens to its property changes and schedules a rebind; null is
   * accepted and leaves the bound views at their default values.
   */
  public abstract void setDevice(@Nullable UIActiveDevice device);

  @Nullable
  public UIActiveDevice getDevice() {
    return mDevice;
  }

  @NonNull
  public static BottomSheetActiveDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument overload, which inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomSheetActiveDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetActiveDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; otherwise root, if not null,
    // only supplies layout parameters.
    return ViewDataBinding.<BottomSheetActiveDevicesBinding>inflateInternal(inflater, R.layout.bottom_sheet_active_devices, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BottomSheetActiveDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetActiveDevicesBinding>inflateInternal(inflater, R.layout.bottom_sheet_active_devices, null, false, component);
  }

  /**
   * For a view already inflated from bottom_sheet_active_devices: binds to those existing views
   * instead of inflating new ones.
   */
  public static BottomSheetActiveDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetActiveDevicesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BottomSheetActiveDevicesBinding)bind(component, view, R.layout.bottom_sheet_active_devices);
  }
}
