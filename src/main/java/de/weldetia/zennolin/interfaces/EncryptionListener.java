/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package de.weldetia.zennolin.interfaces;

public interface EncryptionListener {
}
