/*
 * Shows an answer model's text in a layout made of a ConstraintLayout root holding one TextView.
 * setAnswer, or setVariable with the matching id, stores the model, sets dirty bit 0x1 and
 * requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings later copies
 * getAnswerText into the text view when either bit is set. Every read and write of the dirty flags
 * holds the instance lock, so setters and the binding pass see consistent bits. The model is never
 * registered as an observable, so edits made inside it appear only after setAnswer or
 * invalidateAll is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EditQuestionAnswerTextBindingImpl extends EditQuestionAnswerTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending work as bits: 0x1 means the answer model was replaced and 0x2 means a full refresh.
     * Starting with every bit set keeps hasPendingBindings true until the first executeBindings
     * pass clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditQuestionAnswerTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views, index 0 the root layout and index 1 the text view, and the
        // private constructor casts them into place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EditQuestionAnswerTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.answerText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the text view is filled before any model is set; with no model
        // it receives null text.
        invalidateAll();
    }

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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 536 is the binding id of the bound model
        if (536 == variableId) {
            setAnswer((de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerTextModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnswer(@Nullable de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerTextModel Answer) {
        this.mAnswerTextModel = Answer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of having them lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // answer
        de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerTextModel mAnswerTextModel = this.mAnswerTextModel;
        // answer.answerText
        java.lang.String answerAnswerText = null;
        if ((dirtyFlags & 0x3L) != 0 && mAnswerTextModel != null) {
            answerAnswerText = mAnswerTextModel.getAnswerText();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answerText, answerAnswerText);
        }
    }
}
