package de.weldetia.zennolin.utils;

/**
 * The shared behaviour of file listeners: what a listener does when no file came and which status it gives
 * when it has no result of its own.
 */
public final class FileBaseListenerUtils {

    /** Status of a listener without a result of its own: the download shows its default text. */
    public static final int NO_RESULT = -1;

    private FileBaseListenerUtils() {
    }

    /** No file came: a listener that does not retry by itself does nothing. */
    public static void notifyEmpty(Object listener) {
    }

    public static int getNoResult(Object listener) {
        return NO_RESULT;
    }
}
