/*
 * Abstract base for the picker_main layout. It exposes the message input, the send FAB and the
 * root layout as public final fields, and declares no bindable variables.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class PickerMainBinding extends ViewDataBinding {

  @NonNull
  public final CustomAppCompatEditText messageInput;

  @NonNull
  public final FloatingActionButton sendFab;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only stores the views the subclass located.
   */
  protected PickerMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAppCompatEditText messageInput, FloatingActionButton sendFab,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInput = messageInput;
    this.sendFab = sendFab;
    this.rootLayout = rootLayout;
  }

}
