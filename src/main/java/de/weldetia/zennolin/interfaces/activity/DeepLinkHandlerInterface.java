/*
 * Declares no methods; implementing it adds no obligations.
 */
package de.weldetia.zennolin.interfaces.activity;

public interface DeepLinkHandlerInterface {
}
