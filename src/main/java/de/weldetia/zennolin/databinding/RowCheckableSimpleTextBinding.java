/*
 * Holds the three views of a checkable text row as public final references fixed at construction:
 * a checkmark image, the root layout and a name text. It also holds the bindable uiModel that a
 * subclass pushes into those views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.filter.ui.adapter.UserFilterSelectionUIModel;

public abstract class RowCheckableSimpleTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageView checkmark;
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView nameText;


    /**
     * Null until a setter assigns it. The Impl treats null as not selected, with no name.
     */
    @Bindable
    protected UserFilterSelectionUIModel uiModel;


    protected RowCheckableSimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView checkmark, ConstraintLayout root, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkmark = checkmark;
        this.root = root;
        this.nameText = nameText;
    }
}
