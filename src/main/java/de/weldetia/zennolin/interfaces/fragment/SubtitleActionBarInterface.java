/*
 * Adds no methods to ActionBarInterface; the resource and string subtitle variants extend it.
 */
package de.weldetia.zennolin.interfaces.fragment;

public interface SubtitleActionBarInterface extends ActionBarInterface {
}
