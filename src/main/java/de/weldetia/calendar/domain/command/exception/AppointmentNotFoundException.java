/*
 * Checked exception with no message, for an appointment that cannot be found.
 */
package de.weldetia.calendar.domain.command.exception;

public class AppointmentNotFoundException extends Exception {

    // region konstruktor

    public AppointmentNotFoundException() { }

    // endregion
}
