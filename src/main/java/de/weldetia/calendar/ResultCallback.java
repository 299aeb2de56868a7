/*
 * Serializable callback delivering either typed data or an error message.
 */
package de.weldetia.calendar;

import java.io.Serializable;

public interface ResultCallback<T> extends Serializable {
    void onSuccess(T data);
    void onError(String message);
}
