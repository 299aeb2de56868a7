/*
 * Declares the views of the profile-image bottom sheet and a bindable ImageUploadDrawerViewModel
 * field; a subclass maps the views into the constructor and implements setViewModel. The
 * constructor takes its views in a different order from the field declarations, with rootLayout
 * last, so callers must follow the parameter order rather than the field order.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel;

public abstract class BottomSheetSetProfileImageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView profileImage;
    @NonNull
    public final android.widget.ImageView cameraIcon;
    @NonNull
    public final android.widget.ImageView uploadIcon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout visibilityLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView descriptionText;
    /**
     * Read by the subclass during each binding pass; the subclass also registers it so that its
     * property changes trigger rebinds.
     */
    @Bindable
    protected ImageUploadDrawerViewModel viewModel;

    protected BottomSheetSetProfileImageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout contentLayout
            , android.widget.ImageView profileImage
            , android.widget.ImageView cameraIcon
            , android.widget.ImageView uploadIcon
            , androidx.constraintlayout.widget.ConstraintLayout visibilityLayout
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.TextView labelText
            , android.widget.TextView descriptionText
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.profileImage = profileImage;
        this.cameraIcon = cameraIcon;
        this.uploadIcon = uploadIcon;
        this.visibilityLayout = visibilityLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.rootLayout = rootLayout;
    }

    /**
     * The implementation shown accepts null, registers the model for observation and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable ImageUploadDrawerViewModel viewModel);

}
