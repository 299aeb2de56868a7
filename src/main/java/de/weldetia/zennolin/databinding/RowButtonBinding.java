/*
 * Declares a button row made of a root constraint layout and a label, with one bindable text value
 * that the concrete subclass writes into the label.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RowButtonBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView label;

    @Bindable
    protected String mText;
  /**
   * Keeps the two views as given; the subclass decides which mapped slot fills each.
   */
  protected RowButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.label = label;
      }
}
