/*
 * Contract for objects that expose an id as a boxed Long, a type that also allows null.
 */
package de.weldetia.zennolin_api.interfaces;

public interface Identifiable {

    Long getId();
}
