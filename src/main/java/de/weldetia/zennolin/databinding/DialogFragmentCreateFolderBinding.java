/*
 * Declares the views of the create-folder dialog and a bindable FileNameUIModel, leaving setModel
 * to a subclass. The views are a name input with its layout, an icon, a progress bar and a label.
 * The constructor only stores them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.cloud.model.FileNameUIModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public abstract class DialogFragmentCreateFolderBinding extends ViewDataBinding {
    @NonNull

    public final CustomAppCompatEditText nameEditText;
    @NonNull

    public final ImageView iconView;
    @NonNull

    public final ProgressBar progressBar;
    @NonNull

    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView labelText;
    /**
     * Assigned by the concrete subclass's setModel, the one member here that is left abstract.
     */
    @Bindable
    protected FileNameUIModel model;

    protected DialogFragmentCreateFolderBinding(
            Object _bindingComponent
            , View _root
            , int _localFieldCount
            , CustomAppCompatEditText nameEditText
            , ImageView iconView
            , ProgressBar progressBar
            , TextInputLayout inputLayout
            , TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameEditText = nameEditText;
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
        this.labelText = labelText;
    }

    /**
     * Each concrete binding decides how the model is stored and observed; the parameter is
     * nullable, so callers may clear it.
     */
    public abstract void setModel(@Nullable FileNameUIModel fileNameUIModel);

}
