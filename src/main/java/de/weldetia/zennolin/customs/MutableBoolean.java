/*
 * A boolean held in an object, so several holders share one value, that also travels through a
 * Parcel as a single byte. get/set and getValue/setValue read and write the same field.
 */
package de.weldetia.zennolin.customs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Veränderbarer Wahrheitswert, der zwischen Objekten geteilt (z.B. aus Lambdas gesetzt) und in Bundles übergeben werden kann.
 */
public class MutableBoolean implements Parcelable {

    private boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }

    protected MutableBoolean(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        value = in.readByte() != 0;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field that Android's Parcelable contract uses to rebuild instances from a
     * Parcel.
     */
    public static final Creator<MutableBoolean> CREATOR = new Creator<MutableBoolean>() {
        @Override
        public MutableBoolean createFromParcel(Parcel in) {
            return new MutableBoolean(in);
        }

        @Override
        public MutableBoolean[] newArray(int size) {
            return new MutableBoolean[size];
        }
    };
}
