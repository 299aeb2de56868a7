/*
 * Serializable class with no fields, so it encodes as an empty object.
 */
package de.weldetia.zennolin_api.model.mx_events.content

import kotlinx.serialization.Serializable

@Serializable
class DummyContent
