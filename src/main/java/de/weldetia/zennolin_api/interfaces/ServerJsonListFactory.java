/*
 * Builds typed collections from server JSON arrays. A Long element type collects ids directly. Any
 * other type is built per element through a public constructor found by reflection, which takes
 * the element object and optionally the extra args array. Results go into the caller's destination
 * collection, which is returned, while an exception on the reflective path is logged and the
 * fallback collection is returned instead.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.reflect.Constructor;
import java.util.Collection;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ServerJsonListFactory {
    /**
     * Goes back through the helper's own parseCollectionWithArgs, so an implementation that
     * overrides that method is used here too.
     */
    @Nullable
    @Contract
    public static <T, CollectionType extends Collection<T>> CollectionType parseCollection(ServerJsonHelper self, final ServerJsonArray jsonArray, final CollectionType destinationCollection, final CollectionType fallbackCollection, final Class<T> type, final ServerJsonHelper.OnObjectIntercepter<T> onObjectCreated) {
        // null args selects the constructor taking only a ServerJsonObject
        return self.parseCollectionWithArgs(jsonArray, destinationCollection, fallbackCollection, type, onObjectCreated, (Object[]) null);
    }

    @Nullable
    @Contract
    public static <T, CollectionType extends Collection<T>> CollectionType parseCollectionWithArgs(ServerJsonHelper self, final ServerJsonArray jsonArray, final CollectionType destinationCollection, final CollectionType fallbackCollection, final Class<T> type, final ServerJsonHelper.OnObjectIntercepter<T> onObjectCreated, Object... args) {
        // Long is final, so only Long.class takes this branch. The branch uses no reflection and
        // has no catch, so it never returns the fallback.
        boolean isIdType = Long.class.isAssignableFrom(type);
        Constructor<T> constructor = null;
        if (isIdType) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                ServerJsonObject currentObject = jsonArray.optJSONObject(i);
                T create;
                // Object elements give their "id" field and other elements their own numeric
                // value, each -1 when absent. Entries of -1 are still added. Example: [{"id":7},
                // 9] yields [7, 9].
                if (currentObject != null)
                    create = (T) (Long) currentObject.optLong("id", -1L);
                else
                    create = (T) (Long) jsonArray.optLong(i, -1);

                if (onObjectCreated != null) {
                    onObjectCreated.onObjectParsed(currentObject, create);
                }
                destinationCollection.add(create);
            }

            return destinationCollection;
        }

        try {
            // Any non-null args, even the empty array from a call with no extra arguments, selects
            // the (ServerJsonObject, Object[]) constructor. Only an explicit null picks the
            // single-argument one.
            if (args != null) {
                constructor = type.getConstructor(ServerJsonObject.class, Object[].class);
            } else {
                constructor = type.getConstructor(ServerJsonObject.class);
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                ServerJsonObject currentObject = jsonArray.optJSONObject(i);

                //array optJSON also returns null
                if (currentObject == null) {
                    continue;
                }

                T create;
                if (args != null) {
                    // The two arguments go to newInstance as separate values, so the constructor
                    // receives the whole args array as its Object[] parameter.
                    create = constructor.newInstance(currentObject, args);
                } else {
                    create = constructor.newInstance(currentObject);
                }
                if (onObjectCreated != null) {
                    onObjectCreated.onObjectParsed(currentObject, create);
                }
                destinationCollection.add(create);
            }

            return destinationCollection;
        } catch (Exception e) {
            LogUtils.e(self.getClass().getSimpleName(), "Failed to Create List", e);
            return fallbackCollection;
        }
    }
}
