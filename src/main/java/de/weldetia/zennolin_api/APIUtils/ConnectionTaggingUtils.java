/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package de.weldetia.zennolin_api.APIUtils;

public class ConnectionTaggingUtils {
}
