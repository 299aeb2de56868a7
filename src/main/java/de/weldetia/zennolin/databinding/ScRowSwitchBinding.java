/*
 * Keeps eight views of the sc_row_switch layout, including the switch and two dividers, as final
 * fields, with static factories that bind an existing tree or inflate the layout. Each factory
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and calls its
 * deprecated twin. The twin passes the layout id to ViewDataBinding and casts the result to this
 * type. The fields are set once in the constructor and never change.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for the sc_row_switch layout.
 */
public abstract class ScRowSwitchBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialDivider bottomDivider;

  @NonNull
  public final ImageView iconView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View rowBackground;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialSwitch switchControl;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialDivider topDivider;

  /**
   * Parameters are not in field order. ScRowSwitchBindingImpl casts its bindings slots to match
   * this list, so both must change together.
   */
  protected ScRowSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, View rowBackground, MaterialTextView titleText, MaterialDivider topDivider,
      MaterialDivider bottomDivider, ImageView iconView, MaterialSwitch switchControl,
      MaterialTextView subtitleText) {
    // The subclass passes zero local fields, so this binding observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.rowBackground = rowBackground;
    this.titleText = titleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.iconView = iconView;
    this.switchControl = switchControl;
    this.subtitleText = subtitleText;
  }

  public static ScRowSwitchBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScRowSwitchBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding class the library builds for this view tree.
    return (ScRowSwitchBinding)ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.sc_row_switch);
  }

  @NonNull
  public static ScRowSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScRowSwitchBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateAttachWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScRowSwitchBinding inflateAttachWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The parent supplies layout params, and the tree is attached to it only when attachToRoot is
    // true, as with LayoutInflater.
    return (ScRowSwitchBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.sc_row_switch, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ScRowSwitchBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The tree comes back detached, and the caller adds getRoot() to a container.
    return (ScRowSwitchBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.sc_row_switch, null, false, bindingComponent);
  }
}
