package de.weldetia.zennolin_api.APIUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public class ParcelUtils {
    /**
     * Unchecked cast: the caller's chosen list type must match what the parcel holds, otherwise a
     * ClassCastException appears at the use site.
     */
    public static <Y, T extends ArrayList<Y>> T readArrayList(ClassLoader loader, Parcel in) {
        //noinspection unchecked
        return (T) in.readArrayList(loader);
    }

    public static boolean readBoolean(Parcel in) {
        // Pairs with writeBoolean: only 1 counts as true, so any other int reads as false.
        return 1 == in.readInt();
    }

    /**
     * Pairs with writeNullableList: a false flag returns null and leaves destination untouched.
     */
    public static <Y, T extends List<Y>> T readListInto(T destination, ClassLoader loader, Parcel in) {
        if (readBoolean(in)) {
            in.readList(destination, loader);
            return destination;
        }
        return null;
    }

    /**
     * Read an Enum written by {@link ParcelUtils#writeEnum(Enum, Parcel)}
     *
     * @param values the possible values of the wanted enum
     * @param parcel the element to read from
     * @param <T>    the enum type
     * @return the enum
     */
    @Nullable
    public static <T extends Enum<T>> T readEnum(T[] values, Parcel parcel) {
        return readEnumOrDefault(values, parcel, null);
    }

    @Nullable
    public static byte[] readByteArray(Parcel parcel) {
        byte[] ret = null;
        // Length -1 marks null, matching writeByteArray. An empty array is written with length 0
        // and reads back as empty, not null.
        int length = parcel.readInt();

        if (length != -1) {
            ret = new byte[length];
            parcel.readByteArray(ret);
        }

        return ret;
    }

    @Nullable
    @Contract("_, _, null -> _; _, _, !null -> !null")
    public static <T extends Enum<T>> T readEnumOrDefault(T[] values, Parcel parcel, @Nullable T def) {
        int ord = parcel.readInt();
        // An ordinal outside values throws ArrayIndexOutOfBoundsException.
        return ord == -1 ? def : values[ord];
    }

    @Nonnull
    public static String readNonNullString(Parcel in) {
        String s = in.readString();
        // A null string and an empty string both read back as "".
        return s != null ? s : "";
    }

    /**
     * Reads a value that Parcel.writeParcelable wrote, with the class loader of this module's classes.
     */
    @Nullable
    public static <T extends Parcelable> T readParcelable(Parcel parcel) {
        return parcel.readParcelable(ParcelUtils.class.getClassLoader());
    }

    /**
     * Pairs with writeParcelable: the class is read first so its class loader can be used to read
     * the value.
     */
    public static <T> T readParcelableWithClass(Parcel parcel) {
        Class<T> clazz = (Class<T>) parcel.readSerializable();
        if (clazz == null) {
            return null;
        }
        return parcel.readParcelable(clazz.getClassLoader());
    }

    /**
     * No null marker is written, so the reader must not use readListInto here.
     */
    public static <T> void writeList(List<T> list, Parcel out) {
        out.writeList(list);
    }

    /**
     * Writes a boolean flag before the list; read it back with readListInto.
     */
    public static <T> void writeNullableList(List<T> destination, Parcel out) {
        boolean nonNull = destination != null;
        writeBoolean(nonNull, out);
        if (nonNull) {
            out.writeList(destination);
        }
    }

    public static void writeBoolean(boolean b, Parcel out) {
        out.writeInt(b ? 1 : 0);
    }

    public static void writeByteArray(@Nullable byte[] in, Parcel out) {
        // -1 marks null so readByteArray can return null rather than an empty array.
        int length = in != null ? in.length : -1;
        out.writeInt(length);

        if (length != -1) {
            out.writeByteArray(in);
        }
    }

    /**
     * Writes a nullable (e.g. maybe {@code null}) Enum to the {@link Parcel}
     * The enum itself is not needed while reading, only the total list of possible enums is necessary.
     *
     * @param value e which is written to p. May by {@code null}
     * @param p     the parcel to write to
     */
    public static void writeEnum(@Nullable Enum<?> value, Parcel p) {
        p.writeInt(value != null ? value.ordinal() : -1);
    }

    /**
     * Writes the concrete class before the value so readParcelableWithClass can choose its class
     * loader; null writes only a null class.
     */
    public static void writeParcelable(@Nullable Parcelable value, int flags, Parcel p) {
        if (value == null) {
            p.writeSerializable(null);
            return;
        }
        Class<? extends Parcelable> clazz = value.getClass();
        p.writeSerializable(clazz);
        p.writeParcelable(value, flags);
    }
}
