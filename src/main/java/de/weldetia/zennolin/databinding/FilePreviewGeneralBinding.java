/*
 * Declares the views of a file-preview layout and its two bindable variables: a preview model that
 * supplies what the views show, and a handler that supplies the action buttons' click listeners.
 * The subclass constructor passes in views already found in the inflated tree. setModel and
 * setHandler are abstract, so the subclass decides how a new value marks bindings dirty and
 * whether it is observed.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.dialogs.file_preview.handler.GeneralFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel;

public abstract class FilePreviewGeneralBinding extends ViewDataBinding {
    @NonNull
    public final Barrier actionBarrier;
    @NonNull
    public final AppCompatImageButton firstActionButton;
    @NonNull
    public final AppCompatImageButton secondActionButton;
    @NonNull
    public final AppCompatImageButton thirdActionButton;
    @NonNull
    public final AppCompatImageButton fourthActionButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final AppCompatImageView fileIcon;
    /**
     * The subclass setter also registers this model for change notifications, so property changes
     * inside it trigger a rebind without calling the setter again.
     */
    @Bindable
    protected GeneralFilePreviewModel model;
    /**
     * Its listeners are read only when the handler bit is dirty, and the handler is not observed.
     * Swapping listeners inside an existing handler therefore needs setHandler to be called again.
     */
    @Bindable
    protected GeneralFileActionHandler handler;

    protected FilePreviewGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier actionBarrier
        , AppCompatImageButton firstActionButton
        , AppCompatImageButton secondActionButton
        , AppCompatImageButton thirdActionButton
        , AppCompatImageButton fourthActionButton
        , ConstraintLayout rootLayout
        , EditText inputField
        , AppCompatImageView fileIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarrier = actionBarrier;
        this.firstActionButton = firstActionButton;
        this.secondActionButton = secondActionButton;
        this.thirdActionButton = thirdActionButton;
        this.fourthActionButton = fourthActionButton;
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.fileIcon = fileIcon;
    }

    /**
     * The implementation stores the model, marks it dirty, requests a rebind and moves the change
     * registration to the new model.
     */
    public abstract void setModel(@Nullable GeneralFilePreviewModel model);

    public abstract void setHandler(@Nullable GeneralFileActionHandler handler);

}
