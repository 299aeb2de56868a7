/*
 * Declares an empty utility class with no members.
 */
package de.weldetia.zennolin.utils;

public class DrawableUtils {
}
