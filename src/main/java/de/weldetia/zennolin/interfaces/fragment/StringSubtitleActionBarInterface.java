package de.weldetia.zennolin.interfaces.fragment;

/**
 * Subtitle supplied as a literal string rather than a resource.
 */
public interface StringSubtitleActionBarInterface extends SubtitleActionBarInterface {

    /**
     * Needs to return the subtitle string of the ActionBar
     * @return subtitle string of the action-bar
     */
    String getSubtitle();
}
