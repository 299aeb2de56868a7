/*
 * Abstract base for the user row binding. It holds the badge, title, user icon, container and
 * state text as public final view fields, plus the bindable data field that a subclass fills
 * through the abstract setData.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowMainUsersBinding extends ViewDataBinding {
    @NonNull
    public final BadgeView vBadge;

    @NonNull
    public final SingleLineTextView tvTitle;

    @NonNull
    public final UserProfileImageView ivUserIcon;

    @NonNull
    public final ConstraintLayout vContainer;

    /**
     * Read by the subclass in executeBindings for every bound value; it may be null.
     */
    @Bindable
    protected UsersAdapter.SelectionUserViewModel data;

    @NonNull
    public final SingleLineTextView vState;

    /**
     * The views are stored as given, in parameter order, with no checks.
     */
    protected RowMainUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BadgeView vBadge, SingleLineTextView tvTitle, UserProfileImageView ivUserIcon, ConstraintLayout vContainer,
            SingleLineTextView vState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vBadge = vBadge;
        this.tvTitle = tvTitle;
        this.ivUserIcon = ivUserIcon;
        this.vContainer = vContainer;
        this.vState = vState;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setData(@Nullable UsersAdapter.SelectionUserViewModel data);
}
