/*
 * Declares an empty final class with no fields or methods.
 */
package de.weldetia.zennolin_api.model.Error;

public final class ErrorMessages {
}
