/*
 * Gives implementing classes default methods that turn a server JSON array into a typed
 * collection. Both methods end in ServerJsonListFactory.parseCollectionWithArgs, which does the
 * parsing and uses this helper's class name as its log tag.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

import java.util.Collection;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public interface ServerJsonHelper {

    /**
     * Runs once per element, after the element is parsed and before it is added, with the source
     * object and the result. In the Long branch the source object is null for elements that are
     * not JSON objects.
     */
    interface OnObjectIntercepter<T> {
        void onObjectParsed(ServerJsonObject currentObject, T parsedObject);
    }

    @Nullable
    @Contract
    default <T, CollectionType extends Collection<T>> CollectionType parseCollection(final ServerJsonArray jsonArray, final CollectionType destinationCollection, final CollectionType fallbackCollection, final Class<T> type, @Nullable final OnObjectIntercepter<T> onObjectCreated) {
        // null args selects the constructor taking only a ServerJsonObject
        return parseCollectionWithArgs(jsonArray, destinationCollection, fallbackCollection, type, onObjectCreated, (Object[]) null);
    }

    @Nullable
    @Contract
    default <T, CollectionType extends Collection<T>> CollectionType parseCollectionWithArgs(final ServerJsonArray jsonArray, final CollectionType destinationCollection, final CollectionType fallbackCollection, final Class<T> type, @Nullable final OnObjectIntercepter<T> onObjectCreated, Object... args) {
        return ServerJsonListFactory.parseCollectionWithArgs(this, jsonArray, destinationCollection, fallbackCollection, type, onObjectCreated, args);
    }
}
