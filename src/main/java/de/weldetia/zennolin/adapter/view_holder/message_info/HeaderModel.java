/*
 * Section header row of the message info list, identified by its title and item type, with the
 * title kept in the parcel. Its id comes from the title's hash, so two headers with the same title
 * and type are equal. Ordering falls back to the title when type and sort key tie, and a header
 * counts as changed only when its title text differs.
 */
package de.weldetia.zennolin.adapter.view_holder.message_info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class HeaderModel extends MessageInfoBaseModel {

    public static final Parcelable.Creator<HeaderModel> CREATOR = new Parcelable.Creator<HeaderModel>() {
        @Override
        public HeaderModel createFromParcel(Parcel in) {
            return new HeaderModel(in);
        }

        @Override
        public HeaderModel[] newArray(int size) {
            return new HeaderModel[size];
        }
    };
    private String title;

    protected HeaderModel(Parcel in) {
        super(in);
        title = in.readString();
    }

    public HeaderModel(@NonNull String title, long sortKey, ItemType itemType) {
        // For a title whose hashCode is 5 and type HEADER_SEEN (8), the id is 5 * 10 + 8 = 58.
        super(itemType, title.hashCode(), sortKey);
        this.title = title;
    }

    @Override
    public int compareTo(@NonNull MessageInfoBaseModel o) {
        int result = super.compareTo(o);
        if (result != 0) return result;
        // The cast assumes that an element with the same item type and sort key is also a
        // HeaderModel.
        HeaderModel headerInfo = (HeaderModel) o;
        return title.compareTo(headerInfo.title);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj != null && HeaderModel.class.isAssignableFrom(obj.getClass())) {
            HeaderModel otherInfo = (HeaderModel) obj;
            equals = itemId == otherInfo.getId();
        }

        return equals;
    }

    @Override
    public boolean hasChangedFrom(MessageInfoBaseModel old) {
        // An element of another class always counts as changed.
        if (!HeaderModel.class.isAssignableFrom(old.getClass())) return true;

        HeaderModel oldInfo = (HeaderModel) old;
        return !title.equals(oldInfo.title);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }
}
