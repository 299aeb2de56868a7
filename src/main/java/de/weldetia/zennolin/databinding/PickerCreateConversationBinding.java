/*
 * Abstract base for the create-conversation picker layout. It exposes a title, a button, a
 * floating action button, an overlay view and the surrounding ConstraintLayout. It also holds two
 * bindable variables, a PickerUIModel and its action handler, which the subclass reads when
 * binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.selection.model.PickerUIModel;

public abstract class PickerCreateConversationBinding extends ViewDataBinding {

  /**
   * Protected so that the subclass's setModel can assign it and its executeBindings can read it.
   */
  @Bindable
  protected PickerUIModel model;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final View overlay;

  /**
   * Supplies the click listeners that the subclass attaches to the button and the FAB.
   */
  @Bindable
  protected PickerUIModel.Companion.ActionHandler actionHandler;

  @NonNull
  public final ConstraintLayout recyclerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views the subclass located; the variables start null until set.
   */
  protected PickerCreateConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton button, FloatingActionButton fab, View overlay,
      ConstraintLayout recyclerLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.fab = fab;
    this.overlay = overlay;
    this.recyclerLayout = recyclerLayout;
    this.titleText = titleText;
  }

}
