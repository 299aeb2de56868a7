/*
 * Declares the view fields and factory methods for the multi-select playable preview layout:
 * player view, player controls, play/pause button, loading indicator, placeholder image and
 * gradient views. The abstract class holds the views and the bindable uiModel, while a concrete
 * subclass implements setModel and the view updates. The inflate and bind factories route into
 * ViewDataBinding with R.layout.multi_select_playable_preview.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.multi_select.file_preview.PlayablePreviewUIModel;

public abstract class MultiSelectPlayablePreviewBinding extends ViewDataBinding {

    @NonNull

    public final View bottomGradient;

    @NonNull

    public final ImageView placeholder;

    @NonNull

    public final ImageButton playPauseButton;

    @NonNull

    public final PlayerControlView playerControls;

    @NonNull

    public final CircularProgressIndicator loadingIndicator;

    @NonNull

    public final ConstraintLayout rootLayout;

    @NonNull

    public final Space spacerGradient;

    @NonNull

    public final StyledPlayerView playerView;

    /**
     * Returned by getModel. It stays null until setModel stores a model.
     */
    @Bindable
    protected PlayablePreviewUIModel uiModel;

    /**
     * The views arrive already cast from the bindings array built by the subclass.
     * _localFieldCount is the number of observable slots the base class tracks.
     */
    protected MultiSelectPlayablePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, View bottomGradient,
        ImageView placeholder, ImageButton playPauseButton, PlayerControlView playerControls, CircularProgressIndicator loadingIndicator,
        ConstraintLayout rootLayout, Space spacerGradient, StyledPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGradient = bottomGradient;
        this.placeholder = placeholder;
        this.playPauseButton = playPauseButton;
        this.playerControls = playerControls;
        this.loadingIndicator = loadingIndicator;
        this.rootLayout = rootLayout;
        this.spacerGradient = spacerGradient;
        this.playerView = playerView;
    }

    /**
     * Must store the model in uiModel for getModel to return it.
     */
    public abstract void setModel(@Nullable PlayablePreviewUIModel model);

    @Nullable
    public PlayablePreviewUIModel getModel() {
        return uiModel;
    }

    @NonNull
    public static MultiSelectPlayablePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiSelectPlayablePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MultiSelectPlayablePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout params are not taken
        // from any container.
        return (MultiSelectPlayablePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.multi_select_playable_preview, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static MultiSelectPlayablePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated layout is added to root immediately. With false,
        // root only supplies layout params.
        return (MultiSelectPlayablePreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.multi_select_playable_preview, root, attachToRoot, bindingComponent);
    }

    public static MultiSelectPlayablePreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MultiSelectPlayablePreviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of multi_select_playable_preview.
        return (MultiSelectPlayablePreviewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.multi_select_playable_preview);
    }
}
