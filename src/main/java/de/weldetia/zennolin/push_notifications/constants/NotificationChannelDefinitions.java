/*
 * Holds a single public constant, defaultChannelId, which is set to null.
 */
package de.weldetia.zennolin.push_notifications.constants;

public class NotificationChannelDefinitions {
    public static final String defaultChannelId = null;
}
