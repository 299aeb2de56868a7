/*
 * Declares an empty class with no fields, constants or methods.
 */
package de.weldetia.zennolin.other.statics;

public class FragmentCreationKeys {
}
