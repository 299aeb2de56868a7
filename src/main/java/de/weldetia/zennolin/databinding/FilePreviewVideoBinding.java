/*
 * Declares the view fields of the video-preview screen, with ExoPlayer's PlayerView and
 * PlayerControlView beside action buttons and a caption field, plus its two bindable variables: a
 * VideoPreviewModel and a VideoFileActionHandler. A subclass builds the views, passes them to the
 * constructor in its parameter order and implements the two setters, which decide when the
 * variables reach the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.weldetia.zennolin.dialogs.file_preview.handler.VideoFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.VideoPreviewModel;

public abstract class FilePreviewVideoBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierTop;
    @NonNull
    public final Barrier barrierBottom;
    @NonNull
    public final AppCompatImageButton videoActionButton1;
    @NonNull
    public final AppCompatImageButton videoActionButton2;
    @NonNull
    public final AppCompatImageButton videoActionButton3;
    @NonNull
    public final AppCompatImageButton videoActionButton4;
    @NonNull
    public final ConstraintLayout controlsLayout;
    @NonNull
    public final PlayerControlView playerControlView;
    @NonNull
    public final EditText captionEditText;
    @NonNull
    public final PlayerView playerView;

    /**
     * Protected and nullable; binding subclasses read it when they apply values to the views.
     */
    @Bindable
    protected VideoPreviewModel previewModel;
    @Bindable
    protected VideoFileActionHandler fileActionHandler;

    /**
     * Stores each view as given, so the argument order must match the field order. The four
     * buttons share one type, so swapped arguments compile but wire the wrong view to a field.
     */
    protected FilePreviewVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Barrier barrierTop, Barrier barrierBottom, AppCompatImageButton videoActionButton1, AppCompatImageButton videoActionButton2, AppCompatImageButton videoActionButton3, AppCompatImageButton videoActionButton4, ConstraintLayout controlsLayout, PlayerControlView playerControlView, EditText captionEditText, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierTop = barrierTop;
        this.barrierBottom = barrierBottom;
        this.videoActionButton1 = videoActionButton1;
        this.videoActionButton2 = videoActionButton2;
        this.videoActionButton3 = videoActionButton3;
        this.videoActionButton4 = videoActionButton4;
        this.controlsLayout = controlsLayout;
        this.playerControlView = playerControlView;
        this.captionEditText = captionEditText;
        this.playerView = playerView;
    }

    /**
     * Both setters accept null; the implementing class decides how a change is tracked and when
     * the views update.
     */
    public abstract void setPreviewModel(@Nullable VideoPreviewModel previewModel);

    /**
     * Taking the handler as a separate variable lets listeners be replaced without touching the
     * model.
     */
    public abstract void setFileActionHandler(@Nullable VideoFileActionHandler fileActionHandler);
}
