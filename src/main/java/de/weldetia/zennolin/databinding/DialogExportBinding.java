/*
 * Declares the delete checkbox and description text of the export dialog, and offers static
 * inflation of the dialog_export layout into this binding type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class DialogExportBinding extends ViewDataBinding {
    @NonNull

    public final AppCompatCheckBox deleteCheckBox;
    @NonNull
    public final TextView descriptionText;

    protected DialogExportBinding(
            Object _bindingComponent
            , View _root
            , int _localFieldCount
            , AppCompatCheckBox cb_delete
            , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteCheckBox = cb_delete;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static DialogExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogExportBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding; the cast holds as long as
        // R.layout.dialog_export binds to this class.
        return (DialogExportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_export, root, attachToRoot, bindingComponent);
    }

}
