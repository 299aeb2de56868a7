/*
 * Marks a share that started from one message, carrying it through a Parcel. Its text is that
 * message formatted by StringUtils.formatMessage.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.messages.Message;

public class MessageSource extends ShareSource {

    private Message message;

    /**
     * Reads back the single parcelable that writeToParcel writes.
     */
    public MessageSource(Parcel in) {
        message = in.readParcelable(Message.class.getClassLoader());
    }

    public MessageSource(Message message) {
        this.message = message;
    }


    @Override
    public String getText() {
        return StringUtils.formatMessage(message).toString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MessageSource createFromParcel(Parcel in) {
            return new MessageSource(in);
        }

        @Override
        public MessageSource[] newArray(int size) {
            return new MessageSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message itself crosses the parcel, so it reads back after a restore or in another
        // process as often as needed.
        dest.writeParcelable(message, flags);
    }
}
