/*
 * Models the "sent" row of a message info list as a send time in epoch milliseconds. The row shows
 * that time as a medium date-time under the sent title. Clicks go through the shared full-row
 * setting helper. For parcelling, the base fields are written first and then the timestamp. Change
 * detection looks only at the timestamp, so two items with the same send time count as unchanged.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingAsStringModel;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingAsStringUtils;
import de.weldetia.zennolin.utils.DateUtils;

import java.util.Date;

public class MessageInfoSendInfo extends MessageInfoBaseModel implements FullRowSettingAsStringModel {

    public static final Parcelable.Creator<MessageInfoSendInfo> CREATOR = new Parcelable.Creator<MessageInfoSendInfo>() {
        @Override
        public MessageInfoSendInfo createFromParcel(Parcel source) {
            return new MessageInfoSendInfo(source);
        }

        @Override
        public MessageInfoSendInfo[] newArray(int size) {
            return new MessageInfoSendInfo[size];
        }
    };
    /**
     * Epoch milliseconds; it stays 0 when the two-argument constructor is used.
     */
    private long sentTimestamp;

    MessageInfoSendInfo(ItemType type, int id) {
        super(type, id);
    }

    public MessageInfoSendInfo(@NonNull ItemType type, @NonNull long sentTimestamp, int id) {
        this(type, id);
        this.sentTimestamp = sentTimestamp;
    }

    /**
     * Must read in the same order writeToParcel writes, with the base fields first and then the
     * timestamp, or the values shift.
     */
    MessageInfoSendInfo(Parcel in) {
        super(in);
        sentTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(sentTimestamp);
    }

    @Override
    public int getTitle() {
        return R.string.sent;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return FullRowSettingAsStringUtils.createOnClickListener(this);
    }

    @Override
    public String getSubTextString(Context context) {
        return DateUtils.formatDateTimeMedium(new Date(sentTimestamp));
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel other) {
        // Any class other than this one or a subclass counts as unchanged instead of failing the
        // cast. A null argument throws here.
        if (!(MessageInfoSendInfo.class.isAssignableFrom(other.getClass()))) return false;

        MessageInfoSendInfo item = (MessageInfoSendInfo) other;
        return sentTimestamp != item.sentTimestamp;
    }
}
