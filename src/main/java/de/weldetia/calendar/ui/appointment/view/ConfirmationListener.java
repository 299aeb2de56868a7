/*
 * Callbacks that EventConfirmationView fires for its accept and decline buttons.
 */
package de.weldetia.calendar.ui.appointment.view;

interface ConfirmationListener {

	void onAccept();

	void onDecline();
}
