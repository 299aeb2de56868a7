/*
 * Declares the public binding for a single-text header row. It exposes that TextView and holds a
 * bindable HeaderModel that the subclass reads when it binds the title.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.view_holder.message_info.HeaderModel;

public abstract class RowMessageTextHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    @Bindable
    protected HeaderModel headerModel;

    protected RowMessageTextHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
