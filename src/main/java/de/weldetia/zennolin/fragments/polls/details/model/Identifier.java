/*
 * Numbers the row kinds of the poll detail list; the ints become RecyclerView view types, and
 * findByKey reverses the mapping through a SparseArray filled once at class initialisation,
 * returning null for unknown keys.
 */
package de.weldetia.zennolin.fragments.polls.details.model;

import android.util.SparseArray;

public enum Identifier {

    DETAILS_HEADER(0),
    LIST_HEADER(1),
    USER(2);

    final int value;

    Identifier(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    private static final SparseArray<Identifier> identifiers = new SparseArray<>();

    public static Identifier findByKey(int key) {
        return identifiers.get(key);
    }

    static {
        for (Identifier identifier : Identifier.values()) {
            identifiers.put(identifier.getValue(), identifier);
        }
    }
}
