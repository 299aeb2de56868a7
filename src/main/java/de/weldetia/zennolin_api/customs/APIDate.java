/*
 * A Date that can travel in an Android Parcel as its millisecond time value.
 */
package de.weldetia.zennolin_api.customs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public class APIDate extends Date implements Parcelable {

    public APIDate() {
    }

    public APIDate(long date) {
        super(date);
    }

    protected APIDate(Parcel in) {
        // Reads the single long written by writeToParcel, so both methods must keep the same
        // order.
        setTime(in.readLong());
    }

    /**
     * Android uses this Creator to rebuild APIDate objects and arrays from a Parcel.
     */
    public static final Creator<APIDate> CREATOR = new Creator<APIDate>() {
        @Override
        public APIDate createFromParcel(Parcel in) {
            return new APIDate(in);
        }

        @Override
        public APIDate[] newArray(int size) {
            return new APIDate[size];
        }
    };

    @Nullable
    @Contract
    public static APIDate fromDate(@Nullable Date date) {
        // null stays null, and an APIDate is returned as the same instance. Any other Date is
        // copied by its millisecond time.
        if (date == null)
            return null;
        else if (date instanceof APIDate)
            return (APIDate) date;
        else
            return new APIDate(date.getTime());
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only a long and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getTime());
    }
}
