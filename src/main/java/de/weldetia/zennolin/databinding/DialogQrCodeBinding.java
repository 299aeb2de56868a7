package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

/**
 * Binding for the <code>dialog_qr_code</code> layout.
 */
public abstract class DialogQrCodeBinding extends ViewDataBinding {
    /**
     * Storage for the view containing the corner
     */
    @NonNull
    public final ImageView corner;
    /**
     * Storage for the view containing the drag handle
     */
    @NonNull
    public final BottomSheetDragHandleView dragHandle;
    /**
     * Storage for the view containing the header_explanation
     */
    @NonNull
    public final TextView headerExplanation;
    /**
     * Storage for the view containing the hintList
     */
    @NonNull
    public final NumberedListView hintList;
    /**
     * Storage for the view containing the progressBar
     */
    @NonNull
    public final CircularProgressIndicator progressBar;
    /**
     * Storage for the view containing the qr_code_iv
     */
    @NonNull
    public final ImageView qrCodeImage;
    /**
     * Storage for the view containing the tvHeader
     */
    @NonNull
    public final TextView header;

    /**
     * Constructor of the ViewDataBinding. Should be used for initialization only
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * @param root The Layout's Root-View
     * @param localFieldCount The layout's total amount of observed local fields
     * @param corner The View Holding the corner image
     * @param dragHandle The View Holding the bottom sheet drag handle
     * @param headerExplanation The View Holding the explanation text
     * @param hintList The View Holding the list of hints
     * @param progressBar The View Holding the progress indicator
     * @param qrCodeImage The View Holding the QR code image
     * @param header The View Holding the header text
     */
    protected DialogQrCodeBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView corner, BottomSheetDragHandleView dragHandle, TextView headerExplanation,
            NumberedListView hintList, CircularProgressIndicator progressBar, ImageView qrCodeImage,
            TextView header) {
        // Runs before the fields are set; localFieldCount is 0 because nothing in this layout is
        // observed.
        super(bindingComponent, root, localFieldCount);
        this.corner = corner;
        this.dragHandle = dragHandle;
        this.headerExplanation = headerExplanation;
        this.hintList = hintList;
        this.progressBar = progressBar;
        this.qrCodeImage = qrCodeImage;
        this.header = header;
    }

    /**
     * Binds an already inflated view of this layout, using the default binding component.
     * @param view The root view of the layout.
     *
     * @return The DialogQrCodeBinding being initialized.
     */
    public static DialogQrCodeBinding bind(@NonNull View view) {
        // Uses the default component and otherwise behaves like the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout.
     * @param view The root view of the layout.
     * @param bindingComponent Passed up the chain to the ViewDataBinding
     * 
     * @return The DialogQrCodeBinding being initialized.
     */
    @Deprecated
    public static DialogQrCodeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from dialog_qr_code.
        return (DialogQrCodeBinding)bind(bindingComponent, view, R.layout.dialog_qr_code);
    }

    /**
     * Inflates the <code>dialog_qr_code.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_qr_code</code>.
     * @return DialogQrCodeBinding non null instance 
     */
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent; the caller attaches the root, for example as bottom sheet
        // content.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_qr_code.xml</code> layout, using the default binding component.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_qr_code</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @return DialogQrCodeBinding non null instance 
     */
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot) {
        // Passes the parent and attach flag through unchanged, adding the default component.
        return inflate(inflater, rootView, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the <code>dialog_qr_code.xml</code> layout.
     *
     * @param inflater Valid LayoutInflater to be used to inflate a layout of <code>R.layout.dialog_qr_code</code>.
     * @param rootView Optional parent view of the inflated layout.
     * @param attachToRoot Whether the inflated view is attached to <code>rootView</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogQrCodeBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the view is added to rootView during inflation.
        return (DialogQrCodeBinding)inflateInternal(inflater, R.layout.dialog_qr_code, rootView, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the <code>dialog_qr_code.xml</code> layout without a parent.
     *
     * @param inflater LayoutInflater to be used to inflate the <code>R.layout.dialog_qr_code</code>.
     * @param bindingComponent The DataBinding component to use when initializing this view.
     * 
     * @return DialogQrCodeBinding non null instance 
     */
    @Deprecated
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the XML root's layout params are not resolved.
        return (DialogQrCodeBinding)inflateInternal(inflater, R.layout.dialog_qr_code, null, false, bindingComponent);
    }

}
