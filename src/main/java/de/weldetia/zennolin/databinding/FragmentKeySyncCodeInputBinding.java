/*
 * Holds the four views of the key-sync code input screen (a resend button, two spacers and a PIN
 * entry field) as public final references, set once by the constructor from whatever a subclass
 * passes in.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentKeySyncCodeInputBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton resendButton;
    @NonNull
    public final Space spacer;
    @NonNull
    public final Space spacerTop;
    @NonNull
    public final PinEntryEditText codeInput;

    /**
     * _localFieldCount is passed unchanged to the base class as the number of observed fields.
     */
    protected FragmentKeySyncCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton resendButton
        , Space spacer
        , Space spacerTop
        , PinEntryEditText codeInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resendButton = resendButton;
        this.spacer = spacer;
        this.spacerTop = spacerTop;
        this.codeInput = codeInput;
    }

}
