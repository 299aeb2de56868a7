/*
 * Declares an empty public class in constants with no members.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class UniqueIDs {
}
