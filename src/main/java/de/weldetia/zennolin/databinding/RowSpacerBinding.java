/*
 * Holds the root ConstraintLayout of a spacer row together with a bindable ChatMemberUiModel that
 * subclasses store. The constructor only keeps the layout reference it is handed from the mapped
 * view array.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;

public abstract class RowSpacerBinding extends ViewDataBinding
{
	@NonNull
	public final ConstraintLayout rootLayout;

	@Bindable
	protected ChatMemberUiModel mMember;

	protected RowSpacerBinding(Object _bindingComponent, View _root, int _localFieldCount
			, ConstraintLayout rootLayout
	)
	{
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
	}
}
