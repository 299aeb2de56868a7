package de.weldetia.zennolin_api.customs;

import de.weldetia.zennolin_api.interfaces.ServerJsonHelper;
import de.weldetia.zennolin_api.interfaces.ServerJsonListFactory;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * JSONArray that returns its nested arrays and objects as the Server types and reads booleans more
 * leniently.
 */
public class ServerJsonArray extends JSONArray implements ServerJsonHelper {

    public ServerJsonArray() {
        super();
    }

    public ServerJsonArray(String json) throws JSONException {
        this(new ServerJsonTokener(json));
    }

    public ServerJsonArray(Collection<?> collection) {
        super(collection);
    }

    public ServerJsonArray(JSONTokener x) throws JSONException {
        super(x);
    }

    @Override
    public Collection parseCollectionWithArgs(ServerJsonArray jsonArray, Collection list,
                                              Collection listResponse, Class classToConvert,
                                              OnObjectIntercepter intercept, Object... args) {
        return ServerJsonListFactory.parseCollectionWithArgs(this, jsonArray, list, listResponse, classToConvert, intercept, args);
    }

    @Override
    public Collection parseCollection(ServerJsonArray jsonArray, Collection list,
                                      Collection listResponse, Class classToConvert,
                                      OnObjectIntercepter intercept) {
        return ServerJsonListFactory.parseCollection(this, jsonArray, list, listResponse, classToConvert, intercept);
    }

    @Override
    public ServerJsonArray getJSONArray(int index) throws JSONException {
        // Only Server types count as nested arrays, so a plain JSONArray inside this one raises a
        // mismatch.
        Object object = get(index);
        if (object instanceof ServerJsonArray) {
            return (ServerJsonArray) object;
        } else {
            throw JSON.typeMismatchException(index, object, "JSONArray");
        }
    }

    @Override
    public ServerJsonObject getJSONObject(int index) throws JSONException {
        // Only a ServerJsonObject counts, so a plain JSONObject here raises a mismatch.
        Object object = get(index);
        if (object instanceof ServerJsonObject) {
            return (ServerJsonObject) object;
        } else {
            throw JSON.typeMismatchException(index, object, "JSONObject");
        }
    }

    @Override
    public boolean getBoolean(int index) throws JSONException {
        try {
            return super.getBoolean(index);
        } catch (Exception e) {
            // Servers may send booleans as the strings "0" or "1", which are accepted as a
            // fallback.
            String numberBool = optString(index, "");
            switch (numberBool) {
                case "0":
                    return false;
                case "1":
                    return true;
                default:
                    throw e; // neither a boolean nor "0"/"1"
            }
        }
    }

    @Override
    public String getString(int index) throws JSONException {
        // A JSON null is returned as an empty string instead of the text "null".
        if (isNull(index))
            return "";
        return super.getString(index);
    }

    @Override
    @Nullable
    public ServerJsonArray optJSONArray(int index) {
        Object o = opt(index);
        return o instanceof ServerJsonArray ? (ServerJsonArray) o : null;
    }

    @Override
    @Nullable
    public ServerJsonObject optJSONObject(int index) {
        Object o = opt(index);
        return o instanceof ServerJsonObject ? (ServerJsonObject) o : null;
    }

    /**
     * Es wird ein neuer $T erzeugt und auf Grundlage der enthaltenen Daten im JSONObject am Index {index}
     * initialisiert oder {@code null} zurückgegeben
     *
     * @param <T>           Der erzeugte Typ
     * @param index         der Index des gesuchten Objektes in dem JsonArray
     * @param classToCreate Die konkrete Klasse, die erzeugt werden soll
     * @return das erzeugte/initalisierte Object
     */
    @Nullable
    public <T> T getObject(int index, @Nonnull Class<T> classToCreate) {
        return parseObject(index, null, classToCreate);
    }

    @Nullable
    @Contract
    public <T> T parseObject(int index, @Nullable T defaultValue, @Nonnull Class<T> classToCreate) {
        ServerJsonObject serverJsonObject = optJSONObject(index);
        if (serverJsonObject != null) {
            try {
                // The target class needs a public constructor that takes a ServerJsonObject.
                return classToCreate.getConstructor(ServerJsonObject.class).newInstance(serverJsonObject);
            } catch (Exception e) {
                // Any failure to create the object is logged and the default value is returned
                // instead.
                LogUtils.e(ServerJsonObject.class.getSimpleName(), "Failed to Create Object", e);
            }
        }
        return defaultValue;
    }

    /**
     * Gibt den boolschen Wert am Index {index} zurück der mit {@link #getBoolean(int)} geparsed werden kann.
     *
     * @param index der Index des gesuchten booleans in dem JsonArray
     * @return Der zurückgegebene Wert oder {@code false}
     */
    @Override
    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    /**
     * Gibt den boolschen Wert am Index {index} zurück der mit {@link #getBoolean(int)} geparsed werden kann.
     *
     * @param index the index of the object to retrieve.
     * @return the value or {@code defaultValue} if there is no such value.
     */
    @Override
    public boolean optBoolean(int index, boolean defaultValue) {
        try {
            // Uses the lenient getBoolean, so "0" and "1" strings are read too.
            return getBoolean(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Nonnull
    @Override
    public String optString(int index) {
        return optString(index, "");
    }

    @Nullable
    @Contract
    @Override
    public String optString(int index, @Nullable String defaultValue) {
        // A JSON null gives the default instead of the text "null".
        if (isNull(index)) return defaultValue;
        return super.optString(index, defaultValue);
    }

    @Nullable
    public <T> ArrayList<T> getObjectList(@Nonnull Class<T> classToCreate) {
        return parseObjectList(null, classToCreate, null);
    }

    @Nullable
    @Contract
    public <T> ArrayList<T> getObjectListOrNull(@Nullable ArrayList<T> addToList, @Nonnull Class<T> classToCreate) {
        return parseObjectList(addToList, classToCreate, null);
    }

    /**
     * Iteriere über das {@link ServerJsonArray} und erstelle für jedes {@link ServerJsonObject}
     * das Objekt der übergebenen {@link T} {@code <T>}.
     *
     * @param addToList     optionale {@link ArrayList}, die an {@link #parseCollection} weitergegeben wird.
     * @param classToCreate die {@link Class} der gesuchten {@link T}
     * @param intercept     optionaler {@link OnObjectIntercepter} für die erzeugten Objekte
     * @param <T>           der Typ der gesuchten {@link ServerJsonArray} items.
     * @return Die gesuchten {@link T}s
     */
    @Nullable
    @Contract
    public <T> ArrayList<T> parseObjectList(@Nullable ArrayList<T> addToList, @Nonnull Class<T> classToCreate,
                                            @Nullable OnObjectIntercepter<T> intercept) {
        // The new list is sized to this array's length, since each element can give at most one
        // item.
        return ServerJsonListFactory.parseCollection(this, this, new ArrayList<>(this.length()), addToList, classToCreate, intercept);
    }
}
