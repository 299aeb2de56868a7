/*
 * Declares the view fields and the two bindable variables of the image-preview screen: an
 * ImagePreviewModel that supplies view state and an ImageFileActionHandler that supplies
 * listeners. A subclass builds the views, passes them to the constructor in its parameter order
 * and implements the two setters, which decide when those variables are pushed into the views.
 * Callers use the public fields for direct access to a view and the setters to supply data and
 * behaviour.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.ColorPicker;
import de.weldetia.zennolin.customs.views.VerticalSeekBar;
import de.weldetia.zennolin.dialogs.file_preview.handler.ImageFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.ImagePreviewModel;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public abstract class FilePreviewImageBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierAction;
    @NonNull
    public final Barrier barrierActionControls;
    /**
     * The ten buttons have no fixed role here; FilePreviewImageBindingImpl gives each one a
     * handler listener, for example drawClick to button 1 and close to button 2.
     */
    @NonNull
    public final AppCompatImageButton imageActionButton1;
    @NonNull
    public final AppCompatImageButton imageActionButton2;
    @NonNull
    public final AppCompatImageButton imageActionButton3;
    @NonNull
    public final AppCompatImageButton imageActionButton4;
    @NonNull
    public final AppCompatImageButton imageActionButton5;
    @NonNull
    public final AppCompatImageButton imageActionButton6;
    @NonNull
    public final AppCompatImageButton imageActionButton7;
    @NonNull
    public final AppCompatImageButton imageActionButton8;
    @NonNull
    public final AppCompatImageButton imageActionButton9;
    @NonNull
    public final AppCompatImageButton imageActionButton10;
    @NonNull
    public final ColorPicker colorPicker;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final EditText captionEditText;
    @NonNull
    public final Group controlsGroup;
    @NonNull
    public final PhotoEditorView photoEditorView;
    @NonNull
    public final VerticalSeekBar verticalSeekBar;
    @NonNull
    public final View touchArea;
    @NonNull
    public final View viewFiller;
    /**
     * Protected and nullable; in FilePreviewImageBindingImpl a null model leaves every
     * model-driven view at a default value when bindings run.
     */
    @Bindable
    protected ImagePreviewModel previewModel;
    /**
     * With a null handler, FilePreviewImageBindingImpl clears the click listeners of all ten
     * buttons on the next bind.
     */
    @Bindable
    protected ImageFileActionHandler fileActionHandler;

    /**
     * _localFieldCount is the number of observable objects the binding can track. The view
     * arguments are stored as given, so their order must match the field order. Many arguments
     * share a type, so a swapped pair still compiles but wires the wrong view.
     */
    protected FilePreviewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Barrier barrierAction, Barrier barrierActionControls, AppCompatImageButton imageActionButton1, AppCompatImageButton imageActionButton2, AppCompatImageButton imageActionButton3, AppCompatImageButton imageActionButton4, AppCompatImageButton imageActionButton5, AppCompatImageButton imageActionButton6, AppCompatImageButton imageActionButton7, AppCompatImageButton imageActionButton8, AppCompatImageButton imageActionButton9, AppCompatImageButton imageActionButton10, ColorPicker colorPicker, ConstraintLayout rootLayout, EditText captionEditText, Group controlsGroup, PhotoEditorView photoEditorView, VerticalSeekBar verticalSeekBar, View touchArea, View viewFiller) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierAction = barrierAction;
        this.barrierActionControls = barrierActionControls;
        this.imageActionButton1 = imageActionButton1;
        this.imageActionButton2 = imageActionButton2;
        this.imageActionButton3 = imageActionButton3;
        this.imageActionButton4 = imageActionButton4;
        this.imageActionButton5 = imageActionButton5;
        this.imageActionButton6 = imageActionButton6;
        this.imageActionButton7 = imageActionButton7;
        this.imageActionButton8 = imageActionButton8;
        this.imageActionButton9 = imageActionButton9;
        this.imageActionButton10 = imageActionButton10;
        this.colorPicker = colorPicker;
        this.rootLayout = rootLayout;
        this.captionEditText = captionEditText;
        this.controlsGroup = controlsGroup;
        this.photoEditorView = photoEditorView;
        this.verticalSeekBar = verticalSeekBar;
        this.touchArea = touchArea;
        this.viewFiller = viewFiller;
    }

    /**
     * In FilePreviewImageBindingImpl this records a dirty bit and schedules a rebind instead of
     * updating the views at once.
     */
    public abstract void setPreviewModel(@Nullable ImagePreviewModel previewModel);

    /**
     * Accepts null, which removes the listeners on the next bind rather than keeping the old ones.
     */
    public abstract void setFileActionHandler(@Nullable ImageFileActionHandler fileActionHandler);
}
