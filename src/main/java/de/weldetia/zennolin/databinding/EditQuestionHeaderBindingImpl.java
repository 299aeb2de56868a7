/*
 * Copies a question model into a layout: the question's name goes to the title text view, and its
 * visibility value and click listener go to the action button. setQuestion, or setVariable with
 * the matching id, stores the model, sets dirty bit 0x1 and requests a rebind; invalidateAll sets
 * bit 0x2. executeBindings applies all three values when either bit is set. The model is not
 * observed, so changes inside it reach the views only when setQuestion or invalidateAll runs
 * again. The dirty flags are guarded by the instance lock because setters and the binding pass
 * share them.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EditQuestionHeaderBindingImpl extends EditQuestionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditQuestionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 is the root layout, 1 the title text and 2 the action
        // button, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EditQuestionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            setQuestion((de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setQuestion(@Nullable de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel Question) {
        this.question = Question;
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
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // question.visibility
        int questionVisibility = 0;
        // question.questionName
        java.lang.String questionQuestionName = null;
        // question
        de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel question = this.question;
        // question.clickListener
        android.view.View.OnClickListener questionClickListener = null;

        // When question is null the defaults stay: 0 for visibility, which is View.VISIBLE, and
        // null for the text and the listener. So a cleared model shows the button with no click
        // action and an empty title.
        if ((dirtyFlags & 0x3L) != 0 && question != null) {
            questionQuestionName = question.getQuestionName();
            questionVisibility = question.getVisibility();
            questionClickListener = question.clickListener;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three setters run together because they share the one 0x3 mask; passing a null
            // listener removes any earlier listener from the button.
            this.actionButton.setOnClickListener(questionClickListener);
            this.actionButton.setVisibility(questionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, questionQuestionName);
        }
    }
}
