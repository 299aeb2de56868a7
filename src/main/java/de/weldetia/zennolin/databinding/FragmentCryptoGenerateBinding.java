/*
 * Declares the typed view holder for the password-generation screen. It keeps direct references to
 * the two password inputs and their text-input layouts, a hint text, two guidelines and a
 * constraint group, plus a bindable model slot. Inflation goes to the data binding runtime with
 * the fragment_crypto_generate layout, which returns the concrete subclass. That subclass fills
 * these final fields once in its constructor and implements setModel so model changes flow into
 * the views. Callers inflate first, then call setModel to populate the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel;

/**
 * The Class FragmentCryptoGenerateBinding.
 *
 */
public abstract class FragmentCryptoGenerateBinding extends ViewDataBinding {
    @NonNull
    public final CustomAppCompatEditText passwordEditText;
    @NonNull
    public final CustomAppCompatEditText confirmEditText;

    /**
     * Guidelines
     */
    @NonNull
    public final Group optionsGroup;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Guideline startGuideline;

    /**
     * Texts
     */
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextInputLayout confirmLayout;
    @NonNull
    public final TextView hintText;

    /**
     * Model
     */
    @Bindable
    protected GenerateEncryptionKeyUIModel model;

    /**
     * Only subclasses build this. They pass views already located in the inflated hierarchy.
     * _localFieldCount is how many observable objects the runtime tracks for this binding; the
     * implementation passes 1, for the model.
     */
    protected FragmentCryptoGenerateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            @NonNull CustomAppCompatEditText passwordEditText,
                                            @NonNull CustomAppCompatEditText confirmEditText,
                                            @NonNull Group optionsGroup,
                                            @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
                                            @NonNull TextInputLayout passwordLayout,
                                            @NonNull TextInputLayout confirmLayout,
                                            @NonNull TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordEditText = passwordEditText;
        this.confirmEditText = confirmEditText;
        this.optionsGroup = optionsGroup;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.hintText = hintText;
    }

    @NonNull
    public static FragmentCryptoGenerateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which is null when none was set, so callers
        // need not supply one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated @NonNull
    public static FragmentCryptoGenerateBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The runtime inflates the layout resource and, when attachToRoot is true, adds it to
        // root. The returned object is the layout's concrete binding class, typed as this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_generate, root, attachToRoot, component);
    }

    /**
     * The implementation stores the model, moves its change listener to it and schedules a rebind.
     * Passing null empties the texts and hints and disables both input layouts.
     */
    public abstract void setModel(@Nullable GenerateEncryptionKeyUIModel model);
}
