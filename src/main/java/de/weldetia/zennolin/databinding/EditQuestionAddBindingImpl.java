/*
 * Makes the add-question row clickable. A click listener is created once in the constructor and
 * attached to the root layout on the first binding pass, and each tap goes to handleClick, which
 * asks the current model to show the question type menu for the tapped view. Because the model is
 * read at click time, replacing it needs no rebind. setQuestionModel sets bit 0x1, which
 * executeBindings never checks.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsAddModel;

public class EditQuestionAddBindingImpl extends EditQuestionAddBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    private long dirtyFlags;

    static {
        includedLayouts = null;
        // The image and the text are found by view id into slots 1 and 2, which is why neither has
        // its tag reset.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(de.weldetia.zennolin.R.id.add, 1);
        viewIdMap.put(de.weldetia.zennolin.R.id.tv_add_question, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Click listener that forwards to handleClick with id 1; it is created once and reused by
     * every pass.
     */
    @Nullable
    private final View.OnClickListener callback0;

    /**
     * constructor
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public EditQuestionAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }
    private EditQuestionAddBindingImpl(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The listener must exist before invalidateAll schedules the pass that attaches it.
        this.callback0 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    public void setQuestionModel(@Nullable PollEditQuestionsAddModel QuestionModel) {

        this.mQuestionModel = QuestionModel;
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

            setQuestionModel(((PollEditQuestionsAddModel) variable));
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
        // Only a full invalidation (0x2) attaches the listener; a model change alone leaves it in
        // place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(callback0);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int callbackArg0, View callbackArg1) {
        // localize variables for thread safety
        PollEditQuestionsAddModel questionModel = this.mQuestionModel;
        boolean questionModelJavaLangObjectNull = false;

        questionModelJavaLangObjectNull = (questionModel) != (null);
        if (questionModelJavaLangObjectNull) {

            questionModel.showQuestionTypeMenu(callbackArg1);
        }
    }
}
