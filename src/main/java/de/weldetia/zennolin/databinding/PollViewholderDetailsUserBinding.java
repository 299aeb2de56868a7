/*
 * Base binding for a user row on the poll details screen. It holds the avatar, a status icon and
 * the name view, plus the bindable PollDetailUsersModel from the details package.
 * PollViewholderDetailsUserBindingImpl hands the located views to the constructor and later writes
 * the user, the name and the status icon's drawable, tint and tooltip from the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersModel;

public abstract class PollViewholderDetailsUserBinding extends ViewDataBinding {
    @NonNull
    public final UserProfileImageView avatar;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final SingleLineTextView nameText;

    @Bindable
    protected PollDetailUsersModel model;

    protected PollViewholderDetailsUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UserProfileImageView avatar
        , AppCompatImageView statusIcon
        , SingleLineTextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
    }
}
