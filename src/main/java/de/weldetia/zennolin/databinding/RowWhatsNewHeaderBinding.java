/*
 * Base type for a changelog header row: it holds the single text view and the model field that its
 * implementation reads when binding, while the subclass supplies the setter and the binding logic.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.whats_new.model.ChangelogItemModel;

public abstract class RowWhatsNewHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  protected ChangelogItemModel mModel;

  protected RowWhatsNewHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
