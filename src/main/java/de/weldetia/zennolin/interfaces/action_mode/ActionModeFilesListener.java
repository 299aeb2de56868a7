/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package de.weldetia.zennolin.interfaces.action_mode;

public interface ActionModeFilesListener {
}
