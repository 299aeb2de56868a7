package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.StringRes;

/**
 * Title supplied as a string resource rather than a literal string.
 */
public interface ResourceActionBarInterface extends TitleActionBarInterface {

    /**
     * Needs to return the String-resource of the title
     * @return integer of the String-resource of the title
     */
    @StringRes
    int getTitleRes();
}
