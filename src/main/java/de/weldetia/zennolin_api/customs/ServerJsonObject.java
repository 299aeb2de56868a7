/*
 * Parses server JSON so that every nested object and array is a ServerJsonObject or
 * ServerJsonArray, and reads values leniently: booleans from 1/0 and "1"/"0", JSON null as
 * missing, dates from epoch seconds, enums from their names or @SerialName. Parsing from a string
 * goes through ServerJsonTokener, and the copy constructor converts values with
 * ServerJsonTokener.toServerValue. The typed getters depend on that conversion, since they only
 * accept the Server types. Models are built by reflection through a public constructor taking a
 * ServerJsonObject, and lists are handed to ServerJsonListFactory. Many methods are aliases that
 * end in optModelWithCallback or optListWithCallback.
 */
package de.weldetia.zennolin_api.customs;

import de.jalvirio.zennolin.stashlog.LogUtils;
import de.weldetia.zennolin_api.interfaces.ServerJsonHelper.OnObjectIntercepter;
import de.weldetia.zennolin_api.interfaces.ServerJsonListFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kotlinx.serialization.SerialName;

/**
 * JSONObject of a server answer: nested objects and arrays are ServerJsonObject/ServerJsonArray, booleans may come as
 * "0"/"1", a JSON null reads as missing, dates are epoch seconds, and nested objects are read into model classes
 * through their constructor taking a ServerJsonObject.
 */
public class ServerJsonObject extends JSONObject {

    public ServerJsonObject() {
        super();
    }

    public ServerJsonObject(String json) throws JSONException {
        this(new ServerJsonTokener(json));
    }

    /**
     * Nested values are only seen by getJSONObject and optJSONObject when the tokener turns them
     * into the Server types, as ServerJsonTokener does.
     */
    public ServerJsonObject(JSONTokener x) throws JSONException {
        super(x);
    }

    public ServerJsonObject(Map<?, ?> map) {
        super(map);
    }

    /**
     * Copies the given names of the object (as JSONObject(JSONObject, String[]) does).
     */
    public ServerJsonObject(JSONObject copyFrom, String[] names) throws JSONException {
        super();
        for (String name : names) {
            // opt gives null for a name the source lacks, so such names are skipped rather than
            // stored; values are converted so nested objects copied from a plain JSONObject still
            // pass getJSONObject.
            Object value = copyFrom.opt(name);
            if (value != null) put(name, ServerJsonTokener.toServerValue(value));
        }
    }

    // ---- nested objects and arrays

    @Override
    public ServerJsonObject getJSONObject(String name) throws JSONException {
        Object object = get(name);
        // Only a ServerJsonObject is accepted, so a plain JSONObject stored with put fails like
        // any other type; a missing name already throws inside get.
        if (object instanceof ServerJsonObject) return (ServerJsonObject) object;
        throw JSON.typeMismatchException(name, object, "JSONObject");
    }

    @Override
    public ServerJsonArray getJSONArray(String name) throws JSONException {
        Object object = get(name);
        if (object instanceof ServerJsonArray) return (ServerJsonArray) object;
        throw JSON.typeMismatchException(name, object, "JSONArray");
    }

    @Override
    @Nullable
    public ServerJsonObject optJSONObject(String name) {
        // Gives null for a missing name, a JSON null, a non-object value and a plain JSONObject
        // alike.
        Object object = opt(name);
        return object instanceof ServerJsonObject ? (ServerJsonObject) object : null;
    }

    @Override
    @Nullable
    public ServerJsonArray optJSONArray(String name) {
        Object object = opt(name);
        return object instanceof ServerJsonArray ? (ServerJsonArray) object : null;
    }

    // ---- strings and booleans

    @Override
    public String getString(String name) throws JSONException {
        // isNull is true for a missing name and for a JSON null, while has is true only for a
        // present name, so a JSON null reads as "" but a missing name still throws from
        // super.getString.
        if (isNull(name) && has(name)) return "";
        return super.getString(name);
    }

    @Nonnull
    @Override
    public String optString(String name) {
        return optString(name, "");
    }

    @Override
    public String optString(String name, String fallback) {
        // Returning early keeps a JSON null from being turned into text by super.optString; a
        // missing name also gives the fallback.
        if (isNull(name)) return fallback;
        return super.optString(name, fallback);
    }

    @Override
    public boolean getBoolean(String name) throws JSONException {
        Object value = get(name);
        if (value instanceof Boolean) return (Boolean) value;
        // Any Number counts by its int value: 2 is true, while 0 and 0.5 (int value 0) are false.
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        // Strings are matched exactly, so "TRUE" or "yes" throw like any other value; a missing
        // name has already thrown in get.
        switch (String.valueOf(value)) {
            case "1":
            case "true":
                return true;
            case "0":
            case "false":
                return false;
            default:
                throw JSON.typeMismatchException(name, value, "boolean");
        }
    }

    @Override
    public boolean optBoolean(String name) {
        return optBoolean(name, false);
    }

    @Override
    public boolean optBoolean(String name, boolean fallback) {
        // Every JSONException is caught, so a missing name and an unrecognised value both give the
        // fallback.
        try {
            return getBoolean(name);
        } catch (JSONException e) {
            return fallback;
        }
    }

    // ---- bytes (booleans kept as 1/0, -1 for unknown)

    public byte optByte(String name) {
        return optByte(name, (byte) 0);
    }

    public byte optByte(String name, byte fallback) {
        Object value = opt(name);
        // Numbers are narrowed with byteValue, keeping the low eight bits: 300 gives 44.
        if (value instanceof Number) return ((Number) value).byteValue();
        if (value == null || value == NULL) return fallback;
        // Other values are read as booleans: "true" gives 1, while a numeric string such as "5"
        // matches none of getBoolean's cases and gives the fallback.
        try {
            return getBoolean(name) ? (byte) 1 : (byte) 0;
        } catch (JSONException e) {
            return fallback;
        }
    }

    public byte getByte(String name) {
        // Despite its name it never throws: a missing or unreadable value gives 0, as
        // optByte(name) does.
        return optByte(name, (byte) 0);
    }

    /** 1 for true, 0 for false, -1 when the value is missing or no boolean. */
    public byte optBooleanByte(String name) {
        try {
            return getBoolean(name) ? (byte) 1 : (byte) 0;
        } catch (JSONException e) {
            // Covers a missing name, a JSON null and any value getBoolean rejects, letting callers
            // tell "not given" from false.
            return -1;
        }
    }

    public byte optBoolByte(String name) {
        return optBooleanByte(name);
    }

    // ---- dates (epoch seconds)

    @Nullable
    public APIDate optAPIDate(String name) {
        return optAPIDate(name, null);
    }

    @Nullable
    public APIDate optAPIDate(String name, @Nullable APIDate fallback) {
        Object value = opt(name);
        long seconds;
        if (value instanceof Number) {
            seconds = ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                // Strings are trimmed and must hold a whole number: " 90 " is read, "1.5" gives
                // the fallback, while the Number 1.5 is cut to 1 by longValue.
                seconds = Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        } else {
            return fallback;
        }
        // Zero and negative seconds count as no date; 90 seconds becomes APIDate(90000), in
        // milliseconds.
        return seconds > 0 ? new APIDate(seconds * 1000) : fallback;
    }

    @Nullable
    public APIDate optApiDate(String name) {
        return optAPIDate(name);
    }

    @Nullable
    public APIDate optDate(String name) {
        return optAPIDate(name);
    }

    @Nullable
    public APIDate getAPIDate(String name) {
        return optAPIDate(name);
    }

    public ServerJsonObject putAPIDate(String name, @Nullable Date date) throws JSONException {
        // Milliseconds are divided down to whole seconds, so 1500 ms is stored as 1 and sub-second
        // parts are lost; a null date passes null to put, which in org.json removes the name.
        put(name, date == null ? null : date.getTime() / 1000);
        return this;
    }

    // ---- enums

    /**
     * The constant whose @SerialName or name (case ignored) is the value, else the fallback.
     */
    @Nullable
    public <E extends Enum<E>> E optEnum(String name, Class<E> type, @Nullable E fallback) {
        // A missing name or a JSON null gives the fallback through optString's null fallback.
        String value = optString(name, null);
        if (value == null) return fallback;
        // Constants are tried in declaration order, each first by name ignoring case and then by
        // its @SerialName exactly, so the first constant matching either way wins.
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value)) return constant;
            try {
                // Enum constants are public fields named like the constant, which is how getField
                // reaches the @SerialName on it.
                Field field = type.getField(constant.name());
                SerialName serialName = field.getAnnotation(SerialName.class);
                if (serialName != null && serialName.value().equals(value)) return constant;
            } catch (NoSuchFieldException ignored) {
                // every constant is a field
            }
        }
        return fallback;
    }

    // ---- models

    @Nullable
    public <T> T optModelWithCallback(String name, Class<T> type, @Nullable OnObjectIntercepter<T> intercept) {
        // A missing name, a JSON null or a non-object value gives null without logging; only
        // failures while building the model are logged.
        ServerJsonObject object = optJSONObject(name);
        if (object == null) return null;
        try {
            // getConstructor finds only a public constructor; an exception thrown inside the
            // constructor arrives wrapped and is caught below just like a missing constructor.
            T model = type.getConstructor(ServerJsonObject.class).newInstance(object);
            // The interceptor runs after construction and gets both the raw object and the model;
            // if it throws, the model is dropped and null returned.
            if (intercept != null) intercept.onObjectParsed(object, model);
            return model;
        } catch (Exception e) {
            LogUtils.e(ServerJsonObject.class.getSimpleName(), "Failed to Create Object", e);
            return null;
        }
    }

    /**
     * This object itself read into the type, or null when the type cannot be made from it.
     */
    @Nullable
    public <T> T getObject(Class<T> type) {
        try {
            return type.getConstructor(ServerJsonObject.class).newInstance(this);
        } catch (Exception e) {
            LogUtils.e(ServerJsonObject.class.getSimpleName(), "Failed to Create Object", e);
            return null;
        }
    }

    @Nullable
    public <T> T optModel(String name, Class<T> type) {
        return optModelWithCallback(name, type, null);
    }

    @Nullable
    public <T> T optObject(String name, Class<T> type) {
        return optModelWithCallback(name, type, null);
    }

    /**
     * Despite the get prefix this never throws; it returns null in the same cases as optModel.
     */
    public <T> T getObject(String name, Class<T> type) {
        return optModelWithCallback(name, type, null);
    }

    // ---- lists

    /**
     * The array under the name read into models of the type (Long reads ids), or the fallback when there is no array.
     */
    @Nullable
    public <T> ArrayList<T> optListWithCallback(String name, @Nullable ArrayList<T> fallback, Class<T> type,
                                                @Nullable OnObjectIntercepter<T> intercept) {
        ServerJsonArray array = optJSONArray(name);
        // A missing name, a JSON null or a value that is no ServerJsonArray all give the fallback
        // unchanged.
        if (array == null) return fallback;
        return ServerJsonListFactory.parseCollection(array, array, new ArrayList<>(array.length()), fallback, type, intercept);
    }

    public <T> ArrayList<T> optListWithCallback(String name, Class<T> type, @Nullable OnObjectIntercepter<T> intercept) {
        // Each call makes a new empty fallback, so one caller's changes to the result never show
        // up in another call's result.
        return optListWithCallback(name, new ArrayList<>(0), type, intercept);
    }

    public <T> ArrayList<T> optList(String name, Class<T> type) {
        return optListWithCallback(name, new ArrayList<>(0), type, null);
    }

    @Nullable
    public <T> ArrayList<T> optList(String name, @Nullable ArrayList<T> fallback, Class<T> type) {
        return optListWithCallback(name, fallback, type, null);
    }

    public <T> ArrayList<T> optModelList(String name, Class<T> type) {
        return optList(name, type);
    }

    @Nullable
    public <T> ArrayList<T> optModelList(String name, @Nullable ArrayList<T> fallback, Class<T> type) {
        return optList(name, fallback, type);
    }

    @Nullable
    public <T> ArrayList<T> optListOrDefault(String name, @Nullable ArrayList<T> fallback, Class<T> type) {
        return optList(name, fallback, type);
    }

    public <T> ArrayList<T> optArrayList(String name, Class<T> type) {
        return optList(name, type);
    }

    @Nullable
    public <T> ArrayList<T> optArrayList(String name, @Nullable ArrayList<T> fallback, Class<T> type) {
        return optList(name, fallback, type);
    }

    public <T> ArrayList<T> optArrayList(String name, Class<T> type, @Nullable OnObjectIntercepter<T> intercept) {
        return optListWithCallback(name, type, intercept);
    }

    /**
     * Models made through their constructor taking a ServerJsonObject and the given args.
     */
    public <T> ArrayList<T> optTypedModelList(String name, Class<T> type, Object... args) {
        ServerJsonArray array = optJSONArray(name);
        ArrayList<T> empty = new ArrayList<>(0);
        // Absence gives a new empty list here rather than a caller-chosen fallback.
        if (array == null) return empty;
        // args go to each model's constructor; File's constructor taking a ServerJsonObject and an
        // args array, which reads them as list type, type id, parent id and folder flag, is one
        // such target.
        return ServerJsonListFactory.parseCollectionWithArgs(array, array, new ArrayList<>(array.length()), empty, type, null, args);
    }

    public <T> HashSet<T> optHashSet(String name, Class<T> type) {
        // Entries collapse by the model's equals and hashCode and array order is lost; File, for
        // example, counts two entries with the same id and folder flag as one.
        return new HashSet<>(optList(name, type));
    }
}
