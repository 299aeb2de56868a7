/*
 * Empty marker interface that CallViewModel implements; it declares no methods.
 */
package de.weldetia.zennolin.voip.model;

public interface CallEvents {
}
