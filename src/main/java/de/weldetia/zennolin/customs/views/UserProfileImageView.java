package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;
import de.weldetia.zennolin.room.encrypted.lite.UserLite;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;

@BindingMethods({

})
public class UserProfileImageView extends SquareImageView {

    /**
     * Listener für den Handler OnImageUpdated
     */
    private OnImageUpdatedListener imageUpdatedListener;

    // ID des aktuellen Users
    long boundId = -1L;

    // Online-Status
    boolean showOnlineStatus = false;

    // Lade das Bild direkt herunter
    boolean forceImageDownload = false;

    // Platzhalter
    Drawable placeholderDrawable = null;

    // Konstruktor(en)
    public UserProfileImageView(Context context) {
        super(context);
        setPlaceholderImageRes(R.drawable.ic_person_white_24px_smaller);
    }

    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public UserProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserProfileImageView, defStyleAttr, 0);

        showOnlineStatus = a.getBoolean(2, false);
        forceImageDownload = a.getBoolean(0, false);

        // The default is a real resource, so the -1 check only matters if the theme explicitly
        // supplies -1.
        int placeholderRes = a.getResourceId(1, R.drawable.ic_person_white_24px_smaller);
        if (placeholderRes != -1) setPlaceholderImageRes(placeholderRes);
        a.recycle();
    }

    private TargetImageProperties createImageProperties(final long userId) {
        // boundId is replaced on every request, so a callback from an earlier user fails isSameId
        // and is ignored.
        boundId = userId;
        TargetImageProperties.TargetImagePropertiesBuilder builder =
                new TargetImageProperties.TargetImagePropertiesBuilder(this)
                        .setBeforeLoadCheck(() -> isSameId(userId))
                        .placeholder(placeholderDrawable)
                        .onLoaded(this::onImageLoaded);
        if (forceImageDownload) {
            builder.forceDownload(true);
        }
        return builder.build();
    }

    private boolean isSameId(long userId) {
        return userId == boundId;
    }

    private void onImageLoaded(boolean loaded) {
        // The listener is called only after a successful load, not on failure.
        if (loaded && imageUpdatedListener != null) imageUpdatedListener.onImageUpdated();
    }

    private void updateBorder(long id, @Nullable Date lastActiveDate, boolean isOnline) {
        int borderWidth = 0;
        // The border is shown only when the view option and the feature flag are both on.
        if (showOnlineStatus && FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS")) {
            int colorResId = R.color.font_color_offline;
            borderWidth = GUIUtils.dpToPx(2);
            // A user with no active date is shown in a separate colour, but this never applies to
            // the logged-in user.
            if (lastActiveDate == null && id != Settings.getInstance().getUserInformation().getUserId()) {
                colorResId = R.color.background_link_share;
            } else if (isOnline) {
                colorResId = R.color.font_color_online;
            }
            setBorderColorResource(colorResId);
        }
        // The width is reset to 0 when the status is hidden or the feature is off, so a recycled
        // view loses an earlier border.
        setBorderWidth(borderWidth);
    }

// region SETTERS

    public void setLiteUser(@Nullable BaseUserLite user, final long userId) {
        // Only UserLite instances load an image. Other subtypes and null just show the
        // placeholder.
        if (user instanceof UserLite) {
            ImageViewUtil.loadUserLiteImage(createImageProperties(userId), user, false);
            updateBorder(user.getId(), user.getActive(), user.getOnline() != null ? user.getOnline() : false);
        } else {
            // As in setUser, the previous Glide request is cleared here.
            GlideApp.with(this).clear(this);
            boundId = -1L;
            setImageDrawable(placeholderDrawable);
            setBorderWidth(0);
        }
    }

    /**
     * Setzt den User für die View und zeigt ggf. ein gesetztes Placeholder Bild an
     *
     * @param user   User mit Daten
     * @param userId ID des Users für den die View ist
     */
    public void setUser(@Nullable User user, final long userId) {
        // A pending Glide request for the previous user is cleared, so it cannot finish over the
        // new image.
        GlideApp.with(this).clear(this);
        if (user != null) {

            ImageViewUtil.loadUserImage(createImageProperties(userId), user, false);
            updateBorder(user.getId(), user.getActive(), user.isOnline());

        } else {
            boundId = -1L;
            setImageDrawable(placeholderDrawable);
            setBorderWidth(0);
        }
    }

    /**
     * Like {@link #setUser(User, long)}, for any user model.
     */
    public void loadImage(@Nullable IUser user, final long userId) {
        GlideApp.with(this).clear(this);
        if (user != null) {
            ImageViewUtil.loadUserImage(createImageProperties(userId), user, false);
            updateBorder(userId, user.getActive(), user.getOnline() == 1);
        } else {
            setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Setzt, ob das Bild direkt heruntergeladen werden soll
     */
    public void setForceImageDownload(boolean forceImageDownload) {
        // This only affects requests made later, because the value is read in
        // createImageProperties.
        this.forceImageDownload = forceImageDownload;
    }

    /**
     * Setzt einen OnImageUpdatedListener
     */
    public void setOnImageUpdatedListener(OnImageUpdatedListener listener) {
        imageUpdatedListener = listener;
    }

    /**
     * Setzt das Bild, welches angezeigt werden soll wenn kein Bild für den Nutzer gefunden wurde
     *
     * @param placeholderRes resource id des entsprechenden Placeholders
     */
    public void setPlaceholderImageRes(@DrawableRes int placeholderRes) {
        // Only the stored drawable changes, and it is used on the next setUser call.
        this.placeholderDrawable = AppCompatResources.getDrawable(getContext(), placeholderRes);
    }

    public void setPlaceholderImageRes(Drawable drawable) {
        this.placeholderDrawable = drawable;
    }

    /**
     * Setzt, ob der Online Status angezeigt werden soll
     *
     * @param showOnlineStatus Boolean wenn true, wird der Status angezeigt
     */
    public void setShowOnlineStatus(boolean showOnlineStatus) {
        this.showOnlineStatus = showOnlineStatus;
    }
// endregion

    // region PUBLIC CALLBACKS

    /**
     * Listener zum behandeln von erfolgreiche updates der View
     */
    public interface OnImageUpdatedListener {
        void onImageUpdated();
    }

// endregion

}
