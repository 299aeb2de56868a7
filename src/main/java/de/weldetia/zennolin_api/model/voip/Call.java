/*
 * Holds one call as the server reports it: the calling and called users, whether it is audio or
 * video, the channel or conversation it belongs to, and its start and end times. A Call is built
 * from server JSON, read from a Parcel, or copied. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. When two copies of the same call meet, isChanged
 * compares them by end time alone, and mergeMissingFromOld fills gaps in one copy from the other.
 */
package de.weldetia.zennolin_api.model.voip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.user.User;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class Call extends ChangeableBaseModel<Call> {
    /**
     * Lets Android rebuild a Call from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Call> CREATOR = new Parcelable.Creator<Call>() {
        @Override
        public Call createFromParcel(Parcel in) {
            return new Call(in);
        }

        @Override
        public Call[] newArray(int size) {
            return new Call[size];
        }
    };

    @Nullable
    private User caller;
    @Nullable
    private User callee;
    @Nonnull
    private CallType type;
    @Nonnull
    private CallTarget target;
    private long targetId;
    @Nullable
    private APIDate createdAt;
    @Nullable
    private APIDate createdAtMicrotime;
    @Nullable
    private APIDate endedAt;
    @Nullable
    private String verification;


    /**
     * Reads the base fields, then caller, callee, type, target, targetId, the three dates and
     * verification, in the same order writeToParcel writes them; swapping any two steps on only
     * one side shifts every later value. UNKNOWN is passed as the fallback for both enums.
     */
    public Call(Parcel in) {
        super(in);
        caller = in.readParcelable(User.class.getClassLoader());
        callee = in.readParcelable(User.class.getClassLoader());
        type = ParcelUtils.readEnumOrDefault(CallType.values(), in, CallType.UNKNOWN);
        target = ParcelUtils.readEnumOrDefault(CallTarget.values(), in, CallTarget.UNKNOWN);
        targetId = in.readLong();
        createdAt = in.readParcelable(APIDate.class.getClassLoader());
        createdAtMicrotime = in.readParcelable(APIDate.class.getClassLoader());
        endedAt = in.readParcelable(APIDate.class.getClassLoader());
        verification = in.readString();
    }

    /**
     * Copies caller and callee through User.copy, so the two calls do not share those users. The
     * date objects and strings are the same references as in other.
     */
    public Call(Call other) {
        super(other);

        this.id = other.id;

        if (other.caller != null) {
            this.caller = other.caller.copy();
        }

        if (other.callee != null) {
            this.callee = other.callee.copy();
        }

        this.type = other.type;
        this.target = other.target;

        this.targetId = other.targetId;
        this.createdAt = other.createdAt;
        this.createdAtMicrotime = other.createdAtMicrotime;
        this.endedAt = other.endedAt;

        this.verification = other.verification;
    }

    /**
     * Unknown or missing type and target strings come out as UNKNOWN through findByKey, so the
     * non-null enum fields get a value even for sparse JSON.
     */
    @Keep
    public Call(ServerJsonObject json) {
        super(json);

        this.caller = json.optObject("caller", User.class);
        this.callee = json.optObject("callee", User.class);
        this.type = CallType.findByKey(json.optString("type"));
        this.target = CallTarget.findByKey(json.optString("target"));
        this.targetId = json.optLong("target_id");

        this.createdAt = json.optDate("created_at");
        this.createdAtMicrotime = json.optDate("created_at_microtime");
        this.endedAt = json.optDate("ended_at");

        this.verification = json.optString("verification");
    }

    /**
     * Only the end time counts: the result is true when this call has no endedAt and the other has
     * one. A call ended in both copies, or in neither, reports no change whatever else differs.
     */
    @Override
    public boolean isChanged(Call other) {
        return this.endedAt == null && other.endedAt != null;
    }

    /**
     * Fills gaps in this call from old. Users merge through their own mergeMissingFromOld, an
     * UNKNOWN target takes old's target, and a targetId of -1 takes old's id. Type and endedAt are
     * never taken from old.
     */
    @Override
    public void mergeMissingFromOld(Call old) {
        if (this.caller != null) {
            this.caller.mergeMissingFromOld(old.caller);
        }

        if (this.callee != null) {
            this.callee.mergeMissingFromOld(old.callee);
        }

        if (this.target == CallTarget.UNKNOWN) {
            this.target = old.target;
        }

        if (this.targetId == -1L) {
            this.targetId = old.targetId;
        }

        // A missing creation date is taken from the old call; a known one is kept.
        if (this.createdAt == null) {
            this.createdAt = old.createdAt;
        }
        if (this.createdAtMicrotime == null) {
            this.createdAtMicrotime = old.createdAtMicrotime;
        }

        // Here old wins, unlike the fields above: whenever old has a verification that differs
        // from this one, including when this one is null, it replaces this one. Example: this "b"
        // and old "a" gives "a", while old null keeps "b".
        if (old.verification != null && !old.verification.equals(this.verification)) {
            this.verification = old.verification;
        }
    }

    @Override
    public Call copy() {
        return new Call(this);
    }

    /**
     * Nicht identisch mit {@link #getTargetId()}
     */
    @NotNull
    public CallTarget getTarget() {
        return target;
    }

    /**
     * @return Id des "Objektes", für den der Anruf gedacht ist.
     */
    public long getTargetId() {
        return targetId;
    }

    @NotNull
    public CallType getType() {
        return type;
    }

    /**
     * @return UserId des Angerufenen
     */
    public long getCalleeId() {
        // Returns -1 when no callee is set; getCallerId below does the same for a missing caller.
        return this.callee != null ? this.callee.getId() : -1L;
    }

    /**
     * @return Anrufender
     */
    @Nullable
    public User getCaller() {
        return caller;
    }

    /**
     * @return UserId des Anrufenden
     */
    public long getCallerId() {
        return this.caller != null ? this.caller.getId() : -1L;
    }

    @Nullable
    public APIDate getCreatedAt() {
        return createdAt;
    }

    /**
     * Builds a multi-line debug text in which users appear as id, first name and last name, or as
     * "null" when absent. It calls getText on type and target directly.
     */
    @Nonnull
    @Override
    public String toString() {
        return "Call:\n" +
                "id: " + this.id + "\n" +
                "caller: " + (this.caller == null ? "null" : this.caller.getId() + " " + this.caller.getFirstName() + " " + this.caller.getLastName())+ "\n" +
                "callee: " + (this.callee != null ? this.callee.getId() + " " + this.callee.getFirstName() + " " + this.callee.getLastName() : "null") + "\n" +
                "\n" +
                "callType: " + this.type.getText() + "\n" +
                "callTarget: " + this.target.getText() + "\n" +
                "callTargetID: " + this.targetId + "\n" +
                "\n" +
                "createdAt: " + this.createdAt + "\n" +
                "createdAtMicrotime: " + this.createdAtMicrotime + "\n" +
                "endedAt: " + this.endedAt + "\n" +
                "verification: " + this.verification;
    }

    /**
     * Must stay in step with the Parcel constructor: same fields, same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.caller, flags);
        out.writeParcelable(this.callee, flags);
        ParcelUtils.writeEnum(this.type, out);
        ParcelUtils.writeEnum(this.target, out);
        out.writeLong(this.targetId);
        out.writeParcelable(this.createdAt, flags);
        out.writeParcelable(this.createdAtMicrotime, flags);
        out.writeParcelable(this.endedAt, flags);
        out.writeString(this.verification);
    }
}
