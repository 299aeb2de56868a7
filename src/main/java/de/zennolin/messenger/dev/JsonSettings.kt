package de.zennolin.messenger.dev

import kotlinx.serialization.json.JsonBuilder

/**
 * Passed as a builder block when configuring JSON: unknown keys are skipped, nulls left out.
 */
internal object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.explicitNulls = false
    }
}
