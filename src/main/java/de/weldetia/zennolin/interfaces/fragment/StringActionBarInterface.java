package de.weldetia.zennolin.interfaces.fragment;

/**
 * Title supplied as a literal string rather than a resource.
 */
public interface StringActionBarInterface extends TitleActionBarInterface {

    /**
     * Needs to return the title string of the ActionBar
     * @return title string of the action-bar
     */
    String getTitle();
}
