/*
 * Base binding for a row that lists one user under an answer's details. It exposes the avatar and
 * name views and the bindable PollDetailUsersModel from the results package.
 * PollViewholderAnswerDetailsUserBindingImpl supplies the views and pushes the model into them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.fragments.polls.results.model.PollDetailUsersModel;

public abstract class PollViewholderAnswerDetailsUserBinding extends ViewDataBinding {
    @NonNull
    public final UserProfileImageView avatar;
    @NonNull
    public final SingleLineTextView nameText;

    @Bindable
    protected PollDetailUsersModel model;

    protected PollViewholderAnswerDetailsUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UserProfileImageView avatar
        , SingleLineTextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
    }
}
