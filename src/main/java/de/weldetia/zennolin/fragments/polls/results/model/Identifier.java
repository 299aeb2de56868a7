/*
 * Maps each kind of results row to an int view type and back; the reverse table is filled once,
 * when the enum class loads.
 */
package de.weldetia.zennolin.fragments.polls.results.model;

import android.util.SparseArray;

public enum Identifier {
    HEADER(0), USER(1);

    final int value;

    private static final SparseArray<Identifier> identifiers = new SparseArray<>();

    static {
        for (Identifier t : Identifier.values()) identifiers.put(t.getValue(), t);
    }

    Identifier(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Identifier findByKey(int viewType) {
        // Unknown keys return null.
        return identifiers.get(viewType);
    }
}
