/*
 * Declares the three views of an invitation row and three @Bindable model slots: a general
 * InvitationUIModel plus its nested user and channel variants. The constructor stores each view in
 * a public final field. A subclass supplies the two abstract setters that take the user and
 * channel models.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class RowInvitationBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView avatarIcon;
    @NonNull
    public final UIModelImageView modelImage;
    @NonNull
    public final SingleLineTextView titleText;


    @Bindable
    protected InvitationUIModel invitationModel;
    @Bindable
    protected InvitationUIModel.UserInvitationUIModel userInvitation;
    @Bindable
    protected InvitationUIModel.ChannelInvitationUIModel channelInvitation;

    /**
     * The three views must be passed in this order. avatarIcon and modelImage are both image
     * views, so swapping them would still compile but would assign the wrong view to each field.
     */
    protected RowInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView avatarIcon, UIModelImageView modelImage, SingleLineTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.avatarIcon = avatarIcon;
        this.modelImage = modelImage;
        this.titleText = titleText;
    }

    /**
     * Both setters accept null.
     */
    public abstract void setUserInvitationUIModel(@Nullable InvitationUIModel.UserInvitationUIModel userInvitation);

    public abstract void setChannelInvitationUIModel(@Nullable InvitationUIModel.ChannelInvitationUIModel channelInvitation);

}
