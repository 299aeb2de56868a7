package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.StringRes;

/**
 * Subtitle supplied as a string resource rather than a literal string.
 */
public interface ResourceSubtitleActionBarInterface extends SubtitleActionBarInterface {

    /**
     * Needs to return the String-resource of the subtitle
     * @return integer of the String-resource of the subtitle
     */
    @StringRes
    int getSubtitleRes();
}
