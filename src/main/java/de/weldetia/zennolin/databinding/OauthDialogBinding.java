/*
 * Exposes the web view and circular progress indicator of the oauth_dialog layout and offers
 * static factories that either bind an existing view or inflate a new one. Each factory ends in
 * ViewDataBinding.bind or inflateInternal with R.layout.oauth_dialog. The variants without a
 * component argument pass DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.CustomWebView;

public abstract class OauthDialogBinding extends ViewDataBinding {

    @NonNull
    public final CustomWebView webView;
    @NonNull
    public final CircularProgressIndicator progressBar;

    /**
     * Stores the two views that the subclass has already located; the root and the local field
     * count go to ViewDataBinding.
     */
    protected OauthDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomWebView webView, CircularProgressIndicator progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * Attaches to a view that is already inflated from this layout instead of creating a new one.
     */
    public static OauthDialogBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OauthDialogBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The result is cast to this type, so the view passed in is expected to be the root of
        // R.layout.oauth_dialog.
        return (OauthDialogBinding)bind(component, view, R.layout.oauth_dialog);
    }

    @NonNull
    public static OauthDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OauthDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflateWithParentAndComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OauthDialogBinding inflateWithParentAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
            @Nullable Object component) {
        // root and attachToParent are handed to the inflater, so the new view takes its layout
        // params from root and is added to it only when attachToParent is true.
        return (OauthDialogBinding) inflateInternal(inflater, R.layout.oauth_dialog, root, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static OauthDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the returned view is detached and gets no parent-derived
        // layout params.
        return (OauthDialogBinding) inflateInternal(inflater, R.layout.oauth_dialog, null, false, component);
    }

}
