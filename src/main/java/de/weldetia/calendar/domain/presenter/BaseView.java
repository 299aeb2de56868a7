/*
 * Shared view contract that lets presenters show or hide a progress indicator.
 */
package de.weldetia.calendar.domain.presenter;

public interface BaseView {

    void setProgressVisible(boolean progressVisible);
}
