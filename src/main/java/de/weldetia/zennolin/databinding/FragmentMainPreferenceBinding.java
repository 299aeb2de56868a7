/*
 * Holds the views of the main settings screen. They are an avatar icon and a profile image, name
 * and status labels, a footer layout, and icon-button rows for profile, notifications, security,
 * privacy, language, general, appearance, about, help, feedback, logout, account deletion and
 * inviting users. A subclass supplies each view once through the constructor, and callers reach
 * the views through the public final fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconButton;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class FragmentMainPreferenceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final UserProfileImageView profileImage;
    @NonNull
    public final FullRowIconButton profileRow;
    @NonNull
    public final FullRowIconButton notificationsRow;
    @NonNull
    public final FullRowIconButton securityRow;
    @NonNull
    public final FullRowIconButton privacyRow;
    @NonNull
    public final FullRowIconButton languageRow;
    @NonNull
    public final FullRowIconButton generalRow;
    @NonNull
    public final FullRowIconButton appearanceRow;
    @NonNull
    public final FullRowIconButton aboutRow;
    @NonNull
    public final FullRowIconButton helpRow;
    @NonNull
    public final FullRowIconButton feedbackRow;
    @NonNull
    public final FullRowIconButton logoutRow;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final FullRowIconButton deleteAccountRow;
    @NonNull
    public final FullRowIconButton inviteUserRow;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView statusLabel;

    /**
     * Views are assigned by parameter position, so a subclass must pass each one in exactly this
     * place. The many FullRowIconButton rows share a type, so the compiler cannot catch two of
     * them being swapped. _localFieldCount is handed unchanged to ViewDataBinding as the number of
     * observed fields.
     */
    protected FragmentMainPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarIcon
        , UserProfileImageView profileImage
        , FullRowIconButton profileRow
        , FullRowIconButton notificationsRow
        , FullRowIconButton securityRow
        , FullRowIconButton privacyRow
        , FullRowIconButton languageRow
        , FullRowIconButton generalRow
        , FullRowIconButton appearanceRow
        , FullRowIconButton aboutRow
        , FullRowIconButton helpRow
        , FullRowIconButton feedbackRow
        , FullRowIconButton logoutRow
        , LinearLayout footerLayout
        , FullRowIconButton deleteAccountRow
        , FullRowIconButton inviteUserRow
        , TextView nameLabel
        , TextView statusLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIcon = avatarIcon;
        this.profileImage = profileImage;
        this.profileRow = profileRow;
        this.notificationsRow = notificationsRow;
        this.securityRow = securityRow;
        this.privacyRow = privacyRow;
        this.languageRow = languageRow;
        this.generalRow = generalRow;
        this.appearanceRow = appearanceRow;
        this.aboutRow = aboutRow;
        this.helpRow = helpRow;
        this.feedbackRow = feedbackRow;
        this.logoutRow = logoutRow;
        this.footerLayout = footerLayout;
        this.deleteAccountRow = deleteAccountRow;
        this.inviteUserRow = inviteUserRow;
        this.nameLabel = nameLabel;
        this.statusLabel = statusLabel;
    }

}
