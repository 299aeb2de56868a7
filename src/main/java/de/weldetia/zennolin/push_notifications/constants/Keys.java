/*
 * Declares an empty public class, with no constants or methods yet.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class Keys {
}
