/*
 * Shows a date answer's text. On each pass with a pending bit, it asks the model for its date
 * string, using the root view's context, and writes the result to the answer TextView. The model
 * is not observed, so the text is refreshed only when setAnswerDateModel is called again or the
 * binding is fully invalidated. With a null model the view gets null text.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerDateModel;

public class EditQuestionAnswerDateBindingImpl extends EditQuestionAnswerDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    private long dirtyFlags;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * constructor
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public EditQuestionAnswerDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots: the root at 0 and the answer text at 1.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap));
    }
    private EditQuestionAnswerDateBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.answerDateText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Sets bit 0x1 and schedules a rebind; the date text is computed later in executeBindings, not
     * here.
     */
    public void setAnswerDateModel(@Nullable PollEditQuestionsAnswerDateModel AnswerDateModel) {

        this.mAnswerDateModel = AnswerDateModel;
        synchronized (this) {
            dirtyFlags |= (long) 0x1;

        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (536 == variableId) {

            setAnswerDateModel(((PollEditQuestionsAnswerDateModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PollEditQuestionsAnswerDateModel answerDateModel = this.mAnswerDateModel;

        String answerDateModelDateText = null;
        if ((dirtyFlags & 0x3L) != 0) {

            if (answerDateModel != null) {
                // read answerDateModel.getDateText(context)
                answerDateModelDateText = answerDateModel.getDateText(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.answerDateText, answerDateModelDateText);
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
            // 0x2 falls inside mask 0x3, so a full invalidation rereads the date text.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
