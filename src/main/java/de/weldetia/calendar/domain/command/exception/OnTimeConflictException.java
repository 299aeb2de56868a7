package de.weldetia.calendar.domain.command.exception;

/**
 * Exception, die einen Terminkonflikt im gewählten Zeitraum meldet
 */
public class OnTimeConflictException extends Exception {

    // region konstruktor

    /**
     * Konstruktor
     */
    public OnTimeConflictException(){
        // The presenters compare the error message against this exact text to tell a time conflict
        // from other errors, so both must change together.
        super("Im gewa\u0308hlten Zeitraum wurde bereits ein anderer Termin eingestellt");
    }


    // endregion
}
