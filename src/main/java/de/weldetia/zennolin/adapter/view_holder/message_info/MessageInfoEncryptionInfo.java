/*
 * Row of the message info encryption section. For the MESSAGE, LOCATION, FILE or FILES part it
 * states whether encryption is on, off or partial. It acts as a full-row setting whose title and
 * subtext are string resources taken from the two enums. The row id comes from the part's
 * priority, and each constructor-built row takes the base's largest sort key, so such rows differ
 * and sort by priority alone. A change of value keeps the same id and is reported by
 * hasChangedFrom.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingModel;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;

public class MessageInfoEncryptionInfo extends MessageInfoBaseModel implements FullRowSettingModel {

    public static final Parcelable.Creator<MessageInfoEncryptionInfo> CREATOR = new Parcelable.Creator<MessageInfoEncryptionInfo>() {
        @Override
        public MessageInfoEncryptionInfo createFromParcel(Parcel in) {
            return new MessageInfoEncryptionInfo(in);
        }

        @Override
        public MessageInfoEncryptionInfo[] newArray(int size) {
            return new MessageInfoEncryptionInfo[size];
        }
    };
    private EncryptionInfoType type;
    private EncryptionInfoTypeValue typeValue;


    /**
     * Priority sets both the row id and the order, MESSAGE first and FILES last, so each constant
     * needs a distinct priority.
     */
    public enum EncryptionInfoType {
        MESSAGE(0, R.string.message),
        LOCATION(10, R.string.location),
        FILE(20, R.string.file),
        FILES(21, R.string.files);

        final int priority;
        final int titleRes;

        EncryptionInfoType(int priority, @StringRes int titleRes) {
            this.priority = priority;
            this.titleRes = titleRes;
        }

        public int getPriority() {
            return priority;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    public enum EncryptionInfoTypeValue {

        ENABLED(R.string.on),
        DISABLED(R.string.off),
        PARTIALLY(R.string.partially);

        final int valueRes;

        EncryptionInfoTypeValue(@StringRes int valueRes) {
            this.valueRes = valueRes;
        }

        public
        @StringRes
        int getValueRes() {
            return valueRes;
        }
    }

    /**
     * Reads the base fields, then the type, then the value, the order in which writeToParcel
     * writes them.
     */
    private MessageInfoEncryptionInfo(Parcel in) {
        super(in);
        this.type = ParcelUtils.readEnum(EncryptionInfoType.values(), in);
        this.typeValue = ParcelUtils.readEnum(EncryptionInfoTypeValue.values(), in);
    }

    public MessageInfoEncryptionInfo(@NonNull EncryptionInfoType type, @NonNull EncryptionInfoTypeValue typeValue) {
        // For FILE, priority 20 gives the id 20 * 10 + ENCRYPTION_ROW (3) = 203.
        super(ItemType.ENCRYPTION_ROW, type.getPriority());
        this.type = type;
        this.typeValue = typeValue;
    }

    /**
     * A boolean yields only ENABLED or DISABLED; PARTIALLY needs the other constructor.
     */
    public MessageInfoEncryptionInfo(@NonNull EncryptionInfoType type, boolean enabled) {
        this(type, enabled ? EncryptionInfoTypeValue.ENABLED : EncryptionInfoTypeValue.DISABLED);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return FullRowSettingUtils.createOnClickListener(this);
    }

    @Override
    public
    @StringRes
    int getSubTextRes() {
        return typeValue.getValueRes();
    }

    @Override
    public int compareTo(@NonNull MessageInfoBaseModel o) {
        int result = super.compareTo(o);
        if (result != 0) return result;
        // With the shared sort key, the base compare ties for two constructor-built rows of this
        // class, so priority decides; for example, LOCATION (10) comes before FILE (20).
        MessageInfoEncryptionInfo otherInfo = (MessageInfoEncryptionInfo) o;
        return Integer.compare(this.type.priority, otherInfo.type.priority);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        // Two rows are equal when their ids, and so their types, match, whatever their values.
        if (obj != null && MessageInfoEncryptionInfo.class.isAssignableFrom(obj.getClass())) {
            MessageInfoEncryptionInfo otherInfo = (MessageInfoEncryptionInfo) obj;
            equals = itemId == otherInfo.itemId;
        }

        return equals;
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel old) {
        // Another class counts as unchanged. Otherwise only the value is compared, so DISABLED
        // changing to ENABLED for the same type returns true.
        if (!MessageInfoEncryptionInfo.class.isAssignableFrom(old.getClass())) return false;

        MessageInfoEncryptionInfo oldInfo = (MessageInfoEncryptionInfo) old;
        return !this.typeValue.equals(oldInfo.typeValue);
    }

    @Override
    public
    @StringRes
    int getTitle() {
        return type.getTitleRes();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeEnum(this.type, dest);
        ParcelUtils.writeEnum(this.typeValue, dest);
    }
}
