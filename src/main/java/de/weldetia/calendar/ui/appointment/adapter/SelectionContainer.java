/*
 * Routes selection changes by item id to the observer registered for that id. Selections announced
 * for ids that have no observer yet are remembered until a bind consumes them. Registration and
 * consumption are package-private and are used by the adapters in this package.
 */
package de.weldetia.calendar.ui.appointment.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionContainer {

    private final String tag = this.getClass().getName();

    private Map<Long, SelectionObserver> observers;

    private List<Long> pendingSelections;

    public SelectionContainer() {
        this(new HashMap<>(), new ArrayList<>());
    }

    private SelectionContainer(Map<Long, SelectionObserver> observers, List<Long> pendingSelections) {
        this.observers = observers;
        this.pendingSelections = pendingSelections;
    }

    void registerObserver(long id, SelectionObserver onSelectionChanged) {
        observers.put(id, onSelectionChanged);
    }

    /**
     * Removes one matching entry by value. Example: notifySelection(4, true) called twice with no
     * observer stores 4 twice, so two later consumePending(4) calls both return true.
     */
    boolean consumePending(long id) {
        if (pendingSelections.contains(id)) {
            pendingSelections.remove(Long.valueOf(id));
            return true;
        }
        return false;
    }

    public void notifySelection(long id, boolean selected) {
        SelectionObserver sel = observers.get(id);
        if (sel != null) {
            sel.onSelectionChanged(selected);
        } else {
            pendingSelections.add(id);
        }
    }

}
