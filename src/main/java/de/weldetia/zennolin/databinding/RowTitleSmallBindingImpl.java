/*
 * Binds a TitleModel and an optional click listener to a small title row with one TextView. Each
 * setter stores its input, sets bit 0x1 or 0x2 and requests a rebind. executeBindings writes the
 * title text when 0x1 or the refresh bit 0x4 is set. It sets the root's focusability and click
 * listener when 0x2 or 0x4 is set. Only the title is read from the model.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowTitleSmallBindingImpl extends RowTitleSmallBinding
{

	@Nullable
	private static final ViewDataBinding. IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewsWithIds = null;
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	/**
	 * Bits: 0x1 means the title was set, 0x2 means the click listener was set, and 0x4 means a
	 * full refresh from invalidateAll.
	 */
	private long mDirtyFlags;

	public RowTitleSmallBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
				includedLayouts, viewsWithIds));
	}

	private RowTitleSmallBindingImpl(DataBindingComponent bindingComponent, View root,
									 Object[] bindings)
	{
		super(bindingComponent, root, 0
				, (android.widget.TextView) bindings[ 1 ]
		);
		this.mDirtyFlags = -1;
		this.mboundView0 = ( androidx.constraintlayout.widget.ConstraintLayout ) bindings[ 0 ];
		this.mboundView0.setTag(null);
		this.titleText.setTag(null);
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
			// Bit 0x4 alone passes both masks, 0x5 and 0x6, so a full refresh rewrites the text,
			// the focusability and the listener.
			mDirtyFlags = 4;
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
		if (336 == variableId)
		{
			setTitle((de.weldetia.zennolin.model.TitleModel) variable);
		}
		else if (224 == variableId)
		{
			setClickListener((android.view.View.OnClickListener) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener)
	{
		this.mClickListener = ClickListener;
		synchronized (this)
		{
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(224);
		super.requestRebind();
	}

	public void setTitle(@Nullable de.weldetia.zennolin.model.TitleModel Title)
	{
		this.mTitle = Title;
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
		de.weldetia.zennolin.model.TitleModel title = mTitle;
		java.lang.String titleTitle = null;
		android.view.View.OnClickListener clickListener = mClickListener;
		boolean clickListenerNotNull = false;
		boolean clickListenerNullOrNot = false;

		// Example: calling setTitle and then setClickListener before the pass gives flags 0x3; 0x3
		// & 0x5 = 1 and 0x3 & 0x6 = 2, so both blocks run in one pass.
		if ((dirtyFlags & 0x5L) != 0)
		{


			// A null title leaves titleTitle null, so the TextView is given null text.
			if (title != null)
			{
				// read title.title
				titleTitle = title.getTitle();
			}
		}

		if ((dirtyFlags & 0x6L) != 0)
		{
			// read clickListener != null
			clickListenerNotNull = (clickListener) != (null);


			// read clickListener != null ? true : false
			clickListenerNullOrNot = clickListenerNotNull ? true : false;
		}
		if ((dirtyFlags & 0x6L) != 0)
		{
			// Focusability and clickability both follow whether a listener is present, so a row
			// without a listener takes neither focus nor taps.
			this.mboundView0.setFocusable(clickListenerNullOrNot);
			androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, clickListener, clickListenerNullOrNot);
		}
		if ((dirtyFlags & 0x5L) != 0)
		{
			this.titleText.setText(titleTitle);
		}
	}
}
