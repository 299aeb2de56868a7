/*
 * Declares an empty class in the firebase package with no members.
 */
package de.weldetia.zennolin.push_notifications.firebase;

public class Debugging {
}
