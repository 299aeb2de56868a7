/*
 * Defines the binding contract for the send-location map layout. It holds public final references
 * to that layout's views and three bindable variables: a location model, a message input model and
 * a click handler. It also offers static factories that inflate or bind the layout. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with fragment_send_location_mapbox, using
 * DataBindingUtil's default component when none is given. The setters are abstract, so storing the
 * variables and refreshing the views happen in a subclass, while the getters only return the
 * stored fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel;

/**
 * Abstract base whose view references are fixed once in the constructor; a concrete subclass
 * supplies the views and implements the three setters.
 */
public abstract class FragmentSendLocationMapboxBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout actionContainer;

    @NonNull
    public final Barrier barrierMessage;

    /**
     * Unlike most of the other views, the four chips are marked nullable, so code that touches
     * chip15, chip480, chip60 or chipOnce should check for null first.
     */
    @Nullable
    public final Chip chip15;

    @Nullable
    public final Chip chip480;

    @Nullable
    public final Chip chip60;

    @NonNull
    public final ChipGroup chipGroup;

    @Nullable
    public final Chip chipOnce;

    @NonNull
    public final FloatingActionButton mapStyleButton;

    @NonNull
    public final FloatingActionButton liveToggleButton;

    @NonNull
    public final FloatingActionButton sendButton;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final CustomAppCompatEditText messageInput;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final TextView textView;
    /**
     * Backing fields for the three bindable variables. They are protected so the subclass setters
     * can write them, and each stays null until its setter is called.
     */
    @Bindable
    protected LocationSendUIModel mLocationModel;
    @Bindable
    protected MessageInputUIModel mMessageInputModel;
    @Bindable
    protected LocationSendUIModel.ActionHandler mActionHandler;

    /**
     * Only stores the given views. The binding component, root and local field count go to
     * ViewDataBinding, where the count is the number of observable variables the subclass will
     * register.
     */
    protected FragmentSendLocationMapboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                ConstraintLayout actionContainer, Barrier barrierMessage, Chip chip15, Chip chip480,
                                                Chip chip60, ChipGroup chipGroup, Chip chipOnce, FloatingActionButton mapStyleButton,
                                                FloatingActionButton liveToggleButton, FloatingActionButton sendButton, MapView mapView,
                                                CustomAppCompatEditText messageInput, ProgressBar progressBar, ConstraintLayout root,
                                                HorizontalScrollView scrollView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionContainer = actionContainer;
        this.barrierMessage = barrierMessage;
        this.chip15 = chip15;
        this.chip480 = chip480;
        this.chip60 = chip60;
        this.chipGroup = chipGroup;
        this.chipOnce = chipOnce;
        this.mapStyleButton = mapStyleButton;
        this.liveToggleButton = liveToggleButton;
        this.sendButton = sendButton;
        this.mapView = mapView;
        this.messageInput = messageInput;
        this.progressBar = progressBar;
        this.root = root;
        this.scrollView = scrollView;
        this.textView = textView;
    }

    @NonNull
    public static FragmentSendLocationMapboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, using DataBindingUtil's default component,
        // which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSendLocationMapboxBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // When attachToParent is true the inflated root is added to parent; parent can still
        // supply layout parameters when it is false.
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentSendLocationMapboxBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent,
                                                            @Nullable Object bindingComponent) {
        // Every inflate overload ends here or in the two-argument variant below, which is what
        // ties this binding class to the fragment_send_location_mapbox layout.
        return ViewDataBinding.<FragmentSendLocationMapboxBinding>inflateInternal(inflater,
                R.layout.fragment_send_location_mapbox,
                parent, attachToParent, bindingComponent);
    }

    /**
     * @deprecated Use
     * {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentSendLocationMapboxBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentSendLocationMapboxBinding>inflateInternal(inflater, R.layout.fragment_send_location_mapbox,
                null, false, bindingComponent);
    }

    /**
     * Wraps a view that is already inflated instead of inflating a new one. The view should come
     * from fragment_send_location_mapbox, since that layout id is what bind is given.
     */
    public static FragmentSendLocationMapboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use
     * {@link #bind(View)}
     */
    @Deprecated
    public static FragmentSendLocationMapboxBinding bind(@NonNull View view,
                                                         @Nullable Object bindingComponent) {
        return (FragmentSendLocationMapboxBinding) bind(bindingComponent, view, R.layout.fragment_send_location_mapbox);
    }

    @Nullable
    public LocationSendUIModel getLocationModel() {
        // Returns the stored reference as is, which is null until setLocationModel has been
        // called.
        return mLocationModel;
    }

    /**
     * The subclass stores the model, observes it for property changes and schedules a view
     * refresh.
     */
    public abstract void setLocationModel(
            @Nullable LocationSendUIModel locationModel);

    @Nullable
    public MessageInputUIModel getMessageInputModel() {
        return mMessageInputModel;
    }

    public abstract void setMessageInputModel(
            @Nullable MessageInputUIModel messageInputModel);

    @Nullable
    public LocationSendUIModel.ActionHandler getActionHandler() {
        return mActionHandler;
    }

    public abstract void setActionHandler(
            @Nullable LocationSendUIModel.ActionHandler actionHandler);

}
