/*
 * Declares the view references for a message-info row: a horizontally scrolling strip of five
 * floating action buttons, a content block of title, subtitle, detail, link and footer text, and
 * one bindable MessageInfoButtonRowModel. RowMessageInfoActionButtonsBindingImpl assigns these
 * from the inflated layout, copies the model's icons, texts and visibilities onto them, and sends
 * each button click to an action method on the model. encryptionLayout, linksLayout and
 * locationLayout are exposed to callers but receive no values from the binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoButtonRowModel;

public abstract class RowMessageInfoActionButtonsBinding extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton deleteButton;

    @NonNull
    public final FloatingActionButton editButton;

    @NonNull
    public final FloatingActionButton forwardButton;

    @NonNull
    public final FloatingActionButton primaryActionButton;

    @NonNull
    public final FloatingActionButton secondaryActionButton;

    @NonNull
    public final ConstraintLayout buttonsLayout;

    /**
     * This is the row's root view, bindings slot 0 in the subclass.
     */
    @NonNull
    public final HorizontalScrollView buttonScrollView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout encryptionLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final ConstraintLayout linksLayout;

    @NonNull
    public final ConstraintLayout locationLayout;

    /**
     * Read on every bind and again at click time. A null model leaves all bound texts and icons
     * null and makes clicks do nothing.
     */
    @Bindable
    protected MessageInfoButtonRowModel buttonRowModel;

    /**
     * The parameter order differs from the field order. The subclass passes its casts in this
     * parameter order, so reordering the parameters means reordering those casts too.
     */
    protected RowMessageInfoActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout encryptionLayout, FloatingActionButton primaryActionButton,
            FloatingActionButton forwardButton, FloatingActionButton secondaryActionButton,
            FloatingActionButton deleteButton, FloatingActionButton editButton, ConstraintLayout buttonsLayout,
            ConstraintLayout linksLayout, ConstraintLayout locationLayout, HorizontalScrollView buttonScrollView,
            ConstraintLayout contentLayout, TextView titleText, TextView subtitleText, TextView detailText,
            TextView linkText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.encryptionLayout = encryptionLayout;
        this.primaryActionButton = primaryActionButton;
        this.forwardButton = forwardButton;
        this.secondaryActionButton = secondaryActionButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.buttonsLayout = buttonsLayout;
        this.linksLayout = linksLayout;
        this.locationLayout = locationLayout;
        this.buttonScrollView = buttonScrollView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.linkText = linkText;
        this.footerText = footerText;
    }

}
