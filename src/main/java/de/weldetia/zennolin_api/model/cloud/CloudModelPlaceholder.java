/*
 * Declares an empty public class with no fields or methods.
 */
package de.weldetia.zennolin_api.model.cloud;

public class CloudModelPlaceholder {
}
