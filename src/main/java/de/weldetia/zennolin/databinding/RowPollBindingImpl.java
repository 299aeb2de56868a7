/*
 * Binds a MainListPoll to title, subtitle, status and icon views, with an included progress bar
 * binding nested in the row. setPoll sets bit 1 and invalidateAll sets bit 2, and executeBindings
 * refreshes all poll-derived values when either is present. Every pass, and every pending or
 * invalidate query, is forwarded to the nested progress bar binding, so both update together. The
 * poll is not observed, so changes inside it show only after setPoll is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.polls.MainListPoll;

public class RowPollBindingImpl extends RowPollBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Seven slots in total. Slot 0 (the container) includes the progress_bar layout at slot 5,
        // and the view found by R.id.touchArea goes to slot 6.
        includes = new IncludedLayouts(7);
        includes.setIncludes(0, new String[]{"progress_bar"}, new int[]{5}, new int[]{de.weldetia.zennolin.R.layout.progress_bar});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(de.weldetia.zennolin.R.id.touchArea, 6);
    }

    private long dirtyFlags;
    @Nullable
    private final ProgressBarBinding progressBarBinding;

    public RowPollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // From the mapped slots: 0 container, 1 subtitle, 2 icon, 3 title, 4 status, 5 progress
        // bar binding, 6 action button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private RowPollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
                , (SingleLineTextView) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (SingleLineTextView) bindings[1]
                , (AppCompatImageButton) bindings[6]
                , (SingleLineTextView) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.progressBarBinding = (ProgressBarBinding) bindings[5];
        // Registers the included binding as a child so it takes part in this binding's lifecycle.
        setContainedBinding(this.progressBarBinding);
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner as this one.
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        if (385 == variableId) {
            setPoll(((MainListPoll) variable));
        } else {
            return false;
        }
        return true;
    }

    public void setPoll(@Nullable MainListPoll poll) {
        this.poll = poll;
        synchronized (this) {
            // Bit 1 is the only input bit. Bit 2 comes from invalidateAll, and mask 3 covers both.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(385);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainListPoll poll = this.poll;
        int pollTitleTextColor = 0;
        CharSequence pollTitleText = null;
        CharSequence pollStatusText = null;
        int pollIconTintColor = 0;
        String pollName = null;

        if ((dirtyFlags & 3L) != 0) {

            // A null poll leaves the texts null and both colors 0, and these are still applied
            // below.
            if (poll != null) {
                // read poll.getIconTintColor(context)
                pollIconTintColor = poll.getIconTintColor(getRoot().getContext());
                // read poll.getName()
                pollName = poll.getName();
                // read poll.getStatusText(context)
                pollStatusText = poll.getStatusText(getRoot().getContext());
                // read poll.getTitleText(context)
                pollTitleText = poll.getTitleText(getRoot().getContext());
                // read poll.getTitleTextColor(context)
                pollTitleTextColor = poll.getTitleTextColor(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, pollTitleText);
            // The title color is read per poll from a context-aware getter, so it can differ
            // between rows.
            this.titleView.setTextColor(pollTitleTextColor);
            TextViewBindingAdapter.setText(this.subtitleView, pollName);
            TextViewBindingAdapter.setText(this.statusView, pollStatusText);
            // image tinting needs API 21
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(pollIconTintColor));
            }
        }
        // Runs on every pass, even when this row's own flags are clear, so pending work in the
        // progress bar is flushed with the parent.
        ViewDataBinding.executeBindingsOn(progressBarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending when either its own bits or the progress bar's are set.
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // Invalidation cascades into the included binding before the rebind is requested.
        progressBarBinding.invalidateAll();
        requestRebind();
    }
}
