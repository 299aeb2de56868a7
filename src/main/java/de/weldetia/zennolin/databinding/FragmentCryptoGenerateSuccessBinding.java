/*
 * Holds typed references to the generation success screen's views: a recovery text, a copy button,
 * two guidelines and a bottom spacer. It has no model variable. The concrete subclass locates the
 * views and passes them to the constructor once.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;

public abstract class FragmentCryptoGenerateSuccessBinding extends ViewDataBinding {
    /**
     * Spacer
     */
    @NonNull
    public final Space spacer;

    /**
     * Buttons
     */
    @NonNull
    public final MaterialButton copyButton;

    /**
     * Guidelines
     */
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Guideline startGuideline;

    /**
     * TextViews
     */
    @NonNull
    public final TextView recoveryText;

    /**
     * Called only by the subclass. The views arrive already found in the inflated layout and stay
     * in these final fields for the binding's lifetime.
     */
    protected FragmentCryptoGenerateSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   @NonNull Space spacer,
                                                   @NonNull MaterialButton copyButton,
                                                   @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
                                                   @NonNull TextView recoveryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.copyButton = copyButton;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.recoveryText = recoveryText;
    }
}
