/*
 * Marker interface typed by the loaded model; it declares no methods.
 */
package de.weldetia.zennolin.customs.paging;

public interface AsyncLoading<Model> {

}
