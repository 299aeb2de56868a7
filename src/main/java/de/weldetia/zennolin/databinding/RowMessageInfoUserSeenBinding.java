/*
 * Declares the public binding for a row listing a user who has seen a message. It exposes the name
 * text, the profile image, the root layout and a subtitle text, and holds a bindable
 * MessageInfoUserSeenModel that the subclass reads when it binds and when the row is clicked.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoUserSeenModel;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowMessageInfoUserSeenBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameView;
    @NonNull
    public final UserProfileImageView avatarView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleView;

    @Bindable
    protected MessageInfoUserSeenModel userSeenModel;

    /**
     * Parameter order differs from the layout order; the subclass passes mapped views 3, 1, 0 and
     * 2 in that order.
     */
    protected RowMessageInfoUserSeenBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView
            nameView,
                                            UserProfileImageView avatarView, ConstraintLayout rootLayout,
                                            TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
    }

}
