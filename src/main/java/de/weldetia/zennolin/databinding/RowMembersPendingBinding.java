/*
 * Declares the view references for a pending-member row: avatar, name, subtitle, a primary button,
 * a menu button and the row layout. It also holds two bindable inputs, the member model and a
 * click interface. RowMembersPendingBindingImpl assigns the views from the inflated layout,
 * renders the member into them and routes clicks on them to the click interface.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowMembersPendingBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton menuButton;

    @NonNull
    public final SingleLineTextView nameText;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final UserProfileImageView avatarView;

    @NonNull
    public final ConstraintLayout rowLayout;

    @NonNull
    public final SingleLineTextView subtitleText;

    /**
     * executeBindings reads both inputs. The click interface's canSelectMembers result feeds the
     * member's action visibility, so a change to either input can change whether the buttons show.
     */
    @Bindable
    protected ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface;
    @Bindable
    protected ChatMemberUiModel member;

    protected RowMembersPendingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageButton menuButton, SingleLineTextView nameText, MaterialButton primaryButton,
            UserProfileImageView avatarView, ConstraintLayout rowLayout,
            SingleLineTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuButton = menuButton;
        this.nameText = nameText;
        this.primaryButton = primaryButton;
        this.avatarView = avatarView;
        this.rowLayout = rowLayout;
        this.subtitleText = subtitleText;
    }

}
