/*
 * Binds a PlayablePreviewUIModel to the playable preview views: the play/pause icon, two click
 * listeners and the loading indicator's visibility. setModel and model notifications set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock,
 * reads only the getters whose bit is set, and writes the matching views. Bit 0x1 means the model
 * was replaced, 0x2 and 0x4 mark single property changes, and 0x8, set by invalidateAll, forces
 * every update.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.multi_select.file_preview.PlayablePreviewUIModel;

public class MultiSelectPlayablePreviewBindingImpl extends MultiSelectPlayablePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no bound expressions take slots 4 to 7. Slots 0 to 3 come from the
        // layout's binding tags.
        sViewsWithIds.put(R.id.bottom_gradient, 4);
        sViewsWithIds.put(R.id.spacer_gradient, 5);
        sViewsWithIds.put(R.id.player_controls, 6);
        sViewsWithIds.put(R.id.iv_placeholder, 7);
    }

    /**
     * All bits are set at the start, so a pending pass is reported until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MultiSelectPlayablePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MultiSelectPlayablePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the observed uiModel. Each cast must match the view type at
        // that slot in the layout.
        super(bindingComponent, root, 1, (android.view.View) bindings[4], (android.widget.ImageView) bindings[7], (android.widget.ImageButton) bindings[2],
                (com.google.android.exoplayer2.ui.PlayerControlView) bindings[6], (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.Space) bindings[5],
                (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[1]);
        // Removes the binding tags now that the views are mapped.
        this.playPauseButton.setTag(null);
        this.loadingIndicator.setTag(null);
        this.rootLayout.setTag(null);
        this.playerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 appears in each of the masks 0x9, 0xb and 0xd, so a full invalidation rewrites
            // the icon, both listeners and the indicator.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 is the only accepted variable id; any other id returns false.
        if (515 == variableId) {
            setModel((PlayablePreviewUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable PlayablePreviewUIModel Model) {
        // Observes the new model in slot 0 so its notifications reach onFieldChange.
        updateRegistration(0, Model);
        this.uiModel = Model;
        synchronized (this) {
            // 0x1 is in all three masks, so a new model refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((PlayablePreviewUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(PlayablePreviewUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 592) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 619) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the view writes schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model, the listeners stay null, which removes any listener set earlier. The
        // icon resource is 0, and the indicator gets visibility 0, that is View.VISIBLE.
        android.view.View.OnClickListener playClickListener = null;
        android.view.View.OnClickListener toggleClickListener = null;
        int playButtonDrawable2 = 0;
        PlayablePreviewUIModel Model = this.uiModel;
        int progressVisibility2 = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // Listeners are read only for bits 0x1 or 0x8. No property bit covers them, so new
            // listeners reach the views only through setModel, a whole-model notification (field
            // id 0) or invalidateAll.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (Model != null) {
                        playClickListener = Model.getPlayClickListener();
                        toggleClickListener = Model.getToggleClickListener();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (Model != null) {
                        playButtonDrawable2 = Model.getPlayButtonDrawable2();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (Model != null) {
                        progressVisibility2 = Model.getProgressVisibility2();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.playPauseButton.setImageResource(playButtonDrawable2);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.playPauseButton.setOnClickListener(playClickListener);
            // A tap on the player view uses the toggle listener, which is separate from the play
            // button's listener.
            this.playerView.setOnClickListener(toggleClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.loadingIndicator.setVisibility(progressVisibility2);
        }
    }
}
