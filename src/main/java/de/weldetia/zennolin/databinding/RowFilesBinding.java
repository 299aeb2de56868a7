/*
 * Declares the view references and the model slot shared by the file row binding. A subclass
 * locates the views and passes them up through the constructor, which stores each one in a public
 * final field that callers can use directly. The single row model lives in the protected fileModel
 * field. setFileUIListModel is left abstract, so the subclass decides how assigning a model marks
 * views for refresh. getFileUIListModel simply returns whatever was last stored there, which may
 * be null.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ch.halcyon.squareprogressbar.SquareProgressView;

import de.weldetia.zennolin.cloud.model.FileUIListModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class RowFilesBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierOffline;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SingleLineTextView titleText;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final UIModelImageView previewImage;
    @NonNull
    public final ImageView selectedIcon;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout previewContainer;
    @NonNull
    public final SquareProgressView progressView;
    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final SingleLineTextView subtitleText;
    @NonNull
    public final SingleLineTextView detailText;
    @NonNull
    public final SingleLineTextView sizeText;


    @Bindable
    protected FileUIListModel fileModel;

    /**
     * The first three arguments go straight to ViewDataBinding. The rest must arrive in exactly
     * this order, because each is assigned to the field of the same name. Swapping two views of
     * the same type, such as any of the four SingleLineTextViews, would still compile but would
     * bind data to the wrong widget.
     */
    protected RowFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,Barrier barrierOffline, ConstraintLayout rootLayout, SingleLineTextView titleText, ImageView iconView, ImageView statusIcon, ImageView actionIcon, UIModelImageView previewImage, ImageView selectedIcon, ProgressBar loadingBar, ProgressBar progressBar, FrameLayout previewContainer, SquareProgressView progressView, ImageButton menuButton, SingleLineTextView subtitleText, SingleLineTextView detailText, SingleLineTextView sizeText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.barrierOffline = barrierOffline;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconView = iconView;
        this.statusIcon = statusIcon;
        this.actionIcon = actionIcon;
        this.previewImage = previewImage;
        this.selectedIcon = selectedIcon;
        this.loadingBar = loadingBar;
        this.progressBar = progressBar;
        this.previewContainer = previewContainer;
        this.progressView = progressView;
        this.menuButton = menuButton;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.sizeText = sizeText;
    }

    /**
     * Accepts null. What assigning a model triggers, such as marking views dirty or scheduling a
     * rebind, is defined by the subclass.
     */
    public abstract void setFileUIListModel(@Nullable FileUIListModel fileModel);

    @Nullable
    public FileUIListModel getFileUIListModel() {
        return fileModel;
    }
}
