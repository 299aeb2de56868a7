/*
 * Declares the typed binding for the crypto progress layout, exposing its animation image,
 * progress list, title and background view as public final fields. It has no bindable variables,
 * so callers only inflate or bind and then drive the views directly. The four factory methods
 * share one layout resource and use the default binding component unless one is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.ProgressListView;

public abstract class FragmentCryptoProgressBinding extends ViewDataBinding {
    @NonNull
    public final ImageView progressAnimation;

    @NonNull
    public final ProgressListView progressList;

    @NonNull
    public final MaterialTextView progressTitle;

    @NonNull
    public final View progressBackground;

    /**
     * Receives views already located by the subclass; the local field count is passed unchanged to
     * the base class.
     */
    protected FragmentCryptoProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView progressAnimation, ProgressListView progressList, MaterialTextView progressTitle,
            View progressBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressAnimation = progressAnimation;
        this.progressList = progressList;
        this.progressTitle = progressTitle;
        this.progressBackground = progressBackground;
    }

    /**
     * When root is non-null and attachToRoot is false, root only supplies layout params for the
     * inflated tree.
     */
    @NonNull
    public static FragmentCryptoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component overloads are deprecated; the overloads without a component pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static FragmentCryptoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentCryptoProgressBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_crypto_progress, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCryptoProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root has no layout params from a container until the caller
     * attaches it.
     */
    @NonNull
    @Deprecated
    public static FragmentCryptoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentCryptoProgressBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_crypto_progress, null, false, component);
    }

    /**
     * Expects the root of a view tree inflated from fragment_crypto_progress.
     */
    public static FragmentCryptoProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCryptoProgressBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCryptoProgressBinding)bind(component, view, R.layout.fragment_crypto_progress);
    }
}
