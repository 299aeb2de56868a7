/*
 * Tracks one user's part in a call as plain numbers (user id, last action, answer and start times,
 * duration) plus a CallStatus. Numbers missing from the server JSON become -1, and
 * mergeMissingFromOld treats -1 as a gap to fill from an older copy. isChanged decides whether a
 * newer copy differs in lastAction, duration or status. Parcel reads and writes follow one fixed
 * field order.
 */
package de.weldetia.zennolin_api.model.voip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import javax.annotation.Nonnull;

public class CallMember extends ChangeableBaseModel<CallMember> {
    public static final Parcelable.Creator<CallMember> CREATOR = new Parcelable.Creator<CallMember>() {
        @Override
        public CallMember createFromParcel(Parcel in) {
            return new CallMember(in);
        }

        @Override
        public CallMember[] newArray(int size) {
            return new CallMember[size];
        }
    };

    private long userId;
    private long lastAction;
    private long answeredAt;
    private long startedAt;
    private long duration;
    private CallStatus status;

    /**
     * Reads in writeToParcel order; status travels as a Serializable and is cast back to
     * CallStatus.
     */
    public CallMember(Parcel in) {
        super(in);
        this.userId = in.readLong();
        this.lastAction = in.readLong();
        this.answeredAt = in.readLong();
        this.startedAt = in.readLong();
        this.duration = in.readLong();
        this.status = (CallStatus) in.readSerializable();
    }

    public CallMember(CallMember other) {
        super(other);
        this.userId = other.userId;
        this.lastAction = other.lastAction;
        this.answeredAt = other.answeredAt;
        this.startedAt = other.startedAt;
        this.duration = other.duration;
        this.status = other.status;
    }

    @Keep
    public CallMember(ServerJsonObject json) {
        super(json);

        // -1 marks each absent number so mergeMissingFromOld can tell it from a real value; a real
        // 0 is kept as is.
        this.userId = json.optLong("user_id", -1L);
        this.lastAction = json.optLong("last_action", -1L);
        this.answeredAt = json.optLong("answered_at", -1L);
        this.startedAt = json.optLong("started_at", -1L);
        this.duration = json.optLong("duration", -1L);
        this.status = CallStatus.findByKey(json.optString("status"));
    }

    @Override
    public CallMember copy() {
        return new CallMember(this);
    }

    /**
     * Checks lastAction, then duration, then status, returning true on the first difference.
     * Example: lastAction 100 in both and duration 30 versus 31 gives true before status is looked
     * at. userId, answeredAt and startedAt are not compared.
     */
    @Override
    public boolean isChanged(CallMember other) {
        if (this.lastAction != other.lastAction) {
            return true;
        }
        // noinspection RedundantIfStatement
        if (this.duration != other.duration) {
            return true;
        }

        return this.status != other.status;
    }

    /**
     * Each field still at -1 takes old's value. A null or UNKNOWN status takes old's status, even
     * when that is UNKNOWN too.
     */
    @Override
    public void mergeMissingFromOld(CallMember old) {
        if (this.userId == -1L) {
            this.userId = old.userId;
        }
        if (this.lastAction == -1L) {
            this.lastAction = old.lastAction;
        }
        if (this.answeredAt == -1L) {
            this.answeredAt = old.answeredAt;
        }
        if (this.startedAt == -1L) {
            this.startedAt = old.startedAt;
        }
        if (this.duration == -1L) {
            this.duration = old.duration;
        }

        if (this.status == null || this.status == CallStatus.UNKNOWN) {
            this.status = old.status;
        }
    }

    /**
     * Expects a non-null status, since getText is called on it.
     */
    @Nonnull
    @Override
    public String toString() {
        return "userID: " + userId + "\n" +
                "lastAction: " + lastAction + "\n" +
                "answeredAt: " + answeredAt + "\n" +
                "startedAt: " + startedAt + "\n" +
                "duration: " + duration + "\n" +
                "callStatus: " + this.status.getText() + "\n";
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeLong(userId);
        out.writeLong(lastAction);
        out.writeLong(answeredAt);
        out.writeLong(startedAt);
        out.writeLong(duration);
        out.writeSerializable(status);
    }
}
