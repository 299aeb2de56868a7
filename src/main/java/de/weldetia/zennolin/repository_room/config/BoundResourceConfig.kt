package de.weldetia.zennolin.repository_room.config

/**
 * Configuration interface for BoundResources. Defines caches to use to be able to connect between the database
 * and server.
 */
interface BoundResourceConfig
