/*
 * Describes how to open a fragment: the fragment class, the host activity class, a list of extra
 * classes, a clear-back-stack flag and a key-to-value argument map. Builder collects these values.
 * The result can travel through a Parcel or have its arguments turned into an Android Bundle by
 * toBundle. writeArguments, readArguments and toBundle test value types in the same order,
 * Parcelable first and Serializable last, so a value is written, read and bundled through the same
 * branch, and a type outside these branches is not carried. ListWrapper and MapWrapper carry
 * collections as Parcelables, with an element class whose loader is used on reading.
 */
package de.weldetia.zennolin.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FragmentCreationBundle implements Parcelable {
    private final Class<? extends Fragment> fragmentClass;
    /**
     * Shares the builder's map rather than a copy, so puts on the builder after build() still
     * reach this bundle.
     */
    private final HashMap<String, Object> arguments;
    private final ArrayList<Class<?>> parcelableClasses;
    private final Class<? extends Activity> activityClass;
    private final boolean clearBackStack;

    private FragmentCreationBundle(Parcel in) {
        // The reads mirror writeToParcel: fragment class, arguments, activity class, extra
        // classes, then the flag.
        fragmentClass = (Class<? extends Fragment>) in.readSerializable();
        this.arguments = new HashMap<>();
        readArguments(in);
        activityClass = (Class<? extends Activity>) in.readSerializable();
        parcelableClasses = (ArrayList<Class<?>>) in.readSerializable();
        clearBackStack = in.readByte() == 1;
    }

    private FragmentCreationBundle(Builder builder) {
        this.fragmentClass = builder.fragmentClass;
        this.arguments = builder.arguments;
        this.activityClass = builder.activityClass;
        this.parcelableClasses = builder.parcelableClasses;
        this.clearBackStack = builder.clearBackStack;
    }

    private void writeArguments(Parcel dest, int flags) {
        // The count includes entries with null or unhandled values; their classes are written
        // without a value, and readArguments consumes them without putting them back.
        dest.writeInt(arguments.size());
        for (HashMap.Entry<String, Object> entry : arguments.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            Class<?> objClas = object != null ? object.getClass() : null;
            dest.writeString(key);
            // The Class object is written first (Class is Serializable) so the reader knows which
            // branch to take before it reads the value.
            dest.writeSerializable(objClas);
            if (objClas == null) {
                // a null class is skipped when reading
                continue;
            }
            // Parcelable and the boxed types are tested before Serializable so they use their
            // compact writers. For example, a Long 5 goes through writeLong rather than
            // serialization. A Boolean from putBoolean has no branch of its own and ends up in the
            // Serializable one.
            if (Parcelable.class.isAssignableFrom(objClas)) {
                dest.writeParcelable((Parcelable) object, flags);
            } else if (String.class.isAssignableFrom(objClas)) {
                dest.writeString((String) object);
            } else if (Long.class.isAssignableFrom(objClas)) {
                dest.writeLong((long) object);
            } else if (Integer.class.isAssignableFrom(objClas)) {
                dest.writeInt((int) object);
            } else if (Double.class.isAssignableFrom(objClas)) {
                dest.writeDouble((double) object);
            } else if (Float.class.isAssignableFrom(objClas)) {
                dest.writeFloat((float) object);
            } else if (Serializable.class.isAssignableFrom(objClas)) {
                dest.writeSerializable((Serializable) object);
            }
        }
    }

    private void readArguments(Parcel in) {
        int size = in.readInt();

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Holds the recorded class, not the value.
            Class<?> object = (Class<?>) in.readSerializable();
            if (object != null) {
                Object data = null;
                if (Parcelable.class.isAssignableFrom(object)) {
                    // The value is read with the recorded class's own loader.
                    data = in.readParcelable(object.getClassLoader());
                } else if (String.class.isAssignableFrom(object)) {
                    data = in.readString();
                } else if (Long.class.isAssignableFrom(object)) {
                    data = in.readLong();
                } else if (Integer.class.isAssignableFrom(object)) {
                    data = in.readInt();
                } else if (Double.class.isAssignableFrom(object)) {
                    data = in.readDouble();
                } else if (Float.class.isAssignableFrom(object)) {
                    data = in.readFloat();
                } else if (Serializable.class.isAssignableFrom(object)) {
                    data = in.readSerializable();
                }
                // No value means the key stays absent, as for an unhandled type that had no value
                // written.
                if (data != null) {
                    arguments.put(key, data);
                }
            }
        }
    }

    public List<Class<?>> getParcelableClasses() {
        return parcelableClasses;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /** A bundle names one activity class. */
    public boolean hasSingleActivityClass() {
        return true;
    }

    public List<Class<? extends Activity>> getActivityClasses() {
        // Wraps the single activity class in a one-element list that cannot be modified.
        return Collections.singletonList(activityClass);
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * The constant stored under key by {@link Builder#putEnum}, or null when the bundle is null or
     * holds no valid index.
     */
    @Nullable
    public static <E extends Enum<E>> E getEnum(@Nullable Bundle bundle, String key, E[] values) {
        if (bundle == null) return null;
        // A missing key yields -1 and so null. With three constants, a stored 1 gives values[1]
        // and a stored 5 gives null.
        int index = bundle.getInt(key, -1);
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        for (HashMap.Entry<String, Object> entry : arguments.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            if (object == null) {
                continue;
            }

            Class<?> objClas = object.getClass();

            // Same type order as writeArguments; a ListWrapper is Parcelable and goes in through
            // putParcelable, and putEnum's Integer goes in through putInt, where getEnum reads it.
            if (Parcelable.class.isAssignableFrom(objClas)) {
                bundle.putParcelable(key, (Parcelable) object);
            } else if (String.class.isAssignableFrom(objClas)) {
                bundle.putString(key, (String) object);
            } else if (Long.class.isAssignableFrom(objClas)) {
                bundle.putLong(key, (long) object);
            } else if (Integer.class.isAssignableFrom(objClas)) {
                bundle.putInt(key, (int) object);
            } else if (Double.class.isAssignableFrom(objClas)) {
                bundle.putDouble(key, (double) object);
            } else if (Float.class.isAssignableFrom(objClas)) {
                bundle.putFloat(key, (float) object);
            } else if (Serializable.class.isAssignableFrom(objClas)) {
                bundle.putSerializable(key, (Serializable) object);
            }
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(fragmentClass);
        writeArguments(dest, flags);
        dest.writeSerializable(activityClass);
        dest.writeSerializable(parcelableClasses);
        // Written as 1 or 0; the constructor treats only 1 as true.
        dest.writeByte((byte) (clearBackStack ? 1 : 0));
    }

    public boolean isClearBackStack() {
        return clearBackStack;
    }

    public boolean hasArguments() {
        // Entries with null values count as arguments here.
        return arguments.size() > 0;
    }

    public static final Creator<FragmentCreationBundle> CREATOR = new Creator<FragmentCreationBundle>() {
        @Override
        public FragmentCreationBundle createFromParcel(Parcel source) {
            return new FragmentCreationBundle(source);
        }

        @Override
        public FragmentCreationBundle[] newArray(int size) {
            return new FragmentCreationBundle[size];
        }
    };


    public static class Builder {
        Class<? extends Fragment> fragmentClass;
        HashMap<String, Object> arguments;
        boolean clearBackStack = false;
        ArrayList<Class<?>> parcelableClasses;
        Class<? extends Activity> activityClass;

        public Builder(Class<? extends Fragment> fragmentClass, Class<? extends Activity> activityClass) {
            this.fragmentClass = fragmentClass;
            this.activityClass = activityClass;
            this.arguments = new HashMap<>();
            this.parcelableClasses = new ArrayList<>();
        }

        public Builder putBoolean(String key, boolean value) {
            // Stored as a boxed Boolean, which is carried only through the Serializable branches.
            arguments.put(key, value);
            return this;
        }

        public Builder addClass(Class<?> parcelableClass) {
            parcelableClasses.add(parcelableClass);
            return this;
        }

        public Builder putInt(String key, int value) {
            arguments.put(key, value);
            return this;
        }

        public Builder putList(String key, List<?> list, Class<?> elementClass) {
            // Wraps the list with its element class so it can go through a Parcel as a single
            // Parcelable value.
            arguments.put(key, new ListWrapper(list, elementClass));
            return this;
        }

        public Builder putDouble(String key, double value) {
            arguments.put(key, value);
            return this;
        }

        /**
         * Stored as the constant's index, read back with {@link FragmentCreationBundle#getEnum}.
         */
        public Builder putEnum(String key, @Nullable Enum<?> value) {
            // A null value writes nothing, so any earlier value under the key stays.
            if (value != null) arguments.put(key, value.ordinal());
            return this;
        }

        public Builder putLong(String key, long value) {
            arguments.put(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            arguments.put(key, value);
            return this;
        }

        public Builder putSerializable(String key, Serializable value) {
            arguments.put(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            arguments.put(key, value);
            return this;
        }

        @NonNull
        public FragmentCreationBundle build() {
            return new FragmentCreationBundle(this);
        }

        /** The activity the fragment is opened in when the caller is not one that can host it. */
        public Builder setFallbackActivity(Class<? extends Activity> activityClass) {
            // Replaces the activity class given to the constructor.
            this.activityClass = activityClass;
            return this;
        }

        public Builder setClearBackStack(boolean clearBackStack) {
            this.clearBackStack = clearBackStack;
            return this;
        }
    }

    public static class ListWrapper<T> implements Parcelable {
        private final List<T> list;
        private final Class<?> elementClass;

        private ListWrapper(Parcel in) {
            this.elementClass = (Class<?>) in.readSerializable();
            this.list = new ArrayList<>();
            // Elements are read into a fresh ArrayList using the element class's loader.
            in.readList(this.list, elementClass.getClassLoader());
        }

        public ListWrapper(List<T> list, Class<?> elementClass) {
            // Keeps the caller's list reference.
            this.list = list;
            this.elementClass = elementClass;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(elementClass);
            dest.writeList(list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Class<?> getElementClass() {
            return elementClass;
        }

        public static final Creator<ListWrapper> CREATOR = new Creator<ListWrapper>() {
            @Override
            public ListWrapper createFromParcel(Parcel source) {
                return new ListWrapper(source);
            }

            @Override
            public ListWrapper[] newArray(int size) {
                return new ListWrapper[size];
            }
        };

        public List<T> getList() {
            return list;
        }
    }

    public static class MapWrapper implements Parcelable {
        /**
         * Only the private Parcel constructor exists, so instances are created only through
         * CREATOR.
         */
        private final Map<?, ?> map;
        private final Class<?> elementClass;

        private MapWrapper(Parcel in) {
            this.elementClass = (Class<?>) in.readSerializable();
            this.map = new HashMap<>();
            in.readMap(this.map, elementClass.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(elementClass);
            dest.writeMap(map);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MapWrapper> CREATOR = new Creator<MapWrapper>() {
            @Override
            public MapWrapper createFromParcel(Parcel source) {
                return new MapWrapper(source);
            }

            @Override
            public MapWrapper[] newArray(int size) {
                return new MapWrapper[size];
            }
        };
    }
}
