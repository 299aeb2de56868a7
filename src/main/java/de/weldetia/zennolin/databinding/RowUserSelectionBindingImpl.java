/*
 * Binds a UsersAdapter.SelectionUserViewModel to a user row of five mapped views. setViewModel
 * stores the model, sets bit 0x1 and requests a rebind. executeBindings reads the enabled and
 * checkable flags, status text, display name and user from the model, and derives the selected
 * state. It then pushes all of these into the texts, avatar, check icon and layout in one block.
 * The model is not observed, so edits inside it appear only after it is set again or invalidateAll
 * runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.UsersAdapter;

public class RowUserSelectionBindingImpl extends RowUserSelectionBinding
{

	@Nullable
	private static final ViewDataBinding. IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewsWithIds = null;
	/**
	 * Bits: 0x1 means the view model was set and 0x2 means a full refresh; 0x4 and 0x8 are set
	 * only on the local copy inside executeBindings.
	 */
	private long mDirtyFlags;

	public RowUserSelectionBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root)
	{
		// Five slots; the root layout sits at index 0 and also serves as the layout field, so no
		// separate root view field is kept.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
				includedLayouts, viewsWithIds));
	}

	private RowUserSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
										Object[] bindings)
	{
		// The order here follows the base constructor's parameters, not the slot indexes:
		// primaryText is slot 4 and secondaryText is slot 3.
		super(bindingComponent, root, 0
				, (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[ 4 ]
				, (android.widget.ImageView) bindings[ 2 ]
				, (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[ 1 ]
				, (androidx.constraintlayout.widget.ConstraintLayout) bindings[ 0 ]
				, (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[ 3 ]
		);
		this.mDirtyFlags = -1;
		this.primaryText.setTag(null);
		this.checkIcon.setTag(null);
		this.avatar.setTag(null);
		this.layout.setTag(null);
		this.secondaryText.setTag(null);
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
		if (336 == variableId)
		{
			setViewModel((de.weldetia.zennolin.adapter.UsersAdapter.SelectionUserViewModel) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable UsersAdapter.SelectionUserViewModel ViewModel)
	{
		this.mViewModel = ViewModel;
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
		boolean viewModelIsSelected = false;
		de.weldetia.zennolin.adapter.UsersAdapter.SelectionUserViewModel viewModel = mViewModel;
		boolean viewModelIsEnabled = false;
		java.lang.String viewModelStatusText = null;
		de.weldetia.zennolin_api.model.user.User viewModelUser = null;
		java.lang.String viewModelDisplayName = null;
		boolean viewModelIsCheckable = false;
		boolean viewModelNullOrNot = false;
		boolean checkIconSelected = false;

		if ((dirtyFlags & 0x3L) != 0)
		{


			// With a null model every value keeps its default: false flags, null texts and a null
			// user. The status text, when present, is built with the root view's context.
			if (viewModel != null)
			{
				// read viewModel.isEnabled
				viewModelIsEnabled = viewModel.isEnabled();
				// read viewModel.isCheckable
				viewModelIsCheckable = viewModel.isCheckable();
				// read viewModel.getStatusText(root.getContext())
				viewModelStatusText = viewModel.getStatusText(getRoot().getContext());
				// read viewModel.displayName
				viewModelDisplayName = viewModel.getDisplayName();
				// read viewModel.user
				viewModelUser = viewModel.getUser();
			}


			// read (viewModel) != (null)
			viewModelNullOrNot = (viewModel) != (null);
			if ((dirtyFlags & 0x3L) != 0)
			{
				// Bit 0x8 marks a non-null model and 0x4 a null one; only 0x8 is tested below.
				if (viewModelNullOrNot)
				{
					dirtyFlags |= 0x8L;
				}
				else
				{
					dirtyFlags |= 0x4L;
				}
			}
		}

		// Example: setViewModel with a non-null model gives flags 0x1, which passes mask 0x3 and
		// adds 0x8, so isSelected is read; a null model adds 0x4 instead, and checkIconSelected
		// stays false.
		if ((dirtyFlags & 0x8L) != 0)
		{

			if (viewModel != null)
			{
				// read viewModel.isSelected
				viewModelIsSelected = viewModel.isSelected();
			}


			// read (viewModel) != (null) ? viewModel.isSelected : false
			checkIconSelected = viewModelNullOrNot ? viewModelIsSelected : false;
		}
		// The display name goes into primaryText and the status text into secondaryText. The
		// enabled state of the texts and avatar follows isCheckable, while the online indicator
		// follows isEnabled.
		if ((dirtyFlags & 0x3L) != 0)
		{
			this.primaryText.setEnabled(viewModelIsCheckable);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelDisplayName);
			// The check icon and the whole layout get the same selected state.
			this.checkIcon.setSelected(checkIconSelected);
			this.avatar.setShowOnlineStatus(viewModelIsEnabled);
			// Databinder.setProfileUser receives a null user when no model is set.
			de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.avatar, viewModelUser);
			this.avatar.setEnabled(viewModelIsCheckable);
			this.layout.setSelected(checkIconSelected);
			this.secondaryText.setEnabled(viewModelIsCheckable);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelStatusText);
		}
	}
}
