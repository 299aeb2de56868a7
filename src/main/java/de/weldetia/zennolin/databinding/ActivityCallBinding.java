/*
 * Base binding for the call screen layout. It exposes the layout's buttons, chronometer, caller
 * views and two video renderers as final fields, each assigned once in the constructor. It also
 * holds the view model, action handler and scaling type that a subclass applies to those views.
 * The subclass fills the fields from its bindings array and implements the setters that push the
 * model and the handler into the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.voip.model.ActionHandler;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.ui.view.VoIPCallChronometer;
import de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer;

import org.webrtc.RendererCommon;

public abstract class ActivityCallBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrierActions;
    @NonNull
    public final ImageButton primaryButton;
    @NonNull
    public final ImageButton secondaryButton;
    @NonNull
    public final AppCompatImageButton tertiaryButton;
    @NonNull
    public final ImageButton quaternaryButton;
    @NonNull
    public final VoIPCallChronometer callChronometer;
    @NonNull
    public final FloatingActionButton endCallButton;
    @NonNull
    public final FloatingActionButton fabButton;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final ChatImageView callerAvatar;
    @NonNull
    public final TextView callerName;
    @NonNull
    public final VoIPVideoRenderer remoteVideoRenderer;
    @NonNull
    public final VoIPVideoRenderer localVideoRenderer;
    /**
     * Source of every visibility, enabled state, background, caller detail and chronometer value
     * shown on screen. When it is null, the subclass applies default values on the next rebind.
     */
    @Bindable
    protected CallViewModel viewModel;
    /**
     * Supplies the click listeners for the six buttons and the remote video renderer.
     */
    @Bindable
    protected ActionHandler actionHandler;
    /**
     * No abstract setter is declared for this field; the subclass declares its own setScalingType.
     */
    @Bindable
    protected RendererCommon.ScalingType scalingType;


    /**
     * localFieldCount tells the base class how many observable fields the subclass registers. The
     * views arrive already cast from the subclass's bindings array.
     */
    protected ActivityCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Barrier barrierActions, ImageButton primaryButton, ImageButton secondaryButton, AppCompatImageButton tertiaryButton, ImageButton quaternaryButton, VoIPCallChronometer callChronometer, FloatingActionButton endCallButton, FloatingActionButton fabButton, Guideline topGuideline, ChatImageView callerAvatar, TextView callerName, VoIPVideoRenderer remoteVideoRenderer, VoIPVideoRenderer localVideoRenderer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierActions = barrierActions;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.callChronometer = callChronometer;
        this.endCallButton = endCallButton;
        this.fabButton = fabButton;
        this.topGuideline = topGuideline;
        this.callerAvatar = callerAvatar;
        this.callerName = callerName;
        this.remoteVideoRenderer = remoteVideoRenderer;
        this.localVideoRenderer = localVideoRenderer;
    }

    /**
     * Implementations store the model, observe it for property changes and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable CallViewModel viewModel);

    /**
     * Implementations store the handler and schedule a rebind that reassigns every click listener.
     */
    public abstract void setActionHandler(@Nullable ActionHandler actionHandler);

}
