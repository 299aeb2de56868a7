/*
 * Declares the views of one registered-user row as public fields: name and subtitle text views, a
 * profile image and the ConstraintLayout root. It also holds the row's view model as a @Bindable
 * field that the subclass sets and binds.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.RegisterTokenUsersAdapter;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RegistertokensRowUserBinding extends ViewDataBinding {
    @NonNull
    public final SingleLineTextView subtitleView;
    @NonNull
    public final UserProfileImageView profileImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SingleLineTextView nameView;

    @Bindable
    protected RegisterTokenUsersAdapter.UserRegisteredViewModel viewModel;

    /**
     * The root layout arrives as a field too, because the subclass passes bindings[0] both as the
     * root view's slot and as this field.
     */
    protected RegistertokensRowUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SingleLineTextView subtitleView, UserProfileImageView profileImage, ConstraintLayout rootLayout, SingleLineTextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleView = subtitleView;
        this.profileImage = profileImage;
        this.rootLayout = rootLayout;
        this.nameView = nameView;
    }
}
