/*
 * Checks EventValidator's range rules using plain SCEvent fixtures. Ranges that touch or overlap
 * conflict, and disjoint ranges or an empty list do not. An edited Appointment does not conflict
 * with the event that shares its number. A range is valid only when its start is strictly below
 * its end.
 */
package de.weldetia.calendar.domain.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEvent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EventValidatorTest {

    private final EventValidator validator = new EventValidator();

    /**
     * Builds an event that holds only an id and its bounds, which are the values these checks
     * depend on.
     */
    private static SCEvent event(long id, long start, long end) {
        SCEvent event = new SCEvent();
        event.setId(id);
        event.setStart(start);
        event.setEnd(end);
        return event;
    }

    @Test
    public void rangesThatTouchOrOverlapConflictAndDisjointOnesDoNot() {
        List<SCEvent> events = Collections.singletonList(event(1, 100, 200));
        // The event ends at 200 and the query starts at 200, so a shared endpoint counts as
        // overlap; the same holds at 100 on the lower side, while 201 and 99 leave a gap.
        assertTrue(validator.hasEventInRange(200, 300, events));
        assertTrue(validator.hasEventInRange(50, 100, events));
        assertTrue(validator.hasEventInRange(120, 150, events));
        assertFalse(validator.hasEventInRange(201, 300, events));
        assertFalse(validator.hasEventInRange(0, 99, events));
        assertFalse(validator.hasEventInRange(0, 1000, Collections.<SCEvent>emptyList()));
    }

    @Test
    public void theEditedAppointmentIsNoConflictWithItselfButOthersAre() {
        Appointment edited = new Appointment(100, 200, 0, "", "edited", 7);
        // The appointment gets 7 as its last argument, the same number as the lone event's id, and
        // no conflict is expected; adding a second event at 150 to 250 brings the conflict back.
        assertFalse(validator.hasConflict(100, 200, Collections.singletonList(event(7, 100, 200)), edited));
        assertTrue(validator.hasConflict(100, 200, Arrays.asList(event(7, 100, 200), event(8, 150, 250)), edited));
    }

    @Test
    public void aRangeIsValidOnlyWhenItStartsBeforeItEnds() {
        assertTrue(validator.isValidRange(1, 2));
        assertFalse(validator.isValidRange(2, 2));
        assertFalse(validator.isValidRange(3, 2));
    }
}
