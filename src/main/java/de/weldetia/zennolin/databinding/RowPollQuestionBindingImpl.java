/*
 * Binds a poll question UI model to a row made of a ConstraintLayout holding one TextView.
 * setModel, or setVariable with id 514, stores the model, sets bit 0x1 in mDirtyFlags and asks for
 * a rebind. executeBindings later snapshots and clears the flags, then writes the model's question
 * name into questionView. No observable fields are watched, so edits inside the model appear only
 * after setModel or invalidateAll runs again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowPollQuestionBindingImpl extends RowPollQuestionBinding
{

	@Nullable
	private static final ViewDataBinding. IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewsWithIds = null;
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	/**
	 * Pending-change bits, read and written under the lock on this: 0x1 means the model was set,
	 * 0x2 means a full refresh from invalidateAll.
	 */
	private long mDirtyFlags;

	public RowPollQuestionBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		// mapBindings returns a two-slot array: slot 0 is the root layout and slot 1 the question
		// TextView, which the private constructor hands to the base class.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
				includedLayouts, viewsWithIds));
	}

	private RowPollQuestionBindingImpl(DataBindingComponent bindingComponent, View root,
										Object[] bindings)
	{
		// A local field count of 0 means this binding registers no observable objects, which is
		// why onFieldChange always reports no change.
		super(bindingComponent, root, 0
				, (android.widget.TextView) bindings[ 1 ]
		);
		// -1 sets every bit, and invalidateAll below then replaces it with the full-refresh bit
		// 0x2.
		this.mDirtyFlags = -1;
		this.mboundView0 = ( androidx.constraintlayout.widget.ConstraintLayout ) bindings[ 0 ];
		// The views' tags were used by mapBindings to find them, so they are cleared once mapping
		// is done.
		this.mboundView0.setTag(null);
		this.questionView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			if (mDirtyFlags != 0)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			mDirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)
	{
		boolean variableSet = true;
		if (514 == variableId)
		{
			setModel((de.weldetia.zennolin.model.polls.PollQuestionUIModel) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public void setModel(@Nullable de.weldetia.zennolin.model.polls.PollQuestionUIModel Model)
	{
		this.question = Model;
		synchronized (this)
		{
			// Bit 0x1 falls inside the 0x3 mask of executeBindings, so the next pass rereads the
			// question name.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(514);
		super.requestRebind();
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this)
		{
			// Copying and zeroing under the lock means a setModel that arrives during the view
			// update sets a fresh bit and schedules another pass, so the change is not lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String modelQuestionName = null;
		de.weldetia.zennolin.model.polls.PollQuestionUIModel model = question;

		if ((dirtyFlags & 0x3L) != 0)
		{


			// A null model leaves modelQuestionName null, and the TextView is then given null
			// text.
			if (model != null)
			{
				// read model.questionName
				modelQuestionName = model.getQuestionName();
			}
		}
		if ((dirtyFlags & 0x3L) != 0)
		{
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionView, modelQuestionName);
		}
	}
}
