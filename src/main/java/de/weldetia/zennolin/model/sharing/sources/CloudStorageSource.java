/*
 * Marks a share that came from a cloud storage file, carrying that file through a Parcel while
 * contributing no text; the only constructor takes a Parcel.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin_api.model.cloud.File;

public class CloudStorageSource extends ShareSource {

    /**
     * Package-private, and only set from the Parcel.
     */
    File file;

    public CloudStorageSource(Parcel in) {
        file = in.readParcelable(File.class.getClassLoader());
    }


    @Override
    public String getText() {
        return "";
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CloudStorageSource createFromParcel(Parcel in) {
            return new CloudStorageSource(in);
        }

        @Override
        public CloudStorageSource[] newArray(int size) {
            return new CloudStorageSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(file, flags);
    }
}
