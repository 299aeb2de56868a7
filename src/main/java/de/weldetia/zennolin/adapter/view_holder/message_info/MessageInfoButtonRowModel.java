/*
 * Model for the button row of the message info screen, holding one message and the listener for
 * its action buttons. Data binding reads the getters, which turn lock, like, link, location and
 * tag state into icons, on/off texts, counts and visibilities. The generically named getters
 * return the same values as the specific ones. The five click methods pass the message to the
 * matching listener method. The row id comes from the message's hash. hasChangedFrom compares
 * likes, send state, lock state, links, location and tags.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.fragments.MessageInfoFragment;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.tags.Tag;

import java.util.List;
import java.util.Objects;

public class MessageInfoButtonRowModel extends MessageInfoBaseModel {

    public static final Parcelable.Creator<MessageInfoButtonRowModel> CREATOR = new Parcelable.Creator<MessageInfoButtonRowModel>() {
        @Override
        public MessageInfoButtonRowModel createFromParcel(Parcel in) {
            return new MessageInfoButtonRowModel(in);
        }

        @Override
        public MessageInfoButtonRowModel[] newArray(int size) {
            return new MessageInfoButtonRowModel[size];
        }
    };
    private UIMessage message;
    @NonNull
    private MessageInfoFragment.OnActionButtonClickListener listener;

    private MessageInfoButtonRowModel(Parcel in) {
        super(in);
        // Restores the message with Message's class loader after the base fields, matching the
        // order in writeToParcel.
        this.message = in.readParcelable(Message.class.getClassLoader());
    }

    public MessageInfoButtonRowModel(@NonNull UIMessage message, long sortKey, @NonNull MessageInfoFragment.OnActionButtonClickListener listener) {
        // A message whose hashCode is 42 gives the id 42 * 10 + BUTTON_ROW (1) = 421.
        super(ItemType.BUTTON_ROW, message.hashCode(), sortKey);
        this.message = message;
        this.listener = listener;
    }

    public Drawable getLocationIcon(@NonNull Context c) {
        // Requires the message to have a location object; coordinates on it choose the on icon,
        // and otherwise the off icon is used.
        boolean enabled = message.getLocation().hasCoordinates();
        int res = enabled ? R.drawable.ic_location_on_white_24px : R.drawable.ic_baseline_location_off_24px;
        return VectorDrawableCompat.create(c.getResources(), res, null);
    }

    public String getLocationText(@NonNull Context c) {
        boolean enabled = message.getLocation().hasCoordinates();
        return c.getString(enabled ? R.string.on : R.string.off);
    }

    public String getTagCount() {
        List<Tag> tags = message.getTags();
        // A null tag list is shown as 0.
        return Integer.toString(tags != null ? tags.size() : 0);
    }

    public int getBroadcastVisibility() {
        // Hidden for broadcast messages and shown for every other chat type, including a null
        // type.
        return message.getChatType() != ChatType.BROADCAST ? View.VISIBLE : View.GONE;
    }

    public boolean isLocked() {
        // The row counts as locked when the whole message or any of its parts is encrypted.
        return message.isEncrypted() || message.hasEncryptedParts();
    }

    /**
     * The first to fifth buttons map, in that order, to encryption, message action, links,
     * location and tags.
     */
    public void onFirstActionClick() {
        listener.onEncryptionClicked(message);
    }

    public void onSecondActionClick() {
        listener.onMessageActionClicked(message);
    }

    public void onThirdActionClick() {
        listener.onLinksClicked(message);
    }

    public void onFourthActionClick() {
        listener.onLocationClicked(message);
    }

    public void onFifthActionClick() {
        listener.onTagsClicked(message);
    }

    /**
     * The id stays derived from the message given to the constructor, so equality and hashing keep
     * using that first message's hash.
     */
    public void setMessage(UIMessage message) {
        this.message = message;
    }

    @Override
    public int compareTo(@NonNull MessageInfoBaseModel o) {
        int result = super.compareTo(o);
        if (result != 0) return result;
        // Reached only on a tie in type and sort key. The cast assumes the other row is also a
        // button row, and the message ordering breaks the tie.
        MessageInfoButtonRowModel buttonRow = (MessageInfoButtonRowModel) o;
        return this.message.compareTo(buttonRow.message);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        // Equality rests on the id alone, that is on the message hash and the type, not on the
        // message contents.
        if (obj != null && MessageInfoButtonRowModel.class.isAssignableFrom(obj.getClass())) {
            MessageInfoButtonRowModel otherInfo = (MessageInfoButtonRowModel) obj;
            equals = itemId == otherInfo.getId();
        }

        return equals;
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel old) {
        // An element of another class counts as unchanged.
        if (!MessageInfoButtonRowModel.class.isAssignableFrom(old.getClass())) return false;

        MessageInfoButtonRowModel oldInfo = (MessageInfoButtonRowModel) old;
        boolean changed = false;
        // Each check is combined with |=, so all six comparisons run; Objects.equals treats two
        // null values as equal.
        changed |= message.getLikes() != oldInfo.message.getLikes();
        changed |= message.getSendState() != oldInfo.message.getSendState();
        changed |= isLocked() != oldInfo.isLocked();
        changed |= !Objects.equals(message.getLinks(), oldInfo.message.getLinks());
        changed |= !Objects.equals(message.getLocation(), oldInfo.message.getLocation());
        changed |= !Objects.equals(message.getTags(), oldInfo.message.getTags());

        return changed;
    }

    public Drawable getLockIcon(@NonNull Context c) {
        boolean locked = isLocked();
        int res = locked ? R.drawable.ic_lock_white_24px : R.drawable.ic_lock_open_white_24px;
        return VectorDrawableCompat.create(c.getResources(), res, null);
    }

    public String getLockText(@NonNull Context c) {
        boolean locked = isLocked();
        return c.getString(locked ? R.string.on : R.string.off);
    }

    public String getFavoriteCount() {
        return String.valueOf(message.getLikes());
    }

    public Drawable getFavoriteIcon(@NonNull Context c) {
        int favCount = message.getLikes();
        // Zero likes gives the outlined heart, and one or more gives the filled one.
        int res = favCount > 0 ? R.drawable.ic_favorite_white_24px : R.drawable.ic_favorite_border_white_24px;
        return VectorDrawableCompat.create(c.getResources(), res, null);
    }

    public int getBroadcastFooterVisibility() {
        return message.getChatType() != ChatType.BROADCAST ? View.VISIBLE : View.GONE;
    }

    /**
     * The generic getters below alias the specific ones: first action is the lock, second the
     * likes, detail the link count, fourth the location and footer the tag count.
     */
    public Drawable getFirstActionIcon(@NonNull Context c) {
        return getLockIcon(c);
    }

    public String getTitleText(@NonNull Context c) {
        return getLockText(c);
    }

    public Drawable getSecondActionIcon(@NonNull Context c) {
        return getFavoriteIcon(c);
    }

    public String getSubtitleText() {
        return getFavoriteCount();
    }

    public String getDetailText() {
        // Requires a non-null link list.
        return Integer.toString(message.getLinks().size());
    }

    public Drawable getFourthActionIcon(@NonNull Context c) {
        return getLocationIcon(c);
    }

    public String getLinkText(@NonNull Context c) {
        return getLocationText(c);
    }

    public String getFooterText() {
        return getTagCount();
    }

    /**
     * Both layout visibilities follow the same broadcast check, so they always match.
     */
    public int getContentLayoutVisibility() {
        return getBroadcastVisibility();
    }

    public int getButtonsLayoutVisibility() {
        return getBroadcastFooterVisibility();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, then the message, which is the order the parcel
        // constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(message, flags);
    }
}
