package de.weldetia.zennolin_api.params;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonArray;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Collects request parameters as string pairs; every put method returns this so calls can be
 * chained, and a later put with the same key replaces the earlier value.
 */
public class ParamsMapBuilder {
    @Nonnull
    protected final Map<String, String> params = new HashMap<>();

    /**
     * Returns the live map itself, so changes made by the caller show up in the builder and the
     * other way round.
     */
    @Nonnull
    public Map<String, String> getParams() {
        return params;
    }

    public ParamsMapBuilder putLong(@Nonnull String key, long value) {
        params.put(key, Long.toString(value));
        return this;
    }

    public ParamsMapBuilder putArray(@Nonnull String key, @Nonnull ServerJsonArray array) {
        // Newlines are stripped from the JSON text so the array is sent as a single line.
        params.put(key, array.toString().replaceAll("\n", ""));
        return this;
    }

    public ParamsMapBuilder putString(@Nonnull String key, @Nonnull String value) {
        params.put(key, value);
        return this;
    }

    public ParamsMapBuilder putCollection(@Nonnull String key, @Nonnull Collection<?> collection) {
        return putArray(key, new ServerJsonArray(collection));
    }

    /**
     * Dates are sent in whole seconds since the epoch, e.g. 1500000000999 ms becomes 1500000000; a
     * null date sends the text "null".
     */
    public ParamsMapBuilder putDate(@Nonnull String key, @CanBeUnset Date date) {
        if (date != null) {
            return putLong(key, date.getTime()/1000);
        }
        return putNull(key);
    }

    public ParamsMapBuilder putJson(@Nonnull String key, @Nonnull JSONObject value) {
        params.put(key, value.toString());
        return this;
    }

    public ParamsMapBuilder putBoolean(@Nonnull String key, boolean value) {
        // Booleans are sent as "1" or "0", not as "true" or "false".
        params.put(key, value ? "1" : "0");
        return this;
    }

    /**
     * A null array throws a NullPointerException here; use the optional or nullable variants when
     * the array may be missing.
     */
    public ParamsMapBuilder putLongArray(@Nonnull String key, @CanBeUnset long[] bytes) {
        ServerJsonArray array = new ServerJsonArray();
        for(long i : bytes) {
            array.put(i);
        }
        return putArray(key, array);
    }

    public ParamsMapBuilder putNull(@Nonnull String key) {
        // Writes the four-letter text "null", which is not the same as leaving the key out.
        params.put(key, "null");
        return this;
    }

    //region Optional Put Functions

    public ParamsMapBuilder putOptionalInt(@Nonnull String key, @CanBeUnset int value) {
        // -1 means unset and leaves the key out, so -1 can never be sent as a real value.
        if(value != -1) putLong(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalLong(@Nonnull String key, @CanBeUnset long value) {
        if(value != -1L) putLong(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalArray(@Nonnull String key, @CanBeUnset ServerJsonArray array) {
        if(array != null) putArray(key, array);
        return this;
    }

    /**
     * Both null and empty strings leave the key out.
     */
    public ParamsMapBuilder putOptionalString(@Nonnull String key, @CanBeUnset String value) {
        if(value != null && !value.isEmpty()) putString(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalCollection(@Nonnull String key, @CanBeUnset Collection<?> values) {
        if(values != null) putArray(key, new ServerJsonArray(values));
        return this;
    }

    public ParamsMapBuilder putOptionalDate(@Nonnull String key, @CanBeUnset Date date) {
        if(date != null) putDate(key, date);
        return this;
    }

    /**
     * Unlike putNullableLongArray, an empty array also leaves the key out instead of sending [].
     */
    public ParamsMapBuilder putOptionalLongArray(@Nonnull String key, @CanBeUnset long[] values) {
        if(values != null && values.length > 0) return putLongArray(key, values);
        return this;
    }

    /**
     * -1 means unset; 1 is sent as "1" and any other value as "0".
     */
    public ParamsMapBuilder putOptionalFlag(@Nonnull String key, @CanBeUnset byte callable) {
        if(callable != -1) params.put(key, callable == 1 ? "1" : "0");
        return this;
    }

    public ParamsMapBuilder putNullableLongArray(@Nonnull String key, @CanBeUnset long[] values) {
        if(values != null) return putLongArray(key, values);
        return this;
    }

    //endregion
}
