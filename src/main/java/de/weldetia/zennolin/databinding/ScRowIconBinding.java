/*
 * Keeps eight views of the sc_row_icon layout as final fields and offers static factories that
 * either bind an existing view tree or inflate the layout. Each factory without a component
 * argument reads DataBindingUtil.getDefaultComponent() and passes it to its deprecated twin. The
 * twin hands the layout id to ViewDataBinding, which builds the binding subclass for that layout;
 * the result is cast to this type. The class has no bindable variables, so the only state it holds
 * is the view fields set once in the constructor.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for the sc_row_icon layout.
 */
public abstract class ScRowIconBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Parameters come in a different order from the fields. ScRowIconBindingImpl casts each slot of
   * its bindings array in exactly this order, so reordering parameters here means reordering the
   * casts there.
   */
  protected ScRowIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, MaterialButton actionButton, MaterialButton secondaryButton,
      MaterialTextView titleText, MaterialDivider divider, ImageView leadingIcon,
      ImageView trailingIcon, MaterialTextView subtitleText) {
    // The subclass passes zero local fields, so nothing in this binding is observed for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.divider = divider;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.subtitleText = subtitleText;
  }

  public static ScRowIconBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScRowIconBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding class belongs to the view tree.
    return (ScRowIconBinding)ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.sc_row_icon);
  }

  @NonNull
  public static ScRowIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScRowIconBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateAttachWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScRowIconBinding inflateAttachWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The parent supplies layout params to the inflated tree, and the tree is added to it only
    // when attachToRoot is true, as with LayoutInflater.
    return (ScRowIconBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.sc_row_icon, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ScRowIconBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false the tree comes back unattached, so the caller adds
    // getRoot() to a container itself.
    return (ScRowIconBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.sc_row_icon, null, false, bindingComponent);
  }
}
