/*
 * Declares the abstract binding for a layout that shows one single-line text view. It exposes that
 * view and holds a nullable model field that the subclass fills and renders.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel;

public abstract class PollViewholderDetailsUserHeaderBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView headerText;

    /**
     * Only the subclass's setModel assigns this field, so it stays null until a model is given.
     */
    @Bindable
    protected PollDetailUsersHeaderModel mModel;

    protected PollViewholderDetailsUserHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, SingleLineTextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }
}
