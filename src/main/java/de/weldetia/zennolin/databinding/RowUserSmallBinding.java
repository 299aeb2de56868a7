/*
 * Declares the views of a small user row, a UserProfileImageView avatar and a
 * SingleLineEmojiCompatTextView name text. It also declares a bindable User that subclasses store
 * and bind into them. The constructor only keeps the two views it is handed from the mapped
 * layout.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin_api.model.user.User;

public abstract class RowUserSmallBinding extends ViewDataBinding
{
	@NonNull
	public final UserProfileImageView avatar;
	@NonNull
	public final SingleLineEmojiCompatTextView nameText;

	@Bindable
	protected User mUser;

	protected RowUserSmallBinding(Object _bindingComponent, View _root, int _localFieldCount
			, UserProfileImageView avatar, SingleLineEmojiCompatTextView nameText
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.avatar = avatar;
		this.nameText = nameText;
	}
}
