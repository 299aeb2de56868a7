/*
 * Empty deprecated class with no members or behaviour.
 */
package de.weldetia.calendar.ui.util;

@Deprecated
public class MonthNameResolver {
}
