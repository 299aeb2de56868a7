package de.weldetia.zennolin.model.sharing.bases;

import android.os.Parcelable;

/**
 * ShareSource represents an object that can be used to add content to a share.
 * <p>
 * As an example there might be multiple different sources for sharing along with the data.
 * Text would be one of the possibilities.
 */
public abstract class ShareSource implements Parcelable {

    /**
     * Callers call isEmpty on the result without a null check, so implementations must return a
     * non-null string.
     */
    public abstract String getText();
}
