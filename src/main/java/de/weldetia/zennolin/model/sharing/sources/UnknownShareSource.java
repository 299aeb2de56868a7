/*
 * Marks a share whose origin is unknown; it holds no state, so parcelling writes and reads
 * nothing.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;

public class UnknownShareSource extends ShareSource {

    @Override
    public String getText() {
        return "";
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public UnknownShareSource createFromParcel(Parcel in) {
            // Nothing was written, so nothing is read before creating a new instance.
            return new UnknownShareSource();
        }

        @Override
        public UnknownShareSource[] newArray(int size) {
            return new UnknownShareSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
