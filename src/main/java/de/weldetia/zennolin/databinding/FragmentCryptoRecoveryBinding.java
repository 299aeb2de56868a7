/*
 * Holds typed references to the recovery screen's views: a multi-value autocomplete input inside a
 * text-input layout, an icon button, two guidelines and a bottom spacer. It has no model variable.
 * The concrete subclass finds the views and fills these final fields once.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentCryptoRecoveryBinding extends ViewDataBinding {
    /**
     * Spacer
     */
    @NonNull
    public final Space spacer;

    /**
     * Inputs
     */
    @NonNull
    public final AppCompatMultiAutoCompleteTextView recoveryInput;

    /**
     * Guidelines
     */
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Guideline startGuideline;

    /**
     * Images
     */
    @NonNull
    public final ImageButton iconButton;

    /**
     * Input layouts
     */
    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Only the subclass calls this, passing views already located in the inflated layout.
     * Parameter order must match the subclass's casts.
     */
    protected FragmentCryptoRecoveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            @NonNull Space spacer,
                                            @NonNull AppCompatMultiAutoCompleteTextView recoveryInput,
                                            @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
                                            @NonNull ImageButton iconButton,
                                            @NonNull TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.recoveryInput = recoveryInput;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.iconButton = iconButton;
        this.inputLayout = inputLayout;
    }
}
