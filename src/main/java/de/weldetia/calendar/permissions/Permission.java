/*
 * Lists the kinds of events a user may be allowed to create: personal, channel or company.
 */
package de.weldetia.calendar.permissions;

public enum Permission {
    CREATE_PERSONAL_EVENTS,

    CREATE_CHANNEL_EVENTS,

    CREATE_COMPANY_EVENTS

}
