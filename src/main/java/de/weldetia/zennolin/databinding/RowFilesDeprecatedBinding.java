/*
 * Holds the located views of the older file row layout along with its single MainListFileModel.
 * The subclass hands the views to the constructor, which stores each one in a public final field,
 * and it also implements setMainListFileModel. getMainListFileModel returns the last stored model,
 * or null if none has been set.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ch.halcyon.squareprogressbar.SquareProgressView;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.model.MainListFileModel;

public abstract class RowFilesDeprecatedBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SingleLineTextView nameText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final UIModelImageView previewImage;
    @NonNull
    public final FrameLayout previewContainer;
    @NonNull
    public final SquareProgressView progressView;

    @NonNull
    public final SingleLineTextView detailText;

    @NonNull
    public final FrameLayout touchArea;


    @Bindable
    protected MainListFileModel fileModel;

    /**
     * Arguments must follow this order exactly. nameText and detailText share a type, and so do
     * previewContainer and touchArea, so swapping either pair would still compile but wire up the
     * wrong view.
     */
    protected RowFilesDeprecatedBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, SingleLineTextView nameText, ImageView iconView, UIModelImageView previewImage, FrameLayout previewContainer, SquareProgressView progressView, SingleLineTextView detailText, FrameLayout touchArea) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.iconView = iconView;
        this.previewImage = previewImage;
        this.previewContainer = previewContainer;
        this.progressView = progressView;
        this.detailText = detailText;
        this.touchArea = touchArea;
    }

    public abstract void setMainListFileModel(@Nullable MainListFileModel fileModel);

    @Nullable
    public MainListFileModel getMainListFileModel() {
        return fileModel;
    }
}
