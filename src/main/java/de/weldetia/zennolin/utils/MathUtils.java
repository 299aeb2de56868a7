package de.weldetia.zennolin.utils;

/**
 * Arithmetic helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Dividend divided by divisor as a float; 0 for a divisor of 0. */
    public static float divide(float dividend, float divisor) {
        return divisor == 0f ? 0f : dividend / divisor;
    }
}
