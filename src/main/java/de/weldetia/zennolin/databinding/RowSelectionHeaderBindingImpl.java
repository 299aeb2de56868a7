/*
 * Binds a SelectionUIModel.Header to the header row's TextView and also observes that header for
 * changes. setHeader registers the header in observed slot 0. Property-change callbacks from the
 * header then arrive through onFieldChange and onChangeHeader, which set dirty bits and report
 * whether a rebind is needed. executeBindings reads getTitle3 and writes it into headerText
 * whenever any of the three bits is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.selection.model.SelectionUIModel;

public class RowSelectionHeaderBindingImpl extends RowSelectionHeaderBinding
{

	@Nullable
	private static final ViewDataBinding. IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewsWithIds = null;
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	/**
	 * Bits: 0x1 means the header was replaced or changed as a whole, 0x2 means its field 502
	 * changed, and 0x4 means a full refresh.
	 */
	private long mDirtyFlags;

	public RowSelectionHeaderBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
				includedLayouts, viewsWithIds));
	}

	private RowSelectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
										  Object[] bindings)
	{
		// A local field count of 1 reserves the single observed slot that updateRegistration(0, …)
		// uses.
		super(bindingComponent, root, 1
				, (android.widget.TextView) bindings[ 1 ]
		);
		this.mDirtyFlags = -1;
		this.mboundView0 = ( androidx.constraintlayout.widget.ConstraintLayout ) bindings[ 0 ];
		this.mboundView0.setTag(null);
		this.headerText.setTag(null);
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
			mDirtyFlags = 4;
		}
		requestRebind();
	}

	private boolean onChangeHeader(SelectionUIModel.Header header, int fieldId)
	{
		// 0 marks a change of the whole object, 502 the header title
		if (fieldId == 0)
		{
			synchronized (this)
			{
				mDirtyFlags |= 0x1L;
			}
			// Returning true tells the base class that the change needs a rebind.
			return true;
		}
		else if (fieldId == 502)
		{
			synchronized (this)
			{
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		// Other field ids are ignored and trigger no rebind.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		switch (localFieldId)
		{
			case 0:
				// Slot 0 is the only registered slot, and it holds the header set in setHeader.
				return onChangeHeader((SelectionUIModel.Header) object, fieldId);
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)
	{
		boolean variableSet = true;
		if (336 == variableId)
		{
			setHeader((de.weldetia.zennolin.selection.model.SelectionUIModel.Header) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public void setHeader(@Nullable SelectionUIModel.Header Header)
	{
		// Registering before storing moves the listener from the previous header to the new one; a
		// null header just leaves slot 0 unregistered.
		updateRegistration(0, Header);
		this.mHeader = Header;
		synchronized (this)
		{
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(336);
		super.requestRebind();
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this)
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String headerTitle3 = null;
		de.weldetia.zennolin.selection.model.SelectionUIModel.Header header = mHeader;

		// Mask 0x7 covers all three bits, so a replaced header, a field 502 change or
		// invalidateAll each refresh the text; for example, a field 502 change sets 0x2, and 0x2 &
		// 0x7 = 2.
		if ((dirtyFlags & 0x7L) != 0)
		{


			if (header != null)
			{
				// read header.title3
				headerTitle3 = header.getTitle3();
			}
		}
		if ((dirtyFlags & 0x7L) != 0)
		{
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, headerTitle3);
		}
	}
}
