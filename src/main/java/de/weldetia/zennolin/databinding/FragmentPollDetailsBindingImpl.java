/*
 * Keeps the poll-details views in step with a PollDetailsViewModel. setViewModel registers the
 * model in observed slot 0 and sets a dirty bit. Later property changes arrive through
 * onFieldChange, which maps each known field id to its own bit. executeBindings takes and clears
 * the bits, re-reads only the properties whose mask matches, and writes them into the views.
 * hasPendingBindings and invalidateAll use the same mDirtyFlags word, and every change to it is
 * guarded by synchronized(this).
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public class FragmentPollDetailsBindingImpl extends FragmentPollDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 0x1 means the view model was replaced or fieldId 0 fired, 0x2 is fieldId 42, 0x4
     * is fieldId 43, 0x8 is fieldId 478, and 0x10 is invalidateAll. The constructor's
     * invalidateAll overwrites the initial -1L with 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Only views found by id are listed here, at indices 6 to 16. Indices 1 to 5 are the five
        // views whose tags the constructor clears, and these are the ones that receive bound
        // values. With the root at index 0, mapBindings needs an array of 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_header, 6);
        sViewsWithIds.put(R.id.btn_more, 7);
        sViewsWithIds.put(R.id.divider_header, 8);
        sViewsWithIds.put(R.id.tv_poll_details_progress, 9);
        sViewsWithIds.put(R.id.rv_answers, 10);
        sViewsWithIds.put(R.id.tv_no_results, 11);
        sViewsWithIds.put(R.id.frameLayout_cloud_progress, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.divider_bottom, 14);
        sViewsWithIds.put(R.id.btn_back, 15);
        sViewsWithIds.put(R.id.btn_next, 16);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentPollDetailsBindingImpl(@Nullable DataBindingComponent dítem, @NonNull View root) {
        this(dítem, root, ViewDataBinding.mapBindings(dítem, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentPollDetailsBindingImpl(DataBindingComponent dítem, View root, Object[] dposition) {
        super(dítem, root, 1
            , (MaterialButton) dposition[15]
            , (MaterialButton) dposition[7]
            , (MaterialButton) dposition[16]
            , (ConstraintLayout) dposition[6]
            , (View) dposition[14]
            , (View) dposition[8]
            , (FrameLayout) dposition[12]
            , (ImageView) dposition[3]
            , (ProgressBar) dposition[13]
            , (RecyclerView) dposition[10]
            , (TextView) dposition[11]
            , (TextView) dposition[1]
            , (SingleLineTextView) dposition[4]
            , (SingleLineTextView) dposition[9]
            , (EmojiAppCompatTextView) dposition[5]
            , (SingleLineTextView) dposition[2]
            );
        // Clears the tags on each bound view and on the root once mapBindings has located them.
        this.statusIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) dposition[0];
        this.rootLayout.setTag(null);
        this.pollDetailsProgressText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.emptyStateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((de.weldetia.zennolin.model.polls.PollDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(de.weldetia.zennolin.model.polls.PollDetailsViewModel ViewModel, int fieldId) {
        // fieldId 0 sets 0x1, which is part of all four masks, so every property is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 478) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 536 is the only id accepted. Any other id leaves the view model unchanged and returns
        // false.
        if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.model.polls.PollDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable de.weldetia.zennolin.model.polls.PollDetailsViewModel ViewModel) {
        // Moves observed slot 0 to the new model before storing it, so field changes from that
        // model reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change reported while the views are
        // being written therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelPollName = null;
        int ViewModelVisibility = 0;
        java.lang.String ViewModelCreatedByText = null;
        // If the view model is null, every getter is skipped and the defaults apply: null text and
        // visibility 0, which is View.VISIBLE.
        de.weldetia.zennolin.model.polls.PollDetailsViewModel viewModel = this.viewModel;
        java.lang.String ViewModelStatusText = null;
        int viewModelPollVisibility = 0;

        // 0x11 matches only invalidateAll and a replaced view model or fieldId 0. No other field
        // id refreshes pollName or pollVisibility.
        if ((dirtyFlags & 0x11L) != 0) {



                if (viewModel != null) {
                    // read viewModel.pollName
                    ViewModelPollName = viewModel.getPollName();
                    // read viewModel.pollVisibility
                    viewModelPollVisibility = viewModel.getPollVisibility();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.createdByText
                    ViewModelCreatedByText = viewModel.getCreatedByText();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {



                if (viewModel != null) {
                    // read viewModel.visibility
                    ViewModelVisibility = viewModel.getVisibility();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {



                if (viewModel != null) {
                    // read viewModel.statusText
                    ViewModelStatusText = viewModel.getStatusText();
                }
        }
        // batch finiš
        if ((dirtyFlags & 0x11L) != 0) {

            // statusIcon and subtitleText get the same visibility value on each pass, and the poll
            // name goes into emptyStateText.
            this.statusIcon.setVisibility(viewModelPollVisibility);
            this.subtitleText.setVisibility(viewModelPollVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateText, ViewModelPollName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pollDetailsProgressText, ViewModelStatusText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.pollDetailsProgressText.setVisibility(ViewModelVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, ViewModelCreatedByText);
        }
    }

    // nechat bindingů k vykonání
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x10, which every mask in executeBindings includes, so the next pass
            // re-reads all four properties.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

}
