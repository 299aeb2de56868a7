package de.weldetia.zennolin_api.model.poll;

import de.weldetia.zennolin_api.model.enums.PollConstraint;

import java.util.HashMap;
import java.util.Map;

/**
 * Zeigt an, zu welchen Bereich ein Poll gehört.
 */
public enum PollType {
    /**
     * Es handelt sich um einen Poll, welchen der aktuell eingeloggte Benutzer erstellt hat.
     */
    YOURS(1),
    /**
     * Es handelt sich um einen Poll, an welchem der aktuell eingeloggte Benutzer teilnehmen kann.
     */
    ACTIVE(2),
    /**
     * Es handelt sich um einen Poll, welcher im Archiv liegt.
     */
    ARCHIVED(3),
    /**
     * Returned for unknown keys and for constraints without a mapping.
     */
    UNSET(-1);

    private final int type;
    /**
     * Built once from values(), so the type codes must be unique or later entries replace earlier
     * ones.
     */
    private static final Map<Integer, PollType> map = new HashMap<>();

    static {
        for (PollType pt : PollType.values()) {
            map.put(pt.getType(), pt);
        }
    }

    PollType(int type) {
        this.type = type;
    }

    public static PollType findByConstraint(PollConstraint constraint) {
        // Any PollConstraint without a case here yields UNSET.
        switch(constraint){
            case INVITED:
                return ACTIVE;
            case ARCHIVED:
                return ARCHIVED;
            case CREATED_BY:
                return YOURS;
        }

        return UNSET;
    }

    /**
     * Gibt den Poll-Type anhand seines Primärschlüssels zurück.
     *
     * @param key Primärschlüssel des Poll-Types (siehe auch {@link #getType()})
     * @return gefunden Poll-Type oder {@link #UNSET}, wenn der Poll-Type nicht gefunden werden konnte
     */
    public static PollType findByKey(int key) {
        PollType pt = map.get(key);

        return pt == null ? UNSET : pt;
    }

    /**
     * Gibt den Primärschlüssel des Polls zurück.
     *
     * @return Primärschlüssel des Polls
     */
    public int getType() {
        return type;
    }
}
