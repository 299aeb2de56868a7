package de.weldetia.zennolin.interfaces;

import android.text.SpannableString;

/**
 * Interface für Objekte, die ein {@link SpannableString} zurückgeben können.
 */
public interface SpannableSource {
    /**
     * @return {@link SpannableString} Repräsentation des Objektes
     */
    SpannableString toSpannable();
}
