/*
 * Serializable callback that receives two typed values in one onResult call.
 */
package de.weldetia.calendar;

import java.io.Serializable;

public interface SerializableResultCallback<T, Y> extends Serializable {
    void onResult(T t, Y y);
}
