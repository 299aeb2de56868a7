/*
 * Declares the views of the public key fingerprint layout, along with two bindable variables, an
 * action handler and a UI model. Their setters are left to the concrete binding class. The static
 * inflate and bind methods produce that class through ViewDataBinding from the
 * fragment_public_key_fingerprint layout id. The non-deprecated overloads supply DataBindingUtil's
 * default component, while the deprecated ones take an explicit one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.security.pub_key_fingerprint.PublicKeyFingerprintActionHandlerInterface;
import de.zennolin.messenger.preferences.security.pub_key_fingerprint.PublicKeyFingerprintUIModel;

/**
 * Data binding for the {@code fragment_public_key_fingerprint} layout.
 */
public abstract class FragmentPublicKeyFingerprintBinding extends ViewDataBinding  {

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final Space spacer;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView fingerprintText;

    /**
     * The last handler passed to setActionHandler, or null until one is set.
     */
    @Bindable
    protected PublicKeyFingerprintActionHandlerInterface mActionHandler;

    /**
     * The last model passed to setUiModel, or null until one is set.
     */
    @Bindable
    protected PublicKeyFingerprintUIModel mUiModel;

    /**
     * The concrete class passes its views positionally, so this parameter order must match its
     * own. Swapping the two MaterialButton or the two MaterialTextView arguments would still
     * compile but bind the wrong views.
     */
    protected FragmentPublicKeyFingerprintBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  MaterialButton primaryButton, MaterialButton secondaryButton, View divider,
                                                  ImageView icon, Space spacer, MaterialTextView titleText,
                                                  MaterialTextView fingerprintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.divider = divider;
        this.icon = icon;
        this.spacer = spacer;
        this.titleText = titleText;
        this.fingerprintText = fingerprintText;
    }

    /**
     * Left to the concrete binding class. getActionHandler only reads mActionHandler.
     */
    public abstract void setActionHandler(@Nullable PublicKeyFingerprintActionHandlerInterface ActionHandler);

    @Nullable
    public PublicKeyFingerprintActionHandlerInterface getActionHandler() {
        return mActionHandler;
    }

    /**
     * Also left to the concrete class. getUiModel reads mUiModel.
     */
    public abstract void setUiModel(@Nullable PublicKeyFingerprintUIModel UiModel);

    @Nullable
    public PublicKeyFingerprintUIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentPublicKeyFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching the root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicKeyFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                              boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPublicKeyFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                              boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id producing a binding of this type.
        return (FragmentPublicKeyFingerprintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_public_key_fingerprint, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentPublicKeyFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentPublicKeyFingerprintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_public_key_fingerprint,
            null, false, bindingComponent);
    }

    /**
     * The view is expected to be the root of an inflated fragment_public_key_fingerprint layout,
     * because bind resolves it by that layout id.
     */
    public static FragmentPublicKeyFingerprintBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPublicKeyFingerprintBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentPublicKeyFingerprintBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_public_key_fingerprint);
    }
}
