/*
 * Declares an empty class with no members, separate from java.util.concurrent.TimeUnit.
 */
package de.weldetia.zennolin.globals.constants;

public class TimeUnit {
}
