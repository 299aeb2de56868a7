/*
 * Abstract base for the member row binding. It keeps the name, state text, user image and root
 * layout as public final view fields, and the member model and click interface as bindable
 * protected fields for a subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowMembersBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView txtName;

    @NonNull
    public final UserProfileImageView imgUser;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SingleLineTextView txtState;

    /**
     * The source of every bound value and the object handed to the click callbacks; it may be
     * null.
     */
    @Bindable
    protected ChatMemberUiModel chatMemberUiModel;

    /**
     * Read when a click happens; when it is null, clicks are ignored.
     */
    @Bindable
    protected ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface;

    /**
     * The views are stored as given, with no checks.
     */
    protected RowMembersBinding(Object _bindingComponent, View _root, int _localFieldCount, SingleLineTextView txtName,
            UserProfileImageView imgUser, ConstraintLayout root, SingleLineTextView txtState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtName = txtName;
        this.imgUser = imgUser;
        this.root = root;
        this.txtState = txtState;
    }

}
