package de.weldetia.zennolin_api.model.enums;

/**
 * Marker interface for enums backed by a string value.
 */
public interface StringEnum {

}
