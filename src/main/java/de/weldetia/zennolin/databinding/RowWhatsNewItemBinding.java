/*
 * Base type for a changelog item row that exposes the icon image view and the text view, plus the
 * model field the implementation reads; the setter and the bind logic live in the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.whats_new.model.ChangelogItemModel;

public abstract class RowWhatsNewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @Bindable
  protected ChangelogItemModel mModel;

  protected RowWhatsNewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }
}
