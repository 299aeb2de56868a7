/*
 * Binds a PollAnswerViewModel and a selected flag to an answer row and routes clicks on four views
 * back to the answer. setAnswer, setSelected and answer notifications OR bits into dirtyFlags and
 * request a rebind. executeBindings snapshots and clears them, then updates text, enabled state,
 * icon visibility and checkbox state. Click listeners are attached only when bit 4 (invalidateAll)
 * is set. Each listener carries a source id that handleClick uses to pick which answer method to
 * call, reading the answer at click time.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.model.polls.PollAnswerViewModel;

public class RowPollAnswerTextBindingImpl extends RowPollAnswerTextBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = null;
    }

    /**
     * Bits: 1 is an answer swap or its property 0, 2 is a selected change, and 4 is a full
     * invalidation. All access happens under synchronized (this).
     */
    private long dirtyFlags;
    @NonNull
    private final View touchArea;
    /**
     * Each listener wraps this binding with a fixed source id: container 1, checkbox 2, touch area
     * 3, icon 4.
     */
    @Nullable
    private final android.view.View.OnClickListener containerClickListener;
    @Nullable
    private final android.view.View.OnClickListener checkBoxClickListener;
    @Nullable
    private final android.view.View.OnClickListener iconClickListener;
    @Nullable
    private final android.view.View.OnClickListener touchAreaClickListener;

    public RowPollAnswerTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 container, 1 checkbox, 2 text, 3 touch area and 4 icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private RowPollAnswerTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatCheckBox) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.checkBox.setTag(null);
        this.container.setTag(null);
        this.icon.setTag(null);
        // The touch area is bound but has no public field in the base class, so it is kept here.
        this.touchArea = (View) bindings[3];
        this.touchArea.setTag(null);
        this.answerText.setTag(null);
        setRootTag(root);
        // The listeners are created once and reused. Because handleClick reads this.answer on each
        // click, a later setAnswer needs no new listeners.
        this.containerClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        this.checkBoxClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 2);
        this.iconClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 4);
        this.touchAreaClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    private boolean onAnswerFieldChange(PollAnswerViewModel Answer, int propertyId) {
        // Only property 0 of the answer is acted on. Every other property change returns false and
        // does not refresh the row.
        if (propertyId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onAnswerFieldChange(((PollAnswerViewModel) object), fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        if (514 == variableId) {
            setAnswer(((PollAnswerViewModel) variable));
        } else if (419 == variableId) {
            // The cast unboxes, so the value for id 419 must be a non-null Boolean.
            setSelected(((boolean) variable));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The flag is not an observed field, so only this setter marks bit 2 and schedules a rebind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(419);
        super.requestRebind();
    }

    public void setAnswer(@Nullable PollAnswerViewModel answer) {
        // Registers the answer in observed slot 0 so its property 0 notification reaches
        // onAnswerFieldChange.
        updateRegistration(0, answer);
        this.answer = answer;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    /**
     * Dispatches by source id: 2 (checkbox) votes, 4 (icon) shows answer info, and 1 (container)
     * and 3 (touch area) both call onClick. When no answer is set a click does nothing, and an
     * unknown id matches no case.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        PollAnswerViewModel answer = this.answer;
        // answer != null
        boolean answerJavaLangObjectNull = false;


        answerJavaLangObjectNull = (answer) != (null);
        if (answerJavaLangObjectNull) {


            switch (sourceId) {
                case 2: {
                    // answer.onVote()
                    answer.onVote();
                    break;
                }
                case 4: {
                    // answer.showAnswerInfo()
                    answer.showAnswerInfo();
                    break;
                }
                case 1: {
                    // answer.onClick()
                    answer.onClick();
                    break;
                }
                case 3: {
                    // answer.onClick()
                    answer.onClick();
                    break;
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PollAnswerViewModel answer = this.answer;
        boolean selected = this.selected;
        boolean answerParticipated = false;
        int answerVisibility = 0;
        String answerGetAnswerTextContext = null;

        // Mask 5 (4|1) gates everything read from the answer. With a null answer the text stays
        // null, participated stays false and visibility stays 0.
        if ((dirtyFlags & 5L) != 0) {


            if (answer != null) {
                // read answer.getAnswerText(getRoot().getContext())
                answerGetAnswerTextContext = answer.getAnswerText(getRoot().getContext());
                // read answer.participated
                answerParticipated = answer.isParticipated();
                // read answer.visibility
                answerVisibility = answer.getVisibility();
            }
        }
        // Mask 6 (4|2) refreshes the checkbox check state. A selected change alone (flags 2)
        // touches nothing else in the row.
        if ((dirtyFlags & 6L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
        }
        if ((dirtyFlags & 5L) != 0) {

            // The participated flag drives enabled state on both the checkbox and the text. A null
            // answer therefore disables both.
            this.checkBox.setEnabled(answerParticipated);
            this.icon.setVisibility(answerVisibility);
            this.answerText.setEnabled(answerParticipated);
            TextViewBindingAdapter.setText(this.answerText, answerGetAnswerTextContext);
        }
        // Listeners depend on no input, so they are attached only on a full invalidation, which
        // the constructor triggers once.
        if ((dirtyFlags & 4L) != 0) {

            this.checkBox.setOnClickListener(this.checkBoxClickListener);
            this.container.setOnClickListener(this.containerClickListener);
            this.icon.setOnClickListener(this.iconClickListener);
            this.touchArea.setOnClickListener(this.touchAreaClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 4 still passes masks 5, 6 and 4, so the first pass writes every
            // view and attaches the listeners.
            dirtyFlags = 4;
        }
        requestRebind();
    }
}
