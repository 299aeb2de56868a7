/*
 * Base binding for the camera screen. It exposes three image buttons, the CameraView and a title
 * text, set by a subclass from its bindings, and holds a bindable camera model that the subclass's
 * setCameraModel implementation applies to those views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraView;

import de.weldetia.zennolin.activities.CameraActivity;

public abstract class ActivityCameraBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton firstButton;
    @NonNull
    public final CameraView cameraView;
    @NonNull
    public final AppCompatImageButton secondButton;
    @NonNull
    public final AppCompatImageButton thirdButton;
    @NonNull
    public final TextView titleText;
    /**
     * Null until setCameraModel stores a model.
     */
    @Bindable
    protected CameraActivity.CameraActivityModel cameraModel;


    /**
     * The views arrive already cast by the subclass; localFieldCount goes to the base class
     * unchanged.
     */
    protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatImageButton firstButton, CameraView cameraView, AppCompatImageButton secondButton, AppCompatImageButton thirdButton, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.cameraView = cameraView;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
    }

    /**
     * Implementations store the model and schedule a rebind of the camera screen views.
     */
    public abstract void setCameraModel(@Nullable CameraActivity.CameraActivityModel cameraModel);

}
