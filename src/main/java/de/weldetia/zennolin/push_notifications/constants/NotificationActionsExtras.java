/*
 * Declares an empty public class in the constants package, without members.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class NotificationActionsExtras {
}
