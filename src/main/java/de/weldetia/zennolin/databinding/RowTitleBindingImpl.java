/*
 * Binds a TitleModel and an optional click listener to a title row. setTitle and setClickListener
 * each store their input, set their own dirty bit and request a rebind. executeBindings then
 * updates only the views tied to the bits that were set. The title and subtitle go to the
 * FullRowSubtext, while the listener decides the root layout's focusability and click handling. No
 * observable fields are registered, so edits inside a TitleModel appear only after it is set again
 * or invalidateAll runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowTitleBindingImpl extends RowTitleBinding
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

	public RowTitleBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
				includedLayouts, viewsWithIds));
	}

	private RowTitleBindingImpl(DataBindingComponent bindingComponent, View root,
								Object[] bindings)
	{
		// bindings[1] is the FullRowSubtext; bindings[0], the root layout, is kept privately as
		// mboundView0 because the click listener is bound to it.
		super(bindingComponent, root, 0
				, (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[ 1 ]
		);
		this.mDirtyFlags = -1;
		this.mboundView0 = ( androidx.constraintlayout.widget.ConstraintLayout ) bindings[ 0 ];
		this.mboundView0.setTag(null);
		this.subtext.setTag(null);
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)
	{
		boolean variableSet = true;
		// Ids 336 and 224 route to setTitle and setClickListener; any other id returns false and
		// leaves the binding unchanged.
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
		java.lang.String titleSubtitleAndroidDatabindingTitleModelGetTitle1 = null;
		java.lang.String titleSubtitleAndroidDatabindingTitleModelGetSubtitle = null;
		java.lang.String titleSubtitle = null;
		boolean clickListenerNotNull = false;
		boolean clickListenerNullOrNot = false;

		// Mask 0x5 is the title bit plus the refresh bit. For example, after only setClickListener
		// the flags are 0x2, and 0x2 & 0x5 = 0, so the texts are not rewritten.
		if ((dirtyFlags & 0x5L) != 0)
		{


			// A null title leaves both strings null, and the subtitle then falls back to the empty
			// string below.
			if (title != null)
			{
				// read title.title
				titleTitle = title.getTitle();
				// read title.subtitle
				titleSubtitle = title.getSubtitle();
			}


			// read TitleSubtitle == null
			boolean titleSubtitleAndroidDatabindingTitleModelGetSubtitle1SubtitleNull = (titleSubtitle) == (null);
			if ((dirtyFlags & 0x5L) != 0)
			{
				if (titleSubtitleAndroidDatabindingTitleModelGetSubtitle1SubtitleNull)
				{
					dirtyFlags |= 0x10L;
				}
				else
				{
					dirtyFlags |= 0x8L;
				}
			}


			// read title.subtitle
			titleSubtitleAndroidDatabindingTitleModelGetSubtitle = titleSubtitle;
			// read title.title
			titleSubtitleAndroidDatabindingTitleModelGetTitle1 = titleTitle;


			// read TitleSubtitle == null ? "" : title.subtitle
			titleSubtitle = ((titleSubtitleAndroidDatabindingTitleModelGetSubtitle1SubtitleNull) ? (
					"") : (titleSubtitleAndroidDatabindingTitleModelGetSubtitle));
		}

		// Mask 0x6 is the listener bit plus the refresh bit; a non-null listener yields true.
		if ((dirtyFlags & 0x6L) != 0)
		{
			// read clickListener != null
			clickListenerNotNull = (clickListener) != (null);


			// read clickListener != null ? true : false
			clickListenerNullOrNot = clickListenerNotNull ? true : false;
		}
		if ((dirtyFlags & 0x6L) != 0)
		{
			// With a null listener the root becomes neither focusable nor, through setOnClick,
			// clickable, so the row does not take focus or respond to taps.
			this.mboundView0.setFocusable(clickListenerNullOrNot);
			androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, clickListener, clickListenerNullOrNot);
		}
		if ((dirtyFlags & 0x5L) != 0)
		{
			// Because both blocks use mask 0x5, titleSubtitle holds "" rather than null whenever
			// the model or its subtitle is missing.
			this.subtext.setText(titleSubtitleAndroidDatabindingTitleModelGetTitle1);
			this.subtext.setSubText(titleSubtitle);
		}
	}
}
