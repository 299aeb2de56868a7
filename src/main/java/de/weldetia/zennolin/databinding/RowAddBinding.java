/*
 * Holds the icon and label views of an add row, plus two bindable values: the label text and a
 * click listener, which the concrete subclass writes into the views when its bindings run.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RowAddBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @Bindable
    protected String mText;

    @Bindable
    protected View.OnClickListener mClickListener;
  protected RowAddBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
      }

  }
