/*
 * Reports whether an enum constant equals any of the given constants; an empty list of constants
 * yields false.
 */
package de.weldetia.zennolin_api.APIUtils;

public final class HelperUtils {
    public static final <T extends Enum<T>> boolean containsEnum(Enum<T> value, Enum<T>... values) {
        for (Enum<T> check : values) {
            if (check.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
