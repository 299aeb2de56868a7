/*
 * Declares an empty public class with no fields or methods.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class IntentActions {
}
