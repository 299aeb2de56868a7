/*
 * Collects request parameters as a flat map of string keys to string values. Subclasses of
 * ConnectionData fill it by chaining calls onto the builder they get from
 * super.createParamsBuilder(). Every put method writes into the one shared map and returns this,
 * so calls chain in one expression. Values become strings by fixed rules: numbers in decimal,
 * booleans and flags as "1"/"0", arrays and collections as one-line JSON, dates as epoch seconds,
 * and an explicit "null" text. The optional variants leave the key out on an unset marker (-1,
 * null or empty), while the plain variants always write a key. A later put on the same key
 * replaces the earlier value.
 */
package de.weldetia.zennolin_api.params;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonArray;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.Json;

public class ParamsMapBuilder {
    /**
     * Backing map shared by every put. It is a HashMap, so entries keep no order and a repeated
     * key keeps only the last value.
     */
    @Nonnull
    protected final Map<String, String> params = new HashMap<>();

    @Nonnull
    public Map<String, String> getParams() {
        // Returns the map itself, not a copy, so puts made after this call show up for the caller
        // and changes made by the caller reach the builder.
        return params;
    }

    public ParamsMapBuilder putLong(@Nonnull String key, long value) {
        // Stored as decimal text, and negative numbers keep their sign, e.g. -5 becomes "-5".
        params.put(key, Long.toString(value));
        return this;
    }

    public ParamsMapBuilder putArray(@Nonnull String key, @Nonnull ServerJsonArray array) {
        // Newline characters are stripped from the array's string form so the value is stored on a
        // single line.
        params.put(key, array.toString().replaceAll("\n", ""));
        return this;
    }

    public ParamsMapBuilder putString(@Nonnull String key, @Nonnull String value) {
        params.put(key, value);
        return this;
    }

    public ParamsMapBuilder putCollection(@Nonnull String key, @Nonnull Collection<?> collection) {
        // Wraps the collection in a ServerJsonArray and goes through putArray, so it gets the same
        // newline stripping.
        return putArray(key, new ServerJsonArray(collection));
    }

    public ParamsMapBuilder putDate(@Nonnull String key, @CanBeUnset Date date) {
        // Stores whole seconds since the epoch by dividing milliseconds by 1000 and dropping the
        // remainder, e.g. 1234567 ms becomes "1234". A null date writes the text "null" instead of
        // leaving the key out.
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
        // Booleans are stored as "1" for true and "0" for false, not as "true"/"false".
        params.put(key, value ? "1" : "0");
        return this;
    }

    public ParamsMapBuilder putLongArray(@Nonnull String key, @CanBeUnset long[] bytes) {
        ServerJsonArray array = new ServerJsonArray();
        // Elements are added in array order, and an empty array still writes the key with an empty
        // JSON array.
        for(long i : bytes) {
            array.put(i);
        }
        return putArray(key, array);
    }

    public ParamsMapBuilder putNull(@Nonnull String key) {
        // Writes the four-letter text "null", so the key is present with that string rather than
        // absent.
        params.put(key, "null");
        return this;
    }

    //region Optional Put Functions

    public ParamsMapBuilder putOptionalInt(@Nonnull String key, @CanBeUnset int value) {
        // -1 is the unset marker and leaves the key out. Any other value, including 0 and other
        // negatives, is written.
        if(value != -1) putLong(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalLong(@Nonnull String key, @CanBeUnset long value) {
        // Same rule as putOptionalInt, with -1L as the marker.
        if(value != -1L) putLong(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalArray(@Nonnull String key, @CanBeUnset ServerJsonArray array) {
        if(array != null) putArray(key, array);
        return this;
    }

    public ParamsMapBuilder putOptionalString(@Nonnull String key, @CanBeUnset String value) {
        // Both null and the empty string leave the key out, so an empty value can only be stored
        // through putString.
        if(value != null && !value.isEmpty()) putString(key, value);
        return this;
    }

    public ParamsMapBuilder putOptionalCollection(@Nonnull String key, @CanBeUnset Collection<?> values) {
        if(values != null) putArray(key, new ServerJsonArray(values));
        return this;
    }

    public ParamsMapBuilder putOptionalDate(@Nonnull String key, @CanBeUnset Date date) {
        // A null date is skipped here, so unlike putDate this never writes "null".
        if(date != null) putDate(key, date);
        return this;
    }

    public ParamsMapBuilder putOptionalLongArray(@Nonnull String key, @CanBeUnset long[] values) {
        // Skips both null and zero-length arrays, whereas putNullableLongArray skips only null and
        // stores an empty array.
        if(values != null && values.length > 0) return putLongArray(key, values);
        return this;
    }

    public ParamsMapBuilder putOptionalFlag(@Nonnull String key, @CanBeUnset byte callable) {
        // -1 leaves the key out and exactly 1 stores "1". Any other byte value, e.g. 2, is stored
        // as "0".
        if(callable != -1) params.put(key, callable == 1 ? "1" : "0");
        return this;
    }

    public ParamsMapBuilder putNullableLongArray(@Nonnull String key, @CanBeUnset long[] values) {
        if(values != null) return putLongArray(key, values);
        return this;
    }

    //endregion

    //region Typed puts used by the Kotlin parameter classes

    public ParamsMapBuilder put(@Nonnull String key, @Nonnull String value) {
        // The overloads from here on pick a put method by the static type of the value, so an int
        // or long reaches putLong and a boolean reaches putBoolean.
        return putString(key, value);
    }

    public ParamsMapBuilder put(@Nonnull String key, long value) {
        return putLong(key, value);
    }

    public ParamsMapBuilder put(@Nonnull String key, int value) {
        return putLong(key, value);
    }

    public ParamsMapBuilder put(@Nonnull String key, boolean value) {
        return putBoolean(key, value);
    }

    public ParamsMapBuilder put(@Nonnull String key, @Nonnull Collection<?> values) {
        return putCollection(key, values);
    }

    public ParamsMapBuilder put(@Nonnull String key, @Nonnull long[] values) {
        return putLongArray(key, values);
    }

    public ParamsMapBuilder put(@Nonnull String key, @CanBeUnset Date date) {
        return putDate(key, date);
    }

    public ParamsMapBuilder put(@Nonnull String key, @Nonnull JSONObject value) {
        return putJson(key, value);
    }

    public ParamsMapBuilder add(@Nonnull String key, @Nonnull String value) {
        return putString(key, value);
    }

    public ParamsMapBuilder addNullable(@Nonnull String key, @Nullable String value) {
        // Skips only null, so an empty string is still written, unlike in putOptionalString.
        if (value != null) putString(key, value);
        return this;
    }

    public ParamsMapBuilder putNullable(@Nonnull String key, @Nullable String value) {
        return addNullable(key, value);
    }

    /** A byte is sent as its number (flags as 1/0, bit sets as they are). */
    public ParamsMapBuilder putByte(@Nonnull String key, byte value) {
        return putLong(key, value);
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset String value) {
        return putOptionalString(key, value);
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset Long value) {
        // Null leaves the key out. A non-null value is unboxed and still passes the -1 check, so a
        // Long of -1 is skipped as well.
        if (value != null) putOptionalLong(key, value);
        return this;
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset Integer value) {
        if (value != null) putOptionalInt(key, value);
        return this;
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset Boolean value) {
        // Null leaves the key out, and both true and false are written as "1"/"0".
        if (value != null) putBoolean(key, value);
        return this;
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset Collection<?> values) {
        return putOptionalCollection(key, values);
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset long[] values) {
        return putOptionalLongArray(key, values);
    }

    public ParamsMapBuilder putOptional(@Nonnull String key, @CanBeUnset Date date) {
        return putOptionalDate(key, date);
    }

    /**
     * Applies the block to this builder only when the condition holds.
     */
    public ParamsMapBuilder letIf(boolean condition, @Nonnull UnaryOperator<ParamsMapBuilder> block) {
        // The block receives this builder and its return value becomes the result, so the block
        // must return a builder for the chain to go on.
        return condition ? block.apply(this) : this;
    }

    public <T> ParamsMapBuilder putSerialized(@Nonnull String key, @Nonnull SerializationStrategy<T> serializer, T value) {
        // Uses the default Json configuration of kotlinx.serialization.
        return putSerializedWithJson(key, Json.Default, serializer, value);
    }

    public <T> ParamsMapBuilder putSerializedWithJson(@Nonnull String key, @Nonnull Json json,
                                                      @Nonnull SerializationStrategy<T> serializer, T value) {
        // The value is encoded to a JSON string with the given serializer and stored as is,
        // without the newline stripping that putArray applies.
        return putString(key, json.encodeToString(serializer, value));
    }

    //endregion
}
