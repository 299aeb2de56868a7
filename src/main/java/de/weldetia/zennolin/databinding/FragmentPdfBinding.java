/*
 * Abstract holder for the PDF layout. It exposes the ConstraintLayout root, a PDFView and a
 * circular progress indicator as public final fields set once through the constructor, and its
 * static inflate methods are the way to create it.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class FragmentPdfBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final PDFView pdfView;

    @NonNull
    public final CircularProgressIndicator progressBar;

    protected FragmentPdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, PDFView pdfView, CircularProgressIndicator progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.pdfView = pdfView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, which is null unless one was set
        // app-wide.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_pdf and lets the data binding mapper choose the
        // concrete class. The cast requires that layout to map to a FragmentPdfBinding subclass,
        // and otherwise it throws ClassCastException.
        return (FragmentPdfBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pdf, root, attachToRoot, component);
    }
}
