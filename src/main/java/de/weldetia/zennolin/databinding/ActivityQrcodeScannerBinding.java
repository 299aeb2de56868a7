package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * This class holds all variables from the layout {@code activity_qrcode_scanner.xml}
 */
public abstract class ActivityQrcodeScannerBinding extends ViewDataBinding {

    /**
     * all Views, that will be bound to this class
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    /**
     * Two action buttons, with meaning given by the handler and UI model variables.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton firstButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton secondButton;

    @NonNull
    public final android.widget.TextView messageText;

    /**
     * The binding of the nested preview layout.
     */
    @NonNull
    public final LayoutQrScannerPreviewBinding previewBinding;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * the layout variables
     */
    @Bindable
    protected de.weldetia.zennolin.start.qrcode.QRScanActionHandlerInterface qrScanActionHandler;

    @Bindable
    protected de.zennolin.messenger.ui_models.AppBarModel appBarModel;

    @Bindable
    protected de.weldetia.zennolin.start.qrcode.QRScanUIModel qrScanUiModel;

    /**
     * Stores the views and the nested preview binding as given. No checks are made here.
     */
    protected ActivityQrcodeScannerBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, com.google.android.material.button.MaterialButton firstButton, com.google.android.material.button.MaterialButton secondButton, android.widget.TextView messageText, de.weldetia.zennolin.databinding.LayoutQrScannerPreviewBinding previewBinding, com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
        this.previewBinding = previewBinding;
        this.toolbar = toolbar;
    }
    /**
     * Returns the last handler set, which may be null.
     */
    @androidx.annotation.Nullable
    public de.weldetia.zennolin.start.qrcode.QRScanActionHandlerInterface getQrScanActionHandler() {
        return qrScanActionHandler;
    }

    /**
     * Sets the action handler of the layout.
     *
     * @param qrScanActionHandler the new handler to set
     */
    public abstract void setQrScanActionHandler(@androidx.annotation.Nullable de.weldetia.zennolin.start.qrcode.QRScanActionHandlerInterface qrScanActionHandler);
    /**
     * Returns the last app bar model set, which may be null.
     */
    @androidx.annotation.Nullable
    public de.zennolin.messenger.ui_models.AppBarModel getAppBarModel() {
        return appBarModel;
    }

    /**
     * Sets the app bar model of the layout.
     *
     * @param appBarModel the new model value to set
     */
    public abstract void setAppBarModel(@androidx.annotation.Nullable de.zennolin.messenger.ui_models.AppBarModel appBarModel);
    /**
     * Returns the last UI model set, which may be null.
     */
    @androidx.annotation.Nullable
    public de.weldetia.zennolin.start.qrcode.QRScanUIModel getQrScanUiModel() {
        return qrScanUiModel;
    }

    /**
     * Sets the UI model of the layout.
     *
     * @param qrScanUiModel the new model value to set
     */
    public abstract void setQrScanUiModel(@androidx.annotation.Nullable de.weldetia.zennolin.start.qrcode.QRScanUIModel qrScanUiModel);

    /**
     * Inflates the layout activity_qrcode_scanner.xml.
     *
     * @param inflater the inflater to use
     * @return ActivityQrcodeScannerBinding
     */
    @NonNull
    public static ActivityQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout activity_qrcode_scanner.xml.
     *
     * @param inflater     the inflater to use
     * @param root         the optional parent view
     * @param attachToRoot whether to attach the inflated layout to the parent
     * @return ActivityQrcodeScannerBinding
     */
    @NonNull
    public static ActivityQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout activity_qrcode_scanner.xml.
     *
     * @param inflater     the inflater to use
     * @param root         the optional parent view
     * @param attachToRoot whether to attach the inflated layout to the parent
     * @param component    the binding component to use
     * @return ActivityQrcodeScannerBinding
     */
    @NonNull
    @Deprecated
    public static ActivityQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the scanner layout's generated binding subclasses this type.
        return (ActivityQrcodeScannerBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_qrcode_scanner, root, attachToRoot, component);
    }

    /**
     * Inflates the layout activity_qrcode_scanner.xml.
     *
     * @param inflater  the inflater to use
     * @param component the binding component to use
     * @return ActivityQrcodeScannerBinding
     */
    @NonNull
    @Deprecated
    public static ActivityQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and does not attach.
        return (ActivityQrcodeScannerBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.activity_qrcode_scanner, null, false, component);
    }

    /**
     * Binds the layout activity_qrcode_scanner.xml to an existing view.
     *
     * @param view the view that holds this layout
     * @return ActivityQrcodeScannerBinding
     */
    public static ActivityQrcodeScannerBinding bind(@NonNull View view) {
        // Uses the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the layout activity_qrcode_scanner.xml to an existing view.
     *
     * @param view      the view that holds this layout
     * @param component the binding component to use
     * @return ActivityQrcodeScannerBinding
     */
    @Deprecated
    public static ActivityQrcodeScannerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of the scanner layout. Otherwise the bind call fails.
        return (ActivityQrcodeScannerBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.activity_qrcode_scanner);
    }
}
