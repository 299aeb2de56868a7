/*
 * Binding for the spacer row, whose one mapped view is the root layout itself. A chat member
 * arrives through setVariable with id 81 or through setMember. setMember only stores the
 * reference: it sets no dirty bit, sends no notification and requests no rebind. executeBindings
 * just clears the flags and does not touch any view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;

public class RowSpacerBindingImpl extends RowSpacerBinding
{

	@Nullable
	private static final ViewDataBinding. IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewsWithIds = null;
	private long mDirtyFlags;

	public RowSpacerBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		// One slot: index 0 is the root ConstraintLayout, which is passed on as rootLayout.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
				includedLayouts, viewsWithIds));
	}

	private RowSpacerBindingImpl(DataBindingComponent bindingComponent, View root,
								 Object[] bindings)
	{
		super(bindingComponent, root, 0
				, (androidx.constraintlayout.widget.ConstraintLayout) bindings[ 0 ]
		);
		this.mDirtyFlags = -1;
		this.rootLayout.setTag(null);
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
			// Bit 0x2 only makes hasPendingBindings report true until executeBindings clears it.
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
		// Id 81 is the only variable this row accepts; any other id returns false.
		if (81 == variableId)
		{
			setMember((de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public void setMember(@Nullable ChatMemberUiModel Member)
	{
		this.mMember = Member;
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this)
		{
			mDirtyFlags = 0;
		}
	}
}
