/*
 * Declares an empty public class with no fields or methods.
 */
package de.weldetia.zennolin.support.a4x.postwebview;

public class IOUtils {
}
