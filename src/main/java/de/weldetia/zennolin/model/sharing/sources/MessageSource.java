package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageSource extends ShareSource {

    // Only a random key is written to the parcel; the message itself is kept here until it is read back.
    private static Map<String, Message> pendingMessages = new HashMap<>();
    private Message message;
    private String pendingKey;

    public MessageSource(Parcel in) {
        String msgId = in.readString();
        // Each key can be read back only once, because remove takes the entry out of the map. A
        // second read, or a key from another process, finds nothing and throws
        // NullPointerException.
        message = Objects.requireNonNull(pendingMessages.remove(msgId));
    }

    public MessageSource(Message message) {
        this.message = message;
    }


    @Override
    public String getText() {
        // The formatted original message is the text this source contributes.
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
        // Only a 6-character key crosses the parcel, so this works only while the reader shares
        // this process's static map. Each source keeps one map entry, replaced on every write,
        // that stays until it is read.
        if (pendingKey == null) {
            pendingKey = StringUtils.getRandomString(6);
        }
        String msgId = pendingKey;
        pendingMessages.put(msgId, message);
        dest.writeString(msgId);
    }
}
