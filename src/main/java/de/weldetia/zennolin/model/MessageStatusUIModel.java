/*
 * Adapts a Message to MessageStatusInterface for status rows: likes supply the count and the
 * indicator, the send time becomes formatted text, and location, tags and send state pass through.
 * The subtitle, status icon and tag visibility are worked out by MessageStatusHelper from this
 * same model. Colours, content visibility, incoming and the drawable return fixed values.
 */
package de.weldetia.zennolin.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.Location;

import java.util.List;

public class MessageStatusUIModel extends BaseObservable implements MessageStatusInterface {
    @NonNull
    private Message message;

    public MessageStatusUIModel(@NonNull Message message) {
        this.message = message;
    }

    @Override
    public int getIconTint() {
        // Returns a visibility, not a colour: GONE only when settings are loaded and the sender is
        // not the current user; with no settings instance it stays VISIBLE.
        return Settings.getInstanceOrNull() != null && message.getSenderId() != Settings.getInstanceOrNull().getUserInformation().getUserId() ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getTextColor() {
        return 0;
    }

    @Override
    public int getContentVisibility() {
        return View.GONE;
    }

    @Override
    public int getStatusColorRes() {
        return 0;
    }

    @Override
    public int getCount() {
        return message.getLikes();
    }

    @Override
    public String getTimeText() {
        // Formats with the application context, so callers need not pass a Context.
        return DateUtils.formatTime(App.getAppContext(), message.getTime());
    }

    @Override
    public String getSubtitle() {
        return MessageStatusHelper.getCountText(this);
    }

    @Override
    public int getIndicatorVisibility() {
        // The indicator shows only when the message has at least one like.
        return message.getLikes() > 0 ? View.VISIBLE : View.GONE;
    }

    @Override
    public Drawable getStatusIcon() {
        return null;
    }

    @Override
    public int getStatusIconRes() {
        return MessageStatusHelper.getStatusIconRes(this);
    }

    @Override
    public boolean isIncoming() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return message.isLiked();
    }

    @Override
    public Location getLocation() {
        return message.getLocation();
    }

    @Override
    @NonNull
    public SendState getSendState() {
        return message.getSendState();
    }

    @Override
    public int getPriority() {
        // Priority here is the tag visibility that MessageStatusHelper derives from this model.
        return MessageStatusHelper.getTagsVisibility(this);
    }

    @Override
    public int getLayoutType() {
        // Visible only when the message location has coordinates.
        return message.getLocation().hasCoordinates() ? View.VISIBLE : View.GONE;
    }

    @Override
    public List<Tag> getTags() {
        return message.getTags();
    }
}
