/*
 * Callback that a row registers to learn whether its item was selected.
 */
package de.weldetia.calendar.ui.appointment.adapter;

public interface SelectionObserver {
    void onSelectionChanged(boolean changed);
}
