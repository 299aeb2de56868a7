/*
 * Holds final, non-null references to three views, a Space, a CustomAppCompatEditText and its
 * TextInputLayout, which a subclass constructor passes in after locating them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class FragmentCryptoDecryptBinding extends ViewDataBinding {

    @NonNull
    public final Space bottomSpacer;

    @NonNull
    public final CustomAppCompatEditText input;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because it observes
     * nothing.
     */
    protected FragmentCryptoDecryptBinding(Object _bindingComponent, View _root, int _localFieldCount, Space bottomSpacer, CustomAppCompatEditText input, TextInputLayout inputLayout
    ) {

        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSpacer = bottomSpacer;
        this.input = input;
        this.inputLayout = inputLayout;
    }


}
