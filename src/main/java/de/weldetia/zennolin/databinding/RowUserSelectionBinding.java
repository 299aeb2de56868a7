/*
 * Declares the views of a selectable user row: primary and secondary SingleLineTextViews, a check
 * icon, a UserProfileImageView avatar, and the ConstraintLayout that holds them. It also declares
 * the bindable SelectionUserViewModel that subclasses bind into these views. The constructor only
 * stores the five views it is handed from the mapped layout, in the order of its parameters.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowUserSelectionBinding extends ViewDataBinding
{
	@NonNull
	public final SingleLineTextView primaryText;
	@NonNull
	public final ImageView checkIcon;
	@NonNull
	public final UserProfileImageView avatar;
	@NonNull
	public final ConstraintLayout layout;
	@NonNull
	public final SingleLineTextView secondaryText;

	@Bindable
	protected UsersAdapter.SelectionUserViewModel mViewModel;

	protected RowUserSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
			, SingleLineTextView primaryText, ImageView checkIcon
			, UserProfileImageView avatar, ConstraintLayout layout
			, SingleLineTextView secondaryText
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.primaryText = primaryText;
		this.checkIcon = checkIcon;
		this.avatar = avatar;
		this.layout = layout;
		this.secondaryText = secondaryText;
	}
}
