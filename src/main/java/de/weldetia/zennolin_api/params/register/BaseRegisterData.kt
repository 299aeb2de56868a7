package de.weldetia.zennolin_api.params.register

import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * {@inheritDoc}
 *
 * Kann genutzt werden, wenn ausschließlich für die Registrierung benötigte Informationen verwendet werden.
 * Diese Klasse kann als Basis für eine genauere Klasse genutzt werden.
 * Als Beispiel dient deine Klasse, welche nur noch ein Login bewerkstelligen soll.
 */
abstract class BaseRegisterData : ConnectionData() {
    /**
     * Registration requests run before any login, so they must not require a session.
     */
    override fun needsClientKey() = false
}
