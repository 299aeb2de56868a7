package de.weldetia.zennolin.model.sharing.processing_interfaces;

/**
 * Marker interface for share objects that can be processed as cloud files.
 */
public interface CloudFileProcessingInterface {
}
