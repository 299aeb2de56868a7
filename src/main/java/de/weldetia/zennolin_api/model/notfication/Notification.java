/*
 * Models one notification: a type, a child holding the type-specific content, a creation time and
 * an optional seen time. The JSON constructor picks the child class from the type. The Parcel
 * constructor and writeToParcel move the same fields in the same order. isChanged compares the
 * type and then delegates to the child before comparing the dates. mergeMissingFromOld fills null
 * fields from an older instance.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.account.ActiveDevice;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Notification extends ChangeableBaseModel<Notification> {
    @CanBeUnset
    private NotiType type;
    @Nullable
    private NotificationBaseChild<?> child;
    @Nullable
    private APIDate time;
    @Nullable
    private APIDate seen;

    public Notification() {

    }

    private Notification(Parcel in) {
        super(in);
        // The fields are read in the order writeToParcel writes them: base fields, type, child,
        // time, seen.
        type = ParcelUtils.readEnum(NotiType.values(), in);
        child = ParcelUtils.readParcelableWithClass(in);
        time = in.readParcelable(APIDate.class.getClassLoader());
        seen = in.readParcelable(APIDate.class.getClassLoader());
    }

    @Keep
    public Notification(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);
        // A missing id becomes -1.
        this.id = jsonObject.optLong("id", -1);
        this.type = NotiType.findByKey(jsonObject.optString("type"));

        // Without a "content" object the child stays null and the type-specific getters return
        // null.
        ServerJsonObject content = jsonObject.optJSONObject("content");
        if (content != null) {
            // Several server types share one child class, for example the three poll types all use
            // PollNotificationChild.
            switch (type) {
                case INVITE:
                    child = new InviteNotificationChild(content);
                    break;
                case NEW_DEVICE:
                    child = new NewDeviceNotificationChild(content);
                    break;
                case EVENT_CREATED:
                case EVENT_INVITE:
                case EVENT_INVITE_RESPONSE:
                    child = new EventNotificationChild(content);
                    break;
                case POLL_INVITED:
                case POLL_ANSWERED:
                case POLL_EDITED:
                    child = new PollNotificationChild(content);
                    break;
                case KEY_REQUEST:
                    child = new KeyRequestNotificationChild(content);
                    break;
                case MEMBERSHIP_REQUEST:
                case MEMBERSHIP_GRANTED:
                    child = new MembershipRequestChild(content);
                    break;
                case MEMBERSHIP_EXPIRES:
                    child = new MembershipExpiresChild(content);
                    break;
                // Any other type keeps the raw content as a JSON string instead of failing.
                default:
                    child = new UnknownNotificationChild(content);
            }
        }

        time = jsonObject.optAPIDate("time");
        seen = jsonObject.optAPIDate("seen");
    }

    protected Notification(final Notification other) {
        super(other);
        type = other.type;
        // The child is deep-copied, while time and seen are shared as references.
        child = other.child != null ? other.child.copy() : null;
        time = other.time;
        seen = other.seen;
    }

    public boolean hasSeen() {
        return seen != null;
    }

    @Override
    public void mergeMissingFromOld(final Notification other) {
        // Each null field takes the older instance's value; the child is taken as the same
        // reference, not a copy.
        if (this.type == null) {
            this.type = other.type;
        }
        if (this.child == null) {
            this.child = other.child;
        }
        if (this.time == null) {
            this.time = other.time;
        }
        if (this.seen == null) {
            this.seen = other.seen;
        }
    }

    public void setSeen(@Nullable final Date seen) {
        this.seen = APIDate.fromDate(seen);
    }

    public void setTime(@Nullable final Date time) {
        this.time = APIDate.fromDate(time);
    }

    public void setType(final NotiType type) {
        this.type = type;
    }

    @Override
    public Notification copy() {
        return new Notification(this);
    }

    @Nullable
    public Content getInviteContent() {
        // Each of these getters returns null unless the child is the matching subclass.
        return child != null && child instanceof InviteNotificationChild ? ((InviteNotificationChild)child).getContent() : null;
    }

    @Nullable
    public User getKeyRequestUser() {
        return child != null && child instanceof KeyRequestNotificationChild ? ((KeyRequestNotificationChild)child).getUser() : null;
    }

    @Nullable
    public ActiveDevice getActiveDevice() {
        return child != null && child instanceof NewDeviceNotificationChild ? ((NewDeviceNotificationChild)child).getActiveDevice() : null;
    }

    @Nullable
    public Date getTime() {
        return time;
    }

    public NotiType getType() {
        return type;
    }

    @Nullable
    public NotificationBaseChild<?> getChild() {
        return child;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Any subclass instance can be equal to this one.
        if (!Notification.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final Notification other = (Notification) obj;

        // Equality rests only on id and type; the child and the dates are ignored.
        if (this.id != (other.id)) {
            return false;
        }

        if (this.type != other.type) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Uses the same id and type as equals. Example: id 5 with a type text of length 6 gives
        // 79*3+5 = 242, then 79*242+6 = 19124.
        hash = 79 * hash + (int) this.id;
        hash = 79 * hash + this.type.getText().length();
        return hash;
    }

    @Override
    public boolean isChanged(Notification other) {
        // A different type always counts as changed. Otherwise the child, time and seen are
        // checked in turn, and the first difference returns true.
        if (type == other.type) {
            if (child != null && other.child != null) {
                // raw call: both children carry unrelated wildcard captures
                if (((NotificationBaseChild) child).isChanged(other.child)) {
                    return true;
                }
            } else if (other.child != null) {
                return true;
            }

            if (time != null && other.time != null) {
                if (time.compareTo(other.time) != 0) {
                    return true;
                }
            } else if (time != other.time) {
                return true;
            }

            if (seen != null && other.seen != null) {
                if (seen.compareTo(other.seen) != 0) {
                    return true;
                }
            } else if (seen != other.seen) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The child is written through ParcelUtils together with its class, which lets the Parcel
        // constructor rebuild the right subclass.
        ParcelUtils.writeEnum(this.type, dest);
        ParcelUtils.writeParcelable(child, flags, dest);
        dest.writeParcelable(this.time, flags);
        dest.writeParcelable(this.seen, flags);
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(final Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(final int size) {
            return new Notification[size];
        }
    };
}
