/*
 * Adds no methods to ActionBarInterface; the resource and string title variants extend it.
 */
package de.weldetia.zennolin.interfaces.fragment;

public interface TitleActionBarInterface extends ActionBarInterface {
}
