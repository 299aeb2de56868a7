/*
 * Holds the poll-details views as public final fields, together with the PollDetailsViewModel they
 * display. The class is abstract. FragmentPollDetailsBindingImpl finds each view in the inflated
 * layout, passes the views to this constructor in a fixed order, and owns the logic that copies
 * view-model values into them. This class only stores what it is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.polls.PollDetailsViewModel;

public abstract class FragmentPollDetailsBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton btnBack;
    @NonNull
    public final MaterialButton btnMore;
    @NonNull
    public final MaterialButton btnNext;
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerHeader;
    @NonNull
    public final FrameLayout frameLayoutCloudProgress;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvAnswers;
    @NonNull
    public final TextView tvNoResults;
    @NonNull
    public final TextView pollDetailsProgressText;
    @NonNull
    public final SingleLineTextView subtitleText;
    @NonNull
    public final SingleLineTextView tvPollDetailsProgress;
    @NonNull
    public final EmojiAppCompatTextView descriptionText;
    @NonNull
    public final SingleLineTextView emptyStateText;
    /**
     * Assigned by the subclass's setViewModel, which also registers it in observed slot 0.
     * executeBindings reads it to fill the text and visibility of the views whose tags the
     * subclass clears.
     */
    @Bindable
    protected PollDetailsViewModel viewModel;

    protected FragmentPollDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton btnBack, MaterialButton btnMore, MaterialButton btnNext, ConstraintLayout clHeader, View dividerBottom, View dividerHeader, FrameLayout frameLayoutCloudProgress, ImageView statusIcon, ProgressBar progressBar, RecyclerView rvAnswers, TextView tvNoResults, TextView pollDetailsProgressText, SingleLineTextView subtitleText, SingleLineTextView tvPollDetailsProgress, EmojiAppCompatTextView descriptionText, SingleLineTextView emptyStateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnMore = btnMore;
        this.btnNext = btnNext;
        this.clHeader = clHeader;
        this.dividerBottom = dividerBottom;
        this.dividerHeader = dividerHeader;
        this.frameLayoutCloudProgress = frameLayoutCloudProgress;
        this.statusIcon = statusIcon;
        this.progressBar = progressBar;
        this.rvAnswers = rvAnswers;
        this.tvNoResults = tvNoResults;
        this.pollDetailsProgressText = pollDetailsProgressText;
        this.subtitleText = subtitleText;
        this.tvPollDetailsProgress = tvPollDetailsProgress;
        this.descriptionText = descriptionText;
        this.emptyStateText = emptyStateText;
    }
}
