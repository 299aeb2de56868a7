package de.zennolin.messenger.dev

import kotlinx.serialization.json.JsonBuilder

/**
 * Passed as a builder block when configuring JSON; it sets two builder flags.
 */
internal object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.B(true)
        json.w(false)
    }
}
