/*
 * Declares the bindable view holder for the row_single_choice layout. It holds a Material radio
 * button, a Material text view and a ChoiceItem variable that a subclass's setChoiceItem assigns.
 * Static inflate and bind methods build instances from that layout, and the shorter overloads use
 * DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem;

@SuppressWarnings("unused")
public abstract class RowSingleChoiceBinding extends ViewDataBinding {
  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final MaterialTextView titleView;

  /**
   * Last item given to setChoiceItem; getChoiceItem returns it and is null until one is set.
   */
  @Bindable
  protected ChoiceItem mChoiceItem;

  protected RowSingleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialRadioButton radioButton, MaterialTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.titleView = titleView;
  }

  public abstract void setChoiceItem(@Nullable ChoiceItem choiceItem);

  @Nullable
  public ChoiceItem getChoiceItem() {
    return mChoiceItem;
  }

  @NonNull
  public static RowSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates under root, adding the row to it only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_single_choice, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_single_choice, null, false, bindingComponent);
  }

  public static RowSingleChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSingleChoiceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from row_single_choice.
    return (RowSingleChoiceBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_single_choice);
  }
}
