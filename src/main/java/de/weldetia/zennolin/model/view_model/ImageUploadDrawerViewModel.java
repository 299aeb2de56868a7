/*
 * Exposes an image path and a visibility flag to Android data binding, turning the flag into
 * View.VISIBLE or View.GONE; both values stay as constructed, since nothing here reassigns them.
 */
package de.weldetia.zennolin.model.view_model;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ImageUploadDrawerViewModel extends BaseObservable {
    private String imagePath;
    private boolean visible;

    public ImageUploadDrawerViewModel(String imagePath, boolean visible) {
        this.imagePath = imagePath;
        this.visible = visible;
    }

    @Bindable
    public int getVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getImagePath() {
        return this.imagePath;
    }

    public String getDisplayText() {
        return getImagePath();
    }

    /**
     * Mirrors getVisibility, so true maps to VISIBLE and false to GONE.
     */
    public int getHasImageVisibility() {
        return getVisibility();
    }
}
