/*
 * Holds final references to the media screen's app bar, toolbar and media container, which a
 * subclass passes in after locating them. No observable data is declared.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityMediaBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final Toolbar toolBar;

    protected ActivityMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppBarLayout appBar, FrameLayout mediaContainer, Toolbar toolBar) {
        // ActivityMediaBindingImpl passes 0 observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.mediaContainer = mediaContainer;
        this.toolBar = toolBar;
    }

}
