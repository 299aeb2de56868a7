/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class NotificationChannelGroupDefinitions {
}
