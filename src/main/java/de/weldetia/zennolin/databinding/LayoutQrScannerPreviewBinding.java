/*
 * Gives typed access to the two views of layout_qr_scanner_preview: a CameraX PreviewView and a
 * FocusShadowView overlay. It declares no data variables, so it only looks up views. Every static
 * bind and inflate helper ends in ViewDataBinding.bind or ViewDataBinding.inflateInternal with
 * that layout id. The helpers use DataBindingUtil's default component when none is given, then
 * cast the result.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.qrcode.FocusShadowView;

public abstract class LayoutQrScannerPreviewBinding extends ViewDataBinding {
    /**
     * The parameter named overlay is stored in focusShadowView and preview is stored in
     * previewView. The subclass passes them in that order.
     */
    protected LayoutQrScannerPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, FocusShadowView overlay, PreviewView preview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focusShadowView = overlay;
        this.previewView = preview;
    }

    public static LayoutQrScannerPreviewBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static LayoutQrScannerPreviewBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
        // The cast relies on the runtime mapping this layout id to a subclass of
        // LayoutQrScannerPreviewBinding.
        return (LayoutQrScannerPreviewBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.layout_qr_scanner_preview);
    }

    @NonNull
    public static LayoutQrScannerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutQrScannerPreviewBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateAttachedWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflateAttached(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static LayoutQrScannerPreviewBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        // With attachToParent true the root is added to parent. With false, parent only supplies
        // layout parameters.
        return (LayoutQrScannerPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_qr_scanner_preview, parent, attachToParent, _bindingComponent);
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static LayoutQrScannerPreviewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // No parent is given, so the caller must attach getRoot() itself.
        return (LayoutQrScannerPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_qr_scanner_preview, null, false, _bindingComponent);
    }

    @NonNull
    public final FocusShadowView focusShadowView;
    @NonNull
    public final PreviewView previewView;
}
