/*
 * Exposes the views of the event details layout as final fields: join and leave buttons, top and
 * bottom constraint layouts, a divider, a recycler view inside a swipe refresh layout, and a
 * participate label. It also keeps the bindable EventUIModel and EventDetailsHandler. The
 * constructor only stores what the subclass passes; the subclass implements the two setters that
 * push model values to these views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;

public abstract class FragmentEventDetailsBinding extends ViewDataBinding {
    @Bindable
    protected EventUIModel mUiModel;
    @Bindable
    protected EventDetailsFragment.EventDetailsHandler mHandler;
    @NonNull
    public final MaterialButton joinButton;
    @NonNull
    public final MaterialButton leaveButton;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView participateLabel;
    /**
     * The parameter order must match the casts in the subclass constructor, which reads each view
     * from a fixed slot of its bindings array.
     */
    protected FragmentEventDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton joinButton
            , MaterialButton leaveButton
            , ConstraintLayout topLayout
            , ConstraintLayout bottomLayout
            , View dividerView
            , RecyclerView recyclerView
            , SwipeRefreshLayout swipeRefresh
            , TextView participateLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.joinButton = joinButton;
        this.leaveButton = leaveButton;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.dividerView = dividerView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.participateLabel = participateLabel;
    }

    /**
     * The subclass also registers the model for observation, so property changes after this call
     * still refresh the views.
     */
    public abstract void setUiModel(@Nullable EventUIModel uiModel);

    public abstract void setHandler(@Nullable EventDetailsFragment.EventDetailsHandler handler);
}
