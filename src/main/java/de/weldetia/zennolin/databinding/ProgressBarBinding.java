/*
 * Holds the layout's single ProgressBar in a public final field and passes the binding component,
 * root view and observed field count up to ViewDataBinding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBarBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
